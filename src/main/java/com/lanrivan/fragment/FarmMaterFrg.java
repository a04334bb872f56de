/*
 * Shows one category tab's goods as a paged, searchable list that refreshes by pull-down and grows
 * as the user scrolls. The category list and tab index arrive through the constructor or the
 * argument Bundle, and the item at that index supplies the key for the request URL. Each refresh
 * asks for page 1 and replaces the adapter's list, then posts onLoad to fetch the next page ahead
 * of time into newList. When a scroll to the last row comes to rest, that held page is appended
 * and the page after it is requested. The isLoading, isBottom, resultData and newList fields carry
 * this state between the scroll listener and the HTTP callbacks, and AnimaEnd clears the flags and
 * stops the loading indicators after every reply.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.FarmMaterTopBean;
import com.lanrivan.bean.GoodsBean;
import com.lanrivan.bean.Result;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.ImageViewPlay;
import com.lanrivan.view.PagerSlidingTabStrip;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.lanrivan.view.recyclerview.WrapRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * The tab index given here is both the position used to look up the category key and the row type
 * passed to the adapter.
 */
@SuppressLint("ValidFragment")
public class FarmMaterFrg extends BaseFragment {

    private static final String TAG = FarmMaterFrg.class.getSimpleName();

    private View view;//布局

    private String searchContent = "";
    private EditText search_tv;//搜索

    //----------recyclerview
    private int lastVisibleItemPosition = 0;
    private WrapRecyclerView intercat_list;//列表
    private boolean isLoading = false;//是否加载中
    private boolean isBottom;//是否加载到底
    private MyOnRefreshListener refreshListenernew;//刷新监听
    private FootView footView;//加载动画
    public boolean isRefresh = false;//是否刷新

    private List<FarmMaterTopBean.DataBean> mList;//分类列表
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Last successful page response; its hasNextPage and nextPage values decide whether onLoad
     * fetches more and which page number getData asks for.
     */
    private GoodsBean resultData;//记录当前的最新数据
    /**
     * A page fetched ahead and not yet shown; it is appended on the next scroll to the bottom and
     * then set back to null.
     */
    private List<GoodsBean.DataBean.ListBean> newList;//新的列表
    private List<GoodsBean.DataBean.ListBean> resultList;//结果列表
    private MyAdapter myAdapter;//适配器

    private LinearLayoutManager manager;
    private String title;//当前的title
    private int type;//类型
    public int myPosition;//当前的位置

    public FarmMaterFrg() {
        super();
    }

    public FarmMaterFrg(List<FarmMaterTopBean.DataBean> list, int usertype, PagerSlidingTabStrip tabStrip) {
        setMyArguments(list, usertype, tabStrip);
    }

