/*
 * Shows a paged, pull-to-refresh list of published entries for the tab selected by masterList at
 * myPosition, and lets each entry be taken down or opened for editing. onViewCreated schedules
 * initRefresh, which calls getData("refresh"). getData fetches one page over HTTP, parses it with
 * Gson and passes the DataBean to MyAdapter.setNewData. MyAdapter shows only the first non-empty
 * of five entry lists and picks a row layout from that list. The scroll listener sets isBottom
 * when the last row is visible and, once scrolling stops, calls onLoad. onLoad asks for the next
 * page named in resultData, and getData puts the rows already shown in front of the new ones;
 * isLoading and isRefresh are set before each request and cleared in AnimaEnd.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ReleaseDriverActivity;
import com.lanrivan.activity.ReleaseDriverActivity2;
import com.lanrivan.activity.ReleaseLetActivity;
import com.lanrivan.activity.ReleaseOwnerActivity;
import com.lanrivan.activity.ReleaseWantedActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.MsgManageListBean;
import com.lanrivan.bean.MsgManageTopBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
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

import org.xutils.http.RequestParams;

/**
 * Lint's ValidFragment check is suppressed because of the constructor that takes arguments; a
 * recreated instance goes through the no-argument constructor and gets its fields back from the
 * argument bundle in onCreate.
 */
@SuppressLint("ValidFragment")
public class ReleaseMsgManageFrg extends BaseFragment {

    /**
     * Log tag for request results and errors in getData and putAway.
     */
    private final static String TAG = ReleaseMsgManageFrg.class.getSimpleName();
    /**
     * Tab descriptors. getData sends the code of the element at myPosition with every list
     * request, so this list must be non-null and myPosition must be a valid index before the first
     * request.
     */
    private List<MsgManageTopBean.DataBean> masterList;
    /**
     * Root view inflated in onCreateView; initView and initRefreshView look up their child views
     * through it, so it must be assigned before either runs.
     */
    private View view;
    /**
     * Index into masterList for this fragment's tab; stored in the argument bundle along with the
     * list.
     */
    public int myPosition;

    /**
     * Used when the system recreates the fragment; masterList and myPosition are then read from
     * the arguments in onCreate.
     */
    public ReleaseMsgManageFrg() {
        super();
    }

    /**
     * Forwards to setMyArguments, so an instance built this way has both its fields and its
     * argument bundle filled.
     */
    public ReleaseMsgManageFrg(List<MsgManageTopBean.DataBean> masterList, int myPosition) {
        setMyArguments(masterList, myPosition);
    }

