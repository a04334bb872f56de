/*
 * Shows a pull-to-refresh list of warehouse lease entries fetched page by page over HTTP, with a
 * footer animation while more rows load. A refresh (on first view, on pull, or through tabClick)
 * calls getData("refresh"), which replaces the adapter's rows with page one and then posts onLoad
 * to fetch the following page into newList. That page stays buffered until the scroll listener
 * sees the list come to rest at its last row. It then appends newList to the adapter's list and
 * calls onLoad again, so one page is fetched ahead of what is shown. resultData keeps only the
 * latest response and decides whether a next page exists, while isLoading, set before each request
 * and cleared by AnimaEnd, keeps the scroll listener from starting a second load.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.activity.WarehouseDetailActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.WarehouseLeaseBean;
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
 * 仓库 租赁
 */
@SuppressLint("ValidFragment")
public class WarehouseLeaseFrg extends BaseFragment {
    private final static String TAG = "WarehouseLeaseFrg";
    private View view;
    private RecyclerView intercat_list;
    private MyAdapter myAdapter;//适配器
    private List<WarehouseLeaseBean.DataBean.ListBean> resultList;//当前的列表
    /**
     * Overwritten by every successful response, so hasNextPage and nextPage always describe the
     * page fetched last, which may be one page ahead of what the list shows.
     */
    private WarehouseLeaseBean resultData;//网络请求的所有数据
    /**
     * Set only by "load" responses and cleared once appended or on refresh; a non-null, non-empty
     * value means a fetched page is waiting to be shown.
     */
    private List<WarehouseLeaseBean.DataBean.ListBean> newList;//新加载的列表
    private int type;
    private String title;
    public SwipeRefreshLayout swipeRefreshLayout;
    private boolean isTop;
    /**
     * Set by onScrolled when the last row is visible and cleared only when onScrollStateChanged
     * starts a load.
     */
    private boolean isBottom;
    private LinearLayoutManager manager;
    private MyOnRefreshListener refreshListenernew;
    private int lastVisibleItemPosition = 0;
    private FootView footView;
    /**
     * True from the moment a request is started until AnimaEnd runs, whether the request succeeds
     * or fails.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;
    private boolean mIsRefreshing;

    /**
     * Stores the values straight into fields rather than the arguments Bundle, so they are lost if
     * the system recreates the fragment through the no-argument constructor.
     */
    public WarehouseLeaseFrg(int type, String title) {
        setMyArguments(type, title);
    }

    public WarehouseLeaseFrg() {
    }

