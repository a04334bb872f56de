/*
 * Shows a pull-to-refresh list of posts from an HTTP service: an optional banner carousel row, an
 * optional row of hot labels, and then one row per post with up to six image or video thumbnails.
 * When the view is created, the banner list is requested at once and the first page of posts 500
 * ms later. Each list response is parsed with Gson, and a code of "000000" counts as success.
 * Paging fetches one page ahead: after a refresh, the next page goes into newList, and it is only
 * appended when the user next scrolls to the bottom, which then requests the page after it. The
 * flags isLoading and isBottom, with resultData and newList, are the state the scroll listener,
 * onLoad and the response handler share. Every listener and adapter reaches the fragment through a
 * weak reference and does nothing once it is cleared.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.FindDetailActivity;
import com.lanrivan.activity.ShowImgVideoActivity;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.EssayBean;
import com.lanrivan.bean.EssayHotBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayout;
import com.lanrivan.view.MyViewPager;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Has both a no-argument constructor and one that takes arguments, and the lint suppression covers
 * the second. newInstance also puts the same values into the arguments Bundle, so onCreate can
 * restore them when the system recreates the fragment through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class EssayFrg extends BaseFragment {

    /**
     * The post list. Its layout manager is set in initView and then replaced in initRefreshView.
     */
    private RecyclerView intercat_list;
    /**
     * Holds the SpeedLayoutManager set in initRefreshView. It stays null when no activity is
     * attached at that point.
     */
    private LinearLayoutManager manager;
    /**
     * Set by onScrolled when the last adapter position is visible. onScrollStateChanged consumes
     * it and clears it once scrolling stops.
     */
    private boolean isBottom;
    /**
     * After a refresh, this is the same list object the adapter shows, because setNewData keeps
     * the reference. filterList reassigns it to the adapter's list with the prefetched page
     * appended.
     */
    private List<EssayBean.DataBean.ListBean> resultList;
    private boolean mIsRefreshing;
    /**
     * The next page, fetched ahead and waiting to be appended at the next bottom reach. Null or
     * empty means nothing is pending.
     */
    private List<EssayBean.DataBean.ListBean> newList;
    /**
     * Kept so that getRefreshListenernew hands out the same instance the layout uses.
     */
    private MyOnRefreshListener refreshListenernew;
    private MyAdapter myAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    private FootView footView;
    /**
     * The last parsed page-list response. onLoad and sendRelease read its hasNextPage and nextPage
     * to decide whether to request more and which page number to ask for.
     */
    private EssayBean resultData;
    /**
     * Updated on every scroll event by MyOnScrollListener.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * True from the start of a request until AnimaEnd. While it is true, reaching the bottom does
     * not start another load.
     */
    private boolean isLoading = false;
    /**
     * Raised together with isLoading and cleared in AnimaEnd.
     */
    public boolean isRefresh = false;
    private static final String TAG = "EssayFrg";
    /**
     * type and title come either from the argument constructor or from the arguments Bundle in
     * onCreate.
     */
    private int type;
    private String title;
    /**
     * The hot labels. This same instance is handed to the adapter first and is replaced when a
     * hot-label response arrives.
     */
    private ArrayList<String> lable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The Bundle values overwrite whatever the constructor set. getInt yields 0 when "type" is
        // absent. With no Bundle, the constructor's values are kept.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
        }
    }

    /**
     * Used when the system recreates the fragment. In that case type and title come only from the
     * arguments Bundle.
     */
    public EssayFrg() {
    }

    public EssayFrg(int type, String title) {
        // Sets the fields on this instance only. They are not in the arguments, so they would be
        // lost on recreation unless newInstance is used.
        setMyArguments(type,title);
    }

    public static EssayFrg newInstance(int type, String title) {
        // Sets the values both on the fields and in the Bundle, so they are present before
        // onCreate and also survive recreation.
        EssayFrg essayFrg = new EssayFrg(type,title);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        essayFrg.setArguments(bundle);
        return essayFrg;
    }


    public Fragment setMyArguments(int type, String title) {
        // Returns the fragment itself so calls can be chained.
        this.type = type;
        this.title = title;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before initView runs, because initView looks up every widget
        // through it.
        view = inflater.inflate(R.layout.frg_collect,container,false);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page one is loaded through initRefresh after a 500 ms delay, which also shows the
        // refresh spinner. The banner request on the line below goes out immediately.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initRefresh();
            }
        }, 500L);
        // Request type 2 selects the hot-question endpoint. Its list feeds the banner row.
        sendRelease(2,"refresh");
    }


    private void initView() {

        intercat_list = view.findViewById(R.id.collect_list);
        // This vertical LinearLayoutManager only holds until initRefreshView swaps in a
        // SpeedLayoutManager when an activity is attached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        intercat_list.setLayoutManager(linearLayoutManager);
        lable = new ArrayList<>();
        // The adapter replaces the null lists with empty ones, and it shares lable. With every
        // list empty, getItemCount returns 0, so the list stays blank until a response arrives.
        myAdapter = new MyAdapter(this, null,null,lable);
        intercat_list.setAdapter(myAdapter);
        intercat_list.setHasFixedSize(true);
        intercat_list.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) intercat_list.getItemAnimator()).setSupportsChangeAnimations(false);
        initRefreshView();
    }

    /**
     * 刷新View
     */
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    private void initRefreshView() {
        intercat_list.setHasFixedSize(true);

        // SpeedLayoutManager can be stored in a LinearLayoutManager field, which lets the scroll
        // listener's cast to LinearLayoutManager keep working.
        if (getActivity() != null) {
            manager = new SpeedLayoutManager(getActivity());
            intercat_list.setLayoutManager(manager);
        }
        // Disables the overscroll edge glow.
        intercat_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //初始化SwipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        // footView drives the bottom loading animation over the refresh layout. Without an
        // activity it stays null, and AnimaEnd's call on it then fails inside its try block.
        if (getActivity() != null) {
            footView = new FootView(getActivity(), swipeRefreshLayout);
        }
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        // The four color resource ids are cycled by the spinner while refreshing.
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light, R.color.holo_blue_bright,
                R.color.holo_orange_light);

        //设置滚动监听器
        intercat_list.addOnScrollListener(new MyOnScrollListener(this));

        // Returning false leaves every touch to the list's normal scrolling handling.
        intercat_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 刷新控制
     */
    public class MyOnRefreshListener implements
            SwipeRefreshLayout.OnRefreshListener {

        /**
         * A weak reference so the listener does not keep a destroyed fragment alive. Each callback
         * checks get() for null first.
         */
        private WeakReference<EssayFrg> reference;

        public MyOnRefreshListener(EssayFrg frg) {
            reference = new WeakReference<>(frg);
        }

        @Override
        public void onRefresh() {
            if (reference.get() != null) {
                reference.get().initRefresh();
            }
        }
    }

    /**
     * 获取SwipeRefreshLayout
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        // Null until initRefreshView has run.
        return swipeRefreshLayout;
    }

    /**
     * 获取MyOnRefreshListener
     */
    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    /**
     * The paging trigger. onScrolled detects the end of the list, and onScrollStateChanged acts on
     * it once the list is idle.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<EssayFrg> reference;

        public MyOnScrollListener(EssayFrg frg) {
            reference = new WeakReference<>(frg);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (reference.get() != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                reference.get().lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int visibleItemCount = reference.get().lastVisibleItemPosition - firstVisibleItemPosition;
                int totalItemCount = linearLayoutManager.getItemCount();
                if (firstVisibleItemPosition + visibleItemCount == totalItemCount - 1 && visibleItemCount < totalItemCount) {
                    reference.get().isBottom = true;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (reference.get() != null) {
                Log.i("ddd", newState + "state");
                if (reference.get().isBottom && newState == 0 && !reference.get().isLoading) {
                    reference.get().footView.setloadAnima(true);
                    reference.get().isBottom = false;
                    if (reference.get().newList != null && reference.get().newList.size() > 0) {
                        // Appends the pending page to the adapter's own list. The adapter is then
                        // refreshed, and rebound once more 200 ms later.
                        reference.get().filterList();
                        if (reference.get().myAdapter != null) {
                            reference.get().myAdapter.setNewData(reference.get().resultList);
                            reference.get().myAdapter.notifyDataSetChanged();
                            reference.get().intercat_list.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reference.get().myAdapter.notifyDataSetChanged();
                                }
                            },200L);
                        }
                        // Clearing the pending page keeps the same page from being appended again
                        // at the next bottom reach.
                        reference.get().newList = null;
                    }
                    // Runs whether or not a page was appended. It either requests the page after
                    // this one, which lands in newList, or stops the footer animation.
                    reference.get().onLoad();
                }
            }
        }
    }

    /**
     * Works on the adapter's live list, so resultList and the adapter data are the same object
     * afterwards. Any exception is printed, and the append is then skipped.
     */
    private void filterList() {
        try {
            if (newList.size() > 0) {
                resultList = myAdapter.getData();
                // Inserting at the current size appends at the end. For example, 10 shown items
                // plus 10 new ones puts the new ones at indices 10 to 19.
                int begin = resultList.size();
                resultList.addAll(begin, newList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新，加载第一页内容
     * 刷新回调
     */
    private void initRefresh() {
        // The flags are set before the request goes out, so a scroll to the bottom cannot start a
        // second load while page one is in flight.
        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // "refresh" makes sendRelease ask for pageNum 1 without reading resultData, so this works
        // before any response has arrived.
        sendRelease(1,"refresh");
    }

    /**
     * 底部加载回调
     */
    public void onLoad() {
        // A request is sent only when the last page response reports hasNextPage. That request's
        // result is held in newList rather than shown. When there is no response, no data, or no
        // next page, only the footer animation is stopped.
        if (resultData != null) {
            if (resultData.getData()!=null&&resultData.getData().isHasNextPage()) {
                isLoading = true;
                isRefresh = true;
                sendRelease(1,"load");
                return;
            }
        }
        if (footView != null) {
            footView.setloadAnima(false);
        }
    }

    /**
     * Builds every banner page up front in setItem, one view per item, and hands the same views
     * back in instantiateItem.
     */
    private class PicDetailAdapter extends PagerAdapter {
        private LayoutInflater inflater = null;
        private List<EssayBean.DataBean.ListBean> items;
        private List<View> pages;
        private WeakReference<EssayFrg> reference;


        @SuppressLint("UseSparseArrays")
        public PicDetailAdapter(EssayFrg frg) {
            // Uses the enclosing fragment's LayoutInflater. The pages are inflated with no parent
            // and get attached in instantiateItem.
            inflater = getLayoutInflater();
            reference = new WeakReference<>(frg);
        }


        /**
         * Nothing is built if the fragment is gone. pages stays null for an empty list, but
         * getCount is 0 in that case, so instantiateItem is not asked for a page.
         */
        public void setItem(List<EssayBean.DataBean.ListBean> items) {
            if (reference.get() != null) {
                this.items = items;
                if (items != null && items.size() > 0) {
                    pages = new ArrayList<>(items.size());
                    for (int i = 0; i < items.size(); i++) {
                        View view = inflater.inflate(R.layout.item_essay_banner_item, null);
                        ImageView iv = view.findViewById(R.id.img);
                        TextView title = view.findViewById(R.id.title);
                        title.setText(items.get(i).getTitle());
                        // The first attachment's path is the page image. With no attachments,
                        // GlideUtils.loadImg gets no path and the failure image.
                        if (items.get(i).getAttachments() != null && items.get(i).getAttachments().size() > 0) {
                            GlideApp.with(reference.get().getActivity().getApplicationContext())
                                    .load(items.get(i).getAttachments().get(0).getFilePath())
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.loadimg)
                                    .error(R.drawable.loadimg)
                                    .into(iv);

                        } else {
                            GlideUtils.loadImg(reference.get().getActivity().getApplicationContext(), "", iv, R.mipmap.default_img_failed);
                        }


                        pages.add(view);
                        // The tag on each page is the whole item list, not the single item.
                        view.setTag(items);
                    }
                }
            }
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (reference.get() != null && position < pages.size()) {
                View view = pages.get(position);
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), FindDetailActivity.class);
                    intent.putExtra("listBean", items.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    reference.get().startActivity(intent);
                });
                // A view can have only one parent, so a page that is still attached elsewhere is
                // detached before it is added to container.
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(view);
                }
                container.addView(view);
                return view;
            } else {
                return null;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are their own keys, so identity comparison is enough.
            return arg0 == arg1;
        }

        public List<EssayBean.DataBean.ListBean> getItems() {
            // Creates an empty list on demand so getCount never needs a null check.
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }

        @Override
        public int getCount() {
            return getItems().size();
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 80% of the pager width, which leaves part of the next page visible.
            return 0.8f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {

        }
    }

    /**
     * Looks up only the views its row kind uses. The other fields stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MyViewPager prawn_vp;
        /**
         * These values must match MyAdapter's view types, because the constructor receives that
         * view type.
         */
        private static final int BANNER = 0;
        private static final int HOT = 1;
        private static final int NEWS = 2;
        //热点
        private LineBreakLayout hot_lay;


        //資訊
        private LinearLayout lay_img;
        private LinearLayout lay_img2;
        private RecyclerView find_imgs_list;
        private ImageView img;
        private TextView name;
        private TextView title;
        private TextView time;
        private TextView content;
        //图片1-6
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView img4;
        private ImageView img5;
        private ImageView img6;
        //帖子内容图base1-6
        private RelativeLayout item_img_base1;
        private RelativeLayout item_img_base2;
        private RelativeLayout item_img_base3;
        private RelativeLayout item_img_base4;
        private RelativeLayout item_img_base5;
        private RelativeLayout item_img_base6;
        //播放按钮
        private ImageView img_btn1;
        private ImageView img_btn2;
        private ImageView img_btn3;
        private ImageView img_btn4;
        private ImageView img_btn5;
        private ImageView img_btn6;
        //回复、浏览、转发
        private TextView reply;
        private TextView look;
        private TextView share;

        /**
         * A type of -1 (the no-data layout) leaves every field null. Banner rows find only the
         * pager, hot rows only the label layout, and any other type finds the news views.
         */
        public ViewHolder(int type, View itemView, int layoutType) {
            super(itemView);
            if (type != -1) {
                if (type == BANNER) {
                    prawn_vp = itemView.findViewById(R.id.essay_vp);
                } else if (type == HOT) {
                    hot_lay = itemView.findViewById(R.id.hot_lay);
                } else {
                    lay_img = itemView.findViewById(R.id.lay_img);
                    lay_img2 = itemView.findViewById(R.id.lay_img2);
                    find_imgs_list = itemView.findViewById(R.id.find_imgs_list);
                    img = itemView.findViewById(R.id.img);
                    name = itemView.findViewById(R.id.name);
                    title = itemView.findViewById(R.id.title);
                    time = itemView.findViewById(R.id.time);
                    content = itemView.findViewById(R.id.content);

                    img1 = itemView.findViewById(R.id.img1);
                    img2 = itemView.findViewById(R.id.img2);
                    img3 = itemView.findViewById(R.id.img3);
                    img4 = itemView.findViewById(R.id.img4);
                    img5 = itemView.findViewById(R.id.img5);
                    img6 = itemView.findViewById(R.id.img6);

                    item_img_base1 = itemView.findViewById(R.id.item_img_base1);
                    item_img_base2 = itemView.findViewById(R.id.item_img_base2);
                    item_img_base3 = itemView.findViewById(R.id.item_img_base3);
                    item_img_base4 = itemView.findViewById(R.id.item_img_base4);
                    item_img_base5 = itemView.findViewById(R.id.item_img_base5);
                    item_img_base6 = itemView.findViewById(R.id.item_img_base6);

                    img_btn1 = itemView.findViewById(R.id.img_btn1);
                    img_btn2 = itemView.findViewById(R.id.img_btn2);
                    img_btn3 = itemView.findViewById(R.id.img_btn3);
                    img_btn4 = itemView.findViewById(R.id.img_btn4);
                    img_btn5 = itemView.findViewById(R.id.img_btn5);
                    img_btn6 = itemView.findViewById(R.id.img_btn6);

                    reply = itemView.findViewById(R.id.reply);
                    look = itemView.findViewById(R.id.look);
                    share = itemView.findViewById(R.id.share);
                }
            }
        }
    }

    /**
     * Row order is: banner at position 0 when banner data exists, the hot row next when labels
     * exist, then one row per post. isBanner and isHot are 0 or 1 and act as offsets from adapter
     * positions to moreList indices.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<EssayBean.DataBean.ListBean> moreList = new ArrayList<>();
        private int curPos = 0;
        /**
         * Set to 1 by getItemCount once the banner data is non-empty. getItemViewType and
         * onBindViewHolder read it as a row offset.
         */
        private int isBanner = 0;
        private int isHot = 0;
        private static final int BANNER = 0;
        private static final int HOT = 1;
        private static final int NEWS = 2;
        private List<EssayBean.DataBean.ListBean> bannerData;
        private ArrayList<String> hotData;
        private View curView;
        private OnItemClickListener mOnItemClickListener;
        private WeakReference<EssayFrg> reference;
        private ArrayList<String> selectedLables;

        public MyAdapter(EssayFrg frg, List<EssayBean.DataBean.ListBean> moreList, List<EssayBean.DataBean.ListBean> bannerData, ArrayList<String> hotData) {
            // Null lists become empty lists, so the size checks that follow need no null handling.
            this.moreList = moreList == null ? new ArrayList<>() : moreList;
            this.bannerData = bannerData == null ? new ArrayList<>() : bannerData;
            this.hotData = hotData == null ? new ArrayList<>() : hotData;
            reference = new WeakReference<>(frg);
        }

        public void setNewData(List<EssayBean.DataBean.ListBean> moreList) {
            // Keeps the caller's list itself rather than a copy. That is why filterList can append
            // to it through getData.
            this.moreList = moreList == null ? new ArrayList<>() : moreList;
            notifyDataSetChanged();
        }

        public void setNewBannerData(List<EssayBean.DataBean.ListBean> bannerData) {
            this.bannerData = bannerData == null ? new ArrayList<>() : bannerData;
            notifyDataSetChanged();
        }

        public void setNewHotData(ArrayList<String> hotData) {
            this.hotData = hotData == null ? new ArrayList<>() : hotData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            // i is the view type from getItemViewType, and each type inflates its own layout.
            if (i == -1) {
                return new ViewHolder(i, LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.layout_nodata, viewGroup, false), i);
            } else if (i == BANNER) {
                return new ViewHolder(i, LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_essay_banner, viewGroup, false), i);
            } else if (i == HOT) {
                return new ViewHolder(i, LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_essay_hot, viewGroup, false), i);
            } else {
                return new ViewHolder(i, LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_essay_news, viewGroup, false), i);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            if (reference.get() != null) {
                ViewHolder holder = (ViewHolder) viewHolder;
                if (getItemViewType(i) == -1) {
                    return;
                }
                if (getItemViewType(i) == BANNER) {
                    if (bannerData != null) {
                        // The pager adapter and page listener are rebuilt on every bind of the
                        // banner row.
                        setBanner(reference.get(), holder, bannerData);
                        holder.itemView.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemView.setVisibility(View.GONE);
                    }
                    return;
                }
                if (getItemViewType(i) == HOT) {
                    setHot(reference.get().getActivity().getApplicationContext(), holder, hotData);
                    return;
                }
                // Example: a banner present and no hot labels, so adapter position 3 maps to
                // moreList index 2.
                if (isBanner == 1) {
                    --i;
                }
                if (isHot == 1) {
                    --i;
                }
                if (moreList != null && moreList.size() > 0) {
                    EssayBean.DataBean.ListBean listBean = moreList.get(i);
                    if (listBean!=null){
                        GlideUtils.loadRound(reference.get().getActivity().getApplicationContext(), listBean.getIco(), holder.img);
                        holder.name.setText(listBean.getUserName());
                        holder.time.setText(listBean.getCreateTime());

                        holder.title.setText(listBean.getTitle());
                        holder.content.setText(listBean.getContent());

                        holder.reply.setText(listBean.getAnswerCnt() + "");
                        holder.look.setText(listBean.getBroweCnt() + "");
                        holder.share.setText(listBean.getShareCnt() + "");

                        //图片布局
                        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) holder.lay_img.getLayoutParams();
                        imgLayoutParams.width = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) -
                                MyUtils.dp2px(reference.get().getActivity().getApplicationContext(), 15);
                        imgLayoutParams.height = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                        holder.lay_img.setLayoutParams(imgLayoutParams);

                        // The second row of three thumbnails gets the same size.
                        LinearLayout.LayoutParams imgLayoutParams2 = (LinearLayout.LayoutParams) holder.lay_img2.getLayoutParams();
                        imgLayoutParams2.width = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) -
                                MyUtils.dp2px(reference.get().getActivity().getApplicationContext(), 15);
                        imgLayoutParams2.height = MyUtils.getScreenWidth(reference.get().getActivity().getApplicationContext()) / 3;
                        holder.lay_img2.setLayoutParams(imgLayoutParams2);

                        //帖子布局1-6
                        List<RelativeLayout> item_img_bases = new ArrayList<>();
                        item_img_bases.add(holder.item_img_base1);
                        item_img_bases.add(holder.item_img_base2);
                        item_img_bases.add(holder.item_img_base3);
                        item_img_bases.add(holder.item_img_base4);
                        item_img_bases.add(holder.item_img_base5);
                        item_img_bases.add(holder.item_img_base6);

                        //播放按钮1-6
                        List<ImageView> img_btns = new ArrayList<>();
                        img_btns.add(holder.img_btn1);
                        img_btns.add(holder.img_btn2);
                        img_btns.add(holder.img_btn3);
                        img_btns.add(holder.img_btn4);
                        img_btns.add(holder.img_btn5);
                        img_btns.add(holder.img_btn6);


                        //图片内容图1-6
                        List<ImageView> imgs = new ArrayList<>();
                        imgs.add(holder.img1);
                        imgs.add(holder.img2);
                        imgs.add(holder.img3);
                        imgs.add(holder.img4);
                        imgs.add(holder.img5);
                        imgs.add(holder.img6);

                        int imgSize = imgs.size();

                        if (listBean.getAttachments() != null && listBean.getAttachments().size() > 0) {
                            holder.lay_img.setVisibility(View.VISIBLE);
                            // imgSize becomes the smaller of the attachment count and 6. For
                            // example, 4 attachments give imgSize 4. The second row is shown,
                            // cells 1 to 4 are visible and cells 5 and 6 are hidden.
                            if (listBean.getAttachments().size() < imgs.size()) {
                                imgSize = listBean.getAttachments().size();
                            }
                            if (imgSize > 3) {
                                holder.lay_img2.setVisibility(View.VISIBLE);
                            } else {
                                holder.lay_img2.setVisibility(View.GONE);
                            }

                            //加载图片或视频
                            ArrayList<String> urls = new ArrayList<>();
                            for (int j = 0; j < imgSize; j++) {

                                // A path ending in .mp4 or .ts, in any letter case, shows the play
                                // button over the thumbnail. Glide still loads the path as the
                                // thumbnail.
                                if (listBean.getAttachments().get(j).getFilePath().toLowerCase().endsWith(".mp4") ||
                                        listBean.getAttachments().get(j).getFilePath().toLowerCase().endsWith(".ts")) {
                                    img_btns.get(j).setVisibility(View.VISIBLE);
                                } else {
                                    img_btns.get(j).setVisibility(View.GONE);
                                }

                                // urls is built in attachment order, so urls.get(j) is this cell's
                                // path. The full list has been built before any click, and the
                                // viewer receives it along with this cell's index.
                                urls.add(listBean.getAttachments().get(j).getFilePath());

                                GlideApp.with(reference.get().getActivity().getApplicationContext())
                                        .load(urls.get(j))
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.loadimg)
                                        .error(R.drawable.loadimg)
                                        .into(imgs.get(j));

                                // The lambda needs an effectively final copy of the loop index.
                                int finalJ = j;
                                imgs.get(j).setOnClickListener(v -> {
                                    // ClickUtils.isFastDoubleClick filters out repeated taps, so
                                    // one tap opens one viewer.
                                    if (!ClickUtils.isFastDoubleClick(v)) {
                                        Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), ShowImgVideoActivity.class);
                                        intent.putExtra("urls", urls);
                                        intent.putExtra("index", finalJ);
                                        intent.putExtra("news_id", "htnxImg");
                                        reference.get().startActivity(intent);
                                    }
                                });

                            }
                            // Unused cells are INVISIBLE rather than GONE, so they keep their
                            // space in the row.
                            for (int j = 0; j < item_img_bases.size(); j++) {
                                item_img_bases.get(j).setVisibility(j < imgSize ? View.VISIBLE : View.INVISIBLE);
                            }
                        } else {
                            holder.lay_img.setVisibility(View.GONE);
                            holder.lay_img2.setVisibility(View.GONE);
                        }
                        // The value passed to the listener is the moreList index after the banner
                        // and hot offsets, not the adapter position.
                        int position = i;
                        holder.itemView.setOnClickListener(v -> {
                            if (!ClickUtils.isFastDoubleClick(v)) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClick(position);
                                }
                                Intent intent = new Intent(reference.get().getActivity().getApplicationContext(), FindDetailActivity.class);
                                intent.putExtra("listBean", listBean);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reference.get().startActivity(intent);
                            }
                        });
                    }

                }
            }
        }

        @Override
        public int getItemCount() {
            if (bannerData != null && bannerData.size() > 0) {
                isBanner = 1;
            }
            if (hotData != null && hotData.size() > 0) {
                isHot = 1;
            }
            if (moreList != null) {
                return moreList.size() + isBanner + isHot;
            } else {
                if (isBanner == 1 || isHot == 1) {
                    return isBanner + isHot;
                } else {
                    return 1;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // -1 selects the no-data layout. It applies only when there is no banner, no hot
            // labels and no posts.
            if (isBanner != 1 && isHot != 1 && (moreList == null || moreList.size() <= 0)) {
                return -1;
            }
            if (position == 0) {
                if (isBanner == 1) {
                    return BANNER;
                } else if (isHot == 1) {
                    return HOT;
                } else {
                    return NEWS;
                }
            }
            if (position == 1 && isHot == 1) {
                return HOT;
            }
            return NEWS;
        }

        public List<EssayBean.DataBean.ListBean> getData() {
            // Returns the live list, not a copy. filterList appends to it directly.
            return moreList == null ? new ArrayList<>() : moreList;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        //热点
        private void setHot(Context appContext, ViewHolder holder, ArrayList<String> bean) {
            // Labels are laid out again on every bind, and the layout's current selection is
            // copied into selectedLables.
            holder.hot_lay.setLables(bean, false);
            selectedLables = holder.hot_lay.getSelectedLables();
            holder.hot_lay.setOnClickListener(new LineBreakLayout.OnClickListener() {
                @Override
                public void onClick(String data) {
                    isCanClick(holder.hot_lay);
                }
            });
        }


        //banner图
        private void setBanner(EssayFrg fragment, ViewHolder holder, List<EssayBean.DataBean.ListBean> moreList) {
            // A new pager adapter and page listener are made on each bind. The offscreen limit of
            // 3 keeps up to three pages on each side attached.
            OnPageChangeListener pageChangeListener = new OnPageChangeListener(fragment, moreList);
            PicDetailAdapter pageAdapter = new PicDetailAdapter(fragment);
            pageAdapter.setItem(moreList);
            holder.prawn_vp.setAdapter(pageAdapter);
            holder.prawn_vp.setCanScroll(true);
            holder.prawn_vp.setOffscreenPageLimit(3);
            holder.prawn_vp.setOnPageChangeListener(pageChangeListener);
            // The listener is primed by hand for page 1, so prePosition is 1 % size. For example,
            // one item gives 0 and three items give 1. With more than one item, the pager starts
            // on the second banner.
            pageChangeListener.onPageSelected(1);
            if (moreList.size() > 1){
                holder.prawn_vp.setCurrentItem(1);
            }

        }
    }


    /**
     * Receives the moreList index of the tapped post.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Records the selected page and writes its index, wrapped to the item count, into the
     * fragment's prePosition. canJump is raised while a drag starts from lastPostion.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        private int curPosition;
        private WeakReference<EssayFrg> reference;
        private boolean canJump;

        public OnPageChangeListener(EssayFrg frg, List<EssayBean.DataBean.ListBean> items) {
            super();
            this.items = items;
            reference = new WeakReference<>(frg);
        }

        @Override
        public void onPageSelected(int position) {
            if (reference.get() != null) {
                curPosition = position;
                if (items != null && items.size() > 0) {
                    // The modulo keeps the value in the range 0 to size - 1. For example, position
                    // 5 with 3 items gives 2.
                    reference.get().prePosition = position % items.size();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (reference.get() != null) {
                // arg0 is the page position, arg1 the offset fraction and arg2 the offset in
                // pixels. All of them are 0 only when the pager is at rest on that page.
                if (arg0 == reference.get().lastPostion && arg1 == 0 && arg2 == 0) {
                    if (canJump) {
                        canJump = false;
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (reference.get() != null) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING.
                if (arg0 == 1 && curPosition == reference.get().lastPostion) {
                    canJump = true;
                } else {
                    canJump = false;
                }
            }
        }

        private List<EssayBean.DataBean.ListBean> items;
    }

    /**
     * These fields are shared with OnPageChangeListener, which reads lastPostion and writes
     * prePosition.
     */
    private int lastPostion;
    private int prePosition = 0;

    /**
     * 数据接口
     */
    private void sendRelease(int requestType, final String refresh) {
        // pageNum is resultData's nextPage only for a "load" that still has a next page, and 1
        // otherwise. Because && short-circuits, a "refresh" never reads resultData. Request types
        // 2 and 3 replace the whole URL.
        String url="http://www.essayhost.example/user/question/pageList?pageNum="+(refresh.equals("load") && resultData.getData().isHasNextPage() ? resultData.getData().getNextPage() : 1) ;
        if (requestType == 3){//热点数据
            url = "http://www.essayhost.example/user/question/recom";
        }else if (requestType == 2){//轮播图数据
            url = "http://www.essayhost.example/user/question/hot-question";
        }
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String s) {
                Log.d(TAG, "result: "+s);
                try {
                    Gson gson = new Gson();
                    if (requestType == 1){
                        resultData = gson.fromJson(s, EssayBean.class);
                        // Only the code "000000" counts as success. Any other code shows the
                        // server's message, and concatenation turns a null message into the text
                        // "null".
                        if ("000000".equals(resultData.getCode())) {
                             try {
                                 resultData = gson.fromJson(s, EssayBean.class);
                                 if (resultData.getData()!=null){
                                     resultList = resultData.getData().getList();
                                     if (refresh.equals("refresh")) {
                                         // A refresh discards any pending prefetched page, because
                                         // it belongs to the paging being replaced.
                                         newList = null;
                                         myAdapter.setNewData(resultList);
                                         // The next page is fetched ahead once this reply is handled, so the
                                         // first scroll to the bottom after a refresh has a page to show.
                                         intercat_list.post(() -> onLoad());
                                     } else {
                                         // A "load" result is held back in newList and is appended
                                         // only when the user next reaches the bottom.
                                         newList = resultData.getData().getList();
                                     }
                                 }
                             }catch (Exception e){
                                 e.printStackTrace();
                             }
                        } else {
                            showToast(""+resultData.getMsg());
                        }
                    }
                    if (requestType == 2) {
                        // The banner response has the same shape as the page list, and its list
                        // becomes the banner items.
                        EssayBean essayBean = gson.fromJson(s, EssayBean.class);
                        if ("000000".equals(essayBean.getCode())) {
                            if (essayBean.getData()!=null){
                                myAdapter.setNewBannerData(essayBean.getData().getList());
                            }
                        } else {
                            showToast(""+essayBean.getMsg());
                        }
                    }
                    if (requestType == 3) {
                        EssayHotBean hots = gson.fromJson(s, EssayHotBean.class);
                        if ("000000".equals(hots.getCode())) {
                            if (hots.getData()!=null){
                                // lable is replaced by the response list, and the adapter gets
                                // that same reference.
                                lable = hots.getData();
                                myAdapter.setNewHotData(lable);
                            }
                        } else {
                            showToast(""+hots.getMsg());
                        }
                    }

                    // Runs for every request type, and also when parsing throws. That clears both
                    // flags and stops both animations.
                    AnimaEnd();
                    intercat_list.requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                    AnimaEnd();
                    intercat_list.requestLayout();
                }
            }
            @Override
            public void onfailed(String s) {
                // A failure only logs and stops the animations. The lists and the pending page
                // stay as they were.
                Log.d(TAG, "error: "+s);
                AnimaEnd();
            }
        });
    }


    /**
     * 结束加载动画
     */
    private void AnimaEnd() {
        // The flags are reset at once, while the spinner is hidden 500 ms later. A null footView
        // or refresh layout throws inside the try block, and the exception is printed.
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 500L);
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here and onPageEnd in onPause both use TAG as the page
        // name.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    public void tabClick(){
        // Lets the host reload page one, the same as a pull-to-refresh.
        initRefresh();
    }
}
