/*
 * Shows one tab of delivery records as a paged list, fetching pages over HTTP and either replacing
 * or extending the rows as the user pulls down or scrolls to the end. The number in type picks the
 * endpoint and filter parameter, and also decides which delay action each row offers. A pull, a
 * tap on the tab, a login result or a DeliveryFrgUpload event each end in a page-1 request that
 * replaces the adapter data, while the scroll listener calls onLoad to fetch the next page and
 * append it. isLoading and isRefresh are set before each request and cleared by AnimaEnd on
 * success or failure, and isLoading stops the scroll listener from starting a second load
 * meanwhile.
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

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.DeliveryDelayActivity;
import com.lanrivan.activity.DeliveryDelayLookActivity;
import com.lanrivan.activity.DeliveryDetialActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.DeliveryBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Result;
import com.lanrivan.util.GlideUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * Silences the lint check against the extra (int, String) constructor below.
 */
@SuppressLint("ValidFragment")
public class MyDeliveryFrg extends ScrollAbleFragment {
    private static final String TAG = MyDeliveryFrg.class.getSimpleName();
    /**
     * Written by MyOnScrollListener on every scroll; it holds the adapter position of the last
     * visible row.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * isBottom is set once the last row comes into view and is consumed when scrolling goes idle;
     * isLoading is true from request start until AnimaEnd and blocks further loads.
     */
    private boolean isBottom, isLoading = false;
    private View view;
    /**
     * 0 and 1 request the first endpoint with deliveryType sell or buy; 2 sends applyUserId and
     * any higher value sends approveUserId to the second endpoint.
     */
    private int type;
    private String title;
    private WrapRecyclerView intercat_list;
    private MyAdapter myAdapter;
    private LinearLayoutManager manager;
    public SwipeRefreshLayout swipeRefreshLayout;
    private MyOnRefreshListener refreshListenernew;
    private FootView footView;
    public boolean isRefresh = false, mIsRefreshing;

    /**
     * Last successfully parsed response; its hasNextPage and nextPage decide whether onLoad
     * requests more and which page number getData asks for.
     */
    private DeliveryBean resultData;
    private List<DeliveryBean.DataBean.ListBean> resultList;
    /**
     * Page just received by a load, held only until filterList appends it to the adapter's list,
     * then set back to null.
     */
    private List<DeliveryBean.DataBean.ListBean> newList;

    public MyDeliveryFrg() {

    }

