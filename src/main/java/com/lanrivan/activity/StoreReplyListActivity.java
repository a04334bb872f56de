/*
 * Shows one store's reviews in a pull-to-refresh list, loading them over HTTP for the store id
 * passed in the launching Intent. onCreate builds the views and, 500 ms later, calls initRefresh.
 * initRefresh sets the loading flags, shows the spinner and calls getCommentData. That request's
 * callback parses the JSON with Gson, hands the list to ReplyAdapter and always ends in AnimaEnd,
 * which clears the flags and stops the animations. The refresh and scroll listeners reach the
 * activity only through a WeakReference, and ReplyAdapter draws either a single placeholder row or
 * one row per review with stars and up to six pictures or videos.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.StoreListBean;
import com.lanrivan.bean.TradeDetailReplyBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.ImageViewPlay;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Screen state is shared between the activity, its listeners and the adapter: isLoading and
 * isRefresh are set before each request and cleared by AnimaEnd, while isTop and isBottom are
 * written by the scroll listener.
 */
public class StoreReplyListActivity extends BaseActivity {

    private static final String TAG = StoreReplyListActivity.class.getSimpleName();

    /**
     * Paging state read by onLoad and getData; every read is guarded by a null check or by
     * onLoad's checks.
     */
    private StoreListBean resultData;
    private List<StoreListBean.DataBean.ListBean> resultList, newList;
    private ReplyAdapter myAdapter;
    private RecyclerView reply_list;
    /**
     * The list from the last successful response, the same object handed to the adapter.
     */
    private List<TradeDetailReplyBean.DataBean> commentDatas;

    /**
     * Store id from the "id" extra; it may be null, and every caller then sends an empty string
     * instead.
     */
    private String id;

    private LinearLayoutManager manager;
    public  SwipeRefreshLayout swipeRefreshLayout;
    private MyOnRefreshListener refreshListenernew;
    private boolean isTop, isBottom;
    /**
     * Refreshed on each scroll by MyOnScrollListener.
     */
    private int lastVisibleItemPosition = 0;
    private FootView footView;
    private boolean mIsRefreshing;
    /**
     * True from the start of a request until AnimaEnd; while set, reaching the bottom does not
     * start the footer animation.
     */
    private boolean isLoading = false;

