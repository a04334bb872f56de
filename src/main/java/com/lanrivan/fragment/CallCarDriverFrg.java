/*
 * Shows a paged list of freight demands fetched over HTTP, with pull-to-refresh at the top and
 * load-more at the bottom. A refresh starts 500 ms after the view exists: it requests page 1,
 * shows it through MyAdapter, then fetches the next page into newList without showing it. When the
 * user stops scrolling at the last row, the scroll listener appends that buffered page to the
 * adapter's list and fetches the following one, so a page is normally held in reserve. The
 * isLoading flag is set before each request and cleared in AnimaEnd, and it blocks further
 * load-more while a request is open. Tapping a row's contact view looks up the poster and opens a
 * chat or the login screen.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.CallCarDriverBean;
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
 * The lint warning is silenced because the class keeps a constructor with parameters besides the
 * empty one Android uses to recreate fragments.
 */
@SuppressLint("ValidFragment")
public class CallCarDriverFrg extends BaseFragment {

    private RecyclerView intercat_list;
    private MyAdapter myAdapter;
    private View view;

    private String title;

    private int type;

    private static final String TAG = CallCarDriverFrg.class.getSimpleName();

    private CallCarDriverBean resultData;

    /**
     * Values passed here are only held in fields, not in the arguments bundle, so they are lost if
     * the system recreates the fragment through the empty constructor; newInstance stores them in
     * arguments instead.
     */
    public CallCarDriverFrg(int position, String title) {
        setMyArguments(position, title);
    }

