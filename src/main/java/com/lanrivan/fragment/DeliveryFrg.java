/*
 * Shows a paged list of delivery records, either the buy or the sell kind chosen by type, inside a
 * pull-to-refresh layout. Page 1 is requested and replaces the adapter's list half a second after
 * the view is created, and again on each pull, on a tab tap at the top, and on a return from
 * login. When a scroll comes to rest on the last row while no request is running, onLoad asks for
 * the server's next page, and that page is appended to the list. The fragment, its refresh and
 * scroll listeners and its adapter share the isLoading and isBottom flags, resultData with its
 * paging info, and the adapter's own list object. Every response, success or failure, ends in
 * AnimaEnd, which clears the flags and stops the progress indicators.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.DeliveryDelayActivity;
import com.lanrivan.activity.DeliveryDetialActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.DeliveryBean;
import com.lanrivan.bean.Result;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.lanrivan.view.recyclerview.WrapRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 提货列表页面
 */
@SuppressLint("ValidFragment")
public class DeliveryFrg extends BaseFragment {
    private View view;
    private final String TAG = "DeliveryFrg";
    private int type;//1,求购，其他,求售
    private String title;
    private WrapRecyclerView intercat_list;
    private MyAdapter myAdapter;
    /**
     * Holds the SpeedLayoutManager set in initRefreshView; the manager made in initView is a local
     * that shadows this field and is replaced right after.
     */
    private LinearLayoutManager manager;
    public SwipeRefreshLayout swipeRefreshLayout;
    private FootView footView;
    private MyOnRefreshListener refreshListenernew;//刷新监听
    private int lastVisibleItemPosition = 0;//滚动时最后一项的位置
    /**
     * Set by the scroll listener once the last row is visible, and cleared only when an idle stop
     * acts on it.
     */
    private boolean isBottom;//是否到底
    /**
     * True from the start of a request until AnimaEnd; while it is true, stopping at the bottom
     * does not start another load.
     */
    private boolean isLoading = false;//是否加载
    public boolean isRefresh = false;
    /**
     * Holds a fetched page only while it is being merged; getData sets it back to null right after
     * filterList.
     */
    private List<DeliveryBean.DataBean.ListBean> newList;//新增列表
    /**
     * After a refresh this is the list from the response, which is handed to the adapter; after
     * filterList it points at the adapter's own list.
     */
    private List<DeliveryBean.DataBean.ListBean> resultList;//总列表
    /**
     * Last successful response; onLoad and getData read its hasNextPage and nextPage to pick the
     * page to request.
     */
    private DeliveryBean resultData;//返回对象
    private boolean mIsRefreshing;

    /**
     * Sets type and title without an arguments Bundle, so they live only on this instance; a
     * fragment the system rebuilds through the no-arg constructor gets them only from arguments.
     */
    public DeliveryFrg(int type, String string) {
        super();
        setMyArguments(type,string);
    }

    public DeliveryFrg() {
        super();
    }