    /**
     * Sets the fields directly and also copies them into the argument bundle, so a recreated
     * instance can restore them in onCreate. Returns this fragment so the call can be chained
     * where it is created.
     */
    public Fragment setMyArguments(List<MsgManageTopBean.DataBean> masterList, int myPosition) {
        this.masterList = masterList;
        this.myPosition = myPosition;
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putSerializable takes a Serializable and
        // the List type is not declared as one; a null list is stored as null.
        bundle.putSerializable("masterList", masterList != null ? new ArrayList<>(masterList) : null);
        bundle.putInt("myPosition", myPosition);
        setArguments(bundle);
        Fragment fragment = this;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when masterList is still null. An instance set up through setMyArguments
        // keeps the values it already has, and a recreated one reads them back. The unchecked cast
        // below relies on setMyArguments storing an ArrayList of DataBean under "masterList".
        Bundle arguments = getArguments();
        if (arguments != null && masterList == null) {
            masterList = (List<MsgManageTopBean.DataBean>) arguments.getSerializable("masterList");
            myPosition = arguments.getInt("myPosition");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // frg_collect holds the collect_list and refresh views that initView and initRefreshView
        // look up, so view must be assigned before initView is called.
        view = inflater.inflate(R.layout.frg_collect, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts 500 ms after the view exists. The Runnable is posted through the
        // view, so it runs on the main thread, where initRefresh can touch the refresh layout.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    /**
     * The list view, shared by initView, initRefreshView, the scroll listener, getData (for
     * requestLayout) and tabClick.
     */
    private WrapRecyclerView intercat_list;
    /**
     * Holds the SpeedLayoutManager set in initRefreshView; it is not assigned anywhere else.
     */
    private LinearLayoutManager manager;

    private void initView() {

        // The LinearLayoutManager created next is local to this method; initRefreshView replaces
        // it on the list whenever getActivity() is non-null.
        intercat_list = (WrapRecyclerView) view.findViewById(R.id.collect_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        // The adapter starts with all five lists null, so getItemCount returns 1 and
        // getItemViewType returns -1: one no-data row is shown until the first response arrives.
        myAdapter = new MyAdapter(this);
        intercat_list.setAdapter(myAdapter);
        // The listener gets the position captured when the row was bound; see the itemView click
        // handler in onBindViewHolder.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // Runs after the adapter is attached. It swaps the layout manager and wires up the refresh
        // layout, the footer and the scroll listener.
        initRefreshView();
    }

    /**
     * Updated on each scroll event by MyOnScrollListener with the layout manager's last visible
     * position.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * While true, onScrollStateChanged will not start a load-more. initRefresh, onLoad and
     * onActivityResult set it before a request, and only AnimaEnd clears it.
     */
    private boolean isLoading = false;
    /**
     * Set alongside isLoading before each list request and cleared together with it in AnimaEnd.
     */
    public boolean isRefresh = false;
    /**
     * Set by onScrolled when the last row is visible, then read and reset by onScrollStateChanged,
     * so each bottom scroll triggers at most one onLoad.
     */
    private boolean isBottom;

    /**
     * This is the project's own SwipeRefreshLayout from the view.recyclerview package, not the
     * support library one; its listener type is MyOnRefreshListener.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Footer loading indicator. It is built only when an activity is attached. The scroll listener
     * turns its animation on, and onLoad (when there is no next page) and AnimaEnd turn it off.
     */
    private FootView footView;

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {

        // Item changes do not change the RecyclerView's own size, so it can skip re-measuring
        // itself when the adapter changes.
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // SpeedLayoutManager is assigned to a LinearLayoutManager field, so it is a
            // LinearLayoutManager subclass. MyOnScrollListener's cast to LinearLayoutManager
            // depends on that.
            manager = new SpeedLayoutManager(getActivity());//使列表飞
            intercat_list.setLayoutManager(manager);
        }
        // Turns off the over-scroll edge effect at both ends of the list.
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (com.lanrivan.view.recyclerview.SwipeRefreshLayout) view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // The footer is given the refresh layout it works with; if no activity is attached,
            // footView stays null.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        // Kept in a field so tabClick can start a refresh directly through the same listener that
        // the pull gesture uses.
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);

        // Colour resources the refresh spinner cycles through.
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        /**
         * 通过添加onScrollListener 来监视recycleview 的滚动，我们只需添加一个类继承自
         * RecyclerView.OnScrollListener 然后重写onScrolled 方法， 就可以监听RecyclerView
         * 的滚动了
         */
        intercat_list
                .addOnScrollListener(new MyOnScrollListener(this));
        // Returning false leaves every touch unconsumed, so the list's own scrolling and the row
        // click handlers still receive it.
        intercat_list.setOnTouchListener((v, event) -> false);
    }

    private MyOnRefreshListener refreshListenernew;

    /**
     * Returns the refresh layout, which is null until initRefreshView has run.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Returns the pull-to-refresh listener, which is null until initRefreshView has run.
     */
    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Turns a pull-down gesture into initRefresh. The fragment is held weakly, so the listener
     * does not keep a destroyed fragment alive; once the fragment is collected, a pull does
     * nothing.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<ReleaseMsgManageFrg> reference;

        public MyOnRefreshListener(ReleaseMsgManageFrg collectFrg) {
            reference = new WeakReference<ReleaseMsgManageFrg>(collectFrg);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    /**
     * 刷新去后台请求数据
     */
    private void initRefresh() {
        // Both flags are set before the request so that a bottom scroll during the refresh cannot
        // start a load-more at the same time. A refresh always asks for page 1.
        isLoading = true;
        isRefresh = true;
        // The null check covers calls made before initRefreshView has found the layout.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
        getData("refresh");

    }

    /**
     * Load-more runs only when the last response reports another page. Before the first response,
     * or on the last page, it only stops the footer animation started by the scroll listener.
     */
    public void onLoad() {
        try {
            if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
                // Same flag setup as initRefresh: isLoading blocks another load-more from
                // onScrollStateChanged until AnimaEnd runs.
                isLoading = true;
                isRefresh = true;

                getData("load");
            } else {
                // With no next page, no request is made, so AnimaEnd never runs here; the footer
                // animation the scroll listener started is stopped directly instead.
                footView.setloadAnima(false);
            }
        } catch (Exception e) {
            // Any exception, such as a null footView, is printed and the load-more is dropped.
            e.printStackTrace();
        }

    }

    /**
     * 取消动画
     */
    private void AnimaEnd() {
        // Runs after every list request ends: a success, a server error code, a parse exception or
        // a network failure. Clearing both flags lets the next bottom scroll start a load.
        isRefresh = false;
        isLoading = false;
        try {
            // The spinner stops 500 ms after the request ends, while the footer animation below
            // stops at once. The Runnable checks for null again because it runs later.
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
    }

    /**
     * One holder class serves every row layout. The constructor looks up only the views used by
     * the given viewType's layout and leaves the rest null, so binding code for a type must touch
     * only the fields that type fills.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView car_type;
        private TextView car_name;
        private TextView title;
        private TextView ac_type;
        private TextView change;
        private TextView de_delay;
        private TextView end_time;
        private TextView start_time;
        private TextView weight;
        private TextView volume;
        private TextView min_volume;
        private TextView line1;
        private TextView remark;
        private TextView line2;
        private TextView company;
        private TextView car_spec;
        private TextView goods_type;
        private TextView car_info;
        private TextView startTime;
        private TextView endTime;
        private TextView address;
        private TextView need_time;
        private TextView job;
        private TextView price;
        private ImageView img;
        private TextView tags;
        private TextView star;
        private TextView needType;
        private TextView line3;
        private TextView owner_ac;
        private TextView car_spec1;
        private TextView car_spec2;
        private TextView car_spec3;
        private TextView car_info1;
        private TextView car_info2;
        private TextView car_info3;
        private LinearLayout car_lay1;
        private LinearLayout car_lay2;
        private LinearLayout car_lay3;
        private LinearLayout line3_base;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // The no-data layout (-1) needs no view lookups.
            if (viewType == -1) {

            } else {
                // Types 11 and 12 are the two rental layouts chosen from the first rental entry's
                // type in getItemViewType.
                if (viewType == 11) {
                    company = (TextView) itemView.findViewById(R.id.company);

                    line1 = (TextView) itemView.findViewById(R.id.line1);
                    line2 = (TextView) itemView.findViewById(R.id.line2);
                    line3 = (TextView) itemView.findViewById(R.id.line3);
                    remark = (TextView) itemView.findViewById(R.id.remark);
                    car_spec1 = (TextView) itemView.findViewById(R.id.car_spec1);
                    car_spec2 = (TextView) itemView.findViewById(R.id.car_spec2);
                    car_spec3 = (TextView) itemView.findViewById(R.id.car_spec3);
                    car_info1 = (TextView) itemView.findViewById(R.id.car_info1);
                    car_info2 = (TextView) itemView.findViewById(R.id.car_info2);
                    car_info3 = (TextView) itemView.findViewById(R.id.car_info3);
                    car_lay1 = (LinearLayout) itemView.findViewById(R.id.car_lay1);
                    car_lay2 = (LinearLayout) itemView.findViewById(R.id.car_lay2);
                    car_lay3 = (LinearLayout) itemView.findViewById(R.id.car_lay3);
                    line3_base = (LinearLayout) itemView.findViewById(R.id.line3_base);
                    title = (TextView) itemView.findViewById(R.id.title);
                    owner_ac = (TextView) itemView.findViewById(R.id.owner_ac);
                    change = (TextView) itemView.findViewById(R.id.change);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                } else if (viewType == 12) {
                    title = (TextView) itemView.findViewById(R.id.title);
                    owner_ac = (TextView) itemView.findViewById(R.id.owner_ac);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                    car_spec = (TextView) itemView.findViewById(R.id.car_spec);
                    car_info = (TextView) itemView.findViewById(R.id.car_info);
                    startTime = (TextView) itemView.findViewById(R.id.startTime);
                    endTime = (TextView) itemView.findViewById(R.id.endTime);
                    change = (TextView) itemView.findViewById(R.id.change);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                }

                // Types 11 and 12 also reach this chain. They match none of 0 to 3, so they take
                // the final else, which looks up title, change, de_delay and remark again along
                // with img, goods_type, tags, star and ac_type; findViewById returns null for any
                // id not in the inflated layout.
                if (viewType == 0) {
                    title = (TextView) itemView.findViewById(R.id.title);
                    price = (TextView) itemView.findViewById(R.id.price);
                    ac_type = (TextView) itemView.findViewById(R.id.ac_type);
                    change = (TextView) itemView.findViewById(R.id.change);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                    end_time = (TextView) itemView.findViewById(R.id.end_time);
                    start_time = (TextView) itemView.findViewById(R.id.start_time);
                    weight = (TextView) itemView.findViewById(R.id.weight);
                    volume = (TextView) itemView.findViewById(R.id.volume);
                    car_spec = (TextView) itemView.findViewById(R.id.car_spec);
                    goods_type = (TextView) itemView.findViewById(R.id.goods_type);
                } else if (viewType == 1) {
                    // Type 1 fields: job, car_type and car_name plus two route lines and the size
                    // limits shown by the type 1 binding branch.
                    title = (TextView) itemView.findViewById(R.id.title);
                    job = (TextView) itemView.findViewById(R.id.job);
                    car_type = (TextView) itemView.findViewById(R.id.car_type);
                    price = (TextView) itemView.findViewById(R.id.price);
                    car_name = (TextView) itemView.findViewById(R.id.car_name);

                    remark = (TextView) itemView.findViewById(R.id.remark);
                    volume = (TextView) itemView.findViewById(R.id.volume);
                    weight = (TextView) itemView.findViewById(R.id.weight);
                    min_volume = (TextView) itemView.findViewById(R.id.min_volume);

                    line1 = (TextView) itemView.findViewById(R.id.line1);
                    line2 = (TextView) itemView.findViewById(R.id.line2);
                    ac_type = (TextView) itemView.findViewById(R.id.ac_type);
                    change = (TextView) itemView.findViewById(R.id.change);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                } else if (viewType == 2) {
                    // Type 2 fields; the type label comes from the R.id.type view here, but from
                    // R.id.need_type for type 3.
                    title = (TextView) itemView.findViewById(R.id.title);
                    goods_type = (TextView) itemView.findViewById(R.id.goods_type);
                    need_time = (TextView) itemView.findViewById(R.id.need_time);
                    volume = (TextView) itemView.findViewById(R.id.volume);
                    needType = (TextView) itemView.findViewById(R.id.type);
                    start_time = (TextView) itemView.findViewById(R.id.start_time);
                    address = (TextView) itemView.findViewById(R.id.address);
                    ac_type = (TextView) itemView.findViewById(R.id.ac_type);
                    change = (TextView) itemView.findViewById(R.id.change);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                } else if (viewType == 3) {
                    title = (TextView) itemView.findViewById(R.id.title);
                    needType = (TextView) itemView.findViewById(R.id.need_type);
                    volume = (TextView) itemView.findViewById(R.id.volume);
                    price = (TextView) itemView.findViewById(R.id.price);
                    address = (TextView) itemView.findViewById(R.id.address);
                    ac_type = (TextView) itemView.findViewById(R.id.ac_type);
                    change = (TextView) itemView.findViewById(R.id.change);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                } else {
                    // Everything else, including type 4 for mechanics, uses this set, which adds
                    // the image, tags and star views.
                    title = (TextView) itemView.findViewById(R.id.title);
                    img = (ImageView) itemView.findViewById(R.id.img);
                    goods_type = (TextView) itemView.findViewById(R.id.goods_type);
                    remark = (TextView) itemView.findViewById(R.id.remark);
                    tags = (TextView) itemView.findViewById(R.id.tags);
                    star = (TextView) itemView.findViewById(R.id.star);
                    ac_type = (TextView) itemView.findViewById(R.id.ac_type);
                    change = (TextView) itemView.findViewById(R.id.change);
                    de_delay = (TextView) itemView.findViewById(R.id.de_delay);
                }
            }
        }
    }

    /**
     * Last successful list response. onLoad reads hasNextPage from it and getData reads nextPage
     * from it. It is null until the first success and is replaced on every success.
     */
    private MsgManageListBean resultData;
    /**
     * Created in initView; getData reads its current lists when merging a load-more page.
     */
    private MyAdapter myAdapter;
    private boolean mIsRefreshing;


    /**
     * Holds five entry lists but shows only one: the first non-empty list in the order carNeed,
     * carRental, wharehouseNeed, wharehouseInfo, mechanic. getItemCount and getItemViewType follow
     * that same order. The fragment is held weakly and every bind is skipped once it is gone.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        /**
         * Set through setOnItemClickListener; row clicks are forwarded only when it is non-null.
         */
        private OnItemClickListener mOnItemClickListener;
        private List<MsgManageListBean.DataBean.CarNeedBean> carNeed;
        private List<MsgManageListBean.DataBean.CarRentalBean> carRental;
        private List<MsgManageListBean.DataBean.WharehouseNeedBean> wharehouseNeed;

        /**
         * The last DataBean passed to setNewData, kept as given.
         */
        private MsgManageListBean.DataBean data;
        private List<MsgManageListBean.DataBean.WharehouseInfoBean> wharehouseInfo;
        private List<MsgManageListBean.DataBean.MechanicBean> mechanic;

        private WeakReference<ReleaseMsgManageFrg> reference;

        /**
         * Keeps only a weak reference, so the adapter does not hold a destroyed fragment in
         * memory.
         */
        public MyAdapter(ReleaseMsgManageFrg collectFrg) {
            reference = new WeakReference<ReleaseMsgManageFrg>(collectFrg);
        }

        /**
         * Empty lists are stored as null, so getItemCount and getItemViewType only need a null
         * check to skip a category. Each call replaces every list; for a "load" page getData puts
         * the rows already shown in front of the new ones before passing it in.
         */
        public void setNewData(MsgManageListBean.DataBean data) {
            // An empty list is stored as null, the same as a missing one. For example, a response
            // whose carNeed has size 0 leaves carNeed null, so carRental or a later list becomes
            // the category shown.
            if (data.getCarNeed() != null && data.getCarNeed().size() > 0) {
                this.carNeed = data.getCarNeed();
            } else {
                this.carNeed = null;
            }
            if (data.getCarRental() != null && data.getCarRental().size() > 0) {
                this.carRental = data.getCarRental();
            } else {
                this.carRental = null;
            }
            if (data.getWharehouseNeed() != null && data.getWharehouseNeed().size() > 0) {
                this.wharehouseNeed = data.getWharehouseNeed();
            } else {
                this.wharehouseNeed = null;
            }
            if (data.getWharehouseInfo() != null && data.getWharehouseInfo().size() > 0) {
                this.wharehouseInfo = data.getWharehouseInfo();
            } else {
                this.wharehouseInfo = null;
            }
            if (data.getMechanic() != null && data.getMechanic().size() > 0) {
                this.mechanic = data.getMechanic();
            } else {
                this.mechanic = null;
            }
            this.data = data;
            // Rebinds every row, because the category, the row count and the view type can all
            // change with one call.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Maps each view type to its layout: -1 no data, 11 and 12 rental layouts, 0, 2 and 3
            // their own layouts, and any other value (4 for mechanics) item_release4. The same
            // viewType is passed to the holder so it looks up the matching views.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_nodata, parent, false), viewType);
            } else if (viewType == 11) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_callcar_owner2, parent, false), viewType);
            } else if (viewType == 12) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_callcar_owner, parent, false), viewType);
            } else if (viewType == 0) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_release0, parent, false), viewType);
            } else if (viewType == 2) {//快速-求租
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_release2, parent, false), viewType);
            } else if (viewType == 3) {//快速-要出租
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_release3, parent, false), viewType);
            } else {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_release4, parent, false), viewType);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
            ViewHolder mHolder = (ViewHolder) holder;
            // Every branch below reaches the activity through the fragment, so a row is left
            // unbound once the fragment has been collected.
            if (reference.get() == null) return;
            // The no-data row shows its layout unchanged.
            if (getItemViewType(position) == -1) {//无数据
            } else {
                // This block runs whenever carRental is non-empty. It sets the certificate badges
                // and both buttons, then the fields specific to type 11 or 12. It is wrapped in
                // try, so an exception in one row is printed and that row may stay partly bound.
                if (carRental != null && carRental.size() > 0) {
                    try {
                        // Position indexes the list directly, because only one category is shown
                        // at a time.
                        MsgManageListBean.DataBean.CarRentalBean rental = carRental.get(position);
                        if (rental == null) {
                            return;
                        }
                        // ss and col are parallel lists of badge text and colour, filled in a
                        // fixed order. For example, with both flags true, ss holds two entries
                        // with the personal badge first; with neither flag, owner_ac is hidden.
                        List<String> ss = new ArrayList<>();
                        List<String> col = new ArrayList<>();
                        if (rental.isPersonalCertificateStatus()) {
                            ss.add("实");
                            col.add("#17C295");
                        }
                        if (rental.isCompanyCertificateStatus()) {
                            ss.add("企");
                            col.add("#5F97F6");
                        }
                        if (ss.size() == 0) {
                            mHolder.owner_ac.setVisibility(View.GONE);
                        } else {
                            mHolder.owner_ac.setVisibility(View.VISIBLE);
                            mHolder.owner_ac.setText(MyUtils.appendAC(reference.get().getActivity().getApplicationContext(), ss, col));
                        }
                        // Take-down flow, shared by all row types: a tap that passes the
                        // fast-double-click filter opens showDiaPop; confirming calls putAway with
                        // the entry's id and code; on success the PutawayBack flips the button
                        // label, and putAway then reloads the list from page 1.
                        mHolder.de_delay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    reference.get().showDiaPop("确定下架", "", new PopDiaCallBack() {

                                        @Override
                                        public void callBack() {
                                            try {
                                                // The id is joined with "" to make the String that
                                                // putAway expects.
                                                reference.get().putAway(rental.getId() + "", rental.getCode(), new PutawayBack() {
                                                    @Override
                                                    public void callBack() {
                                                        // Toggles between the two labels; any other current
                                                        // text becomes "下架".
                                                        if ("下架".equals(mHolder.de_delay.getText().toString())) {
                                                            mHolder.de_delay.setText("上架");
                                                        } else mHolder.de_delay.setText("下架");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // Edit flow: type "1" opens ReleaseDriverActivity2 and any other type
                        // opens ReleaseDriverActivity. The whole entry is passed as the
                        // "changeData" extra.
                        mHolder.change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    if ("1".equals(rental.getType())) {//车主自己进入修改界面
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseDriverActivity2.class);
                                        intent.putExtra("changeData", rental);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseDriverActivity.class);
                                        intent.putExtra("changeData", rental);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().startActivity(intent);
                                    }
                                }
                            }
                        });

                        // Type 11 shows up to three vehicles and up to three routes. For example,
                        // five carInfo entries fill car_lay1 to car_lay3 and drop the other two,
                        // and one entry shows only car_lay1.
                        if (getItemViewType(position) == 11) {
                            mHolder.title.setText(MyUtils.appSpan(rental.getTitle(), MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(), rental.getTitleName(), R.drawable.shape_rect_sold_pink2, R.color.red)));
                            List<LinearLayout> llList = new ArrayList<>();
                            llList.add(mHolder.car_lay1);
                            llList.add(mHolder.car_lay2);
                            llList.add(mHolder.car_lay3);
                            List<TextView> specList = new ArrayList<>();
                            specList.add(mHolder.car_spec1);
                            specList.add(mHolder.car_spec2);
                            specList.add(mHolder.car_spec3);
                            List<TextView> infoList = new ArrayList<>();
                            infoList.add(mHolder.car_info1);
                            infoList.add(mHolder.car_info2);
                            infoList.add(mHolder.car_info3);
                            // All three vehicle rows are hidden first because a recycled holder
                            // may still show rows from an earlier entry.
                            for (LinearLayout ll : llList) ll.setVisibility(View.GONE);
                            if (rental.getCarInfo() != null && rental.getCarInfo().size() > 0) {
                                for (int i = 0; i < Math.min(rental.getCarInfo().size(), llList.size()); i++) {
                                    llList.get(i).setVisibility(View.VISIBLE);
                                    specList.get(i).setText(rental.getCarInfo().get(i).getCarSpec());
                                    infoList.get(i).setText("载重：" + rental.getCarInfo().get(i).getCarWeight() + " " + rental.getCarInfo().get(i).getCarCode());
                                }
                            }

                            // Route lines follow the same hide-then-fill pattern. line3_base is
                            // shown only when there are more than two routes; for example, two
                            // routes show line1 and line2 and keep line3_base hidden.
                            List<TextView> lineList = new ArrayList<>();
                            lineList.add(mHolder.line1);
                            lineList.add(mHolder.line2);
                            lineList.add(mHolder.line3);
                            for (TextView tv : lineList) tv.setVisibility(View.GONE);
                            mHolder.line3_base.setVisibility(View.GONE);
                            if (rental.getRoutes() != null && rental.getRoutes().size() > 0) {
                                for (int i = 0; i < Math.min(rental.getRoutes().size(), lineList.size()); i++) {
                                    lineList.get(i).setVisibility(View.VISIBLE);
                                    lineList.get(i).setText(rental.getRoutes().get(i).getSrcCity() + "↔" + rental.getRoutes().get(i).getDestCity());
                                }
                                if (rental.getRoutes().size() > 2) {
                                    mHolder.line3_base.setVisibility(View.VISIBLE);
                                } else {
                                    mHolder.line3_base.setVisibility(View.GONE);
                                }
                            }
                            mHolder.company.setText(rental.getCompany());

                            // The remark view is hidden when the text is null or empty; its text
                            // is set either way.
                            if (rental.getRemark() != null && !"".equals(rental.getRemark())) {
                                mHolder.remark.setVisibility(View.VISIBLE);
                            } else {
                                mHolder.remark.setVisibility(View.GONE);
                            }
                            mHolder.remark.setText(rental.getRemark());
                        } else if (getItemViewType(position) == 12) {
                            mHolder.title.setText(MyUtils.appSpan(rental.getTitle(), MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(), rental.getTitleName(), R.drawable.shape_rect_sold_pink2, R.color.red)));
                            if (rental.getCarSpec() != null && !"".equals(rental.getCarSpec())) {
                                mHolder.car_spec.setVisibility(View.VISIBLE);
                            } else {
                                mHolder.car_spec.setVisibility(View.GONE);
                            }
                            mHolder.car_spec.setText(rental.getCarSpec());
                            mHolder.car_info.setText("载重：" + rental.getCarWeight() + " " + rental.getCarCode());
                            mHolder.startTime.setText(rental.getOutTime());
                            mHolder.endTime.setText(rental.getDestTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This chain is chosen by view type. The rental types 11 and 12 match none of 0 to
                // 3 and go to the final else, which binds only when mechanic is non-empty.
                if (getItemViewType(position) == 0) {

                    if (carNeed != null && carNeed.size() > 0) {
                        // 找车列表
                        MsgManageListBean.DataBean.CarNeedBean carNeedBean = carNeed.get(position);
                        // Builds the destination, "--", then the origin. For example, destination
                        // parts "A" and "B" with origin parts "C" and "D" give "AB--CD".
                        String addr = "";
                        addr += carNeedBean.getDestProvince();
                        addr += carNeedBean.getDestCity();
                        addr += "--";
                        addr += carNeedBean.getOutProvince();
                        addr += carNeedBean.getOutCity();
                        // The address text and titleName are passed to MyUtils.appindDrawable
                        // together with the title view, which it fills.
                        MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(), mHolder.title, addr, carNeedBean.getTitleName() + "");
                        // TextUtils.isEmpty treats null and "" alike, so the price line is hidden
                        // in both cases and otherwise shows the amount after the prefix.
                        if (TextUtils.isEmpty(carNeedBean.getAmt())) {
                            mHolder.price.setVisibility(View.GONE);
                        } else {
                            mHolder.price.setVisibility(View.VISIBLE);
                            mHolder.price.setText("心里价位￥" + carNeedBean.getAmt());
                        }
                        mHolder.goods_type.setText(carNeedBean.getGoodsType());
                        mHolder.car_spec.setText(carNeedBean.getCarSpecName());

                        // Volume is hidden when empty or exactly "0"; the text is set either way.
                        if (TextUtils.isEmpty(carNeedBean.getVolume()) || "0".equals(carNeedBean.getVolume())) {
                            mHolder.volume.setVisibility(View.GONE);
                        } else {
                            mHolder.volume.setVisibility(View.VISIBLE);
                        }
                        mHolder.volume.setText("体积:" + carNeedBean.getVolume() + "" + carNeedBean.getVolumeUnit());
                        mHolder.weight.setText("重量:" + carNeedBean.getWeight() + carNeedBean.getWeightUnit());
                        mHolder.start_time.setText(carNeedBean.getOutTime() + "");
                        mHolder.end_time.setText(carNeedBean.getEndTime() + "");

                        // The take-down button is hidden when status is null or statusName is
                        // empty; otherwise it shows statusName.
                        if (carNeedBean.getStatus() == null || "".equals(carNeedBean.getStatusName())) {
                            mHolder.de_delay.setVisibility(View.GONE);
                        } else {
                            mHolder.de_delay.setText(carNeedBean.getStatusName());
                            mHolder.de_delay.setVisibility(View.VISIBLE);
                        }
                        // Badges for ac_type. Each one inflates view_spinnable, sets its text at
                        // 10 sp with a rounded background and a text colour from col, converts the
                        // view to a Drawable and appends it as an ImageSpan. With both flags set,
                        // ac_type gets two image spans.
                        List<String> ss = new ArrayList<>();
                        List<String> col = new ArrayList<>();
                        if (carNeedBean.isPersonalCertificateStatus()) {
                            ss.add("实");
                            col.add("#17C295");
                        }
                        if (carNeedBean.isCompanyCertificateStatus()) {
                            ss.add("企");
                            col.add("#5F97F6");
                        }
                        if (ss.size() > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            for (int i = 0; i < ss.size(); ++i) {
                                View blView = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                                TextView bl = (TextView) blView.findViewById(R.id.sp_tv);
                                bl.setText(ss.get(i));
                                bl.setTextSize(10);
                                bl.setBackground(MyUtils.getShape(3, col.get(i), ""));
                                bl.setTextColor(Color.parseColor(col.get(i)));
                                Drawable drawable = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), blView);
                                // A Drawable's bounds start at zero size, and ImageSpan draws the
                                // drawable within its bounds, so without this the badge would not
                                // show.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                builder = builder.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                            }
                            mHolder.ac_type.setText(builder);
                            mHolder.ac_type.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.ac_type.setVisibility(View.GONE);
                        }
                        mHolder.de_delay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    reference.get().showDiaPop("确定下架", "", new PopDiaCallBack() {

                                        @Override
                                        public void callBack() {
                                            try {
                                                reference.get().putAway(carNeedBean.getId() + "", carNeedBean.getCode(), new PutawayBack() {
                                                    @Override
                                                    public void callBack() {
                                                        if ("下架".equals(mHolder.de_delay.getText().toString())) {
                                                            mHolder.de_delay.setText("上架");
                                                        } else mHolder.de_delay.setText("下架");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        // Edit opens ReleaseOwnerActivity with the entry as "changeData".
                        mHolder.change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseOwnerActivity.class);
                                    intent.putExtra("changeData", carNeedBean);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    reference.get().startActivity(intent);
                                }
                            }
                        });
                    }
                } else if (getItemViewType(position) == 1) {
                    // Type 1 reads from carRental, using the type 1 field set from the holder.
                    if (carRental != null && carRental.size() > 0) {
                        MsgManageListBean.DataBean.CarRentalBean carNeedBean = carRental.get(position);

                        MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(), mHolder.title, carNeedBean.getTitle(), carNeedBean.getTitleName() + "");

                        mHolder.car_name.setText("车辆类型:");
                        mHolder.job.setText(carNeedBean.getCarSpec());
                        // Price line format: "￥", the price, then the unit text. For example, a
                        // price of 50 shows "￥50元/m³.吨".
                        mHolder.price.setText("￥" + carNeedBean.getPrice() + "元/m³.吨");
                        mHolder.volume.setText(carNeedBean.getVolume() + "m³");
                        mHolder.weight.setText(carNeedBean.getWeight() + "吨");
                        // Shows both minimum limits on one line. For example, minVolume 2 and
                        // minWeight 1 give "<2m³  <1吨".
                        mHolder.min_volume.setText("<" + carNeedBean.getMinVolume() + "m³" + "  <" + carNeedBean.getMinWeight() + "吨");
                        // car_type is hidden only when carWeight is null; an empty string still
                        // shows.
                        if (carNeedBean.getCarWeight() == null) {
                            mHolder.car_type.setVisibility(View.GONE);
                        } else {
                            mHolder.car_type.setVisibility(View.VISIBLE);
                            mHolder.car_type.setText(carNeedBean.getCarWeight());
                        }

                        if (carNeedBean.getRemark() == null || "".equals(carNeedBean.getRemark())) {
                            mHolder.remark.setVisibility(View.GONE);
                        } else {
                            mHolder.remark.setVisibility(View.VISIBLE);
                            mHolder.remark.setText(carNeedBean.getRemark());
                        }

                        if (carNeedBean.getStatusName() == null || "".equals(carNeedBean.getStatusName())) {
                            mHolder.de_delay.setVisibility(View.GONE);
                        } else {
                            mHolder.de_delay.setText(carNeedBean.getStatusName());
                            mHolder.de_delay.setVisibility(View.VISIBLE);
                        }

                        // Only two route lines exist here. Both are cleared first so a recycled
                        // holder does not keep old text. For example, three routes give lLength 2
                        // and the third route is not shown; no routes leave both lines blank.
                        List<TextView> lineList = new ArrayList<>();
                        lineList.add(mHolder.line1);
                        lineList.add(mHolder.line2);
                        int lLength = lineList.size();
                        for (TextView tv : lineList) tv.setText("");
                        if (carNeedBean.getRoutes() != null && carNeedBean.getRoutes().size() > 0) {
                            List<MsgManageListBean.DataBean.CarRentalBean.RoutesBean> routes = carNeedBean.getRoutes();
                            lLength = (routes.size() < lineList.size() ? routes.size() : lineList.size());
                            for (int i = 0; i < lLength; i++) {
                                MsgManageListBean.DataBean.CarRentalBean.RoutesBean routesBean = routes.get(i);
                                String start = routesBean.getSrcCity();
                                String end = routesBean.getDestCity();
                                // A null or empty city becomes "". A line is blank only when both
                                // ends are blank; otherwise it reads start "←→" end. For example,
                                // source "X" with an empty destination gives "X←→".
                                if (routesBean.getSrcCity() == null || "".equals(routesBean.getSrcCity()))
                                    start = "";
                                if (routesBean.getDestCity() == null || "".equals(routesBean.getDestCity()))
                                    end = "";
                                if ("".equals(end) && "".equals(start)) {
                                    lineList.get(i).setText("");
                                } else
                                    lineList.get(i).setText(start + "←→" + end);
                            }
                        }


                        List<String> ss = new ArrayList<>();
                        List<String> col = new ArrayList<>();
                        if (carNeedBean.isPersonalCertificateStatus()) {
                            ss.add("实");
                            col.add("#17C295");
                        }
                        if (carNeedBean.isCompanyCertificateStatus()) {
                            ss.add("企");
                            col.add("#5F97F6");
                        }
                        if (ss.size() > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            for (int i = 0; i < ss.size(); ++i) {
                                View blView = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                                TextView bl = (TextView) blView.findViewById(R.id.sp_tv);
                                bl.setText(ss.get(i));
                                bl.setTextSize(10);
                                bl.setBackground(MyUtils.getShape(3, col.get(i), ""));
                                bl.setTextColor(Color.parseColor(col.get(i)));
                                Drawable drawable = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), blView);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                builder = builder.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                            }
                            mHolder.ac_type.setText(builder);
                            mHolder.ac_type.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.ac_type.setVisibility(View.GONE);
                        }
                        mHolder.de_delay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    reference.get().showDiaPop("确定下架", "", new PopDiaCallBack() {

                                        @Override
                                        public void callBack() {
                                            try {
                                                reference.get().putAway(carNeedBean.getId() + "", carNeedBean.getCode(), new PutawayBack() {
                                                    @Override
                                                    public void callBack() {
                                                        if ("下架".equals(mHolder.de_delay.getText().toString())) {
                                                            mHolder.de_delay.setText("上架");
                                                        } else mHolder.de_delay.setText("下架");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }
                        });
                        mHolder.change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    // Same edit routing by type as in the rental block above: type
                                    // "1" opens ReleaseDriverActivity2, and any other type opens
                                    // ReleaseDriverActivity.
                                    if ("1".equals(carNeedBean.getType())) {//车主自己进入修改界面
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseDriverActivity2.class);
                                        intent.putExtra("changeData", carNeedBean);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseDriverActivity.class);
                                        intent.putExtra("changeData", carNeedBean);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                } else if (getItemViewType(position) == 2) {//快速-求租
                    // Type 2 binds warehouse-wanted entries. The title tag is the fixed text "求租"
                    // rather than a value from the entry.
                    if (wharehouseNeed != null && wharehouseNeed.size() > 0) {
                        MsgManageListBean.DataBean.WharehouseNeedBean carNeedBean = wharehouseNeed.get(position);
                        MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(), mHolder.title, carNeedBean.getTitle(), "求租");

                        mHolder.goods_type.setText(carNeedBean.getGoodsType());
                        // A null duration shows nothing; otherwise the day suffix is added, for
                        // example 30 becomes "30天".
                        mHolder.need_time.setText(carNeedBean.getDuration() == null ? "" : carNeedBean.getDuration() + "天");
                        mHolder.volume.setText("面积:" + (carNeedBean.getSpace() == null ? "" : carNeedBean.getSpace()) + "平方米");
                        mHolder.needType.setText("类型:" + (carNeedBean.getSpecName() == null ? "" : carNeedBean.getSpecName()));
                        mHolder.start_time.setText("" + carNeedBean.getNeedDate() == null ? "" : carNeedBean.getNeedDate());
                        // Province, city and area are joined, each null part skipped. For example,
                        // null, "B", "C" gives "BC".
                        StringBuffer sb = new StringBuffer();
                        sb.append(carNeedBean.getProvince() == null ? "" : carNeedBean.getProvince());
                        sb.append(carNeedBean.getCity() == null ? "" : carNeedBean.getCity());
                        sb.append(carNeedBean.getArea() == null ? "" : carNeedBean.getArea());
                        mHolder.address.setText(sb);
                        if (carNeedBean.getStatusName() == null || "".equals(carNeedBean.getStatusName())) {
                            mHolder.de_delay.setVisibility(View.GONE);
                        } else {
                            mHolder.de_delay.setText(carNeedBean.getStatusName());
                            mHolder.de_delay.setVisibility(View.VISIBLE);
                        }

                        List<String> ss = new ArrayList<>();
                        List<String> col = new ArrayList<>();
                        if (carNeedBean.isPersonalCertificateStatus()) {
                            ss.add("实");
                            col.add("#17C295");
                        }
                        if (carNeedBean.isCompanyCertificateStatus()) {
                            ss.add("企");
                            col.add("#5F97F6");
                        }
                        if (ss.size() > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            for (int i = 0; i < ss.size(); ++i) {
                                View blView = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                                TextView bl = (TextView) blView.findViewById(R.id.sp_tv);
                                bl.setText(ss.get(i));
                                bl.setTextSize(10);
                                bl.setBackground(MyUtils.getShape(3, col.get(i), ""));
                                bl.setTextColor(Color.parseColor(col.get(i)));
                                Drawable drawable = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), blView);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                builder = builder.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                            }
                            mHolder.ac_type.setText(builder);
                            mHolder.ac_type.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.ac_type.setVisibility(View.GONE);
                        }
                        mHolder.de_delay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    reference.get().showDiaPop("确定下架", "", new PopDiaCallBack() {

                                        @Override
                                        public void callBack() {
                                            try {
                                                reference.get().putAway(carNeedBean.getId() + "", carNeedBean.getCode(), new PutawayBack() {
                                                    @Override
                                                    public void callBack() {
                                                        if ("下架".equals(mHolder.de_delay.getText().toString())) {
                                                            mHolder.de_delay.setText("上架");
                                                        } else mHolder.de_delay.setText("下架");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }
                        });
                        // Edit opens ReleaseWantedActivity with the entry as "changeData".
                        mHolder.change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseWantedActivity.class);
                                    intent.putExtra("changeData", carNeedBean);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    reference.get().startActivity(intent);
                                }
                            }
                        });
                    }
                } else if (getItemViewType(position) == 3) {//快速-要出租
                    // Type 3 binds warehouse-offer entries, with the fixed title tag "出租".
                    if (wharehouseInfo != null && wharehouseInfo.size() > 0) {
                        MsgManageListBean.DataBean.WharehouseInfoBean carNeedBean = wharehouseInfo.get(position);
                        MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(), mHolder.title, carNeedBean.getTitle(), "出租");

                        mHolder.needType.setText(carNeedBean.getSpecName() == null ? "" : carNeedBean.getSpecName());
                        // A null space shows nothing; otherwise the square-metre suffix is added,
                        // for example 120 becomes "120平方米".
                        mHolder.volume.setText(carNeedBean.getSpace() == null ? "" : carNeedBean.getSpace() + "平方米");
                        mHolder.price.setText(carNeedBean.getPrice() == null ? "" : "￥" + carNeedBean.getPrice());
                        mHolder.address.setText(carNeedBean.getAddressName() == null ? "" : carNeedBean.getAddressName());

                        List<String> ss = new ArrayList<>();
                        List<String> col = new ArrayList<>();
                        if (carNeedBean.isPersonalCertificateStatus()) {
                            ss.add("实");
                            col.add("#17C295");
                        }
                        if (carNeedBean.isCompanyCertificateStatus()) {
                            ss.add("企");
                            col.add("#5F97F6");
                        }
                        if (ss.size() > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            for (int i = 0; i < ss.size(); ++i) {
                                View blView = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                                TextView bl = (TextView) blView.findViewById(R.id.sp_tv);
                                bl.setText(ss.get(i));
                                bl.setTextSize(10);
                                bl.setBackground(MyUtils.getShape(3, col.get(i), ""));
                                bl.setTextColor(Color.parseColor(col.get(i)));
                                Drawable drawable = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), blView);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                builder = builder.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                            }
                            mHolder.ac_type.setText(builder);
                            mHolder.ac_type.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.ac_type.setVisibility(View.GONE);
                        }

                        // Edit opens ReleaseLetActivity with the entry as "changeData".
                        mHolder.change.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ReleaseLetActivity.class);
                                    intent.putExtra("changeData", carNeedBean);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    reference.get().startActivity(intent);
                                }
                            }
                        });
                        // The take-down button is hidden when statusName is null or empty, the
                        // same rule as in the other branches.
                        if (carNeedBean.getStatusName() == null || "".equals(carNeedBean.getStatusName())) {
                            mHolder.de_delay.setVisibility(View.GONE);
                        } else {
                            mHolder.de_delay.setText(carNeedBean.getStatusName());
                            mHolder.de_delay.setVisibility(View.VISIBLE);
                        }
                        mHolder.de_delay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    reference.get().showDiaPop("确定下架", "", new PopDiaCallBack() {

                                        @Override
                                        public void callBack() {
                                            try {
                                                reference.get().putAway(carNeedBean.getId() + "", carNeedBean.getCode(), new PutawayBack() {
                                                    @Override
                                                    public void callBack() {
                                                        if ("下架".equals(mHolder.de_delay.getText().toString())) {
                                                            mHolder.de_delay.setText("上架");
                                                        } else mHolder.de_delay.setText("下架");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {//技师管理
                    if (mechanic != null && mechanic.size() > 0) {
                        // Mechanic rows. They have no edit button; they show a picture, labels and
                        // a rating.
                        MsgManageListBean.DataBean.MechanicBean carNeedBean = mechanic.get(position);
                        // The picture URL from the entry is loaded into img through GlideUtils.
                        GlideUtils.loadImg(reference.get().getActivity().getApplicationContext(), carNeedBean.getPicture(), mHolder.img);
                        MyUtils.appindDrawable(reference.get().getActivity().getApplicationContext(), mHolder.title, carNeedBean.getName(), "师傅");
                        mHolder.goods_type.setText(carNeedBean.getMechanicName());
                        mHolder.remark.setText(carNeedBean.getContent() == null ? "" : carNeedBean.getContent());
                        // Rating line: a star, a space, then gradesNum; for example 4.5 shows "★
                        // 4.5".
                        mHolder.star.setText("★ " + carNeedBean.getGradesNum());

                        // Each non-empty label becomes a badge in one fixed colour; null or empty
                        // labels are skipped with continue. If every label is empty, tags is still
                        // shown, with no text.
                        List<String> mechanicLabels = carNeedBean.getMechanicLabels();
                        if (mechanicLabels != null && mechanicLabels.size() > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            for (int i = 0; i < mechanicLabels.size(); ++i) {
                                if (mechanicLabels.get(i) == null || "".equals(mechanicLabels.get(i)))
                                    continue;
                                View blView = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                                TextView bl = (TextView) blView.findViewById(R.id.sp_tv);
                                bl.setText(mechanicLabels.get(i));
                                bl.setTextSize(10);
                                bl.setBackground(MyUtils.getShape(3, "#fff10800", ""));
                                bl.setTextColor(Color.parseColor("#fff10800"));
                                Drawable drawable = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), blView);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                builder = builder.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                            }
                            mHolder.tags.setText(builder);
                            mHolder.tags.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.tags.setVisibility(View.GONE);
                        }
                        List<String> ss = new ArrayList<>();
                        List<String> col = new ArrayList<>();
                        // Mechanic entries use isPersoanl and isCompany for the same two badges
                        // the other types build from their certificate flags.
                        if (carNeedBean.isPersoanl()) {
                            ss.add("实");
                            col.add("#17C295");
                        }
                        if (carNeedBean.isCompany()) {
                            ss.add("企");
                            col.add("#5F97F6");
                        }
                        if (ss.size() > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            for (int i = 0; i < ss.size(); ++i) {
                                View blView = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                                TextView bl = (TextView) blView.findViewById(R.id.sp_tv);
                                bl.setText(ss.get(i));
                                bl.setTextSize(10);
                                bl.setBackground(MyUtils.getShape(3, col.get(i), ""));
                                bl.setTextColor(Color.parseColor(col.get(i)));
                                Drawable drawable = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), blView);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                                builder = builder.append(MyUtils.appSpan("", new ImageSpan(drawable)));
                            }
                            mHolder.ac_type.setText(builder);
                            mHolder.ac_type.setVisibility(View.VISIBLE);
                        } else {
                            mHolder.ac_type.setVisibility(View.GONE);
                        }
                        if (carNeedBean.getStatusName() == null || "".equals(carNeedBean.getStatusName())) {
                            mHolder.de_delay.setVisibility(View.GONE);
                        } else {
                            mHolder.de_delay.setText(carNeedBean.getStatusName());
                            mHolder.de_delay.setVisibility(View.VISIBLE);
                        }
                        //技师下架
                        mHolder.de_delay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtils.isFastDoubleClick(v)) {
                                    reference.get().showDiaPop("确定下架", "", new PopDiaCallBack() {

                                        @Override
                                        public void callBack() {
                                            try {
                                                // Mechanic take-down sends certificateId as the id,
                                                // where the other types send getId.
                                                reference.get().putAway(carNeedBean.getCertificateId(), carNeedBean.getCode(), new PutawayBack() {
                                                    @Override
                                                    public void callBack() {
                                                        if ("下架".equals(mHolder.de_delay.getText().toString())) {
                                                            mHolder.de_delay.setText("上架");
                                                        } else mHolder.de_delay.setText("下架");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                // Whole-row click: after the fast-double-click filter, the position captured at
                // bind time is forwarded to the listener, if one is set.
                mHolder.itemView.setOnClickListener(v -> {
                    if (!ClickUtils.isFastDoubleClick(v))
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Follows the same order as getItemViewType and returns the size of the first
            // non-empty list. When all five are null or empty it returns 1, which gives the single
            // no-data row.
            if (carNeed != null && carNeed.size() > 0) return carNeed.size();
            else if (carRental != null && carRental.size() > 0) return carRental.size();
            else if (wharehouseNeed != null && wharehouseNeed.size() > 0)
                return wharehouseNeed.size();
            else if (wharehouseInfo != null && wharehouseInfo.size() > 0)
                return wharehouseInfo.size();
            else if (mechanic != null && mechanic.size() > 0) return mechanic.size();
            else return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // position is not used, so every row has the same type. Rental rows take 11 or 12 from
            // the first entry alone; for example, a first entry with type "1" makes every rental
            // row 11, whatever the later entries' types are.
            if (carNeed != null && carNeed.size() > 0) return 0;
            if (carRental != null && carRental.size() > 0 && carRental.size() > 0) {
                if ("1".equals(carRental.get(0).getType())) {
                    return 11;
                } else return 12;
            } else if (wharehouseNeed != null && wharehouseNeed.size() > 0) return 2;//求租
            else if (wharehouseInfo != null && wharehouseInfo.size() > 0) return 3;//出租
            else if (mechanic != null && mechanic.size() > 0) return 4;//技师
            else return -1;
        }

        /**
         * Replaces any earlier listener; passing null turns row clicks off.
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Callback for row taps, given the adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //滑动监听
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Held weakly, like the adapter and refresh listener, so scroll events after the fragment
         * is gone are ignored.
         */
        private WeakReference<ReleaseMsgManageFrg> reference;

        public MyOnScrollListener(ReleaseMsgManageFrg recyclerViewFragment) {
            reference = new WeakReference<ReleaseMsgManageFrg>(recyclerViewFragment);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() == null) return;
            // The cast holds because both layout managers set on this list are LinearLayoutManager
            // instances.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            // 获取第一个可见view的位置
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            // Stored on the fragment, where lastVisibleItemPosition keeps the most recent value.
            reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // 当前页面显示的item数量
            int visiblecount = reference.get().lastVisibleItemPosition - firstItemPosition;
            // 获取item总数目
            int totalcount = layoutManager.getItemCount();
            // 判断是否滚动至底部：firstItemPosition + visiblecount == totalcount-1
            if ((firstItemPosition + visiblecount == totalcount - 1)
                    && visiblecount < totalcount) {
                reference.get().isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() == null) return;
            // Logs every scroll state change under a fixed tag.
            Log.i("ddd", newState + "state");
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so load-more starts only after scrolling
            // stops at the bottom, and not while a request is in progress.
            if (reference.get().isBottom && newState == 0 && !reference.get().isLoading) {
                // 加载更多
                //显示文字
                reference.get().footView.setloadAnima(true);
                // 切记，重置否则只能执行一次翻页
                reference.get().isBottom = false;
                reference.get().onLoad();
            }
        }
    }

    /**
     * 请求服务器
     *
     * @param ttype 刷新还是加载 refresh,load
     */
    private void getData(String ttype) {
        // A refresh always asks for page 1. A load uses the nextPage from the last response when
        // it reports one. resultData must be non-null for a load; onLoad checks this before
        // calling.
        int page = 1;
        if ("load".equals(ttype)) {
            if (resultData.getData().isHasNextPage()) {
                page = resultData.getData().getNextPage();
            }
        }
        // The URL is built from the page number and the tab code of masterList at myPosition,
        // joined with "" to make a String.
        HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.getMsgManageList(page, masterList.get(myPosition).getCode() + "")), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson2 = new Gson();
                try {
                    // The body is parsed twice: first as a Result to read code and msg, then, only
                    // when the code is "000000", as the full MsgManageListBean.
                    Result resultcode2 = gson2.fromJson(result, Result.class);
                    if ("000000".equals(resultcode2.getCode())) {
                        MsgManageListBean bean1 = gson2.fromJson(result, MsgManageListBean.class);
                        resultData = bean1;
                        MsgManageListBean.DataBean data = resultData.getData();
                        // Load-more keeps the rows already shown by inserting them at index 0 of
                        // the new page. For example, 10 carNeed rows on screen plus 10 on page 2
                        // give 20. A category merges only when both the old and the new list are
                        // non-null.
                        if ("load".equals(ttype)) {
                            if (myAdapter.carNeed != null && data.getCarNeed() != null) data.getCarNeed().addAll(0, myAdapter.carNeed);
                            if (myAdapter.carRental != null && data.getCarRental() != null) data.getCarRental().addAll(0, myAdapter.carRental);
                            if (myAdapter.wharehouseNeed != null && data.getWharehouseNeed() != null) data.getWharehouseNeed().addAll(0, myAdapter.wharehouseNeed);
                            if (myAdapter.wharehouseInfo != null && data.getWharehouseInfo() != null) data.getWharehouseInfo().addAll(0, myAdapter.wharehouseInfo);
                            if (myAdapter.mechanic != null && data.getMechanic() != null) data.getMechanic().addAll(0, myAdapter.mechanic);
                        }
                        myAdapter.setNewData(data);
                    } else if ("888888".equals(resultcode2.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        // Any other code shows the server's msg as a toast; a null msg is turned
                        // into a String by the join with "".
                        showToast(resultcode2.getMsg() + "");
                    }
                } catch (Exception e) {
                    // A parse exception is printed, and the animations are still stopped below.
                    e.printStackTrace();
                }
                // Reached after every success branch and after a parse exception, so the spinner
                // and footer always stop once a response arrives.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                // A network failure only stops the animations; the rows already shown stay.
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }

    /**
     * 上架/下架信息
     *
     * @param id   信息id
     * @param code 信息code
     */
    private void putAway(String id, String code, PutawayBack callBack) {
        // POST to PUT_WAY with id and code sent as query parameters; the same call is used for
        // every entry type.
        RequestParams mRequest = new RequestParams(HTTP_URL.PUT_WAY);
        mRequest.addQueryStringParameter("id", "" + id);
        mRequest.addQueryStringParameter("code", "" + code);

        HttpUtils.postHttpRequest(mRequest, new HttpCallback() {

            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson2 = new Gson();
                try {
                    Result resultcode2 = gson2.fromJson(result, Result.class);
                    if ("000000".equals(resultcode2.getCode())) {
                        // The callback flips the row's label first; initRefresh then reloads from
                        // page 1, replacing every row with the server's current data.
                        if (callBack != null) callBack.callBack();
                        initRefresh();
                    } else if ("888888".equals(resultcode2.getCode())) {
                        // Unlike getData, this path also starts LoginActivity with "from" set to
                        // "result" and sets the activity's result to Contants.RESULT_LOGIN.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                        intent.putExtra("from", "result");
                        getActivity().setResult(Contants.RESULT_LOGIN);
                        getActivity().startActivity(intent);
                    } else {
                        // Other codes show the server's msg as a toast and leave the label
                        // unchanged.
                        showToast(resultcode2.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A network failure is only logged; the label stays as it was and the list is not
                // reloaded.
                Log.d(TAG, "error: " + error);

            }
        });
    }

    /**
     * 上下架成功后的回调
     */
    public interface PutawayBack {
        /**
         * Called once the server accepts a take-down request, before the list reloads.
         */
        void callBack();
    }

    private void filterList() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with requestCode Contants.RESULT_LOGIN reloads. It repeats
        // initRefresh's steps inline: set both flags, show the spinner and request page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            isLoading = true;
            isRefresh = true;
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
            getData("refresh");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under this fragment's fixed name. onPause ends it, so every start
        // is paired with an end.
        MobclickAgent.onPageStart("ReleaseMsgManageFrg"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking that onResume started, using the same name.
        MobclickAgent.onPageEnd("ReleaseMsgManageFrg");
    }

    /**
     * A tab tap at the top of the list starts a refresh through the same listener as the pull
     * gesture. Lower down it scrolls back to the top. From position 10 or further it first jumps
     * to 5, so the smooth scroll covers only five rows; for example, from 30 it jumps to 5 and
     * then smooth-scrolls to 0.
     */
    public void tabClick() {
        int firstItemPosition = intercat_list.getFirstVisiblePosition();
        if (firstItemPosition == 0) {
            // Shows the spinner at once; onRefresh then runs initRefresh, which sets it again and
            // sends the request.
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
            if (refreshListenernew != null) refreshListenernew.onRefresh();
        } else {
            if (firstItemPosition >= 10) {
                intercat_list.scrollToPosition(5);
            }
            intercat_list.smoothScrollToPosition(0);
        }
    }
}
