/*
 * Shows a paged list of bill entries that comes from the server, with pull-to-refresh and
 * load-more on scroll. initRefresh and the swipe listener fetch page 1, which replaces the rows.
 * After a refresh succeeds, onLoad fetches the next page ahead of time and holds it in newList.
 * When the user scrolls to the bottom and the list goes idle, MyOnScrollListener appends that held
 * page to the adapter's list and calls onLoad again to fetch the following page. The flags
 * isLoading and isBottom, plus resultData, decide when each step may run. AnimaEnd runs after
 * every reply and resets the flags.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BillListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SlideRecyclerView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 *  交易明细
 */
public class BillActivity extends BaseActivity {
    private final static String  TAG = BillActivity.class.getSimpleName();
    private ImageView nomsg;//没有数据标识

    private LinearLayoutManager manager;
    /**
     * Written by the scroll listener on every scroll event. The bottom-of-list test is computed
     * from it.
     */
    private int lastVisibleItemPosition = 0;

    private FootView footView;
    /**
     * Set when a request goes out and cleared only in AnimaEnd, which runs after either callback.
     * While it is set, the scroll listener neither merges a page nor starts another load.
     */
    private boolean isLoading = false;

    private MyAdapter myAdapter;
    private SlideRecyclerView bill_list;

    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean isRefresh =false;
    private MyOnRefreshListener refreshListenernew;
    private boolean mIsRefreshing;
    /**
     * Set in onScrolled once the last item is visible. It is cleared only when an idle-state merge
     * actually runs, so reaching the bottom during a load is handled at the next idle.
     */
    private boolean isBottom;//是否滑动到底部

