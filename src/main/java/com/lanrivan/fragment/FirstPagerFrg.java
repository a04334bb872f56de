/*
 * Builds the home screen: a pull-to-refresh list whose adapter is filled section by section from
 * several HTTP requests. Once the view exists, a delayed task fetches hot-search words and runs
 * initRefresh, which requests the banner, the activity block and the navigation config. The config
 * reply then decides, for each entry's style, which goods, activity or paged-goods requests
 * follow. Paged goods go through getFirstDataPage: a refresh replaces the list and prefetches the
 * next page into newList, and stopping at the bottom shows that buffered page and fetches another.
 * The isLoading and isRefresh flags are set before goods requests and cleared by AnimaEnd, and a
 * static field holds one shared instance until onDestroy.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.SearchOneActivity;
import com.lanrivan.adapter.FirstPageAdapter;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.BannerBean;
import com.lanrivan.bean.FirstActivBean;
import com.lanrivan.bean.FirstGoodsBean;
import com.lanrivan.bean.FirstGoodsBeanBase;
import com.lanrivan.bean.FirstNaviBean;
import com.lanrivan.bean.HotSearchBean;
import com.lanrivan.bean.StoreListBean;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.lanrivan.view.recyclerview.WrapRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class FirstPagerFrg extends BaseFragment {
    private static final String TAG = "FirstPagerFrg";
    private View view;
    /**
     * Location label; tapping it rereads the location from MainActivity, and setAddress writes it
     * from outside.
     */
    TextView address;
    LinearLayout search_bg;
    private WrapRecyclerView news_list;
    /**
     * Public and also returned by getSwipeRefreshLayout; onDestroy sets it to null, and the
     * delayed task in AnimaEnd checks for that.
     */
    public SwipeRefreshLayout swipeRefreshLayout;//刷新
    private FirstPageAdapter listAdapter;
    private FootView footView;
    /**
     * Copied from the "content" argument by the constructor, by setArguments and by onCreate.
     */
    private String content;
    /**
     * Last non-empty banner colour reported through BannerListener; getThemColor falls back to a
     * fixed default while this is empty.
     */
    private String themColor;
    /**
     * Written by the scroll listener on every scroll with the layout manager's last visible
     * position.
     */
    private int lastVisibleItemPosition = 0;
    private LinearLayoutManager manager;
    /**
     * True from the start of a goods request until AnimaEnd runs; while it is true, stopping at
     * the bottom does not start another load.
     */
    private boolean isLoading = false;
    /**
     * Set and cleared together with isLoading.
     */
    public boolean isRefresh = false;//是否刷新
    /**
     * Set by onScrolled when the last item becomes visible, and reset by onScrollStateChanged, so
     * one stop at the bottom leads to one load.
     */
    private boolean isBottom;//是否到页面底部
    private MyOnRefreshListener refreshListenernew;
    LinearLayout item_head_bg;
    /**
     * Last parsed paged-goods reply; onLoad and getFirstDataPage read hasNextPage and nextPage
     * from it.
     */
    private FirstGoodsBeanBase goodsBean;
    /**
     * These style codes are compared with each navigation entry's style in getOtherData.
     * getFirstData compares its type argument against them with ==, so callers pass these
     * constants themselves.
     */
    private static  final String STYLE_GOODS = "1";//商品列表
    private static  final String STYLE_STORE = "2";//店铺列表
    private static  final String STYLE_ACTIV = "3";//活动模板
    private static  final String STYLE_ADVER = "5";//一般广告
    private static  final String STYLE_GOODS_PAGE = "6";//商品列表(带分页)
    /**
     * Shared between newInstance, which fills it, and onDestroy, which clears it only when it
     * holds the fragment being destroyed.
     */
    private static  volatile FirstPagerFrg firstFragment = null;
    /**
     * Only the first call creates the fragment; later calls return it unchanged and their content
     * argument is ignored, until onDestroy clears it.
     */
    public static FirstPagerFrg newInstance(String content) {
        if (firstFragment == null) {
            firstFragment = new FirstPagerFrg(content);
            Bundle b = new Bundle();
            b.putString("content", content);
            // The overridden setArguments copies the "content" value into the content field
            // straight away.
            firstFragment.setArguments(b);
        }
        return firstFragment;
    }
    /**
     * No-argument constructor that the framework uses when it recreates the fragment.
     */
    public FirstPagerFrg() {
    }

    @SuppressLint("ValidFragment")
    public FirstPagerFrg(String content) {
        this.content = content;
    }

    @Override
    public void setArguments(Bundle b) {
        if (b != null) {
            content = b.getString("content");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the view field because initview and initRefreshView look up their children
        // through it.
        view = inflater.inflate(R.layout.frg_first_pager, container,false);
        initview();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first requests start 500 ms after the view is created. The hot-search request and
        // the banner, activity and navigation refresh are issued one after another without waiting
        // for each other's replies.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHoyData();//请求热搜词
                initRefresh();
            }
        },500);
    }

    /**
     * 定位
     */
    public void setAddress(String failed){
        // Only works after onCreateView, because address is found in initview.
        address.setText(failed);
    }

    private void initview() {
        news_list=view.findViewById(R.id.news_list);
        // This plain manager is replaced by the SpeedLayoutManager that initRefreshView installs
        // when an activity is attached.
        LinearLayoutManager Manager = new LinearLayoutManager(getActivity());
        Manager.setOrientation(LinearLayoutManager.VERTICAL);
        news_list.setLayoutManager(Manager);
        news_list.setHasFixedSize(true);
        news_list.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator)news_list.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both helpers need news_list already found; initRefreshView also uses view to find the
        // refresh layout.
        initAdpter();
        initRefreshView();
        address=view.findViewById(R.id.address);
        search_bg=view.findViewById(R.id.search_bg);
        item_head_bg=view.findViewById(R.id.item_head_bg);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception while reading the location is printed, and the label keeps its old
                // text.
                try {
                    String location = MainActivity.getInstance().getLocation();
                    address.setText(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        search_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen when the search bar is tapped.
                startActivity(new Intent(getActivity(), SearchOneActivity.class));
            }
        });
    }

    private void initAdpter(){
        listAdapter=new FirstPageAdapter(getActivity());
        news_list.setAdapter(listAdapter);
        ((DefaultItemAnimator)news_list.getItemAnimator()).setSupportsChangeAnimations(false);
        news_list.setHasFixedSize(true);
        news_list.setNestedScrollingEnabled(false);
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        news_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // The scroll listener casts whatever manager is set to LinearLayoutManager, and
            // SpeedLayoutManager is stored in a field of that type. onDestroy clears this
            // instance.
            manager = new SpeedLayoutManager(getActivity());
            news_list.setLayoutManager(manager);
        }
        news_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // Footer loading animation bound to the refresh layout; the scroll listener starts it,
            // and onLoad and AnimaEnd stop it.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        // Kept in a field so tabClick can start the same refresh that a pull gesture starts.
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        // This listener drives paging: it detects the bottom and triggers onLoad once scrolling
        // stops.
        news_list.addOnScrollListener(new MyOnScrollListener(this));

        news_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves every touch to the list's normal scroll handling.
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
     * Holds the fragment only weakly and reruns initRefresh on each pull. Once the fragment has
     * been garbage collected, a pull does nothing.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<FirstPagerFrg> reference;

        public MyOnRefreshListener(FirstPagerFrg fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            FirstPagerFrg fragment = reference.get();
            if (fragment != null) {
                fragment.initRefresh();
            }
        }
    }

    /**
     * Weakly holds the fragment. onScrolled marks when the last item is visible, and
     * onScrollStateChanged turns that mark into a page append plus a new load once scrolling is
     * idle.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private WeakReference<FirstPagerFrg> reference;

        public MyOnScrollListener(FirstPagerFrg fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            FirstPagerFrg fragment = reference.get();
            if (fragment != null) {
                LinearLayoutManager manager=(LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                fragment.lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // Example: items 3 to 7 visible out of 8 gives visibleItemCount 4. Since 3 + 4
                // equals 8 - 1, the last item is on screen and isBottom becomes true.
                int visibleItemCount = fragment.lastVisibleItemPosition - firstVisibleItem;
                int totalItemCount = manager.getItemCount();
                if (firstVisibleItem + visibleItemCount == totalItemCount - 1 && visibleItemCount < totalItemCount) {
                    fragment.isBottom = true;
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            FirstPagerFrg fragment = reference.get();
            if (fragment != null) {
                Log.i("ddd", newState + "state");
                // Acts only when the bottom was reached, scrolling has stopped and no goods
                // request is running. Clearing isBottom stops the same stop from triggering twice.
                if (fragment.isBottom && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    fragment.footView.setloadAnima(true);
                    fragment.isBottom = false;
                    // A page prefetched earlier into newList is appended and shown at once, then
                    // dropped so it cannot be appended a second time.
                    if (reference.get().newList!=null && reference.get().newList.size() > 0) {
                        reference.get().filterList();
                        if (reference.get().listAdapter != null) {
                            // Mode 2 is used for an append, while refreshes pass 1.
                            listAdapter.setGoodsData(reference.get().resultList, 2);
                        }
                        reference.get().newList = null;
                    }
                    // Then the page after it is requested into newList, so one page stays buffered
                    // ahead of the user.
                    fragment.onLoad();
                }
            }
        }
    }
    private List<FirstGoodsBean.DataBean> newList;//临时数据集合
    private List<FirstGoodsBean.DataBean> resultList;//存在数据集合

    /**
     * Appends newList to the end of the list that the adapter's getData returns and keeps that
     * list in resultList. Exceptions, such as from a null newList, are printed and swallowed.
     */
    private void filterList() {
        try {
            if (newList.size() > 0) {
                resultList = listAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page only when the last paged response said there is one. Otherwise the
     * footer animation started by the scroll listener is stopped.
     */
    public void onLoad() {
        if (goodsBean!=null && goodsBean.getData()!=null && goodsBean.getData().isHasNextPage()){
            isLoading = true;
            isRefresh = true;
            // The reply goes into newList, not the adapter, and is shown at the next stop at the
            // bottom.
            getFirstDataPage("load");
        } else {
            footView.setloadAnima(false);
        }

    }

    /***
     * 结束刷新动画
     */
    private void AnimaEnd() {
        // The flags are cleared at once, but the spinner is hidden 500 ms later. The null check
        // inside covers onDestroy clearing the layout during that delay.
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout!=null){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 500);
            // The footer animation stops immediately, without the delay the spinner gets.
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击tab刷新或scro to top
     * 选中刷新方法
     */
    public void tabClick() {
        // Before onCreateView there is no list, so a tab click does nothing.
        if(news_list==null){
            return;
        }
        int visibleItemPosition = 0;
        if (news_list.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layouter= (LinearLayoutManager)news_list.getLayoutManager();
            visibleItemPosition=layouter.findFirstVisibleItemPosition();
        }
        // Near the top (first visible position 0 or 1), a tab click shows the spinner and reruns
        // the refresh; further down, it scrolls back to the top instead.
        if(visibleItemPosition==1 || visibleItemPosition==0){
            if(swipeRefreshLayout!=null){
                swipeRefreshLayout.setRefreshing(true);
            }
            if(refreshListenernew!=null){
                refreshListenernew.onRefresh();
            }
        }
        else{
            // From position 10 on, the list jumps to 5 first so the animation covers only a few
            // rows. From 40 it jumps to 5, then animates to 0; from 7 it animates straight to 0.
            if(visibleItemPosition>=10){
                news_list.scrollToPosition(5);
            }
            news_list.smoothScrollToPosition(0);
        }
    }

    /**
     * 刷新首页
     */
    private void initRefresh() {
        // Each request fills its own adapter section. Only the navigation reply starts the goods
        // requests, through getOtherData.
        getBannerData();
        getDataActiv();//活动
        getDataNavi();//导航
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the resumed
        // period.
        MobclickAgent.onPageStart("FirstPagerFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FirstPagerFrg");
    }

    /***
     * 销毁界面必须销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases views and references. The static instance is cleared only if it is this
        // fragment, so an instance that newInstance made later stays in place.
        if (manager != null) {
            manager.removeAllViews();
            manager = null;
        }
        if (footView != null) {
            footView.removeAllViews();
            footView = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.removeAllViews();
            swipeRefreshLayout = null;
        }
        if (refreshListenernew!=null){
            refreshListenernew=null;
        }

        if (firstFragment == this) {
            firstFragment = null;
        }
    }

    /**
     * Callback through which the adapter reports a banner's colour string; it is used for the
     * header background.
     */
    public interface BannerListener {
        public void Scrolled(String color);
    }

    private void initData(BannerBean bean) {
        // A null or empty banner list leaves the adapter's banner untouched.
        if (bean.getData()!=null && bean.getData().size()>0){
            listAdapter.setBannerData(bean.getData(), new BannerListener() {
                @Override
                public void Scrolled(String color) {
                    // Empty colours are ignored. Color.parseColor throws IllegalArgumentException
                    // for a string it cannot parse.
                    if (!TextUtils.isEmpty(color)){
                        item_head_bg.setBackgroundColor(Color.parseColor(color));
                        themColor = color;
                    }
                }
            });
        }
    }

    //获取主界面颜色
    public String getThemColor() {
        // Callers get the fixed default until a banner has reported a colour.
        return TextUtils.isEmpty(themColor)?"#FF4C2C":themColor;
    }

    private void setActivData(List<FirstActivBean.DataBean> activData){
        // A null or empty list leaves the adapter's activity section as it was.
        if (activData!=null && activData.size()>0){
            listAdapter.setActivData(activData);
        }
    }

    /**
     * 键值对,活动
     */
    private void getDataActiv() {
        String url="http://www.mall.example/sy/home/activt-ui";
        RequestParams param = new RequestParams(url);
        // Success and failure here only update the adapter or log; this request does not call
        // AnimaEnd.
        HttpUtils.getHttpRequest(param, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "activ_result: "+ result);
                Gson gson = new Gson();
                try {
                    FirstActivBean bean = gson.fromJson(result, FirstActivBean.class);
                    // When the reply's code matches the success code, the data is used; otherwise
                    // the server message is shown as a toast.
                    if ("000000".equals(bean.getCode())){
                        setActivData(bean.getData());
                    }
                    else{
                        showToast(""+bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+ error);
            }
        });

    }


    /**
     * 键值对,导航
     */
    private void getDataNavi() {
        String url="https://www.mall.example/sy/home/config";
        RequestParams param = new RequestParams(url);
        HttpUtils.getHttpRequest(param, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "activ_result: "+ result);
                Gson gson = new Gson();
                try {
                    FirstNaviBean bean = gson.fromJson(result, FirstNaviBean.class);
                    if ("000000".equals(bean.getCode())){
                        // The entries are given to the adapter first, and then the same list
                        // drives the extra requests.
                        listAdapter.setNaviData(bean.getData());
                        getOtherData(bean.getData());//加载其他数据
                    }
                    else{
                        showToast(""+bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, a bad code or a parse exception alike, so the spinner always
                // stops once the navigation reply is handled.
                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+ error);
                AnimaEnd();
            }
        });

    }

    /**
     * 其他数据
     */
    private void getOtherData(List<FirstNaviBean.DataBean> bean){
        // Entries are handled in list order. Each style except the store style may start its own
        // request, so this loop does not decide the order of the replies.
        for (int i = 0; i <bean.size() ; i++) {
            if (STYLE_ADVER.equals(bean.get(i).getStyle())){
                listAdapter.setAdverData(bean.get(i));
            }
            else if (STYLE_GOODS.equals(bean.get(i).getStyle())){//商品推荐
                // The request URL is url + "?" + params, or url + "?" when params is null. For
                // example, url "a" with params "b=1" gives "a?b=1".
                String url=bean.get(i).getUrl()+"?"+(bean.get(i).getParams()!=null?bean.get(i).getParams():"");
                getFirstData(STYLE_GOODS,url);
            }
            else if (STYLE_STORE.equals(bean.get(i).getStyle())){//店铺推荐
            }
            else if (STYLE_ACTIV.equals(bean.get(i).getStyle())){//活动列表
                String url=bean.get(i).getUrl()+"?"+(bean.get(i).getParams()!=null?bean.get(i).getParams():"");
                getFirstData(STYLE_ACTIV,url);
            }
            else if (STYLE_GOODS_PAGE.equals(bean.get(i).getStyle())){//分页数据获取
                // Style 6 with tags becomes a tabbed, paged goods list; without tags it falls back
                // to a plain goods list.
                try {
                    List<FirstNaviBean.DataBean.GoodsTagsBean> goods = bean.get(i).getGoodsTags();
                    if (goods != null && goods.size()>0){
                        listAdapter.setTagsData(goods, new FirstPageAdapter.TagsClickBack() {
                            @Override
                            public void callBack(String url) {
                                // A tag tap replaces the paged base URL and reloads from page 1.
                                firstPageListUrl=url;
                                getFirstDataPage("refresh");
                            }
                        });
                        // The first tag's list is loaded straight away.
                        firstPageListUrl=goods.get(0).getUrl()+"?"+(goods.get(0).getParams()!=null?goods.get(0).getParams():"");
                        getFirstDataPage("refresh");
                    }
                    else{//或者表示一般商品列表
                        String url=bean.get(i).getUrl()+"?"+(bean.get(i).getParams()!=null?bean.get(i).getParams():"");
                        getFirstData(STYLE_GOODS,url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 首页数据的网络请求
     * @param type 商品或者活动展示的种类
     */
    private void getFirstData(String type,String url) {
        // Each call shows the spinner and sets the flags. The first reply to arrive clears them
        // through AnimaEnd, even if other requests are still pending.
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(true);
        }
        RequestParams param = new RequestParams(url);
        HttpUtils.getHttpRequest(param, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "type: "+type+"--result: "+result);
                Gson gson = new Gson();
                try {
                    // Comparing with == works here because getOtherData passes the constants
                    // themselves.
                    if (type==STYLE_GOODS){//商品列表
                        FirstGoodsBean bean = gson.fromJson(result, FirstGoodsBean.class);
                        if ("000000".equals(bean.getCode())){
                            if (bean.getData()!=null){
                                listAdapter.setGoodsData(bean.getData(),1);
                            }
                        }
                        else{
                            showToast(""+bean.getMsg());
                        }
                    }
                    else if (type==STYLE_STORE){//店铺列表
                        StoreListBean bean = gson.fromJson(result, StoreListBean.class);
                        // The list is used only when it is present and non-empty; otherwise the
                        // message is shown as a toast.
                        if (bean.getData()!=null && bean.getData().getList()!=null && bean.getData().getList().size()>0){
                            listAdapter.setStoreData(bean.getData().getList());
                        }
                        else{
                            showToast(""+bean.getMsg());
                        }
                    }
                    else if (type==STYLE_ACTIV){//活动模板
                        FirstActivBean bean = gson.fromJson(result, FirstActivBean.class);
                        if ("000000".equals(bean.getCode())){
                            setActivData(bean.getData());
                        }
                        else{
                            showToast(""+bean.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+ error);
                Log.d(TAG, "error: url = "+ url);
                AnimaEnd();
            }
        });

    }

    /**
     * Base URL of the paged goods list, in the form url + "?" + params. getFirstDataPage appends
     * "&pageNum=" to it, so "a?" becomes "a?&pageNum=1".
     */
    private String firstPageListUrl="";
    public interface TagsClickBack {
        public void callBack(String url);
    }

    private void getFirstDataPage(String type) {
        isLoading = true;
        isRefresh = true;
       // The page is 1 unless this is a load and the last reply reports a next page; nextPage 3
       // gives "...&pageNum=3". A refresh never reads goodsBean, so it works before any page has
       // been loaded.
       int pageNum=1;
       if ("load".equals(type) && goodsBean.getData().isHasNextPage()){
           pageNum=goodsBean.getData().getNextPage();
       }
        String url=firstPageListUrl+"&pageNum="+pageNum;
        RequestParams param = new RequestParams(url);
        HttpUtils.getHttpRequest(param, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "type: page more--result: "+result);
                Gson gson = new Gson();
                try {
                    // Every paged reply replaces goodsBean, so onLoad always decides from the most
                    // recent page.
                    goodsBean = gson.fromJson(result, FirstGoodsBeanBase.class);
                    List<FirstGoodsBean.DataBean> data = goodsBean.getData().getList();
                    if ("000000".equals(goodsBean.getCode())){
                        if (goodsBean.getData()!=null){
                            // A refresh drops any buffered page and replaces the adapter's goods
                            // with page 1.
                            if ("refresh".equals(type)){
                                newList = null;
                                listAdapter.setGoodsData(data,1);
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                news_list.post(() -> onLoad());
                            }
                            else{
                                // A load only buffers its page; the scroll listener appends it at
                                // the next stop at the bottom.
                                newList=goodsBean.getData().getList();
                            }
                        }
                    }
                    else{
                        showToast(""+goodsBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the flags so the next stop at the bottom can load again.
                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+ error);
                Log.d(TAG, "error: url = "+ url);
                AnimaEnd();
            }
        });

    }

    /**
     * 首页banner
     */
    private void getBannerData() {
        // Banner images for the header; the reply's colours reach the header through initData.
        RequestParams param = new RequestParams("http://www.mall.example/sy/photo/photo-movephoto-get?type=home_banner");
        HttpUtils.getHttpRequest(param, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "banner: --result: "+result);
                Gson gson = new Gson();
                try {
                    BannerBean bean = gson.fromJson(result, BannerBean.class);
                    if ("000000".equals(bean.getCode())){
                        // Passes the banner list to the adapter together with the colour callback.
                        initData(bean);
                    }
                    else{
                        showToast(""+bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+ error);
                AnimaEnd();
            }
        });

    }

    /**
     * 热搜词
     */
    private void getHoyData() {
        // Hot-search words for the adapter. This request does not touch the flags or the spinner.
        RequestParams param = new RequestParams("http://www.mall.example/sy/hot-search-get");
        HttpUtils.getHttpRequest(param, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "hotsearch: --result: "+result);
                Gson gson = new Gson();
                HotSearchBean bean;
                try {
                    bean = gson.fromJson(result, HotSearchBean.class);
                    if ("000000".equals(bean.getCode())){
                        // An exception from the adapter is caught here, so it is printed
                        // separately from parse failures.
                        try {
                            if (bean.getData()!=null){
                                listAdapter.setHotData(bean.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: "+ error);
            }
        });

    }
}