    /**
     * Puts type and title into the arguments Bundle, which onCreate reads back and which survives
     * fragment recreation.
     */
    public static WarehouseLeaseFrg newInstance(int type, String title) {
        final WarehouseLeaseFrg receiveCouFragment = new WarehouseLeaseFrg();
        final Bundle args = new Bundle();
        args.putString("fragment", "WarehouseLeaseFrg");
        args.putInt("type", type);
        args.putString("title", title);
        receiveCouFragment.setArguments(args);
        return receiveCouFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, as with the two-argument constructor, the fields keep whatever values
        // were already set.
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
        }
    }

    public Fragment setMyArguments(int type, String title) {
        this.type = type;
        this.title = title;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first refresh is started 500 ms after the view exists, not immediately.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    /**
     * The type parameter is "refresh" or "load" and shadows the type field. For "load", a last
     * response with hasNextPage true and nextPage 3 gives pageNum 3. Otherwise the request falls
     * back to page 1. "load" dereferences resultData, so it relies on onLoad's null checks having
     * passed.
     */
    private void getData(String type) {
        int pageNum = 1;
        if ("load".equals(type)) {
            if (resultData.getData().isHasNextPage()) {
                pageNum = resultData.getData().getNextPage();
            }
        }
        RequestParams params = new RequestParams("http://www.api.example/goods/wharehouse/need-page?pageNum=" + pageNum);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The body is parsed twice: first as Result to read the code, then as
                    // WarehouseLeaseBean only when the code matches; any other code shows the
                    // server's msg as a toast.
                    if ("000000".equals(gson.fromJson(result, Result.class).getCode())) {
                        resultData = gson.fromJson(result, WarehouseLeaseBean.class);
                        if (resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            if ("refresh".equals(type)) {
                                // A page buffered before the refresh is dropped so it is not
                                // appended after the new first page.
                                newList = null;
                                myAdapter.setNewData(resultList);
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            } else {
                                // A loaded page is only buffered here; the scroll listener appends
                                // it when the user reaches the bottom.
                                newList = resultData.getData().getList();
                            }
                        } else {
                            if ("refresh".equals(type)) {

                            }
                        }
                    } else {
                        showToast("" + gson.fromJson(result, Result.class).getMsg());
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; control still reaches AnimaEnd below, so
                    // loading flags are cleared.
                    e.printStackTrace();
                }
                // Runs on every success path, including a non-matching code, so the spinner and
                // footer always stop.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                // On failure newList and resultData keep their earlier values, so the next bottom
                // scroll retries the same page.
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }


    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(layoutManager);
        // A null list makes the adapter show a single no-data row until the first response
        // arrives.
        myAdapter = new MyAdapter(this, null);
        intercat_list.setAdapter(myAdapter);
        initRefreshView();
    }

    //下拉刷新初始化
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        //设置如何放置item
        if (getActivity() != null) {
            // Replaces the manager set in initView; onScrolled casts the list's manager to
            // LinearLayoutManager.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);//禁用滑动到底部出现渐变
        swipeRefreshLayout = view.findViewById(R.id.refresh);

        if (getActivity() != null) {
            // Built only while attached; AnimaEnd wraps its footView call in a try block.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        // Takes up to four colours, cycled by the progress spinner.
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);//设置进度条的颜色主题，最多四种
        intercat_list.addOnScrollListener(new MyOnScrollListener());
        // Returning false leaves every touch to the list's normal scrolling and the refresh
        // layout.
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

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Binds rows from moreList. Its list object is the one filterList appends to, so adding rows
     * means mutating this list and then notifying.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private OnItemClickListener mOnItemClickListener = null;
        private List<WarehouseLeaseBean.DataBean.ListBean> moreList = new ArrayList<>();
        /**
         * Rows stop binding once the fragment is gone, since onBindViewHolder returns early when
         * the reference is cleared.
         */
        WeakReference<WarehouseLeaseFrg> reference;

        public MyAdapter(WarehouseLeaseFrg fragment, List<WarehouseLeaseBean.DataBean.ListBean> list) {
            this.moreList = list;
            reference = new WeakReference<>(fragment);
        }

        /**
         * Keeps the passed list object itself; later appends through getData change what the
         * adapter shows.
         */
        public void setNewData(List<WarehouseLeaseBean.DataBean.ListBean> list) {
            this.moreList = list;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type -1 is the single no-data row; its holder leaves all TextView fields null.
            if (viewType == -1) {
                View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false);
                return new ViewHolder(holder, viewType);
            }
            View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wearehouse, parent, false);
            return new ViewHolder(holder, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            if (reference.get() == null) {
                return;
            }
            final ViewHolder itemHolder = (ViewHolder) holder;
            // The no-data row needs no binding beyond inflation.
            if (getItemViewType(position) != -1) {
                if (moreList != null && moreList.size() > 0) {
                    final WarehouseLeaseBean.DataBean.ListBean dataBean = moreList.get(position);
                    if (dataBean == null) {
                        return;
                    }
                    // The title gets a red-rectangle badge built from titleName and placed in
                    // front of it.
                    itemHolder.title.setText(MyUtils.appSpan(dataBean.getTitle(),
                            MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(), dataBean.getTitleName(), R.drawable.shape_rect_sold_red, R.color.white)));
                    itemHolder.goodstype.setText(dataBean.getGoodsType());
                    // The goods type text is filled but its container is always hidden.
                    itemHolder.goodstype_lay.setVisibility(View.GONE);
                    // A null duration shows as "0天"; otherwise the server value is shown with the
                    // day suffix.
                    itemHolder.duration.setText((dataBean.getDuration() == null ? "0" : dataBean.getDuration()) + "天");
                    itemHolder.space.setText("面积：" + dataBean.getSpace() + "平方米");
                    itemHolder.specname.setText("类型：" + (dataBean.getSpecName() == null ? "" : dataBean.getSpecName()));
                    itemHolder.needdata.setText(dataBean.getNeedDate());
                    try {
                        // Province, city and area are joined without separators, nulls becoming
                        // empty, so province "A", null city and area "B" give "AB".
                        StringBuffer address = new StringBuffer();
                        address.append(dataBean.getProvince() == null ? "" : dataBean.getProvince())
                                .append(dataBean.getCity() == null ? "" : dataBean.getCity())
                                .append(dataBean.getArea() == null ? "" : dataBean.getArea());
                        itemHolder.address.setText(address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //实名认证和企业认证
                    List<String> compnnyNames = new ArrayList<>();
                    // Names and colours are filled in step, so index i of one matches index i of
                    // the other.
                    List<String> compnnyColors = new ArrayList<>();
                    if (dataBean.isPersonalCertificateStatus()) {
                        compnnyNames.add("实");
                        compnnyColors.add("#17C295");
                    }
                    if (dataBean.isCompanyCertificateStatus()) {
                        compnnyNames.add("企");
                        compnnyColors.add("#5F97F6");
                    }
                    // With neither certification the badge view is hidden; otherwise it is rebuilt
                    // every bind, since holders are reused.
                    if (compnnyNames.size() == 0) {
                        itemHolder.lease_ac.setVisibility(View.GONE);
                    } else {
                        itemHolder.lease_ac.setVisibility(View.VISIBLE);
                        itemHolder.lease_ac.setText(MyUtils.appendAC(reference.get().getContext().getApplicationContext(), compnnyNames, compnnyColors));
                    }
                    /**
                     * 单击事件
                     */
                    itemHolder.de_delay.setOnClickListener(clickview -> {
                        // Repeated taps on the same view in quick succession are ignored.
                        if (!ClickUtils.isFastDoubleClick(clickview)) {
                            // Resolves the poster's user id to a chat name and avatar before
                            // opening the chat.
                            ChatUtils.getUserName("" + dataBean.getUserId(), "", new ChatUtils.ChatCallBack() {
                                @Override
                                public void callBack(String userId, String name, String image) {
                                    // Compares the resolved id with the logged-in user so users
                                    // cannot open a chat with themselves.
                                    if (userId.equals(reference.get().getCurrentUsernName())) {
                                        Toast.makeText(reference.get().getActivity().getApplicationContext(), "不能跟自己聊天", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                        intent.putExtra("name", "" + name);
                                        intent.putExtra("ico", "" + image);
                                        intent.putExtra("userId", "" + userId);
                                        intent.putExtra("chatType", 1);
                                        // Needed because the intent is built from the application
                                        // context, not an activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().getActivity().startActivity(intent);
                                    }
                                }

                                @Override
                                public void loginOut() {
                                    // Sends the user to log in and sets RESULT_LOGIN as the host
                                    // activity's result.
                                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                                    intent.putExtra("from", "result");
                                    getActivity().setResult(Contants.RESULT_LOGIN);//设置回调内容
                                    reference.get().getActivity().startActivity(intent);
                                }
                            });
                        }
                    });
                    // The bound position is passed to any registered listener, then the detail
                    // screen opens with the row's id.
                    itemHolder.itemView.setOnClickListener(clickview -> {
                        if (!ClickUtils.isFastDoubleClick(clickview)) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position);
                            }
                            Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), WarehouseDetailActivity.class);
                            intent.putExtra("id", dataBean.getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            reference.get().getActivity().startActivity(intent);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Ten rows give a count of 10; a null or empty list gives 1, the no-data row.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            }
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only reused for the same
            // position.
            if (moreList != null && moreList.size() > 0) {
                return position;
            }
            return -1;
        }

        /**
         * Returns the adapter's live list, so changes made to it change the adapter's data; only
         * the null case hands back a detached list.
         */
        public List<WarehouseLeaseBean.DataBean.ListBean> getData() {
            if (moreList == null) {
                return new ArrayList<>();
            }
            return moreList;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }
    }

    /**
     * Views are looked up only for data rows; the no-data holder keeps them null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, goodstype, duration, space, specname, needdata, address, lease_ac, de_delay;
        private LinearLayout goodstype_lay;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != -1) {
                title = itemView.findViewById(R.id.title);
                goodstype = itemView.findViewById(R.id.goodstype);
                duration = itemView.findViewById(R.id.duration);
                space = itemView.findViewById(R.id.space);
                specname = itemView.findViewById(R.id.specname);
                needdata = itemView.findViewById(R.id.needdata);
                address = itemView.findViewById(R.id.address);
                lease_ac = itemView.findViewById(R.id.lease_ac);
                de_delay = itemView.findViewById(R.id.de_delay);
                goodstype_lay = itemView.findViewById(R.id.goodstype_lay);
            }
        }
    }

    /**
     * Pull-to-refresh starts the same refresh as the first load and tabClick.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            initRefresh();
        }
    }

    /**
     * Appends the buffered page to the adapter's own list in place: 10 shown rows plus 10 buffered
     * give 20, and resultList then refers to that list. A null newList throws inside the try and
     * is only logged.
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
     * Flags and spinner are set before the request so the scroll listener cannot start a load
     * meanwhile.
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
     * Reached both from the refresh response and from the scroll listener; the page number comes
     * from the last response stored in resultData.
     */
    public void onLoad() {
        // A load is requested only after a successful response that reports a next page.
        // Otherwise AnimaEnd stops the footer animation started by the scroll listener.
        if (resultData != null && resultData.getData() != null
                && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            AnimaEnd();
        }
    }

    /**
     * Detects the bottom in onScrolled and acts on it only once scrolling has stopped.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //获得第一个和最后一个可见的ITEM
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            //得到显示屏幕内的ITEM数量
            int visibleCount = lastVisibleItemPosition - firstVisibleItem;
            //获取总数量
            int totalItemCount = layoutManager.getItemCount();
            // isTop is recomputed on every scroll event from the first visible position.
            if (firstVisibleItem == 0) {
                isTop = true;
            } else
                isTop = false;
            //判断滑动最后一个可见的ITEM若大于TOTAL总数-1 说明到底部 ; 因为position是从0开始
            if (firstVisibleItem + visibleCount == totalItemCount - 1 && visibleCount < totalItemCount) {
                // With first visible 3, last visible 9 and 10 items, visibleCount is 6 and 3 + 6
                // equals 9, the last index, so the bottom is reached.
                isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("ddd", newState + "state");
            //当不滚动时
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // While a request is running the bottom flag stays set and is handled at the next
                // idle state.
                if (!isLoading) {
                    //到达底部更新数据,加载数据 FootView显示
                    footView.setloadAnima(true);
                    // Cleared here so a single arrival at the bottom triggers one append and one
                    // request.
                    isBottom = false;
                    //在此获取更多数据
                    if (newList != null && newList.size() > 0) {
                        filterList();//追加新加载的数据
                        if (myAdapter != null) {
                            // The list passed is the same object already held, so this only
                            // notifies; the delayed notify redraws again 200 ms later.
                            myAdapter.setNewData(resultList);
                            myAdapter.notifyDataSetChanged();
                            intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        // Cleared so the same page cannot be appended twice.
                        newList = null;
                    }
                    //request --- get url
                    onLoad();
                }
            }
        }
    }

    /**
     * Ends a request: clears both flags at once, stops the spinner 500 ms later, stops the footer
     * and dismisses any dialog shown through MyUtils.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the delayed task since it runs after the delay.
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

    @Override
    public void onResume() {
        // Page time is reported to Umeng analytics under the fragment's name, paired with
        // onPageEnd in onPause.
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("WarehouseLeaseFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计页面
        MobclickAgent.onPageEnd("WarehouseLeaseFrg");
    }

    /**
     * Lets the hosting screen restart the list from page one when this tab is tapped.
     */
    public void tabClick() {
        initRefresh();
    }
}
