/*
 * Shows a scrolling list of stores with a banner pager of featured stores above it, both loaded
 * from the server. initRefresh sends two requests through getData: type 1 fills the banner through
 * setBannerData and setBanner, and type 2 replaces the list and then prefetches the next page into
 * newList. The scroll listener watches for the last row. When scrolling stops there, it appends
 * the prefetched page to the adapter's list and calls onLoad to fetch the one after, so the shown
 * list runs one page behind what has been fetched. listSession, isLoading and resultData are
 * shared state that keep overlapping replies from mixing pages, and AnimaEnd resets the spinners
 * after every success or failure callback.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.StoreListBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.ZoomOutPageTransformer;
import com.lanrivan.view.MyViewPager;
import com.lanrivan.view.RoundAngleImageView;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 店铺界面
 */
public class StorListActivity extends BaseActivity
{
    private static final String TAG = "StorListActivity";

    /**
     * Index of the banner page last selected, written by OnPageChangeListener.onPageSelected as
     * the pager position modulo the number of banner stores.
     */
    private int prePosition = 0;

    /**
     * prawn_list shows the store rows, prawn_vp is the banner pager, and banner_lay wraps the
     * banner so it can be hidden when there are no featured stores.
     */
    private RecyclerView prawn_list;// 数据
    private MyViewPager prawn_vp;
    private LinearLayout banner_lay;

    /**
     * resultList is the list last handed to the adapter or taken from it. newList holds a fetched
     * but not yet shown page until the user scrolls to the bottom. It is null when nothing is
     * waiting.
     */
    private List<StoreListBean.DataBean.ListBean> resultList;
    private List<StoreListBean.DataBean.ListBean> newList;

    /*****************刷新**************/
    private LinearLayoutManager manager;
    /**
     * Only compared in OnPageChangeListener against the pager position; no code here assigns it,
     * so it keeps its default of 0.
     */
    private int lastPostion;
    public SwipeRefreshLayout swipeRefreshLayout;
    private FootView footView;
    /**
     * Latest accepted type 2 reply; its hasNextPage and nextPage decide which page getData
     * requests next and whether onLoad requests anything at all.
     */
    private StoreListBean resultData;
    /**
     * Generation counter for the list. getData captures it when a request starts, and each
     * accepted refresh reply increments it, so list replies from before that refresh are
     * discarded.
     */
    private int listSession = 0;

