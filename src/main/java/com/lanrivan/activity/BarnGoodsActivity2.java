/*
 * Shows one barn's details, taken from the Parcelable "data" intent extra, above a paged list of
 * its goods that switches between sell and buy. onCreate builds the views and, 500 ms later, calls
 * initRefresh, which loads page 1 through getData. After each page-1 reply, onLoad fetches the
 * next page ahead of time into up_new. When the user scrolls to the bottom and stops, the scroll
 * listener appends up_new to the adapter and calls onLoad again. AnimaEnd clears the loading flags
 * and spinners after every reply or failure.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.adapter.BarnGoodsAdapter;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BarnBannerBean;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Paging state is shared by getData, onLoad, the scroll listener and filterList, and all of them
 * run on the main thread.
 */
public class BarnGoodsActivity2 extends BaseActivity {

    private static final String TAG = "BarnGoodsActivity2";

    private RecyclerView bill_list;

    private BarnGoodsAdapter myAdapter;

    //默认显示出售
    private int type = 2;

    /**
     * Holds the most recently parsed reply, whether page 1 or a prefetch; getData and onLoad read
     * its next-page data to choose what to request next.
     */
    private GoodsBean resultData;

    private List<GoodsBean.DataBean.ListBean> resultList;

    /**
     * Holds a prefetched page that has not been shown yet; it is set by mode-1 replies and cleared
     * once merged or when page 1 is reloaded.
     */
    private List<GoodsBean.DataBean.ListBean> up_new;

    private org.xutils.common.Callback.Cancelable httpRequst;

    /**
     * Holds the barn chosen on the previous screen; when it is null, no request is ever made and
     * only the empty list is shown.
     */
    private BarnBannerBean.DataBean fromData;

    public SwipeRefreshLayout swipeRefreshLayout;
    private FootView footView;
    private int lastVisibleItemPosition = 0;
    private boolean mIsRefreshing;
    private boolean isLoading = false;
    private boolean isBottom;
    public boolean isRefresh = false;