    public boolean isRefresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置标题栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_store_reply_list);
        baseView = findViewById(R.id.baseView);
        id = getIntent().getStringExtra("id");
        initView();
        // Posting on baseView delays the first load by 500 ms and runs it on the main thread after
        // setup.
        baseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> {
            // Back closes the screen only when isCanClick accepts the click.
            if (isCanClick(v)) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("评论");

        reply_list = (RecyclerView)findViewById(R.id.reply_list);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This manager is replaced by the SpeedLayoutManager that initRefreshView sets at the end
        // of initView.
        reply_list.setLayoutManager(mLinearLayoutManager);
        myAdapter = new ReplyAdapter(StoreReplyListActivity.this);
        reply_list.setAdapter(myAdapter);
        reply_list.setHasFixedSize(true);
        reply_list.setNestedScrollingEnabled(false);

        // Must run after reply_list is found above, since it changes that view's layout manager
        // and listeners.
        initRefreshView();
    }

    /**
     * 获取商家评论
     */

    private void getCommentData(String palce){


        // storeId goes as a query parameter on a POST; palce is the store id, possibly empty.
        RequestParams mRequestParams = new RequestParams("http://www.shop.example/goods/comments/get-all-comments");
        mRequestParams.addQueryStringParameter("storeId", palce);
        HttpUtils.postHttpRequest(mRequestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {

                Log.d(TAG, "result: " + result);
                Gson mGson = new Gson();
                try {
                    // A malformed body, or a null bean whose getCode throws, lands in the catch
                    // below, and AnimaEnd still runs.
                    TradeDetailReplyBean mResultBean = mGson.fromJson(result, TradeDetailReplyBean.class);
                    if ("000000".equals(mResultBean.getCode())) {
                            // Null data keeps whatever the adapter already shows.
                            if (mResultBean.getData() != null) {
                                commentDatas = mResultBean.getData();
                                myAdapter.setNewData(commentDatas);
                            }
                    } else if ("888888".equals(mResultBean.getCode())) {
                        // The code 888888 logs the user out through MyApp; any code besides that
                        // and 000000 shows the server message as a toast.
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + mResultBean.getMsg());
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
                // Reached on every success path, including parse errors, so the flags and spinner
                // are always reset; onfailed does the same.
                AnimaEnd();
            }

            @Override
            public void onfailed(String onfailed) {
                Log.d(TAG, "error: " + onfailed);
                AnimaEnd();
            }
        });

    }

    /**
     * Only type "load" does anything: it asks resultData for the next page when one exists. The
     * "refresh" call in onActivityResult changes nothing.
     */
    private void getData(int id, String type) {
        if ("load".equals(type)) {
            // resultData must be non-null here; onLoad checks this before calling.
            if (resultData.getData().isHasNextPage()) {
                resultData.getData().getNextPage();
            }
        }
    }

    /**
     * init pull-to-refresh and scroll listeners
     */
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        reply_list.setHasFixedSize(true);
        manager = new SpeedLayoutManager(getApplicationContext());
        reply_list.setLayoutManager(manager);
        reply_list.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh);
        // The footer loading view is tied to the swipe layout and is toggled by the scroll
        // listener and AnimaEnd.
        footView = new FootView(getApplicationContext(), swipeRefreshLayout);
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        reply_list.addOnScrollListener(new MyOnScrollListener(StoreReplyListActivity.this));
        // Returning false leaves every touch to the RecyclerView's own handling.
        reply_list.setOnTouchListener((v, event) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Turns the pull-down gesture into initRefresh. If the activity has been collected, the
     * gesture does nothing.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<StoreReplyListActivity> reference;

        public MyOnRefreshListener(StoreReplyListActivity stragyActivity) {
            reference = new WeakReference<>(stragyActivity);
        }

        @Override
        public void onRefresh() {
            if(reference.get()!=null){
                reference.get().initRefresh();
            }
        }
    }

    /**
     * Flags are set before the request so the scroll listener cannot start the footer animation
     * while it runs.
     */
    private void initRefresh() {
        isLoading=true;
        isRefresh=true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getCommentData( id == null ? "" : id);
    }

    /**
     * Runs only when resultData reports a next page. It reloads the comment list and then advances
     * the page, and the advance runs before the asynchronous request returns.
     */
    public void onLoad() {
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading=true;
            isRefresh=true;
            getCommentData( id == null ? "" : id);
            getData(2,"load");
        }
    }

    /**
     * Tracks whether the list is at its top or bottom and, once scrolling stops at the bottom,
     * starts the footer animation.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<StoreReplyListActivity> reference;

        public MyOnScrollListener(StoreReplyListActivity stragyActivity) {
            reference = new WeakReference<>(stragyActivity);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(reference.get()!=null){
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // This is the last index minus the first, so it is one less than the number of
                // rows shown.
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItem;
                int totalItemCount = layoutManager.getItemCount();
                if (firstVisibleItem == 0) {
                    reference.get().isTop = true;
                } else {
                    reference.get().isTop = false;
                }
                // This holds exactly when the last visible row is the final item. For example,
                // first 3 and last 7 give a count of 4; with 8 items, 3 + 4 = 7 = 8 - 1 and 4 < 8,
                // so isBottom is set. It is cleared only in onScrollStateChanged.
                if ((firstVisibleItem + visibleItemCount) == (totalItemCount - 1) && visibleItemCount < totalItemCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(reference.get()!=null){
                Log.i("ddd", newState + "state");
                // Acts only once the scroll has come to rest while at the bottom; clearing
                // isBottom means each arrival starts the animation once.
                if (reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!reference.get().isLoading) {
                        reference.get().footView.setloadAnima(true);
                        reference.get().isBottom = false;
                    }
                }
            }
        }
    }

    //下拉刷新时使用，结束动画
    private void AnimaEnd() {
        isRefresh=false;
        isLoading=false;
        // A null swipeRefreshLayout or footView throws here and is caught, so the dialog call
        // below still runs.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reloads the comments when the login screen, opened with Contants.RESULT_LOGIN, returns
        // RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            getData(2,"refresh");
            getCommentData( id == null ? "" : id);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; the page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("StoreReplyListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StoreReplyListActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * One holder type serves both layouts. With type -1 only the two nomsg views are found and
     * every other field stays null, so binding must check the view type first.
     */
    private static class ReplyHolder extends RecyclerView.ViewHolder {
        private ImageView reply_img;
        private TextView reply_name;
        private LinearLayout star_lay;
        private TextView reply_content;
        private LinearLayout reply_img_lay1, reply_img_lay2;
        private TextView reply_spec, reply_time;

        /**
         * Slots in order img1 to img6; index i is the picture index and also the position sent to
         * the viewer.
         */
        private List<ImageViewPlay> imgs = new ArrayList<>();
        private ImageViewPlay img1, img2, img3, img4, img5, img6;
        private TextView nomsg_tv;
        private ImageView nomsg;
        private ImageView goods_img;
        public ReplyHolder(View itemView, int type) {
            super(itemView);

            if (type == -1) {
                nomsg_tv = (TextView) itemView.findViewById(R.id.nomsg_tv);
                nomsg = (ImageView) itemView.findViewById(R.id.nomsg);
            } else {
                reply_img = (ImageView) itemView.findViewById(R.id.reply_img);
                reply_name = (TextView) itemView.findViewById(R.id.reply_name);
                star_lay = (LinearLayout) itemView.findViewById(R.id.star_lay);
                reply_content = (TextView) itemView.findViewById(R.id.reply_content);
                reply_img_lay1 = (LinearLayout) itemView.findViewById(R.id.reply_img_lay1);
                reply_img_lay2 = (LinearLayout) itemView.findViewById(R.id.reply_img_lay2);
                reply_spec = (TextView) itemView.findViewById(R.id.reply_spec);
                reply_time = (TextView) itemView.findViewById(R.id.reply_time);

                img1 = (ImageViewPlay) itemView.findViewById(R.id.img1);
                img2 = (ImageViewPlay) itemView.findViewById(R.id.img2);
                img3 = (ImageViewPlay) itemView.findViewById(R.id.img3);
                img4 = (ImageViewPlay) itemView.findViewById(R.id.img4);
                img5 = (ImageViewPlay) itemView.findViewById(R.id.img5);
                img6 = (ImageViewPlay) itemView.findViewById(R.id.img6);
                imgs.add(img1);
                imgs.add(img2);
                imgs.add(img3);
                imgs.add(img4);
                imgs.add(img5);
                imgs.add(img6);
            }

        }
    }

    /**
     * Binds the review rows; the activity is held weakly, and binding does nothing once it is
     * gone.
     */
    private class ReplyAdapter extends RecyclerView.Adapter{

        private WeakReference<StoreReplyListActivity> reference;

        @Override
        public int getItemCount() {
            // Never zero, so a null or empty list still shows the single placeholder row.
            return mListData != null && mListData.size() > 0 ? mListData.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With data, each position is its own view type, so holders are reused only for the
            // same position. Without data, the one row gets type -1, which no position can
            // produce.
            return mListData != null && mListData.size() > 0 ? position : -1;
        }

        private List<TradeDetailReplyBean.DataBean> mListData;

        public ReplyAdapter(StoreReplyListActivity activity) {
            reference=new WeakReference<>(activity);
        }

        /**
         * Returns a new empty list when nothing is set; that list is not kept.
         */
        public List<TradeDetailReplyBean.DataBean> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        /**
         * Empties the previous list in place, then keeps the caller's list as is, without a copy,
         * and rebinds every row.
         */
        public void setNewData(List<TradeDetailReplyBean.DataBean> listData) {
            if (mListData != null) {
                mListData.clear();
            }
            mListData = listData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new ReplyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            } else {
                return new ReplyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only creates ReplyHolder.
            final ReplyHolder mHolder = (ReplyHolder) holder;
            StoreReplyListActivity activity=reference.get();
            if(activity!=null) {
                if (getItemViewType(position) == -1) {
                    mHolder.nomsg_tv.setText("暂无评论");
                    mHolder.nomsg_tv.setVisibility(View.VISIBLE);
                    mHolder.nomsg.setVisibility(View.GONE);
                } else {
                    if (mListData != null && mListData.size() > 0) {
                        final TradeDetailReplyBean.DataBean item = mListData.get(position);
                        if (item != null) {
                            mHolder.itemView.setOnClickListener(view -> {
                            });
                            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mHolder.reply_img_lay1.getLayoutParams();
                            lp1.width = MyUtils.getScreenWidth(activity.getApplicationContext()) - MyUtils.dp2px(activity.getApplicationContext(), 60);
                            // Each picture row is screen width minus 60 dp wide and a third of
                            // that high, giving three square slots. For example, on a 1080 px
                            // screen where 60 dp is 180 px, a row is 900 by 300 px.
                            lp1.height = (MyUtils.getScreenWidth(activity.getApplicationContext()) - MyUtils.dp2px(activity.getApplicationContext(), 60)) / 3;
                            mHolder.reply_img_lay1.setLayoutParams(lp1);
                            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mHolder.reply_img_lay2.getLayoutParams();
                            lp2.width = MyUtils.getScreenWidth(activity.getApplicationContext()) - MyUtils.dp2px(activity.getApplicationContext(), 60);
                            lp2.height = (MyUtils.getScreenWidth(activity.getApplicationContext()) - MyUtils.dp2px(activity.getApplicationContext(), 60)) / 3;
                            mHolder.reply_img_lay2.setLayoutParams(lp2);
                            // Both rows are hidden first and shown again below only when pictures
                            // exist, so a reused holder does not keep a previous item's rows.
                            mHolder.reply_img_lay1.setVisibility(View.GONE);
                            mHolder.reply_img_lay2.setVisibility(View.GONE);
                            try {
                                mHolder.reply_name.setText(item.getNickName());
                                mHolder.reply_time.setText("");
                                //头像
                                GlideUtils.loadRound(activity.getApplicationContext(),item.getIco(),mHolder.reply_img);
                                mHolder.reply_content.setText(item.getComment());
                                if (item.getLabel() == null || "".equals(item.getLabel())) {
                                    mHolder.reply_spec.setVisibility(View.GONE);
                                } else {
                                    mHolder.reply_spec.setVisibility(View.VISIBLE);
                                    mHolder.reply_spec.setText(item.getLabel());
                                }
                                // A null or non-numeric star value throws, and the outer catch
                                // then skips the rest of this row, pictures included.
                                if (!"".equals(item.getStarts())) {
                                    Integer starts = Integer.valueOf(item.getStarts().trim());
                                    // Values outside 1 to 5 leave the star views that are already
                                    // there.
                                    if (starts > 0 && starts <= 5) {
                                        if (mHolder.star_lay.getChildCount() > 0) {
                                            // Old stars are removed first so they do not pile up
                                            // when a holder is bound again.
                                            mHolder.star_lay.removeAllViews();
                                        }
                                        for (int i = 0; i < starts; i++) {
                                            View view = View.inflate(activity.getApplicationContext(), R.layout.item_reply_star, null);
                                            view.setLayoutParams(new ViewGroup.LayoutParams(MyUtils.dp2px(activity.getApplicationContext(), 15), MyUtils.dp2px(activity.getApplicationContext(), 15)));
                                            mHolder.star_lay.addView(view);
                                        }
                                    }
                                }


                                // size starts at the slot count, 6, and is capped at the picture
                                // count: 8 pictures fill 6 slots, while 2 pictures fill 2.
                                int size = mHolder.imgs.size();
                                if (item.getPicture() != null && item.getPicture().size() > 0) {
                                    if (mHolder.imgs.size() > item.getPicture().size()) {
                                        size = item.getPicture().size();
                                    }
                                    final ArrayList<String> urls = new ArrayList<>();
                                    for (int i = 0; i < size; i++) {
                                        try {
                                            // Names ending in .mp4 or .ts, in any case, mark the
                                            // slot as video (type 2); anything else is an image
                                            // (type 1).
                                            if (item.getPicture().get(i).toLowerCase().endsWith(".mp4") || item.getPicture().get(i).toLowerCase().endsWith(".ts")) {
                                                mHolder.imgs.get(i).setType(2);
                                            } else {
                                                mHolder.imgs.get(i).setType(1);
                                            }
                                            // Errors are caught per slot, so one failed load still
                                            // lets its URL be added, its slot be shown and the
                                            // remaining slots be filled.
                                            GlideApp.with(activity.getApplicationContext()).load(item.getPicture().get(i)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(mHolder.imgs.get(i));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // urls holds only the first size pictures, in order, so
                                        // finalI indexes it directly.
                                        urls.add(item.getPicture().get(i));
                                        mHolder.imgs.get(i).setVisibility(View.VISIBLE);
                                        final int finalI = i;
                                        mHolder.imgs.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens ShowImgVideoActivity with every shown URL,
                                                // the tapped index and a fixed news_id value.
                                                Intent mIntent = new Intent(activity.getApplicationContext(), ShowImgVideoActivity.class);
                                                mIntent.putExtra("urls", urls);
                                                mIntent.putExtra("index", finalI);
                                                mIntent.putExtra("news_id", "htnxImg");
                                                activity.startActivity(mIntent);
                                            }
                                        });
                                    }
                                    // Unused slots are INVISIBLE, so they keep their space, and
                                    // they lose any earlier click action.
                                    for (int i = size; i < mHolder.imgs.size(); i++) {
                                        mHolder.imgs.get(i).setVisibility(View.INVISIBLE);
                                        mHolder.imgs.get(i).setOnClickListener(null);
                                    }
                                    mHolder.reply_img_lay1.setVisibility(View.VISIBLE);
                                    // The first row holds slots 1 to 3 and the second row holds
                                    // slots 4 to 6. With 4 pictures, size is 4, so both rows are
                                    // visible, and slots 5 and 6 are hidden with no click action.
                                    if (size > 3) {
                                        mHolder.reply_img_lay2.setVisibility(View.VISIBLE);
                                    } else {
                                        mHolder.reply_img_lay2.setVisibility(View.GONE);
                                    }
                                } else {
                                    // With no pictures, both picture rows are hidden.
                                    mHolder.reply_img_lay1.setVisibility(View.GONE);
                                    mHolder.reply_img_lay2.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
