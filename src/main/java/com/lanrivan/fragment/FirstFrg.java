/*
 * Builds a home screen from two vertical lists inside one NestedScrollView: a header list
 * (base_list with FirstBaseAdapter) and a paged goods list (news_list with FirstGoodsAdapter).
 * Half a second after the view exists, the config request runs, and each of its entries is
 * dispatched by style to fill the header, while a hot-search request runs on its own. A style "6"
 * entry with tags sets firstPageListUrl, and initRefresh then fetches page one of the goods list.
 * Paging runs one page ahead: a "load" reply waits in newList and is appended only when the scroll
 * view next reaches its exact bottom, and onLoad then fetches the following page. The scroll
 * listener, tabClick and the request callbacks share the flags isTop, isScrolling, isLoading and
 * isRefresh, and goodsBean holds the last page reply that onLoad reads.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import com.lanrivan.adapter.FirstBaseAdapter;
import com.lanrivan.adapter.FirstGoodsAdapter;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.BannerBean;
import com.lanrivan.bean.FirstActivBean;
import com.lanrivan.bean.FirstGoodsBean;
import com.lanrivan.bean.FirstGoodsBeanBase;
import com.lanrivan.bean.FirstNaviBean;
import com.lanrivan.bean.HotSearchBean;
import com.lanrivan.bean.ResultPageBean;
import com.lanrivan.bean.StoreListBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.LineBreakLayoutTags;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.lanrivan.view.recyclerview.WrapRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * The constructor that takes a content string breaks lint's rule that a fragment has only a public
 * no-argument constructor, so the check is suppressed for the class.
 */
@SuppressLint("ValidFragment")
public class FirstFrg extends BaseFragment {
    /**
     * Root inflated in onCreateView; initview and initRefreshView look up every child view from
     * it, so it must be set before either runs.
     */
    private View view;


    private static final String TAG = "FirstFrg";

    TextView address;
    LinearLayout item_head_bg;
    LinearLayout search_bg;
    /**
     * Title bar whose background UpdataTHem recolors together with the status bar.
     */
    private LinearLayout first_title_base;

    /**
     * The single scrolling container; both lists turn off their own nested scrolling, so this
     * view's scroll position alone decides the top and bottom states.
     */
    private NestedScrollView scrollview;
    private RecyclerView news_list;
    /**
     * Holds the SpeedLayoutManager that initRefreshView installs on news_list, so that onDestroy
     * can remove its views.
     */
    private LinearLayoutManager manager;
    /**
     * Footer tied to the refresh layout; AnimaEnd stops its load animation, and it stays null if
     * no activity was attached during setup.
     */
    private FootView footView;
    private int lastVisibleItemPosition = 0;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The goods adapter's list after filterList has appended a buffered page; it is passed back to
     * setNewData at the bottom of the scroll.
     */
    private List<FirstGoodsBean.DataBean> resultList;
    /**
     * The page fetched ahead by a "load" request and held back from display; the next bottom
     * scroll appends it, and a "refresh" reply clears it.
     */
    private List<FirstGoodsBean.DataBean> newList;
    /**
     * isLoading and isRefresh are set when a page request starts, in onLoad and getFirstDataPage,
     * and AnimaEnd resets both.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;
    /**
     * Shared instance that newInstance returns; volatile, so a write made on one thread is seen by
     * reads on other threads.
     */
    private static volatile FirstFrg firstFragment;
    private String content;

    /**
     * Label row that is shown only when a style "6" config entry carries goods tags; each label
     * chooses the URL the paged list loads from.
     */
    private LineBreakLayoutTags tag_lay;
    private WrapRecyclerView base_list;
    private FirstBaseAdapter baseAdapter;
    private FirstGoodsAdapter listAdapter;

    /**
     * No-argument constructor, which the framework uses when it recreates the fragment.
     */
    public FirstFrg() {
    }

    /**
     * Builds the instance only when none is cached, so content applies only to the first call:
     * newInstance("a") followed by newInstance("b") returns the same object, still holding "a".
     */
    public static FirstFrg newInstance(String content) {
        if (firstFragment == null) {
            firstFragment = new FirstFrg(content);
            Bundle args = new Bundle();
            args.putString("content", content);
            firstFragment.setArguments(args);
        }
        return firstFragment;
    }

