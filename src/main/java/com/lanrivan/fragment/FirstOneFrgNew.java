/*
 * Builds a scrolling home screen from one vlayout DelegateAdapter. Its stacked sub-adapters show,
 * in order, a banner with hot-search chips, a ten-entry icon grid, one advert image, a one-plus-N
 * activity block, goods tag chips, a paged buy/sell list and a loading footer. onViewCreated
 * starts the navigation and banner requests, and 500 ms later builds the list. The request
 * callbacks write shared fields (adverData, activData, goodsTags, bannerBean, hotData, resultList,
 * newList, goodsBean), and the bind code of the sub-adapters reads those fields directly. The
 * navigation response drives the rest: its style entries select the advert, the activity URL and
 * the goods tags, and the first tag starts the goods list. Paging is split in two:
 * getFirstDataPage parks a fetched page in newList, and the scroll listener appends it after a
 * delay.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.JDWuliuActivity;
import com.lanrivan.activity.PrawnDetailActivity;
import com.lanrivan.activity.SearchOneActivity;
import com.lanrivan.activity.ShowImgVideoActivity;
import com.lanrivan.activity.StoreActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.activity.WebActivity;
import com.lanrivan.adapter.AdAdapter;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.BannerBean;
import com.lanrivan.bean.Event.EventThem;
import com.lanrivan.bean.FirstActivBean;
import com.lanrivan.bean.FirstGoodsBean;
import com.lanrivan.bean.FirstGoodsBeanBase;
import com.lanrivan.bean.FirstNaviBean;
import com.lanrivan.bean.HotSearchBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayoutTags;
import com.lanrivan.view.RoundImageViewPlay;
import com.lanrivan.view.banner.Banner;
import com.lanrivan.view.banner.Transformer;
import com.lanrivan.view.banner.listener.OnBannerListener;
import com.lanrivan.view.banner.loader.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * BaseFragment supplies showToast, which shows the server's msg text whenever a response code is
 * not "000000".
 */
public class FirstOneFrgNew extends BaseFragment {
    private static final String TAG = "FirstOneFrgNew";
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The footer bind reads this flag to choose between the loading text with a spinner and the
     * finished text. The scroll listener clears it when the end is reached, and the delayed append
     * sets it again once a parked page is added.
     */
    private boolean hasmore = true;
    /**
     * Grows by one each time a parked page is appended. The request itself takes its page number
     * from goodsBean's next page, not from this counter.
     */
    private int page = 1;
    private AdAdapter activAdapter;
    /**
     * Navigation entry with style "5", read by the advert row on bind and again at click time. It
     * stays null until a navigation response arrives, and the advert row draws nothing while it is
     * null.
     */
    FirstNaviBean.DataBean adverData;
    /**
     * Held as fields so the network callbacks can notify a sub-adapter after initview has assigned
     * it. Before initview runs they are null, which is why several callbacks test them before
     * calling notifyDataSetChanged.
     */
    private SubAdapter adapter_banner, adapter_grid_head, adapter_singel, adapter_singel_tags, adapter_search, adapter_linear, adapter_skill, adapter_footer, adapter_grid_middle, adapter_singel_title1, adapter_singel_title2, adapter_singel_title3, adapter_singel_title4;
    private BannerAdapter bAdapter;
    private static final boolean LINEAR_LAYOUT = true;
    private static final boolean SINGLE_LAYOUT = true;
    private static final boolean GRID_LAYOUT = true;
    private static final boolean STICKY_LAYOUT = false;
    private static final boolean FOOTER_LAYOUT = true;
    /**
     * Tested in initview: when true, the banner and hot-search row is the first sub-adapter in the
     * list.
     */
    private static final boolean BANNER_LAYOUT = true;
    private static final boolean BANNER_LAYOUT2 = false;
    private static final boolean TITLE_LAYOUT = false;
    private static final boolean RUBIK_LAYOUT = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. The scroll listener uses it
     * to delay appending a parked page by two seconds.
     */
    private Handler handler = new Handler();
    private LinearLayout search_bg;
    private TextView address;
    /**
     * Replaced by the navigation entry's own list object rather than copied. A tap on a tag chip
     * indexes into this list, so the chip order and this list's order must line up.
     */
    List<FirstNaviBean.DataBean.GoodsTagsBean> goodsTags = new ArrayList<>();
    /**
     * AdAdapter receives this same list instance, so getActivData clears and refills it in place
     * instead of assigning a new list, and the adapter sees the new rows after a notify.
     */
    List<FirstActivBean.DataBean> activData = new ArrayList<>();

    /**
     * Holds the next page fetched by a "load" request until the scroll listener appends it. A null
     * or empty value means no page is waiting.
     */
    private List<FirstGoodsBean.DataBean> newList = new ArrayList<>();
    /**
     * Rows of the goods list. A refresh replaces the whole list object, and paging appends newList
     * to it. adapter_linear reads its size on every getItemCount call.
     */
    private List<FirstGoodsBean.DataBean> resultList = new ArrayList<>();
    /**
     * URL and query of the selected goods tag, built as url + "?" + params. getFirstDataPage
     * appends "&pageNum=n" to it, so it is expected to carry a query already.
     */
    private String firstPageListUrl = "";
    private String content;
    private List<BannerBean.DataBean> bannerBean = new ArrayList<>();
    /**
     * Width and height of the hot-search container as measured by a layout listener. They are
     * stored here and reapplied on later binds of the banner row.
     */
    private int width;
    private int height;
    private List<String> hotData = new ArrayList<>();
    /**
     * Handle of the goods-list request in flight, so that starting a new request can cancel the
     * older one.
     */
    private Callback.Cancelable firstPageRequest;
    /**
     * Last parsed goods-list response. onLoad and getFirstDataPage read its hasNextPage and
     * nextPage to decide whether a next page exists and which number to request.
     */
    private FirstGoodsBeanBase goodsBean;
    /**
     * No-argument constructor used when the framework recreates the fragment. In that case content
     * comes only from the arguments read in onCreate.
     */
    public FirstOneFrgNew() {

    }

    /**
     * Takes content directly, which a recreated fragment would not get. This is why newInstance
     * also puts content in the arguments bundle.
     */
    @SuppressLint("ValidFragment")
    public FirstOneFrgNew(String content) {
        this.content = content;
    }

    /**
     * Passes content in two ways: through the constructor and as the "content" string in an
     * arguments Bundle.
     */
    public static FirstOneFrgNew newInstance(String content) {
        FirstOneFrgNew firstFragment = new FirstOneFrgNew(content);
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        firstFragment.setArguments(arguments);
        return firstFragment;
    }

