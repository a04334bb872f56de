/*
 * Shows a paged list of warehouse lease listings with pull-to-refresh and load-more. Half a second
 * after the view is created, initRefresh calls getData("refresh"), which puts page 1 in the
 * adapter and then prefetches the next page into newList through onLoad. When the user stops
 * scrolling at the bottom, the scroll listener appends newList to the adapter's list and calls
 * onLoad for the following page. The isLoading and isRefresh flags are shared by these paths and
 * cleared only by AnimaEnd. The adapter binds each listing, shows a single no-data row when empty,
 * and opens a chat with the listing's user.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.LeaseLetBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ChatUtils;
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
 * 仓租
 */
@SuppressLint("ValidFragment")
public class WarehouseLeaseFrg2 extends BaseFragment {

    private static final String TAG = "WarehouseLeaseFrg2";
    /**
     * Set true in onScrolled when the last item is visible, and cleared only in
     * onScrollStateChanged once a load-more has been triggered.
     */
    private boolean isBottom;
    private boolean isTop;
    private int lastVisibleItemPosition = 0;
    /**
     * Blocks load-more while a request is in flight. initRefresh and onLoad set it, and only
     * AnimaEnd clears it.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;

    private LinearLayoutManager manager;
    private boolean mIsRefreshing;
    private MyOnRefreshListener refreshListenernew;
    private FootView footView;

    /**
     * newList holds a fetched page that is not shown yet. It is null after a refresh and after it
     * has been merged, so a page is never appended twice.
     */
    private List<LeaseLetBean.DataBean.ListBean> resultList, newList;
    /**
     * Last successfully parsed response. Its hasNextPage and nextPage decide which page a "load"
     * request asks for.
     */
    private LeaseLetBean resultData;
    private MyAdapter myAdapter;
    private View view;
    private RecyclerView intercat_list;
    private String title;
    private int type;
    public SwipeRefreshLayout swipeRefreshLayout;

    public WarehouseLeaseFrg2() {
    }

