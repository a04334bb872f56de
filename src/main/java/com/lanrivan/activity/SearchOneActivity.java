/*
 * Runs the goods search screen: a search box, labels for past and trending searches, and a paged
 * result list with pull-to-refresh. Every search path ends in getData, which records the key in
 * lastKey, cancels any request still running and posts the key with a page number. On a "000000"
 * reply it either replaces the list (first page) or stores the page in up_new (later pages). The
 * scroll listener notices when the last row shows; when scrolling stops it appends any stored page
 * and calls onLoad to fetch the next one, so each extra page appears one bottom-reach after it
 * arrives. AnimaEnd closes the loading state after every reply.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.adapter.SearchAdapter;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.bean.HotSearchBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayout;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class SearchOneActivity extends BaseActivity {
    private EditText search_et;
    /**
     * Key of the latest search. Refresh and load-more reuse it, and getData overwrites it with
     * each key it sends.
     */
    private String lastKey;

    private LinearLayout his_hot_lay;
    private RecyclerView search_list;
    private SearchAdapter listAdapter;
    private ImageView nomsg;
    private LinearLayoutManager manager;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * isBottom is raised by onScrolled when the last row is visible and lowered once
     * onScrollStateChanged acts on it.
     */
    private boolean isBottom, mIsRefreshing;
    private FootView footView;
    private static final String TAG = "SearchOneActivity";
    private MyOnRefreshListener refreshListenernew;
    private String keyword;

    /**
     * Handle of the search in flight, kept so getData can cancel it before starting the next one.
     */
    private Callback.Cancelable httpRequst;

    private LineBreakLayout search_his_lable;
    private LineBreakLayout search_hot_lable;
    private ArrayList<String> selectedLables_his = new ArrayList<>();
    private ArrayList<String> selectedLables_hot = new ArrayList<>();
    // 上拉加载更多的数据
    private List<GoodsBean.DataBean.ListBean> up_new;
    private int lastVisibleItemPosition = 0;
    /**
     * After a first page this is that page's list; after filterList it is the adapter's own list
     * with the stored page appended.
     */
    private List<GoodsBean.DataBean.ListBean> resultList;
    /**
     * True from the start of a first-page search until AnimaEnd. While it is true, stopping at the
     * bottom neither appends nor loads more.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;

    /**
     * Last parsed search reply. onLoad and getData read its hasNextPage and nextPage to choose the
     * following page number.
     */
    private GoodsBean resultData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_searchone);
        baseView = findViewById(R.id.base_view);

        // An optional "keyword" extra starts a search as soon as the screen opens.
        keyword = getIntent().getStringExtra("keyword");
        initView();
        initHisView();
        initHotView();
        // The box text is set first, so the keyword shows while the spinner and the dialog run.
        if(keyword!=null&&!TextUtils.isEmpty(keyword)) {
            search_et.setText(keyword);
            isLoading = true;
            isRefresh = true;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            getData(keyword, 0);
        }
        // Hot labels are requested on every open, with or without a keyword.
        getHoyData();
    }

    private void initHotView() {
        // 热门搜索
        search_hot_lable = (LineBreakLayout) findViewById(R.id.search_hot_lable);
        selectedLables_hot = new ArrayList<>();
    }
    /**
     * Fills the hot label row. A null list from the server falls back to seven fixed labels.
     * Labels are appended to the existing list, so each call adds to what is already there.
     */
    private void setHotData(List<HotSearchBean.DataBean> rsultData){
        search_hot_lable.setCanChecked(false);
        if(rsultData!=null){
            for(int i=0;i<rsultData.size();i++){
                selectedLables_hot.add(rsultData.get(i).getText());
            }
        }else {
            selectedLables_hot.add("红头两虾");
            selectedLables_hot.add("大红");
            selectedLables_hot.add("小青");
            selectedLables_hot.add("红虾");
            selectedLables_hot.add("青虾");
            selectedLables_hot.add("螃蟹");
            selectedLables_hot.add("大龙虾");
        }
        if(selectedLables_hot!=null)
            search_hot_lable.setLables(selectedLables_hot, true);

        //标签点击监听
        search_hot_lable.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(String label) {
                // Fast double taps are dropped. A tap fills the box, starts a first-page search
                // and saves the label to history right away.
                if(!ClickUtils.isFastDoubleClick(search_hot_lable)) {
                    search_et.setText(label);

                    isLoading = true;
                    isRefresh = true;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    getData("" + label, 0);

                    MyUtils.saveSearchHistory(SearchOneActivity.this, label, "search");
                }
            }
        });
    }

    private void initHisView() {
        // 搜索历史
        search_his_lable = (LineBreakLayout) findViewById(R.id.search_his_lable);
        List<String> searchHistory = MyUtils.getSearchHistory(this, "search");
        if (searchHistory.size() != 0)
            selectedLables_his.addAll(searchHistory);
        // 去重
        selectedLables_his = MyUtils.deWeight(selectedLables_his);
        search_his_lable.setCanChecked(false);
        search_his_lable.setMaxSize(8);
        if (selectedLables_his != null) {
            // History is stored newest first, so the oldest entries at the end are removed until
            // eight remain, for example 10 items lose the last two.
            while (selectedLables_his.size() > 8) {
                selectedLables_his.remove(selectedLables_his.size() - 1);
            }
            search_his_lable.setLables(selectedLables_his, true);
        }

        //标签点击监听
        search_his_lable.setOnClickListener(new LineBreakLayout.OnClickListener() {
            @Override
            public void onClick(String label) {
                // A history tap searches without changing the box text. The key is saved to
                // history when getData gets a reply.
                if (isCanClick(search_his_lable)) {
                    isLoading = true;
                    isRefresh = true;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    getData("" + label, 0);
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.search_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty box starts a search, and the text is sent as typed, without
                // trimming.
                if (search_et != null&&!"".equals(search_et.getText().toString())) {
                    isLoading = true;
                    isRefresh = true;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    getData("" + search_et.getText().toString(), 0);
                }
            }
        });
        findViewById(R.id.search_his_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the labels on screen and the history stored under the "search" key.
                if(selectedLables_his!=null){
                    selectedLables_his.clear();
                    selectedLables_his = new ArrayList<>();
                    search_his_lable.setLables(selectedLables_his, false);
                }
                MyUtils.clearSearchHistory(SearchOneActivity.this, "search");
            }
        });
        search_et = findViewById(R.id.search_et);
        search_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the box clears lastKey, so a refresh before the next search sends an
                // empty key.
                lastKey = "";
                MyUtils.openKeybord(search_et,getApplicationContext());
            }
        });
        // Only the keyboard's search action searches, using the trimmed text. Returning true
        // consumes every editor action, so other actions do nothing.
        search_et.setOnEditorActionListener((v, actionId, event) -> {
            String key ;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                key = search_et.getText().toString().trim();
                lastKey = key;
                MyUtils.closeKeybord(search_et,getApplicationContext());
                initRefresh();
            }
            return true;
        });
        his_hot_lay = findViewById(R.id.his_hot_lay);
        search_list = findViewById(R.id.search_list);
        nomsg = findViewById(R.id.nomsg);
        initList();
    }
    private void initList() {
        listAdapter = new SearchAdapter(null, SearchOneActivity.this);
        search_list.setAdapter(listAdapter);
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        search_list.setHasFixedSize(true);
        // SpeedLayoutManager is stored as a LinearLayoutManager, which is why the scroll listener
        // can cast the list's layout manager to LinearLayoutManager.
        manager = new SpeedLayoutManager(SearchOneActivity.this);
        search_list.setLayoutManager(manager);
        search_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = findViewById(R.id.refresh);
        // The footer loading view is tied to the refresh layout, and setloadAnima toggles it
        // during load-more.
        footView = new FootView(SearchOneActivity.this, swipeRefreshLayout);
        refreshListenernew = new MyOnRefreshListener(SearchOneActivity.this);
        // Pulling down calls MyOnRefreshListener, which reruns lastKey from page 1.
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light, R.color.holo_blue_bright, R.color.holo_orange_light);
        search_list.addOnScrollListener(new MyOnScrollListener(SearchOneActivity.this));
        // Returning false leaves every touch to the list's normal scrolling.
        search_list.setOnTouchListener((v, event) -> {
            return false;
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout(){
        return swipeRefreshLayout;
    }
    public MyOnRefreshListener getRefreshListenernew(){
        return refreshListenernew;
    }
    /**
     * Holds the activity through a WeakReference, so the listener alone does not keep it
     * reachable. Each callback does nothing once the activity has been collected.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<SearchOneActivity> reference;

        public MyOnScrollListener(SearchOneActivity mainActivity) {
            reference = new WeakReference<>(mainActivity);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
                int totalCount = layoutManager.getItemCount();
                // first + (last - first) reduces to last == total - 1. With 20 rows, first 14 and
                // last 19: 14 + 5 = 19 = total - 1 and 5 < 20, so isBottom becomes true. The flag
                // stays set until a scroll stop handles it.
                if ((firstVisibleItemPosition + visibleItemCount) == (totalCount - 1) && visibleItemCount < totalCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() != null) {
                Log.i("ddd", newState + "state");
                // Acts only when the list has come to rest at the bottom and no first-page search
                // is running.
                if (reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE && !reference.get().isLoading) {
                    reference.get().footView.setloadAnima(true);
                    reference.get().isBottom = false;
                    // A page fetched by the previous load-more is shown now. It is appended to the
                    // adapter's list, and the stored copy is dropped so it cannot be added twice.
                    if (reference.get().up_new != null && reference.get().up_new.size() > 0) {
                        reference.get().filterList();
                        if(reference.get().listAdapter!=null){
                            reference.get().listAdapter.setNewData(reference.get().resultList);
                            reference.get().listAdapter.notifyDataSetChanged();
                            // The list is redrawn a second time 200 ms later.
                            reference.get().search_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().listAdapter.notifyDataSetChanged();
                                }
                            },200);
                        }
                        reference.get().up_new = null;

                    }

                    // Runs even when nothing was appended, so the first bottom-reach after a
                    // search starts fetching page two.
                    reference.get().onLoad();

                }
            }
        }
    }
    /**
     * Public because getRefreshListenernew hands it out. Like the scroll listener, it holds the
     * activity weakly.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<SearchOneActivity> reference;

        public MyOnRefreshListener(SearchOneActivity mainActivity) {
            reference = new WeakReference<>(mainActivity);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }
    public void onLoad() {
        // The next page is requested only when the last response reported one. Otherwise the
        // footer the scroll listener showed is hidden again.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            getData("" + lastKey, 1);
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * Appends up_new in place to the list the adapter already holds, then points resultList at
     * that list. Any exception is printed and swallowed.
     */
    private void filterList() {
        try {
            if (up_new.size() > 0) {
                resultList = listAdapter.getData();
                resultList.addAll(resultList.size(), up_new);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a search from either callback. It clears isRefresh and isLoading, hides the footer and
     * the progress dialog at once, and hides the pull spinner 500 ms later.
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
            }, 500);
            footView.setloadAnima(false);
            MyUtils.dissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the current key from page 1 with the spinner showing. Pull-to-refresh and the
     * keyboard search action both use it.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("" + lastKey, 0);
    }

    /**
     * is_loadmore 0 fetches page 1 and replaces the list. Any other value asks for resultData's
     * nextPage, which needs an earlier reply that has data; onLoad checks this before calling.
     */
    private void getData(final String searchKey, int is_loadmore) {
        MyUtils.ShowDialog(SearchOneActivity.this, "努力搜索中...");
        int pageNum = 1;
        lastKey = searchKey;
        // A new first-page search drops any page held for appending, so a page from the previous
        // key is not added to the new results.
        if (is_loadmore == 0) {
            up_new = null;
        }
        // If no next page is reported, pageNum stays 1.
        if (is_loadmore != 0 && resultData.getData().isHasNextPage()) {
            pageNum = resultData.getData().getNextPage();
        }
        String url = "http://www.market.example/goods/goods/new/page-list";
        Log.d(TAG, "url: " + url);
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("searchKey", searchKey);
        params.addQueryStringParameter("pageNum", pageNum + "");
        // A search still in flight is cancelled before the new one is sent.
        if (httpRequst != null && !httpRequst.isCancelled()) {
            httpRequst.cancel();
        }
        httpRequst = HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                // The key is saved to history for any reply body, before its code is checked.
                MyUtils.saveSearchHistory(SearchOneActivity.this, searchKey, "search");

                Gson gson = new Gson();
                try {
                    resultData = gson.fromJson(result, GoodsBean.class);
                    if ("000000".equals(resultData.getCode())) {
                        // For non-empty results, a load-more reply (is_loadmore 1) is only stored
                        // in up_new for the next bottom-reach, while a first-page reply replaces
                        // the adapter data at once. In both cases the list is shown and the
                        // history and empty views are hidden.
                        if (resultData.getData() != null && resultData.getData().getList().size() > 0) {
                            resultList = resultData.getData().getList();
                            if (listAdapter != null) {
                                if (is_loadmore == 1) {
                                    up_new = resultData.getData().getList();
                                } else {
                                    listAdapter.setNewData(resultData.getData().getList());
                                }
                            } else {
                                listAdapter = new SearchAdapter(resultData.getData().getList(), SearchOneActivity.this);
                                search_list.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            his_hot_lay.setVisibility(View.GONE);
                            nomsg.setVisibility(View.GONE);
                            MyUtils.closeKeybord(search_et, SearchOneActivity.this);
                        } else {
                            // An empty or missing list shows the history and hot labels with the
                            // empty image and hides the result list. On a load-more reply this
                            // also hides results already shown.
                            his_hot_lay.setVisibility(View.VISIBLE);
                            nomsg.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                    } else if ("888888".equals(resultData.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultData.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
                // Runs after every reply, including ones that fail to parse, so the spinner,
                // footer and dialog are closed.
                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }

    /**
     * Fetches the trending labels with a GET. Only a "000000" reply fills the row; on any other
     * outcome no hot labels are set.
     */
    private void getHoyData(){
        RequestParams params = new RequestParams("http://www.market.example/sy/hot-search-get");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "hotsearch: --result: " + result);

                Gson gson = new Gson();
                try{
                    // This local resultData is separate from the field, so hot-search replies
                    // leave the paging state untouched.
                    HotSearchBean resultData = gson.fromJson(result,HotSearchBean.class);
                    if("000000".equals(resultData.getCode())){
                        setHotData(resultData.getData());
                    }
                }catch (Exception e){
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
     * Umeng page tracking uses TAG as the page name, paired with the calls in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