    private LinearLayoutManager manager;
    private MyOnRefreshListener refreshListenernew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_barn_goods);
        baseView = findViewById(R.id.baseView);
        try {
            // Parcel errors are caught, so a bad extra leaves fromData null rather than ending the
            // activity.
            fromData = getIntent().getParcelableExtra("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        initRefreshView();
        // The 500 ms delay lets the refresh layout finish its layout before the spinner is shown
        // and the first request goes out.
        if (fromData != null) {
            baseView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initRefresh();
                }
            }, 500);
        }
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);

        title.setText(getResources().getString(R.string.bran_detail));

        TextView name = (TextView) findViewById(R.id.name);

        TextView attention = (TextView) findViewById(R.id.attention);

        TextView address = (TextView) findViewById(R.id.address);

        TextView phone = (TextView) findViewById(R.id.phone);

        final TextView sell_btn = (TextView) findViewById(R.id.sell_btn);

        final TextView buy_btn = (TextView) findViewById(R.id.buy_btn);

        //默认选中出售
        sell_btn.setSelected(true);

        // Both tabs set type, reload from page 1 and then swap the selected state; the selected
        // state changes even when there is no barn to load.
        sell_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                if (fromData != null)
                    getData(fromData.getNcCode(), 0);
                sell_btn.setSelected(true);
                buy_btn.setSelected(false);

            }
        });

        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                if (fromData != null)
                    getData(fromData.getNcCode(), 0);
                sell_btn.setSelected(false);
                buy_btn.setSelected(true);
            }
        });

        if (fromData != null) {
            name.setText(fromData.getNcName());
            attention.setVisibility(View.GONE);
            StringBuffer buffer = new StringBuffer();
            // Province, city, area and street are joined with no separator, and null or empty
            // parts are skipped.
            if (fromData.getProvince() != null && !"".equals(fromData.getProvince()))
                buffer.append(fromData.getProvince());
            if (fromData.getCity() != null && !"".equals(fromData.getCity()))
                buffer.append(fromData.getCity());
            if (fromData.getArea() != null && !"".equals(fromData.getArea()))
                buffer.append(fromData.getArea());
            if (fromData.getAddress() != null && !"".equals(fromData.getAddress()))
                buffer.append(fromData.getAddress());
            address.setText(buffer);
            phone.setText(fromData.getPrincipalmobile());
        }

        bill_list = (RecyclerView) findViewById(R.id.bill_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // initRefreshView later replaces this manager with a SpeedLayoutManager, so this one only
        // applies until that call.
        bill_list.setLayoutManager(linearLayoutManager);

        // The adapter starts with null data; the first successful reply fills it through
        // setNewData.
        myAdapter = new BarnGoodsAdapter(null, BarnGoodsActivity2.this);
        bill_list.setAdapter(myAdapter);

        bill_list.setHasFixedSize(true);

        bill_list.setNestedScrollingEnabled(false);

        ((DefaultItemAnimator) bill_list.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    /**
     * mode 0 requests page 1 and replaces the list. mode 1 requests the page after the one in
     * resultData, so it needs an earlier reply to be stored. For example, a reply with hasNextPage
     * true and nextPage 3 leads to pageNum=3; if no next page exists, it falls back to 1.
     */
    private void getData(String ncCode, int mode){
        String type_req = "sell";

        // type 2 maps to needType=sell and any other value maps to buy, and the raw type is also
        // sent as its own parameter.
        if (type == 2)
            type_req = "sell";
        else type_req = "buy";

        Integer page = 1;

        if (mode == 0)
            page = 1;
        else {
            if(resultData.getData().isHasNextPage())
                page = resultData.getData().getNextPage();
            else
                page = 1;
        }

        // Uri.encode keeps reserved characters in the barn code from splitting the query string.
        String url = "http://api.shop.example/goods/barn/new/goods-list" + "?ncCode=" + Uri.encode(ncCode) + "&needType=" + type_req + "&type=" + type + "&pageNum=" + page;
        RequestParams params = new RequestParams(url);
        Log.d(TAG, "url:" + url);
        if (httpRequst != null && !httpRequst.isCancelled()) {
            httpRequst.cancel();
        }
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String ret) {
                Log.d(TAG, "result: " + ret);
                Gson gson = new Gson();
                try {
                    // Every reply replaces resultData, including prefetch replies, so the page
                    // numbers move forward one page per request.
                    resultData = gson.fromJson(ret, GoodsBean.class);
                    // "000000" is the success code; any other code shows the server message as a
                    // toast and leaves the list unchanged.
                    if ("000000".equals(resultData.getCode())) {

                        if (resultData.getData() != null) {
                            if (resultData.getData().getList() != null) {
                                resultList = resultData.getData().getList();
                                if (myAdapter != null) {
                                    // A prefetched page is held back in up_new instead of being
                                    // shown; the scroll listener adds it only when the user
                                    // reaches the bottom.
                                    if (mode == 1) {
                                        up_new = resultData.getData().getList();
                                    } else {
                                        up_new = null;
                                        myAdapter.setNewData(resultData.getData().getList());
                                        // The next page is fetched ahead once this reply is handled, so the
                                        // first scroll to the bottom after a refresh has a page to show.
                                        bill_list.post(() -> onLoad());
                                    }
                                } else {
                                    myAdapter = new BarnGoodsAdapter(resultData.getData().getList(), BarnGoodsActivity2.this);
                                    bill_list.setAdapter(myAdapter);
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } else {
                        showToast("" + resultData.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
                AnimaEnd();
            }

            @Override
            public void onfailed(String ret) {
                Log.d(TAG, "error: " + ret);
                AnimaEnd();
            }
        });

    }
    /**
     * Sets up pull-to-refresh, the loading footer and the scroll listener that drives paging.
     */
    @SuppressLint({ "ResourceAsColor", "ClickableViewAccessibility" })
    private void initRefreshView() {
        bill_list.setHasFixedSize(true);
        manager = new SpeedLayoutManager(this);
        bill_list.setLayoutManager(manager);
        bill_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = findViewById(R.id.refresh);
        footView = new FootView(this, swipeRefreshLayout);
        // 刷新监听
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        bill_list.addOnScrollListener(new MyOnScrollListener(this));
        // Returning false leaves every touch event to the RecyclerView and the refresh layout.
        bill_list.setOnTouchListener((v, event) -> false);
    }
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }
    /**
     * Starts a full reload of page 1 through initRefresh on the activity held in the
     * WeakReference, and does nothing once that reference has been cleared.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<BarnGoodsActivity2> reference;
        public MyOnRefreshListener(BarnGoodsActivity2 cropDataActivity){
            reference = new WeakReference<>(cropDataActivity);
        }
        @Override
        public void onRefresh() {
            if (reference.get() != null){
                reference.get().initRefresh();
            }
        }
    }
    //加载更多
    public void onLoad() {
        // Requests the next page only when a response has been received and it reports that more
        // pages exist. Otherwise the footer the scroll listener showed is hidden again.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage())
            getData(fromData.getNcCode(), 1);
        else
            footView.setloadAnima(false);
    }
    /**
     * Tracks whether the last item has come into view, and when scrolling stops there, shows the
     * prefetched page and starts the next prefetch.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<BarnGoodsActivity2> reference;

        public MyOnScrollListener(BarnGoodsActivity2 cropDataActivity) {
            reference = new WeakReference<>(cropDataActivity);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItem;
                int totalItemCount = layoutManager.getItemCount();
                // 判断是否滚动到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount - 1 && visibleItemCount < totalItemCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("ddd", newState + "state");
            if (reference.get() != null){
            // isLoading is true only during a pull or initial refresh, so paging waits until page
            // 1 has come back.
            if (reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE
                    && !reference.get().isLoading) {
                reference.get().footView.setloadAnima(true);
                // isBottom is cleared at once, so a single stop at the bottom triggers only one
                // merge and one fetch.
                reference.get().isBottom = false;
                if (reference.get().up_new != null
                        && reference.get().up_new.size() > 0) {
                    reference.get().filterList();
                    if (reference.get().myAdapter != null) {
                        reference.get().myAdapter.setNewData(reference.get().resultList);
                        reference.get().myAdapter.notifyDataSetChanged();
                        // 延时再刷新一次列表
                        reference.get().bill_list.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reference.get().myAdapter.notifyDataSetChanged();
                            }
                        },200);

                    }
                    reference.get().up_new = null;
                }
                // Runs even when nothing was merged, so it either fetches the next page or hides
                // the footer that was just shown.
                reference.get().onLoad();
            }}
        }
    }
    /**
     * Points resultList at the adapter's own list and appends the prefetched items to it in place;
     * setNewData then receives that same list. Any exception, such as a null list, is only logged.
     */
    private void filterList() {
        try {
            if (up_new.size() > 0){
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), up_new);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The refresh spinner is hidden after 500 ms, but the footer is hidden at once. The null check
     * covers a layout that has gone away before the delayed task runs.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            },500);
            footView.setloadAnima(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets both flags before the request so that scroll-based paging is blocked until AnimaEnd.
     * Without a barn, it ends the animation right away.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        if (fromData != null)
            getData(fromData.getNcCode(), 0);
        else
            AnimaEnd();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 when the login screen returns RESULT_OK, so the goods are fetched again
        // after signing in.
        if (resultCode == RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            if (fromData != null)
            getData(fromData.getNcCode(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onResume are paired with onPageEnd and onPause in onPause, so the
        // analytics library counts time on this page.
        MobclickAgent.onPageStart("BarnGoodsActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BarnGoodsActivity2");
        MobclickAgent.onPause(this);
    }
}
