/*
 * Shows a paged list of rental requests fetched over HTTP in a RecyclerView, with pull-to-refresh
 * and loading of further pages when the list is scrolled to the bottom. Half a second after the
 * view exists, initRefresh calls getData("refresh"). A parsed reply replaces the adapter's list
 * and then posts onLoad, which fetches the next page ahead of time into newList. When the scroll
 * listener sees the bottom reached and scrolling stopped, it appends newList through filterList
 * and calls onLoad again for the page after. The flags isLoading and isRefresh, the last reply
 * resultData and the pending page newList are shared by the HTTP callback, both listeners and
 * onLoad, and AnimaEnd clears the flags and stops the spinners after each reply.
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

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.CallCarOwnerBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Lint's fragment-constructor check is silenced because the class also has a constructor that
 * takes arguments.
 */
@SuppressLint("ValidFragment")
public class CallCarFrg extends BaseFragment {
    private View view;
    private RecyclerView intercat_list;
    /**
     * Set either from the arguments bundle in onCreate or directly by setMyArguments, and handed
     * to the adapter when the view is built.
     */
    private int type;
    private String title;
    private MyAdapter myAdapter;
    private final String TAG = "CallCarFrg";
    private LinearLayoutManager manager;
    private FootView footView; //底部加载提示view
    /**
     * Rewritten on every scroll callback and used to count how many rows are on screen.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * True from the start of a request until AnimaEnd runs, and while true the scroll listener
     * will not start another load.
     */
    private boolean isLoading = false;
    /**
     * resultList holds the page just parsed, or, after filterList, the adapter's own list with the
     * next page appended. newList holds a fetched page that is not shown yet, and is null when no
     * page is waiting.
     */
    private List<CallCarOwnerBean.DataBean.ListBean> resultList, newList;
    private MyOnRefreshListener refreshListenernew;
    /**
     * Last reply that carried data. Its next-page fields decide what getData asks for and whether
     * onLoad starts a request. It is null until the first such reply arrives.
     */
    private CallCarOwnerBean resultData;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean isRefresh = false, mIsRefreshing;//是否是刷新动画
    /**
     * Set by onScrolled when the last row comes into view, and consumed and cleared by
     * onScrollStateChanged.
     */
    private boolean isBottom;//是否滑到底部
    public CallCarFrg() {

    }

    /**
     * Values given here are stored only in the fields, not in the arguments bundle, and onCreate
     * overwrites them only when a bundle is present.
     */
    public CallCarFrg(int position, String from) {
        setMyArguments(position, from);
    }

