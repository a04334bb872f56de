/*
 * Shows a searchable, paged list of today's quotation posts and keeps one page fetched ahead of
 * what is on screen. The delayed first load, pull-to-refresh, a submitted search and a login
 * result all call getData with page 1. That call replaces the adapter list and then posts onLoad,
 * which requests the next page and parks it in newList. When the scroll listener sees the last row
 * and scrolling stops, it appends newList to the adapter's list and calls onLoad again for the
 * following page. isLoading is set before each request and cleared by AnimaEnd on every reply, so
 * these scroll-driven loads never overlap.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.MarketListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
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
 * 今日报价
 */
public class HotSoreActivity extends BaseActivity {

    /**
     * Log tag; also used as the page name in onResume and onPause.
     */
    private static final String TAG = "HotSoreActivity";
    private SlideRecyclerView intercat_list;
    MyAdapter myAdapter;
    private EditText search_tv;
    /**
     * Sent as searchKey with every request, load-more included, so appended pages follow the same
     * query as page 1. It stays empty until a search is submitted.
     */
    private String searchContent = "";
    /**
     * The most recent successful reply, overwritten on each one. Its hasNextPage and nextPage
     * decide whether onLoad fetches anything and which page number getData sends.
     */
    private MarketListBean resultData;
    /**
     * After a refresh, this points to the same list object the adapter holds. filterList points it
     * at the adapter's list again before appending.
     */
    private List<MarketListBean.DataBean.ListBean> resultList;
    /**
     * The page fetched ahead by a "load" request, held here until the user reaches the bottom. It
     * is set to null once merged and dropped on every refresh.
     */
    private List<MarketListBean.DataBean.ListBean> newList;
    private LinearLayoutManager manager;

