/*
 * Shows one tab's paged list of masters with pull-to-refresh and load-more at the bottom; the
 * category is taken from mList at myPosition, set by the constructor or restored from the
 * arguments in onCreate. Half a second after the view exists, initRefresh asks getData for page 1,
 * and the swipe listener, tabClick and a login result take the same refresh path. The scroll
 * listener calls onLoad once the user stops at the last row, which requests the next page. getData
 * parses the response and replaces or appends rows in MyAdapter, then AnimaEnd clears the
 * isLoading and isRefresh flags and stops the spinner and footer animations.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.ChatActivity;
import com.lanrivan.activity.MasterDetailActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.MasterListBean;
import com.lanrivan.bean.MasterTopBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.PagerSlidingTabStrip;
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
 * The list and position are also saved in the arguments, so a fragment rebuilt by the system
 * through the no-argument constructor gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class MasterFrg extends BaseFragment {
    private static final String TAG = "MasterFrg";
    private View view;
    private MyAdapter myAdapter;
    private WrapRecyclerView intercat_list;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Written by the scroll listener on every scroll with the last visible adapter position.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Set by onScrolled when the last row comes into view, then read and cleared by
     * onScrollStateChanged once scrolling stops.
     */
    private boolean isBottom;
    private FootView footView;
    /**
     * True while a request started by initRefresh or onLoad is running; the scroll listener starts
     * no new load while it is set, and AnimaEnd clears it.
     */
    private boolean isLoading = false;
    public boolean isRefresh = false;
    private int type;
    /**
     * The last response whose code matched the success value. onLoad and getData read its
     * hasNextPage and nextPage to pick the page to request.
     */
    private MasterListBean resultData;
    /**
     * Holds the rows of the latest response, or after filterList the adapter's own list with the
     * new page appended.
     */
    private List<MasterListBean.DataBean.ListBean> resultList;
    /**
     * A page waiting to be appended to the adapter. In the load path of getData it is set, merged
     * by filterList and cleared again within the same callback.
     */
    private List<MasterListBean.DataBean.ListBean> newList;
    private MyOnRefreshListener refreshListenernew;
    private boolean mIsRefreshing;
    private LinearLayoutManager manager;
    /**
     * Tab categories; the entry at myPosition supplies the id sent with every list request.
     */
    List<MasterTopBean.DataBean> mList;
    public int myPosition;
    private String title;

    /**
     * Used when the system recreates the fragment; mList stays null until onCreate reads it back
     * from the arguments.
     */
    public MasterFrg() {
        super();
    }

    /**
     * The tabs argument is accepted for the call to setMyArguments, which does not store it.
     */
    public MasterFrg(List<MasterTopBean.DataBean> mList, int position, PagerSlidingTabStrip tabs) {
        super();
        setMyArguments(mList, position, tabs);
    }

    /**
     * Sets the fields directly and mirrors them into the argument Bundle, so both construction
     * paths end up with the same category and position. Returns this so the call can be chained.
     */
    public Fragment setMyArguments(List<MasterTopBean.DataBean> mList, int myPosition, PagerSlidingTabStrip tabs) {
        this.mList = mList;
        this.myPosition = myPosition;
        this.type = myPosition;
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because Bundle.putSerializable needs a Serializable
        // value; a null list is stored as null.
        bundle.putSerializable("mList", mList != null ? new ArrayList<>(mList) : null);
        bundle.putInt("myPosition", myPosition);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Restores from the arguments only when mList is still null, so an instance built with the
        // list constructor keeps the values it was given.
        if (arguments != null && mList == null) {
            mList = (List<MasterTopBean.DataBean>) arguments.getSerializable("mList");
            myPosition = arguments.getInt("myPosition");
            type = myPosition;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_collect, container, false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load is posted 500 ms after the view is created; initRefresh needs
        // swipeRefreshLayout and the adapter, which initView has already set up.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500);
    }

    private void initView() {
        intercat_list = view.findViewById(R.id.collect_list);
        // This layout manager is replaced in initRefreshView by a SpeedLayoutManager whenever the
        // fragment is attached to an activity.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        intercat_list.setLayoutManager(manager);
        if (type == 0) {
            myAdapter = new MyAdapter(this, null, title, type);
        } else {
            myAdapter = new MyAdapter(this, null, title, type);
        }
        intercat_list.setAdapter(myAdapter);
        // A row tap opens the detail screen with the mechanic's user id and type id taken from the
        // tapped entry.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, String id, String typeId) {
                Intent intent = new Intent(getActivity().getApplicationContext(), MasterDetailActivity.class);
                intent.putExtra("mechanicUserId", id);
                intent.putExtra("mechanicTypeId", typeId);
                startActivity(intent);
            }
        });
        initRefreshView();
    }

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);
        if (getActivity() != null) {
            // The SpeedLayoutManager is also kept in the manager field. The scroll listener casts
            // whatever manager is set to LinearLayoutManager.
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        // 2 is View.OVER_SCROLL_NEVER, so the list draws no overscroll glow.
        intercat_list.setOverScrollMode(2);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        if (getActivity() != null) {
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light, R.color.holo_red_light, R.color.holo_blue_bright, R.color.holo_orange_light);
        intercat_list.addOnScrollListener(new MyOnScrollListener(this));
        // Returning false leaves every touch event unconsumed, so the list and the refresh layout
        // still handle it.
        intercat_list.setOnTouchListener((v, event) -> false);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * Appends newList to the end of the adapter's own list, taken from getData, and points
     * resultList at that list. An empty newList changes nothing, and a null newList throws inside
     * the try and is only printed.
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
     * Marks a load as running and shows the spinner before the request, so pulling again or
     * reaching the bottom in the meantime starts no second load.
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
     * This only fires when the last response says another page exists. At the end of the data,
     * scrolling to the bottom only stops the footer animation.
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
     * Called after every response, successful, rejected or failed, so the flags are always
     * released. The flags clear at once, while the spinner hides 500 ms later.
     */
    private void AnimaEnd() {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * entry is either refresh, which requests page 1 and replaces the rows, or load, which
     * requests the next page and appends it.
     */
    private void getData(final String entry) {
        // Example: if the last response reported hasNextPage with nextPage 3, a load asks for page
        // 3; a refresh always asks for page 1.
        int pageNum = 1;
        if ("load".equals(entry)) {
            if (resultData.getData().isHasNextPage()) {
                pageNum = resultData.getData().getNextPage();
            }
        }
        // The request carries the id of the current tab's category, the page number as a string
        // and an empty third argument.
        RequestParams params = new RequestParams(HTTP_URL.getMasterList(mList.get(myPosition).getId() + "", pageNum + "", ""));
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // Only the success code leads to a full parse into MasterListBean. Code 888888
                    // logs the user out through MyApp, and any other code shows the server message
                    // as a toast.
                    if ("000000".equals(result1.getCode())) {
                        resultData = gson.fromJson(result, MasterListBean.class);
                        if (resultData.getData() != null) {
                            resultList = resultData.getData().getList();
                            // A refresh replaces the rows at once. A load appends its page to the
                            // adapter's list as soon as the response arrives.
                            if ("refresh".equals(entry)) {
                                newList = null;
                                myAdapter.setNewData(resultList);
                            } else {
                                newList = resultData.getData().getList();
                                filterList();
                                myAdapter.notifyDataSetChanged();
                                newList = null;
                            }
                        }
                    } else if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + result1.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Runs even when parsing throws, because the catch only prints, so the spinner and
                // footer never stay stuck after a reply.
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
     * Holds the fragment through a WeakReference, so the refresh layout keeping this listener does
     * not keep a discarded fragment alive; refreshes stop once it is collected.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<MasterFrg> reference;

        public MyOnRefreshListener(MasterFrg frg) {
            reference = new WeakReference<>(frg);
        }

        @Override
        public void onRefresh() {
            if (reference != null && reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    /**
     * Detects the end of the list in onScrolled and starts the next load in onScrollStateChanged,
     * once scrolling has settled.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<MasterFrg> reference;

        public MyOnScrollListener(MasterFrg frg) {
            reference = new WeakReference<>(frg);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference != null && reference.get() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
                int totalItemCount = layoutManager.getItemCount();
                // visibleItemCount is last minus first, so the test is true when the last visible
                // position equals the last adapter position. For example, with 20 rows, first 12
                // and last 19, 12 + 7 equals 19 and the list is at the bottom. The second
                // condition skips lists that fit on one screen.
                if ((firstVisibleItemPosition + visibleItemCount) == totalItemCount - 1 && visibleItemCount < totalItemCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference != null && reference.get() != null) {
                Log.i("ddd", newState + "state");
                if (reference.get().isBottom) {
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the load waits until the fling
                    // ends and runs only when no other load is in progress.
                    if (newState == 0 && !reference.get().isLoading) {
                        reference.get().footView.setloadAnima(true);
                        reference.get().isBottom = false;
                        // Any buffered page is merged first, and the following page is requested
                        // right after.
                        if (reference.get().newList != null && reference.get().newList.size() > 0) {
                            filterList();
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
                        // This is called even when nothing was buffered; the fetched rows are
                        // appended when the response arrives.
                        reference.get().onLoad();
                    }
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, String id, String typeId);
    }

    /**
     * Shows the master rows, or one placeholder row when the list is null or empty. The fragment
     * is held weakly, and onBindViewHolder does nothing once it is gone.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private List<MasterListBean.DataBean.ListBean> moreList = new ArrayList<>();
        private OnItemClickListener mOnItemClickListener;
        private String mTitle;
        private int mType;
        WeakReference<MasterFrg> reference = null;

        public MyAdapter(MasterFrg frg, List<MasterListBean.DataBean.ListBean> moreList, String title, int type) {
            if (moreList == null) {
                moreList = new ArrayList<>();
            }
            this.moreList = moreList;
            this.mTitle = title;
            this.mType = type;
            reference = new WeakReference<>(frg);
        }

        /**
         * Keeps the given list itself rather than a copy, so later appends through getData and
         * filterList change what is displayed. Null becomes an empty list.
         */
        public void setNewData(List<MasterListBean.DataBean.ListBean> moreList) {
            if (moreList == null) {
                moreList = new ArrayList<>();
            }
            this.moreList = moreList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // -1 is the type getItemViewType returns for the empty placeholder; any other value
            // inflates the master row layout.
            if (viewType == -1) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nodata, parent, false), viewType);
            } else {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_master, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (reference == null || reference.get() == null) {
                return;
            }
            // The placeholder row has no fields to fill, and its ViewHolder left them null.
            if (getItemViewType(position) == -1) {
                return;
            }
            if (moreList != null && moreList.size() > 0) {
                final MasterListBean.DataBean.ListBean entry = moreList.get(position);
                if (entry != null) {
                    GlideUtils.loadImg(reference.get().getActivity().getApplicationContext(), entry.getPicture(), viewHolder.img);
                    viewHolder.title.setText(entry.getName());
                    viewHolder.job.setText(entry.getMechanicName());
                    viewHolder.attention_num.setText("关注人数：" + entry.getAttentionNo() + "人");
                    viewHolder.attention_num.setVisibility(View.INVISIBLE);
                    if ("0".equals(entry.getPersoanl())) {
                        viewHolder.ac_info.setVisibility(View.GONE);
                    } else {
                        viewHolder.ac_info.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(entry.getCompany())) {
                        viewHolder.ac_info2.setVisibility(View.GONE);
                    } else {
                        viewHolder.ac_info2.setVisibility(View.VISIBLE);
                    }
                    viewHolder.content.setText(entry.getContent());
                    // The price appears in the button label only when getStringNum returns a
                    // non-empty string that parses to more than zero; otherwise the label has no
                    // price.
                    String s = MyUtils.getStringNum(entry.getPrice());
                    if (!"".equals(s) && Integer.valueOf(s) > 0) {
                        viewHolder.link.setText("立即沟通(" + entry.getPrice() + "元/次)");
                    } else {
                        viewHolder.link.setText("立即沟通");
                    }
                    // Each non-empty label is inflated into a small bordered grey TextView, turned
                    // into a Drawable and appended as an ImageSpan. All the tags then render
                    // inline in the single ac_tag TextView, and an entry with no labels hides it.
                    if (entry.getMechanicLabels() != null && entry.getMechanicLabels().size() > 0) {
                        SpannableStringBuilder sp = new SpannableStringBuilder();
                        for (int i = 0; i < entry.getMechanicLabels().size(); i++) {
                            if (entry.getMechanicLabels().get(i) != null && !"".equals(entry.getMechanicLabels().get(i))) {
                                View tagItem = LayoutInflater.from(reference.get().getActivity().getApplicationContext()).inflate(R.layout.view_spinnable, null);
                                TextView tv = tagItem.findViewById(R.id.sp_tv);
                                tv.setText(entry.getMechanicLabels().get(i));
                                tv.setTextSize(10);
                                tv.setBackground(MyUtils.getShape(3, "#9B9B9B", ""));
                                tv.setTextColor(Color.parseColor("#9B9B9B"));
                                Drawable d = MyUtils.convertViewToDrawable(reference.get().getActivity().getApplicationContext(), tagItem);
                                // An ImageSpan draws nothing without bounds, so they are set from
                                // the drawable's own width and minimum height.
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                                sp.append(MyUtils.appSpan("", new ImageSpan(d)));
                            }
                        }
                        viewHolder.ac_tag.setText(sp);
                        viewHolder.ac_tag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.ac_tag.setVisibility(View.GONE);
                    }

                    // The listener captures this bind's position and entry.
                    // ClickUtils.isFastDoubleClick suppresses rapid repeat taps.
                    viewHolder.itemView.setOnClickListener(v -> {
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, entry.getMechanicUserId(), entry.getMechanicTypeId());
                            }
                        }
                    });
                    viewHolder.attention.setVisibility(View.GONE);
                    viewHolder.attention.setOnClickListener(v -> ClickUtils.isFastDoubleClick(v));
                    viewHolder.link.setOnClickListener(v -> {
                        if (!ClickUtils.isFastDoubleClick(v)) {
                            // The chat partner's user id, name and icon arrive in the callback.
                            // Their user id is compared with the current user's, so nobody opens a
                            // chat with themselves.
                            ChatUtils.getUserName("" + entry.getMechanicUserId(), "", new ChatUtils.ChatCallBack() {
                                @Override
                                public void callBack(String userId, String name, String ico) {
                                    if (userId.equals(reference.get().getCurrentUsernName())) {
                                        reference.get().showToast("不能跟自己聊天");
                                    } else {
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ChatActivity.class);
                                        intent.putExtra("name", "" + name);
                                        intent.putExtra("ico", "" + ico);
                                        intent.putExtra("userId", "" + userId);
                                        intent.putExtra("chatType", 1);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        reference.get().getActivity().startActivity(intent);
                                    }
                                }

                                // When the chat lookup reports a logged-out user, the host
                                // activity's result is set to RESULT_LOGIN before the login screen
                                // opens.
                                @Override
                                public void loginOut() {
                                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), LoginActivity.class);
                                    intent.putExtra("from", "result");
                                    getActivity().setResult(Contants.RESULT_LOGIN);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    reference.get().getActivity().startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }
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
         * Hands out the live backing list, not a copy, and creates an empty one first if needed;
         * filterList appends to it in place.
         */
        public List<MasterListBean.DataBean.ListBean> getData() {
            if (moreList == null) {
                moreList = new ArrayList<>();
            }
            return moreList;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView job;
        private TextView title;
        private ImageView img;

        private TextView content;
        private TextView attention;
        private TextView attention_num;
        private TextView ac_tag, ac_info, ac_info2;
        private TextView link;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // For the placeholder type no views are looked up, and every field stays null.
            if (viewType != -1) {
                job = (TextView) itemView.findViewById(R.id.job);
                title = (TextView) itemView.findViewById(R.id.title);
                img = (ImageView) itemView.findViewById(R.id.img);

                content = (TextView) itemView.findViewById(R.id.content);
                attention = (TextView) itemView.findViewById(R.id.attention);
                attention_num = (TextView) itemView.findViewById(R.id.attention_num);
                ac_tag = (TextView) itemView.findViewById(R.id.ac_tag);
                ac_info = (TextView) itemView.findViewById(R.id.ac_info);
                ac_info2 = (TextView) itemView.findViewById(R.id.ac_info2);
                link = (TextView) itemView.findViewById(R.id.link);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login with the RESULT_LOGIN request code the list reloads from page
        // 1, but without the isLoading flag or spinner that initRefresh sets.
        if (resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN) {
            getData("refresh");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opened here and closed in onPause under the same page name, so analytics time only the
        // span the fragment is in the foreground.
        MobclickAgent.onPageStart("MasterFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MasterFrg");
    }

    /**
     * Tapping the already selected tab refreshes when the list is at the top, otherwise it scrolls
     * back to the top.
     */
    public void tabClick() {
        int i = intercat_list.getFirstVisiblePosition();
        if (i == 0) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            if (refreshListenernew != null) {
                refreshListenernew.onRefresh();
            }
        } else {
            // A far scroll first jumps to position 5, so the smooth scroll covers only a few rows.
            // For example, with position 30 first visible, it jumps to 5 and then animates up to
            // 0.
            if (i >= 10) {
                intercat_list.scrollToPosition(5);
            }
            intercat_list.smoothScrollToPosition(0);
        }

    }
}