    /**
     * Keeps the values in fields for immediate use and also in the argument Bundle so a recreated
     * instance can restore them; the list is copied into an ArrayList because the Bundle stores it
     * as a Serializable.
     */
    public Fragment setMyArguments(List<FarmMaterTopBean.DataBean> list, int usertype, PagerSlidingTabStrip tabStrip) {
        mList = list;
        myPosition = usertype;
        type = usertype;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list != null ? new ArrayList<>(list) : null);
        bundle.putInt("usertype", usertype);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores from the arguments only when mList is still null, which happens when the
        // fragment was rebuilt through the no-argument constructor; values set by setMyArguments
        // on this instance win.
        Bundle arguments = getArguments();
        if (arguments != null && mList == null) {
            mList = (List<FarmMaterTopBean.DataBean>) arguments.getSerializable("list");
            myPosition = arguments.getInt("usertype");
            type = myPosition;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_farm_mater, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is delayed by 500 ms after the view exists; the callback runs
        // initRefresh, which calls getActivity(), so it expects the fragment to still be attached.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        // This manager is replaced in initRefreshView by a SpeedLayoutManager whenever an activity
        // is present.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        // The adapter starts with no data, so it shows the single no-data row until the first
        // reply arrives; it gets the application context, which is why item clicks add
        // FLAG_ACTIVITY_NEW_TASK.
        myAdapter = new MyAdapter(getActivity().getApplicationContext(), null, title, type);
        intercat_list.setAdapter(myAdapter);
        intercat_list.setHasFixedSize(true);
        intercat_list.setNestedScrollingEnabled(false);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        initRefreshView();

        search_tv = view.findViewById(R.id.search_tv);
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box clears the stored search term, so a later pull-to-refresh lists
                // everything unless the user presses search again.
                searchContent = "";
                MyUtils.openKeybord(search_tv, getActivity().getApplicationContext());
            }
        });
        // Only the search action starts a query, but returning true consumes every editor action.
        search_tv.setOnEditorActionListener(((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索
                // The trimmed text becomes the searchKey for this and each later page request
                // until it is cleared.
                searchContent = search_tv.getText().toString().trim();
                MyUtils.closeKeybord(search_tv, getActivity());
                MyUtils.ShowDialog(getActivity(), "努力加载中...");
                initRefresh();
            }
            return true;
        }));
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // The custom manager must still be a LinearLayoutManager, because the scroll listener
            // casts to that type.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // The foot view is only created with an activity; if it stays null, calls on it in the
            // scroll listener or onLoad would fail.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }

        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);

        intercat_list.addOnScrollListener(new MyOnScrollListener());

        intercat_list.setOnTouchListener((v, event) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Detects that the last row is visible while scrolling, then waits for the scroll to stop
     * before showing the prefetched page and requesting the next one.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            //获取屏幕中第一个item的位置
            int first_pos = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // first_pos + visableCount equals the last visible position. Example: 20 rows with
            // rows 15 to 19 visible gives 15 + 4 = 19 = itemCount - 1, and 4 < 20, so isBottom is
            // set.
            int visableCount = lastVisibleItemPosition - first_pos;
            int itemCount = layoutManager.getItemCount();
            // The second test keeps a list that fits fully on screen from counting as scrolled to
            // the bottom; isBottom is never cleared here, only after it has been handled on idle.
            if (first_pos + visableCount == (itemCount - 1) && (visableCount < itemCount)) {
                isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            Log.i("ddd", newState + "state");
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // While a request is in flight nothing happens and isBottom stays true, so the
                // next idle state tries again.
                if (!isLoading) {//当其不在加载
                    footView.setloadAnima(true);
                    isBottom = false;
                    // If the prefetch has not arrived, nothing is appended and onLoad simply
                    // starts the request for the next page.
                    if (newList != null && newList.size() > 0) {
                        filterList();
                        if (myAdapter != null) {
                            myAdapter.setNewData(resultList);
                            myAdapter.notifyDataSetChanged();
                            // A second notify 200 ms later runs after the list has laid out the
                            // appended rows.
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
                    onLoad();
                }
            }
        }
    }

    /**
     * 将新加载的数据追加到列表
     */
    private void filterList() {
        // Exceptions are caught and printed, so a failed append leaves the list as it was without
        // stopping the scroll handler.
        try {
            if (newList.size() > 0) {
                // getData returns the adapter's own list, so addAll appends in place and the
                // setNewData call that follows hands back that same object.
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Reached from the delayed first load, the pull-down listener, the search action and
        // tabClick; each asks for page 1 with the current searchContent.
        MyUtils.closeKeybord(search_tv, getActivity().getApplicationContext());
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh", searchContent);
    }

    /**
     * 刷新监听
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            initRefresh();
        }
    }

    /**
     * 加载
     */
    public void onLoad() {
        // With no further page, or no reply yet, only the foot animation is turned off.
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load", searchContent);
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * @param mState refresh /load
     */
    private void getData(String mState, String searchKey) {
        // Page 1 unless this is a load and the last reply has a next page. Example: a load after a
        // reply with nextPage 3 and no search term appends "&pageNum=3&searchKey=".
        int page = 1;
        if ("load".equals(mState)) {//加载
            if (resultData.getData().isHasNextPage()) {
                page = resultData.getData().getNextPage();
            }
        }
        // The category key comes from the list entry at myPosition, so the list must be set and
        // hold that index before any request.
        String url = HTTP_URL.getFarmMaterListNew(mList.get(myPosition).getKey() + "");
        url = url + "&pageNum=" + page + "&searchKey=" + searchKey;
        HttpUtils.getHttpRequest(new RequestParams(url), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The body is parsed once as the common Result to read its code, and only on
                    // the success code is it parsed again as the full goods page.
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        resultData = gson.fromJson(result, GoodsBean.class);
                        if (resultData.getData() != null) {
                            // This runs for loads as well, so resultList briefly points at the new
                            // page until filterList reassigns it.
                            resultList = resultData.getData().getList();
                            if ("refresh".equals(mState)) {//刷新
                                // On refresh the server's list becomes the adapter's list object,
                                // and later appends go into it directly.
                                myAdapter.setNewData(resultList);
                                newList = null;
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            } else {//加载
                                newList = resultData.getData().getList();
                            }
                        } else {
                            if ("refresh".equals(mState)) {//刷新
                            }
                        }
                    } else if ("888888".equals(result1.getCode())) {
                        // This code signs the user out through the application object instead of
                        // showing the list.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after every success reply, even when parsing threw, so the flags and
                // indicators are always reset.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                // A failed request leaves resultData unchanged, so the next onLoad asks for the
                // same page number again.
                AnimaEnd();
            }
        });
    }

    /**
     * 动画结束
     */
    private void AnimaEnd() {
        // The flags are cleared at once, but the swipe spinner stops 500 ms later; a failure here
        // is printed and does not stop the rest of the callback.
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);//刷新结束
                    }
                }
            }, 500);

            footView.setloadAnima(false);
            MyUtils.dissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN) {//刷新
            // Calls getData directly, so isLoading is not set and no spinner is shown, though
            // AnimaEnd still runs when the reply comes back.
            getData("refresh", searchContent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics service records the time this page is
        // visible.
        MobclickAgent.onPageStart("FarmMaterFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FarmMaterFrg");
    }

    /**
     * 当其点击了当前的tab
     */
    public void tabClick() {
        // Example: at row 40 the list first jumps to row 5 and then animates to 0, keeping the
        // animated distance short; at row 3 it animates directly, and at row 0 a tap refreshes
        // instead.
        int position = intercat_list.getFirstVisiblePosition();
        if (position != 0) {
            if (position >= 10) {
                intercat_list.scrollToPosition(5);
            }
            intercat_list.smoothScrollToPosition(0);
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (refreshListenernew != null) {
                refreshListenernew.onRefresh();
            }
        }
    }

    /**
     * 适配器
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        /**
         * Called before the detail screen opens, with the bound row's position.
         */
        private OnItemClickListener mOnItemClickListener;
        private Context context;
        /**
         * Holds the list object it is given, not a copy, so outside changes to that list show up
         * here on the next notify.
         */
        private List<GoodsBean.DataBean.ListBean> moreList = new ArrayList<>();//列表

        private String mTitle;
        private int mType;

        /**
         * A null list becomes an empty one, which makes the adapter show its single no-data row.
         */
        public MyAdapter(Context context, List<GoodsBean.DataBean.ListBean> mList, String m1, int type) {
            this.context = context;
            moreList = mList == null ? new ArrayList<GoodsBean.DataBean.ListBean>() : mList;
            mTitle = m1;
            mType = type;
        }

        /**
         * Notifies on its own; the scroll listener still calls notifyDataSetChanged again after
         * it.
         */
        public void setNewData(List<GoodsBean.DataBean.ListBean> mList) {
            moreList = mList == null ? new ArrayList<GoodsBean.DataBean.ListBean>() : mList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = null;
            // Type -1 means the list is empty; every other type uses the goods row layout.
            if (viewType == -1) {//暂无数据时
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            } else {
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_farm_mater, parent, false), viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
            ViewHolder holder = (ViewHolder) holder1;
            // The no-data row has no fields to fill.
            if (getItemViewType(position) == -1) {

            } else if (moreList != null && moreList.size() > 0) {
                final GoodsBean.DataBean.ListBean bean = moreList.get(position);
                if (bean != null) {
                    if (bean.getAttachmentBeans() != null && bean.getAttachmentBeans().size() > 0) {
                        try {
                            // The smaller file path is preferred and the full path is the fallback
                            // when it is null or empty.
                            String filePath = bean.getAttachmentBeans().get(0).getMinfilePath();
                            if (filePath == null || "".equals(filePath)) {
                                filePath = bean.getAttachmentBeans().get(0).getFilePath();
                            }
                            // 1 图片，2 视频
                            if (filePath.toLowerCase().endsWith(".mp4") || filePath.toLowerCase().endsWith(".ts")) {
                                holder.img.setType(2);
                            } else {
                                holder.img.setType(1);
                            }
                            // Any failure while choosing or loading the image is caught, so the
                            // rest of the row is still bound.
                            GlideApp.with(context).load(filePath).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(holder.img);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    holder.title.setText(bean.getTitle());
                    holder.price.setText("￥" + bean.getPrice());
                    holder.unit.setText("单位:" + bean.getUnit());
                    //------设置属性
                    if (bean.getAuthens() != null && bean.getAuthens().size() > 0) {
                        // Each tag is drawn by inflating a small text view, turning it into a
                        // drawable and wrapping it in an ImageSpan, so all tags appear inline as
                        // images in one TextView.
                        SpannableStringBuilder spb = new SpannableStringBuilder();
                        for (int i = 0; i < bean.getAuthens().size(); i++) {
                            View view0 = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                            TextView tagText = view0.findViewById(R.id.sp_tv);
                            tagText.setText(bean.getAuthens().get(i).getName());
                            tagText.setTextSize(10f);
                            tagText.setBackground(MyUtils.getShape(3, bean.getAuthens().get(i).getColor(), ""));
                            tagText.setTextColor(Color.parseColor(bean.getAuthens().get(i).getColor()));
                            Drawable d = MyUtils.convertViewToDrawable(context, view0);
                            // Bounds must be set before the drawable is used in an ImageSpan;
                            // width comes from the intrinsic size and height from the minimum
                            // height.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                            spb = spb.append(MyUtils.appSpan("", new ImageSpan(d)));
                        }
                        holder.ac_type.setText(spb);
                        holder.ac_type.setVisibility(View.VISIBLE);
                    } else {
                        holder.ac_type.setVisibility(View.GONE);
                    }

                    holder.itemView.setOnClickListener(v -> {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }

                        // The fast double-click check stops repeat taps from opening two screens;
                        // type "2" opens the goods detail screen and any other type opens the
                        // trade screen.
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            if ("2".equals(bean.getType())) {
                                Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                                intent.putExtra("id", bean.getTotalId() + "");
                                intent.putExtra("type", bean.getType() + "");
                                // Needed because the context here is the application context, not
                                // an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                                intent.putExtra("id", bean.getTotalId() + "");
                                intent.putExtra("type", bean.getType() + "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }

                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty or null list still reports one item, the no-data row.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            }
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With data, mType 0 to 3 is returned as is; any other value, like an empty list,
            // gives -1 and so the no-data layout.
            if (moreList != null && moreList.size() > 0) {
                if (mType == 0) {
                    return 0;
                } else if (mType == 1) {
                    return 1;
                } else if (mType == 2) {
                    return 2;
                } else if (mType == 3) {
                    return 3;
                }
            }
            return -1;
        }

        public List<GoodsBean.DataBean.ListBean> getData() {
            // Returns the live list, so callers that add to it change what the adapter shows.
            return moreList == null ? new ArrayList<GoodsBean.DataBean.ListBean>() : moreList;
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageViewPlay img;

        private TextView price, title;
        private TextView unit;
        private TextView ac_type;// 属性

        /**
         * Views are looked up only for goods rows; in a no-data holder these fields stay null, and
         * binding leaves that holder untouched.
         */
        public ViewHolder(View view, int tem_Type) {
            super(view);
            if (tem_Type != -1) {
                img = view.findViewById(R.id.img);
                title = view.findViewById(R.id.title);
                price = view.findViewById(R.id.price);
                unit = view.findViewById(R.id.unit);
                ac_type = view.findViewById(R.id.ac_type);
            }
        }
    }
}