    /**
     * Returns the fragment itself so the call can be chained; it does not touch getArguments, and
     * onCreate overwrites both fields when an arguments bundle is present.
     */
    public Fragment setMyArguments(int type, String title) {
        this.type = type;
        this.title = title;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<CallCarDriverBean.DataBean.ListBean> resultList;

    private List<CallCarDriverBean.DataBean.ListBean> newList;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        private TextView startTime;
        private TextView endTime;
        private TextView owner_ac;
        private TextView de_delay;
        private TextView price;
        private TextView goods_spec;
        private TextView car_type;
        private TextView remark;


        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType != -1) {
                this.title = (TextView) view.findViewById(R.id.title);
                this.startTime = (TextView) view.findViewById(R.id.startTime);
                this.endTime = (TextView) view.findViewById(R.id.endTime);
                this.owner_ac = (TextView) view.findViewById(R.id.owner_ac);
                this.de_delay = (TextView) view.findViewById(R.id.de_delay);
                this.price = (TextView) view.findViewById(R.id.price);
                this.goods_spec = (TextView) view.findViewById(R.id.goods_spec);
                this.car_type = (TextView) view.findViewById(R.id.car_type);
                this.remark = (TextView) view.findViewById(R.id.remark);
            }
        }
    }

    /**
     * Used by the framework to recreate the fragment; type and title then come only from the
     * arguments read in onCreate.
     */
    public CallCarDriverFrg() {

    }

    /**
     * The "type" and "title" keys written here are the ones onCreate reads back; the "fragment"
     * key is not read in this class.
     */
    public static CallCarDriverFrg newInstance(int type, String title) {

        CallCarDriverFrg frg = new CallCarDriverFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "CallCarDriverFrg");
        bundle.putInt("type", type);
        bundle.putString("title", title);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * Runs before onCreateView, so the adapter built in initView copies the type and title
     * restored here; without a bundle the constructor values stay.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the field that initView and initRefreshView search for the list and the
        // refresh layout.
        view = inflater.inflate(R.layout.frg_collect, null);

        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first refresh waits 500 ms; until its reply arrives the adapter holds an empty list
        // and shows the single no-data row.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    /**
     * manual is either "refresh", which reloads page 1 and replaces the rows, or "load", which
     * fetches the next page into newList for the scroll listener to append later. Both paths end
     * in AnimaEnd whether the request succeeds, fails or the reply cannot be parsed.
     */
    private void getData(String manual) {

        // Defaults to page 1 and moves past it only on a load whose last stored reply says a next
        // page exists; for example, a reply with hasNextPage true and nextPage 3 makes this
        // request pageNum=3. Each reply overwrites resultData, so the page number always comes
        // from the latest reply.
        int nextPage = 1;

        //加载更多
        if ("load".equals(manual)) {
            if (resultData.getData().isHasNextPage())
                nextPage = resultData.getData().getNextPage();
        }

        RequestParams params = new RequestParams("http://api.freight.example/goods/demand/need-page-get?pageNum=" + nextPage);

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);

                Gson gson = new Gson();

                try {
                    // The reply is first read as the generic Result only to check its code; it is
                    // parsed again as the full page bean and stored only when that code equals
                    // "000000".
                    Result result_try = gson.fromJson(result, Result.class);

                    if ("000000".equals(result_try.getCode())) {
                        resultData = gson.fromJson(result, CallCarDriverBean.class);

                        if (resultData.getData() != null) {

                            resultList = resultData.getData().getList();

                            // A refresh discards any buffered page, so rows fetched before the
                            // refresh are not appended later.
                            if ("refresh".equals(manual)) {
                                newList = null;
                                myAdapter.setNewData(resultList);
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            } else {
                                // A loaded page is only buffered here; it becomes visible when the
                                // user next stops scrolling at the bottom, in MyOnScrollListener.
                                newList = resultData.getData().getList();
                            }
                        } else {
                            if ("refresh".equals(manual)) {
                            }
                        }

                    } else {

                        // Any other code shows the server's message; appending the empty string
                        // turns a null message into the text "null" rather than failing.
                        showToast(result_try.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached even when parsing throws, so the spinner and footer are stopped and
                // isLoading is cleared for the next load-more.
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

    public void tabClick() {


    }

    /**
     * The LinearLayoutManager set here is replaced by a SpeedLayoutManager in initRefreshView
     * whenever the fragment has an activity.
     */
    private void initView() {
        intercat_list = (RecyclerView) view.findViewById(R.id.collect_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());

        manager.setOrientation(LinearLayoutManager.VERTICAL);

        intercat_list.setLayoutManager(manager);

        // Starts with null data, which the adapter turns into an empty list, so it shows the
        // placeholder row until the first reply.
        myAdapter = new MyAdapter(this, null);

        intercat_list.setAdapter(myAdapter);

        initRefreshView();
    }

    /**
     * Binds freight demand rows, or a single no-data row when its list is empty; it holds the
     * fragment only through a weak reference and skips binding when the fragment is gone.
     */
    class MyAdapter extends RecyclerView.Adapter {

        private List<CallCarDriverBean.DataBean.ListBean> data;

        private String mTitle;

        private int type;

        WeakReference<CallCarDriverFrg> reference;

        private int curPos = 0;

        private View curView;

        /**
         * mTitle and type are copied from the fragment's fields at construction and are not
         * updated later.
         */
        public MyAdapter(CallCarDriverFrg frg, List<CallCarDriverBean.DataBean.ListBean> data) {
            this.data = data == null ? new ArrayList<CallCarDriverBean.DataBean.ListBean>() : data;

            this.mTitle = title;

            this.type = type;

            reference = new WeakReference<>(frg);
        }

        /**
         * viewType -1 means the list is empty and selects the placeholder layout; any other value
         * inflates a demand row.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == -1) {

                ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_nodata, parent, false), viewType);

                return holder;
            }

            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_callcar, parent, false), viewType);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Placeholder holders have none of their text views set, so binding proceeds only for
            // types other than -1 and only while the fragment is still reachable.
            ViewHolder viewHolder = (ViewHolder) holder;

            if (reference.get() != null) {

                if (getItemViewType(position) != -1) {
                    if (data != null && data.size() > 0) {
                        CallCarDriverBean.DataBean.ListBean bean = data.get(position);
                        if (bean != null) {
                            // The heading joins origin province and city, a dash, then destination
                            // province and city; for origin A, B and destination C, D it reads
                            // "AB-CD", and a null part appears as the text "null". MyUtils.appSpan
                            // combines it with a badge built from the bean's title name.
                            String remarks = bean.getOutProvince() + bean.getOutCity() + "-" + bean.getDestProvince() + bean.getDestCity();
                            viewHolder.title.setText(MyUtils.appSpan(remarks, MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(), bean.getTitleName(), R.drawable.shape_rect_sold_pink2, R.color.red)));

                            viewHolder.startTime.setText(bean.getOutTime());
                            viewHolder.endTime.setText(bean.getCreateTime() + "  " + (bean.getName() == null ? "" : bean.getName()));
                            viewHolder.price.setText("￥" + (bean.getAmt() == null ? "" : bean.getAmt()));
                            viewHolder.goods_spec.setText(bean.getGoodsType() + " " + bean.getWeight() + bean.getWeightUnit());
                            viewHolder.car_type.setText(bean.getCarSpecName());

                            // The remark line is hidden when the remark is null or empty, so rows
                            // without one take no space.
                            if (bean.getRemark() != null && !"".equals(bean.getRemark()))
                                viewHolder.remark.setVisibility(View.VISIBLE);
                            else
                                viewHolder.remark.setVisibility(View.GONE);
                            viewHolder.remark.setText(bean.getRemark());

                            // The two lists run in parallel: each label added to list has its
                            // colour at the same index in listColor, giving zero, one or two
                            // badges from the personal and company certificate flags.
                            List<String> list = new ArrayList<>();
                            List<String> listColor = new ArrayList<>();

                            if (bean.isPersonalCertificateStatus()) {
                                list.add("实");
                                listColor.add("#17C295");
                            }
                            if (bean.isCompanyCertificateStatus()) {
                                list.add("企");
                                listColor.add("#5F97F6");
                            }

                            if (list.size() == 0) {
                                viewHolder.owner_ac.setVisibility(View.GONE);
                            } else {
                                viewHolder.owner_ac.setVisibility(View.VISIBLE);
                                viewHolder.owner_ac.setText(MyUtils.appendAC(reference.get().getActivity().getApplicationContext(), list, listColor));
                            }

                            // The fast-double-click check keeps a quick second tap from starting
                            // the user lookup again; bean is captured per row, so the lookup uses
                            // this row's poster id.
                            viewHolder.de_delay.setOnClickListener(view -> {
                                if (!ClickUtils.isFastDoubleClick(view)) {
                                    ChatUtils.getUserName(bean.getUserId() + "", "", new ChatUtils.ChatCallBack() {
                                        @Override
                                        public void callBack(String userId, String name, String ico) {

                                            // The id returned by the lookup is compared with the
                                            // current user's name; when they match, a toast is
                                            // shown instead of opening a chat with oneself.
                                            if (userId.equals(reference.get().getCurrentUsernName())) {

                                                reference.get().showToast("不能跟自己聊天");

                                            } else {
                                                // ChatActivity receives name, icon and user id as
                                                // strings, with chatType 1; appending the empty
                                                // string turns null values into "null".
                                                Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);

                                                intent1.putExtra("name", name + "");
                                                intent1.putExtra("ico", ico + "");
                                                intent1.putExtra("userId", userId + "");
                                                intent1.putExtra("chatType", 1);

                                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                reference.get().getActivity().startActivity(intent1);
                                            }
                                        }

                                        // Called when the lookup reports that the session has
                                        // ended: the host activity's result is set to RESULT_LOGIN
                                        // and the login screen is opened with from set to
                                        // "result".
                                        @Override
                                        public void loginOut() {
                                            Intent intent1 = new Intent(reference.get().getActivity().getApplicationContext(),
                                                    LoginActivity.class);

                                            intent1.putExtra("from", "result");

                                            getActivity().setResult(Contants.RESULT_LOGIN);

                                            reference.get().getActivity().startActivity(intent1);
                                        }
                                    });
                                }
                            });

                            viewHolder.itemView.setOnClickListener(view -> {
                                if (!ClickUtils.isFastDoubleClick(view)) {

                                }
                            });
                        }
                    }
                }
            }
        }

        /**
         * An empty list still reports one item, the placeholder row.
         */
        @Override
        public int getItemCount() {
            return data != null && data.size() > 0 ? data.size() : 1;
        }

        /**
         * Each position returns its own view type, so RecyclerView keeps holders apart per
         * position instead of reusing rows between positions; -1 is returned only for the
         * placeholder.
         */
        @Override
        public int getItemViewType(int position) {
            return data != null && data.size() > 0 ? position : -1;
        }

        /**
         * A null list becomes an empty list, which switches the adapter to the placeholder; a
         * given list is kept by reference, so later changes to it change what the adapter shows.
         */
        public void setNewData(List<CallCarDriverBean.DataBean.ListBean> list) {
            this.data = list == null ? new ArrayList<CallCarDriverBean.DataBean.ListBean>() : list;

            notifyDataSetChanged();
        }

        /**
         * Returns the adapter's own list, which filterList appends to in place.
         */
        public List<CallCarDriverBean.DataBean.ListBean> getData() {
            return data == null ? new ArrayList<CallCarDriverBean.DataBean.ListBean>() : data;
        }

        private OnItemClickListener mOnItemClickListener;


        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }


    public SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager manager;
    private FootView footView;


    /**
     * 初始化刷新的视图控件
     */
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);

        if (getActivity() != null) {
            // This manager stays a LinearLayoutManager subclass, which the scroll listener relies
            // on when it casts the layout manager.
            manager = new SpeedLayoutManager(getActivity().getApplicationContext());
            intercat_list.setLayoutManager(manager);
        }

        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);//取消阴影

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);//加载视图控件

        if (getActivity() != null) {
            footView = new FootView(getActivity().getApplicationContext(), swipeRefreshLayout);  //自定义上拉之后加载的视图
        }

        // Kept in a field so getRefreshListenernew can hand it out; it reaches the fragment only
        // through a weak reference.
        refreshListenernew = new MyOnRefreshListener(this);

        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);

        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light, R.color.holo_blue_bright, R.color.holo_orange_light);

        intercat_list.addOnScrollListener(new MyOnScrollListener(this));

        intercat_list.setOnTouchListener((view, motionEvent) -> false);


    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Written by the scroll listener on every scroll event.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Set when the last row becomes visible and cleared only when a load-more starts, so it stays
     * true through later scrolls until the list comes to rest with no request open.
     */
    private boolean isBottom;
    /**
     * True from the start of a refresh or load request until AnimaEnd; while true, coming to rest
     * at the bottom does not load more and isBottom stays set.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;


    /**
     * Detects reaching the last row in onScrolled but acts only when scrolling stops, in
     * onScrollStateChanged, so load-more runs when the list comes to rest.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private WeakReference<CallCarDriverFrg> reference;

        public MyOnScrollListener(CallCarDriverFrg frg) {
            reference = new WeakReference<>(frg);
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (reference.get() != null) {
                // 判断滑动时否到达底部
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The test below holds when the last visible position is the final row and not
                // every row fits on screen: with 20 rows, first visible 15 and last 19,
                // visibleCount is 4 and 15 + 4 equals 20 - 1. With only the placeholder,
                // totalCount is 1 and visibleCount 0, so the test also passes.
                int firstVisibleItem = lm.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleCount = reference.get().lastVisibleItemPosition - firstVisibleItem;
                int totalCount = lm.getItemCount();


                //判断滑动到底部获取表格最后一行是否可见
                if (firstVisibleItem + visibleCount == totalCount - 1 && visibleCount < totalCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (reference.get() != null) {
                Log.i("ddd", newState + "state");
                // newState 0 is RecyclerView's idle state, so nothing happens while the list is
                // still being dragged or settling.
                if (reference.get().isBottom && newState == 0) {   //当滑动到最底角且停止滚动的时候加载更多
                    if (!reference.get().isLoading) {  //不是正在加载视图
                        reference.get().footView.setloadAnima(true);     //设置上拉加载更多视图显示

                        reference.get().isBottom = false;

                        // Only a page already buffered by an earlier load is appended; when
                        // nothing is buffered, onLoad below still runs and fetches the next page
                        // if the last reply reported one.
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

                            // Clearing the buffer keeps the same page from being appended again at
                            // the next bottom stop.
                            reference.get().newList = null;
                        }

                        // Fetches the page after the one just shown into newList, keeping one page
                        // in reserve; onLoad hides the footer again when there is no next page.
                        reference.get().onLoad(); //启动上拉加载更多
                    }

                }

            }
        }

    }


    /**
     * Appends the buffered page to the end of the adapter's own list in place and stores that list
     * in resultList, so setNewData then receives the same, longer list. Exceptions, such as
     * newList being null, are printed and do not reach the scroll listener.
     */
    private void filterList() {

        try {
            if (newList.size() > 0) {
                resultList = myAdapter.getData();

                if (resultList != null) {
                    resultList.addAll(resultList.size(), newList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Marks a request as open and shows the spinner before requesting page 1; the first load and
     * pull-to-refresh both go through it, so both use the same reply path that replaces the rows.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;

        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);

        getData("refresh");
    }

    private MyOnRefreshListener refreshListenernew;

    /**
     * 自定义刷新的监听器
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<CallCarDriverFrg> reference;

        public MyOnRefreshListener(CallCarDriverFrg frg) {
            reference = new WeakReference<>(frg);
        }

        /**
         * Calls through the weak reference, so a pull after the fragment is gone does nothing.
         */
        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }

    }

    /**
     * 加载数据
     */
    public void onLoad() {

        // The fetch is skipped when no response has been stored or the server reported no further
        // page. In that case the flags stay as they were and the footer animation is hidden.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            // Both flags are raised before the request, so the scroll listener will not start
            // another load until AnimaEnd clears them.
            isLoading = true;
            isRefresh = true;

            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * Ends every request, successful or not: the flags are cleared at once, the spinner is hidden
     * 500 ms later and the footer animation stops. Any exception, such as one from a footer that
     * was never created, is printed rather than thrown.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 500);

            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Analytics page timing starts here and ends in onPause under the same class name, so the two
     * calls stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(CallCarDriverFrg.class.getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CallCarDriverFrg.class.getSimpleName());
    }
}
