/*
 * Shows a pull-to-refresh, paged list of contracts for the logged-in user, as buyer or as seller
 * depending on type, and opens a detail screen when a row is tapped. initRefresh asks getData for
 * page 1, and the success callback replaces the adapter data and then posts onLoad, which fetches
 * the following page ahead into newList. When a scroll settles at the bottom, MyOnScrollListener
 * appends newList to the adapter's list and calls onLoad again, so one page is held in reserve
 * until the server reports no next page. isLoading is set for each request and cleared by
 * AnimaEnd, and while it is set a bottom scroll appends nothing.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ContractDetialActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.ContractBean;
import com.lanrivan.bean.Result;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.lanrivan.view.recyclerview.WrapRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * ValidFragment is suppressed because the class also has a constructor with arguments, which sets
 * type and title directly instead of through the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class ContractFrg extends BaseFragment {
    private static final String TAG = "ContractFrg";
    /**
     * A value of 1 selects the seller query in getData, and any other value selects the buyer
     * query.
     */
    private int type;
    private String title;
    private View view;
    private int lastVisibleItemPosition = 0;
    /**
     * Set by onScrolled when the last item is visible, and cleared only when onScrollStateChanged
     * acts on it.
     */
    private boolean isBottom;
    private boolean isTop;
    public SwipeRefreshLayout swipeRefreshLayout;
    private FootView footView;
    private WrapRecyclerView intercat_list;
    /**
     * True from the start of a request until AnimaEnd runs on success or failure; while it is
     * true, a settled bottom scroll is ignored.
     */
    private boolean isLoading = false;
    private boolean mIsRefreshing;
    public boolean isRefresh = false;
    /**
     * Holds the last parsed reply; onLoad and getData read its hasNextPage and nextPage, so it
     * must be set before any "load" request.
     */
    private ContractBean resultData;
    /**
     * After a refresh this is the same list object the adapter holds, so filterList appends into
     * the displayed list in place.
     */
    private List<ContractBean.DataBean.ListBean> resultList;
    /**
     * Holds the page fetched ahead by a "load" request that is not yet shown; it is null after a
     * refresh or once appended.
     */
    private List<ContractBean.DataBean.ListBean> newList;
    private LinearLayoutManager manager;
    private MyAdapter myAdapter;
    private MyOnRefreshListener refreshListenernew;

    public ContractFrg() {
    }

    /**
     * Packs position and title into the arguments Bundle, and onCreate reads them back into type
     * and title.
     */
    public static ContractFrg newInstance(int position, String title) {
        ContractFrg contentFragment = new ContractFrg();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", TAG);
        bundle.putInt("type", position);
        bundle.putString("title", title);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, as when the fragment is built through the two-argument constructor,
        // the values set by setMyArguments are kept.
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
            Log.i(TAG, "onCreate-position: " + type);
        }
    }

    public ContractFrg(int type, String title) {
        setMyArguments(type, title);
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
        // The first load starts 500 ms after the view exists and also turns on the refresh
        // spinner.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        intercat_list = (WrapRecyclerView) view.findViewById(R.id.collect_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);
        // Both branches build the same adapter, and the adapter itself receives type.
        if (type == 0) {
            myAdapter = new MyAdapter(getActivity().getApplicationContext(), null, title, type);
        } else {
            myAdapter = new MyAdapter(getActivity().getApplicationContext(), null, title, type);
        }
        intercat_list.setAdapter(myAdapter);
        // The tapped row's id reaches the detail screen as the string extra "id".
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int id) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ContractDetialActivity.class);
                intent.putExtra("id", "" + id);
                startActivity(intent);
            }
        });
        // initRefreshView replaces the plain manager set above with a SpeedLayoutManager and
        // attaches the refresh and scroll listeners.
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        //是否快速滑动
        if (getActivity() != null) {
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        //取消回弹的“光晕”效果
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        //加载更多的底部
        if (getActivity() != null) {
            // The footer is built with the refresh layout found above, and onScrollStateChanged,
            // onLoad and AnimaEnd start and stop its animation.
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        //设置下拉圆圈上的颜色
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        //RecyclerView的滚动监听器
        intercat_list.addOnScrollListener(new MyOnScrollListener());
        // The touch listener returns false, so touches still reach the list's own scrolling.
        intercat_list.setOnTouchListener((View v, MotionEvent event) -> false);
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //这三句就是获取线性布局中第一个Item（和最后一个Item）在整个RecyclerView中的position
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition;
            int totalItemCount = layoutManager.getItemCount();
            //第一个可见的位置等于0，则判定Recycler已到最顶部
            if (firstVisibleItemPosition == 0) {
                isTop = true;
            } else {
                isTop = false;
            }
            //当visibleItemCount + firstVisibleItemPosition的值和totalItemCount-1相等，
            // 且visibleItemCount小于totalItemCount时，判定已到底部
            if ((visibleItemCount + firstVisibleItemPosition == totalItemCount - 1) && visibleItemCount < totalItemCount) {
                // 必须这样判断，否则，当listview里面没有item时，也会触发加载操作
                isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("ddd", newState + "state");
            // Acts only once scrolling stops at the bottom and no request is running, and clears
            // isBottom so the same stop is not handled twice.
            if (isBottom && newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                footView.setloadAnima(true);
                isBottom = false;
                // newList holds the page fetched ahead; when it is null or empty, only onLoad
                // runs, which either asks for the next page or stops the footer.
                if (newList != null && newList.size() > 0) {
                    filterList();
                    if (myAdapter != null) {
                        myAdapter.setNewData(resultList);
                        myAdapter.notifyDataSetChanged();
                        // A second notify 200 ms later redraws the list again after the append.
                        intercat_list.postDelayed(new Runnable() {//延迟再次刷新
                            @Override
                            public void run() {
                                myAdapter.notifyDataSetChanged();
                            }
                        }, 200);
                    }
                    // Clearing newList keeps the same page from being appended twice.
                    newList = null;
                }
                // Fetches the next page ahead, so the following bottom scroll has data ready.
                onLoad();
            }
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * tabClick calls this listener's onRefresh when the list is already at the top, giving the
     * same reload as a pull-down.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            initRefresh();
        }
    }

    /**
     * Appends newList at the end of the adapter's own list object, so rows already shown keep
     * their positions; any exception is only printed.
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
     * Drops any page fetched ahead, because it belongs to the old data, and asks for page 1.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        newList = null;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    /**
     * Fetches only after a response has arrived and only while the server reports a next page, so
     * the last page ends paging; otherwise the footer animation is stopped.
     */
    public void onLoad() {
        if (resultData != null && resultData.getData() != null && resultData.getData().isHasNextPage()) {
            isLoading = true;
            isRefresh = true;
            getData("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * 刷新，加载动画结束
     */
    private void AnimaEnd() {
        // The flags clear at once and the footer stops immediately, while the spinner stays
        // visible for another 500 ms.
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
            //判定是否设置底部可见 ,可见时setloadAnima(true)
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData(final String part) {
        // The query names the logged-in user; type 1 filters by seller, everything else by buyer.
        String userNo = SharedPUtils.getString(getActivity().getApplicationContext(), "user_no", "");
        String buyUrl = HTTP_URL.CONTRACT_LIST + "buyUserId=" + userNo;
        String sellUrl = HTTP_URL.CONTRACT_LIST + "sellUserId=" + userNo;
        String url = buyUrl;
        if (type == 1) {
            url = sellUrl;
        }
        // For "load" the page is the server's nextPage from the previous reply, and "refresh" or
        // any other part uses 1; for example, after a reply reporting nextPage 3, a "load" URL
        // ends with &pageNum=3.
        int pageNum = 1;
        if ("load".equals(part)) {
            // resultData must be non-null here, and onLoad checks that before it calls getData
            // with "load".
            if (resultData.getData().isHasNextPage()) {
                pageNum = resultData.getData().getNextPage();
            }
        } else {
            pageNum = 1;
        }
        url = url + "&pageNum=" + pageNum;
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result res = gson.fromJson(result, Result.class);
                    // The reply is parsed twice: first as Result to read the code, then, for
                    // "000000", as ContractBean for the page data; "888888" logs the user out
                    // through MyApp, and any other code shows the server message.
                    if ("000000".equals(res.getCode())) {
                        resultData = gson.fromJson(result, ContractBean.class);
                        if (resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            if ("refresh".equals(part)) {
                                myAdapter.setNewData(resultList);
                                newList = null;
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            } else {
                                // A "load" reply is only held in newList, and it reaches the
                                // screen when the next settled bottom scroll appends it.
                                newList = resultData.getData().getList();
                            }
                        }
                    } else if ("888888".equals(res.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every reply, including parse errors and non-success codes, so
                // isLoading is cleared each time.
                AnimaEnd();
                intercat_list.requestLayout();
            }

            @Override
            public void onfailed(String ex) {
                Log.d(TAG, "error: " + ex);
                AnimaEnd();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from login with this request code reloads the list from page 1.
        if (requestCode == Contants.RESULT_LOGIN) {
            initRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * At the top it reloads from page 1; otherwise it scrolls back up, first jumping to position 5
     * when 10 or more rows down, so the smooth scroll covers at most five rows.
     */
    public void tabClick() {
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
            if(refreshListenernew!=null){
                refreshListenernew.onRefresh();
            }
        }
    }

    /**
     * Shows rows of contracts, or a single placeholder row when the list is null or empty.
     */
    private static class MyAdapter extends RecyclerView.Adapter {
        private View curView;
        private OnItemClickListener mOnItemClickListener;
        private List<ContractBean.DataBean.ListBean> moreList = new ArrayList<>();
        private int curPos = 0;
        private Context context;
        private String mTitle;
        private int mType;

        public MyAdapter(Context context, List<ContractBean.DataBean.ListBean> moreList, String title, int type) {
            this.context = context;
            // A null list is replaced by an empty one, so the list the constructor and setNewData
            // store is never null.
            this.moreList = moreList == null ? new ArrayList<>() : moreList;
            mTitle = title;
            mType = type;
        }

        public void setNewData(List<ContractBean.DataBean.ListBean> moreList) {
            this.moreList = moreList == null ? new ArrayList<>() : moreList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The type -1 is the empty-state type from getItemViewType, and it uses the no-data
            // layout.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_nodata, parent, false), viewType);
            }
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contract, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder myHolder = (ViewHolder) holder;
            // The placeholder row binds nothing.
            if (getItemViewType(position) != -1) {
                ContractBean.DataBean.ListBean bean;
                if (moreList != null && moreList.size() > 0) {
                    bean = moreList.get(position);
                    if (bean != null) {
                        MyUtils.appindDrawable(context, myHolder.title, bean.getTitle(), bean.getContractType() + "");
                        GlideUtils.loadImg(context,bean.getFilePath(),myHolder.img);
                        myHolder.contact_num.setText(bean.getContractNo());
                        myHolder.type.setText(bean.getTrandProdect() + "  " + bean.getProdectSpec());
                        myHolder.buy_num.setText(bean.getWeight() + bean.getUnit());
                        myHolder.price.setText("￥" + bean.getContractPrice());

                        // The lambda captures this position and the bean's id, and the fragment's
                        // listener opens the detail screen with that id.
                        myHolder.itemView.setOnClickListener(v -> {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, bean.getId());
                            }
                        });

                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Both types count the same way: the list size, or 1 for the placeholder row.
            if (mType == 0) {//采购合同
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                } else {
                    return 1;
                }
            } else {
                if (moreList != null && moreList.size() > 0) {
                    return moreList.size();
                } else {
                    return 1;
                }
            }
        }

        /**
         * When data exists each position is its own view type, so a holder is only reused at the
         * same position; -1 marks the placeholder.
         */
        public int getItemViewType(int position) {
            if (moreList != null && moreList.size() > 0) {
                return position;
            } else {
                return -1;
            }
        }

        /**
         * Returns the adapter's own list rather than a copy, and filterList appends to it.
         */
        public List<ContractBean.DataBean.ListBean> getData() {
            return moreList == null ? new ArrayList<>() : moreList;
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView img;
            private TextView contact_num;
            private TextView title;
            private TextView type;
            private TextView buy_num;
            private TextView price;

            public ViewHolder(View itemView, int viewType) {
                super(itemView);
                // Placeholder holders skip the lookups, so their fields stay null.
                if (viewType != -1) {
                    img = (ImageView) itemView.findViewById(R.id.img);
                    contact_num = (TextView) itemView.findViewById(R.id.contact_num);
                    title = (TextView) itemView.findViewById(R.id.title);
                    type = (TextView) itemView.findViewById(R.id.type);
                    buy_num = (TextView) itemView.findViewById(R.id.buy_num);
                    price = (TextView) itemView.findViewById(R.id.price);

                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.mOnItemClickListener = itemClickListener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, int id);
    }
}