    /**
     * isTop and isBottom are written by the scroll listener. isBottom stays true until the next
     * idle scroll state consumes it.
     */
    private int lastVisibleItemPosition = 0;
    private boolean isTop;
    private boolean isBottom;
    /**
     * True while a request is in flight. It blocks the scroll listener from starting another page
     * load until AnimaEnd clears it.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;
    private boolean mIsRefreshing;
    private MyOnRefreshListener refreshListenernew;

    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The status bar is tinted with the theme colour before the layout is set.
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor( this, getResources().getColor( R.color.theme_bg ),1 );
        setContentView(R.layout.activity_store_list);
        // baseView is a BaseActivity field; it must be found here because the delayed first load
        // below is posted through it.
        baseView = findViewById( R.id.baseView );

        initView();

        // The first load starts 500 ms after onCreate, posted on baseView, rather than directly
        // inside onCreate.
        baseView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                initRefresh();
            }
        },500);
    }

    private void initView()
    {
        // The back arrow closes the screen, with isCanClick guarding against repeated taps.
        ImageView back = (ImageView) findViewById( R.id.back );
        {
            back.setOnClickListener( (view)->{
                if ( isCanClick( view ) )
                {
                    finish();
                }
            } );
        }
        banner_lay = (LinearLayout)findViewById( R.id.banner_lay );
        prawn_vp = (MyViewPager)findViewById( R.id.prawn_vp );
        prawn_list = (RecyclerView) findViewById(R.id.prawn_list);
        // This vertical manager is replaced in initRefreshView by a SpeedLayoutManager, which is
        // the one the scroll listener later reads.
        LinearLayoutManager mManager=new LinearLayoutManager( getApplicationContext() );
        mManager.setOrientation(RecyclerView. VERTICAL);
        prawn_list.setLayoutManager(mManager);

        // The adapter starts with no data, so getItemCount returns 0 until the first type 2 reply
        // calls setNewData.
        myAdapter = new MyAdapter(this, null);
        prawn_list.setAdapter(myAdapter);
        prawn_list.setHasFixedSize( true );
        prawn_list.setNestedScrollingEnabled( false );
        // Must run after prawn_list is found, because it installs the layout manager, refresh
        // listener and scroll listener on it.
        initRefreshView();
    }

    private void setBannerData(List<StoreListBean.DataBean.ListBean> bannerList)
    {
        // A null or empty featured list hides the whole banner area with GONE, so it takes no
        // space; otherwise the pager is rebuilt from the list.
        if ( bannerList != null && bannerList.size() >0 )
        {
            banner_lay.setVisibility( View.VISIBLE );
            setBanner(this, bannerList );
        }else
        {
            banner_lay.setVisibility( View.GONE );
        }
    }

    private void getData(int type, String ref)
    {
        // pageNum defaults to 1 for a refresh, and also for a load when resultData reports no next
        // page. onLoad only calls this with "load" after checking that resultData and its data are
        // not null.
        int pageNum = 1;
        if ( "load".equals( ref ) )
        {
            if ( resultData.getData().isHasNextPage() )
            {
                pageNum = resultData.getData().getNextPage();
            }
        }
        // Example: if a previous reply has nextPage 3 and a next page exists, a load requests
        // STORE_LIST with ?pageNum=3.
        String url = HTTP_URL.STORE_LIST + "?pageNum=" + pageNum;
        // Type 1 uses the top-stores URL for the banner and drops the page number entirely.
        if ( type == 1 )
        {
            url = HTTP_URL.STORE_LIST_TOP;
        }
        RequestParams params = new RequestParams( url );
        // Captures the list generation at request time; the reply compares it with listSession to
        // tell whether a refresh has landed since.
        final int session = listSession;
        HttpUtils.getHttpRequest( params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The body is first parsed as a generic Result only to read its code and
                    // message; the full StoreListBean is parsed only when the code is "000000".
                    Result mResult = gson.fromJson(result, Result.class);
                    if ("000000".equals(mResult.getCode())) {

                        // A banner reply is applied whenever it arrives. A list reply is applied
                        // if it is a refresh, or if no refresh reply has landed since it was
                        // requested. Example: a load starts while listSession is 0, then a refresh
                        // reply raises listSession to 1, so the load reply, carrying session 0, is
                        // ignored.
                        if (type == 1 ) {
                            StoreListBean lastBean = gson.fromJson(result, StoreListBean.class);
                                if ( lastBean.getData() !=null )
                                {
                                    setBannerData( lastBean.getData().getList() );
                                }
                        }else if ( type == 2 && ( "refresh".equals( ref ) || session == listSession ) )
                        {
                            // resultData is overwritten on every current type 2 reply, so later
                            // paging always follows the most recent page returned.
                            resultData = gson.fromJson(result, StoreListBean.class);
                            // A reply without a data object leaves the list, newList and the
                            // adapter as they were, but resultData has already been replaced, so
                            // onLoad then finds no next page.
                            if (resultData.getData() != null) {
                                resultList = resultData.getData().getList();
                                if ("refresh".equals( ref )) {
                                    // Bumping the generation before the prefetch below means
                                    // onLoad's request captures the new value and is accepted,
                                    // while older loads still in flight are not.
                                    listSession++;
                                    // Any page prefetched for the previous list is discarded so it
                                    // cannot be appended after the fresh first page.
                                    newList = null;
                                    myAdapter.setNewData(resultList);
                                    // The next page is fetched ahead once this reply is handled, so the
                                    // first scroll to the bottom after a refresh has a page to show.
                                    prawn_list.post(() -> onLoad());
                                } else {
                                    // A loaded page is only stored. MyOnScrollListener appends it
                                    // to the adapter when the user next stops scrolling at the
                                    // bottom.
                                    newList = resultData.getData().getList();
                                }
                            }else
                            {
                                if ( "refresh".equals( ref ) )
                                {
                                }
                            }
                        }

                    } else {
                        // Code "888888" logs the user out through MyApp. Any other non-success
                        // code shows the server's message as a toast, prefixed with "" so a null
                        // message shows as the text null.
                        if ("888888".equals(mResult.getCode())) {
                            MyApp.getInstance().loginOut();

                        } else {
                            showToast("" + mResult.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                /****刷新动画结束*******/
                AnimaEnd();

