/*
 * Shows one store's goods as a paged RecyclerView with pull-to-refresh, and lets the owner of that
 * store delete goods, change their sale status and open them for editing. Loading starts in
 * onViewCreated: initRefresh calls getData("refresh"), which replaces the adapter's rows with page
 * 1 and then calls onLoad to fetch the next page ahead into newList. When the scroll listener sees
 * the last row and scrolling stops, that buffered page is appended to the adapter's list and
 * onLoad fetches the following one. The isLoading flag is set before requests made through
 * initRefresh or onLoad and cleared by AnimaEnd on success or failure, and the scroll listener
 * does nothing while it is set. A successful delete or status change posts a "CellFrgUpload"
 * EventBus message, and each registered instance reloads page 1 when it receives it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.BuildGradeActivity1;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.ReleaseSpotActivity;
import com.lanrivan.activity.ReleaseSpotActivityNew;
import com.lanrivan.activity.SecurtyPayActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.bean.Result;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.ImageViewPlay;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * ValidFragment is suppressed because of the non-default constructor below. Values set through
 * that constructor live only in fields. newInstance stores them in the arguments Bundle that
 * onCreate reads back, and that Bundle is what survives when the framework recreates the fragment
 * with the no-arg constructor.
 */
@SuppressLint("ValidFragment")
public class CellFrg extends BaseFragment {
    private View view;
    private RecyclerView intercat_list;
    private MyAdapter myAdapter;
    private final String TAG = "CellFrg";
    /**
     * Selects the listing. Type 1 requests the store list with status "0" and shows the 上架 and
     * delete buttons. Any other value requests status "1", and type 0 shows only the 下架 button.
     */
    private int type;
    private String title;
    /**
     * A SpeedLayoutManager is assigned to this field, so it is a LinearLayoutManager subtype. The
     * scroll listener's cast to LinearLayoutManager relies on this.
     */
    private LinearLayoutManager manager;

    private MyOnRefreshListener refreshListenernew;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The scroll listener writes these on every scroll. isTop is true while row 0 is the first
     * visible row. isBottom is latched true when the last row becomes visible and stays true until
     * onScrollStateChanged consumes it.
     */
    private int lastVisibleItemPosition = 0;
    private boolean isTop, isBottom;

    /**
     * Holds the latest parsed reply, whether page 1 or a later page. onLoad and getData read its
     * hasNextPage and nextPage, so it describes the most recently received page.
     */
    private GoodsBean resultData;

    /**
     * After filterList, resultList points at the adapter's own list. newList holds a page fetched
     * ahead but not yet shown, and is null when no page is buffered.
     */
    private List<GoodsBean.DataBean.ListBean> resultList, newList;
    /**
     * Set from the start of a request made by initRefresh or onLoad until AnimaEnd. While it is
     * true, the scroll listener neither appends a buffered page nor starts a fetch.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;

    private FootView footView;
    /**
     * storId is the store whose goods are listed. myStore_id is read through SharedPUtils under
     * the key store_id, defaulting to an empty string. Owner buttons on each row appear only when
     * the two strings are equal.
     */
    private String storId, myStore_id;

    /**
     * The framework needs this constructor to recreate the fragment; fields then come from the
     * arguments Bundle in onCreate.
     */
    public CellFrg() {
    }

    public CellFrg(int type, String title, String storId) {
        setMyArguments(type, title, storId);
    }

    /**
     * Packs type, title and storId into the arguments Bundle under the same keys that onCreate
     * reads back.
     */
    public static CellFrg newInstance(int type, String title, String storId) {
        CellFrg cellFrg = new CellFrg();
        Bundle args = new Bundle();
        args.putString("fragment", "CellFrg");
        args.putInt("type", type);
        args.putString("title", title);
        args.putString("storId", storId);
        cellFrg.setArguments(args);
        return cellFrg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments were set, as with the three-argument constructor, the bundle is null
        // here and the fields keep the values setMyArguments stored.
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            storId = bundle.getString("storId");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }

