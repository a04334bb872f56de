/*
 * Shows one store's goods in a RecyclerView with pull-to-refresh and paging when the user scrolls
 * to the bottom, fetching each page over HTTP and parsing it with Gson into GoodsBean. After the
 * view is created, a loading dialog appears and initRefresh runs 500 ms later, calling
 * getData("refresh") for page 1. Scrolling to the bottom calls onLoad, which calls getData("load")
 * with the next page taken from resultData. The fields resultData, resultList and newList,
 * together with the isLoading/isRefresh flags, are shared by these calls, and AnimaEnd resets the
 * flags and stops the animations after each response. Delete and status changes post requests and,
 * on success, broadcast "CellFrgUpload" on EventBus, which this fragment receives and answers with
 * a page-1 reload.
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
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.BuildGradeActivity1;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.ReleaseAgriculturaActivity;
import com.lanrivan.activity.SecurtyPayActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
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
 * The lint suppression covers the three-argument constructor. newInstance is the factory that
 * stores its values in the arguments Bundle, which onCreate reads back when the fragment is
 * recreated.
 */
@SuppressLint("ValidFragment")
public class RawFrg extends BaseFragment {

    private static final String TAG = "RawFrg";
    /**
     * Assigned in initRefreshView from the inflated layout, so it is null until onViewCreated has
     * run. Callers of initRefresh and AnimaEnd check it before use.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    private MyAdapter myAdapter;

    private View view;
    private LinearLayoutManager manager;
    /**
     * Tab selector read from the arguments. getData sends "0" as the fourth getStorList argument
     * for tab 1 and "1" otherwise. The adapter shows "下架" on tab 0 and "上架" on the other tabs.
     */
    private int type;
    private String title;
    /**
     * storId is the store whose goods are listed. myStore_id is the user's own store id from
     * SharedPreferences, defaulting to "". The adapter compares the two to decide whether the edit
     * buttons appear.
     */
    private String storId, myStore_id;
    /**
     * 下拉刷新监听
     */
    private MyOnRefreshListener refreshListenernew;
    private int lastVisibleItemPosition = 0;// 最后一个可见item的位置
    private RecyclerView intercat_list;
    /**
     * Set to true when a request starts and back to false in AnimaEnd. While it is true, reaching
     * the bottom does not start another load.
     */
    private boolean isLoading = false;
    /**
     * onScrolled sets isBottom but never clears it; only the start of a load in
     * onScrollStateChanged resets it. isTop is true while the first visible item is index 0.
     */
    private boolean isBottom, isTop;
    public boolean isRefresh = false;
    private boolean mIsRefreshing;
    private FootView footView;
    /**
     * Holds a page received by a "load" request until it is appended to the adapter's list, and is
     * set back to null after the merge.
     */
    private List<GoodsBean.DataBean.ListBean> newList;
    /**
     * Holds the most recently parsed page. After filterList runs, it refers to the adapter's own
     * list with the new page appended.
     */
    private List<GoodsBean.DataBean.ListBean> resultList;
    /**
     * Holds the last successfully parsed response. onLoad and getData("load") read hasNextPage and
     * nextPage from it, so it stays null until the first page-1 response arrives.
     */
    private GoodsBean resultData;

    /**
     * Used when the framework recreates the fragment. Its fields are then filled from the
     * arguments in onCreate.
     */
    public RawFrg() {
    }

