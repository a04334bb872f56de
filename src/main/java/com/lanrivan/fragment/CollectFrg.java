/*
 * Shows the user's collected goods as a paged, swipe-to-delete list loaded from the server: type 1
 * asks for "buy" entries and any other type for "sell". Loading starts 500 ms after the view
 * exists and goes through getData("refresh"). A successful refresh fills the adapter and posts
 * onLoad, which prefetches the next page into newList without showing it. When the user stops
 * scrolling at the bottom, the scroll listener appends that held page to the adapter's list and
 * calls onLoad for the page after it. resultData (the last parsed reply) drives paging, and
 * isLoading keeps a second load from starting while one is running.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.CollectBean;
import com.lanrivan.bean.Result;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SlideRecyclerView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * The lint check is suppressed for the two-argument constructor; when Android recreates a fragment
 * it uses the no-argument one, so only values put in the arguments by newInstance are read back in
 * onCreate.
 */
@SuppressLint("ValidFragment")
public class CollectFrg extends BaseFragment {
    private static final String TAG = "CollectFrg";
    private View view;
    private SlideRecyclerView intercat_list;
    private MyAdapter myAdapter;
    /**
     * Last reply parsed, of whichever page; its hasNextPage and nextPage decide what onLoad and
     * getData fetch next, so it describes the most recently fetched page, not the last one shown.
     */
    private CollectBean resultData;
    /**
     * Set by getData to the reply's list, and by filterList to the adapter's own backing list
     * after the held page has been appended.
     */
    private List<CollectBean.DataBean.ListBean> resultList;
    /**
     * A prefetched page waiting for the user to reach the bottom; null or empty means nothing is
     * waiting.
     */
    private List<CollectBean.DataBean.ListBean> newList;
    private String title;
    /**
     * 1 selects the "buy" collection in getData; every other value selects "sell".
     */
    private int type;

    /**
     * Assigned only in initRefreshView, to a SpeedLayoutManager that replaces the plain manager
     * set in initView.
     */
    private LinearLayoutManager manager;
    private int lastVisibleItemPosition = 0;//最后一个可见条目的位置

    /**
     * True from the start of a request until AnimaEnd; while set, reaching the bottom does not
     * start another load.
     */
    private boolean isLoading = false;
    public SwipeRefreshLayout swipeRefreshLayout;

    public CollectFrg() {
    }