    /**
     * Copies "content" out of the bundle at the moment it is set. A null bundle leaves content
     * unchanged.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            content = args.getString("content");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "content" again from getArguments when a bundle is present, overwriting any value
        // the constructor set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            content = arguments.getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initview looks up its children later, from a
        // delayed runnable.
        view = inflater.inflate(R.layout.frg_firstone_new, container, false);
        return view;
    }

    /**
     * The requests start before the list exists. A callback that fires before initview only writes
     * its field, and the sub-adapters read that field when they first bind, so early data still
     * appears.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataNavi();//获取导航数据
        getBannerData();//获取广告和热门数据
        MyUtils.ShowDialog(getActivity(), "数据加载中...");
        // Posted on the view, so initview and the dialog dismissal run on the main thread 500 ms
        // later, after the loading dialog has been shown.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                initview();
                MyUtils.dissDialog();
            }
        },500);
    }

    public void setAddress(String address_s){
        address.setText(address_s);
    }

    /**
     * Creates the layout manager, view pool, DelegateAdapter and every sub-adapter in display
     * order: banner, icon grid, advert, activity block, tags, goods list, footer. It needs the
     * root view from onCreateView. A second call would build a new set of sub-adapters and replace
     * the old ones in the fields.
     */
    private void initview() {
        recyclerView = view.findViewById(R.id.main_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // Pull-to-refresh reruns the navigation and banner requests. The spinner is stopped
        // through AnimaEnd from the request callbacks, not here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefresh();
            }
        });


        // VirtualLayoutManager lets each sub-adapter's LayoutHelper lay out its own block (single
        // row, grid, one-plus-N, linear list) inside one RecyclerView.
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 spare views of view type 0 in the shared pool, so they can be reused
        // while scrolling.
        viewPool.setMaxRecycledViews(0, 20);

        // The false argument tells DelegateAdapter that sub-adapters do not share view types.
        // Equal type numbers from different sub-adapters, such as the goods list's 1 and 2, are
        // therefore kept apart.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        // On each scroll event, it checks whether the last visible position has reached the last
        // item of the whole delegate list, which is the footer. Example: 1 banner + 10 grid + 1
        // advert + 3 activities + 1 tags + 10 goods + 1 footer = 27 items, so itemCount is 26 and
        // the check fires at position 26. Each scroll event while the footer stays in view
        // schedules the append again and calls onLoad again.
        RecyclerView.OnScrollListener addOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItemPosition = ((VirtualLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount() - 1;
                // Position 0 is excluded, so a list whose only visible item is the first one does
                // not count as reaching the end.
                if (lastVisibleItemPosition > 0) {
                    if (lastVisibleItemPosition >= itemCount) {
                        hasmore = false;
                        // Runs two seconds later and appends whatever page is parked by then. If
                        // the page requested by onLoad in this same pass arrives within the delay,
                        // it is appended now. Otherwise the footer switches to the finished text
                        // until a later scroll.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is parked, so the footer rebinds with hasmore false and
                                // shows the finished text.
                                if (newList==null || newList.size()<=0) {
                                    hasmore = false;
                                    adapter_footer.notifyDataSetChanged();
                                } else {
                                    // The parked page goes to the end of the list, and newList is
                                    // then cleared. This stops a second runnable, scheduled by a
                                    // later scroll event, from appending the same page again.
                                    resultList.addAll(resultList.size(),newList);
                                    newList = null;
                                    // Only the goods sub-adapter is notified. Its getItemCount
                                    // reads resultList's size, so the appended rows appear.
                                    adapter_linear.notifyDataSetChanged();
                                    page++;
                                    hasmore = true;
                                }
                            }
                        }, 2000);
                        // Fetches the next page into newList, but only when the last response said
                        // more pages exist.
                        onLoad();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        };
        recyclerView.addOnScrollListener(addOnScrollListener);

        // The order in which adapters are added to this list is the order the blocks appear on
        // screen.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        //banner layout
        SingleLayoutHelper helper = new SingleLayoutHelper();
        if (BANNER_LAYOUT) {
            // A single-item row. Each bind rebuilds both the banner and the hot-search chips from
            // the current bannerBean and hotData, so one notifyDataSetChanged refreshes both.
            adapter_banner = new SubAdapter(getActivity(), helper, 1) {


                @Override
                public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.banner_hot, parent, false));
                }
                @Override
                public void onBindViewHolder(MainViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    RelativeLayout banner_base_lay = holder.itemView.findViewById(R.id.banner_base_lay);
                    Banner banner = holder.itemView.findViewById(R.id.banner);
                    LinearLayout hot_base = holder.itemView.findViewById(R.id.hot_base);
                    LinearLayout hot_lay = holder.itemView.findViewById(R.id.hot_lay);
                    setBannerData(banner_base_lay, banner, hot_base, hot_lay);
                }
            };
            adapters.add(adapter_banner);
        }

        //九宫格 head
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        // Ten fixed entries in a five-column grid give two rows. The 100 dp item height is passed
        // as layout params, and super.onBindViewHolder applies it to each cell. At density 3,
        // dip2px(100) gives 300 px.
        adapter_grid_head = new SubAdapter(getActivity(), gridLayoutHelper, 10,
                new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, dip2px(100))) {

            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.first_item, parent, false));
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ImageView img = holder.itemView.findViewById(R.id.img);
                TextView title = holder.itemView.findViewById(R.id.title);
                // The position alone selects a fixed icon and string. No click listener is set on
                // these cells here.
                if(position==0){
                    img.setImageResource(R.drawable.first_market);title.setText(R.string.one);
                }else if(position==1){
                    img.setImageResource(R.drawable.first_deal);title.setText(R.string.two);
                }else if(position==2){
                    img.setImageResource(R.drawable.first_barn);title.setText(R.string.three);
                }else if(position==3){
                    img.setImageResource(R.drawable.first_prawn_store);title.setText(R.string.four);
                }else if(position==4){
                    img.setImageResource(R.drawable.first_master);title.setText(R.string.five);
                }else if(position==5){
                    img.setImageResource(R.drawable.first_farmater);title.setText(R.string.six);
                }else if(position==6){
                    img.setImageResource(R.drawable.first_call_car);title.setText(R.string.seven);
                }else if(position==7){
                    img.setImageResource(R.drawable.first_store_day);title.setText(R.string.eight);
                }else if(position==8){
                    img.setImageResource(R.drawable.first_farmater2); title.setText(R.string.nine);
                }else if(position==9){
                    img.setImageResource(R.drawable.first_find); title.setText(R.string.ten);
                }
            }

        };
        adapters.add(adapter_grid_head);


        // image layout
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // A single-item row showing the advert image from adverData. While adverData is null, the
        // bind leaves the inflated layout untouched.
        adapter_singel = new SubAdapter(getActivity(), layoutHelper, 1) {

            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_first_adver, parent, false));
            }

            @Override
            public void onBindViewHolder(final MainViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                LinearLayout base_imgs = holder.itemView.findViewById(R.id.base_imgs);
                ImageView adv_img = holder.itemView.findViewById(R.id.adv_img);
                if (adverData!=null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adv_img.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    // The image is as tall as one third of the screen width. A 1080 px wide screen
                    // gives a 360 px high advert.
                    layoutParams.height = MyUtils.getScreenWidth(getActivity().getApplicationContext())/3;
                    adv_img.setLayoutParams(layoutParams);
                    try {
                        // Loaded with Glide using centre crop and a transparent placeholder and
                        // error image, so a missing or failing image leaves a blank strip instead
                        // of a broken icon.
                        GlideApp
                                .with(getActivity())
                                .load(adverData.getImg())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.transparent)
                                .error(R.drawable.transparent)
                                .into(adv_img);
                        // The listener is set again on every bind. It reads adverData at tap time,
                        // so a newer navigation response changes where a tap leads even before the
                        // row rebinds.
                        adv_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastDoubleClick(v)) {
                                    return;
                                }
                                // Active "2" reads id and type from the JSON params. Type "2"
                                // opens goods detail, and any other type opens the trade screen.
                                // Active "1" (H5) opens the advert url.
                                if ("2".equals(adverData.getActive())) {

                                    // An active "2" advert with empty params does nothing when
                                    // tapped.
                                    if (TextUtils.isEmpty(adverData.getParams())) {
                                        return;
                                    }
                                    try {
                                        // The params text is parsed as JSON. optString returns ""
                                        // for a missing key, so a missing "type" fails the "2"
                                        // test and the tap opens TradeActivity with an empty type.
                                        JSONObject jsonObject = new JSONObject(adverData.getParams());
                                        String id = jsonObject.optString("id");
                                        String type1 = jsonObject.optString("type");
                                        if ("2".equals(type1)) {
                                            Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("type", type1);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("type", type1);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("1".equals(adverData.getActive())) {// H5
                                    Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", "");
                                    // Concatenating with "" means a null URL is sent as the text
                                    // "null".
                                    intent.putExtra("url", adverData.getUrl() + "");
                                    getActivity().startActivity(intent);
                                } else if ("3".equals(adverData.getActive())) {// 商家
                                    try {
                                        // Active "3" opens the store screen with the params id and
                                        // from set to "other". Null or malformed params throw
                                        // inside the try, and the tap then does nothing.
                                        JSONObject jsonObject = new JSONObject(adverData.getParams());
                                        String supId = jsonObject.optString("id");
                                        String supType = jsonObject.optString("type");
                                        Intent intent = new Intent(getActivity().getApplicationContext(), StoreActivity.class);
                                        intent.putExtra("id", supId);
                                        intent.putExtra("from", "other");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("4".equals(adverData.getActive())) {// 买虾
                                    try {
                                        JSONObject jsonObject = new JSONObject(adverData.getParams());
                                        String buyId = jsonObject.optString("id");
                                        String buyType = jsonObject.optString("type");
                                        // Active "4" sends only the params id to
                                        // PrawnDetailActivity.
                                        Intent intent = new Intent(getActivity().getApplicationContext(), PrawnDetailActivity.class);
                                        intent.putExtra("id", buyId);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("5".equals(adverData.getActive())) {//  外链

                                    // Active "5" appends the params as a query when they are
                                    // present. For example, url "a/page" with params "x=1" becomes
                                    // "a/page?x=1". The advert title is passed as the page title.
                                    String url1 = adverData.getUrl();
                                    String data = adverData.getParams();
                                    if (data != null) {
                                        url1 = url1 + "?" + data;
                                    }
                                    //Web界面
                                    Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", adverData.getTitle());
                                    intent.putExtra("url", url1);
                                    getActivity().startActivity(intent);
                                } else if ("6".equals(adverData.getActive())) {
                                    // Active "6" opens the image viewer on a one-element list
                                    // holding the advert image, at index 0. Unlike the other
                                    // branches, this intent does not set FLAG_ACTIVITY_NEW_TASK.
                                    Intent intent = new Intent(getActivity().getApplicationContext(), ShowImgVideoActivity.class);
                                    ArrayList<String> data = new ArrayList<>();
                                    data.add(adverData.getImg());
                                    intent.putExtra("urls", data);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("news_id", "htnxImg");
                                    getActivity().startActivity(intent);
                                } else if ("8".equals(adverData.getActive())) {
                                    // Active "8" opens JDWuliuActivity with no extras.
                                    Intent intent = new Intent(getActivity().getApplicationContext(), JDWuliuActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        adapters.add(adapter_singel);

        //图片活动
        OnePlusNLayoutHelper onePlusNLayoutHelper = new OnePlusNLayoutHelper(activData == null ? 1 : activData.size());
        onePlusNLayoutHelper.setItemCount(activData == null ? 1 : activData.size());
        onePlusNLayoutHelper.setPadding(5, 5, 5, 5);
        onePlusNLayoutHelper.setMargin(5, 5, 5, 5);
        // A ratio of 2 makes the block twice as wide as it is tall.
        onePlusNLayoutHelper.setAspectRatio(2);
        // AdAdapter gets the same activData instance that getActivData later refills, so a notify
        // on activAdapter shows the new activities.
        activAdapter = new AdAdapter(getActivity(),onePlusNLayoutHelper,activData);
        // AdAdapter reports the tapped position, which indexes activData. The action codes match
        // the advert row, but the JSON comes from getData, and "1" and "5" both open getActiveUrl
        // without adding a query. The outer try also catches an index outside the list.
        activAdapter.setOnAdClickListener(new AdAdapter.onAdClickListener() {
            @Override
            public void onClick(int index) {
                try {
                    // A tap while activData is empty does nothing.
                    if (activData.size()>0) {
                        if ("2".equals(activData.get(index).getActive())) {
                            if (TextUtils.isEmpty(activData.get(index).getData())) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(activData.get(index).getData());
                                String id = jsonObject.optString("id");
                                String type1 = jsonObject.optString("type");
                                if ("2".equals(type1)) {
                                    Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("type", type1);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("type", type1);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if ("3".equals(activData.get(index).getActive())) {// 商家
                            try {
                                JSONObject jsonObject = new JSONObject(activData.get(index).getData());
                                String supId = jsonObject.optString("id");
                                String supType = jsonObject.optString("type");
                                Intent intent = new Intent(getActivity().getApplicationContext(), StoreActivity.class);
                                intent.putExtra("id", supId);
                                intent.putExtra("from", "other");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if ("4".equals(activData.get(index).getActive())) {// 买虾
                            try {
                                JSONObject jsonObject = new JSONObject(activData.get(index).getData());
                                String buyId = jsonObject.optString("id");
                                String buyType = jsonObject.optString("type");
                                Intent intent = new Intent(getActivity().getApplicationContext(), PrawnDetailActivity.class);
                                intent.putExtra("id", buyId);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if ("1".equals(activData.get(index).getActive()) || "5".equals(activData.get(index).getActive())) {// H5, 外链
                            //Web界面
                            Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", "" + "");
                            intent.putExtra("url", "" + activData.get(index).getActiveUrl());
                            getActivity().startActivity(intent);

                        } else if ("6".equals(activData.get(index).getActive())) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), ShowImgVideoActivity.class);
                            ArrayList<String> data = new ArrayList<>();
                            // Every activity image is sent in order, and the tapped index is the
                            // start position. Tapping index 2 of four activities opens the viewer
                            // on the third of four images.
                            for (int i = 0; i < activData.size(); i++) {
                                data.add(activData.get(i).getImg());
                            }
                            intent.putExtra("urls", data);
                            intent.putExtra("index", index);
                            intent.putExtra("news_id", "htnxImg");
                            getActivity().startActivity(intent);
                        } else if ("8".equals(activData.get(index).getActive())) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), JDWuliuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        adapters.add(activAdapter);



        //image tag
        SingleLayoutHelper titleHelper = getTitleHelper();
        titleHelper.setMarginTop(20);
        // A single-item row of goods tag chips, rebuilt on every bind from goodsTags.
        adapter_singel_tags = new SubAdapter(getActivity(), titleHelper, 1) {

            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.first_item_lable, parent, false));
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                LineBreakLayoutTags tag_lay = holder.itemView.findViewById(R.id.tag_lay);
                try {
                    // setLableSelected(0) is called before the labels are set. The first tag is
                    // also the one whose list getOtherData loads when navigation data arrives.
                    tag_lay.setLableSelected(0);
                    // setMaxSize gets the raw tag count, taken before duplicate titles are
                    // removed.
                    tag_lay.setMaxSize(goodsTags.size());
                    ArrayList<String> strings = new ArrayList<>();
                    if (goodsTags != null && goodsTags.size() > 0) {
                        for (int i = 0; i < goodsTags.size(); i++) {
                            strings.add(goodsTags.get(i).getTitle());
                        }
                    }
                    List<String> newD = MyUtils.deWeight(strings);// 去重除掉重复的

                    tag_lay.setLables(newD, false);

                    tag_lay.setOnClickListener(new LineBreakLayoutTags.OnClickListener() {
                        @Override
                        public void onClick(String tag, int index) {
                            // The tapped index picks a tag from goodsTags. Its url + "?" + params
                            // becomes the list URL, and a "refresh" request replaces resultList
                            // with page 1 of that tag.
                            firstPageListUrl = goodsTags.get(index).getUrl() + "?" + goodsTags.get(index).getParams();
                            getFirstDataPage("refresh");// 刷新
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        adapters.add(adapter_singel_tags);

        //列表
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The count passed to the constructor is not what the list uses, because getItemCount
        // below is overridden to read resultList live.
        adapter_linear = new SubAdapter(getActivity(), linearLayoutHelper, resultList.size()) {

            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // View type 1 uses the buy row layout and 2 the sell row layout. Any other type
                // falls back to the no-data layout.
                if (viewType == 1) {
                    return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_buylist, parent, false));
                } else if (viewType == 2) {
                    return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_celllist, parent, false));
                } else {
                    return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_nodata, parent, false));
                }
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                View view = holder.itemView;

                // Buy row: fills text fields from the bean at this position and sets a tap target
                // that opens the detail screen.
                if (getItemViewType(position) == 1) {// buy

                    LinearLayout cell_lay = view.findViewById(R.id.cell_lay);
                    TextView buy_no = view.findViewById(R.id.buy_no);
                    TextView buy_look = view.findViewById(R.id.buy_look);
                    TextView buy_name = view.findViewById(R.id.buy_name);
                    TextView buy_type = view.findViewById(R.id.buy_type);
                    TextView buy_cul_type1 = view.findViewById(R.id.buy_cul_type1);
                    TextView buy_cul_type2 = view.findViewById(R.id.buy_cul_type2);
                    TextView buy_cul_type3 = view.findViewById(R.id.buy_cul_type3);
                    TextView buy_price = view.findViewById(R.id.buy_price);
                    TextView buy_price_type = view.findViewById(R.id.buy_price_type);
                    TextView buy_cul_cash = view.findViewById(R.id.buy_cul_cash);
                    TextView buy_cul_num = view.findViewById(R.id.buy_cul_num);
                    TextView buy_cul_num_on = view.findViewById(R.id.buy_cul_num_on);
                    TextView buy_cash_data = view.findViewById(R.id.buy_cash_data);
                    TextView buy_cash_username = view.findViewById(R.id.buy_cash_username);
                    TextView buy_ac1 = view.findViewById(R.id.buy_ac1);

                    // The position is within range because getItemCount returns resultList's size.
                    if (resultList!=null&&resultList.size()>0) {
                        FirstGoodsBean.DataBean dataBean = resultList.get(position);
                        buy_name.setText(dataBean.getTitle());
                        buy_no.setText("编号:" + dataBean.getTotalNo());

                        try {
                            // Spec values are joined with a trailing space each, so
                            // ["10kg","fresh"] shows as "10kg fresh ". With no specs, the line is
                            // hidden.
                            StringBuffer sb = new StringBuffer();
                            if (dataBean.getGoodsSpecBeanList() != null && dataBean.getGoodsSpecBeanList().size() > 0) {
                                for (int i = 0; i < dataBean.getGoodsSpecBeanList().size(); i++) {
                                    sb.append(dataBean.getGoodsSpecBeanList().get(i).getValue() + " ");
                                }
                                buy_cul_type1.setText(sb);
                                buy_cul_type1.setVisibility(View.VISIBLE);
                            } else {
                                buy_cul_type1.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The deposit is hidden for null, "" or "0". Any other value is shown
                        // unchanged.
                        if (dataBean.getDeposit() == null || "".equals(dataBean.getDeposit()) || "0".equals(dataBean.getDeposit())) {
                            buy_cul_type3.setVisibility(View.GONE);
                        } else {
                            buy_cul_type3.setVisibility(View.VISIBLE);
                            buy_cul_type3.setText("" + dataBean.getDeposit());
                        }

                        // The price line joins price and unit. Price "12.5" with unit "kg" shows
                        // as "￥12.5/kg".
                        buy_price.setText("￥" + dataBean.getPrice()+"/"+dataBean.getUnit());
                        buy_price_type.setText(dataBean.getBargain());
                        buy_cul_cash.setText("交易人数" + dataBean.getOrderNumber() + "人");
                        buy_cul_num.setText("总需" + dataBean.getStock() + dataBean.getUnit());
                        buy_cul_num_on.setText("已成交" + dataBean.getTrandVolume() + dataBean.getUnit());
                        // A null or empty start time is shown as the fixed text "随时".
                        if (dataBean.getStartTime() == null || "".equals(dataBean.getStartTime())) {
                            buy_cash_data.setText("随时");
                        } else {
                            buy_cash_data.setText(dataBean.getStartTime());
                        }
                        // The supplier line is visible only when isHide is "0". Its text is set
                        // either way, so a recycled view still gets the correct name.
                        if ("0".equals(dataBean.getIsHide())) {
                            buy_cash_username.setVisibility(View.VISIBLE);
                        } else {
                            buy_cash_username.setVisibility(View.GONE);
                        }
                        buy_cash_username.setText("供应商:" + dataBean.getStoreName());

                        try {
                            // Each badge inflates a small view, sets the badge name at 12 sp on a
                            // rounded background in the badge's colour, and converts the view into
                            // a Drawable. It is appended as an ImageSpan, so all badges flow
                            // inside one TextView. With no badges, the view is hidden.
                            if (dataBean.getAuthens() != null && dataBean.getAuthens().size() > 0) {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                for (int i = 0; i < dataBean.getAuthens().size(); i++) {
                                    View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_spinnable, null);
                                    TextView sp_tv = view1.findViewById(R.id.sp_tv);
                                    sp_tv.setText(dataBean.getAuthens().get(i).getName());
                                    sp_tv.setTextSize(12);
                                    sp_tv.setBackground(MyUtils.getShape(3, dataBean.getAuthens().get(i).getColor(), dataBean.getAuthens().get(i).getColor()));
                                    sp_tv.setTextColor(Color.parseColor("#FFFFFF"));

                                    Drawable d = MyUtils.convertViewToDrawable(getActivity(), view1);
                                    // The ImageSpan measures the drawable by its bounds, so they
                                    // are set to its intrinsic width and minimum height before
                                    // use.
                                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());

                                    spannableStringBuilder.append(MyUtils.appSpan("", new ImageSpan(d)));
                                }
                                buy_ac1.setText(spannableStringBuilder);
                                buy_ac1.setVisibility(View.VISIBLE);
                            } else {
                                buy_ac1.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // A tap on a row of type "2" opens GoodsDetailActivity, and any other type
                        // opens TradeActivity. Both receive totalId and type as strings, so null
                        // values arrive as "null".
                        cell_lay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastDoubleClick(v)) {
                                    return;
                                }
                                if("2".equals(dataBean.getType())) {
                                    Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                    intent.putExtra("id", dataBean.getTotalId() + "");
                                    intent.putExtra("type", dataBean.getType() + "");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                }else {
                                    Intent intent = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                    intent.putExtra("id", dataBean.getTotalId() + "");
                                    intent.putExtra("type", dataBean.getType() + "");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                    }

                } else if (getItemViewType(position) == 2) {// sell
                    // Sell row: sizes the thumbnail and its container from the screen width, then
                    // fills text, badges, tags and address.
                    RelativeLayout base_lay = view.findViewById(R.id.base_lay);
                    TextView buy_no = view.findViewById(R.id.buy_no);
                    RoundImageViewPlay cell_img = view.findViewById(R.id.cell_img);
                    LinearLayout cell_lay = view.findViewById(R.id.cell_lay);
                    LinearLayout cell_plan_lay = view.findViewById(R.id.cell_plan_lay);
                    TextView cell_name = view.findViewById(R.id.cell_name);
                    TextView cell_cul_type1 = view.findViewById(R.id.cell_cul_type1);
                    TextView cell_cul_cash = view.findViewById(R.id.cell_cul_cash);
                    TextView cell_price = view.findViewById(R.id.cell_price);
                    TextView cell_price_type = view.findViewById(R.id.cell_price_type);
                    TextView cell_cash_user = view.findViewById(R.id.cell_cash_user);
                    TextView cell_cash_num = view.findViewById(R.id.cell_cash_num);
                    TextView cell_cash_data = view.findViewById(R.id.cell_cash_data);
                    TextView cell_cash_data2 = view.findViewById(R.id.cell_cash_data2);
                    TextView cell_ac1 = view.findViewById(R.id.cell_ac1);
                    TextView tags = view.findViewById(R.id.tags);
                    TextView salesVolume = view.findViewById(R.id.salesVolume);

                    // The thumbnail is one third of the screen width, minus 10 dp in width, and
                    // the container is 10 dp taller than the thumbnail. With a 1080 px screen and
                    // dp2px(10) = 30, the image is 330 × 360 px and the container 390 px high.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cell_img.getLayoutParams();
                    layoutParams.width = MyUtils.getScreenWidth(getActivity())/3-MyUtils.dp2px(getActivity(),10);
                    layoutParams.height = MyUtils.getScreenWidth(getActivity())/3;
                    cell_img.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) base_lay.getLayoutParams();
                    layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams1.height = MyUtils.getScreenWidth(getActivity())/3+MyUtils.dp2px(getActivity(),10);
                    base_lay.setLayoutParams(layoutParams1);

                    if (resultList!=null&&resultList.size()>0) {
                        final FirstGoodsBean.DataBean cellBean = resultList.get(position);

                        cell_lay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(ClickUtils.isFastDoubleClick(v)){return;}
                                if ("2".equals(cellBean.getType())) {
                                    Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                    intent.putExtra("id", "" + cellBean.getTotalId());
                                    intent.putExtra("type", "" + cellBean.getType());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                    intent.putExtra("id", "" + cellBean.getTotalId());
                                    intent.putExtra("type", "" + cellBean.getType());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                        // A recycled holder is reset to the plain tile and type 1 first (this also
                        // cancels a load still running for its previous row).
                        cell_img.setType(1);
                        GlideUtils.loadRound2(getActivity(), null, cell_img);
                        // The first attachment's minfilePath is preferred, with filePath as the
                        // fallback. A case-insensitive ".mp4" or ".ts" ending selects type 2 (for
                        // example "clip.MP4"), and anything else selects type 1. If the fallback
                        // path is null, toLowerCase throws inside the try, and the reset tile
                        // stays.
                        if (cellBean.getAttachmentBeans() != null && cellBean.getAttachmentBeans().size() > 0) {
                            try {
                                String url = cellBean.getAttachmentBeans().get(0).getMinfilePath();
                                if (url == null || "".equals(url)) {
                                    url = cellBean.getAttachmentBeans().get(0).getFilePath();
                                }
                                if (url.toLowerCase().endsWith(".mp4")||url.toLowerCase().endsWith(".ts")){
                                    cell_img.setType(2);
                                    GlideUtils.loadRound2(getActivity(), url, cell_img);
                                }else{
                                    cell_img.setType(1);
                                    GlideUtils.loadRound2(getActivity(), url, cell_img);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        if ("2".equals(cellBean.getType())) {

                        } else {}
                        cell_name.setText(cellBean.getTitle());
                        // Sell rows always hide the number and the spec line, which only buy rows
                        // fill.
                        buy_no.setVisibility(View.GONE);
                        cell_cul_type1.setVisibility(View.GONE);
                        if (cellBean.getDeposit()==null || "".equals(cellBean.getDeposit()) || "0".equals(cellBean.getDeposit())){
                            cell_cul_cash.setVisibility(View.GONE);

                        }else {
                            cell_cul_cash.setVisibility(View.VISIBLE);
                            cell_cul_cash.setText("" + cellBean.getDeposit());
                        }
                        // Unlike buy rows, the price is shown without a unit, and the traded
                        // volume is shown with the unit appended.
                        cell_price.setText("￥" + cellBean.getPrice());
                        cell_price_type.setText("" + cellBean.getBargain());
                        cell_cash_user.setText(cellBean.getOrderNumber() + "人");
                        cell_cash_num.setText(cellBean.getTrandVolume() + cellBean.getUnit());
                        if (cellBean.getStartTime() == null || "".equals(cellBean.getStartTime())) {
                            cell_cash_data.setText("随时");
                        } else {
                            cell_cash_data.setText(cellBean.getStartTime());
                        }
                        // The label defaults to "开始供货" and is replaced with "发车时间" only when the
                        // type is "1".
                        cell_cash_data2.setText("开始供货");
                        if ("1".equals(cellBean.getType())) {
                            cell_cash_data2.setText("发车时间");
                        }
                        if (cellBean.getAuthens() != null && cellBean.getAuthens().size() > 0) {
                            try {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                for (int i = 0; i < cellBean.getAuthens().size(); i++) {
                                    View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_spinnable, null);
                                    TextView sp_tv = view1.findViewById(R.id.sp_tv);
                                    sp_tv.setText(cellBean.getAuthens().get(i).getName());
                                    sp_tv.setTextSize(12);
                                    sp_tv.setBackground(MyUtils.getShape(3, cellBean.getAuthens().get(i).getColor(), cellBean.getAuthens().get(i).getColor()));
                                    sp_tv.setTextColor(Color.parseColor("#FFFFFF"));
                                    Drawable d = MyUtils.convertViewToDrawable(getActivity(), view1);
                                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                                    spannableStringBuilder.append(MyUtils.appSpan("", new ImageSpan(d)));
                                }
                                cell_ac1.setText(spannableStringBuilder);
                                cell_ac1.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            cell_ac1.setVisibility(View.GONE);
                        }

                        // Tags are rendered like the badges, as ImageSpans in one TextView, but at
                        // 10 sp on a pill background (radius 18) with one fixed fill colour.
                        if (cellBean.getTag() != null && cellBean.getTag().size() > 0) {
                            try {
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                for (int i = 0; i < cellBean.getTag().size(); i++) {
                                    View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_sp_tags, null);
                                    TextView sp_tv = view1.findViewById(R.id.sp_tv);
                                    sp_tv.setText(cellBean.getTag().get(i));
                                    sp_tv.setTextSize(10);
                                    sp_tv.setBackground(MyUtils.getShape(18, "#F9944B", "#F9944B"));
                                    sp_tv.setTextColor(Color.parseColor("#FFFFFF"));
                                    Drawable d = MyUtils.convertViewToDrawable(getActivity(), view1);
                                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                                    spannableStringBuilder.append(MyUtils.appSpan("", new ImageSpan(d)));
                                }
                                tags.setText(spannableStringBuilder);
                                tags.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            tags.setVisibility(View.GONE);
                        }

                        TextView from_add = view.findViewById(R.id.from_add);
                        StringBuffer stringBuffer1 = new StringBuffer();
                        // Null address parts become "", and the parts are joined without
                        // separators. Province "P", city "C", a null area and address "X" give
                        // "PCX".
                        stringBuffer1.append(cellBean.getProvince() == null ? "" : cellBean.getProvince()).append(cellBean.getCity() == null ? "" : cellBean.getCity()).append(cellBean.getArea() == null ? "" : cellBean.getArea()).append(cellBean.getAddress() != null ? cellBean.getAddress() : "");
                        from_add.setText(stringBuffer1);
                        // Sales volume is hidden when empty or "0". Otherwise it shows as "成交" + N
                        // + "单".
                        if (TextUtils.isEmpty(cellBean.getSalesVolume()) || "0".equals(cellBean.getSalesVolume())) {
                            salesVolume.setVisibility(View.GONE);
                        } else {
                            salesVolume.setVisibility(View.VISIBLE);
                            salesVolume.setText("成交" + cellBean.getSalesVolume() + "单");
                        }

                    }

                }

            }

            @Override
            public int getItemCount() {
                // Reads the current resultList each time, so a replaced or appended list is picked
                // up on the next notify.
                return resultList.size();
            }

            @Override
            public int getItemViewType(int position) {
                // A needType of "buy" gives type 1. Anything else, including null, gives type 2.
                // The default type is used only when the list is empty.
                if (resultList!=null&&resultList.size()>0){
                    if("buy".equals(resultList.get(position).getNeedType())){
                        return 1;
                    }else{
                        return 2;
                    }
                }else{
                    return super.getItemViewType(position);
                }
            }
        };
        adapters.add(adapter_linear);
        // footer
        SingleLayoutHelper footerHelper = new SingleLayoutHelper();
        // A single footer row 100 px tall. The raw 100 is not converted from dp, unlike the grid
        // cells.
        adapter_footer = new SubAdapter(getActivity(), footerHelper, 1, new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, 100)) {

            @Override
            public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new MainViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.first_item_footer, parent, false));
            }

            @Override
            public void onBindViewHolder(MainViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TextView footTitle = holder.itemView.findViewById(R.id.textview);
                ProgressBar progressBar = holder.itemView.findViewById(R.id.progressbar);
                // Shows hasmore as it is at bind time. The footer changes only when it is notified
                // or rebound by scrolling.
                if (hasmore) {
                    footTitle.setText(R.string.loading);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    footTitle.setText(R.string.loadfinish);
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        adapters.add(adapter_footer);

        // Installs every sub-adapter at once. From here on, a notify on one of them updates only
        // its own block.
        delegateAdapter.setAdapters(adapters);
    }
    public void tabClick(){
    }

    /**
     * Asks for the next page only when the last goods response exists and reports a next page.
     * Before the first list response, goodsBean is null and nothing is requested.
     */
    public void onLoad() {
        if ((this.goodsBean!=null&&this.goodsBean.getData()!=null&&this.goodsBean.getData().isHasNextPage())) {
            getFirstDataPage("load");
        }
    }

    /**
     * Runs on every bind of the banner row, so the chips and banner are rebuilt from the fields
     * each time the row is notified or scrolled back into view.
     */
    private void setBannerData(RelativeLayout banner_base_lay, Banner banner, LinearLayout hot_base, LinearLayout hot_lay) {

        try {
            // The chips are built first, in their own try, so a failure there still lets the
            // banner be set up.
            setHotView(hot_base, hot_lay, hotData);
        }catch (Exception e){
            e.printStackTrace();
        }


        ArrayList<Object> imageUris = new ArrayList<>();
        try {
            if (bannerBean != null && bannerBean.size() > 0) {
                imageUris.clear();
                for (int i = 0; i < bannerBean.size(); i++) {
                    BannerBean.DataBean dataBean = bannerBean.get(i);
                    if (dataBean != null) {
                        // Entries whose path equals "" are skipped. Null entries are skipped as
                        // well.
                        if (!"".equals(dataBean.getPath())) {
                            imageUris.add(dataBean.getPath());
                        }
                    }
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.width = MyUtils.getScreenWidth(getActivity());
                // The banner height is two fifths of its width. A 1080 px wide screen gives 432
                // px.
                layoutParams.height = MyUtils.getScreenWidth(getActivity()) * 2 / 5;
                banner.setLayoutParams(layoutParams);
                banner.setSmollWin(true);
                banner.setVisibility(View.VISIBLE);

                banner.setImageLoader(new GlideImageLoader()).update(imageUris);
                banner.setBannerAnimation(Transformer.DepthPage);
                banner.setIndicatorGravity(7);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The tapped position indexes bannerBean and follows the same action codes
                        // as the advert. For "6", every banner image URI is passed, and the viewer
                        // starts at the tapped position.
                        if (bannerBean.get(position)!=null){
                            if("1".equals(bannerBean.get(position).getActive())){
                                Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", "");
                                intent.putExtra("url", bannerBean.get(position).getUrl() + "");
                                getActivity().startActivity(intent);
                            }else if ("6".equals(bannerBean.get(position).getActive())) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), ShowImgVideoActivity.class);
                                ArrayList<String> data = new ArrayList<>();
                                for (int i = 0; i < imageUris.size(); i++) {
                                    data.add((String) imageUris.get(i));
                                }
                                intent.putExtra("urls", data);
                                intent.putExtra("index", position);
                                intent.putExtra("news_id", "htnxImg");
                                getActivity().startActivity(intent);
                            }else if ("2".equals(bannerBean.get(position).getActive())) {
                                if (TextUtils.isEmpty(bannerBean.get(position).getData())) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                    String id = jsonObject.optString("id");
                                    String type1 = jsonObject.optString("type");
                                    if ("2".equals(type1)) {
                                        Intent intent = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("type", type1);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("type", type1);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if ("3".equals(bannerBean.get(position).getActive())) {// 商家
                                try {
                                    JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                    String supId = jsonObject.optString("id");
                                    String supType = jsonObject.optString("type");
                                    Intent intent = new Intent(getActivity().getApplicationContext(), StoreActivity.class);
                                    intent.putExtra("id", supId);
                                    intent.putExtra("from", "other");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("4".equals(bannerBean.get(position).getActive())) {// 买虾
                                try {
                                    JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                    String buyId = jsonObject.optString("id");
                                    String buyType = jsonObject.optString("type");
                                    Intent intent = new Intent(getActivity().getApplicationContext(), PrawnDetailActivity.class);
                                    intent.putExtra("id", buyId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if ("5".equals(bannerBean.get(position).getActive())) {//  外链

                                String url1 = bannerBean.get(position).getUrl();
                                String data = bannerBean.get(position).getData();
                                if (data != null) {
                                    url1 = url1 + "?" + data;
                                }
                                //Web界面
                                Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", "");
                                intent.putExtra("url", url1);
                                getActivity().startActivity(intent);
                            } else if ("8".equals(bannerBean.get(position).getActive())) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), JDWuliuActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                });
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only pages with a non-empty theme colour post an EventThem, carrying the
                        // position and colour, to the default EventBus and repaint the banner
                        // container. Pages without a colour keep the previous background.
                        if (!TextUtils.isEmpty(bannerBean.get(position).getThemColor())) {
                            EventBus.getDefault().post(new EventThem(position, bannerBean.get(position).getThemColor()));
                            banner_base_lay.setBackgroundColor(Color.parseColor(bannerBean.get(position).getThemColor()));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                banner.start();
            } else {
                // With no banner entries, the banner is hidden, but the hot-search chips set up
                // above still show.
                banner.setVisibility(View.GONE);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the chips with one text view per string on every call. Each tap opens the search
     * screen with that text as the keyword.
     */
    private void setHotView(LinearLayout hot_base, LinearLayout hot_lay, List<String> strings) {
        hot_lay.removeAllViews();
        if (strings!=null&&strings.size()>0){
            for (int i = 0; i < strings.size(); i++) {
                // Each chip is inflated with the application context and added with wrap-content
                // size.
                View view = View.inflate(getActivity().getApplicationContext(), R.layout.item_hot_tv, null);
                TextView hot_tv = view.findViewById(R.id.hot_tv);
                hot_tv.setText(strings.get(i));
                hot_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity().getApplicationContext(),SearchOneActivity.class);
                        intent.putExtra("keyword",hot_tv.getText().toString());
                        getActivity().startActivity(intent);
                    }
                });
                hot_lay.addView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // A one-shot listener records hot_base's size after the next layout pass and then
                // removes itself. The size applied just below is the one recorded by an earlier
                // pass. On the first bind width is still 0 and nothing is applied, while later
                // binds fix hot_base to the size measured before.
                hot_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 渲染完成，进行逻辑操作

                        hot_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        height = hot_base.getHeight();
                        width = hot_base.getWidth();

                    }
                });



                if (width!=0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hot_base.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    hot_base.setLayoutParams(layoutParams);
                }
            }
        }
    }


    /**
     * A single-row helper with a 20 px top margin, used for the tag chip row.
     */
    private SingleLayoutHelper getTitleHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setMarginTop(20);
        return helper;
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. 45 dp at density 2.75 gives 123.75 +
     * 0.5 = 124.25, which truncates to 124.
     */
    private int dip2px(float dpVale) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5f);
    }

    /**
     * The navigation response refreshes the advert, activities and goods list through
     * getOtherData, and the banner request then chains into the hot-search request.
     */
    private void initRefresh() {
        if (mSwipeRefreshLayout!=null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        getDataNavi();//获取导航数据，先获取导航数据，如果有第一屏活动，获取最新的活动
        getBannerData();//获取广告和热门数据
    }

    /**
     * Stops the refresh spinner 500 ms later. It is called from several callbacks, and repeated
     * calls only set refreshing to false again. Before initview assigns the layout, the call
     * throws inside the try and nothing happens.
     */
    private void AnimaEnd(){
        try {
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);//停止刷新
                    }
                }
            },500);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 获取导航数据
     */
    private void getDataNavi(){
        // Requests the home configuration. Its entries decide which advert, activity list and
        // goods tags are shown.
        final RequestParams params = new RequestParams("https://www.farmshop.example/sy/home/config");

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "activ_result: " + result);
                Gson gson = new Gson();
                try {
                    FirstNaviBean mats = gson.fromJson(result, FirstNaviBean.class);
                    // The data is used only when the code is "000000" and the list is non-empty.
                    // Otherwise the server msg is shown, with a null msg shown as "null".
                    if("000000".equals(mats.getCode()) && mats.getData()!=null&&mats.getData().size()>0){
                        getOtherData(mats.getData());
                    }else{
                        showToast(""+mats.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The pull-to-refresh spinner is stopped after any navigation response, including
                // one that failed to parse, and after a network failure.
                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                AnimaEnd();
            }
        });
    }

    /**
     * 从导航中获取活动数据，商品列表数据
     * @param data
     */
    private void getOtherData(List<FirstNaviBean.DataBean> data) {
        // Dispatches by style. "5" sets the advert and redraws its row. "3" fetches activities
        // from url + "?" + params. "6", when it has tags, stores them, redraws the chips and
        // refreshes the list with the first tag. If several entries share a style, the later
        // advert wins, and for "6" the latest list request cancels the earlier one.
        for (int i = 0; i <data.size() ; i++) {
            if ("5".equals(data.get(i).getStyle())){
                adverData = data.get(i);
                if (adapter_singel != null) adapter_singel.notifyDataSetChanged();
            }else if("3".equals(data.get(i).getStyle())){// 活动

                getActivData(data.get(i).getUrl()+"?"+data.get(i).getParams());

            }else if("6".equals(data.get(i).getStyle())){// 商品

                if (data.get(i).getGoodsTags()!=null&&data.get(i).getGoodsTags().size()>0){
                    goodsTags = data.get(i).getGoodsTags();
                    if (adapter_singel_tags != null) adapter_singel_tags.notifyDataSetChanged();
                    firstPageListUrl = data.get(i).getGoodsTags().get(0).getUrl()+"?"+data.get(i).getGoodsTags().get(0).getParams();
                    getFirstDataPage("refresh");//获取
                }

            }
        }
    }

    /**
     * 获取活动数据
     * @param url
     */
    private void getActivData(final String url) {
        // Clears activData and refills it in place on success. If the data list is null, addAll
        // throws after the clear, which is caught and leaves the block empty.
        final RequestParams params = new RequestParams(url);

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "--result: " + result);
                Gson gson = new Gson();
                try {
                    FirstActivBean mats = gson.fromJson(result, FirstActivBean.class);
                    if("000000".equals(mats.getCode())){
                        activData.clear();
                        activData.addAll(mats.getData());
                        if (activAdapter != null) activAdapter.notifyDataSetChanged();
                    }else{
                        showToast(""+mats.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                Log.d(TAG, "error: url = "+url);
            }
        });
    }

    /**
     * 获取商品列表
     * @param type
     */
    private void getFirstDataPage(String type) {
        // A request still in flight is cancelled, so a slower older response cannot overwrite the
        // newer tag's list, and the spinner is stopped.
        if (this.firstPageRequest!=null){
            if (!this.firstPageRequest.isCancelled()){
                this.firstPageRequest.cancel();
                this.firstPageRequest = null;
                AnimaEnd();
            }
        }
        int pageNum = 1;
        // A "load" request with a next page uses goodsBean's nextPage, and every other request
        // uses page 1. With nextPage 3, the URL ends in "&pageNum=3". "load" is only reached
        // through onLoad, which checks goodsBean first.
        if ("load".equals(type)&&goodsBean.getData().isHasNextPage()){
            pageNum = goodsBean.getData().getNextPage();
        }else{
            pageNum = 1;
        }
        final String url = firstPageListUrl+"&pageNum="+pageNum;
        final RequestParams params = new RequestParams(url);

        if (url==null||TextUtils.isEmpty(url)){AnimaEnd();return;}

        // The handle is kept so the next call can cancel this request.
        this.firstPageRequest = HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "type: page more--result: " + result);
                Gson gson = new Gson();
                try {
                    // goodsBean is overwritten by every parsed response, including one whose code
                    // is not "000000", and onLoad's next check reads that value.
                    goodsBean = gson.fromJson(result, FirstGoodsBeanBase.class);
                    if("000000".equals(goodsBean.getCode())){
                        if (goodsBean.getData()!=null) {
                            // A refresh replaces the list and redraws it; a later page waits in
                            // newList for the scroll listener to append it.
                            if ("load".equals(type)) {
                                newList = goodsBean.getData().getList();
                            } else {
                                resultList = goodsBean.getData().getList();
                                newList = null;
                                adapter_linear.notifyDataSetChanged();
                            }
                        }
                    }else{
                        showToast(""+goodsBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnimaEnd();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                Log.d(TAG, "error: url = "+url);
                AnimaEnd();
            }
        });
    }


    /**
     * 获取广告数据
     */
    private void getBannerData(){
        // Requests the home banner photos. The hot-search request always follows, whether this one
        // succeeds or fails.
        final RequestParams params = new RequestParams("https://www.farmshop.example/sy/photo/photo-movephoto-get?type=home_banner");

        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "--result: " + result);
                Gson gson = new Gson();
                try {
                    BannerBean mats = gson.fromJson(result, BannerBean.class);
                    if("000000".equals(mats.getCode())){
                        // Only the field is set here. The banner row is redrawn when the
                        // hot-search callback notifies adapter_banner.
                        bannerBean = mats.getData();
                    }else{
                        showToast(""+mats.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                getHoyData();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                getHoyData();// 即使广告数据请求失败了，还是要去获取热门数据
            }
        });
    }

    /**
     * 获取热搜数据
     */

    private void getHoyData() {
        // On success, it copies each item's text into hotData in place and notifies the banner
        // row, which redraws both the chips and the banner. A response whose code is not "000000"
        // is ignored without a toast.
        final RequestParams requestParams = new RequestParams("https://www.farmshop.example/sy/hot-search-get");

        HttpUtils.getHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "hotsearch: --result: " + result);
                Gson gson = new Gson();
                try {
                    HotSearchBean mats = gson.fromJson(result, HotSearchBean.class);
                    if("000000".equals(mats.getCode())){
                        try {
                            List<String> res = new ArrayList<>();
                            if (mats.getData()!=null){
                                for (int i = 0; i < mats.getData().size(); i++) {
                                    res.add(mats.getData().get(i).getText());
                                }
                                if (hotData!=null){
                                    hotData.clear();
                                }
                                hotData.addAll(res);
                                adapter_banner.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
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


    /**
     * A vlayout sub-adapter that holds a fixed count, its LayoutHelper and optional item layout
     * params. The base onCreateViewHolder returns null, so each anonymous subclass above supplies
     * its own view creation. Being static, it keeps no reference to the fragment.
     */
    static class SubAdapter extends DelegateAdapter.Adapter<MainViewHolder> {
        Context mContext;
        private int mCount = 0;
        private LayoutHelper mLayoutHelper;
        private VirtualLayoutManager.LayoutParams mLayoutParams;


        public SubAdapter(Context context, LayoutHelper layoutHelper, final int count) {
            this(context, layoutHelper, count, null);
        }

        /**
         * A null layoutParams leaves each item view with the params it was inflated with.
         */
        public SubAdapter(Context context, LayoutHelper layoutHelper, int count,
                          @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mContext = context;
            this.mLayoutHelper = layoutHelper;
            this.mCount = count;
            this.mLayoutParams = layoutParams;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mLayoutHelper;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int position) {
            // Each holder receives its own copy of the params, so item views never share one
            // mutable params object.
            if (mLayoutParams != null)
                holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
        }

        @Override
        public int getItemCount() {
            return mCount;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {

        }
    }

    /**
     * An inner class because its item count reads the fragment's resources. The count is the
     * length of the chiyidun string array, and each bound item view is tagged with its position.
     */
    class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {

        Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.first_item_skll_inside, parent, false));
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {

            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return FirstOneFrgNew.this.getResources().getStringArray(R.array.chiyidun).length;
        }


    }

    /**
     * Looks up headimg once, when the holder is created.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView headimg;

        public BannerViewHolder(View itemView) {
            super(itemView);
            headimg = itemView.findViewById(R.id.headimg);

        }
    }

    /**
     * A one-item title row 45 dp high, showing text and a left and right drawable supplied by
     * subclasses. getDrawables must return at least two resource ids: index 0 for the left
     * drawable and index 1 for the right.
     */
    abstract class TitleAdapter extends SubAdapter {

        public TitleAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper, 1);
        }


        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.first_item_title, parent, false));
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int position) {
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, dip2px(45)));
            TextView title = (TextView) holder.itemView.findViewById(R.id.title);
            title.setText(getText());
            Drawable drawableLeft = getResources().getDrawable(getDrawables()[0]);
            Drawable drawableRight = getResources().getDrawable(getDrawables()[1]);
            // setCompoundDrawables draws nothing without bounds, so each drawable is given its
            // minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            title.setCompoundDrawables(drawableLeft, null, drawableRight, null);
        }

        protected abstract int[] getDrawables();

        protected abstract String getText();
    }

    /**
     * A plain holder. The binds above look up child views on every bind instead of caching them.
     */
    static class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onResume and onPause pair MobclickAgent page start and end under the name "FirstFrg", so the
     * time spent on this screen is counted between them.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FirstFrg");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FirstFrg");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