    /**
     * Returns this so calls can be chained. It writes only the fields, not the arguments Bundle.
     */
    public Fragment setMyArguments(int type, String title, String storId) {
        this.type = type;
        this.title = title;
        this.storId = storId;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, container, false);
        // Registration happens on each view creation, but unregistration happens only in
        // onDestroy. The isRegistered check keeps a recreated view from registering the same
        // subscriber twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Lets deleteGoods report back to the row that asked for deletion. deleteGoods passes 1 only
     * after the server confirms the delete.
     */
    public interface DeleteCallBack {
        void delete(int status);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AnimaEnd dismisses this dialog once the first request either finishes or fails.
        MyUtils.ShowDialog(getActivity().getApplicationContext(), "加载中...");
        myStore_id = SharedPUtils.getString(getActivity(), "store_id", "");
        initView();
        // The first load runs 500 ms after the view exists. initRefresh uses the refresh layout
        // and adapter that initView sets up just before, so initView must come first.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        // initRefreshView replaces this manager with a SpeedLayoutManager whenever an activity is
        // attached.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        // Both branches construct the adapter the same way. Per-row differences come from
        // onBindViewHolder reading this fragment's type. Starting from a null list, the adapter
        // shows its single no-data row until getData supplies page 1.
        if (type == 0) {
            myAdapter = new MyAdapter(CellFrg.this, null, title, type);
        } else {
            myAdapter = new MyAdapter(CellFrg.this, null, title, type);
        }
        intercat_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // The null checks here and below skip the manager and the footer while the fragment
            // has no activity.
            manager = new SpeedLayoutManager(getActivity().getApplicationContext());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // The footer view is attached to the refresh layout. setloadAnima on it switches the
            // load-more animation on and off.
            footView = new FootView(getActivity().getApplicationContext(), swipeRefreshLayout);
        }
        // The listener holds the fragment only weakly and calls initRefresh on a pull gesture.
        // getRefreshListenernew exposes the same instance.
        refreshListenernew = new MyOnRefreshListener(CellFrg.this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(
                R.color.holo_green_light, R.color.holo_red_light, R.color.holo_blue_bright, R.color.holo_orange_light);

        intercat_list.addOnScrollListener(new MyOnScrollListener(CellFrg.this));
        // Returning false leaves every touch event to the RecyclerView's normal handling.
        intercat_list.setOnTouchListener((view, motionEvent) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Appends the buffered page to the end of the adapter's list in place, because getData returns
     * the live list whenever one exists. For example, 20 rows shown plus 20 buffered gives 40 rows
     * in the same list object. Any exception, such as newList being null, is only printed.
     */
    private void filterList() {
        try {
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a full reload from page 1 and shows the pull spinner. It serves the first load, a
     * pull gesture, a login result and tabClick.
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
     * Fetches the next page only when the last reply says one exists. Otherwise it just stops the
     * footer animation, which is how the end of the list is reached. Before any successful reply,
     * resultData is null and this method only stops the animation.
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
     * SwipeRefreshLayout calls this on a pull. If the fragment is no longer referenced, the
     * gesture does nothing.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<CellFrg> reference;

        public MyOnRefreshListener(CellFrg topClassFrg) {
            reference = new WeakReference<>(topClassFrg);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) reference.get().initRefresh();
        }
    }

    /**
     * Ends every request, whether it succeeded or failed. The flags drop at once so the scroll
     * listener can act again, while the spinner is hidden 500 ms later. An exception from the
     * footer or the refresh layout is printed and still lets the dialog be dismissed.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyUtils.dissDialog();
    }

    /**
     * Tracks whether the list has reached its last row. When scrolling comes to rest there, it
     * shows the buffered page and starts fetching the next one.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<CellFrg> reference;

        public MyOnScrollListener(CellFrg uuJingxuanFrg) {
            reference = new WeakReference<>(uuJingxuanFrg);
        }

        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            if (reference.get() != null) {
                // The cast holds because both managers ever set on this list are
                // LinearLayoutManagers.
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                //获取第一个可见view的位置
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                //可见的view的数量
                int visibleCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
                //所有的view
                int totalCount = layoutManager.getItemCount();

                //到达顶部
                if (firstVisibleItemPosition == 0) {
                    reference.get().isTop = true;
                } else {
                    reference.get().isTop = false;
                }

                // firstVisible plus visibleCount equals lastVisible, so this tests whether the
                // last row is visible. For example, with 10 rows and rows 6 to 9 on screen, 6 + 3
                // == 9 and 3 < 10, so isBottom is set. With only the no-data row, 0 + 0 == 0 and 0
                // < 1, so it is set as well. Nothing here resets it.
                if ((firstVisibleItemPosition + visibleCount == totalCount - 1) && (visibleCount < totalCount)) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() != null) {
                Log.i("ddd", newState + "state");
                // Acts only after scrolling has stopped at the bottom with no request in flight.
                // isBottom is cleared first so the same stop is not handled twice.
                if (reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE && !reference.get().isLoading) {
                    reference.get().footView.setloadAnima(true);
                    reference.get().isBottom = false;
                    // A page fetched ahead is shown now: it is appended in place and handed back
                    // to the adapter. newList is then cleared so the page cannot be appended
                    // again.
                    if (reference.get().newList != null && reference.get().newList.size() > 0) {
                        reference.get().filterList();
                        if (reference.get().myAdapter != null) {
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        reference.get().newList = null;

                    }
                    // Requests the page after the one just shown. Example: page 1 is shown and
                    // page 2 is buffered. Reaching the bottom appends page 2. Since resultData now
                    // holds page 2's reply, page 3 is requested if that reply says it exists; if
                    // not, only the footer animation stops.
                    reference.get().onLoad();
                }
            }
        }
    }

    /**
     * Deletes one goods entry on the server, sending the goods type and totalId as query
     * parameters of a POST. The callback fires only for the success code. A failed request is only
     * logged, and the row stays.
     */
    final void deleteGoods(String type, String totalId, DeleteCallBack callBack) {
        RequestParams requestParams = new RequestParams("http://api.shop.example/goods/goods/new/goods-del");
        requestParams.addQueryStringParameter("type", type);
        requestParams.addQueryStringParameter("totalId", totalId + "");
        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result1) {
                Log.d(TAG, "result: " + result1);
                Gson gson = new Gson();
                try {
                    Result result = gson.fromJson(result1, Result.class);
                    // "000000" means success. "888888" signs the user out and shows a toast asking
                    // them to log in again. Any other code shows the server's message. A reply
                    // that cannot be parsed is only printed.
                    if ("000000".equals(result.getCode())) {
                        callBack.delete(1);
                        // Each registered CellFrg, this one included, reloads page 1 when this
                        // message arrives.
                        EventBus.getDefault().post(new EventClick("CellFrgUpload"));
                    } else if ("888888".equals(result.getCode())) {
                        MyApp.getInstance().loginOut();
                        showToast("登录失效，请重新登录");
                    } else {
                        showToast(result.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * 上下架商品
     */
    private void changeStatus(final int position, String totalId, String type) {
        // Has the same request shape as deleteGoods, sent to the sale-status endpoint. The type
        // sent is the goods' own type string, not this fragment's type. On success the row at the
        // bound position is removed locally before the reload message rebuilds the list. An
        // expired login signs out without a toast here.
        RequestParams requestParams = new RequestParams("http://api.shop.example/goods/goods/new/update-sale");
        requestParams.addQueryStringParameter("type", type);
        requestParams.addQueryStringParameter("totalId", totalId + "");
        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result1) {
                Log.d(TAG, "result: " + result1);
                Gson gson = new Gson();
                try {
                    Result result = gson.fromJson(result1, Result.class);
                    if ("000000".equals(result.getCode())) {
                        myAdapter.removeData(position);
                        EventBus.getDefault().post(new EventClick("CellFrgUpload"));
                    } else if ("888888".equals(result.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(result.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * state "refresh" asks for page 1 and replaces the rows. state "load" asks for the last
     * reply's nextPage and buffers the result in newList for the scroll listener to append. Any
     * other string requests page 1 and buffers it.
     */
    private void getData(final String state) {
        int pages = 1;
        if ("refresh".equals(state)) {
            // A refresh drops any page buffered from the old listing, so it is not appended after
            // the new page 1.
            newList = null;
        }
        if ("load".equals(state)) {
            // Only onLoad reaches this branch, and onLoad has already checked resultData and
            // hasNextPage. Example: a page 1 reply with nextPage 2 makes this request pages = 2.
            if (resultData.getData().isHasNextPage()) {
                pages = resultData.getData().getNextPage();
            }
        }

        String url = HTTP_URL.getStorList(pages + "", "", "" + storId, "1", "sell");
        // Type 1 asks the store list for status "0". Every other type, including 0, asks for
        // status "1".
        if (type == 1) {
            url = HTTP_URL.getStorList(pages + "", "", "" + storId, "0", "sell");
        }

        RequestParams requestParams = new RequestParams(url);
        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result1) {
                Log.d(TAG, "result: " + result1);
                Gson gson = new Gson();
                try {
                    Result result = gson.fromJson(result1, Result.class);
                    // The reply is parsed twice, first as Result to read the code and then as
                    // GoodsBean to read the page. Types other than 0 and 1 parse nothing further.
                    if ("000000".equals(result.getCode())) {
                        if (type == 1) {
                            resultData = gson.fromJson(result1, GoodsBean.class);
                            // A reply with a null data section changes nothing, whether it answers
                            // a refresh or a load.
                            if (resultData.getData() != null) {
                                resultList = resultData.getData().getList();
                                if ("refresh".equals(state)) {
                                    // The parsed list becomes the adapter's list itself, so later
                                    // appends in filterList grow this same object. onLoad is
                                    // posted rather than called inline. When this callback runs on
                                    // the main thread, AnimaEnd at its end clears isLoading before
                                    // onLoad sets it again for the prefetch.
                                    myAdapter.setNewData(resultList);
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    intercat_list.post(() -> onLoad());
                                } else {
                                    // A loaded page waits here until the user reaches the bottom;
                                    // it is not shown immediately.
                                    newList = resultData.getData().getList();
                                }
                            } else if ("refresh".equals(state)) {

                            }
                        } else if (type == 0) {
                            resultData = gson.fromJson(result1, GoodsBean.class);
                            if (resultData.getData() != null) {
                                resultList = resultData.getData().getList();
                                if ("refresh".equals(state)) {
                                    // Same as the type 1 branch: page 1 replaces the rows and the
                                    // next page is fetched ahead.
                                    myAdapter.setNewData(resultList);
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    intercat_list.post(() -> onLoad());
                                } else {
                                    newList = resultData.getData().getList();
                                }
                            } else if ("refresh".equals(state)) {

                            }
                        }
                    } else if ("888888".equals(result.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(result.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after an error code and after a parse exception alike. Every
                // reply therefore resets the flags, the spinner and the dialog.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                // A network failure also resets the flags, spinner and dialog, and leaves the rows
                // as they were.
                AnimaEnd();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the login request reloads the list, whatever resultCode says.
        if (requestCode == Contants.RESULT_LOGIN) {
            initRefresh();
        }
    }

    /**
     * Holds the shown rows and builds each row's views and actions. It reaches the fragment
     * through a weak reference and binds nothing once the fragment is gone. When the list is
     * empty, it shows one no-data row.
     */
    class MyAdapter extends RecyclerView.Adapter {
        List<GoodsBean.DataBean.ListBean> moreList;
        private String mTitle;
        private int mType;
        WeakReference<CellFrg> reference;
        private OnItemClickListener mOnItemClickListener;

        public MyAdapter(CellFrg fragment, List<GoodsBean.DataBean.ListBean> list, String title, int type) {
            // A null list becomes an empty one, here and in setNewData. moreList is therefore
            // never null, which getData and filterList rely on.
            this.moreList = list == null ? new ArrayList<>() : list;
            mTitle = title;
            reference = new WeakReference<>(fragment);
            mType = type;
        }

        public void setNewData(List<GoodsBean.DataBean.ListBean> list) {
            this.moreList = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ViewHolder holder = null;
            // View type -1 marks the no-data row; every other type is the position of a real row.
            if (viewType == -1) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false);
                holder = new ViewHolder(view, viewType);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mycell, viewGroup, false);
                holder = new ViewHolder(view, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
            // Once the fragment has been collected, nothing is bound and the row keeps its views
            // as inflated.
            if (reference.get() == null) {
                return;
            }
            final ViewHolder holder = (ViewHolder) viewHolder;
            int viewType = getItemViewType(i);
            // The no-data row gets no binding, because its holder has no looked-up views.
            if (viewType != -1 && moreList != null && moreList.size() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cell_img.getLayoutParams();
                // The thumbnail is a square one third of the screen width, and the content block
                // gets the same height. For example, a 1080-pixel-wide screen gives a 360 by 360
                // image and a content block 360 pixels high.
                params.width = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                params.height = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                holder.cell_img.setLayoutParams(params);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.content_lay.getLayoutParams();
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params1.height = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                holder.content_lay.setLayoutParams(params1);

                // i is the position this holder was bound at. The click handlers below capture
                // both i and cellBean.
                final GoodsBean.DataBean.ListBean cellBean = moreList.get(i);
                if (cellBean != null) {
                    if (cellBean.getAttachmentBeans() != null && cellBean.getAttachmentBeans().size() > 0) {
                        try {
                            //1图片  2视频
                            String imgPath = cellBean.getAttachmentBeans().get(0).getMinfilePath();
                            // The small file path is preferred, and a null or empty one falls back
                            // to the full path. A null full path throws in toLowerCase; the catch
                            // below handles it, and the image load is skipped.
                            if (imgPath == null || "".equals(imgPath)) {
                                imgPath = cellBean.getAttachmentBeans().get(0).getFilePath();
                            }
                            // Matching ignores case, so a path ending in ".MP4" counts as video.
                            // Only these two extensions select type 2.
                            if (imgPath.toLowerCase().endsWith(".mp4") || imgPath.toLowerCase().endsWith(".ts")) {
                                holder.cell_img.setType(2);
                            } else {
                                holder.cell_img.setType(1);
                            }
                            GlideApp
                                    .with(reference.get().getActivity().getApplicationContext()).load(imgPath)
                                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.loadimg)
                                    .error(R.drawable.loadimg)
                                    .into(holder.cell_img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The deposit badge is hidden for type "2" goods and whenever the deposit is
                    // null, empty or "0". Otherwise it shows the deposit string unchanged.
                    if ("2".equals(cellBean.getType())) {
                        holder.baozhangjin.setVisibility(View.GONE);
                    } else {
                        if (cellBean.getDeposit() == null || "".equals(cellBean.getDeposit()) || "0".equals(cellBean.getDeposit())) {
                            holder.baozhangjin.setVisibility(View.GONE);
                        } else {
                            holder.baozhangjin.setVisibility(View.VISIBLE);
                            holder.baozhangjin.setText(cellBean.getDeposit());
                        }
                    }
                    holder.cell_name.setText(cellBean.getTitle());
                    // Each spec value is followed by a space, so values A and B give "A B ". The
                    // spec line is hidden when there are no specs.
                    StringBuffer sb1 = new StringBuffer();
                    if (cellBean.getGoodsSpecBeanList() != null && cellBean.getGoodsSpecBeanList().size() > 0) {
                        for (int j = 0; j < cellBean.getGoodsSpecBeanList().size(); j++) {
                            sb1.append(cellBean.getGoodsSpecBeanList().get(j).getValue() + " ");
                        }
                        holder.cell_cul_type1.setVisibility(View.VISIBLE);
                    } else {
                        holder.cell_cul_type1.setVisibility(View.GONE);
                    }

                    holder.cell_cul_type1.setText(sb1);
                    holder.cell_price.setText("￥" + cellBean.getPrice());
                    holder.cell_unit.setText(cellBean.getUnit() == null ? "" : cellBean.getUnit());
                    holder.cell_price_type.setText(cellBean.getBargain());
                    holder.cell_num.setText(cellBean.getStock() + "");
                    holder.cell_num_on.setText(cellBean.getTrandVolume() + "");
                    holder.unit2.setText(cellBean.getUnit() == null ? "" : cellBean.getUnit());

                    // The buttons follow the fragment's type. Type 0 shows only 下架. Any other type
                    // shows 上架 and delete, and adds modify unless the goods type is "1".
                    if (reference.get().type == 0) {
                        holder.putaway.setText("下架");
                        holder.delete.setVisibility(View.GONE);
                        holder.modify.setVisibility(View.GONE);
                    } else {
                        holder.putaway.setText("上架");
                        holder.delete.setVisibility(View.VISIBLE);
                        if ("1".equals(cellBean.getType())) {
                            holder.modify.setVisibility(View.GONE);
                        } else {
                            holder.modify.setVisibility(View.VISIBLE);
                        }
                    }

                    // Rows in another store's listing lose all three owner buttons, overriding the
                    // choice above. A null storId never matches.
                    if (!myStore_id.equals(storId)) {
                        holder.putaway.setVisibility(View.GONE);
                        holder.modify.setVisibility(View.GONE);
                        holder.delete.setVisibility(View.GONE);
                    }

                    // Fast repeated taps are ignored. A delete first needs confirmation through
                    // showDiaPop, and the row is removed locally only after the server confirms.
                    holder.delete.setOnClickListener(view -> {
                        if (ClickUtils.isFastDoubleClick(view)) {

                        } else {
                            showDiaPop("删除该商品", "", new PopDiaCallBack() {
                                @Override
                                public void callBack() {
                                    reference.get().deleteGoods(cellBean.getType(), cellBean.getTotalId(), new DeleteCallBack() {
                                        @Override
                                        public void delete(int status) {
                                            if (status == 1) {
                                                // Removes the row by the position captured at bind
                                                // time, then rebinds every row.
                                                moreList.remove(i);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });

                    holder.putaway.setOnClickListener(view -> {
                        // isCanClick guards the tap. No confirmation is shown: the sale-status
                        // request is sent right away.
                        if (isCanClick(view)) {
                            reference.get().changeStatus(i, cellBean.getTotalId(), cellBean.getType());
                        }
                    });
                    holder.modify.setOnClickListener(view -> {
                        if (ClickUtils.isFastDoubleClick(view)) {

                        } else {
                            // Type "2" goods open ReleaseSpotActivityNew and all others open
                            // ReleaseSpotActivity; both receive the totalId as "id". The hosting
                            // activity is finished afterwards, so going back does not return to
                            // this list.
                            if ("2".equals(cellBean.getType())) {
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseSpotActivityNew.class);
                                intent.putExtra("id", cellBean.getTotalId() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                                reference.get().getActivity().finish();
                            } else {
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseSpotActivity.class);
                                intent.putExtra("id", cellBean.getTotalId() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                                reference.get().getActivity().finish();
                            }
                        }
                    });
                    holder.itemView.setOnClickListener(view -> {
                        Intent intent = null;
                        if (ClickUtils.isFastDoubleClick(view)) {

                        } else {
                            // Tapping a row opens GoodsDetailActivity for type "2" and
                            // TradeActivity otherwise. Each receives the totalId and the goods
                            // type as strings.
                            if ("2".equals(cellBean.getType())) {
                                intent = new Intent(reference.get().getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                intent.putExtra("id", cellBean.getTotalId() + "");
                                intent.putExtra("type", cellBean.getType() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            } else {
                                intent = new Intent(reference.get().getActivity().getApplicationContext(), TradeActivity.class);
                                intent.putExtra("id", cellBean.getTotalId() + "");
                                intent.putExtra("type", cellBean.getType() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            }
                        }
                    });
                    holder.buy_look.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The action is chosen by the button's current label. 缴纳保证金 opens
                            // SecurtyPayActivity with futuresGoodsId, and 进行分级 opens
                            // BuildGradeActivity1 with the goods type. Any other label does
                            // nothing.
                            if ("缴纳保证金".equals(holder.buy_look.getText().toString())) {
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), SecurtyPayActivity.class);
                                intent.putExtra("goods_id", cellBean.getFuturesGoodsId() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            } else if ("进行分级".equals(holder.buy_look.getText().toString())) {
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), BuildGradeActivity1.class);
                                intent.putExtra("type", cellBean.getType() + "");
                                reference.get().getActivity().startActivity(intent);
                            }
                        }
                    });

                    // Type "1" goods show the deposit-payment button only when no deposit is
                    // recorded, and type "2" hides it. Type "3" and any other type leave the
                    // button as the layout or an earlier bind set it.
                    if ("1".equals(cellBean.getType())) {
                        if (cellBean.getDeposit() != null && !"".equals(cellBean.getDeposit()) && !"0".equals(cellBean.getDeposit())) {
                            holder.buy_look.setVisibility(View.GONE);
                        } else {
                            holder.buy_look.setText("缴纳保证金");
                            holder.buy_look.setVisibility(View.VISIBLE);
                        }
                    } else if ("2".equals(cellBean.getType())) {
                        holder.buy_look.setVisibility(View.GONE);
                    } else if ("3".equals(cellBean.getType())) {
                    }
                }
            }
        }


        /**
         * Runs after the server confirms a sale-status change. Both notifications are sent, so
         * every row rebinds at its new position.
         */
        public void removeData(int position) {
            moreList.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Both types count rows the same way: the number of goods, or 1 for the no-data row
            // when the list is empty.
            if (mType == 0) {
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                } else {
                    return 1;
                }
            } else {
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                } else {
                    return 1;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (moreList != null && moreList.size() > 0) {
                // Each real row uses its position as its view type. A holder is therefore reused
                // only for the same position, and onCreateViewHolder runs for each new position.
                // -1 is reserved for the no-data row.
                return position;
            } else {
                return -1;
            }
        }

        /**
         * Returns the live list rather than a copy, which is what lets filterList append to the
         * shown rows in place.
         */
        public List<GoodsBean.DataBean.ListBean> getData() {
            return moreList == null ? new ArrayList<>() : moreList;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds one row's views. For the no-data type nothing is looked up and every field stays null,
     * which is why binding skips that type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageViewPlay cell_img;
        private LinearLayout cell_lay;
        private RelativeLayout content_lay;
        private TextView cell_name, cell_cul_type1, cell_price, cell_price_type, cell_num;
        private TextView cell_num_on, unit2, buy_look, baozhangjin, cell_unit;
        private TextView putaway, modify, delete;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType != -1) {
                cell_img = itemView.findViewById(R.id.cell_img);
                cell_lay = itemView.findViewById(R.id.cell_lay);
                content_lay = itemView.findViewById(R.id.content_lay);
                cell_name = itemView.findViewById(R.id.cell_name);
                cell_cul_type1 = itemView.findViewById(R.id.cell_cul_type1);
                cell_price = itemView.findViewById(R.id.cell_price);
                cell_unit = itemView.findViewById(R.id.unit);
                unit2 = itemView.findViewById(R.id.unit2);
                cell_price_type = itemView.findViewById(R.id.cell_price_type);
                cell_num = itemView.findViewById(R.id.cell_num);
                cell_num_on = itemView.findViewById(R.id.cell_num_on);
                baozhangjin = itemView.findViewById(R.id.baozhangjin);
                delete = itemView.findViewById(R.id.delete);
                putaway = itemView.findViewById(R.id.putaway);
                modify = itemView.findViewById(R.id.modify);
                buy_look = itemView.findViewById(R.id.buy_look);
            }
        }
    }

    /**
     * Delivered on the main thread. A "CellFrgUpload" message reloads page 1 and drops any
     * buffered page, but shows no spinner and leaves isLoading unset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClick event) {
        if (event.getmMsg() != null) {
            if ("CellFrgUpload".equals(event.getmMsg())) {
                getData("refresh");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than when the view goes away keeps this subscription
        // alive while only the view is torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page tracking under TAG; onPause ends it.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Lets the host force the same full reload that a pull gesture triggers.
     */
    public void tabClick() {
        initRefresh();
    }
}