    /**
     * Packs type, title and storId into the arguments Bundle so that they survive recreation,
     * unlike values passed to the three-argument constructor.
     */
    public static RawFrg newInstance(int type, String string, String storId) {
        RawFrg fragment = new RawFrg();
        Bundle args = new Bundle();
        args.putString("fragment", "RawFrg");
        args.putInt("type", type);
        args.putString("title", string);
        args.putString("storId", storId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When arguments exist, they overwrite any values set through setMyArguments. A missing
        // "type" key reads as 0, which selects the tab-0 behaviour.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            storId = bundle.getString("storId");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }

    /**
     * Sets the fields directly without an arguments Bundle, so a fragment built this way keeps its
     * values only for as long as this instance lives.
     */
    public RawFrg(int type, String string, String storId) {
        setMyArguments(type, string, storId);
    }

    /**
     * Returns this so that the call can be chained after construction.
     */
    public Fragment setMyArguments(int type, String string, String storId) {
        this.type = type;
        this.title = string;
        this.storId = storId;

        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, container, false);
        // The isRegistered check matters because onCreateView can run again on the same instance
        // when its view is rebuilt, and EventBus throws if an object is registered twice.
        // Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This dialog stays up until AnimaEnd dismisses it after the first response, whether that
        // response succeeded or failed.
        MyUtils.ShowDialog(getActivity(), "加载中...");
        myStore_id = SharedPUtils.getString(getActivity(),"store_id","");
        initView();
        // The first page-1 request is posted on the view 500 ms later, so it runs on the main
        // thread after initView has created the adapter and the refresh layout.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    /**
     * The adapter starts with a null list, so getItemCount is 0 until the first setNewData call.
     * initRefreshView then replaces the plain layout manager set here.
     */
    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        if (type == 0) {
            myAdapter = new MyAdapter(this, null, title, type);
        } else {
            myAdapter = new MyAdapter(this, null, title, type);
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
            // SpeedLayoutManager is assigned to a LinearLayoutManager field, so the cast in
            // MyOnScrollListener.onScrolled holds for it.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // The footer's loading animation is switched on when a bottom load begins and off in
            // onLoad or AnimaEnd.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOnScrollListener());
        // The touch listener returns false, so touch events still reach the RecyclerView's own
        // scrolling and the refresh gesture.
        intercat_list.setOnTouchListener((view, motionEvent) -> {
            return false;
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Appends newList to the list the adapter currently holds, because getData returns that list
     * itself rather than a copy. For example, 10 shown items plus a 10-item page leave resultList
     * and the adapter sharing one list of 20. Any exception thrown during the merge is printed and
     * swallowed.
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

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            //第一个可见item的索引
            int lastItemPosition = manager.findFirstVisibleItemPosition();
            //最后一个可见item的索引
            lastVisibleItemPosition = manager
                    .findLastVisibleItemPosition();
            // visibleItemCount is one less than the number of visible rows, because it is last
            // minus first.
            int visibleItemCount = lastVisibleItemPosition - lastItemPosition;
            int totalItemCount = manager.getItemCount();
            if (lastItemPosition == 0) {
                isTop = true;
            } else {
                isTop = false;
            }
            // 判断是否滚动到底部
            if (lastItemPosition + visibleItemCount == totalItemCount - 1
                    && visibleItemCount < totalItemCount) {
                isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("ddd", newState + "state");
            // A load begins only when scrolling has stopped, the bottom was reached and no request
            // is in flight.
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 上拉
                if (!isLoading) {
                    // The footer animation starts here. onLoad turns it off again right away when
                    // there is no next page.
                    footView.setloadAnima(true);
                    isBottom = false;
                    // A page still left in newList is merged in here. After that onLoad asks for
                    // the following page.
                    if (newList != null && newList.size() > 0) {
                        filterList();
                        if (myAdapter != null) {
                            myAdapter.setNewData(resultList);
                            myAdapter.notifyDataSetChanged();
                            intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        newList = null;
                    }
                    onLoad();
                }
            }

        }
    }

    /**
     * Public and returned by getRefreshListenernew, so code holding the fragment can trigger the
     * same page-1 reload as a pull gesture.
     */
    public class MyOnRefreshListener implements
            SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            initRefresh();
        }

    }

    /**
     * Always reloads page 1. It is reached from view setup, a pull gesture, the "CellFrgUpload"
     * event and tabClick.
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
     * 加载回调
     */
    public void onLoad() {
        // A next page is requested only after a successful parse whose data reports hasNextPage.
        // Before the first response, or on the last page, this only stops the footer animation.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * The flags are cleared immediately so that the next scroll to the bottom can load, while the
     * refresh spinner is hidden 500 ms later. If footView or the layout throws, the exception is
     * printed and the dialog is still dismissed.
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
        MyUtils.dissDialog();
    }

    /**
     * 商品删除
     *
     * @param type
     * @param totalID
     * @param deleteBack
     */
    final void deleteGoods(String type, String totalID, final DeleteCallBack deleteBack) {
        String url = "http://www.shop.example/goods/goods/new/goods-del";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("type", type);
        // String concatenation turns a null totalID into the text "null" rather than throwing.
        params.addQueryStringParameter("totalId", totalID + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result data = gson.fromJson(result, Result.class);
                    if ("000000".equals(data.getCode())) {
                        deleteBack.delete(1);
						EventBus.getDefault().post(new EventClick("CellFrgUpload"));
                    } else if ("888888".equals(data.getCode())) {
                        MyApp.getInstance().loginOut();
                        showToast("登录失效，请重新登录");
                    } else {
                        showToast(data.getMsg() + "");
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
     * In the code shown, this is called only with 1, and only after a "000000" response.
     */
    public interface DeleteCallBack {
        void delete(int code);
    }


    /**
     * 商品更改上架下架状态
     */
    private void changeStatus(int index, String totalID) {
        String url = "http://www.shop.example/goods/goods/new/update-sale";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("type", "3");
        params.addQueryStringParameter("totalId", totalID + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result data = gson.fromJson(result, Result.class);
                    if ("000000".equals(data.getCode())) {
                        myAdapter.removeData(index);
						EventBus.getDefault().post(new EventClick("CellFrgUpload"));
                    } else if ("888888".equals(data.getCode())) {
                        MyApp.getInstance().loginOut();
                        showToast("登录失效，请重新登录");
                    } else {
                        showToast(data.getMsg() + "");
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

    private void getData(final String type) {
        // A refresh always asks for page 1. A load uses getNextPage when hasNextPage is set, so a
        // response reporting next page 3 sends "3". A "load" call needs resultData to be non-null,
        // which onLoad checks before calling.
        int page = 1;
        if ("load".equals(type)) {
            if (resultData.getData().isHasNextPage()) {
                page = resultData.getData().getNextPage();
            }
        }
        String url = HTTP_URL.getStorList("" + page, "", "" + storId, "1", "sell&type=3");
        if (this.type == 1) {
            url = HTTP_URL.getStorList("" + page, "", "" + storId, "0", "sell&type=3");
        }
        HttpUtils.getHttpRequest(new RequestParams(url), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The body is parsed twice: first into Result to read the status code, then
                    // into GoodsBean for the page. Tab values other than 0 and 1 parse no page at
                    // all.
                    Result data = gson.fromJson(result, Result.class);
                    if ("000000".equals(data.getCode())) {
                        if (RawFrg.this.type == 1) {
                            resultData = gson.fromJson(result, GoodsBean.class);
                            if (resultData.getData() != null) {
                                resultList = resultData.getData().getList();
                                // Here the type parameter shadows the field, so it is the
                                // "refresh"/"load" mode, while RawFrg.this.type is the tab. A
                                // refresh replaces the adapter list. A load stores the page in
                                // newList, which is merged in as soon as it arrives.
                                if ("refresh".equals(type)) {
                                    myAdapter.setNewData(resultList);
                                } else {
                                    newList = resultData.getData().getList();
                                }
                            }
                        } else if (RawFrg.this.type == 0) {
                            resultData = gson.fromJson(result, GoodsBean.class);
                            if (resultData.getData() != null) {
                                resultList = resultData.getData().getList();
                                if ("refresh".equals(type)) {
                                    myAdapter.setNewData(resultList);
                                } else {
                                    newList = resultData.getData().getList();
                                }
                            }
                        }
                        // A loaded page is merged at once, so the pending-newList branch in
                        // onScrollStateChanged usually finds null. For example, page 2 with 10
                        // items grows a 10-item list to 20.
                        if (newList != null && newList.size() > 0) {
                            filterList();
                            myAdapter.setNewData(resultList);
                            newList = null;
                        }
                    } else if ("888888".equals(data.getCode())) {
                        // Unlike deleteGoods and changeStatus, an expired login here logs out
                        // without a toast.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(data.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every successful HTTP response, whatever its code or parse result, so
                // the loading state can never stay stuck after a reply.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                AnimaEnd();
                intercat_list.requestLayout();
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so initRefresh can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClick eventClick) {
        if (null != eventClick.getmMsg()) {
            if ("CellFrgUpload".equals(eventClick.getmMsg())) {
                initRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the fragment keeps receiving events
        // while its view is destroyed but the fragment itself still exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause, so each start has a
        // matching end.
        MobclickAgent.onPageStart("RawFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RawFrg");
    }


    /**
     * 用来对外提供调用的
     */
    public void tabClick() {
        // Lets a host reload page 1 in the same way as a pull gesture.
        initRefresh();
    }


    /**
     * 原辅材料适配器
     */
    class MyAdapter extends RecyclerView.Adapter {
        /**
         * The empty list set here is replaced by the constructor argument, which initView passes
         * as null.
         */
        List<GoodsBean.DataBean.ListBean> moreList = new ArrayList<>();
        private String mTitle;
        private int mType;
        private OnItemClickListener mOnItemClickListener;
        WeakReference<RawFrg> reference;

        public MyAdapter(RawFrg rawFrg, List<GoodsBean.DataBean.ListBean> moreList, String mTitle, int mType) {
            this.moreList = moreList;
            this.mTitle = mTitle;
            this.mType = mType;
            // onBindViewHolder returns at once if this reference has been cleared. The buttons
            // still use the outer fragment's fields directly.
            reference = new WeakReference<>(rawFrg);
        }

        /**
         * Keeps the given list itself rather than a copy, so later additions to that list, as in
         * filterList, change what the adapter shows.
         */
        public void setNewData(List<GoodsBean.DataBean.ListBean> moreList) {
            this.moreList = moreList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // 进行View的实例化
            ViewHolder viewHolder = null;
            // -1 selects the no-data layout, and any other view type selects the goods row layout.
            if (viewType == -1) {
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_nodata, parent, false), viewType);
            } else {
                viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_my_cell, parent, false), viewType);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vHolder, int position) {
            if (reference.get() == null) return;
            ViewHolder holder = (ViewHolder) vHolder;
            if (getItemViewType(position) != -1) {
                // The image is a square one third of the screen width, and the text block takes
                // the rest minus 10 dp. On a 1080 px screen, the image is 360×360 and the text
                // block is 720 px minus 10 dp in pixels.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cell_img.getLayoutParams();
                params.width = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                params.height = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                holder.cell_img.setLayoutParams(params);

                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) holder.cell_lay.getLayoutParams();
                llParams.width = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) - MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3 - MyUtils.dp2px(reference.get().getActivity().getApplicationContext(),10f);
                llParams.height = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                holder.cell_lay.setLayoutParams(llParams);

                GoodsBean.DataBean.ListBean bean = moreList.get(position);
                if (bean != null) {
                    if (bean != null) {
                        if (bean.getAttachmentBeans() != null && bean.getAttachmentBeans().size() > 0) {
                            try {
                                // Uses the first attachment's small-file path and falls back to
                                // the full path when that one is null or empty. A path ending in
                                // .mp4 or .ts, in any case, gets type 2, and all others get type
                                // 1. A null path throws inside the try block, and the image is
                                // then left unloaded.
                                String fileLink = bean.getAttachmentBeans().get(0).getMinfilePath();
                                if (fileLink == null || "".equals(fileLink)) {
                                    fileLink = bean.getAttachmentBeans().get(0).getFilePath();
                                }
                                if (fileLink.toLowerCase().endsWith(".mp4") || fileLink.toLowerCase().endsWith(".ts")) {
                                    holder.cell_img.setType(2);
                                } else {
                                    holder.cell_img.setType(1);
                                }
                                GlideApp.with(reference.get().getActivity().getApplicationContext()).load(fileLink)
                                        .centerCrop()
                                        // 设置缓冲策略
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.loadimg)
                                        .error(R.drawable.loadimg)
                                        .into(holder.cell_img);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The label badge drawn before the title is red, or gold for type "2".
                        int bgId = R.drawable.shape_rect_sold_red;
                        if ("2".equals(bean.getType())) {
                            // 原料
                            bgId = R.drawable.shape_rect_sold_gold;
                        }
                        holder.cell_name.setText(MyUtils.appSpan(bean.getTitle(),
                                MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(),
                                        bean.getLabel() + "", bgId, R.color.white)));
                        // Joins every spec value with a trailing space. The spec row is hidden
                        // when the item has no specs.
                        StringBuffer buffer = new StringBuffer();
                        if (bean.getGoodsSpecBeanList() != null && bean.getGoodsSpecBeanList().size() > 0) {
                            for (int i = 0; i < bean.getGoodsSpecBeanList().size(); i++) {
                                buffer.append(bean.getGoodsSpecBeanList().get(i).getValue() + " ");
                            }
                            holder.cell_cul_type1.setVisibility(View.VISIBLE);
                        }else {
                            holder.cell_cul_type1.setVisibility(View.GONE);
                        }
                        holder.cell_cul_type1.setText(buffer);
                        holder.cell_price.setText("￥" + bean.getPrice());
                        holder.cell_num.setText("" + bean.getStock());
                        holder.unit.setText("" + bean.getUnit());
                        // Viewing another user's store hides the status and modify buttons,
                        // whatever the tab.
                        if (!myStore_id.equals(reference.get().storId)) {
                            holder.putaway.setVisibility(View.GONE);
                            holder.modify.setVisibility(View.GONE);
                        }

                        // Tab 0 shows the "下架" action with no delete or modify. Other tabs show
                        // "上架", and delete and modify (non-"1" types) only for the user's own store.
                        if (reference.get().type == 0) {
                            holder.putaway.setText("下架");
                            holder.delete.setVisibility(View.GONE);
                            holder.modify.setVisibility(View.GONE);
                        } else {
                            holder.putaway.setText("上架");
                            holder.delete.setVisibility(myStore_id.equals(reference.get().storId) ? View.VISIBLE : View.GONE);
                            if ("1".equals(bean.getType())) {
                                //产品
                                holder.modify.setVisibility(View.GONE);
                            } else {
                                // 原料
                                holder.modify.setVisibility(myStore_id.equals(reference.get().storId) ? View.VISIBLE : View.GONE);
                            }
                        }
                        // A confirmation dialog guards the delete. On success, the row at the
                        // position captured at bind time is removed if it still exists, and the
                        // broadcast from deleteGoods then reloads page 1.
                        holder.delete.setOnClickListener(v -> {
                            if (ClickUtils.isFastDoubleClick(v)) {
                                return;
                            }
                            RawFrg.this.showDiaPop("删除该商品", "", new PopDiaCallBack() {
                                @Override
                                public void callBack() {
                                    reference.get().deleteGoods(bean.getType(), bean.getTotalId(), new DeleteCallBack() {
                                        @Override
                                        public void delete(int code) {
                                            if (code == 1) {
                                                if (moreList != null &&
                                                        moreList.size() > position) {
                                                    moreList.remove(position);
                                                }
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });
                        });
                        holder.putaway.setOnClickListener(v -> {
                            if (ClickUtils.isFastDoubleClick(v)) {
                                return;
                            }
                            // Passes the position captured at bind time, and changeStatus removes
                            // that row once the server accepts the change.
                            reference.get().changeStatus(position, bean.getTotalId());
                        });
                        holder.modify.setOnClickListener(v -> {
                            if (ClickUtils.isFastDoubleClick(v)) {
                                return;
                            }
                            // Opens the editor with the item's totalId and finishes the host
                            // activity, so returning does not land on this list.
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseAgriculturaActivity.class);
                            intent.putExtra("id", "" + bean.getTotalId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            reference.get().startActivity(intent);
                            reference.get().getActivity().finish();
                        });
                        holder.itemView.setOnClickListener(v -> {
                            if (ClickUtils.isFastDoubleClick(v)) {
                                return;
                            }
                            // Type "2" items open GoodsDetailActivity and all other types open
                            // TradeActivity, both with the item's id and type passed as strings.
                            if ("2".equals(bean.getType())) {
                                // 原料
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                intent.putExtra("id", "" + bean.getTotalId());
                                intent.putExtra("type", "" + bean.getType());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            } else {
                                // 产品
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), TradeActivity.class);
                                intent.putExtra("id", "" + bean.getTotalId());
                                intent.putExtra("type", "" + bean.getType());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            }

                        });

                        if ("1".equals(bean.getType())) {
                            // 产品
                            if ("0".equals(bean.getDeposit()) && "sell".equals(bean.getNeedType())) {
                                // 未缴纳保证金显示缴纳选项按钮
                                holder.buy_look.setText("缴纳保证金");
                                holder.buy_look.setVisibility(View.VISIBLE);
                                holder.buy_look.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent goSecurtyPay = new Intent(reference.get().getActivity().getApplicationContext(), SecurtyPayActivity.class);
                                        goSecurtyPay.putExtra("goods_id", "" + bean.getTotalId());
                                        goSecurtyPay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().startActivity(goSecurtyPay);
                                    }
                                });
                            } else {
                                // 隐藏缴纳保证金
                                holder.buy_look.setVisibility(View.GONE);
                            }
                        } else if ("2".equals(bean.getType())) {
                            // 原料
                            if ("0".equals(bean.getGrading())) {
                                // 未分级时设置分级按钮（保持隐藏）
                                holder.buy_look.setText("进行分级");
                                holder.buy_look.setVisibility(View.GONE);
                                holder.buy_look.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), BuildGradeActivity1.class);
                                        reference.get().startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

        /**
         * An index outside the list is skipped without throwing, but the change notifications are
         * still sent.
         */
        public void removeData(int position) {
            if (moreList != null && moreList.size() > position) {
                moreList.remove(position);
            }
            notifyItemRemoved(position);//删除动画
            notifyDataSetChanged();
        }

        /**
         * Returns the adapter's live list when one is set, and a new empty list otherwise.
         * filterList relies on appending to this live list.
         */
        public List<GoodsBean.DataBean.ListBean> getData() {
            List<GoodsBean.DataBean.ListBean> dataList = new ArrayList<>();
            if (moreList != null) {
                dataList = moreList;
            }
            return dataList;
        }

        @Override
        public int getItemCount() {
            // Both branches return the list size, and a null or empty list counts as 0 rows.
            if (mType == 0) {
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                }
            } else {
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                }
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position. -1 is returned only for an empty list, which also has 0 rows.
            if (moreList != null && moreList.size() > 0) {
                return position;
            }
            return -1;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView delete, cell_name, cell_cul_type1, cell_price, cell_num, unit, putaway, buy_look, modify;
        private ImageViewPlay cell_img;
        private LinearLayout cell_lay, cell_plan_lay;

        public ViewHolder(View v, int viewType) {
            super(v);
            // For the no-data layout (view type -1), every field stays null, because that layout
            // is never looked up for row views.
            if(viewType!=-1){
                cell_img = v.findViewById(R.id.cell_img);
                cell_lay = v.findViewById(R.id.cell_lay);
                cell_plan_lay = v.findViewById(R.id.cell_plan_lay);
                cell_name = v.findViewById(R.id.cell_name);
                cell_cul_type1 = v.findViewById(R.id.cell_cul_type1);
                cell_price = v.findViewById(R.id.cell_price);
                cell_num = v.findViewById(R.id.cell_num);
                unit = v.findViewById(R.id.unit);

                delete = v.findViewById(R.id.delete);
                putaway = v.findViewById(R.id.putaway);
                modify = v.findViewById(R.id.modify);
                buy_look = v.findViewById(R.id.buy_look);
            }

        }
    }

    /**
     * 点击监听器
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked position. initView registers an implementation with an empty body.
         */
        void onItemClick(int position);
    }
}