    /**
     * Puts type and title into the arguments bundle, where onCreate reads them back.
     */
    public static CallCarFrg newInstance(int page, String title) {
        CallCarFrg callCarFrg = new CallCarFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "CallCarFrg");
        bundle.putInt("type", page);
        bundle.putString("title", title);
        callCarFrg.setArguments(bundle);
        return callCarFrg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, so a bundle without "type" gives type 0.
            this.type = bundle.getInt("type");
            this.title = bundle.getString("title");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }

    public Fragment setMyArguments(int type, String title) {
        this.type = type;
        this.title = title;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, null);
        // initView looks up children of the inflated view, so the view field must be assigned
        // before this call.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is deferred by 500 ms, after initView has already set up the refresh
        // layout that initRefresh turns on.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    /**
     * isLoadMore is either "refresh", which always asks for page 1, or "load", which asks for the
     * page the last reply named as next. For example, after a reply for page 1 with nextPage 2, a
     * "load" requests pageNum=2. A "load" needs resultData to be non-null, which onLoad checks
     * before calling.
     */
    private void getData(String isLoadMore) {
        int page = 1;
        // Because the && short-circuits, resultData is read only for "load", so a refresh works
        // even before any reply has been parsed.
        if ("load".equals(isLoadMore) && resultData.getData().isHasNextPage()) {
            page = resultData.getData().getNextPage();
        }
        RequestParams params = null;
        params = new RequestParams("http://www.freight-app.example/goods/demand/rental-list?pageNum=" + page);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                Result result1;
                try {
                    //先获取code,校验登录失效
                    result1 = gson.fromJson(result, Result.class);
                    // Only this reply code leads to parsing the same JSON a second time, as the
                    // full CallCarOwnerBean with its list and paging fields.
                    if ("000000".equals(result1.getCode())) {
                        resultData = gson.fromJson(result, CallCarOwnerBean.class);
                        // resultData is replaced even when its data is null, and onLoad then sees
                        // no next page and stops the footer.
                        if (resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            if ("refresh".equals(isLoadMore)) {
                                // A refresh drops any page fetched ahead of time, since that page
                                // followed the old list.
                                newList = null;
                                // The adapter keeps this very list object, so filterList later
                                // appends to the list the adapter is showing.
                                myAdapter.setNewData(resultList);
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            } else {
                                // A "load" reply is held back instead of being shown, and the
                                // scroll listener appends it the next time the bottom is reached.
                                newList = resultData.getData().getList();
                            }
                        }
                    } else if ("888888".equals(result1.getCode())) {
                        // This reply code makes the whole app log out instead of showing data.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(result1.getMsg() + "");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Runs after every successful reply, error codes included, so isLoading is cleared
                // and later scrolls can load again.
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
     * A plain LinearLayoutManager is set first, and initRefreshView replaces it with
     * SpeedLayoutManager when an activity is attached.
     */
    private void initView() {
        intercat_list = (RecyclerView) view
                .findViewById(R.id.collect_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(layoutManager);
        // Passing null gives the adapter an empty list, so it shows a single no-data row until the
        // first reply.
        myAdapter = new MyAdapter(this, null, title, type);
        intercat_list.setAdapter(myAdapter);
        initRefreshView();
    }

    //设置刷新所需控件等
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        // 设置布局管理器
        if (getActivity() != null) {
            // SpeedLayoutManager is assignable to LinearLayoutManager, and the scroll listener's
            // cast relies on that.
            manager = new SpeedLayoutManager(getActivity().getApplicationContext());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        // 底部view
        if (getActivity() != null) {
            footView = new FootView(getActivity().getApplicationContext(), swipeRefreshLayout);
        }
        //        下拉刷新
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        //上拉加载
        intercat_list.addOnScrollListener(new MyOnScrollListener(this));
        // Returning false consumes no touch, so events still reach the list's own scrolling.
        intercat_list.setOnTouchListener((v, event) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Appends the waiting page to the adapter's list in place. For example, 10 shown rows plus a
     * newList of 10 give 20 rows in the same list object, which resultList then points to. The
     * caller checks that newList is non-null and not empty, and any exception is logged with the
     * list left as it was.
     */
    private void filterList() {
        try {
            // 把下一页的数据追加到当前列表末尾
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                if (resultList != null) {
                    // Inserting at index size() is the same as appending at the end.
                    resultList.addAll(resultList.size(), newList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重新加载第一页
    private void initRefresh() {
        // Both flags are set before the request, so the scroll listener cannot start a second load
        // while the refresh runs.
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    //    刷新监听
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<CallCarFrg> reference;

        public MyOnRefreshListener(CallCarFrg callCarFrg) {
            this.reference = new WeakReference<>(callCarFrg);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    /**
     * Paging works in two steps: onScrolled only notes that the bottom was reached, and
     * onScrollStateChanged acts on it once scrolling has stopped.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<CallCarFrg> reference;

        public MyOnScrollListener(CallCarFrg callCarFrg) {
            this.reference = new WeakReference<>(callCarFrg);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();//获取第一个可见的position。
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Last minus first, which is one less than the number of rows on screen.
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItem;//可见的条目数
                int totalItemCount = layoutManager.getItemCount();
                // True when the last visible row is the final item. For example, with first 5,
                // last 9 and 10 items, visibleItemCount is 4 and 5 + 4 equals 10 - 1. The second
                // test is false when the count is not below the total.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount - 1 && visibleItemCount < totalItemCount) {
                    // Nothing resets this on scrolling back up, so it stays set until the next
                    // idle state handles it.
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() != null) {
                Log.i("ddd", newState + "state");
                // The bottom must have been reached, scrolling must have stopped and no request
                // may be running. Otherwise the idle state is ignored.
                if (reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE && !reference.get().isLoading) {
                    // Either onLoad or AnimaEnd turns the footer animation off again.
                    reference.get().footView.setloadAnima(true);
                    reference.get().isBottom = false;
                    // Rows are appended only when a page was fetched ahead, and otherwise control
                    // goes straight to onLoad.
                    if (reference.get().newList != null && reference.get().newList.size() > 0) {
                        reference.get().filterList();
                        if (reference.get().myAdapter != null) {
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            reference.get().intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        // Clearing newList here keeps the same page from being appended twice.
                        reference.get().newList = null;
                    }
                    // Fetches the following page into newList, or stops the footer when the server
                    // reports no further page.
                    reference.get().onLoad();
                }
            }
        }
    }

    public void onLoad() {
        // A load starts only once a page has been parsed and the server says more pages exist;
        // otherwise the footer animation is switched off here.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            // The reply to this request goes into newList, not onto the screen.
            getData("load");
        } else if (footView != null) {
            footView.setloadAnima(false);
        }
    }

    /**
     * Both flags are cleared at once and the footer stops at once, but the pull-down spinner is
     * switched off only 500 ms later. The delayed task checks that the layout still exists.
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
     * The data list inside the adapter is non-null after either constructor or setNewData. View
     * type -1 is the single no-data row, 0 is an entry whose type is "1", and 1 is any other
     * entry. The fragment is reached through a weak reference for its context, toasts and activity
     * starts.
     */
    class MyAdapter extends RecyclerView.Adapter {

        private List<CallCarOwnerBean.DataBean.ListBean> data;
        private OnItemClickListener mOnItemClickListener;
        WeakReference<CallCarFrg> reference;
        private String mTitle;
        private int type = 0;

        public MyAdapter(CallCarFrg frg, List<CallCarOwnerBean.DataBean.ListBean> data, String title, int type) {
            // A null list becomes an empty list, so the count and view-type methods see size 0
            // instead of null.
            this.data = data != null ? data : new ArrayList<>();
            reference = new WeakReference<>(frg);
            this.mTitle = title;
            this.type = type;
        }

        public void setNewData(List<CallCarOwnerBean.DataBean.ListBean> data) {
            // The list passed in is stored as-is, so later changes made by callers to that list
            // show up here.
            this.data = data != null ? data : new ArrayList<>();
            notifyDataSetChanged();
        }

        public List<CallCarOwnerBean.DataBean.ListBean> getData() {
            // Returns the adapter's own list, which filterList then appends to.
            return data != null ? data : new ArrayList<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type -1 comes from getItemViewType only when the list is empty and uses the no-data
            // layout.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            } else if (viewType == 0) {//渲染不一样的ui
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_callcar_owner2, parent, false), viewType);
            } else {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_callcar_owner, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;
            // Binding is skipped for the no-data row, for an empty list, and once the fragment has
            // been collected.
            if (reference.get() != null && getItemViewType(position) != -1 && data != null && data.size() > 0) {
                CallCarOwnerBean.DataBean.ListBean bean = data.get(position);
                if (bean == null) {//为空不再执行下去
                    return;
                }
                // The two lists run in parallel, so the label at index i is drawn in the colour at
                // index i. When both certification flags are true, two labels with two colours are
                // passed to appendAC.
                List<String> AC_string = new ArrayList<>();
                List<String> AC_color = new ArrayList<>();
                if (bean.isPersonalCertificateStatus()) {
                    AC_string.add("实");
                    AC_color.add("#17C295");
                }
                if (bean.isCompanyCertificateStatus()) {
                    AC_string.add("企");
                    AC_color.add("#5F97F6");
                }
                //使用拼接
                if (AC_string.size() == 0) {
                    vh.owner_ac.setVisibility(View.GONE);
                } else {
                    vh.owner_ac.setVisibility(View.VISIBLE);
                    // Uses the fragment's activity, so the fragment must still be attached when
                    // rows are bound.
                    vh.owner_ac.setText(MyUtils.appendAC(reference.get().getActivity().getApplicationContext(), AC_string, AC_color));
                }

                vh.de_delay.setText("立即沟通");
                vh.de_delay.setVisibility(View.VISIBLE);
                // A fast repeat click is ignored. Otherwise the chat identity is looked up from
                // the entry's userId, and the callback either warns that the user is chatting with
                // themselves or opens ChatActivity with the name, icon, id and chat type 1.
                vh.de_delay.setOnClickListener(v -> {
                    if (ClickUtils.isFastDoubleClick(v)) {
                        return;
                    }
                    //机构名称name,机构头像url,环信唯一标识userId,
                    ChatUtils.getUserName(bean.getUserId() + "", "", new ChatUtils.ChatCallBack() {
                        @Override
                        public void callBack(String userId, String userName, String ico) {
                            if (userId.equals(reference.get().getCurrentUsernName())) {
                                reference.get().showToast("不能跟自己聊天");
                            } else {
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                intent.putExtra("name", userName + "");
                                intent.putExtra("ico", ico + "");
                                intent.putExtra("userId", userId + "");
                                intent.putExtra("chatType", 1);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().getActivity().startActivity(intent);
                            }
                        }

                        @Override
                        public void loginOut() {
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                            intent.putExtra("from", "result");
                            getActivity().setResult(Contants.RESULT_LOGIN);
                            reference.get().getActivity().startActivity(intent);
                        }
                    });
                });
                vh.itemView.setOnClickListener(v -> {
                    if (ClickUtils.isFastDoubleClick(v)) {
                        return;
                    }
                });
                // Type 0 rows show up to three vehicles and up to three routes, and the other rows
                // show a single vehicle with start and end times.
                if (getItemViewType(position) == 0) {
                    vh.title.setText(MyUtils.appSpan(bean.getTitle(), MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(), bean.getTitleName(), R.drawable.shape_rect_sold_pink2, R.color.red)));
                    List<LinearLayout> car_lays = new ArrayList<>();
                    car_lays.add(vh.car_lay1);
                    car_lays.add(vh.car_lay2);
                    car_lays.add(vh.car_lay3);
                    List<TextView> textViews1 = new ArrayList<>();
                    textViews1.add(vh.car_spec1);
                    textViews1.add(vh.car_spec2);
                    textViews1.add(vh.car_spec3);
                    List<TextView> textViews2 = new ArrayList<>();
                    textViews2.add(vh.car_info1);
                    textViews2.add(vh.car_info2);
                    textViews2.add(vh.car_info3);
                    // Holders are recycled, so all three vehicle rows are hidden first. Otherwise
                    // a holder that once showed three vehicles would keep stale rows.
                    for (int car = 0; car < car_lays.size(); car++) {
                        car_lays.get(car).setVisibility(View.GONE);
                    }
                    if (bean.getCarInfo() != null && bean.getCarInfo().size() > 0) {
                        // Math.min limits the rows to three. Five vehicles show only the first
                        // three, and two vehicles leave the third row hidden.
                        for (int car = 0; car < Math.min(bean.getCarInfo().size(), car_lays.size()); car++) {
                            car_lays.get(car).setVisibility(View.VISIBLE);
                            textViews1.get(car).setText(bean.getCarInfo().get(car).getCarSpec());
                            textViews2.get(car).setText("载重：" + bean.getCarInfo().get(car).getCarWeight() + " " + bean.getCarInfo().get(car).getCarCode());
                        }
                    }

                    List<TextView> routes = new ArrayList<>();
                    routes.add(vh.line1);
                    routes.add(vh.line2);
                    routes.add(vh.line3);
                    for (int route = 0; route < routes.size(); route++) {
                        routes.get(route).setVisibility(View.GONE);
                    }
                    // The third-route container is hidden by default and shown only for more than
                    // two routes, for example three routes.
                    vh.line3_base.setVisibility(View.GONE);
                    if (bean.getRoutes() != null && bean.getRoutes().size() > 0) {
                        for (int route = 0; route < Math.min(bean.getRoutes().size(), routes.size()); route++) {
                            routes.get(route).setVisibility(View.VISIBLE);
                            routes.get(route).setText(bean.getRoutes().get(route).getSrcCity() + "↔" + bean.getRoutes().get(route).getDestCity());
                        }
                        if (bean.getRoutes().size() > 2) {
                            vh.line3_base.setVisibility(View.VISIBLE);
                        } else {
                            vh.line3_base.setVisibility(View.GONE);
                        }
                    }

                    vh.company.setText(bean.getCompany());
                    // The remark row is shown only for a non-null, non-empty remark.
                    if (bean.getRemark() != null && !"".equals(bean.getRemark())) {
                        vh.remark.setVisibility(View.VISIBLE);
                        vh.remark.setText(bean.getRemark());
                    } else {
                        vh.remark.setVisibility(View.GONE);
                    }
                } else {
                    vh.title.setText(MyUtils.appSpan(bean.getTitle(), MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(), bean.getTitleName(), R.drawable.shape_rect_sold_pink2, R.color.red)));
                    // Only visibility depends on the spec. Its text is set either way.
                    if (bean.getCarSpec() != null && !"".equals(bean.getCarSpec())) {
                        vh.car_spec.setVisibility(View.VISIBLE);
                    } else {
                        vh.car_spec.setVisibility(View.GONE);
                    }
                    vh.car_spec.setText(bean.getCarSpec());
                    vh.car_info.setText("载重：" + bean.getCarWeight() + " " + bean.getCarCode());
                    vh.startTime.setText(bean.getOutTime());
                    vh.endTime.setText(bean.getDestTime());
                    if (bean.getRemark() != null && !"".equals(bean.getRemark())) {
                        vh.remark.setVisibility(View.VISIBLE);
                        vh.remark.setText(bean.getRemark());
                    } else {
                        vh.remark.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            if (data != null && data.size() > 0) {
                return data.size();
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (data != null && data.size() > 0) {
                if ("1".equals(data.get(position).getType())) {
                    return 0;
                } else {
                    return 1;
                }
            }
            return -1;
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Each holder looks up only the views of its own layout, and fields belonging to the other
     * layout stay null. onBindViewHolder must therefore touch only the fields for the row's view
     * type, and the no-data holder binds none.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, change;
        private TextView owner_ac;
        private TextView company;
        private TextView line1, line2, line3;
        private TextView car_spec1, car_spec2, car_spec3;
        private TextView car_info1, car_info2, car_info3;
        private TextView car_spec, car_info, startTime, endTime;

        private TextView remark, de_delay;
        private LinearLayout car_lay1, car_lay2, car_lay3;
        private LinearLayout line3_base;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType != -1) {
                title = (TextView) view.findViewById(R.id.title);
                owner_ac = (TextView) view.findViewById(R.id.owner_ac);
                de_delay = (TextView) view.findViewById(R.id.de_delay);
                change = (TextView) view.findViewById(R.id.change);
                // The change view is hidden in both item layouts.
                change.setVisibility(View.GONE);
                if (viewType == 0) {
                    company = (TextView) view.findViewById(R.id.company);
                    line1 = (TextView) view.findViewById(R.id.line1);
                    line2 = (TextView) view.findViewById(R.id.line2);
                    line3 = (TextView) view.findViewById(R.id.line3);
                    remark = (TextView) view.findViewById(R.id.remark);
                    car_spec1 = (TextView) view.findViewById(R.id.car_spec1);
                    car_spec2 = (TextView) view.findViewById(R.id.car_spec2);
                    car_spec3 = (TextView) view.findViewById(R.id.car_spec3);
                    car_info1 = (TextView) view.findViewById(R.id.car_info1);
                    car_info2 = (TextView) view.findViewById(R.id.car_info2);
                    car_info3 = (TextView) view.findViewById(R.id.car_info3);
                    car_lay1 = (LinearLayout) view.findViewById(R.id.car_lay1);
                    car_lay2 = (LinearLayout) view.findViewById(R.id.car_lay2);
                    car_lay3 = (LinearLayout) view.findViewById(R.id.car_lay3);
                    line3_base = (LinearLayout) view.findViewById(R.id.line3_base);
                } else {
                    car_spec = (TextView) view.findViewById(R.id.car_spec);
                    car_info = (TextView) view.findViewById(R.id.car_info);
                    startTime = (TextView) view.findViewById(R.id.startTime);
                    endTime = (TextView) view.findViewById(R.id.endTime);
                    remark = (TextView) view.findViewById(R.id.remark);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with onPageEnd in onPause under the same tag.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    public void tabClick() {

    }

}