                // The AnimaEnd call above sits after the try, so flags, spinner and footer are
                // reset even when parsing threw. It runs for both request types, so with
                // initRefresh's two parallel requests, whichever reply comes first clears
                // isLoading.
                prawn_list.requestLayout();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                // A failed request still clears the loading flags and spinners, otherwise
                // isLoading would stay true and the scroll listener would never load again.
                AnimaEnd();
                prawn_list.requestLayout();
            }
        });
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView()
    {
        /*******************刷新************************/
        prawn_list.setHasFixedSize(true);
        // SpeedLayoutManager is stored in a LinearLayoutManager field, so it is a
        // LinearLayoutManager subtype; the scroll listener relies on that cast.
        manager = new SpeedLayoutManager(getApplicationContext());
        prawn_list.setLayoutManager(manager);
        prawn_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = findViewById(R.id.refresh);
        // The footer loading animation is tied to the refresh layout; setloadAnima turns it on in
        // the scroll listener and off in onLoad and AnimaEnd.
        footView=new FootView(getApplicationContext(),swipeRefreshLayout);

        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light,
                R.color.holo_blue_bright,
                R.color.holo_orange_light);

        // The listener holds the activity weakly and does nothing once the activity is gone.
        prawn_list.addOnScrollListener(new MyOnScrollListener(this));

        // Returning false leaves every touch unconsumed, so the list's own scrolling and the
        // refresh gesture still receive it.
        prawn_list.setOnTouchListener((v, event) -> {
            return false;
        });
    }

    /**
     * Public accessors for the refresh layout and its listener, for code outside this class.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Appends the prefetched page to the adapter's own list in place. getData returns the
     * adapter's live list, so the adapter sees the new rows once notified. If the adapter had no
     * list, the rows go into a new empty list that only resultList holds. Any exception, such as a
     * null newList, is printed and the lists stay as they were.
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

    private void initRefresh() {
        // Both flags and the spinner are set before the requests go out, so the scroll listener
        // cannot start a page load during the refresh.
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }

        // Banner and list are fetched in parallel; their replies may arrive in either order and
        // are handled independently.
        getData(1, "refresh");
        getData(2, "refresh");
    }

    /**
     * Requests the next page only once a type 2 reply has arrived and reports another page, so the
     * last page is not fetched again. Otherwise the footer the scroll listener showed is hidden
     * again.
     */
    public void onLoad() {
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            // isLoading stays true until this request's callback runs AnimaEnd, so the scroll
            // listener cannot start a second load meanwhile.
            isLoading = true;
            isRefresh = true;
            getData(2, "load");
        } else {
            footView.setloadAnima(false);
        }
    }

    private void AnimaEnd()
    {
        // Clears the flags that block scroll-triggered loading, then stops the pull spinner after
        // a 500 ms delay and the footer animation at once.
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
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Also closes any progress dialog shown through MyUtils.
        MyUtils.dissDialog();
    }

    /************************刷新模块******************************/
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        /**
         * Pull-to-refresh goes through a weak reference, so a refresh gesture after the activity
         * is collected does nothing.
         */
        private WeakReference<StorListActivity> reference;

        public MyOnRefreshListener(StorListActivity activity){
            reference = new WeakReference<>(activity);
        }
        @Override
        public void onRefresh() {
            if(reference.get()==null){
                return;
            }
            // A manual pull runs the same path as the first load: both requests with "refresh",
            // which also resets the list generation.
            reference.get().initRefresh();
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener
    {
        private WeakReference<StorListActivity> reference;
        public MyOnScrollListener(StorListActivity activity){
            reference = new WeakReference<>(activity);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(reference.get()==null){
                return;
            }
            // Relies on the list's manager being a LinearLayoutManager; initRefreshView installs
            // SpeedLayoutManager, which satisfies the cast.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            reference.get().lastVisibleItemPosition = manager.findLastVisibleItemPosition();
            // visibleCount is the distance between the first and last visible rows, one less than
            // the number of rows on screen.
            int visibleCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
            int totalItemCount = manager.getItemCount();

            // isTop is true only when the first row is at least partly visible.
            if (firstVisibleItemPosition == 0) {
                reference.get().isTop = true;
            } else {
                reference.get().isTop = false;
            }

            // Bottom means the last visible row is the last item. Example: 10 items, first visible
            // 6, last visible 9, so visibleCount is 3 and 6 + 3 = 9 equals 10 - 1. isBottom is
            // only ever set here and is cleared after it is consumed below.
            if ((firstVisibleItemPosition + visibleCount) == (totalItemCount - 1) && visibleCount < totalItemCount) {
                reference.get().isBottom = true;
            }


        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(reference.get()==null){
                return;
            }
            Log.i("ddd", newState + "state");


            // State 0 is RecyclerView's idle state, so loading is decided only when the scroll has
            // stopped at the bottom and no request is in flight.
            if (reference.get().isBottom && (newState == 0) && !reference.get().isLoading)
            {
                reference.get(). footView.setloadAnima(true);
                // isBottom is consumed at once so the next idle event does not trigger another
                // load unless the bottom is reached again.
                reference.get().isBottom = false;
                // Shows the page fetched earlier, if any, before fetching the next one, so the
                // user sees new rows without waiting for the network.
                if ( reference.get().newList != null ) {
                    if ( reference.get().newList.size() >0 )
                    {
                        reference.get().filterList();

                        if ( reference.get().myAdapter != null ) {
                            // setNewData receives the same list the adapter already holds after
                            // filterList, so this mainly forces a redraw; a second notify follows
                            // 200 ms later.
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            prawn_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            }, 200);
                        }
                        // Cleared so the same page is never appended twice.
                        reference.get().newList = null;
                    }
                }

                // Fetches the following page into newList, or stops the footer animation when the
                // last page has been reached.
                reference.get().onLoad();
            }
        }
    }

    /**
     * Holds one store row: name, activity text, enter button, logo, and up to three product slots
     * with image and price. The pos argument is not stored.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView shop_name;
        private TextView shop_activ;
        private TextView shop_go;
        private ImageView shop_img;
        private RoundAngleImageView goodImg1;
        private RoundAngleImageView goodImg2;
        private RoundAngleImageView goodImg3;

        private RelativeLayout goods_lay2;
        private RelativeLayout goods_lay3;

        private TextView good_price1;
        private TextView good_price2;
        private TextView good_price3;

        private LinearLayout goods_base_lay;
        private LinearLayout feature_r_lay;

        public MyViewHolder(View itemView, int pos) {
            super(itemView);

            goods_base_lay = (LinearLayout) itemView.findViewById( R.id.goods_base_lay );
            feature_r_lay = (LinearLayout) itemView.findViewById( R.id.feature_r_lay );

            shop_name = itemView.findViewById( R.id.shop_name );
            shop_activ = itemView.findViewById( R.id.shop_activ );
            shop_go = itemView.findViewById( R.id.shop_go );
            shop_img = itemView.findViewById( R.id.shop_img );

            good_price1 = itemView.findViewById( R.id.good_price1 );
            good_price2 = itemView.findViewById( R.id.good_price2 );
            good_price3 = itemView.findViewById( R.id.good_price3 );

            goodImg1 = itemView.findViewById( R.id.good_img1 );
            goodImg2 = itemView.findViewById( R.id.good_img2 );
            goodImg3 = itemView.findViewById( R.id.good_img3 );

            goods_lay2 = itemView.findViewById( R.id.goods_lay2 );
            goods_lay3 = itemView.findViewById( R.id.goods_lay3 );

            // All three product images get equal rounded corners of 6 on each corner.
            goodImg1.setRound( 6,6,6,6 );
            goodImg2.setRound( 6,6,6,6 );
            goodImg3.setRound( 6,6,6,6 );
        }

    }
    /**
     * Binds store rows from a list it holds by reference; callers replace or grow that list and
     * then notify.
     */
    private static class MyAdapter extends RecyclerView.Adapter
    {
        private Context mContext;
        private List<StoreListBean.DataBean.ListBean> mListData;


        public MyAdapter(Context mContext, List<StoreListBean.DataBean.ListBean> mListData) {
            this.mContext = mContext;
            this.mListData = mListData;
        }

        /**
         * Stores the given list itself, not a copy, so later changes to it by the activity show on
         * the next notify.
         */
        public void setNewData(List<StoreListBean.DataBean.ListBean> newData) {
            mListData = newData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates item_store_list without attaching it, as RecyclerView requires.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_store_list, parent, false);
            return new MyViewHolder(view,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myHolder = (MyViewHolder) holder;

            // Rows bind only when the list is non-empty; getItemCount returns 0 otherwise, so this
            // guard matches it.
            if ( mListData != null && mListData.size() >0 )
            {
                StoreListBean.DataBean.ListBean bean = mListData.get( position );
                if ( bean != null )
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.goods_base_lay.getLayoutParams();

                    // The product area is the screen width minus 40 dp wide and two thirds of that
                    // tall. Example: a 1080 px screen at density 3 gives 1080 - 120 = 960 px wide
                    // and 960 * 2 / 3 = 640 px tall.
                    layoutParams.width = MyUtils.getScreenWidth( mContext.getApplicationContext() ) - MyUtils.dp2px( mContext.getApplicationContext(),40);
                    layoutParams.height = ( MyUtils.getScreenWidth( mContext.getApplicationContext() ) - MyUtils.dp2px( mContext.getApplicationContext(),40 ) ) * 2/3;
                    myHolder.goods_base_lay.setLayoutParams( layoutParams );

                    // The store name is followed by a red badge span built from a fixed label.
                    myHolder.shop_name.setText( MyUtils.appSpanRight( "" + bean.getStoreName(),
                                MyUtils.getSpanDrawable(mContext.getApplicationContext(), "官方", R.drawable.shape_rect_sold_red, R.color.white)) );

                    GlideUtils.loadRound2( mContext,bean.getIco(),myHolder.shop_img );

                    // A missing activity text hides the view with INVISIBLE, so the row keeps its
                    // height.
                    if ( bean.getActive() == null )
                    {
                        myHolder.shop_activ.setVisibility( View.INVISIBLE );
                    }else
                    {
                        myHolder.shop_activ.setVisibility( View.VISIBLE );
                        myHolder.shop_activ.setText( bean.getActive() );
                    }

                    // Opens the store page with the store id as a string and from set to "other";
                    // the intent carries FLAG_ACTIVITY_NEW_TASK.
                    myHolder.shop_go.setOnClickListener( (view)->{
                        if ( BaseActivity.isCanClick( view  ))
                        {
                            Intent intent = new Intent( mContext.getApplicationContext(), StoreActivity.class );
                            intent.putExtra( "id", ""+bean.getStoreId() );
                            intent.putExtra("from", "other");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity( intent );
                        }
                    } );

                    // Stores with no products skip the product slots and their click handlers
                    // entirely; the holder's views keep whatever this unique holder showed before.
                    if (bean.getStoreGoodsList() != null && bean.getStoreGoodsList().size() >0 )
                    {
                        // Exactly one product: only slot 1 is shown and the right column holding
                        // slots 2 and 3 is hidden. The next branches handle exactly two products
                        // and three or more; products past the third are not shown.
                        if (bean.getStoreGoodsList().size() >0 && bean.getStoreGoodsList().size() < 2 )
                        {
                            myHolder.goods_lay2.setVisibility( View.GONE );
                            myHolder.goods_lay3.setVisibility( View.GONE );
                            myHolder.feature_r_lay.setVisibility( View.GONE );
                            try {
                                // A product with no attachment throws inside this try; the price
                                // set before the failing line stays, and the error is only
                                // printed.
                                myHolder.good_price1.setText("￥"+bean.getStoreGoodsList().get(0).getPrice());
                                GlideUtils.loadRound2(mContext, bean.getStoreGoodsList().get(0).getAttachmentBeans().get(0).getFilePath(), myHolder.goodImg1);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }else if ( bean.getStoreGoodsList().size() >0 && bean.getStoreGoodsList().size() < 3 )
                        {
                            myHolder.feature_r_lay.setVisibility( View.VISIBLE );
                            myHolder.goods_lay2.setVisibility( View.VISIBLE );
                            myHolder.goods_lay3.setVisibility( View.GONE );
                            try {
                                myHolder.good_price1.setText("￥"+bean.getStoreGoodsList().get(0).getPrice());
                                myHolder.good_price2.setText("￥"+bean.getStoreGoodsList().get(1).getPrice());
                                GlideUtils.loadRound2( mContext,bean.getStoreGoodsList().get(0).getAttachmentBeans().get(0).getFilePath(),myHolder.goodImg1 );
                                GlideUtils.loadRound2( mContext,bean.getStoreGoodsList().get(1).getAttachmentBeans().get(0).getFilePath(),myHolder.goodImg2 );
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }else if ( bean.getStoreGoodsList().size() >= 3 )
                        {
                            myHolder.feature_r_lay.setVisibility( View.VISIBLE );
                            myHolder.goods_lay2.setVisibility( View.VISIBLE );
                            myHolder.goods_lay3.setVisibility( View.VISIBLE );
                            try {
                                myHolder.good_price1.setText("￥"+bean.getStoreGoodsList().get(0).getPrice());
                                myHolder.good_price2.setText("￥"+bean.getStoreGoodsList().get(1).getPrice());
                                myHolder.good_price3.setText("￥"+bean.getStoreGoodsList().get(2).getPrice());

                                GlideUtils.loadRound2( mContext,bean.getStoreGoodsList().get(0).getAttachmentBeans().get(0).getFilePath(),myHolder.goodImg1 );
                                GlideUtils.loadRound2( mContext,bean.getStoreGoodsList().get(1).getAttachmentBeans().get(0).getFilePath(),myHolder.goodImg2 );
                                GlideUtils.loadRound2( mContext,bean.getStoreGoodsList().get(2).getAttachmentBeans().get(0).getFilePath(),myHolder.goodImg3 );
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                       try {
                           // 设置跳转
                           myHolder.goodImg1.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   if (ClickUtils.isFastDoubleClick(view)) {
                                       return;
                                   }

                                   if ("2".equals(bean.getStoreGoodsList().get(0).getType())) {
                                       Intent intent = new Intent(mContext.getApplicationContext(), GoodsDetailActivity.class);
                                       intent.putExtra("id", "" + bean.getStoreGoodsList().get(0).getTotalId());
                                       intent.putExtra("type", "" + bean.getStoreGoodsList().get(0).getType());
                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       mContext.startActivity(intent);
                                   } else {
                                       Intent intent = new Intent(mContext.getApplicationContext(), TradeActivity.class);
                                       intent.putExtra("id", "" + bean.getStoreGoodsList().get(0).getTotalId());
                                       intent.putExtra("type", "" + bean.getStoreGoodsList().get(0).getType());
                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       mContext.startActivity(intent);
                                   }
                               }
                           });

                           // Same routing as slot 1, for the second product.
                           myHolder.goodImg2.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   if (ClickUtils.isFastDoubleClick(view)) {
                                       return;
                                   }

                                   if ("2".equals(bean.getStoreGoodsList().get(1).getType())) {
                                       Intent intent = new Intent(mContext.getApplicationContext(), GoodsDetailActivity.class);
                                       intent.putExtra("id", "" + bean.getStoreGoodsList().get(1).getTotalId());
                                       intent.putExtra("type", "" + bean.getStoreGoodsList().get(1).getType());
                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       mContext.startActivity(intent);
                                   } else {
                                       Intent intent = new Intent(mContext.getApplicationContext(), TradeActivity.class);
                                       intent.putExtra("id", "" + bean.getStoreGoodsList().get(1).getTotalId());
                                       intent.putExtra("type", "" + bean.getStoreGoodsList().get(1).getType());
                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       mContext.startActivity(intent);
                                   }
                               }
                           });

                           // Same routing as slot 1, for the third product.
                           myHolder.goodImg3.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   if (ClickUtils.isFastDoubleClick(view)) {
                                       return;
                                   }

                                   if ("2".equals(bean.getStoreGoodsList().get(2).getType())) {
                                       Intent intent = new Intent(mContext.getApplicationContext(), GoodsDetailActivity.class);
                                       intent.putExtra("id", "" + bean.getStoreGoodsList().get(2).getTotalId());
                                       intent.putExtra("type", "" + bean.getStoreGoodsList().get(2).getType());
                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       mContext.startActivity(intent);
                                   } else {
                                       Intent intent = new Intent(mContext.getApplicationContext(), TradeActivity.class);
                                       intent.putExtra("id", "" + bean.getStoreGoodsList().get(2).getTotalId());
                                       intent.putExtra("type", "" + bean.getStoreGoodsList().get(2).getType());
                                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       mContext.startActivity(intent);
                                   }
                               }
                           });
                       }catch (Exception e)
                       {
                           e.printStackTrace();
                       }
                    }



                }
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list both count as zero rows.
            if ( mListData != null &&  mListData.size() >0 )
            {
                return mListData.size();
            }
            return 0;
        }

        public List<StoreListBean.DataBean.ListBean> getData() {
            // Returns the live list when there is one; when there is none, a new empty list is
            // returned and not kept, so additions to it do not reach the adapter.
            return mListData == null ? new ArrayList<>() : mListData;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView only reuses a holder for the
            // same position and every row keeps its own holder.
            return position;
        }
    }

    /**
     * 商店轮播
     * @param context
     * @param banner
     */
    private void setBanner(StorListActivity context, final List<StoreListBean.DataBean.ListBean> banner )
    {
        // The banner pager is three fifths of the screen wide and half the screen tall. Example: a
        // 1080 px screen gives 648 by 540 px.
        LinearLayout.LayoutParams p1t = (LinearLayout.LayoutParams) prawn_vp.getLayoutParams();
        p1t.width = MyUtils.getScreenWidth( context.getApplicationContext() ) * 3/5;
        p1t.height = MyUtils.getScreenWidth( context.getApplicationContext() )  * 1/2;
        prawn_vp.setLayoutParams( p1t );
        OnPageChangeListener listener = new OnPageChangeListener( banner );
        PicDetailAdapter adapter = new PicDetailAdapter( context );
        // Pages for all stores are built up front in setItem, before the adapter is attached.
        adapter.setItem( banner );
        prawn_vp.setAdapter( adapter );
        prawn_vp.setCanScroll(true);
        // Keeps up to three pages on each side of the current one alive.
        prawn_vp.setOffscreenPageLimit(3);
        prawn_vp.setOnPageChangeListener( listener );
        // Called by hand so prePosition is initialised to 0 for the page shown first.
        listener.onPageSelected( 0 );
        if ( banner.size() >1 )
        {
            prawn_vp.setCurrentItem( 0 );
        }
        // The true argument reverses the drawing order of pages while the zoom-out transformer
        // animates them.
        prawn_vp.setPageTransformer( true, new ZoomOutPageTransformer() );
    }

    /**
     * Tracks the banner's selected page and a canJump flag from scroll events. lastPostion here is
     * the activity's field.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        private boolean canJump;
        private int curPosition;
        private int lastIndex;
        private List<StoreListBean.DataBean.ListBean> items;
        public OnPageChangeListener( List<StoreListBean.DataBean.ListBean> items )
        {
            this.items = items;
        }

        @Override
        public void onPageSelected(int pos)
        {
            curPosition = pos;
            if (items != null && items.size() > 0)
            {
                // With the adapter's count equal to the list size, the modulo leaves the position
                // unchanged: position 2 of 5 stores gives 2.
                prePosition = pos % items.size();
            }
        }

        @Override
        public void onPageScrolled(int pos, float offset, int offsetPixels) {
            // canJump is cleared when the pager settles exactly on lastPostion with zero offset.
            if (pos == lastPostion)
            {
                if (offset == 0 && offsetPixels == 0)
                {
                    if (canJump)
                    {
                        canJump = false;
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            // canJump becomes true only when a drag starts while the current page is lastPostion;
            // every other state change clears it.
            if (state == ViewPager.SCROLL_STATE_DRAGGING
                    && curPosition == lastPostion)
            {
                canJump = true;
            } else
            {
                canJump = false;
            }
        }
    }

    /**
     * Serves banner pages that are all built once in setItem and reused on every instantiateItem.
     */
    private class PicDetailAdapter extends PagerAdapter
    {
        private List<View> pages;
        /**
         * Taken from the activity when the adapter is constructed, so the adapter must be created
         * by a live activity.
         */
        private LayoutInflater inflater = getLayoutInflater();
        private List<StoreListBean.DataBean.ListBean> items;
        private WeakReference<StorListActivity> reference;

        public PicDetailAdapter(StorListActivity activity){
            reference = new WeakReference<>(activity);
        }
        public void setItem(List<StoreListBean.DataBean.ListBean> items) {
            // If the activity is already gone, items stays unset and getCount returns 0.
            if(reference.get()==null){
                return;
            }
            this.items = items;
            if (items != null && items.size() > 0)
            {
                pages = new ArrayList<View>(items.size());
                for(int i=0;i<items.size();i++){
                    View page = inflater.inflate(R.layout.item_store_banner, null);
                    ImageView prawnimg = (ImageView) page.findViewById(R.id.prawnimg);
                    TextView goods_price = (TextView) page.findViewById(R.id.goods_price);
                    TextView store_go = (TextView) page.findViewById(R.id.store_go);
                    TextView goods_title = (TextView) page.findViewById(R.id.goods_title);

                   try {
                       // Each banner page shows the store's first product: its image, price and
                       // title. Stores without products still get a blank page so page indexes
                       // match store indexes.
                       if ( items.get( i ) != null && items.get( i ).getStoreGoodsList() !=null
                               && items.get( i ).getStoreGoodsList().size() >0 )
                       {
                           StoreListBean.DataBean.ListBean.StoreGoodsListBean item =items.get(i).getStoreGoodsList().get(0);
                           GlideUtils.Load( reference.get().getApplicationContext(),
                                   item.getAttachmentBeans().get( 0 ).getFilePath(), prawnimg );
                           goods_price.setText( "￥" + item.getPrice() );

                           // The title is prefixed with a fixed two-character string and a space,
                           // and VerSpan is given the store_buy drawable with the range 0 to 2.
                           goods_title.setText(MyUtils.VerSpan(reference.get().getApplicationContext(),"替换 " + item.getTitle(),R.drawable.store_buy,0,2) );
                           // Copied into an effectively final local so the click listener can
                           // capture the loop index.
                           int finalI = i;
                           store_go.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View view)
                               {
                                   Intent intent = new Intent(reference.get().getApplicationContext(), StoreActivity.class);
                                   intent.putExtra("id", "" + items.get(finalI).getStoreId());
                                   intent.putExtra("from", "other");
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   reference.get().startActivity(intent);
                               }
                           });
                       }
                   }catch (Exception e )
                   {
                       e.printStackTrace();
                   }
                    // The page is added even when filling it threw, so the pages list always has
                    // one view per store.
                    pages.add(page);
                    page.setTag(items);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            if(reference.get()==null){
                return null;
            }
            // A position outside the built pages yields null, as it does when the activity is
            // gone.
            if (pages != null && position < pages.size() )
            {
                View page = pages.get(position);

                page.setOnClickListener(( view)->{
                    if (ClickUtils.isFastDoubleClick(view)) {
                        return;
                    }

                    // Uses the first product of the store at this position. A store with no goods
                    // does nothing on tap.
                    if ( items.get(position) == null || items.get(position).getStoreGoodsList() == null
                            || items.get(position).getStoreGoodsList().isEmpty() ) {
                        return;
                    }
                    if ( "2".equals( items.get(position).getStoreGoodsList().get(0).getType() ) ) {
                        Intent intent = new Intent(reference.get().getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + items.get(position).getStoreGoodsList().get(0).getTotalId());
                        intent.putExtra("type", "" + items.get(position).getStoreGoodsList().get(0).getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        reference.get().startActivity(intent);
                    } else {
                        Intent intent = new Intent(reference.get().getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + items.get(position).getStoreGoodsList().get(0).getTotalId());
                        intent.putExtra("type", "" + items.get(position).getStoreGoodsList().get(0).getType());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        reference.get().startActivity(intent);
                    }

                });
                // Pages are reused and destroyItem never removes them, so a page may still be in a
                // container; it must be detached first, because adding a view that has a parent
                // throws.
                ViewParent parent = page.getParent();
                if (parent != null)
                {
                    ((ViewGroup) parent).removeView(page);
                }
                container.addView(page);
                return page;
            }
            return null;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

        }

        /**
         * Creates an empty list on first use so getCount returns 0 before setItem has stored
         * anything.
         */
        public List<StoreListBean.DataBean.ListBean> getItems() {
            if (items == null) {
                items = new ArrayList<StoreListBean.DataBean.ListBean>();
            }
            return items;
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // suffices.
            return view == object;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {

        // After a successful login, the banner and first page are reloaded without showing the
        // spinner; AnimaEnd still runs on each reply.
        if ( resultCode == RESULT_OK)
        {
            if ( requestCode == Contants.RESULT_LOGIN )
            {
                getData(1, "refresh");
                getData(2, "refresh");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics: start and resume here are paired with end and pause in onPause, under
        // the same page name.
        MobclickAgent.onPageStart("StorListActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StorListActivity");
        MobclickAgent.onPause(this);
    }
}
