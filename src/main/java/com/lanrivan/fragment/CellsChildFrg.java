/*
 * Shows one goods category as a paged vertical list, with a four-column grid of filter chips above
 * it. Page 1 is reloaded after a filter change, a pull-to-refresh, or an EventClick that arrives
 * when the list is already at the top. The category key comes from mList at myPosition. getFitData
 * fetches the chip configuration for that key, and getData fetches goods for it with every
 * choiceValue entry added as a query parameter. Page 1 replaces the list, and the next page is
 * then fetched ahead into up_new. That page is appended only when the user scrolls to the bottom
 * and the list goes idle, after which the page after it is fetched. resultData holds the last
 * goods reply and drives each paging step, so request callbacks and scroll callbacks share it as
 * mutable state.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.adapter.CellsChildAdapter;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.CellGoodsBean;
import com.lanrivan.bean.CellsFitBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.GoodsTopBean;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.MyPopWindow;
import com.lanrivan.view.PagerSlidingTabStrip;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

@SuppressLint({"NewApi", "ValidFragment"})
public class CellsChildFrg extends BaseFragment {

    private static final String TAG = "CellsChildFrg";
    private View view;
    private RecyclerView cells_list , frg_cells_list_fit;
    private CellsChildAdapter listAdapter;
    // Running page list that later pages are appended to; it is set from each page-1 reply and
    // grown by filterList.
    private List<CellGoodsBean.DataBean.ListBean> resultList;
    // Category entries; the one at myPosition supplies the key for both the goods request and the
    // filter-config request.
    private List<GoodsTopBean.DataBean> mList;
    public int myPosition;
    private TextView nomsg;

    private PagerSlidingTabStrip mTabs;
    private MyPopWindow myPopWindow;
    private MyAdapter fittAdapter;
    private List<CellsFitBean.DataBean> fitData;
    // Selected filters as query key to value. A toggle chip stores "1" and a dropdown chip stores
    // the chosen option's key. getChoiceUrl turns the map into the query suffix, so removing a key
    // drops that filter from the next request.
    Map<String , String> choiceValue = new HashMap<>();
    // Last parsed goods reply. getData reads its next page number and onLoad reads its hasNextPage
    // flag, so a reply must have arrived before any load-more can be requested.
    private CellGoodsBean resultData;
    private String mData;

    // 上拉加载
    private LinearLayoutManager manager;
    private int lastVisibleItemPosition = 0;
    // True from initRefresh until AnimaEnd; while it is true, the bottom-scroll handler neither
    // appends nor loads.
    private boolean isLoading = false;
    public boolean isRefresh = false;// 是否处于刷新状态
    // Set by onScrolled when the last row is visible, and consumed by the next idle scroll state.
    private boolean isBottom;
    private FootView footView; // 加载更多状态
    public SwipeRefreshLayout swipeRefreshLayout;
    private MyOnRefreshListener refreshListenernew;
    // Next page fetched ahead of time and held until the user reaches the bottom; it is set back
    // to null when page 1 reloads or once it has been appended.
    private List<CellGoodsBean.DataBean.ListBean> up_new;
    // While this is true, the list swallows touch events.
    private boolean mIsRefreshing;

    // No-argument constructor used when the system recreates the fragment; state then comes back
    // in onCreate from the arguments bundle.
    public CellsChildFrg() {
        super();
    }

    public CellsChildFrg(List<GoodsTopBean.DataBean> data, int posi, PagerSlidingTabStrip tab) {
        super();
        setMyArguments(data, posi, tab);
    }


    // Keeps the category list and position in fields and also in the arguments bundle. The list is
    // copied into an ArrayList so it can be stored as Serializable. The tab strip is kept only in
    // the field and is not put in the bundle. Returns this so calls can be chained.
    @SuppressLint("ValidFragment")
    public Fragment setMyArguments(List<GoodsTopBean.DataBean> data, int posi, PagerSlidingTabStrip tab){
        this.mList = data;
        myPosition = posi;
        mTabs = tab;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data != null ? new ArrayList<>(data) : null);
        bundle.putInt("posi", posi);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are read back only when mList is still null, that is, after construction
        // through the no-argument constructor, so a list passed in directly is not replaced.
        if (arguments != null && mList == null) {
            mList = (List<GoodsTopBean.DataBean>) arguments.getSerializable("data");
            myPosition = arguments.getInt("posi");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_cell_child, null);
        // initView must run first, because initFitView and initRefreshView use the adapters and
        // list views it sets up.
        initView();
        initFitView();
        initRefreshView(); // 初始化刷新视图
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits 500 ms after the view exists, then requests the filter config and starts a page-1
        // refresh with the spinner showing.
        view.postDelayed(new  Runnable(){
            @Override
            public void run() {
                getFitData();
                initRefresh();// 触发下拉
            }
        } , 500);
    }

    private void initView() {
        cells_list = view.findViewById(R.id.sells_list);
        // This manager is replaced by a SpeedLayoutManager in initRefreshView when an activity is
        // attached.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cells_list.setLayoutManager(manager);
        listAdapter = new CellsChildAdapter(null, getActivity());
        cells_list.setAdapter(listAdapter);

        frg_cells_list_fit = view.findViewById(R.id.frg_cells_list_fit);
        GridLayoutManager gridManager = new GridLayoutManager(getActivity() , 4);
        frg_cells_list_fit.setLayoutManager(gridManager);
        // fitData is still null here, so the grid starts empty until getFitData calls setNewData.
        fittAdapter = new MyAdapter(getActivity() , fitData , 0);
        frg_cells_list_fit.setAdapter(fittAdapter);

        nomsg = view.findViewById(R.id.nomsg);
    }

    /**
     * 筛选
     */
    private void initFitView() {
        // A chip whose event is "1" opens a dropdown of its selects and changes state only when an
        // option is picked. Any other chip toggles between selected (value "1") and off (key
        // removed). Either way, each code in the chip's single list is then cleared through
        // clearSingle and its registered chip view is greyed. Finally page 1 is reloaded with the
        // new choiceValue.
        fittAdapter.setOnFitItemClick(new OnFitItemClickListener() {
            @Override
            public void onItemClick(int position, MyAdapter.ViewHolder holder, Map<String , MyAdapter.ViewHolder> singleView) {
                CellsFitBean.DataBean bean = fitData.get(position);
                if("1".equals(bean.getEvent())){
                    // When selects is null or empty no popup opens, so clicking such a chip does
                    // nothing.
                    if(bean.getSelects() != null && bean.getSelects().size() > 0){
                        initPop(frg_cells_list_fit, bean.getSelects(), new PopCallBack() {
                            @Override
                            public void CallBack(int id, CellsFitBean.DataBean.SelectsBean selectsBean) {
                                // Example: picking option key "3" on a chip whose key is "brand"
                                // stores brand=3, which getChoiceUrl emits as "&brand=3".
                                choiceValue.put(bean.getKey(),selectsBean.getKey());
                                holder.item_cells_fit_tv.setText(selectsBean.getName());
                                bean.setSelected(true);
                                holder.itemView.setBackgroundResource(R.drawable.shape_rect_round_red_stoker);
                                holder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.red));

                                if(bean.getSingle() != null && bean.getSingle().size() > 0){
                                    for (int j = 0; j < bean.getSingle().size(); j++) {
                                        // The try lets the loop continue when no holder is
                                        // registered for a code: singleView.get then returns null,
                                        // and styling that null holder throws.
                                        try{
                                            // Each listed filter other than the clicked one is
                                            // turned off and dropped from the query.
                                            clearSingle(bean, bean.getSingle().get(j));
                                            MyAdapter.ViewHolder viewHolder = singleView.get(bean.getSingle().get(j));
                                            viewHolder.itemView.setBackgroundResource(R.drawable.shape_rect_round_gray_stoker);
                                            viewHolder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.tvc75));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                getData(getChoiceUrl(), 0);
                            }
                            @Override
                            public void dimiss() {
                            }
                        });
                    }
                }else{
                    // A selected toggle chip is switched off and its key is removed from the
                    // query; the other branch selects it and stores "1".
                    if(bean.isSelected()){
                        bean.setSelected(false);
                        holder.itemView.setBackgroundResource(R.drawable.shape_rect_round_gray_stoker);
                        holder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.tvc75));
                        try{
                            choiceValue.remove(bean.getKey());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        bean.setSelected(true);
                        choiceValue.put(bean.getKey(),"1");
                        holder.itemView.setBackgroundResource(R.drawable.shape_rect_round_red_stoker);
                        holder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.red));
                    }
                    // The same exclusion as in the dropdown path, applied after both toggling on
                    // and toggling off.
                    if(bean.getSingle() != null && bean.getSingle().size() > 0){
                        for (int j = 0; j < bean.getSingle().size(); j++) {
                            try{
                                clearSingle(bean, bean.getSingle().get(j));
                                MyAdapter.ViewHolder viewHolder = singleView.get(bean.getSingle().get(j));
                                viewHolder.itemView.setBackgroundResource(R.drawable.shape_rect_round_gray_stoker);
                                viewHolder.item_cells_fit_tv.setTextColor(getResources().getColor(R.color.tvc75));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    getData(getChoiceUrl(), 0);
                }

            }
        });

        // 点击事件
        listAdapter.setOnItemClickListener(new CellsChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String posi, String type) {
                // 跳转详情
                Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                // Both values are passed as strings; concatenating with "" turns a null posi or
                // type into the text "null".
                intent.putExtra("id", "" +posi+"");
                intent.putExtra("type", "" +type+"");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });

        ((DefaultItemAnimator)cells_list.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off just above, so rows updated in place redraw without a
        // crossfade. Fixed size lets adapter updates skip re-measuring the list view itself.
        cells_list.setHasFixedSize(true);
        cells_list.setNestedScrollingEnabled(false);
        // Image loading is paused while the list moves and resumed once it is idle (state 0).
        // initRefreshView adds MyOnScrollListener alongside this listener, and both receive every
        // scroll event.
        cells_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    Glide.with(getActivity()).resumeRequests();
                } else {
                    Glide.with(getActivity()).pauseRequests();
                }

            }
        });


    }

    // Builds the filter query suffix as one "&key=value" pair per choiceValue entry, in the map's
    // iteration order, which a HashMap does not fix. An empty map yields an empty buffer, so the
    // request then carries no filter parameters.
    final StringBuffer getChoiceUrl(){
        StringBuffer sb = new StringBuffer();
        List<String> list = new ArrayList<>();
        if(choiceValue != null && choiceValue.size() > 0){
            for (String key:choiceValue.keySet()){
                list.add(choiceValue.get(key));
                sb.append("&" + key + "=" +choiceValue.get(key));
            }
        }
        Log.d(TAG, sb.toString());
        return sb;
    }

    // Turns off every filter entry other than bean whose code equals the given code (compared as
    // text through String.valueOf) and removes its key from choiceValue. Only the data objects
    // change; the caller greys the matching chip view. Does nothing when the config has not loaded
    // or the code is null.
    private void clearSingle(CellsFitBean.DataBean bean, Object code){
        if(fitData == null || code == null){
            return;
        }
        for (CellsFitBean.DataBean item : fitData) {
            if(item != bean && String.valueOf(code).equals(item.getCode())){
                item.setSelected(false);
                choiceValue.remove(item.getKey());
            }
        }
    }

    // Dropdown callback: CallBack receives the picked row index and option, and dimiss runs from
    // the popup's dismiss listener.
    public interface PopCallBack {
        void CallBack(int id, CellsFitBean.DataBean.SelectsBean selectsBean);
        void dimiss();
    }

    // Shows the options list as a dropdown under the chip grid, sized to the screen width and half
    // that height. The activity window is dimmed to 0.8 alpha while the popup is open. An earlier
    // popup is closed first and the window restored to full alpha, so a second popup does not
    // stack on the first.
    private void initPop(View view, List<CellsFitBean.DataBean.SelectsBean> selects, final PopCallBack popCallBack){
        if(myPopWindow != null){
            myPopWindow.dismiss();
            myPopWindow = null;
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
        }

        myPopWindow = new MyPopWindow(getActivity().getApplicationContext() ,R.layout.item_fit_pop, MyUtils.getScreenWidth(getActivity()) , MyUtils.getScreenWidth(getActivity())/2) {
            private MyAdapter popAdapter;
            private RecyclerView item_fit_list;
            @Override
            protected void initView(View view) {
                item_fit_list = view.findViewById(R.id.item_fit_list);
                item_fit_list.setLayoutManager(new LinearLayoutManager(CellsChildFrg.this.getActivity().getApplicationContext()));
                // This adapter is built with the options-only constructor, so each of its rows
                // uses view type 1.
                popAdapter = new MyAdapter(CellsChildFrg.this.getActivity() ,selects);
                item_fit_list.setAdapter(popAdapter);
                Log.d(TAG, "datas:" + selects.toString());
            }

            @Override
            protected void initEvent() {
                MyPopWindow popWindow = this;
                popAdapter.setOnItemClickListener(new CellsChildFrg.OnItemClickListener() {
                    @Override
                    public void onItemClick(int posi, MyAdapter.ViewHolder holder) {
                        // The pick is reported before dismiss is called, so the caller's update
                        // runs before the popup closes.
                        if(popCallBack != null) {
                            popCallBack.CallBack(posi, selects.get(posi));
                        }
                        popWindow.dismiss();
                    }
                });
            }
        };
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.8f;
        getActivity().getWindow().setAttributes(lp);
        try {
            myPopWindow.setBackGround(0xffffffff);
            myPopWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(myPopWindow!=null){
            // Each time the popup closes, the window alpha returns to 1.0 and the caller's dimiss
            // hook runs.
            myPopWindow.onDimissListener(new MyPopWindow.OnDimissListener() {

                @Override
                public void onDimiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(lp);
                    if(popCallBack != null) {
                        popCallBack.dimiss();
                    }
                }
            });
        }


    }

    // Requests one page of goods for the current category with the filter suffix sb. A postion of
    // 0 asks for page 1 and replaces the list; a postion of 1 asks for resultData's next page and
    // keeps it in up_new. Success and failure both end in AnimaEnd, which clears the loading flags
    // and the spinner.
    final void getData(StringBuffer sb , int postion){
        String url = "";
        url = "http://203.0.113.10/goods/goods/page-list?goodsType=";
        // The category key and the filters are added only when mList has entries; otherwise the
        // request carries an empty goodsType and no filters.
        if(mList != null && mList.size() > 0){
            url = url + mList.get(myPosition).getKey() + sb;
        }

        // Example: category key "A" with choiceValue {brand=3} gives
        // "...goodsType=A&brand=3&pageNum=1&pageSize=50".
        if(postion == 0){
            url += "&pageNum=1&pageSize=50";
        } else {
            // A load-more needs resultData to hold a reply already. When that reply has no next
            // page, no paging parameters are added, but onLoad calls with 1 only when hasNextPage
            // is true.
            if(resultData.getData().isHasNextPage()){
                url += "&pageNum=" + resultData.getData().getNextPage()+"&pageSize=50";
            }
        }

        Log.d(TAG, "url: " +  url);

        HttpUtils.getHttpRequest(new RequestParams(url), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // Every reply replaces resultData, so after a load-more it describes that
                    // page, and the following onLoad asks for the page after it.
                    resultData = gson.fromJson(result, CellGoodsBean.class);
                    if("000000".equals(resultData.getCode())){

                        // A load-more page is taken only when non-empty; page 1 always replaces
                        // the list, so a filter that matches nothing shows an empty list.
                        if(resultData.getData() != null  && resultData.getData().getList() != null && (postion != 1 || resultData.getData().getList().size() > 0)){
                            // 加载更多时保留已有列表，新页在滑到底部时追加
                            if(postion != 1){
                                resultList = resultData.getData().getList();
                                up_new = null;
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                cells_list.post(() -> onLoad());
                            }

                            if(listAdapter != null){
                                // A load-more page is parked in up_new rather than shown, and is
                                // added only when MyOnScrollListener sees the bottom.
                                if(postion == 1){
                                    up_new = resultData.getData().getList();
                                } else {
                                    listAdapter.setNewData(resultData.getData().getList());
                                }
                            } else {
                                listAdapter = new CellsChildAdapter(resultData.getData().getList(), getActivity());
                                cells_list.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // Any other code shows the server message and leaves the list as it was.
                        showToast(""+resultData.getMsg());
                    }


                } catch (Exception e) {
                    // A parse failure is only logged and still reaches AnimaEnd below.
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }

                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }

    // Loads the filter chip configuration for the current category key, URL-encoded as UTF-8, and
    // puts it into fitData and the chip grid. An empty reply, an error code or a network failure
    // leaves the previous chips and fitData in place.
    private void getFitData(){

        String value = "";
        try {
            value = mList != null ? URLEncoder.encode(mList.get(myPosition).getKey(), "utf-8") : "";
        }catch (Exception e){
            e.printStackTrace();
        }
        String url = "http://203.0.113.10/sy/config/search-config-get?key=" + value;
        HttpUtils.getHttpRequest(new RequestParams(url), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // This local shadows the resultData field, so the filter reply never touches
                    // the paging state.
                    CellsFitBean resultData = gson.fromJson(result, CellsFitBean.class);
                    if("000000".equals(resultData.getCode())){

                        if(resultData.getData() != null  && resultData.getData().size() > 0){
                            fitData = resultData.getData();
                            fittAdapter.setNewData(fitData);
                        }
                    } else {
                        showToast(""+resultData.getMsg());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered checks keep register and unregister from running twice, since EventBus
        // rejects registering the same subscriber twice. Events are therefore received only
        // between onResume and onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("CellsChildFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        MobclickAgent.onPageEnd("CellsChildFrg");
    }

    // When the list is at the top (first visible row 0 or 1), it starts a refresh as if the user
    // had pulled; otherwise it scrolls back to the top. Before the list view exists, it only
    // requests page 1.
    public void tabClick() {
        if(cells_list == null){
            getData(getChoiceUrl() , 0);
            return;
        }
        int visiblePostion = 0;
        if (cells_list.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) cells_list.getLayoutManager();
            // 获取第一个可见的视图位置
            visiblePostion = manager.findFirstVisibleItemPosition();
        }
        if (visiblePostion == 1 || visiblePostion == 0) {
            swipeRefreshLayout.setRefreshing(true);
            refreshListenernew.onRefresh();
        } else {
            // From far down, jumping to row 5 first keeps the smooth scroll short. For example,
            // from row 40 the list jumps to row 5 and then animates only five rows.
            if (visiblePostion >= 10) {
                cells_list.scrollToPosition(5);
            }
            cells_list.smoothScrollToPosition(0);
        }
    }


    // Only EventClick messages equal to the text "交易点击" act; null and other messages are ignored.
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClick event) {
        if (event.getmMsg() != null) {
            if ("交易点击".equals(event.getmMsg())){
                tabClick(); // 回到顶部或刷新列表
            }
        }
    }

    // Swaps in a SpeedLayoutManager, which is a LinearLayoutManager, so the cast in
    // MyOnScrollListener still holds. Also wires pull-to-refresh, the footer and the
    // bottom-detection listener. Needs initView to have set cells_list and the inflated view
    // first.
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        cells_list.setHasFixedSize(true);// 固定recyclerView
        if(getActivity() != null){
            manager = new SpeedLayoutManager(getActivity());
            cells_list.setLayoutManager(manager);
        }
        cells_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);

        if(getActivity() != null){
            // Without an activity, footView stays null.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }

        /**
         * OnRefreshListener 类是用来提供刷新数据的回调的
         */
        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        // The refresh spinner cycles through these four colors.
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);
        cells_list.addOnScrollListener(new MyOnScrollListener());
        // Touches are consumed while mIsRefreshing is true, so the list cannot be scrolled during
        // that time.
        cells_list.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, final MotionEvent event) {

                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }

        });
    }

    // Together with getRefreshListenernew, lets outside code show the spinner and start a refresh
    // the same way tabClick does.
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    // Pull-to-refresh and tabClick both reach initRefresh through this listener, which reloads
    // page 1 with the current filters.
    public class MyOnRefreshListener implements
            SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            initRefresh();// 触发下拉
        }
    }


    public void onLoad() {
        // getData is called with 1 only when the last response reports a next page. Otherwise,
        // for example before the first response arrives, nothing is requested and the footer the
        // scroll listener showed is hidden again.
        if(resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()){
            getData(getChoiceUrl() , 1);
        } else {
            footView.setloadAnima(false);
        }
    }

    // Appends the prefetched page to the end of resultList. A null up_new or resultList throws
    // inside the try and is only logged, leaving the list unchanged.
    private void filterList() {
        try {
            if (up_new.size() > 0) {
                resultList.addAll(resultList.size(), up_new);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shared end of each goods request, run on success, server error, parse error and network
    // failure alike. Both loading flags are cleared at once and the footer is hidden right away.
    // The spinner is stopped 500 ms later.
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
     * 初始化刷新列表
     */
    private void initRefresh() {
        // Setting isLoading here blocks scroll-triggered appends until the page-1 reply reaches
        // AnimaEnd.
        isLoading = true;
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);

        getData(getChoiceUrl() , 0);
    }


    // Detects the user reaching the last row. When the list settles there, it appends the
    // prefetched page and asks for the next one.
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // The sum tested below equals the last visible position, so the test checks whether
            // the last row is on screen. Example: rows 40 to 49 visible out of 50 gives 40 + 9 =
            // 49 = 50 - 1, and 9 < 50, so isBottom becomes true.
            int visibleItemCount = lastVisibleItemPosition - firstVisibleItem;
            int totalItemCount = layoutManager.getItemCount();
            if (firstVisibleItem + visibleItemCount == totalItemCount - 1 && visibleItemCount < totalItemCount) {
                isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("ddd", newState + "state");
            // Only an idle state after reaching the bottom acts here. While a refresh is loading,
            // the method returns early and keeps isBottom set, so the next idle state tries again.
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!isLoading) {
                    footView.setloadAnima(true); // 开始加载动画
                    isBottom = false;
                } else {
                    return;
                }
                // When no page is waiting, nothing is appended; onLoad still runs and either
                // requests the next page or hides the footer.
                if (up_new != null && up_new.size() > 0 ) {
                    filterList();// 追加下一页数据
                    if (listAdapter != null) {
                        listAdapter.setNewData(resultList);
                        listAdapter.notifyDataSetChanged();
                        cells_list.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.notifyDataSetChanged();
                            }
                        }, 200);
                    }
                    // Cleared so the same page is not appended twice.
                    up_new = null;
                }
                onLoad();
            }
        }
    }


    // Chip click callback; singleView maps each chip code to its most recently bound holder, so
    // the listener can grey out the excluded chips.
    public interface OnFitItemClickListener {
        void onItemClick(int posi, MyAdapter.ViewHolder holder, Map<String, MyAdapter.ViewHolder> singleView);
    }

    // Popup row click callback, given the row index and its holder.
    public interface OnItemClickListener {
        void onItemClick(int posi, MyAdapter.ViewHolder holder);
    }

    // Serves both the chip grid and the popup options, chosen by which constructor is used. With a
    // non-empty fitList, every row is a chip (type 0). Otherwise a non-empty fitChildList makes
    // every row an option (type 1). When both are empty, the count is 0.
    class MyAdapter extends RecyclerView.Adapter{
        private Context context;
        private List<CellsFitBean.DataBean> fitList ;
        private List<CellsFitBean.DataBean.SelectsBean> fitChildList ;
        private int type;
        private static final int TYPE_SUDOKU = 0;
        /**
         * Filled during binding, only for chips whose bean has a non-empty single list, so a chip
         * that has never been bound has no entry.
         */
        private Map<String , ViewHolder> singleView = new HashMap<>();
        private OnFitItemClickListener mOnFitItemClick;
        private OnItemClickListener mOnItemClickListener;

        public MyAdapter(Context context, List<CellsFitBean.DataBean.SelectsBean> fitChildList) {
            this.context = context;
            this.fitChildList = fitChildList;
        }

        public MyAdapter(Context context, List<CellsFitBean.DataBean> fitList , int type) {
            this.context = context;
            this.fitList = fitList;
            this.type = type;
        }

        /**
         * Null becomes an empty list, so getItemCount then falls through to fitChildList.
         */
        public void setNewData(List<CellsFitBean.DataBean> newData){
            this.fitList = newData == null ? new ArrayList<CellsFitBean.DataBean>() : newData;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == TYPE_SUDOKU){
                return new ViewHolder(LayoutInflater.from(context).inflate( R.layout.item_cells_child_fit, parent, false),viewType);
            }
            if(viewType == 1){
                return new ViewHolder(LayoutInflater .from(context).inflate( R.layout.item_fit_pop_item, parent, false),viewType);
            }
            // Any other view type, including -1, gets the chip layout.
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_cells_child_fit, parent, false);

            return new ViewHolder(inflate, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if(getItemViewType(position) == TYPE_SUDOKU){
                final CellsFitBean.DataBean bean = fitList.get(position);
                viewHolder.item_cells_fit_tv.setText(bean.getName());

                if(bean.getSingle() != null && bean.getSingle().size() > 0){
                    singleView.put(bean.getCode(), viewHolder);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reaches the listener only when isCanClick accepts the view;
                        // position is the value captured at bind time.
                        if (isCanClick(v)) {
                            if(mOnFitItemClick != null) {
                                mOnFitItemClick.onItemClick(position, viewHolder, singleView);
                            }
                        }
                    }
                });
            } else if(getItemViewType(position) == 1){
                // Option rows bind only when the options list is non-empty; their click reports
                // the bind-time position.
                if(fitChildList != null && fitChildList.size() > 0){
                    viewHolder.item_pop_tv.setText(fitChildList.get(position).getName());

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick( position, viewHolder);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            if(fitList != null && fitList.size() > 0){
                return fitList.size();
            }
            if(fitChildList != null && fitChildList.size() > 0){
                return fitChildList.size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if(fitList != null && fitList.size() > 0){
                return TYPE_SUDOKU;
            }
            if(fitChildList != null && fitChildList.size() > 0){
                return 1;
            }
            return -1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView item_cells_fit_tv;
            private TextView item_pop_tv;

            public ViewHolder(View view ,int type) {
                super(view);
                // Only the text view matching the type is looked up; the other field stays null.
                if(type == 0){
                    item_cells_fit_tv = view.findViewById(R.id.item_cells_fit_tv);
                } else if(type == 1){
                    item_pop_tv = view.findViewById(R.id.item_pop_tv);
                }

            }
        }

        public void setOnFitItemClick(OnFitItemClickListener mOnFitItemClick) {
            this.mOnFitItemClick = mOnFitItemClick;
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
    }





}