    /**
     * Stores position under "position" and the title under "key", the two keys onCreate reads back
     * into type and title.
     */
    public static MyDeliveryFrg newInstance(int position,String title) {
        MyDeliveryFrg mMyFragment = new MyDeliveryFrg();
        Bundle mBundle = new Bundle();
        mBundle.putString("fragment", "MyDeliveryFrg");
        mBundle.putInt("position", position);
        mBundle.putString("key", title);
        mMyFragment.setArguments(mBundle);
        return mMyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when built through newInstance; the two-argument constructor sets
        // the fields directly and leaves them untouched here.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            type = mBundle.getInt("position");
            title = mBundle.getString("key");
            Log.i("myFragment", "onCreate-position: " + type);
        }
    }

    /**
     * Sets type and title straight into fields, with no arguments Bundle behind them.
     */
    public MyDeliveryFrg(int type,String title) {
        setMyArguments(type,title);
    }

    public Fragment setMyArguments(int t,String title) {
        type = t;
        this.title = title;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, container, false);
        // onCreateView can run again for the same fragment instance, and EventBus throws if an
        // already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts half a second after the view exists and goes through initRefresh
        // so the refresh spinner shows while it runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500L);
    }

    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        // This local manager is replaced in initRefreshView whenever an activity is attached.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        intercat_list.setLayoutManager(manager);
        myAdapter = new MyAdapter(MyDeliveryFrg.this,null);
        intercat_list.setAdapter(myAdapter);
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // MyOnScrollListener casts the list's layout manager to LinearLayoutManager, so any
            // manager set here must stay of that type.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // footView is created only with an activity present; onLoad and AnimaEnd call it
            // without a null check of their own.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        refreshListenernew = new MyOnRefreshListener(MyDeliveryFrg.this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOnScrollListener(MyDeliveryFrg.this));
        // Returning false leaves every touch unconsumed, so the list still scrolls and the refresh
        // layout still sees the pull.
        intercat_list.setOnTouchListener((View.OnTouchListener) (view, motionEvent) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }


    @Override
    public View getScrollableView() {
        return intercat_list;
    }


    /**
     * Appends newList to the adapter's current list object in place; when the adapter holds no
     * list, getData gives a fresh empty one and resultList ends up holding only the new page.
     */
    private void filterList() {
        try {
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                //追加到列表末尾
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pull-to-refresh, tabClick and the upload event all come here; it always asks for page 1 and
     * replaces the rows.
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
     * Fetches more only when the last response reports a next page; otherwise it stops the footer
     * animation that the scroll listener started.
     */
    public void onLoad() {
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * Flags are cleared at once, so another load may begin, while the spinner is hidden half a
     * second later; the try block keeps a missing footView from breaking this.
     */
    private void AnimaEnd() {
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
            }, 500L);
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取数据
    private void getData(String msg) {
        // Types 0 and 1 use DELIVERY_LIST; 2 and above use DELIVERY_LIST2.
        String mUrl = HTTP_URL.DELIVERY_LIST;
        if(type > 1){
            mUrl = HTTP_URL.DELIVERY_LIST2;
        }
        RequestParams params = new RequestParams(mUrl);
        // A load after a response with hasNextPage true and nextPage 3 sends pageNum "3"; a
        // refresh always sends "1". On a load, resultData must already be non-null, which onLoad
        // checks.
        params.addQueryStringParameter("pageNum",""+(("load".equals(msg) && resultData.getData().isHasNextPage())?resultData.getData().getNextPage():1));
        if(type == 0){
            params.addQueryStringParameter("deliveryType","sell");
        }else if(type == 1){
            params.addQueryStringParameter("deliveryType","buy");
        }else if(type == 2){
            params.addQueryStringParameter("applyUserId", "1");
        }else{
            params.addQueryStringParameter("approveUserId", "1");
        }
        HttpUtils.postHttpRequest(params,new HttpCallback() {
            @Override
            public void onSucc(String response) {
                Log.d(TAG, "result: "+response);
                Gson gson = new Gson();
                try {
                    Result result = gson.fromJson(response, Result.class);
                    // "000000" means success, "888888" logs the user out, and any other code shows
                    // the server's message as a toast.
                    if("000000".equals(result.getCode())){
                        resultData = gson.fromJson(response, DeliveryBean.class);
                        // When data is null the adapter keeps the rows it already shows.
                        if(resultData.getData()!=null){
                            resultList = resultData.getData().getList();
                            // A refresh replaces the adapter data, while a load appends the page
                            // to it at once.
                            if("refresh".equals(msg)){
                                // The adapter keeps this list object itself, so later loads append
                                // pages into it.
                                myAdapter.setNewData(resultList);
                            }else{
                                newList = resultData.getData().getList();
                                if (newList != null && newList.size() > 0) {
                                    filterList();
                                    myAdapter.setNewData(resultList);
                                }
                                newList = null;
                            }
                        }else{
                            if("refresh".equals(msg)){

                            }
                        }
                    }else if("888888".equals(result.getCode())){
                        MyApp.getInstance().loginOut();
                    }else{
                        showToast(""+result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every response, even one whose parsing threw, because the catch above
                // swallows the exception.
                AnimaEnd();
                intercat_list.requestLayout();
            }
            @Override
            public void onfailed(String errorMsg) {
                Log.d(TAG, "error: "+errorMsg);
                AnimaEnd();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from login reloads page 1 with the spinner shown.
        if (requestCode == Contants.RESULT_LOGIN) {
            isLoading = true;
            isRefresh = true;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            getData("refresh");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClick event) {
        // Only the DeliveryFrgUpload message triggers a refresh; other EventClick messages are
        // ignored.
        if (event.getmMsg() != null) {
            if ("DeliveryFrgUpload".equals(event.getmMsg())) {
                initRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy pairs with the guarded register in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        // Starts analytics timing for the "DeliveryFrg" page; onPause ends it under the same name.
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("DeliveryFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("DeliveryFrg");
    }

    /**
     * At the top, a tap refreshes; further down, it scrolls back to the first row.
     */
    public void tabClick() {
        int position = intercat_list.getFirstVisiblePosition();
        switch (position) {
            case 0:
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                if(refreshListenernew != null){
                    refreshListenernew.onRefresh();
                }
                break;
            default:
                // From position 10 or beyond it first jumps to row 5, so the smooth scroll
                // animates only five rows; from 40 it jumps to 5 and then glides to 0.
                if (position >= 10) {
                    intercat_list.scrollToPosition(5);
                }
                intercat_list.smoothScrollToPosition(0);
                break;
        }
    }

    /**
     * Looks up row views only for real rows; the no-data view type -1 keeps every field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_no,title_no,delivery_status,goods_type,goods_spec,total,title,de_look,de_delay;
        private ImageView bill_img;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != -1) {
                tv_no = itemView.findViewById(R.id.tv_no);
                title_no = itemView.findViewById(R.id.title_no);
                delivery_status = itemView.findViewById(R.id.delivery_status);
                bill_img = itemView.findViewById(R.id.bill_img);
                goods_type = itemView.findViewById(R.id.goods_type);
                goods_spec = itemView.findViewById(R.id.goods_spec);
                total = itemView.findViewById(R.id.total);
                title = itemView.findViewById(R.id.title);
                de_look = itemView.findViewById(R.id.de_look);
                de_delay = itemView.findViewById(R.id.de_delay);
            }
        }
    }

    // 自己创建监听器
    public interface OnItemClickListener {
        // 响应列表项的点击, 回调位置 position
        void onItemClick(int position);
    }

    /**
     * Shows one row per delivery, or a single no-data row while the list is null or empty; it
     * reaches the fragment through a weak reference for context, type and navigation.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private WeakReference<MyDeliveryFrg> reference;
        private List<DeliveryBean.DataBean.ListBean> moreList;
        private OnItemClickListener mOnItemClickListener;

        @Override
        public int getItemCount() {
            // Returns 1 for an empty or null list so the no-data layout still gets one row.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            }
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each real row gets its own view type equal to its position, so a holder is only
            // reused for the same position; -1 marks the placeholder.
            if (moreList != null && moreList.size() > 0) {
                return position;
            } else {//列表没有数据提示
                return -1;
            }
        }

        public MyAdapter(MyDeliveryFrg fragment, List<DeliveryBean.DataBean.ListBean> more) {
            this.moreList = more;
            reference = new WeakReference<>(fragment);
        }

        /**
         * Keeps the given list by reference and redraws everything.
         */
        public void setNewData(List<DeliveryBean.DataBean.ListBean> more) {
            moreList = more;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == -1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false);
            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery, parent, false);
            }
            return new ViewHolder(view,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binds nothing once the fragment behind the weak reference has been collected.
            if (reference.get() == null){
                return;
            }
            ViewHolder mHolder = (ViewHolder) holder;
            int TYPE = getItemViewType(position);
            if (TYPE == -1){

            }else{
                if (moreList != null && moreList.size() > 0) {
                    DeliveryBean.DataBean.ListBean item = moreList.get(position);
                    if(item == null){
                        return;
                    }
                    mHolder.title_no.setText(item.getDeliveryNo());
                    GlideUtils.loadRoundImg(reference.get().getActivity().getApplicationContext(), item.getFilePath(), mHolder.bill_img);
                    MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(),mHolder.title,item.getTitle(),""+item.getNeedType());
                    mHolder.goods_type.setText(item.getTrandProdect());
                    mHolder.total.setText(""+item.getWeight()+item.getUnit());
                    // Joins the spec entries, each followed by a space: ["A", "B"] shows as "A B
                    // ".
                    StringBuffer stringBuffer = new StringBuffer();
                    if(item.getProdectSpec()!=null){
                        if(item.getProdectSpec().size()>0){
                            for (int i = 0; i < item.getProdectSpec().size(); i++) {
                                stringBuffer.append(item.getProdectSpec().get(i)+" ");
                            }
                        }
                    }
                    mHolder.goods_spec.setText(stringBuffer);
                    mHolder.itemView.setOnClickListener(view -> {
                        // Both the row and the look button open the detail screen with the record
                        // id as a string, ignoring rapid repeat taps.
                        if(!ClickUtils.isFastDoubleClick(view)){
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), DeliveryDetialActivity.class);
                            intent.putExtra("id",""+item.getId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            reference.get().startActivity(intent);
                        }
                    });
                    mHolder.de_look.setOnClickListener(view -> {
                        if(!ClickUtils.isFastDoubleClick(view)){
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), DeliveryDetialActivity.class);
                            intent.putExtra("id",""+item.getId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            reference.get().startActivity(intent);
                        }
                    });
                    // Delay button: for 0 and 1 it shows "申请延期" only when applay is "1"; for 2 it
                    // is hidden; for 3 it reads "查看延期" and hides for status "1" or "2".
                    switch (reference.get().type){
                        case 0:
                        case 1:
                            if("1".equals(item.getApplay())){
                                mHolder.de_delay.setVisibility(View.VISIBLE);
                                mHolder.de_delay.setText("申请延期");
                            }else{
                                mHolder.de_delay.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            mHolder.de_delay.setVisibility(View.GONE);
                            break;
                        case 3:
                            mHolder.de_delay.setText("查看延期");
                            if("1".equals(item.getStatus()) || "2".equals(item.getStatus())){
                                mHolder.de_delay.setVisibility(View.GONE);
                            }else{
                                mHolder.de_delay.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                    // Types 0 and 1 open the delay request screen with the record id; 2 opens the
                    // delay view with the item status and approve id; any other type opens it with
                    // an empty status.
                    mHolder.de_delay.setOnClickListener(view -> {
                        if(!ClickUtils.isFastDoubleClick(view)){
                            if(reference.get().type == 0 || reference.get().type == 1){
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), DeliveryDelayActivity.class);
                                intent.putExtra("id",""+item.getId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().startActivity(intent);
                            }else if(reference.get().type == 2){
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), DeliveryDelayLookActivity.class);
                                intent.putExtra("status",""+item.getStatus());
                                intent.putExtra("id",""+item.getApproveId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().startActivity(intent);
                            }else{
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), DeliveryDelayLookActivity.class);
                                intent.putExtra("status","");
                                intent.putExtra("id",""+item.getApproveId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
        /**
         * Never returns null; with no list set it hands back a new empty list instead of one the
         * adapter holds.
         */
        public List<DeliveryBean.DataBean.ListBean> getData() {
            return moreList == null ? new ArrayList<>() : moreList;
        }
    }

    /**
     * Holds the fragment weakly and forwards each pull to initRefresh; tabClick also calls it
     * directly.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<MyDeliveryFrg> reference;

        public MyOnRefreshListener(MyDeliveryFrg frg) {
            this.reference = new WeakReference<>(frg);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    /**
     * Marks the bottom while scrolling and, once scrolling settles there, starts the next-page
     * load unless one is already running.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<MyDeliveryFrg> reference;

        public MyOnScrollListener(MyDeliveryFrg frg) {
            this.reference = new WeakReference<>(frg);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(reference.get() !=null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取第一个可见的item在adapter中的position
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                //获取最后一个可见的item的position
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // First 5, last 9 and a total of 10 give visibleItemCount 4; 5 + 4 equals 10 - 1
                // and 4 is below 10, so isBottom becomes true.
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItem;
                //获取当前item的总数
                int totalItemCount = layoutManager.getItemCount();
                //判断是否滑到了最后，如果可见的item + 第一个item的position = 总数-1，则滑到了最后
                if ((firstVisibleItem + visibleItemCount == totalItemCount - 1) && visibleItemCount < totalItemCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(reference.get() !=null) {
                Log.i("ddd", newState + "state");
                //滑到最后并且处于空闲状态下（SCROLL_STATE_IDLE）加载更多数据
                if (reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isBottom is cleared only here, so a bottom reached during a load is acted on
                    // at the next idle state after the load ends.
                    if (!reference.get().isLoading) {
                        reference.get().footView.setloadAnima(true);
                        reference.get().isBottom = false;
                        // Appends any page still held in newList before requesting the next one.
                        if(reference.get().newList != null){
                            if(reference.get().newList.size()>0){
                                reference.get().filterList();
                                if(reference.get().myAdapter != null){
                                    reference.get().myAdapter.setNewData(reference.get().resultList);
                                    reference.get().myAdapter.notifyDataSetChanged();
                                    reference.get().intercat_list.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reference.get().myAdapter.notifyDataSetChanged();
                                        }
                                    },200L);
                                }
                                reference.get().newList = null;
                            }
                        }
                        // Requests the next page only when the last response says more pages
                        // exist; otherwise it stops the foot animation started above.
                        reference.get().onLoad();
                    }
                }
            }

        }
    }

}
