/*
 * Shows one category of grading orders, chosen by the int passed as type, as a paged list with
 * pull-to-refresh and load-on-scroll. The first page is requested half a second after the view is
 * created. Each successful refresh replaces the adapter's list and then fetches the next page
 * ahead into newList. When the list settles at its last row, that page is appended to the
 * adapter's list and the page after it is requested, so loading stays one page ahead. The flags
 * isLoading and isBottom, and resultData with the latest reply's paging info, are shared between
 * the network callback and the scroll listener.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.GradeDetialActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.GradeListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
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
 * The lint suppression covers the two-argument constructor below, which sets the fields directly
 * instead of through the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class GradeFrg extends BaseFragment {

    private static final String TAG = GradeFrg.class.getSimpleName();

    private View view;

    private WrapRecyclerView intercat_list;

    private MyAdapter myAdapter;

    /**
     * Category index sent to the list request in getData and handed to the adapter; set from the
     * arguments in onCreate or by setMyArguments.
     */
    private int type;
    private String title;

    public GradeFrg() {
    }

    /**
     * Storing the values in the arguments bundle lets onCreate restore type and title when the
     * system recreates the fragment.
     */
    public static GradeFrg newInstance(int position,String title) {
        GradeFrg fragment =new GradeFrg();
        Bundle bundle=new Bundle();
        bundle.putString("fragment","GradeFrg");
        bundle.putInt("type", position);
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment came from the two-argument constructor and no bundle was set, data is
        // null and the fields keep the values set there.
        Bundle data = getArguments();
        if(data !=null){
            this.type=data.getInt("type");
            this.title=data.getString("title");
            Log.i(TAG, "onCreate-position: "+this.type);
        }
    }

    /**
     * Sets type and title directly; they are not written to the arguments bundle.
     */
    public GradeFrg(int position,String title) {
        setMyArguments(position,title);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public Fragment setMyArguments(int position,String title) {
        this.type=position;
        this.title=title;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frg_collect,container,false);
        // initView finds every child through the view field, so it must run after the assignment
        // above.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts 500 ms after the view exists; initRefresh shows the spinner and
        // requests page 1.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    private void initView() {
        intercat_list =view.findViewById(R.id.collect_list);
        // This manager is replaced by a SpeedLayoutManager in initRefreshView whenever an activity
        // is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        intercat_list.setLayoutManager(layoutManager);
        // The adapter starts without data, so it shows the single empty-state row until the first
        // reply arrives.
        myAdapter=new MyAdapter(getActivity().getApplicationContext(),null,title,type);
        intercat_list.setAdapter(myAdapter);
        // Only rows whose grading status is "3" fire this callback; the detail activity gets that
        // row's gradingId and status as extras.
        myAdapter.setOnItemClickListener((pos,gradingId,status) -> {
            Intent intent = new Intent(getActivity().getApplicationContext(), GradeDetialActivity.class);
            intent.putExtra("gradingId",gradingId);
            intent.putExtra("status",status);
            startActivity(intent);
        });

        initRefreshView();
    }

    private MyOnRefreshListener refreshListenernew;
    public SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager manager;
    private boolean mIsRefreshing;
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {

        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // Replaces the manager set in initView; the scroll listener casts to
            // LinearLayoutManager, so any replacement must keep that type.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        swipeRefreshLayout = view.findViewById(R.id.refresh);

        if (getActivity() != null) {
            // FootView drives the load-more animation; it stays null when no activity is attached.
            footView = new FootView(getActivity(),swipeRefreshLayout);
        }

        // Both listeners reach the fragment only through a WeakReference and do nothing once it
        // has been collected.
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOnScrollListener(this));
        // Returning false leaves each touch unconsumed, so the list still scrolls and the pull
        // gesture still reaches the refresh layout.
        intercat_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * True while a request is running; set by initRefresh, onLoad and onActivityResult, cleared in
     * AnimaEnd, and checked before a page is appended on scroll.
     */
    private boolean isLoading = false;

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Pull-to-refresh handler that restarts loading from page 1 through initRefresh.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<GradeFrg> reference;

        public MyOnRefreshListener(GradeFrg swipeRefreshLayoutTestFragment) {
            reference = new WeakReference<GradeFrg>(swipeRefreshLayoutTestFragment);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    public MyOnRefreshListener getRefreshListenernew(){
        return refreshListenernew;
    }

    /**
     * Written by the scroll listener on every scroll event.
     */
    private int lastVisibleItemPosition = 0;

    /**
     * Set when the adapter's last row becomes visible; cleared once an idle state is handled while
     * no request is running.
     */
    private boolean isBottom;
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private WeakReference<GradeFrg> reference;

        public MyOnScrollListener(GradeFrg swipeRefreshLayoutTestFragment) {
            reference = new WeakReference<GradeFrg>(swipeRefreshLayoutTestFragment);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(reference.get()!=null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
                // first + (last - first) reduces to last, so the test below holds when the last
                // visible row is the adapter's final row, e.g. first 12, last 19, total 20 gives
                // 19 == 19 and 7 < 20.
                int totalItemCount = layoutManager.getItemCount();
                // 是否滑到底部 完全显示加载更多布局
                if (firstVisibleItemPosition + visibleItemCount == totalItemCount - 1
                        && visibleItemCount < totalItemCount) {

                    reference.get().isBottom = true;
                }
            }
        }

        /**
         * 滚动状态改变时回调，具体滑动状态可看RecyclerView的内部类：
         * SCROLL_STATE_IDLE = 0;
         * SCROLL_STATE_DRAGGING = 1;
         * SCROLL_STATE_SETTLING = 2;
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Pages are appended only here, once the list has settled at the bottom, so the
            // adapter's data is not swapped mid-fling.
            super.onScrollStateChanged(recyclerView, newState);
            if(reference.get()!=null) {
                Log.i("ddd","" + newState + "state");
                if (reference.get().isBottom) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // While a request is still running isBottom stays set, so the append is
                        // tried again at the next idle state.
                        if (!reference.get().isLoading) {
                            reference.get().footView.setloadAnima(true);
                            reference.get().isBottom = false;
                            // newList holds the page fetched ahead by the last load reply; it is
                            // appended once and then cleared so it cannot be added twice.
                            if(reference.get().newList!=null&&reference.get().newList.size()>0){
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
                                reference.get().newList = null;
                            }
                            // Requests the page after the one just appended, keeping one page
                            // buffered; onLoad does nothing when the last reply had no next page.
                            reference.get().onLoad();
                            // isLoading is still false only when onLoad found no next page, so the
                            // footer stops here; otherwise AnimaEnd stops it when the reply comes.
                            if (!reference.get().isLoading) {
                                reference.get().footView.setloadAnima(false);
                            }
                        }
                    }
                }
            }

        }
    }

    private List<GradeListBean.DataBean.ListBean> newList;
    private List<GradeListBean.DataBean.ListBean> resultList;
    /**
     * Appends newList to the end of the adapter's own list, which getData returns as is when it is
     * non-null, and points resultList at it; the caller has checked newList is non-null and errors
     * are only printed.
     */
    private void filterList() {
        try{
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                resultList.addAll(resultList.size(), newList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isRefresh=false;
    /**
     * Reloads from the first page; used by the delayed first load, pull-to-refresh and tabClick.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    private GradeListBean resultData;
    /**
     * Requests the next page only if the latest reply reported one; before the first successful
     * reply resultData is null and nothing happens.
     */
    public void onLoad() {
        if(resultData!=null&&resultData.getData()!=null&&resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        }
    }

    private FootView footView;
    /**
     * Runs after every reply, success or failure: clears both flags at once, hides the refresh
     * spinner 500 ms later and stops the footer animation.
     */
    private void AnimaEnd() {
        isRefresh=false;
        isLoading=false;
        try{
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null!=swipeRefreshLayout)
                        swipeRefreshLayout.setRefreshing(false);
                }
            },500);
            footView.setloadAnima(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 获取数据
     * @param type
     */
    private void getData(String type ){
        // The string parameter only picks refresh or load; the category sent is the field
        // this.type. The page number is appended to the URL: 1 for refresh, the reply's next page
        // for load, e.g. nextPage 3 gives "&pageNum=3".
        String url=HTTP_URL.getGradeList(1,20,this.type);
        int PageNum =1;
        if ("load".equals(type)){
            // Load requests come only through onLoad, which has already checked resultData, so it
            // is non-null here.
            if (resultData.getData().isHasNextPage()){
                PageNum=resultData.getData().getNextPage();
            }
        }
        RequestParams params = new RequestParams(url+"&pageNum="+PageNum);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG,"result: "+result);
                Gson gson = new Gson();
                try {
                    // The reply is parsed twice: first into Result to read its code, then, on
                    // "000000", into GradeListBean for the rows and paging data.
                    Result mResult = gson.fromJson(result,Result.class);
                    if ("000000".equals(mResult.getCode())){
                        // resultData is replaced on each successful reply, so onLoad always pages
                        // from the most recent one.
                        resultData = gson.fromJson(result,GradeListBean.class);
                        if (resultData.getData()!=null){
                            resultList=resultData.getData().getList();
                            // A refresh drops any page fetched ahead and shows the new first page
                            // directly.
                            if ("refresh".equals(type)) {
                                newList = null;
                                myAdapter.setNewData(resultList);
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            }else{
                                // A load reply is not shown yet; it waits in newList until the
                                // scroll listener sees the list settle at the bottom.
                                newList = resultData.getData().getList();
                            }
                        }else{

                        }
                    }else if ("888888".equals(mResult.getCode())){
                        // Code "888888" logs the user out through MyApp; any other code shows the
                        // reply's message as a toast.
                        MyApp.getInstance().loginOut();
                    }else{
                        showToast(""+mResult.getMsg());
                    }

                } catch (Exception e) {
                    // Parse errors are printed and fall through to AnimaEnd, so the spinner still
                    // stops.
                    e.printStackTrace();
                }
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String mError) {
                Log.d(TAG,"error: "+mError);
                AnimaEnd();
            }
        });
    }

    /**
     * Row-click callback carrying the adapter position, the row's gradingId and its grading status
     * parsed as an int.
     */
    public interface OnItemClickListener{  //创建点击接口
        void onItemClick(int position,int gradingId,int status);
    }

    /**
     * Shows either one empty-state row or one row per entry of moreList; moreList is non-null
     * after the constructor and after every setNewData call.
     */
    private static class MyAdapter extends RecyclerView.Adapter{
        private Context context;
        private String centerName;
        private View curView;
        private int curPos = 0;
        private OnItemClickListener mOnItemClickListener; //声明接口回调
        private String mTitle;
        private int mType;
        private List<GradeListBean.DataBean.ListBean> moreList = new ArrayList<>();

        public MyAdapter(Context context, List<GradeListBean.DataBean.ListBean> list,String title,int type) {
            this.context = context;
            this.mTitle=title;
            if (list == null) {//初始化
                this.moreList = new ArrayList<>();
            } else {
                this.moreList = list;
            }
            this.mType=type;
        }

        /**
         * Keeps the given list itself, so later appends through getData change what the adapter
         * shows.
         */
        public void setNewData(List<GradeListBean.DataBean.ListBean> newData) {
            if (newData == null)
                this.moreList = new ArrayList<>();
            else
                this.moreList = newData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // -1 is the empty-state type from getItemViewType; its holder has no text views.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_nodata, parent, false), viewType);
            } else {
                return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grade, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The empty-state row has nothing to bind.
            if (getItemViewType(position) != -1) {
                if (moreList != null && moreList.size() > 0) {
                    final GradeListBean.DataBean.ListBean item = this.moreList.get(position);
                    if (item != null) {
                        viewHolder.grade_no.setText(item.getGradingNo());
                        viewHolder.grade_address.setText(item.getDetailAddress());
                        viewHolder.grade_data.setText(item.getReserTime());
                        // Spec entries are joined with two spaces after each, e.g. ["A", "B"]
                        // gives "A  B  "; with no specs the text is empty.
                        StringBuffer stringBuffer=new StringBuffer();
                        if (item.getGoodsSpec()!=null&&item.getGoodsSpec().size()>0){
                            for (int i=0;i<item.getGoodsSpec().size();i++){
                                stringBuffer.append(item.getGoodsSpec().get(i)+"  ");
                            }
                        }
                        viewHolder.grade_spec.setText(stringBuffer);
                        viewHolder.grade_do.setText(item.getStatusName());
                        viewHolder.grade_do.setVisibility(View.GONE);

                        // Status "3" rows get the view-details label and open the detail screen on
                        // click; all other rows get the urge label and only show a confirmation
                        // toast.
                        if ("3".equals(item.getGradingStatus())){
                            viewHolder.de_delay.setText("查看详情");
                        }else{
                            viewHolder.de_delay.setText("立即催促");
                        }

                        viewHolder.de_delay.setOnClickListener(v->{
                            if ("3".equals(item.getGradingStatus())){
                                if (mOnItemClickListener != null) {
                                    int pos = position;
                                    // Status equals "3" in this branch, so the parse gives 3.
                                    mOnItemClickListener.onItemClick(pos,item.getGradingId(),Integer.valueOf(item.getGradingStatus()));
                                }
                            }else{
                                Toast.makeText(context.getApplicationContext(),"已催促",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // With no data the count is 1 so the empty-state row appears; otherwise it is the list
            // size.
            return moreList != null && moreList.size() > 0 ? moreList.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            if (moreList == null || moreList.size() == 0) {
                viewType = -1;
            } else {
                // Each data row uses its position as its view type, so RecyclerView reuses a
                // holder only for the same position.
                viewType = position;
            }
            return viewType;
        }

        public List<GradeListBean.DataBean.ListBean> getData() {
            // Returns the live list, so adding to the result changes the adapter's data.
            return moreList == null ? new ArrayList<GradeListBean.DataBean.ListBean>() : moreList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView de_delay;
            private TextView grade_no,grade_do,grade_address,grade_data,grade_spec;

            /**
             * Empty-state holders skip the lookups, leaving every text view null.
             */
            public ViewHolder(View itemView, int viewtype) {
                super(itemView);
                if (viewtype == -1) {
                    return;
                } else {
                    de_delay = itemView.findViewById(R.id.de_delay);
                    grade_no=itemView.findViewById(R.id.grade_no);
                    grade_do=itemView.findViewById(R.id.grade_do);
                    grade_address=itemView.findViewById(R.id.grade_address);
                    grade_data=itemView.findViewById(R.id.grade_data);
                    grade_spec=itemView.findViewById(R.id.grade_spec);
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener mOn) {  //实现点击接口
            this.mOnItemClickListener = mOn;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a request coded Contants.RESULT_LOGIN reloads the first page with the
        // same steps as initRefresh.
        if(requestCode==Contants.RESULT_LOGIN){
            isLoading = true;
            isRefresh = true;
            if (swipeRefreshLayout!=null){
                swipeRefreshLayout.setRefreshing(true);
            }
            getData("refresh");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page time is reported to MobclickAgent, started here and ended in onPause under the same
        // name.
        MobclickAgent.onPageStart("GradeFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GradeFrg");
    }

    public void tabClick(){
        // Tapping the tab scrolls back to the top, or refreshes if the list is already there. From
        // row 10 or further it first jumps to row 5, so the smooth scroll covers at most five
        // rows, e.g. from row 40 it jumps to 5, then glides to 0.
        int position=intercat_list.getFirstVisiblePosition();
        if(position!=0){
            if(position>=10) {
                intercat_list.scrollToPosition(5);
            }
            intercat_list.smoothScrollToPosition( 0);
        }else{
            if (null!=swipeRefreshLayout)
                swipeRefreshLayout.setRefreshing(true);
            // Calling the listener directly runs initRefresh, the same path as a pull gesture.
            if (null!=refreshListenernew)
                refreshListenernew.onRefresh();
        }

    }

}