    /**
     * Holds the most recently parsed reply, from a refresh or a load. onLoad and getData read its
     * hasNextPage and nextPage. After a prefetch it therefore describes the page waiting in
     * newList, not the last page on screen.
     */
    private BillListBean resultData;
    /**
     * newList holds a fetched page that is not yet displayed, or null when nothing is waiting.
     * resultList ends up sharing the adapter's list object after filterList runs.
     */
    private List<BillListBean.DataBean.ListBean> resultList,newList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_bill_list);
        baseView = findViewById(R.id.baseView);
        initView();
        // The first fetch runs 500 ms after setup and goes through the same path as a manual pull,
        // so the spinner shows while it loads.
        baseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.bill));
        nomsg = (ImageView) findViewById(R.id.nomsg);
        bill_list = (SlideRecyclerView) findViewById(R.id.bill_list);
        bill_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list, so getItemCount reports 0 until the first reply
        // arrives.
        myAdapter = new MyAdapter(this,null);
        bill_list.setAdapter(myAdapter);
        bill_list.setHasFixedSize(true);
        bill_list.setNestedScrollingEnabled(false);
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        bill_list.setHasFixedSize(true);
        // This replaces the layout manager set in initView. The scroll listener casts the current
        // manager to LinearLayoutManager, so any replacement must stay a LinearLayoutManager
        // subclass.
        manager = new SpeedLayoutManager(this);
        bill_list.setLayoutManager(manager);
        bill_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        // The footer's loading animation is switched on by the scroll listener and switched off by
        // onLoad (when there is no next page) and by AnimaEnd.
        footView = new FootView(this, swipeRefreshLayout);
        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        bill_list.addOnScrollListener(new MyOnScrollListener(this));

        // Returning false leaves every touch to the list's own scroll and slide handling.
        bill_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * 上拉刷新时用于拼接list
     */
    private void filterList() {
        try {
            // Appends newList to the end of the adapter's own list in place. For example, 10 shown
            // rows plus a 10-row page gives a 20-element list. The caller must still hand the list
            // to setNewData so the adapter refreshes.
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 自定义下拉刷新监听器，需要实现OnRefreshListener接口
     *
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A manual pull takes the same path as first entry: page 1 is fetched again and
            // replaces all rows.
            initRefresh();
        }
    }

    /**
     *
     * 进入页面主动获取数据
     *
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    /**
     *
     * 加载更多
     *
     */
    public void onLoad() {
        // Fetches only when the last parsed reply reports a further page. Otherwise it just stops
        // the footer animation, which is how the end of the list is shown.
        if(resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * 顶部刷新条停止
     */
    private void AnimaEnd() {
        // The flags are cleared at once, but the top spinner is hidden 500 ms later. The footer
        // animation is stopped immediately.
        isRefresh = false;
        isLoading = false;
        try{

            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 500);

            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Holds the activity through a WeakReference and returns early if the activity has been
     * collected.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<BillActivity> reference;
        public MyOnScrollListener(BillActivity activity) {
            reference = new WeakReference<>(activity);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(reference.get() == null){
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
            int totalItemCount = layoutManager.getItemCount();
            //判断是否滚动到底部
            if (firstVisibleItemPosition + visibleItemCount == totalItemCount-1 && visibleItemCount < totalItemCount) {
                reference.get().isBottom = true;
            }

        }
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if(reference.get() == null){
                return;
            }
            Log.i("ddd",newState+"state");

            if (reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE ) {
                // While a request is in flight nothing happens here, and isBottom stays true so
                // the next idle state tries again.
                if(!reference.get().isLoading){
                    reference.get().footView.setloadAnima(true);
                    reference.get().isBottom = false;

                    // A page is merged only if one was prefetched. Otherwise onLoad below starts a
                    // fetch and nothing new shows until the next bottom-and-idle.
                    if(reference.get().newList != null && reference.get().newList.size()>0) {
                        reference.get().filterList();
                        if(reference.get().myAdapter != null){
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();

                            // A second full rebind 200 ms later, after the first notify.
                            reference.get().bill_list .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            },200); }
                        // Cleared so the same page cannot be appended twice.
                        reference.get().newList = null;
                    }

                    // Fetches the page after the one just merged, using resultData from that
                    // page's reply. For example, refresh loads page 1 and prefetches page 2;
                    // merging page 2 here then requests page 2's nextPage.
                    reference.get().onLoad();
                }
            }
        }
    }

    /**
     * 获取请求数据
     *
     * @param flag       是否为下拉刷新
     */
    private void getData(String flag) {
        // Refresh always asks for page 1. A load asks for the nextPage of the last parsed reply.
        int page = 1;
        if("load".equals(flag)){
            if(resultData.getData().isHasNextPage()){
                page = resultData.getData().getNextPage();
            }else {
                page = 1;
            }
        }
        HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.GET_BILL_LIST + "?pageNum=" + page + "&pageSize="),
                new HttpCallback() {
            @Override
            public void onSucc(String result) {
                    Log.d(TAG, "result: " + result);
                    Gson gson = new Gson();
                    try {
                        Result tag = gson.fromJson(result, Result.class);
                        // Only code "000000" is treated as data. The reply is parsed twice: first
                        // into Result to read the code, then into BillListBean.
                        if ("000000".equals(tag.getCode())) {
                            resultData = gson.fromJson(result, BillListBean.class);
                            // A refresh drops any page parked in newList. An empty or missing
                            // page on a refresh clears the rows; on a load it leaves the adapter
                            // and newList unchanged.
                            if (resultData.getData() != null && resultData.getData().getList() != null && resultData.getData().getList().size() > 0 ) {
                                //有数据
                                resultList = resultData.getData().getList();
                                if("refresh".equals(flag)){
                                    myAdapter.setNewData(resultList);
                                    newList = null;
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    bill_list.post(() -> onLoad());
                                }else {
                                    newList = resultData.getData().getList();
                                }
                            } else if ("refresh".equals(flag)) {
                                myAdapter.setNewData(null);
                                newList = null;
                            }
                        }else if("888888".equals(tag.getCode())){
                            MyApp.getInstance().loginOut();
                            Intent intent = new Intent(BillActivity.this, LoginActivity.class);
                            intent.putExtra("from", "result");
                            setResult(Contants.RESULT_LOGIN);//身份已过期标识
                            startActivity(intent);
                        } else {
                            // Any other code shows the server's message as a toast.
                            showToast(""+tag.getMsg());
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed. AnimaEnd below still runs, so the flags
                        // and spinner reset.
                        e.printStackTrace();
                    }
                    // Runs for every successful HTTP reply, whatever its code, so isLoading never
                    // stays set after a response.
                    AnimaEnd();

                    bill_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
               // On a failed request no data changes. Only the flags and animations are reset.
               AnimaEnd();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from login with RESULT_OK and request code Contants.RESULT_LOGIN reruns the
        // page-1 fetch, just as initRefresh does.
        if(RESULT_OK == resultCode && requestCode == Contants.RESULT_LOGIN){
            isLoading = true;
            isRefresh = true;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            getData("refresh");
        }
    }


    /**
     *
     * RecyclerView适配器相关
     *
     */
    private class MyAdapter extends RecyclerView.Adapter {

        /**
         * After a load-more merge, this is the same list object that filterList appended to and
         * resultList points at.
         */
        private List<BillListBean.DataBean.ListBean> mListData;
        private WeakReference<BillActivity> reference;
        public MyAdapter(BillActivity activity,  List<BillListBean.DataBean.ListBean> listData) {
            mListData = listData;
            reference = new WeakReference<>(activity);

        }

        public void setNewData(List<BillListBean.DataBean.ListBean> listData) {
            mListData = listData;
            notifyDataSetChanged();
        }

        public List<BillListBean.DataBean.ListBean> getData(){
            return mListData ;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new MyViewHolder(inflater.inflate(R.layout.item_bill, parent,false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
            MyViewHolder vh = (MyViewHolder) holder;
            if(reference.get() == null) {
                return;
            }
            // With no list, nothing is bound. getItemCount already reports 0 in that case.
            if(mListData != null && mListData.size()>0){

                final BillListBean.DataBean.ListBean bean = mListData.get(i);
                if(bean == null){
                    return;
                }
                // Title "0" marks a transaction row and shows bill_content_lay. Any other title
                // shows the bill_data_lay header. The views in both layouts are filled on every
                // bind whichever one is visible.
                if("0".equals(bean.getTitle())){
                    vh.bill_data_lay.setVisibility(View.GONE);
                    vh.bill_content_lay.setVisibility(View.VISIBLE);
                }else {
                    vh.bill_data_lay.setVisibility(View.VISIBLE);
                    vh.bill_content_lay.setVisibility(View.GONE);
                }
                vh.data_mouth.setText(bean.getDate() ==null?"":bean.getDate());
                vh.income.setText("￥"+ bean.getIncome());
                vh.expend.setText("￥"+ bean.getDisburse());
                GlideUtils.loadImg(reference.get().getApplicationContext(), bean.getIco(), vh.bill_img );
                vh.name.setText(bean.getDetail());
                vh.time.setText(bean.getTradeTime());
                vh.price.setText("￥"+ bean.getAmounts());
                // Type "1" colours the amount red, and every other type colours it green.
                if("1".equals(bean.getType())){
                    vh.price.setTextColor(reference.get().getResources().getColor(R.color.red));
                }else {
                    vh.price.setTextColor(reference.get().getResources().getColor(R.color.tv_green));
                }
                // Only title-"0" rows open the detail screen, passing the bean's id as a string
                // under "id". Clicks on header rows do nothing.
                vh.itemView.setOnClickListener(v -> {
                    if("0".equals(bean.getTitle())){
                        Intent intent = new Intent(reference.get().getApplicationContext(), BillDetailActivity.class);
                        intent.putExtra("id", ""+bean.getId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        reference.get().startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return (mListData != null && mListData.size()>0) ? mListData.size() : 0;
        }
    }

    /**
     * Looks up every child view once when the row is inflated, so binding only sets values.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout bill_data_lay;
        private RelativeLayout bill_content_lay;
        private TextView data_mouth,income,expend,name,time,price;
        private ImageView bill_img;

        public MyViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            bill_data_lay = (RelativeLayout) itemView.findViewById(R.id.bill_data_lay);
            bill_content_lay = (RelativeLayout) itemView.findViewById(R.id.bill_content_lay);
            data_mouth= (TextView) itemView.findViewById(R.id.data_mouth);
            income= (TextView) itemView.findViewById(R.id.income);
            expend= (TextView) itemView.findViewById(R.id.expend);
            bill_img= (ImageView) itemView.findViewById(R.id.bill_img);
            name= (TextView) itemView.findViewById(R.id.name);
            time= (TextView) itemView.findViewById(R.id.time);
            price= (TextView) itemView.findViewById(R.id.price);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start and resume to the analytics SDK. onPause below sends the matching
        // end and pause calls.
        MobclickAgent.onPageStart("BillActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BillActivity");
        MobclickAgent.onPause(this);
    }
}