    /**
     * Stores content directly; newInstance also puts the same value into the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public FirstFrg(String content) {
        this.content = content;
    }

    /**
     * Reads content out of the bundle at the moment it is set, so content is filled before
     * onCreate runs; a null bundle leaves content unchanged.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            this.content = args.getString("content");
        }
    }

    /**
     * Reads content again from the fragment's arguments when any exist, and otherwise keeps the
     * value set earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString("content");
        }
    }
/*一级页面*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frg_first, container, false);
        // initview runs only after view is assigned, because every lookup it makes goes through
        // view.
        initview();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first requests run on the main thread 500 ms after the view is created, through the
        // view's own message queue.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getDataNavi starts the chain that fills the header and, through a style "6"
                // entry, the goods list; getHoyData is independent of it.
                getDataNavi();
                getHoyData();
            }
        }, 500);
    }

    /**
     * Only valid after onCreateView, because address is looked up in initview.
     */
    public void setAddress(String addressTop) {
        address.setText(addressTop);
    }

    /**
     * The order matters: both lists get adapters before initRefreshView replaces news_list's
     * layout manager, and scrollview must be found before initRefreshView attaches its listeners.
     */
    private void initview() {
        first_title_base = (LinearLayout) view.findViewById(R.id.first_title_base);

        scrollview = (NestedScrollView) view.findViewById(R.id.scrollview);
        base_list = (WrapRecyclerView) view.findViewById(R.id.base_list);
        news_list = (RecyclerView) view.findViewById(R.id.news_list);
        tag_lay = (LineBreakLayoutTags) view.findViewById(R.id.tag_lay);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        base_list.setLayoutManager(manager1);
        base_list.setHasFixedSize(true);
        // With nested scrolling off, the list lays out all its rows inside the NestedScrollView
        // and leaves scrolling to that outer view.
        base_list.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) base_list.getItemAnimator()).setSupportsChangeAnimations(false);
        initBaseAdpter();
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        news_list.setLayoutManager(manager2);
        news_list.setHasFixedSize(true);
        news_list.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) news_list.getItemAnimator()).setSupportsChangeAnimations(false);
        initAdpter();
        // Needs scrollview, news_list and view to be set already, because it attaches the touch,
        // scroll and refresh listeners to them.
        initRefreshView();

        // These three views are found after initRefreshView, which does not use them.
        address = (TextView) view.findViewById(R.id.address);
        search_bg = (LinearLayout) view.findViewById(R.id.search_bg);
        item_head_bg = (LinearLayout) view.findViewById(R.id.item_head_bg);

        // A tap refills the address from MainActivity's current location; any exception from this
        // lookup is caught and printed, which leaves the old text in place.
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String locationAddrress = MainActivity.getInstance().getLocation();
                    address.setText(locationAddrress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The search bar opens SearchOneActivity; it does not search in place.
        search_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchOneActivity.class));
            }
        });
    }

    /**
     * Attaches the header adapter and applies the change-animation, fixed-size and
     * nested-scrolling settings to base_list once more.
     */
    private void initBaseAdpter() {
        baseAdapter = new FirstBaseAdapter(getActivity());
        base_list.setAdapter(baseAdapter);
        ((DefaultItemAnimator) base_list.getItemAnimator()).setSupportsChangeAnimations(false);
        base_list.setHasFixedSize(true);
        base_list.setNestedScrollingEnabled(false);
    }

    /**
     * The goods adapter starts with null data; the first page reply fills it later through
     * setNewData.
     */
    private void initAdpter() {
        listAdapter = new FirstGoodsAdapter(null, getActivity());
        news_list.setAdapter(listAdapter);
        ((DefaultItemAnimator) news_list.getItemAnimator()).setSupportsChangeAnimations(false);
        news_list.setHasFixedSize(true);
        news_list.setNestedScrollingEnabled(false);
    }

    /**
     * Wires paging to the outer scroll view: the list itself does not scroll, so the
     * NestedScrollView's scroll events decide when the next page is shown and requested.
     */
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility", "NewApi"})
    private void initRefreshView() {
        news_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // Replaces the LinearLayoutManager set in initview; it is skipped when no activity is
            // attached, which leaves the earlier manager in place.
            manager = new SpeedLayoutManager(getActivity());
            news_list.setLayoutManager(manager);
        }
        //取消滑动到尽头的波纹效果
        news_list.setOverScrollMode(news_list.OVER_SCROLL_NEVER);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        // Kept in a field so tabClick and getRefreshListenernew can start the same refresh that a
        // pull-down starts.
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        // Any touch marks the view as scrolling until ACTION_UP; returning false leaves the scroll
        // view to handle the event as usual.
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isScrolling = true;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isScrolling = false;
                        Log.i(TAG, "Scroll STOP TOUCH");
                        break;
                }
                return false;
            }
        });

        //监听滑到顶部和底部
        if (scrollview != null) {
            // Each change updates the flags: any movement clears isTop and isBottom, no movement
            // clears isScrolling, and a position of 0 sets isTop, which tabClick reads.
            scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        Log.i(TAG, "Scroll DOWN");
                        isBottom = false;
                        isTop = false;
                        isScrolling = true;
                    }
                    if (scrollY < oldScrollY) {
                        Log.i(TAG, "Scroll UP");
                        isBottom = false;
                        isTop = false;
                        isScrolling = true;
                    }

                    if (scrollY == oldScrollY) {
                        Log.i(TAG, "Scroll stop");
                        isScrolling = false;
                    }

                    if (scrollY == 0) {
                        Log.i(TAG, "TOP SCROLL");
                        isTop = true;
                    }

                    // The bottom is reached only when scrollY exactly equals the content height
                    // minus the viewport height; for example, content of 3000 px in an 1800 px
                    // viewport gives a bottom at 1200.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        Log.i(TAG, "BOTTOM SCROLL");
                        Log.i(TAG, "BOTTOM SCROLL  TIME1    " + System.currentTimeMillis());
                        //过滤
                        isBottom = true;
                        // When a page is buffered, it is appended and pushed to the adapter, so
                        // the list grows by one page each time the bottom is reached while
                        // requests stay one page ahead.
                        if (newList != null && newList.size() > 0) {
                            filterList();
                            Log.i(TAG, "BOTTOM SCROLL  TIME2    " + System.currentTimeMillis());
                            if (listAdapter != null) {
                                listAdapter.setNewData(resultList);
                                Log.i(TAG, "BOTTOM SCROLL  TIME3    " + System.currentTimeMillis());
                                // The full redraw waits 200 ms and is skipped if a touch or scroll
                                // is still marked as in progress at that time.
                                news_list.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //监听滚动停止状态
                                        if (!isScrolling) {
                                            listAdapter.notifyDataSetChanged();
                                        }

                                        Log.i(TAG, "BOTTOM SCROLL  TIME4    " + System.currentTimeMillis());

                                    }
                                }, 200);
                            }
                            newList = null;//用完之后立即置空，等待下次滚动赋值
                        }
                        Log.i(TAG, "BOTTOM SCROLL  TIME5    " + System.currentTimeMillis());
                        // Runs on every bottom hit, including one with nothing buffered; onLoad
                        // itself decides whether a next page exists.
                        onLoad();
                    }
                }
            });
        }
    }

    /**
     * Reaches the fragment through a WeakReference and skips the refresh if that reference has
     * been cleared; tabClick also calls it directly.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<FirstFrg> reference;

        public MyOnRefreshListener(FirstFrg fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            FirstFrg one = reference.get();
            if (one != null) {
                one.initRefresh();
            }
        }
    }

    /**
     * Getters that let code outside this class reach the refresh layout and start a refresh.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    private MyOnRefreshListener refreshListenernew;
    private boolean isScrolling;
    private boolean isTop;
    private boolean isBottom;


    /**
     * Appends newList to the end of the list the adapter returns, so 30 shown items plus a 30-item
     * page give 60; any exception, such as null adapter data, is printed and nothing changes.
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
     * Copies goodsBean into a local variable so the three checks read the same reply; when that
     * reply has no next page, nothing is requested.
     */
    public void onLoad() {
        FirstGoodsBeanBase goodsBean1 = goodsBean;
        if (goodsBean1 != null
                && goodsBean1.getData() != null
                && goodsBean1.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getFirstDataPage("load");
        }
    }

    /**
     * The flags reset at once, while the spinner stops 500 ms later; the try block covers
     * footView, which is null after onDestroy or when setup ran without an activity.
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
            }, 500);
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the view exists; a tap below the top stops any fling and scrolls
     * smoothly to the top, and a tap already at the top starts a refresh.
     */
    public void tabClick() {
        if (news_list == null) {
            return;
        }
        if (!isTop) {
            scrollview.fling(0);
            scrollview.smoothScrollTo(0, 0);
        } else {
            if (refreshListenernew != null) {
                refreshListenernew.onRefresh();
            }
        }
    }

    /**
     * An empty or null color is ignored; any other value must be in a format Color.parseColor
     * accepts, such as "#FF0000", and it colors both the title bar and the status bar.
     */
    public void UpdataTHem(int typeId, String color) {
        if (!TextUtils.isEmpty(color)) {
            first_title_base.setBackgroundColor(Color.parseColor(color));
            StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor(color));
        }
    }


    /**
     * Once config entries exist, refetches page one of the goods list and the banner; otherwise
     * refetches the config, whose reply goes on to load everything else.
     */
    private void initRefresh() {
        if (baseAdapter.getNaviData() != null && baseAdapter.getNaviData().size() > 0) {
            getFirstDataPage("refresh");
            getData(0);
        } else {
            getDataNavi();//获取数据链接，完成之后就会获取数据
        }
    }

    /**
     * Page tracking through MobclickAgent; onPageStart here and onPageEnd in onPause use the same
     * TAG name, so each visit is paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);//统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    /**
     * Clears the shared instance only when it is this one, so a newer instance stored by
     * newInstance is not dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

        if (refreshListenernew != null) {
            refreshListenernew = null;
        }

        if (firstFragment == this) {
            firstFragment = null;
        }
    }

    /**
     * An empty or missing banner list leaves the banner the adapter already holds.
     */
    private void initData(BannerBean imgsBeans) {
        if (imgsBeans.getData() != null && imgsBeans.getData().size() > 0) {
            baseAdapter.setBannerData(imgsBeans.getData());
        }
    }

    /**
     * Ignores null or empty lists and a missing adapter, which keeps the current activity block.
     */
    private void setActivData(List<FirstActivBean.DataBean> activBeen) {
        if (activBeen != null && activBeen.size() > 0) {
            if (baseAdapter != null) {
                baseAdapter.setActivData(activBeen);
            }
        }
    }

    /**
     * Applies the activity block when the code is "000000" and otherwise shows the server message;
     * initRefresh follows on success, on parse errors and on failure alike.
     */
    private void getDataActiv() {
        RequestParams params;
        params = new RequestParams("http://www.mall.example/sy/home/activt-ui");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "activ_result: " + result);
                Gson gson;
                gson = new Gson();
                try {
                    FirstActivBean activBean = gson.fromJson(result, FirstActivBean.class);
                    if ("000000".equals(activBean.getCode())) {
                        setActivData(activBean.getData());
                    } else {
                        showToast("" + activBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initRefresh();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                initRefresh();
            }
        });
    }

    /**
     * On a "000000" code, stores the entries on the header adapter and dispatches them; the banner
     * request follows whatever happens, including failure and parse errors.
     */
    private void getDataNavi() {
        RequestParams params;
        params = new RequestParams("https://www.mall.example/sy/home/config");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "activ_result: " + result);
                Gson gson = new Gson();
                try {
                    FirstNaviBean naviBean = gson.fromJson(result, FirstNaviBean.class);
                    if ("000000".equals(naviBean.getCode())) {
                        baseAdapter.setNaviData(naviBean.getData());
                        getOtherData(naviBean.getData());
                    } else {
                        showToast("" + naviBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getData(0);
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                getData(0);
            }
        });
    }

    /**
     * Each entry's style picks its handling: "5" is handed to the adapter as-is, "1" and a tagless
     * "6" are fetched as type 1, "3" is fetched as type 3, "2" and any other style are skipped; a
     * URL "a/b" with params "x=1" becomes "a/b?x=1".
     */
    private void getOtherData(List<FirstNaviBean.DataBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            if ("5".equals(datas.get(i).getStyle())) {
                baseAdapter.setAdverData(datas.get(i));
            } else if ("1".equals(datas.get(i).getStyle())) {
                getFirstData(1, datas.get(i).getUrl() + "?" + datas.get(i).getParams());
            } else if ("2".equals(datas.get(i).getStyle())) {
            } else if ("3".equals(datas.get(i).getStyle())) {
                getFirstData(3, datas.get(i).getUrl() + "?" + datas.get(i).getParams());
            } else if ("6".equals(datas.get(i).getStyle())) {
                // With tags, the first tag's URL becomes the paged list's source and a refresh
                // runs; if several style "6" entries carry tags, the last one sets the URL, and
                // each of them triggers a refresh.
                if (datas.get(i).getGoodsTags() != null && datas.get(i).getGoodsTags().size() > 0) {
                    setTagsData(datas.get(i).getGoodsTags());
                    firstPageListUrl = datas.get(i).getGoodsTags().get(0).getUrl() + "?" +
                            datas.get(i).getGoodsTags().get(0).getParams();
                    initRefresh();
                } else {
                    getFirstData(1, datas.get(i).getUrl() + "?" + datas.get(i).getParams());
                }
            }
        }
    }

    /**
     * The first label is preselected to match the URL that getOtherData set from the first tag;
     * tapping a label switches the URL to that tag's and refreshes page one.
     */
    private void setTagsData(final List<FirstNaviBean.DataBean.GoodsTagsBean> tagsBeans) {
        tag_lay.setVisibility(View.VISIBLE);
        tag_lay.setLableSelected(0);
        ArrayList<String> lables = new ArrayList<>();
        if (tagsBeans != null && tagsBeans.size() > 0) {
            for (int i = 0; i < tagsBeans.size(); i++) {
                lables.add(tagsBeans.get(i).getTitle());
            }
        }
        tag_lay.setLables(lables, false);
        tag_lay.setOnClickListener(new LineBreakLayoutTags.OnClickListener() {
            @Override
            public void onClick(String label, int position) {
                firstPageListUrl = tagsBeans.get(position).getUrl() + "?" +
                        tagsBeans.get(position).getParams();
                initRefresh();
            }
        });
    }

    /**
     * The type chooses how the reply is parsed and where it goes: 1 to header goods, 4 to the
     * goods list, 2 to stores and 3 to activities; every path, including a null or empty URL, ends
     * in AnimaEnd.
     */
    private void getFirstData(int type, String url) {
        RequestParams params = null;
        if (url != null && !TextUtils.isEmpty(url)) {
            params = new RequestParams(url);
            final int finalType = type;
            final String finalUrl = url;
            HttpUtils.getHttpRequest(params, new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d(TAG, "type: " + finalType + "--result: " + result);
                    Gson gson = new Gson();
                    try {
                        if (finalType == 1) {
                            FirstGoodsBean goodsBean = gson.fromJson(result, FirstGoodsBean.class);
                            if ("000000".equals(goodsBean.getCode())) {
                                if (goodsBean.getData() != null && baseAdapter != null) {
                                    baseAdapter.setGoodsData(goodsBean.getData(), 1);
                                }
                            } else {
                                showToast("" + goodsBean.getMsg());
                            }
                        } else if (finalType == 4) {
                            // Re-serializes the page's list with Gson and parses it again as
                            // FirstGoodsBean before it is handed to the goods adapter.
                            ResultPageBean goodsBean = gson.fromJson(result, ResultPageBean.class);
                            Gson gson1 = new Gson();
                            FirstGoodsBean goodsBean2 = gson.fromJson(gson1.toJson(goodsBean.getData().getList()), FirstGoodsBean.class);
                            goodsBean.getData().setList(goodsBean2.getData());
                            if ("000000".equals(goodsBean2.getCode())) {
                                if (goodsBean2.getData() != null && listAdapter != null) {
                                    listAdapter.setNewData(goodsBean2.getData());
                                }
                            } else {
                                showToast("" + goodsBean2.getMsg());
                            }
                        } else if (finalType == 2) {
                            // Stores are not checked against a code; an empty or missing list
                            // shows the message instead.
                            final StoreListBean storeListBean = gson.fromJson(result, StoreListBean.class);
                            if (storeListBean.getData() != null
                                    && storeListBean.getData().getList() != null
                                    && storeListBean.getData().getList().size() > 0) {
                                if (baseAdapter != null) {
                                    baseAdapter.setStoreData(storeListBean.getData().getList());
                                }
                            } else {
                                showToast("" + storeListBean.getMsg());
                            }
                        } else if (finalType == 3) {
                            FirstActivBean activBean = gson.fromJson(result, FirstActivBean.class);
                            if ("000000".equals(activBean.getCode())) {
                                setActivData(activBean.getData());
                            } else {
                                showToast("" + activBean.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnimaEnd();
                }

                @Override
                public void onfailed(String error) {
                    Log.d(TAG, "error: " + error);
                    Log.d(TAG, "error: url = " + finalUrl);
                    AnimaEnd();
                }
            });
        } else {
            AnimaEnd();
        }
    }

    /**
     * Handle of the page request in flight, kept so that starting a new one cancels the old one.
     */
    private Callback.Cancelable firstPageRequest;
    /**
     * Base URL that already holds a query, so the paging parameters are joined with "&"; it stays
     * empty until a tag is chosen.
     */
    private String firstPageListUrl = "";
    /**
     * The last page reply; onLoad and "load" requests read hasNextPage and the next page number
     * from it.
     */
    private FirstGoodsBeanBase goodsBean;

    /**
     * The identify value "refresh" reloads page one and replaces the list; "load" requests the
     * next page and buffers it in newList. A "load" needs goodsBean to be non-null, which onLoad
     * checks first.
     */
    private void getFirstDataPage(final String identify) {
        // A pending request is cancelled and its loading state reset before the new one begins, so
        // only the latest reply is acted on.
        if (firstPageRequest != null && !firstPageRequest.isCancelled()) {
            firstPageRequest.cancel();
            firstPageRequest = null;
            AnimaEnd();
        }
        int pageNumb = 1;
        int pageSize = 30;

        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if ("load".equals(identify)) {
            if (goodsBean.getData().isHasNextPage()) {
                pageNumb = goodsBean.getData().getNextPage();
            }
        }
        // For a base URL "x?cat=2" and next page 2, this gives "x?cat=2&pageNum=2&pageSize=30"; a
        // refresh always requests pageNum=1.
        final String url = firstPageListUrl + "&pageNum=" + pageNumb + "&pageSize=" + pageSize + "";
        RequestParams params = new RequestParams(url);
        if (url != null && !TextUtils.isEmpty(url)) {
            firstPageRequest = HttpUtils.getHttpRequest(params, new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d(TAG, "type: " + "page more" + "--result: " + result);
                    Gson gson = new Gson();
                    try {
                        goodsBean = gson.fromJson(result, FirstGoodsBeanBase.class);
                        if ("000000".equals(goodsBean.getCode())) {
                            if (goodsBean.getData() != null) {
                                List<FirstGoodsBean.DataBean> newList1 = goodsBean.getData().getList();
                                if (listAdapter != null) {
                                    if ("refresh".equals(identify)) {
                                        newList = null;
                                        // The list is replaced only when the reply is a different
                                        // list object from the one the adapter holds.
                                        if (listAdapter.getData() != newList1) {
                                            listAdapter.setNewData(newList1);
                                        }
                                        // The next page is fetched ahead once this reply is handled, so the
                                        // first scroll to the bottom after a refresh has a page to show.
                                        news_list.post(() -> onLoad());
                                    } else {
                                        newList = newList1;
                                    }
                                } else {
                                    // If no adapter exists, one is built around this page and
                                    // attached, and the "refresh" or "load" handling is skipped.
                                    listAdapter = new FirstGoodsAdapter(newList1, getActivity());
                                    news_list.setAdapter(listAdapter);
                                    listAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast("" + goodsBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AnimaEnd();
                }

                @Override
                public void onfailed(String error) {
                    Log.d(TAG, "error: " + error);
                    Log.d(TAG, "error: url = " + url);
                    AnimaEnd();
                }
            });
        } else {
            AnimaEnd();
        }
    }

    /**
     * Type 0 requests the banner; other types use a second URL, but their replies are only logged.
     * In the code shown, it is always called with 0.
     */
    private void getData(int type) {
        String url;
        RequestParams params = null;
        if (type == 0) {
            url = "http://www.mall.example/sy/photo/photo-movephoto-get?type=home_banner";
        } else {
            url = "http://www.mall.example/sy/photo/photo-movephoto-get";
        }
        params = new RequestParams(url);
        final int finalType1 = type;
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "type: " + finalType1 + "--result: " + result);
                Gson gson = new Gson();
                try {
                    if (finalType1 == 0) {
                        final BannerBean imgsBeans = gson.fromJson(result, BannerBean.class);
                        if ("000000".equals(imgsBeans.getCode())) {
                            initData(imgsBeans);
                        } else {
                            showToast("" + imgsBeans.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }

    /**
     * Hot-search data goes to the header adapter only on a "000000" code; unlike the other
     * requests, any other code is ignored without a message.
     */
    private void getHoyData() {
        RequestParams params;
        params = new RequestParams("http://www.mall.example/sy/hot-search-get");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "hotsearch: --result: " + result);
                Gson gson = new Gson();
                try {
                    final HotSearchBean entity = gson.fromJson(result, HotSearchBean.class);
                    if ("000000".equals(entity.getCode())) {
                        baseAdapter.setHotData(entity.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }
}