    /**
     * Set by onScrolled when the last adapter position is visible; cleared only when
     * onScrollStateChanged acts on it.
     */
    private boolean isBottom;
    private int lastVisibleItemPosition = 0;//最后见到的项目位置
    private FootView footView;
    /**
     * True while a request is in flight; it blocks the bottom-of-list trigger in
     * onScrollStateChanged. If the bottom is reached during a load, isBottom stays set and the
     * next idle scroll after AnimaEnd handles it.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    private MyOnRefreshListener refreshListenernew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colour the status bar to match the page theme before the layout is inflated.
        StatusBarCompat.setStatusBarColor(HotSoreActivity.this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_hot_store);
        // baseView is declared outside this class; here it provides the handler used to delay the
        // first load.
        baseView = (View) findViewById(R.id.baseView);
        initView();
        // The first page comes 500 ms after creation, through the same path as pull-to-refresh.
        // The spinner therefore shows, and the page-ahead fetch follows once page 1 arrives.
        baseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        },500);
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(v -> {
            // isCanClick decides whether this tap counts; only then does the screen close.
            if (isCanClick(v)) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("今日报价");

        intercat_list = findViewById(R.id.collect_list);
        // This local manager is not the manager field, and initRefreshView replaces it with a
        // SpeedLayoutManager a few lines later.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        myAdapter = new MyAdapter(HotSoreActivity.this);
        intercat_list.setAdapter(myAdapter);

        intercat_list.setHasFixedSize(true);
        intercat_list.setNestedScrollingEnabled(false);

        // Must run after the adapter is set and before the scroll listener can fire, because it
        // installs the layout manager the listener casts to LinearLayoutManager.
        initRefreshView();

        search_tv = (EditText)findViewById(R.id.search_tv);
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field forgets the last submitted keyword. A pull-to-refresh before a
                // new search is submitted then loads the unfiltered list, even if the old text is
                // still in the box.
                searchContent = "";
                MyUtils.openKeybord(search_tv, getApplicationContext());
            }
        });
        search_tv.setOnEditorActionListener((v, actionId, event) -> {
            // 3 is the value of EditorInfo.IME_ACTION_SEARCH, the keyboard's search key. The
            // trimmed text becomes the query, and the loading dialog stays up until AnimaEnd
            // dismisses it.
            if (actionId == 3) {
                searchContent = search_tv.getText().toString().trim();
                MyUtils.closeKeybord(search_tv, getApplicationContext());
                MyUtils.ShowDialog(HotSoreActivity.this, "努力加载中...");
                initRefresh();
            }
            // Returning true for every action means the field consumes all editor actions, not
            // only search.
            return true;
        });
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        // Stored in the manager field. It must be a LinearLayoutManager, because the scroll
        // listener casts getLayoutManager() to one to read visible positions.
        manager = new SpeedLayoutManager(HotSoreActivity.this);
        intercat_list.setLayoutManager(manager);

        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);//滑动到顶部或者底部时不出现阴影
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh);
        //自定义底部
        footView = new FootView(this,swipeRefreshLayout);
        //下拉刷新监听器
        refreshListenernew = new MyOnRefreshListener(this);
        // The listener holds the activity only weakly, so a pull after the activity has been
        // collected does nothing.
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        //下拉时触发的颜色变化
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        //设置滑动监听器
        intercat_list.addOnScrollListener(new MyOnScrollListener(this));

        // Returning false leaves every touch to the RecyclerView's own scrolling and the refresh
        // layout.
        intercat_list.setOnTouchListener((v, event) -> {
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
     * 合并新数据
     */
    private void filterList(){
        try {
            // The append goes into the list object the adapter already holds, when it has one.
            // getData returns a fresh empty list only when the adapter's list is null, so the
            // caller must pass resultList back through setNewData. A null newList throws here and
            // is caught, leaving resultList as it was.
            if(newList.size()>0){
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(),newList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Pull-to-refresh entry point; it forwards to initRefresh while the activity is still
     * reachable through the weak reference.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<HotSoreActivity> reference;
        public MyOnRefreshListener(HotSoreActivity activity) {
            reference = new WeakReference<>(activity);
        }
        @Override
        public void onRefresh() {
            if (reference.get() != null){
                reference.get().initRefresh();
            }
        }
    }

    //刷新数据
    private void initRefresh(){
        //关闭当前键盘
        MyUtils.closeKeybord(search_tv, getApplicationContext());
        // Both flags are raised before the request so a bottom-reached scroll cannot start a
        // load-more while page 1 is coming. AnimaEnd lowers them on success or failure.
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(true);
        }
        // getData ignores nextPage for "refresh" and always asks for page 1.
        getData("refresh", searchContent);
    }

    //刷新 更新列表
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Weak reference so the listener attached to the RecyclerView does not keep the activity
         * reachable on its own.
         */
        private WeakReference<HotSoreActivity> reference;

        public MyOnScrollListener(HotSoreActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (null != reference.get()){
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // This is one less than the number of rows on screen, so first + visibleItemCount
                // is simply the last visible position. Example: first 5 and last 9 give 4, 5 + 4 =
                // 9, and with 10 items 9 == 10 - 1 marks the bottom.
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItem;
                int totalItemCount = layoutManager.getItemCount();
                // The second test rejects an empty list. There first and last are -1 and the total
                // is 0, so -1 == -1 would otherwise pass, but 0 < 0 fails.
                if((firstVisibleItem + visibleItemCount) == totalItemCount - 1 && visibleItemCount<totalItemCount){
                    reference.get().isBottom = true;
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (null != reference.get()){
                Log.i(TAG,newState + "state");
                // Acting only when scrolling comes to rest runs the merge once per fling, not on
                // every scroll frame.
                if(reference.get().isBottom && newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(!reference.get().isLoading){

                        //改变脚部
                        reference.get().footView.setloadAnima(true);
                        reference.get().isBottom = false;

                        //合并已加载的数据
                        if(reference.get().newList!=null&&reference.get().newList.size()>0) {
                            reference.get().filterList();

                            if (reference.get().myAdapter != null){
                                reference.get().myAdapter.setNewData(reference.get().resultList);
                                reference.get().myAdapter.notifyDataSetChanged();

                                // The second notify after 200 ms rebinds rows once more. Rows laid
                                // out since the first notify have had their global layout listener
                                // record a size, so that size is pinned on this bind.
                                reference.get().intercat_list.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        reference.get().myAdapter.notifyDataSetChanged();
                                    }
                                },200);
                            }

                            // Cleared so the same page is never appended twice.
                            reference.get().newList = null;
                        }
                        //加载
                        reference.get().onLoad();
                        if (!reference.get().isLoading){
                            reference.get().footView.setloadAnima(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Returning from login with RESULT_OK reloads page 1 with the current query, like
            // initRefresh but without closing the keyboard.
            if (requestCode == Contants.RESULT_LOGIN) {
                isLoading = true;
                isRefresh = true;
                if (swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(true);
                }
                getData("refresh", searchContent);
            }
        }
    }

    /**
     * 加载更多
     */
    public void onLoad() {
        // Does nothing before the first successful reply or after the last page. The caller then
        // sees isLoading still false.
        if (resultData != null){
            if (resultData.getData() != null && resultData.getData().isHasNextPage()) {
                isLoading = true;
                // Raising isLoading here stops the scroll listener from queuing another load until
                // this one's AnimaEnd.
                isRefresh = true;
                getData("load", searchContent);
            }
        }
    }

    //停止转动
    private void AnimaEnd(){
        // Flags drop at once so the next bottom-reached idle can load. The spinner is hidden only
        // 500 ms later.
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != swipeRefreshLayout){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            },500);
            // Also stops the footer and closes the search dialog. Any exception, for example from
            // a view that is not set up, is caught so the flags above stay cleared.
            footView.setloadAnima(false);
            MyUtils.dissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData(String flag, String searchContent) {

        // Page 1 unless this is a load-more and the last reply says more pages exist; then the
        // server's nextPage is used. A "load" call needs resultData and its data to be non-null,
        // which onLoad checks first.
        int pageNumber = 1;
        if ("load".equals(flag)) {
            if (resultData.getData().isHasNextPage()) {
                pageNumber = resultData.getData().getNextPage();
            }
        }
        RequestParams params = new RequestParams(HTTP_URL.MARKET_LIST);
        params.addQueryStringParameter("pageNum", pageNumber + "");
        // Appending "" turns the value into its string form; an empty search sends an empty
        // searchKey.
        params.addQueryStringParameter("searchKey", searchContent + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG,"result: "+result);
                Gson gson = new Gson();
                try {
                    // The reply is parsed twice: first only for its status code and message, then
                    // in full as MarketListBean. Only the code "000000" counts as success; any
                    // other code shows its message as a toast.
                    Result bean = gson.fromJson(result, Result.class);
                    if ("000000".equals(bean.getCode())){
                        // Replacing resultData here means the next onLoad reads hasNextPage and
                        // nextPage from this reply, whether it was page 1 or a later page.
                        resultData = gson.fromJson(result, MarketListBean.class);
                        if (resultData.getData() != null){
                            resultList = resultData.getData().getList();
                            // A refresh drops any page fetched ahead for the previous query and
                            // gives the adapter this page's list object directly.
                            if ("refresh".equals(flag)){
                                // The post makes onLoad run after this callback finishes, so after
                                // the AnimaEnd call below. If it ran first, AnimaEnd would clear
                                // isLoading while the ahead-fetch was still in flight.
                                newList = null;
                                myAdapter.setNewData(resultList);
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            }else {
                                //记录
                                newList = resultData.getData().getList();
                            }
                            // Layout is requested even though a "load" reply changes nothing
                            // visible; the buffered rows show only when the scroll listener merges
                            // them.
                            intercat_list.requestLayout();
                        }else {
                            if ("refresh".equals(flag)){
                            }
                        }
                    }else {
                        // A parse error or a null bean lands in the catch below; AnimaEnd still
                        // runs after it, so the spinner, footer and dialog always stop.
                        showToast(""+bean.getMsg());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                AnimaEnd();
                intercat_list.requestLayout();//重新布局
            }

            @Override
            public void onfailed(String errorMsg) {
                Log.d(TAG,"error: "+errorMsg);
                // A network failure only stops the indicators; the list, resultData and any
                // buffered page stay as they were.
                AnimaEnd();
            }
        });

    }

    /**
     * Row and column callback type; the adapter keeps one in a field set by setOnItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(int row, int column);
    }

    /**
     * Static, holding the activity only through a weak reference. Every bind checks that reference
     * and returns early once the activity is gone.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private List<MarketListBean.DataBean.ListBean> moreList = new ArrayList<>();
        private WeakReference<HotSoreActivity> reference;
        private OnItemClickListener onItemClickListener;

        public MyAdapter(HotSoreActivity activity){
            reference = new WeakReference<>(activity);
        }

        public List<MarketListBean.DataBean.ListBean> getData() {
            // A null list yields a new empty list that the adapter does not hold, so changes made
            // to it do not reach the adapter.
            return moreList == null ? new ArrayList<>() : moreList;
        }

        public void setNewData(List<MarketListBean.DataBean.ListBean> moreList) {
            // The given list is kept as is, not copied, so later appends by filterList change the
            // displayed rows directly.
            this.moreList = moreList;
            notifyDataSetChanged();
        }

        public void removeItem(int pos){
            moreList.remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -1 is the placeholder type from getItemViewType for an empty list; its holder
            // inflates the no-data layout and finds no row views.
            if (viewType == -1){
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false),viewType);
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_store, parent, false),viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (null == reference.get())
                return;

            final ViewHolder mHolder = (ViewHolder) holder;
            if (getItemViewType(position) == -1)
                return;
            // Guards the placeholder row, which exists even though the list is empty or null.
            if (moreList == null || moreList.size() <= 0)
                return;

            final MarketListBean.DataBean.ListBean listBean = moreList.get(position);

            if (listBean == null)
                return;
            //头像
            GlideUtils.loadRound(reference.get().getApplicationContext(), listBean.getIco(), mHolder.img);
            //店铺名
            mHolder.name.setText(listBean.getStoreName());

            //评分
            mHolder.star_num.setText(""+listBean.getScore());
            //时间
            mHolder.time.setText(""+listBean.getCreateTime());
            //备注
            mHolder.remark.setText(""+listBean.getRemark());

            //设置角标
            List<String> str_ac = new ArrayList<>();
            List<String> str_ac_color = new ArrayList<>();
            // The badge text and its colour go into two parallel lists, same index each, so
            // appendAC gets matching pairs. A store with both flags gets "实" then "企"; with
            // neither, the badge view is hidden.
            if (listBean.isAuthorPerson()){
                str_ac.add("实");
                str_ac_color.add("#17C295");
            }
            if (listBean.isAuthorCompany()){
                str_ac.add("企");
                str_ac_color.add("#5F97F6");
            }
            if (str_ac.size() == 0){
                mHolder.store_ac.setVisibility(View.GONE);
            }else {
                mHolder.store_ac.setVisibility(View.VISIBLE);
                mHolder.store_ac.setText(MyUtils.appendAC(reference.get().getApplicationContext(),
                        str_ac, str_ac_color));
            }

            //是否查看
            if ("1".equals(listBean.getIsClick())){
                mHolder.look.setVisibility(View.VISIBLE);
            }else {
                mHolder.look.setVisibility(View.GONE);
            }
            mHolder.look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastDoubleClick(v)){
                        if ("1".equals(listBean.getIsClick())){
                            Intent intent = new Intent(reference.get().getApplicationContext(), StoreActivity.class);
                            intent.putExtra("id",""+listBean.getStoreId());
                            intent.putExtra("from","other");
                            reference.get().startActivity(intent);
                        }
                    }
                }
            });
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastDoubleClick(v)){
                        if ("1".equals(listBean.getIsClick())){
                            Intent intent = new Intent(reference.get().getApplicationContext(), StoreActivity.class);
                            intent.putExtra("id",""+listBean.getStoreId());
                            intent.putExtra("from","other");
                            reference.get().startActivity(intent);
                        }
                    }
                }
            });

            // A holder may carry the size fixed for the row it showed before; start from the
            // layout's own size.
            ViewGroup.LayoutParams baseLp = mHolder.hotstore_base.getLayoutParams();
            // baseWidth and baseHeight are the params read from the inflated layout in the
            // ViewHolder constructor.
            baseLp.width = mHolder.baseWidth;
            baseLp.height = mHolder.baseHeight;
            mHolder.hotstore_base.setLayoutParams(baseLp);
            // Type "1" rows show a text table of quotations; every other type shows a single image
            // or video tile.
            if ("1".equals(listBean.getType())){
                //文字
                if (mHolder.hangqing_value_lay !=null ){
                    // Old rows are removed first because the same holder is rebound, and addView
                    // below would otherwise stack a second table.
                    mHolder.hangqing_value_lay.removeAllViews();
                }
                mHolder.market_tv_lay.setVisibility(View.VISIBLE);
                mHolder.market_img_base.setVisibility(View.GONE);

                List<MarketListBean.DataBean.ListBean.QuotationDataBeansBean> quotationData_list
                        = listBean.getQuotationDataBeans();
                if (quotationData_list != null && quotationData_list.size() > 0) {
                    mHolder.hangqing_value_lay.setVisibility(View.VISIBLE);
                    for (int i=0;i<quotationData_list.size();i++){

                        WindowManager wm = (WindowManager) reference.get().getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        int height = wm.getDefaultDisplay().getHeight();
                        View item_v = View.inflate(reference.get().getApplicationContext(), R.layout.item_hot_2tv, null);
                        TextView tv_name1 = (TextView) item_v.findViewById(R.id.name1);
                        TextView tv_name2 = (TextView) item_v.findViewById(R.id.name2);
                        // Rows alternate backgrounds: even indexes get white2 and odd ones white,
                        // so rows 0, 2, 4 are white2.
                        if (i%2==0){
                            item_v.setBackgroundColor(reference.get().getApplicationContext().getResources()
                                    .getColor(R.color.white2));
                        }else {
                            item_v.setBackgroundColor(reference.get().getApplicationContext().getResources()
                                    .getColor(R.color.white));
                        }
                        // The label is the spec alone, or the spec with the minimum weight. For
                        // example, spec "A" with weight "500" reads "A(500g起)".
                        if (TextUtils.isEmpty(quotationData_list.get(i).getWeight())) {
                            tv_name1.setText(quotationData_list.get(i).getSpec());
                        } else {
                            tv_name1.setText(quotationData_list.get(i).getSpec()
                                    + "(" + quotationData_list.get(i).getWeight() + "g起)");
                        }
                        tv_name2.setText(quotationData_list.get(i).getPrices());

                        // Each pass overwrites this visibility, so only the last index decides it:
                        // prawn_red shows when the list has five or more entries (last index at
                        // least 4).
                        if (i>=4){
                            mHolder.prawn_red.setVisibility(View.VISIBLE);
                        }else {
                            mHolder.prawn_red.setVisibility(View.GONE);
                        }
                        mHolder.hangqing_value_lay.addView(item_v);
                    }
                    //获取控件高度
                    mHolder.hotstore_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                            OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first call. It records the
                            // laid-out size and the bean it was measured for, so each bind
                            // measures once.
                            mHolder.hotstore_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            mHolder.height = mHolder.hotstore_base.getHeight();
                            mHolder.width = mHolder.hotstore_base.getWidth();
                            mHolder.sizedFor = listBean;
                        }
                    });
                    //设置相同高度
                    if (mHolder.width != 0 && mHolder.sizedFor == listBean){
                        ViewGroup.LayoutParams lp = mHolder.hotstore_base.getLayoutParams();
                        lp.width = mHolder.width;
                        lp.height = mHolder.height;
                        mHolder.hotstore_base.setLayoutParams(lp);
                    }
                }
            }else {
                //图片或视频
                mHolder.market_tv_lay.setVisibility(View.GONE);
                mHolder.market_img_base.setVisibility(View.VISIBLE);

                if (listBean.getFilePath() != null) {
                    // A path ending in .mp4 or .ts, in any case, counts as video. It gets the play
                    // overlay, and a tap opens PlayVideoActivity with the single path; any other
                    // path opens ShowImgVideoActivity with a one-item list at index 0.
                    if (listBean.getFilePath().toLowerCase().endsWith(".mp4")
                            || listBean.getFilePath().toLowerCase().endsWith(".ts")){
                        mHolder.market_img_btn.setVisibility(View.VISIBLE);
                        mHolder.market_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(reference.get().getApplicationContext(),
                                        PlayVideoActivity.class);
                                intent.putExtra("urls", listBean.getFilePath());
                                reference.get().startActivity(intent);
                            }
                        });
                    }else {
                        mHolder.market_img_btn.setVisibility(View.GONE);
                        mHolder.market_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(reference.get().getApplicationContext(), ShowImgVideoActivity.class);
                                ArrayList<String> str_list = new ArrayList<>();
                                str_list.add(listBean.getFilePath());
                                intent.putExtra("urls", str_list);
                                intent.putExtra("index",0);
                                intent.putExtra("news_id","htnxImg");
                                reference.get().startActivity(intent);
                            }
                        });
                    }
                    // Loads the file into the tile, centre-cropped, with loadimg shown while
                    // loading and on error. All resolved and original data are cached on disk.
                    GlideApp.with(reference.get().getApplicationContext())
                            .load(listBean.getFilePath())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.loadimg)
                            .error(R.drawable.loadimg)
                            .into(mHolder.market_img);
                }
            }

        }

        @Override
        public int getItemCount() {
            // An empty or null list still reports one item, so the no-data placeholder row is
            // shown.
            return moreList == null || moreList.size() <= 0 ? 1 : moreList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type. The RecyclerView then reuses a holder only for
            // the position it was created for, so each row's table and recorded size come back to
            // the same slot. A refresh can still put a different bean at that position, which is
            // why sizedFor is checked.
            return moreList == null || moreList.size() <= 0 ? -1 : position;
        }

        public void setOnItemClick(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        /**
         * The holder built for the placeholder type looks up no views, so all its view fields stay
         * null; binding returns before touching them.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView img;
            private TextView name;
            private TextView store_ac;
            private TextView star_num;
            private TextView time;
            private TextView remark;
            private TextView look;
            private LinearLayout market_tv_lay, hangqing_value_lay;
            private RelativeLayout market_img_base;
            private ImageView market_img, market_img_btn;
            private LinearLayout hotstore_base;
            private TextView prawn_green, prawn_red;
            /**
             * height and width hold the size measured after layout for the bean in sizedFor.
             * baseWidth and baseHeight hold the layout's own params, used to undo a pinned size.
             */
            private int height, width, baseWidth, baseHeight;
            private Object sizedFor;

            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType != -1) {
                    hotstore_base = (LinearLayout) itemView.findViewById(R.id.hotstore_base);
                    // Read before any bind changes the params, so these are the values given in
                    // the item layout.
                    baseWidth = hotstore_base.getLayoutParams().width;
                    baseHeight = hotstore_base.getLayoutParams().height;
                    hangqing_value_lay = (LinearLayout) itemView.findViewById(R.id.hangqing_value_lay);
                    prawn_green = (TextView) itemView.findViewById(R.id.prawn_green);
                    prawn_red = (TextView) itemView.findViewById(R.id.prawn_red);
                    img = (ImageView) itemView.findViewById(R.id.img);
                    name = (TextView) itemView.findViewById(R.id.name);
                    store_ac = (TextView) itemView.findViewById(R.id.store_ac);
                    star_num = (TextView) itemView.findViewById(R.id.star_num);
                    time = (TextView) itemView.findViewById(R.id.time);
                    remark = (TextView) itemView.findViewById(R.id.remark);
                    look = (TextView) itemView.findViewById(R.id.look);
                    market_tv_lay = (LinearLayout) itemView.findViewById(R.id.market_tv_lay);
                    market_img_base = (RelativeLayout) itemView.findViewById(R.id.market_img_base);
                    market_img = (ImageView) itemView.findViewById(R.id.market_img);
                    market_img_btn = (ImageView) itemView.findViewById(R.id.market_img_btn);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same name, so the analytics agent can pair them; the
        // onResume and onPause calls track the session for this activity.
        MobclickAgent.onPageStart("HotSoreActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page opened in onResume under the same name before the session pause is
        // reported.
        MobclickAgent.onPageEnd("HotSoreActivity");
        MobclickAgent.onPause(this);
    }

}