    /**
     * Puts type and title into the arguments bundle. onCreate reads them back from there, so they
     * survive the fragment being recreated.
     */
    public static WarehouseLeaseFrg2 newInstance(int type, String title) {
        WarehouseLeaseFrg2 fragment2 = new WarehouseLeaseFrg2();
        Bundle args = new Bundle();
        args.putString("fragment", "WarehouseLeaseFrg2");
        args.putInt("type", type);
        args.putString("title", title);
        fragment2.setArguments(args);
        return fragment2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            type = arguments.getInt("type");
            title = arguments.getString("title");
        }
    }

    /**
     * Stores the values only in fields, not in the arguments bundle.
     */
    public WarehouseLeaseFrg2(int type, String title) {
        setMyArguments(type, title);
    }

    public Fragment setMyArguments(int type, String title) {
        this.type = type;
        this.title = title;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, null);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }


    /**
     * The action is "refresh" or "load". The page is 1 unless a "load" follows a response that
     * reports a next page. Example: if the last reply had hasNextPage true and nextPage 3, this
     * requests pageNum=3. For "refresh" the && stops before resultData is read, so it may still be
     * null.
     */
    private void getData(String action) {
        int page = 1;
        if ("load".equals(action) && resultData.getData().isHasNextPage()) {
            page = resultData.getData().getNextPage();
        }
        RequestParams params = new RequestParams("http://api.example/goods/wharehouse/wharehouse-page?pageNum=" + page);

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The reply is parsed once as Result only to read the code. Success is
                    // "000000", "888888" logs the user out, and any other code shows the server's
                    // msg.
                    Result request = gson.fromJson(result, Result.class);
                    if ("000000".equals(request.getCode())) {

                        // Replacing resultData on every success is what moves the next-page number
                        // forward for the following "load".
                        resultData = gson.fromJson(result, LeaseLetBean.class);
                        if (resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            if ("refresh".equals(action)) {
                                newList = null;
                                myAdapter.setNewData(resultList);
                                // The next page is fetched ahead once this reply is handled, so the
                                // first scroll to the bottom after a refresh has a page to show.
                                intercat_list.post(() -> onLoad());
                            } else {
                                // A loaded page is only stored here. It becomes visible when the
                                // scroll listener merges it at the bottom.
                                newList = resultData.getData().getList();
                            }
                        } else {
                            if ("refresh".equals(action)) {
                            }
                        }
                    } else if ("888888".equals(request.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + gson.fromJson(result, LeaseLetBean.class).getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so parse errors and non-success codes still stop
                // the spinners and reset the flags.
                AnimaEnd();
                intercat_list.requestLayout();

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The layout manager set here is replaced by a SpeedLayoutManager in initRefreshView
        // whenever an activity is attached.
        intercat_list = view.findViewById(R.id.collect_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(manager);

        // The adapter starts with a null list, so it reports one item and shows the no-data row
        // until the first reply arrives.
        myAdapter = new MyAdapter(this, null);
        intercat_list.setAdapter(myAdapter);
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }

        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }

        refreshListenernew = new MyOnRefreshListener();
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(
                R.color.holo_green_light, R.color.holo_red_light,
                R.color.holo_blue_bright, R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOnScrollListener());


        // Returning false leaves each touch event to the list's normal handling.
        intercat_list.setOnTouchListener((View v, MotionEvent event) -> {
            return false;
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public WarehouseLeaseFrg2.MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }


    /**
     * Appends the pending page in place to the list the adapter already holds. When the adapter's
     * list is null, getData returns a new list, so resultList ends up as that new list, and the
     * caller then passes it to setNewData.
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
     * A pull gesture takes the same path as the first load: page 1 replaces the data and the next
     * page is prefetched.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            initRefresh();
        }
    }


    /**
     * Setting isLoading first keeps the scroll listener from starting a load-more while page 1 is
     * being fetched.
     */
    private void initRefresh() {
        isLoading = true;
        isRefresh = true;
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout.setRefreshing(true);
        }
        getData("refresh");
    }

    /**
     * Receives the adapter position that was captured when the row was bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = lastVisibleItemPosition - firstVisibleItem;
            int totalItemCount = layoutManager.getItemCount();
            if (firstVisibleItem == 0) {
                isTop = true;
            } else {
                isTop = false;
            }
            if (firstVisibleItem + visibleItemCount == totalItemCount - 1
                    && visibleItemCount < totalItemCount) {
                isBottom = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.i("ddd", newState + "state");
            if (isBottom && (newState == RecyclerView.SCROLL_STATE_IDLE) && !isLoading) {
                footView.setloadAnima(true);
                isBottom = false;
                if (newList != null && newList.size() > 0) {
                    filterList();
                    if (myAdapter != null) {
                        myAdapter.setNewData(resultList);
                        myAdapter.notifyDataSetChanged();
                        // A second full rebind runs 200 ms later on the list's message queue.
                        intercat_list.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myAdapter.notifyDataSetChanged();
                            }
                        }, 200);
                    }
                    newList = null;
                }
                onLoad();
            }
        }
    }


    public void onLoad() {

        // This fetches only when a previous response exists and reports a next page. Otherwise
        // AnimaEnd stops the footer animation started by the scroll listener at once.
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
     * 停止刷新动画
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != swipeRefreshLayout) {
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


    /***** 统计 ********/

    @Override
    public void onResume() {
        // Umeng page timing. onPageStart here and onPageEnd in onPause are paired under the same
        // TAG.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Lets a host re-run the full page-1 refresh when its tab is selected.
     */
    public void tabClick() {
        initRefresh();
    }

    /**
     * Holds only a weak reference to the fragment, so binding stops once the fragment has been
     * collected. The list is shared with the fragment: setNewData stores the reference passed in,
     * and filterList adds to the list returned by getData.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private OnItemClickListener mOnItemClickListener;
        private List<LeaseLetBean.DataBean.ListBean> moreList = new ArrayList<>();
        WeakReference<WarehouseLeaseFrg2> reference;

        public MyAdapter(WarehouseLeaseFrg2 context, List<LeaseLetBean.DataBean.ListBean> moreList) {
            this.moreList = moreList;
            this.reference = new WeakReference<>(context);
        }

        public void setNewData(List<LeaseLetBean.DataBean.ListBean> moreList) {
            this.moreList = moreList;
            notifyDataSetChanged();
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata,
                        parent, false), viewType);
            } else {
                ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wearehouse2,
                        parent, false), viewType);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (reference.get() == null) {
                return;
            }
            ViewHolder viewHolder = (ViewHolder) holder;

            if (getItemViewType(position) == -1) {
                return;
            }
            if (moreList == null || moreList.size() <= 0) {
                return;
            }
            LeaseLetBean.DataBean.ListBean listBean = moreList.get(position);
            if (listBean == null) {
                return;
            }
            //图片
            if (listBean.getAttachments() != null && listBean.getAttachments().size() > 0) {
                GlideUtils.loadImg(reference.get().getActivity().getApplicationContext(), listBean.getAttachments().get(0).getFilePath(), viewHolder.img);
            }
            // The title gets a red badge built from getTitleName, added through MyUtils.appSpan.
            viewHolder.title.setText(MyUtils.appSpan(listBean.getTitle(), MyUtils.getSpanDrawable(reference.get().getActivity().getApplicationContext(),
                    listBean.getTitleName(), R.drawable.shape_rect_sold_red, R.color.white)));
            viewHolder.goodstype.setText(listBean.getSpecName() == null ? "" : listBean.getSpecName());
            // A missing space shows as "0" followed by the square-metre unit, and a missing price
            // shows as "￥0".
            viewHolder.space.setText((listBean.getSpace() == null ? "0" : listBean.getSpace()) + "平方米");
            viewHolder.price.setText("￥" + (listBean.getPrice() != null ? listBean.getPrice() : "0"));
            //地址
            try {
                // Province, city, area and street are joined with no separators, and null parts
                // are skipped. Example: province "A", city null, area "C" gives "AC".
                StringBuffer address = new StringBuffer();
                if (listBean.getProvince() != null) {
                    address.append(listBean.getProvince());
                }
                if (listBean.getCity() != null) {
                    address.append(listBean.getCity());
                }
                if (listBean.getArea() != null) {
                    address.append(listBean.getArea());
                }
                if (listBean.getAddress() != null) {
                    address.append(listBean.getAddress());
                }
                viewHolder.address.setText(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //实名认证
            List<String> strlist = new ArrayList<>();
            List<String> strcol = new ArrayList<>();
            if (listBean.isPersonalCertificateStatus()) {
                strlist.add("实");
                strcol.add("#17C295");
            }

            //企业认证
            if (listBean.isCompanyCertificateStatus()) {
                strlist.add("企");
                strcol.add("#5F97F6");
            }
            if (strlist.size() == 0) {
                viewHolder.lease_ac.setVisibility(View.GONE);
            } else {
                viewHolder.lease_ac.setVisibility(View.VISIBLE);
                viewHolder.lease_ac.setText(MyUtils.appendAC(reference.get().getActivity().getApplicationContext(), strlist, strcol));
            }


        /**
         * 点击事件
         */
        viewHolder.de_delay.setOnClickListener(view -> {
            if (!isCanClick(view)) {
                return;
            }

            ChatUtils.getUserName(listBean.getUserId() + "", "", new ChatUtils.ChatCallBack() {
                @Override
                public void callBack(String id, String name, String ico) {
                    if (id == null || "".equals(id) || id.equals(getCurrentUsernName())) {
                        Toast.makeText(reference.get().getActivity().getApplicationContext(), "不能跟自己聊天", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                    intent.putExtra("name", name + "");
                    intent.putExtra("ico", ico + "");
                    intent.putExtra("userId", id + "");
                    intent.putExtra("chatType", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    reference.get().getActivity().startActivity(intent);

                }

                @Override
                public void loginOut() {
                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                    intent.putExtra("from", "result");
                    getActivity().setResult(Contants.RESULT_LOGIN);
                    reference.get().getActivity().startActivity(intent);

                }

            });
        });
        // The position captured at bind time is passed to the listener when one is set.
        viewHolder.itemView.setOnClickListener(view -> {
            if (!isCanClick(view)) {
                return;
            }

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        if (moreList != null && moreList.size() > 0) {
            return moreList.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (moreList != null && moreList.size() > 0) {
            return position;
        } else {
            return -1;
        }
    }

    /**
     * When the list is null, this returns a new empty list that the adapter does not keep.
     * Additions to it have no effect unless that list is passed back through setNewData.
     */
    public List<LeaseLetBean.DataBean.ListBean> getData() {
        return moreList == null ? new ArrayList<>() : moreList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}

    /**
     * For the no-data type, no child views are looked up and the fields stay null.
     * onBindViewHolder returns before it would use them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView title, goodstype, space, price, address, lease_ac, de_delay;
        private LinearLayout lay_right;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != -1) {
                lay_right = itemView.findViewById(R.id.lay_right);
                img = (ImageView) itemView.findViewById(R.id.img);
                title = itemView.findViewById(R.id.title);
                goodstype = itemView.findViewById(R.id.goodstype);
                space = itemView.findViewById(R.id.space);
                price = itemView.findViewById(R.id.price);
                address = itemView.findViewById(R.id.address);
                lease_ac = itemView.findViewById(R.id.lease_ac);
                de_delay = itemView.findViewById(R.id.de_delay);
            }
        }
    }
}
