/*
 * Shows a pull-to-refresh, paged news list: on first display and on each pull it fetches page one
 * over HTTP, parses it with Gson and hands the rows to the inner adapter, which opens a row's URL
 * in WebActivity when tapped. Paging runs one page ahead: after each refresh reply onLoad fetches
 * the next page into newList, and when the user scrolls to the bottom and the list comes to rest,
 * that buffered page is appended and the page after it is requested. isLoading is set by
 * initRefresh and onLoad before their requests and cleared by AnimaEnd when the reply or failure
 * arrives, so a second load-more cannot start mid-request. A header category tap stores its
 * numeric type in topPos, and later refreshes and loads then ask only for that type.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.WebActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.InfomateListBean;
import com.lanrivan.bean.InfomateTopBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.ImageViewPlay;
import com.lanrivan.view.RoundAngleLinearlayout;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * The lint check on the non-default constructor is silenced; newInstance also writes type and
 * title into the arguments Bundle, so a fragment recreated through the no-arg constructor gets
 * them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class InformateFrg extends BaseFragment {
    private static final String TAG = "InformateFrg";
    private RecyclerView intercat_list;
    private LinearLayoutManager manager;
    private MyAdapter myAdapter;
    private int type;
    private String title;
    private View view;
    /**
     * View and numeric type of the last tapped header category; topPos 0 means no type filter,
     * because getFitData adds the type parameter only when searchType is above 0.
     */
    View topView;
    int topPos = 0;

    private boolean mIsRefreshing;
    public static InformateFrg newInstance(int type, String title) {
        InformateFrg frg =  new InformateFrg(type, title);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        frg.setArguments(bundle);
        return frg;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
        }
    }

    public InformateFrg() {
    }

    public InformateFrg(int type, String title) {
        setMyArguments(type, title);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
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
        // The first refresh runs 500 ms after the view exists, which shows the spinner and
        // requests page one.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }



    /**
     * Sets a vertical LinearLayoutManager and the adapter with no rows yet; initRefreshView then
     * replaces the layout manager when an activity is attached.
     */
    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        myAdapter = new MyAdapter(getActivity().getApplicationContext(),null);
        intercat_list.setAdapter(myAdapter);
        // typeId must be a decimal integer string for Integer.valueOf; the tapped type is fetched
        // at once as a fresh page one, then kept in topPos and topView so pulls and load-more keep
        // the same filter.
        myAdapter.setOnItemClickListener((typeId,view)->{
            getFitData(2,Integer.valueOf(typeId),view,"refresh");
            topPos = Integer.valueOf(typeId);
            topView = view;
        });
        initRefreshView();
    }

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page fetched ahead but not yet shown; null or empty means nothing is waiting to be
     * appended.
     */
    private List<InfomateListBean.DataBean.ListBean> newList;
    private List<InfomateListBean.DataBean.ListBean> resultList;
    /**
     * Last parsed list reply; onLoad and getFitData read its hasNextPage and nextPage to decide
     * what to fetch next.
     */
    private InfomateListBean resultData;
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // The scroll listener casts the layout manager to LinearLayoutManager, which this
            // subclass satisfies.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        //设置overscroe效果为不显示
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            // footView stays null without an activity; AnimaEnd wraps its footer call in a try for
            // that case.
            footView  = new FootView(getActivity(),swipeRefreshLayout);
        }
        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        //监听RV滚动，滑到底部时加载更多
        intercat_list.addOnScrollListener(new MyOnScrollListener());
        //设置RV不拦截touch事件
        intercat_list.setOnTouchListener((v,event)->{
            return false;
        });
    }

    private MyOnRefreshListener refreshListenernew;
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Each pull-down gesture restarts from page one through initRefresh.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override public void onRefresh() {
            initRefresh();
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Positions are read on every scroll event, and isBottom is only ever set here, never
            // cleared, so it stays true until an idle state consumes it.
            LinearLayoutManager manager0 = (LinearLayoutManager) recyclerView.getLayoutManager();
            //可见View 的开始位置
            int firstVisibleItem = manager0.findFirstVisibleItemPosition();
            //可见View的最后位置
            lastVisibleItemPosition = manager0.findLastVisibleItemPosition();

            int visibleItemCount = lastVisibleItemPosition - firstVisibleItem;
            int totalItemCount = manager0.getItemCount();

            // True when the last visible position is the final item, e.g. first 3, last 9, total
            // 10: 3 + 6 equals 9 and 6 is below 10; a list that fits fully on screen fails the
            // second test.
            if (((firstVisibleItem + visibleItemCount) == (totalItemCount - 1)) && (visibleItemCount < totalItemCount))
                isBottom = true;

        }

        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            Log.i("ddd",newState+"state");
            // Acts only once scrolling stops at the bottom, so a fling past the end triggers one
            // append, not one per frame.
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                //判断是否滑动到了最后,并且没有正在加载，如果是则开始加载更多

                if(!isLoading){
                    footView.setloadAnima(true);
                    isBottom = false;
                    // Appends the page buffered by the previous request, then clears the buffer so
                    // the same rows cannot be appended twice.
                    if(newList!=null&&newList.size()>0){
                        filterList();
                        if(myAdapter!=null){
                            myAdapter.setNewData(resultList);
                            myAdapter.notifyDataSetChanged();

                            // A second full redraw 200 ms later lets rows whose layout was still
                            // settling be laid out again.
                            intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myAdapter.notifyDataSetChanged();
                                }
                            },200);

                        }
                        newList = null;
                    }
                    // Requests the following page into the buffer; if there is no next page onLoad
                    // does nothing, isLoading stays false and the footer animation is stopped on
                    // the next line.
                    onLoad();
                    if(!isLoading)footView.setloadAnima(false);

                }
            }
        }
    }


    //在每次拿到回调的时候把旧的数据和新的数据拼装起来
    private void filterList() {
        // getData hands back the adapter's own list when it has one, so addAll grows the shown
        // list in place and setNewData then receives that same list; exceptions are only printed,
        // leaving the list as it was.
        try{
            if(newList.size()>0){
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(),newList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private FootView footView;
    public boolean isRefresh = false;
    /**
     * Marks a load in progress and shows the spinner before asking for page one with the current
     * category filter.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if(swipeRefreshLayout!=null)swipeRefreshLayout.setRefreshing(true);
        getFitData(2,topPos,topView,"refresh");
    }
    private int lastVisibleItemPosition = 0;
    private boolean isLoading = false,isBottom;
    /*
     *  加载更多的监听
     */
    public void onLoad() {
        if(resultData!=null&&resultData.getData()!=null){
            if(resultData.getData().isHasNextPage()){
                isLoading = true;
                isRefresh = true;
                getFitData(2,topPos,null,"load");
            }
        }
    }
    /*
    * 停止动画
    * */
    private void AnimaEnd(){
        isRefresh = false;
        isLoading = false;
        try{
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(swipeRefreshLayout!=null)swipeRefreshLayout.setRefreshing(false);
                }
            },500);
            footView.setloadAnima(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * request 2 asks for a page of the news list and any other value asks the header endpoint;
     * nextOrRefresh "load" takes the page number from resultData, anything else uses page 1.
     */
    private void getFitData(int request,int searchType,View view,String nextOrRefresh) {
        int nextNum =1;

        if("load".equals(nextOrRefresh)){
            // Reads the previous reply, so a "load" call needs resultData with data already set;
            // onLoad checks that before calling.
            if(resultData.getData().isHasNextPage()){
                nextNum = resultData.getData().getNextPage();
            }else{
                nextNum = 1;
            }
        }

        String requestpath = "";
        if(request == 2){
            requestpath = "http://www.newsportal.example/news/news/news-get?pageNum="+nextNum;
            // e.g. searchType 3 with nextNum 2 adds type 3 before pageNum 2; 0 or below gives the
            // unfiltered list.
            if(searchType>0){
                requestpath = "http://www.newsportal.example/news/news/news-get?type="+searchType+"&"+ "pageNum="+nextNum;
            }
        }else{
            requestpath = "http://www.newsportal.example/news/news/news-heand-get";
        }
        // Copied into a final local so the anonymous callback can read it after this method
        // returns.
        final int requestType = request;
        HttpUtils.getHttpRequest(new RequestParams(requestpath), new HttpCallback() {
            //onsucc（）是成功加载完成数据
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    if(requestType == 1){
                        InfomateTopBean data = gson.fromJson(result, InfomateTopBean.class);
                        // Only the code "000000" counts as success; any other code shows the
                        // server message as a toast, and a null message becomes the text "null".
                        if ("000000".equals(data.getCode())) {
                            if(data.getData()!=null&&data.getData().size()>0){
                               myAdapter.setTopData(data.getData());
                            }
                        }else{
                            showToast(""+data.getMsg());
                        }
                    }else if(requestType == 2){
                        // Replaces resultData even for a "load" reply, so the paging info always
                        // follows the newest page fetched.
                        resultData = gson.fromJson(result, InfomateListBean.class);
                        if ("000000".equals(resultData.getCode())) {
                            if(resultData.getData()!=null){
                                resultList = resultData.getData().getList();
                                if("refresh".equals(nextOrRefresh)){
                                    // A refresh replaces every row and drops any buffered page,
                                    // since it belongs to the old list or filter.
                                    myAdapter.setNewData(resultList);
                                    newList = null;
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    intercat_list.post(() -> onLoad());
                                }else{
                                    // A "load" reply is only buffered; the scroll listener appends
                                    // it when the user next reaches the bottom.
                                    newList = resultData.getData().getList();;
                                }
                            }else{
                                if("refresh".equals(nextOrRefresh)){
                                }
                            }
                        }else{
                            showToast(""+resultData.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnimaEnd();
                intercat_list.requestLayout();
            }

            //这里是请求失败的处理
            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                AnimaEnd();
            }
        });
    }

    //设置item的recycleview
    private class MyAdapter extends RecyclerView.Adapter {
        /**
         * 1 once header items exist, else 0; getItemCount sets it and nothing resets it, so it
         * stays 1 after header data is set even once.
         */
        private int topView = 0;
        private Context context;
        private List<String> moreList;
        private List<InfomateListBean.DataBean.ListBean> listData;
        private List<InfomateTopBean.DataBean> topData;
        private OnItemClickListener mOnItemClickListener;

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        public MyAdapter(Context context, List<String> moreData) {
            this.context = context;
            this.moreList = moreData == null ? new ArrayList<>() : moreData;
        }

        /**
         * Null becomes an empty list so getItemCount and getData never see null after this call.
         */
        public void setNewData(List<InfomateListBean.DataBean.ListBean> newData) {
            this.listData = newData == null ? new ArrayList<>() : newData;
            notifyDataSetChanged();
        }

        public void setTopData(List<InfomateTopBean.DataBean> newTopData) {
            this.topData = newTopData == null ? new ArrayList<>() : newTopData;
            // Redraws only position 0, where the header row sits.
            notifyItemChanged(0);
        }


        /**
         * Returns the live adapter list, not a copy, when one is set; before any setNewData it
         * returns a new empty list not held by the adapter.
         */
        public List<InfomateListBean.DataBean.ListBean> getData() {
            return this.listData == null ? new ArrayList<InfomateListBean.DataBean.ListBean>() : this.listData;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_infomate_top, parent, false), viewType);
            } else {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_infomate, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ViewHolder mHolder = (ViewHolder) holder;
            int positions = 0;
            int type = getItemViewType(position);
            if (type == 0) {
                // Each header entry fills the title and image slot at its own index; the holder
                // has four slots, so topData is expected to have at most four entries.
                if (topData == null || topData.size() <= 0) return;
                for (int i = 0; i < topData.size(); i++) {
                    InfomateTopBean.DataBean dataBean = topData.get(i);
                    if (dataBean == null) continue;
                    mHolder.tvs.get(i).setText(dataBean.getName());
                    final int finalI = i;
                    // The picture is loaded into a SimpleTarget and applied as the background of
                    // the rounded layout, since that slot is a layout rather than an ImageView.
                    Glide.with(context).load(dataBean.getUrl()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Drawable current = resource.getCurrent();
                            mHolder.imgs.get(finalI).setBackground(current);
                        }
                    });
                    mHolder.imgs.get(i).setOnClickListener(v -> {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(dataBean.getType(),mHolder.itemView);
                        }
                    });
                }
            } else {
                // With a header counted, list rows sit one position lower, e.g. adapter position 1
                // reads listData index 0.
                if (topView > 0) positions = position - 1;
                else positions = position;
                InfomateListBean.DataBean.ListBean listDataBean = listData.get(positions);

                if (listDataBean == null) return;

                mHolder.itemView.setOnClickListener(v -> {
                    // The click opens the article only when isCanClick allows it; NEW_TASK is set
                    // because the Intent is built with the application context.
                    if(isCanClick(v)){
                        Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("title", "" + listDataBean.getTitle());
                        intent.putExtra("url", "" + listDataBean.getUrl());
                        startActivity(intent);
                    }
                });

                // Rows without an attachment path skip image loading.
                if (listDataBean.getAttachment() != null && listDataBean.getAttachment().getFilePath() != null) {

                    GlideUtils.loadImg(context,listDataBean.getAttachment().getFilePath(), mHolder.issues_img);
                    try{
                        // Case-insensitive suffix test, e.g. "clip.MP4" or "a.ts" gives type 2 and
                        // "a.jpg" gives type 1.
                        if (listDataBean.getAttachment().getFilePath().toLowerCase().endsWith(".mp4")
                                ||listDataBean.getAttachment().getFilePath().toLowerCase().endsWith(".ts")) {
                            mHolder.issues_img.setType(2);
                        } else {
                            mHolder.issues_img.setType(1);
                        }
                        // This second request targets the same view as the GlideUtils call above,
                        // and Glide replaces an earlier request on a view with the newer one.
                        GlideApp.with(context).load(listDataBean.getAttachment().getFilePath())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.loadimg)
                                .error(R.drawable.loadimg)
                                .into(mHolder.issues_img);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // Concatenating with "" turns null values into the text "null" instead of
                // throwing.
                mHolder.issues_title.setText("" + listDataBean.getTitle());
                mHolder.issues_comment.setText("" + listDataBean.getCommentCnt());
                mHolder.issues_look.setText(""+ listDataBean.getLookCnt());
                mHolder.issues_share.setText(""+ listDataBean.getShareCnt());
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Builds one styled span per tag into a single text; with no tags the tag view is
                // hidden rather than left showing a recycled row's tags.
                if (listDataBean.getTags() != null && listDataBean.getTags().size() > 0) {
                    mHolder.issues_tags.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listDataBean.getTags().size(); i++) {
                        ssb = ssb.append(MyUtils.appSpan("",
                                MyUtils.getSpanDrawable2(context.getApplicationContext(),
                                        listDataBean.getTags().get(i), R.drawable.shape_rect_sold_pink, R.color.news_red, 14)
                        ));
                    }
                    mHolder.issues_tags.setText(ssb);
                } else {
                    mHolder.issues_tags.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (topData != null && topData.size() > 0) topView = 1;
            if (listData != null) return listData.size() + topView;

            return topView;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        /**
         * Binds either the four header slots or the list-row views depending on viewType; the
         * other group's fields stay null.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageViewPlay issues_img;
            private TextView issues_title;
            private TextView issues_tags;
            private TextView issues_comment;
            private TextView issues_look;
            private TextView issues_share;
            //初始化顶部
            private TextView tv1;
            private TextView tv2;
            private TextView tv3;
            private TextView tv4;
            private RoundAngleLinearlayout img1;
            private RoundAngleLinearlayout img2;
            private RoundAngleLinearlayout img3;
            private RoundAngleLinearlayout img4;
            private List<TextView> tvs = new ArrayList<>();
            private List<RoundAngleLinearlayout> imgs = new ArrayList<>();

            public ViewHolder(View v, int viewType) {
                super(v);
                if (viewType == 0) {
                    tv1 = v.findViewById(R.id.tv1);
                    tv2 = v.findViewById(R.id.tv2);
                    tv3 = v.findViewById(R.id.tv3);
                    tv4 = v.findViewById(R.id.tv4);
                    // Slots are added in order so index i lines up with topData index i in
                    // onBindViewHolder.
                    tvs.add(tv1);
                    tvs.add(tv2);
                    tvs.add(tv3);
                    tvs.add(tv4);

                    img1 = v.findViewById(R.id.img1);
                    img2 = v.findViewById(R.id.img2);
                    img3 = v.findViewById(R.id.img3);
                    img4 = v.findViewById(R.id.img4);
                    imgs.add(img1);
                    imgs.add(img2);
                    imgs.add(img3);
                    imgs.add(img4);
                } else if (viewType == 1) {

                    issues_img = v.findViewById(R.id.issues_img);
                    issues_title = v.findViewById(R.id.issues_title);
                    issues_tags  = v.findViewById(R.id.issues_tags);
                    issues_comment  = v.findViewById(R.id.issues_comment);
                    issues_look  = v.findViewById(R.id.issues_look);
                    issues_share  = v.findViewById(R.id.issues_share);
                }
            }
        }
    }

    /**
     * typeId is the tapped header entry's type, passed as text and parsed to an int by the
     * fragment.
     */
    public interface OnItemClickListener {
        void onItemClick(String typeId, View v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible span is reported once
        // under TAG.
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


    public void tabClick(){
        //点击了tab触发的事件

    }
}