    /**
     * Puts type and title in the arguments Bundle, which onCreate reads back, so they survive the
     * system re-creating the fragment.
     */
    public static DeliveryFrg newInstance(int type, String string){
        DeliveryFrg deliveryFrg = new DeliveryFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "DeliveryFrg");
        bundle.putInt("type", type);
        bundle.putString("title", string);
        deliveryFrg.setArguments(bundle);
        return deliveryFrg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, as after the two-argument constructor, type and title keep the values
        // setMyArguments gave them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getInt("type");
            this.title = bundle.getString("title");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }

    public Fragment setMyArguments(int type, String string) {
        this.type = type;
        this.title = string;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits 500 ms after the view exists; initRefresh then shows the spinner
        // and asks for page 1.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        intercat_list = (WrapRecyclerView) view.findViewById(R.id.collect_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        // The adapter starts with no list, so it shows its single no-data row until the first
        // response arrives.
        myAdapter = new MyAdapter(this,null,title,type);
        intercat_list.setAdapter(myAdapter);
        initRefreshView();
    }

    /**
     * 初始化刷新组件
     */
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // Only when an activity is attached; otherwise the plain LinearLayoutManager from
            // initView stays.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        // footView stays null when no activity is attached, yet onLoad and AnimaEnd call it.
        if (getActivity() != null) footView = new FootView(getActivity().getApplicationContext(), swipeRefreshLayout);
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);//设置监听器
        //设置主题样式
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        // The scroll listener sets isBottom and, on an idle stop at the bottom, calls onLoad.
        intercat_list.addOnScrollListener(new MyOnScrollListener(this));
        // Returning false leaves every touch to the list's normal handling.
        intercat_list.setOnTouchListener((view, motionEvent) -> {
            return false;
        });
    }

    /**
     * 获取下拉刷新
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * 获取刷新监听
     */
    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * 将新增列表合并到已有列表
     */
    private void filterList() {
        try {
            // A null newList makes this size call throw inside the try; the exception is caught
            // and both lists stay as they were.
            if (newList.size() > 0) {
                // getData returns the adapter's own list object, so addAll grows what the adapter
                // shows in place; for example 10 rows plus a 10-row page leaves 20 rows, and the
                // caller must still notify the adapter.
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     */
    private void initRefresh() {
        // Setting isLoading keeps a stop at the bottom from starting a page load while the refresh
        // is running.
        isLoading = true;
        isRefresh = true;
        // 显示进度
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // The "refresh" mode makes getData ask for page 1 and replace the whole list.
        getData("refresh");
    }

    public void onLoad() {
        // Fetches only when the last response reports another page; otherwise, including before
        // any response, it just stops the footer animation the scroll listener started.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * 刷新加载动画
     */
    private void AnimaEnd() {
        // The flags are cleared at once, so the next stop at the bottom can load, while the
        // spinner is hidden only after 500 ms.
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 500);
            // If swipeRefreshLayout is null, postDelayed throws and this line is skipped as well;
            // the exception is caught below.
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取列表数据
     */
    private void getData(final String mode) {
        RequestParams params = new RequestParams(HTTP_URL.DELIVERY_LIST);
        // Stays 1 unless in load mode with a next page; for example, a nextPage of 3 asks for page
        // 3. Load mode relies on resultData being non-null, which onLoad checks first.
        int nextPage = 1;
        if ("load".equals(mode) && resultData.getData().isHasNextPage()) {
            nextPage = resultData.getData().getNextPage();
        }
        // The page number goes inside the deliveryType value, joined after "buy" or "sell" with
        // "&pageNum=", not as its own parameter; type 1 on page 2 gives "buy&pageNum=2".
        if (type == 1) {
            params.addQueryStringParameter("deliveryType","buy&pageNum="+nextPage);//  求购
        } else {
            params.addQueryStringParameter("deliveryType","sell&pageNum="+nextPage);//  求售
        }

        HttpUtils.postHttpRequest(params, new HttpCallback(){
            @Override
            public void onSucc(String result) {
                Log.d(TAG,"result: "+result);
                Gson gson = new Gson();
                try {
                    // The generic Result is parsed only to read code and msg; the body is parsed
                    // into DeliveryBean only when the code is "000000".
                    Result dataResult = gson.fromJson(result, Result.class);
                    if ("000000".equals(dataResult.getCode())) {
                        resultData = gson.fromJson(result, DeliveryBean.class);
                       if(resultData.getData() != null){
                           resultList = resultData.getData().getList();
                           // A refresh hands the page's list to the adapter, replacing all rows,
                           // and clears newList so the scroll listener has nothing left to merge.
                           if ("refresh".equals(mode)) {
                               newList = null;
                               myAdapter.setNewData(resultList);
                           } else {
                               // Load results are merged into the adapter list as soon as they
                               // arrive.
                               newList = resultData.getData().getList();
                               filterList();
                               myAdapter.notifyDataSetChanged();
                               // Clearing it here leaves the idle-stop branch in the scroll
                               // listener nothing to append a second time.
                               newList = null;
                           }
                       }else{
                           if ("refresh".equals(mode)) {
                           }
                       }

                    }else if ("888888".equals(dataResult.getCode())) {
                        // Code "888888" makes the app log the user out instead of showing data.
                        MyApp.getInstance().loginOut();
                    } else {
                        // Any other code shows the server's msg as a toast; the "" prefix turns a
                        // null msg into the text "null".
                        showToast(""+dataResult.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after the try for every successful call, including parse errors and
                // non-success codes, so the flags and spinners are always reset.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG,"error: "+error);
                // On failure the list keeps its current rows; only the flags and animations are
                // reset.
                AnimaEnd();
            }
        });
    }
    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the login request reloads page 1, repeating the steps of initRefresh.
        if (requestCode == Contants.RESULT_LOGIN) {
            isLoading = true;
            isRefresh = true;
            // 显示进度
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            getData("refresh");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page start here pairs with the page end in onPause, both keyed by TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 点击切换归到顶部
     */
    public void tabClick() {
        int firstVisiblePosition = intercat_list.getFirstVisiblePosition();
        if (firstVisiblePosition != 0) {
            // From far down the list it jumps near the top before animating; for example, with row
            // 40 first visible it jumps to row 5 and animates 5 rows, while from row 7 it animates
            // all 7.
            if (firstVisiblePosition >= 10) {
                intercat_list.scrollToPosition(5); // 超过10项时先跳到第5项再平滑滚动
            }
            intercat_list.smoothScrollToPosition(0);
        } else {
            // When the list is already at the top, a tap acts like pull-to-refresh.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (refreshListenernew != null) {
                refreshListenernew.onRefresh();
            }
        }
    }

    /**
     * 下拉刷新监听
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * Held weakly, so onRefresh does nothing once the fragment is no longer reachable.
         */
        private WeakReference<DeliveryFrg> reference;

        public MyOnRefreshListener(DeliveryFrg deliveryFrg) {
            reference = new WeakReference<DeliveryFrg>(deliveryFrg);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    /**
     * 上拉加载监听
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<DeliveryFrg> reference;

        public MyOnScrollListener(DeliveryFrg deliveryFrg) {
            reference = new WeakReference<DeliveryFrg>(deliveryFrg);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() != null) {
                // The cast holds for both managers this fragment sets, since SpeedLayoutManager is
                // stored as a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();//获取最后一个可见的item position
                // visibleItemCount is last minus first, so first plus visibleItemCount is just the
                // last visible position; with 20 items, first 12 and last 19, it is 7, and 12 + 7
                // = 19 = 20 - 1 marks the bottom.
                int visibleItemCount = reference.get().lastVisibleItemPosition - first;
                int itemTtCount = linearLayoutManager.getItemCount();
                if (first + visibleItemCount == itemTtCount - 1 && visibleItemCount < itemTtCount) {
                    // Never set back to false here, so after scrolling up again it stays true
                    // until an idle stop handles it.
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() != null) {
                Log.i("ddd", newState + "state");
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE; a load needs the bottom reached
                // and no request running.
                if (reference.get().isBottom && newState == 0 && reference.get().isLoading == false) {
                    // The footer shows loading before onLoad runs, and onLoad turns it off again
                    // when no page is left.
                    reference.get().footView.setloadAnima(true);
                    reference.get().isBottom = false;
                    // A page still left in newList is appended on an idle stop at the bottom, and
                    // newList is cleared so the same page is never appended twice.
                    if (reference.get().newList != null && reference.get().newList.size() > 0) {
                        reference.get().filterList();
                        if (reference.get().myAdapter != null) {
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            //延迟再次刷新列表
                            reference.get().intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        reference.get().newList = null;
                    }
                    // onLoad runs after any merge, so each stop at the bottom starts the fetch of
                    // the following page.
                    reference.get().onLoad();
                }
            }

        }
    }

    /**
     * 适配器
     */
    private class MyAdapter extends RecyclerView.Adapter {
        /**
         * Rows shown by the adapter; never null after the constructor or setNewData, and
         * filterList appends to it in place through getData.
         */
        private List<DeliveryBean.DataBean.ListBean> moreList = new ArrayList<>();
        private WeakReference<DeliveryFrg> reference;
        private String mTitle;
        private int mType;// 1-求购，其他-求售

        public MyAdapter(DeliveryFrg deliveryFrg, List<DeliveryBean.DataBean.ListBean> listBeans, String title, int type) {
            this.moreList = listBeans == null ? new ArrayList<>() : listBeans;
            this.mTitle = title;
            this.mType = type;
            reference = new WeakReference<DeliveryFrg>(deliveryFrg);
        }

        public void setNewData(List<DeliveryBean.DataBean.ListBean> newData) {
            // A null list becomes an empty one, which getItemCount shows as the single no-data
            // row.
            this.moreList = newData == null ? new ArrayList<>() : newData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type -1 comes from getItemViewType only for an empty list and gets the no-data
            // layout.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder views, int position) {
            ViewHolder holder = (ViewHolder) views;
            if (reference.get() != null) {
                // The no-data row has no fields to bind.
                if (getItemViewType(position) == -1) {
                    return;
                }
                if (moreList != null && moreList.size() > 0) {
                    DeliveryBean.DataBean.ListBean bean = moreList.get(position);
                    if (bean == null) {
                        return;
                    }
                    // The image is requested only when there is a path; otherwise the image view
                    // keeps its current drawable.
                    if (bean.getFilePath() != null) {
                        try{
                            // An exception thrown while building the image request is caught and
                            // printed here.
                            GlideApp.with(reference.get().getActivity().getApplicationContext())
                                    .load(bean.getFilePath())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                                    .placeholder(R.drawable.loadimg)
                                    .error(R.drawable.loadimg)
                                    .into(holder.bill_img);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    holder.title_no.setText(bean.getDeliveryNo());
                    MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(),holder.title, bean.getTitle(), ""+bean.getNeedType());
                    holder.goods_type.setText(bean.getTrandProdect());
                    // Weight and unit are joined without a space, so 12 and "t" show as "12t".
                    holder.total.setText(bean.getWeight()+bean.getUnit());
                    StringBuffer sb = new StringBuffer();
                    // Each spec entry is followed by a space, so ["A", "B"] shows "A B ", and no
                    // specs show an empty text.
                    if(bean.getProdectSpec() != null && bean.getProdectSpec().size() > 0){
                        for(int i = 0; i < bean.getProdectSpec().size(); i++){
                            sb.append(bean.getProdectSpec().get(i)+" ");
                        }
                    }
                    holder.goods_spec.setText(sb);
                    // Tapping the whole row or de_look opens the detail screen with the id as a
                    // string; isFastDoubleClick drops rapid repeat taps.
                    holder.itemView.setOnClickListener(view -> {
                        if(!ClickUtils.isFastDoubleClick(view)) {
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext() ,DeliveryDetialActivity.class);
                            intent.putExtra("id", ""+bean.getId());
                            reference.get().getActivity().startActivity(intent);
                        }
                    });
                    holder.de_look.setOnClickListener(view -> {
                        if(!ClickUtils.isFastDoubleClick(view)) {
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext() ,DeliveryDetialActivity.class);
                            intent.putExtra("id", ""+bean.getId());
                            reference.get().getActivity().startActivity(intent);
                        }
                    });
                    // de_delay opens the delay screen with the same string id.
                    holder.de_delay.setOnClickListener(view -> {
                        if(!ClickUtils.isFastDoubleClick(view)) {
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext() ,DeliveryDelayActivity.class);
                            intent.putExtra("id", ""+bean.getId());
                            reference.get().getActivity().startActivity(intent);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty or null list still reports one item so the no-data row appears.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // While rows exist, each position is its own view type, equal to its index, so -1
            // appears only for the no-data row.
            if (moreList != null && moreList.size() > 0) {
                return position;
            } else {
                return -1;
            }
        }

        public List<DeliveryBean.DataBean.ListBean> getData() {
            // Returns the live list, not a copy, so callers that add to it change what the adapter
            // shows.
            return this.moreList == null ? new ArrayList<>() : this.moreList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tv_no,title_no,delivery_status,goods_type,goods_spec,total,title,de_look,de_delay;
            private ImageView bill_img;

            public ViewHolder(View itemView,int type) {
                super(itemView);
                // A no-data holder leaves every field null, and onBindViewHolder returns before
                // touching them.
                if(type != -1) {
                    tv_no = (TextView) itemView.findViewById(R.id.tv_no);
                    title_no = (TextView) itemView.findViewById(R.id.title_no);
                    delivery_status = (TextView) itemView.findViewById(R.id.delivery_status);
                    bill_img = (ImageView) itemView.findViewById(R.id.bill_img);
                    goods_type = (TextView) itemView.findViewById(R.id.goods_type);
                    goods_spec = (TextView) itemView.findViewById(R.id.goods_spec);
                    total = (TextView) itemView.findViewById(R.id.total);
                    title = (TextView) itemView.findViewById(R.id.title);
                    de_look = (TextView) itemView.findViewById(R.id.de_look);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                }
            }
        }
    }

    /**
     * itemclick
     */
    public interface OnItemClickListener {
        /**
         * Receives the position of the row that was clicked.
         */
        void onItemClick(int position);
    }
}