    /**
     * type and title go into the arguments that onCreate reads back; the "fragment" key is written
     * but not read in this class.
     */
    public static CollectFrg newInstance(int type, String title) {
        CollectFrg fragment = new CollectFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "CollectFrg");
        bundle.putInt("type", type);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }

    /**
     * Sets the fields directly rather than through arguments; onCreate changes them only when
     * getArguments() returns a bundle.
     */
    public CollectFrg(int type, String title) {
        setMyArguments(type, title);
    }

    /**
     * Returns this fragment so the call can be chained.
     */
    public Fragment setMyArguments(int arg1, String arg2) {
        type = arg1;
        title = arg2;
        return CollectFrg.this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect2, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits 500 ms after the view is created, so it begins after initView has
        // wired the list, the adapter and the refresh layout.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    /**
     * The adapter starts with an empty list, so getItemCount returns 1 and the no-data row is
     * shown until the first page arrives.
     */
    private void initView() {
        intercat_list = (SlideRecyclerView) view.findViewById(R.id.collect_list);
        // Used only until initRefreshView swaps in a SpeedLayoutManager, which happens whenever
        // the activity is present.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        myAdapter = new MyAdapter(getActivity().getApplicationContext(), null);
        intercat_list.setAdapter(myAdapter);
        intercat_list.setHasFixedSize(true);
        intercat_list.setNestedScrollingEnabled(false);
        initRefreshView();

        // The row is removed only from the success callback, after the server answers with code
        // "000000"; the swipe menu closes at once whatever the outcome.
        myAdapter.setOnDeleteClickListener((view, position, id, type) -> {
            deleteCollect(id, type, new deleteCollectCallBack() {
                @Override
                public void succse() {
                    myAdapter.removeItem(position);
                }
            });
            intercat_list.closeMenu();
        });
    }

    /**
     * Bottom "loading more" indicator tied to the refresh layout; it is created only when
     * getActivity() is non-null.
     */
    private FootView footView;
    private MyOnRefreshListener refreshListenernew;
    /**
     * Set by onScrolled when the last item is visible, and cleared when a bottom load begins.
     */
    private boolean isBottom;


    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        if (getActivity() != null) {
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        // Pull-to-refresh and tabClick both go through this listener, which holds the fragment
        // weakly.
        refreshListenernew = new MyOnRefreshListener(CollectFrg.this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light, R.color.holo_blue_bright, R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOnScrollListener(CollectFrg.this));
        // Returning false lets every touch event carry on to the list's normal handling.
        intercat_list.setOnTouchListener((v, event) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Reloads page 1 through initRefresh, but only while the weakly held fragment is still
     * reachable.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<CollectFrg> reference;

        public MyOnRefreshListener(CollectFrg fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<CollectFrg> reference;

        public MyOnScrollListener(CollectFrg fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (reference.get() != null) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //获取第一个可见的item的position
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                //获取最后一个可见的item的position
                reference.get().lastVisibleItemPosition = manager.findLastVisibleItemPosition();

                //最后与第一个可见item的位置差
                int visibleCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;

                //item的总数
                int totalCount = manager.getItemCount();

                // With a single no-data row the numbers are first 0, last 0 and total 1, so the
                // test holds even for an empty list.
                if ((firstVisibleItemPosition + visibleCount == totalCount - 1) && (visibleCount < totalCount)) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() != null) {
                Log.i("ddd", newState + "state");
                if (reference.get().isBottom
                        && newState == 0
                        && !reference.get().isLoading
                ) {
                    reference.get().footView.setloadAnima(true);
                    // 触发加载
                    reference.get().isBottom = false;
                    //到底部 执行加载更多操作
                    if (reference.get().newList != null && reference.get().newList.size() > 0) {
                        reference.get().filterList();
                        if (reference.get().myAdapter != null) {
                            // resultList is by now the adapter's own list, so this hands the same
                            // instance back and triggers a redraw; a second notify follows 200 ms
                            // later.
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            reference.get().intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        // Clearing the held page keeps it from being appended a second time the
                        // next time the bottom is reached.
                        reference.get().newList = null;
                    }
                    reference.get().onLoad();
                }
            }
        }
    }

    /**
     * getData() returns the adapter's live list, so appending to it changes what the adapter
     * shows. Example: 10 rows shown plus a held page of 10 gives 20 rows. An exception, such as
     * newList being null, is printed and leaves the list as it was.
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
     * Shared entry for the delayed first load, pull-to-refresh and tabClick: it marks a request as
     * running, shows the spinner and asks for page 1.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    public boolean isRefresh;

    /**
     * Runs after each refresh reply and after each bottom append. It fetches only when the last
     * reply reports another page; resultData is checked first because getData's "load" branch
     * reads it without a check.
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
     * Both flags are cleared at once, but the spinner is hidden 500 ms later and the footer right
     * away. An exception here, such as footView being null, is caught and printed.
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
     * Null ids or type are sent as empty strings. The callback runs only on code "000000"; any
     * other code shows the server's message, a network failure is only logged, and a reply that
     * fails to parse is printed.
     */
    private void deleteCollect(String ids, String type, deleteCollectCallBack callback) {
        RequestParams params = new RequestParams(HTTP_URL.DEL_COLLECT);
        params.addQueryStringParameter("ids", (ids == null ? "" : ids));
        params.addQueryStringParameter("type", (type == null ? "" : type));
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        callback.succse();
                    } else {
                        showToast("" + result1.getMsg());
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

    private interface deleteCollectCallBack {
        void succse();
    }

    //cnt 商品数
    //buy/买/sell/卖
    private void requstCollect(int ids, String type, int count) {
        // Posts goods id, count and side to the add-to-cart URL, then shows a confirmation toast
        // on code "000000" and the server's message otherwise.
        RequestParams params = new RequestParams(HTTP_URL.ADD_CAR);
        params.addQueryStringParameter("goodsId", "" + ids);
        params.addQueryStringParameter("cnt", "" + count);
        params.addQueryStringParameter("type", type);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        showToast("已加入购物车");
                    } else {
                        showToast("" + result1.getMsg());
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
     * The page and side are appended straight onto MY_COLLECT. Example: a "load" after a reply
     * with hasNextPage true and nextPage 3, with type 2, requests "...sell&pageNum=3". Every other
     * case requests page 1.
     */
    private void getData(String refreshType) {
        String type = "";
        if (this.type == 1) {
            type = "buy";
        } else {
            type = "sell";
        }
        int pageNum = 1;
        if ("load".equals(refreshType) && resultData.getData().isHasNextPage()) {
            pageNum = resultData.getData().getNextPage();
        } else {
            pageNum = 1;
        }
        RequestParams params = new RequestParams(HTTP_URL.MY_COLLECT + type + "&pageNum=" + pageNum);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        // The reply is parsed twice: first as the generic Result to check its
                        // code, then as CollectBean for its data.
                        resultData = gson.fromJson(result, CollectBean.class);
                        if (resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            if (refreshType.equals("refresh")) {
                                // A refresh replaces the whole adapter list and drops any held
                                // page, because that page belonged to the list being replaced.
                                myAdapter.setNewData(resultList);
                                newList = null;
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            } else {
                                // A "load" reply is held in newList instead of being shown; the
                                // scroll listener appends it once the user reaches the bottom.
                                newList = resultData.getData().getList();
                            }
                        } else {
                            if (refreshType.equals("refresh")) {
                            } else {
                            }
                        }
                    } else {
                        // Code "888888" calls MyApp's loginOut; any other unsuccessful code shows
                        // the server's message.
                        if ("888888".equals(result1.getCode())) {
                            MyApp.getInstance().loginOut();
                        } else {
                            showToast("" + result1.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every successful reply, including error codes and parse failures, so
                // isLoading is always cleared; onfailed clears it too.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }

    /**
     * A RESULT_OK answer to the RESULT_LOGIN request reloads page 1, following the same steps as
     * initRefresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            isLoading = true;
            isRefresh = true;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            getData("refresh");
        }
    }

    /**
     * Static, so it holds no reference to the fragment; clicks on the delete view reach the
     * fragment only through the listener it is given.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<CollectBean.DataBean.ListBean> moreList;
        private OnItemClickListener mOnItemClickListener;
        private OnDeleteClickLister mDeleteClickListener;

        public MyAdapter(Context context, List<CollectBean.DataBean.ListBean> list) {
            this.context = context;
            this.moreList = list == null ? new ArrayList<>() : list;
        }

        /**
         * Keeps the given list itself instead of a copy, which is why filterList's append through
         * getData() shows up here.
         */
        public void setNewData(List<CollectBean.DataBean.ListBean> list) {
            this.moreList = list == null ? new ArrayList<>() : list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type -1 marks the single no-data row and inflates the empty layout; every other
            // type inflates a collect item.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder holders = (ViewHolder) holder;
            // The no-data row has no child views to bind, and its holder's fields stay null.
            if (getItemViewType(position) == -1) {
                return;
            }
            if (this.moreList == null || this.moreList.size() <= 0) {
                return;
            }
            CollectBean.DataBean.ListBean bean = moreList.get(position);
            if (bean == null) {
                return;
            }
            holders.shopName.setText("供应商:" + bean.getStoreName());
            MyUtils.appindDrawable(context, holders.title, bean.getTitle(), bean.getNeedType() + "");
            GlideUtils.loadImg(context,
                    bean.getFilePath()
                    , holders.img);
            StringBuffer buffer = new StringBuffer();
            if (bean.getSpec() != null && bean.getSpec().size() > 0) {
                for (int i = 0; i < bean.getSpec().size(); i++) {
                    buffer.append(bean.getSpec().get(i) + " ");
                }
            }
            holders.type.setText(bean.getName());
            holders.price.setText("￥" + bean.getPrice());
            // Only entries of type "1" show the delivery-time label together with createTime; for
            // all other types both text views are blanked so a reused view shows no old text.
            if (!"1".equals(bean.getType())) {
                holders.but_num_tv.setText("");
                holders.buy_num.setText("");
            } else {
                holders.but_num_tv.setText("交割时间:");
                holders.buy_num.setText(bean.getCreateTime());
            }

            // Type "2" opens GoodsDetailActivity; every other type opens TradeActivity, and both
            // receive totalId and type.
            holders.itemview.setOnClickListener(view -> {
                if ("2".equals(moreList.get(position).getType())) {
                    Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                    intent.putExtra("id", moreList.get(position).getTotalId());
                    intent.putExtra("type", moreList.get(position).getType());
                    // The adapter's context is the application context, and starting an activity
                    // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                    intent.putExtra("id", moreList.get(position).getTotalId());
                    intent.putExtra("type", moreList.get(position).getType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // The listener is attached only on the first bind of a holder; it passes position,
            // totalId and type to the fragment's delete handler.
            if (!holders.deleteView.hasOnClickListeners()) {
                holders.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDeleteClickListener != null) {
                            mDeleteClickListener.onDeleteClick(view, position, moreList.get(position).getTotalId(), moreList.get(position).getType());
                        }
                    }
                });
            }
        }

        /**
         * A position past the end is ignored; the whole list is redrawn, and removing the last row
         * switches to the no-data row.
         */
        public void removeItem(int position) {
            if (moreList.size() > position) {
                moreList.remove(position);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (moreList != null && moreList.size() > 0) {
                return position;
            }
            return -1;
        }

        /**
         * Returns the live list when it exists, so callers can change the adapter's contents in
         * place.
         */
        public List<CollectBean.DataBean.ListBean> getData() {
            return moreList == null ? new ArrayList<>() : moreList;
        }


        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public void setOnDeleteClickListener(OnDeleteClickLister listener) {
            this.mDeleteClickListener = listener;
        }

        /**
         * For the -1 view type no view is looked up, so every field stays null.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            private View deleteView, itemview;
            private ImageView img;
            private TextView title, type, buy_num, price, shopName, but_num_tv;

            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType != -1) {
                    deleteView = itemView.findViewById(R.id.tv_delete);
                    itemview = itemView.findViewById(R.id.itemview);
                    shopName = (TextView) itemView.findViewById(R.id.shopname);
                    img = (ImageView) itemView.findViewById(R.id.img);
                    title = (TextView) itemView.findViewById(R.id.title);
                    type = (TextView) itemView.findViewById(R.id.type);
                    but_num_tv = (TextView) itemView.findViewById(R.id.but_num_tv);
                    buy_num = (TextView) itemView.findViewById(R.id.buy_num);
                    price = (TextView) itemView.findViewById(R.id.price);
                }
            }
        }
    }

    /**
     * Page-view analytics: this start is paired with the end call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectFrg");
    }

    /**
     * Shows the spinner, then reloads page 1 through the same listener that pull-to-refresh uses.
     */
    public void tabClick() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        refreshListenernew.onRefresh();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * id and type carry the row's totalId and type, which deleteCollect sends as the ids and type
     * parameters.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position, String id, String type);
    }
}
