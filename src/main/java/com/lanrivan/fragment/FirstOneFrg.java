/*
 * Builds and runs the first home-page tab. It lays out a scroll view holding a search bar, a
 * banner carousel, hot-search words, a grid of feature icons, an advert image, an activity block
 * laid out with vlayout and a paged goods list picked by tags. After the view is created the
 * widgets are bound, and half a second later three requests fetch the home config, the hot words
 * and the banner; the config reply fans out by style into the advert, the activity request and the
 * tag bar, whose first tag loads the first goods page. Goods paging is buffered: a refresh shows
 * page one and fetches the next page into newList, and reaching the bottom of the scroll view
 * appends that buffer and fetches the page after it. Banner, advert and activity taps share one
 * dispatch scheme keyed on an active code that picks the screen to open, and the selected banner
 * page sets the theme color that getThemColor reports.
 */
package com.lanrivan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.BarnMoreActivty;
import com.lanrivan.activity.CallCarActivity;
import com.lanrivan.activity.FarmMaterActivity;
import com.lanrivan.activity.FindActivity;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.HotSoreActivity;
import com.lanrivan.activity.JDWuliuActivity;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.MarketActivity;
import com.lanrivan.activity.MasterActivity;
import com.lanrivan.activity.PrawnDetailActivity;
import com.lanrivan.activity.PrawnStorActivity;
import com.lanrivan.activity.SearchOneActivity;
import com.lanrivan.activity.ShowImgVideoActivity;
import com.lanrivan.activity.StorListActivity;
import com.lanrivan.activity.StoreActivity;
import com.lanrivan.activity.TradeActivity;
import com.lanrivan.activity.WarehouseLeaseActivity2;
import com.lanrivan.activity.WebActivity;
import com.lanrivan.adapter.AdAdapter;
import com.lanrivan.adapter.FirstGoodsAdapter;
import com.lanrivan.base.BaseFragment;
import com.lanrivan.bean.BannerBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Event.EventThem;
import com.lanrivan.bean.FirstActivBean;
import com.lanrivan.bean.FirstGoodsBean;
import com.lanrivan.bean.FirstGoodsBeanBase;
import com.lanrivan.bean.FirstNaviBean;
import com.lanrivan.bean.HotSearchBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayoutTags;
import com.lanrivan.view.RoundAngleImageView;
import com.lanrivan.view.banner.Banner;
import com.lanrivan.view.banner.Transformer;
import com.lanrivan.view.banner.listener.OnBannerListener;
import com.lanrivan.view.banner.loader.GlideImageLoader;
import com.lanrivan.view.recyclerview.FootView;
import com.lanrivan.view.recyclerview.SpeedLayoutManager;
import com.lanrivan.view.recyclerview.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 首页的第一个界面
 */
public class FirstOneFrg extends BaseFragment {
    private static final String TAG = "FirstOneFrg";
    /**
     * Holds the "content" string given to the constructor, newInstance or the arguments bundle.
     */
    private String content;
    /**
     * Root view inflated in onCreateView; every findViewById lookup in the init methods goes
     * through it, so those methods only work after onCreateView has run.
     */
    private View view;
    private LinearLayout base_imgs;
    private ImageView adv_img;
    private ImageView img_market;
    private ImageView img_deal;
    private ImageView img_barn;
    private ImageView img_prawn_store;
    private ImageView img_master;
    private ImageView img_callcar;
    private ImageView img_warehouse;
    private ImageView img_borrow;
    private ImageView img_find;
    private ImageView img_farmater;
    private ImageView img_store;
    private RelativeLayout banner_base_lay;
    private Banner banner;
    private LinearLayout first_title_base;
    private TextView address;
    private LinearLayout search_bg;
    private LinearLayout hot_base;
    private LinearLayout hot_lay;
    private RecyclerView goods_list;
    private FirstGoodsAdapter goodsAdapter;
    private LineBreakLayoutTags tag_lay;
    private RelativeLayout time_buy;
    private LinearLayout item_activ_base;
    private LinearLayout feature_base1;
    private LinearLayout feature_r_lay;
    private RoundAngleImageView activ_lay1;
    private RoundAngleImageView activ_lay2;
    private RoundAngleImageView activ_lay3;
    /**
     * Filled by initActivView with the three rounded feature images, in the order 1, 2, 3.
     */
    private List<RoundAngleImageView> featImgs = new ArrayList<>();
    private RecyclerView activ_list;

    /**
     * Lint check suppressed for the constructor with an argument; the empty constructor below is
     * the no-argument form Android needs to recreate a fragment.
     */
    @SuppressLint("ValidFragment")
    public FirstOneFrg(String content) {
        this.content = content;
    }

    public FirstOneFrg() {

    }

    /**
     * Passes content both to the constructor and in a bundle under the key "content" handed to
     * setArguments, which copies it into the field.
     */
    public static FirstOneFrg newInstance(String content) {
        FirstOneFrg firstFragment = new FirstOneFrg(content);
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        firstFragment.setArguments(bundle);
        return firstFragment;
    }


    /**
     * Overridden to copy "content" out of the bundle into the field as soon as arguments are set;
     * a null bundle leaves the field as it was.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            content = args.getString("content");
        }
    }

    /**
     * Reads "content" again from getArguments; when that returns null, the value set by the
     * constructor or setArguments stays in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            content = bundle.getString("content");
        }
    }

    /**
     * Inflates frg_first_one without attaching it to container and keeps it in the view field for
     * the lookups that follow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_first_one, container, false);
        return view;
    }

    /**
     * Binds all widgets first, then the refresh and scroll handling, since initRefreshView reuses
     * the goods_list found by initview and replaces its layout manager. The three network loads
     * are posted 500 ms later on the view's queue, so they run after this callback has returned.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();
        initRefreshView();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataNavi();
                getHoyData();
                getBannerData();
            }
        }, 500);
    }

    /**
     * Shows the given text in the title bar's address view; the address field is only assigned by
     * initSearchView, so calling this before onViewCreated dereferences null.
     */
    public void setAddress(String address) {
        this.address.setText(address);
    }

    /**
     * Looks up the views section by section, top to bottom, and then wires the feature icons;
     * setTopThemData has to come after initThemView because it sets listeners on the icons that
     * method finds.
     */
    private void initview() {
        initSearchView();
        initTopBannerView();
        initThemView();
        initAdverView();
        initActivView();
        initPageGoodsView();
        //设置主题点击事件
        setTopThemData();
    }

    /**
     * Sets up the goods list with a vertical layout and an adapter that starts with no data; goods
     * arrive later through setNewData or a new adapter in getFirstDataPage.
     */
    private void initPageGoodsView() {
        goods_list = (RecyclerView) view.findViewById(R.id.goods_list);
        tag_lay = (LineBreakLayoutTags) view.findViewById(R.id.tag_lay);

        tag_lay.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        goods_list.setLayoutManager(layoutManager);
        goods_list.setHasFixedSize(true);
        // Nested scrolling is off so that the outer NestedScrollView does all the scrolling;
        // paging is driven by that scroll view's bottom check in initRefreshView, not by the list
        // itself.
        goods_list.setNestedScrollingEnabled(false);
        goodsAdapter = new FirstGoodsAdapter(null, getActivity());
        goods_list.setAdapter(goodsAdapter);

    }

    /**
     * Finds the activity section's containers and images. initRecyclerPool runs before
     * initRecyclerView here, and the pool it creates is later capped per view type in
     * setVLayoutAdapter.
     */
    private void initActivView() {
        time_buy = view.findViewById(R.id.time_buy);
        item_activ_base = view.findViewById(R.id.item_activ_base);
        feature_base1 = view.findViewById(R.id.feature_base1);
        feature_r_lay = view.findViewById(R.id.feature_r_lay);
        activ_lay1 = view.findViewById(R.id.activ_lay1);
        activ_lay2 = view.findViewById(R.id.activ_lay2);
        activ_lay3 = view.findViewById(R.id.activ_lay3);
        featImgs.add(activ_lay1);
        featImgs.add(activ_lay2);
        featImgs.add(activ_lay3);
        activ_list = view.findViewById(R.id.activ_list);
        initRecyclerPool();
        initRecyclerView();
    }

    /**
     * Attaches a VirtualLayoutManager and a DelegateAdapter to activ_list. The DelegateAdapter
     * starts empty and gets its sub adapters in setVLayoutAdapter.
     */
    private void initRecyclerView() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity().getApplicationContext());
        activ_list.setLayoutManager(virtualLayoutManager);
        adapter = new DelegateAdapter(virtualLayoutManager, false);
        activ_list.setAdapter(adapter);
        activ_list.setNestedScrollingEnabled(false);
    }

    /**
     * DelegateAdapter for activ_list, created once per view in initRecyclerView and refilled with
     * sub adapters each time activity data arrives.
     */
    private DelegateAdapter adapter;
    /**
     * Sub adapters handed to the DelegateAdapter; the list is reused and cleared on each new
     * activity list, so only the latest AdAdapter is shown.
     */
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Counter for view types registered with the recycled view pool; it is reset to 0 on each
     * setVLayoutAdapter call and raised after each registration, so it ends at 1 after one
     * AdAdapter.
     */
    private int viewType;

    /**
     * 用AdAdapter显示活动列表，并添加点击事件
     *
     * @param activData
     */
    private void setVLayoutAdapter(List<FirstActivBean.DataBean> activData) {
        // Shows the activity container only for a non-empty list; otherwise it is set to GONE so
        // it takes no space.
        if (activData != null && activData.size() > 0) {
            item_activ_base.setVisibility(View.VISIBLE);
        } else {
            item_activ_base.setVisibility(View.GONE);
        }
        viewType = 0;
        if (adapters != null) {
            adapters.clear();
        } else {
            adapters = new LinkedList<>();
        }
        // Caps the pool at one recycled view for type 0, then post-increments viewType; with a
        // single AdAdapter only type 0 is used.
        recycledViewPool.setMaxRecycledViews(viewType++, 1);
        // The layout helper gets the list size both as its constructor count and through
        // setItemCount, so it lays out exactly the entries in activData.
        OnePlusNLayoutHelper onePlusNLayoutHelper = new OnePlusNLayoutHelper(activData.size());
        onePlusNLayoutHelper.setItemCount(activData.size());
        onePlusNLayoutHelper.setPadding(5, 5, 5, 5);
        onePlusNLayoutHelper.setMargin(5, 5, 5, 5);
        // Aspect ratio 2 makes the block twice as wide as it is tall. This matches the height of
        // half the screen width that setAvtivData gives feature_base1, which is 540 px on a screen
        // 1080 px wide.
        onePlusNLayoutHelper.setAspectRatio(2);
        AdAdapter oneAdapter = new AdAdapter(getActivity(), onePlusNLayoutHelper, activData);
        adapters.add(oneAdapter);
        // Tap dispatch on the tapped entry's active code. Codes "2", "3" and "4" parse the entry's
        // data field as JSON and read its id, "1" and "5" open activeUrl in WebActivity, "6" opens
        // the image viewer and "8" opens JDWuliuActivity; any other code does nothing.
        oneAdapter.setOnAdClickListener(new AdAdapter.onAdClickListener() {
            @Override
            public void onClick(int pos) {
                // The outer catch takes any runtime error from a bad position, null fields or a
                // detached fragment, so such errors are only printed and the tap just does
                // nothing.
                try {
                    if (activData.size() > 0) {
                        // Code "2" is a product link. The JSON type picks the target: "2" opens
                        // GoodsDetailActivity, and any other value, including a missing key that
                        // optString reads as empty text, opens TradeActivity. Both screens receive
                        // id and type.
                        if (("2").equals(activData.get(pos).getActive())) {
                            if (!TextUtils.isEmpty(activData.get(pos).getData())) {
                                try {
                                    JSONObject jsonObject = new JSONObject(activData.get(pos).getData());
                                    String id = jsonObject.optString("id");
                                    String type = jsonObject.optString("type");
                                    if ("2".equals(type)) {//标品商品详情
                                        Intent detail = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                        detail.putExtra("id", id);
                                        detail.putExtra("type", type);
                                        detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(detail);
                                    } else {
                                        Intent detail = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                        detail.putExtra("id", id);
                                        detail.putExtra("type", type);
                                        detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getActivity().startActivity(detail);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (("3").equals(activData.get(pos).getActive())) {//json门店店铺
                            // Code "3" opens StoreActivity with the JSON id and the extra from set
                            // to "other".
                            try {
                                JSONObject jsonObject = new JSONObject(activData.get(pos).getData());
                                String id = jsonObject.optString("id");
                                String type = jsonObject.optString("type");
                                Intent detail = new Intent(getActivity().getApplicationContext(), StoreActivity.class);
                                detail.putExtra("id", id);
                                detail.putExtra("from", "other");
                                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(detail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (("4").equals(activData.get(pos).getActive())) {//json新品
                            // Code "4" opens PrawnDetailActivity and passes only the JSON id.
                            try {
                                JSONObject jsonObject = new JSONObject(activData.get(pos).getData());
                                String id = jsonObject.optString("id");
                                String type = jsonObject.optString("type");
                                Intent detail = new Intent(getActivity().getApplicationContext(), PrawnDetailActivity.class);
                                detail.putExtra("id", id);
                                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(detail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (("1").equals(activData.get(pos).getActive()) || ("5").equals(activData.get(pos).getActive())) {//H5, url
                            // Codes "1" and "5" both load the entry's activeUrl in WebActivity
                            // with an empty title; adding "" turns the value into a String for the
                            // extra.
                            Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", "");
                            intent.putExtra("url", activData.get(pos).getActiveUrl() + "");
                            getActivity().startActivity(intent);
                        } else if (("6").equals(activData.get(pos).getActive())) {//img
                            // Code "6" passes an image list, the tapped position as index and the
                            // fixed news_id "htnxImg". The list gets one element per entry in
                            // activData, each the tapped entry's image, so index pos always falls
                            // within the list.
                            Intent intent = new Intent(getActivity().getApplicationContext(), ShowImgVideoActivity.class);
                            ArrayList<String> imgs = new ArrayList<String>();
                            for (int i = 0; i < activData.size(); i++) {
                                imgs.add(activData.get(pos).getImg());
                            }
                            intent.putExtra("urls", imgs);
                            intent.putExtra("index", pos);
                            intent.putExtra("news_id", "htnxImg");
                            getActivity().startActivity(intent);
                        } else if (("8").equals(activData.get(pos).getActive())) {//物流
                            Intent intent = new Intent(getActivity().getApplicationContext(), JDWuliuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Replaces the DelegateAdapter's sub adapters with the rebuilt list, which makes
        // activ_list show the new entries.
        adapter.setAdapters(adapters);
    }

    /**
     * Pool shared by the views of activ_list, created in initRecyclerPool; setVLayoutAdapter
     * limits how many views of each type it keeps.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    private void initRecyclerPool() {
        recycledViewPool = new RecyclerView.RecycledViewPool();
        activ_list.setRecycledViewPool(recycledViewPool);
    }

    /**
     * Finds the advert container and its image, which setAdverData later sizes and fills.
     */
    private void initAdverView() {
        base_imgs = (LinearLayout) view.findViewById(R.id.base_imgs);
        adv_img = (ImageView) view.findViewById(R.id.adv_img);
    }

    /**
     * Finds the eleven feature icons; a MyOnClick listener later tells them apart by view id.
     */
    private void initThemView() {
        img_market = (ImageView) view.findViewById(R.id.img_market);
        img_deal = (ImageView) view.findViewById(R.id.img_deal);
        img_barn = (ImageView) view.findViewById(R.id.img_barn);
        img_prawn_store = (ImageView) view.findViewById(R.id.img_prawn_store);
        img_master = (ImageView) view.findViewById(R.id.img_master);
        img_callcar = (ImageView) view.findViewById(R.id.img_callcar);
        img_warehouse = (ImageView) view.findViewById(R.id.img_warehouse);
        img_borrow = (ImageView) view.findViewById(R.id.img_borrow);
        img_find = (ImageView) view.findViewById(R.id.img_find);
        img_farmater = (ImageView) view.findViewById(R.id.img_farmater);
        img_store = (ImageView) view.findViewById(R.id.img_store);
    }

    /**
     * Finds the banner, the colored backdrop behind it, and the hot-search strip with its row; the
     * backdrop can be repainted when a banner page is selected.
     */
    private void initTopBannerView() {

        banner_base_lay = (RelativeLayout) view.findViewById(R.id.banner_base_lay);
        banner = (Banner) view.findViewById(R.id.banner);
        hot_base = (LinearLayout) view.findViewById(R.id.hot_base);
        hot_lay = (LinearLayout) view.findViewById(R.id.hot_lay);
    }

    /**
     * Finds the title bar, the address text and the search box, and wires the two taps.
     */
    private void initSearchView() {
        first_title_base = (LinearLayout) view.findViewById(R.id.first_title_base);
        address = (TextView) view.findViewById(R.id.address);
        search_bg = (LinearLayout) view.findViewById(R.id.search_bg);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the shown address from MainActivity's shared instance on each tap; any
                // failure is only printed and the old text stays.
                try {
                    String location = MainActivity.getInstance().getLocation();
                    address.setText(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        search_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens search with no keyword, unlike the hot-word taps, which pass one.
                startActivity(new Intent(getActivity(), SearchOneActivity.class));
            }
        });
    }

    /**
     * 判断数据给相应布局显示
     *
     * @param activData
     */
    private void setAvtivData(List<FirstActivBean.DataBean> activData) {

        // Sizes feature_base1 to the full screen width and half of it in height, e.g. 1080 x 540
        // px on a 1080 px screen, before the adapter is filled; the cast requires feature_base1's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) feature_base1.getLayoutParams();
        layoutParams.width = MyUtils.getScreenWidth(getActivity().getApplicationContext());
        layoutParams.height = MyUtils.getScreenWidth(getActivity().getApplicationContext()) / 2;
        feature_base1.setLayoutParams(layoutParams);
        setVLayoutAdapter(activData);
    }

    /**
     * 判断数据给相应布局显示
     *
     * @param adverData
     */
    private void setAdverData(final FirstNaviBean.DataBean adverData) {

        // A null entry leaves the advert untouched. Otherwise the image spans the parent's width
        // and is one third of the screen width high, e.g. 360 px on a 1080 px screen. Glide loads
        // it from the entry's img, caches it on disk in every form and shows a transparent image
        // while loading and on error.
        if (adverData != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adv_img.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = MyUtils.getScreenWidth(getActivity().getApplicationContext()) / 3;
            adv_img.setLayoutParams(layoutParams);
            try {
                GlideApp.with(getActivity().getApplicationContext())
                        .load(adverData.getImg())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.transparent)
                        .error(R.drawable.transparent)
                        .into(adv_img);
                adv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that ClickUtils reports as a fast double click are ignored, so a
                        // quick double tap opens one screen rather than two.
                        if (!ClickUtils.isFastDoubleClick(view)) {
                            // Same code scheme as the activity list, except that the JSON comes
                            // from params instead of data, code "1" opens url, and code "5" builds
                            // its own URL.
                            if (("2").equals(adverData.getActive())) {
                                if (!TextUtils.isEmpty(adverData.getParams())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(adverData.getParams());
                                        String id = jsonObject.optString("id");
                                        String type = jsonObject.optString("type");
                                        if ("2".equals(type)) {//标品商品详情
                                            Intent detail = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                            detail.putExtra("id", id);
                                            detail.putExtra("type", type);
                                            detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(detail);
                                        } else {
                                            Intent detail = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                            detail.putExtra("id", id);
                                            detail.putExtra("type", type);
                                            detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(detail);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (("1").equals(adverData.getActive())) {//H5
                                Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", "");
                                intent.putExtra("url", adverData.getUrl() + "");
                                getActivity().startActivity(intent);
                            } else if (("3").equals(adverData.getActive())) {//json门店店铺
                                try {
                                    JSONObject jsonObject = new JSONObject(adverData.getParams());
                                    String id = jsonObject.optString("id");
                                    String type = jsonObject.optString("type");
                                    Intent detail = new Intent(getActivity().getApplicationContext(), StoreActivity.class);
                                    detail.putExtra("id", id);
                                    detail.putExtra("from", "other");
                                    detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(detail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (("4").equals(adverData.getActive())) {//json新品
                                try {
                                    JSONObject jsonObject = new JSONObject(adverData.getParams());
                                    String id = jsonObject.optString("id");
                                    String type = jsonObject.optString("type");
                                    Intent detail = new Intent(getActivity().getApplicationContext(), PrawnDetailActivity.class);
                                    detail.putExtra("id", id);
                                    detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(detail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (("5").equals(adverData.getActive())) {//url
                                // Code "5" appends params as a query string when it is not null:
                                // url "U" with params "a=1" becomes "U?a=1", and a null params
                                // sends the url alone. The entry's title becomes the page title.
                                String url = adverData.getUrl();
                                if (adverData.getParams() != null) {
                                    url = url + "?" + adverData.getParams();
                                }
                                Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", adverData.getTitle());
                                intent.putExtra("url", url);
                                getActivity().startActivity(intent);
                            } else if (("6").equals(adverData.getActive())) {//img
                                Intent intent = new Intent(getActivity().getApplicationContext(), ShowImgVideoActivity.class);
                                ArrayList<String> imgs = new ArrayList<String>();
                                // Code "6" shows only the advert's own image, so the index is
                                // always 0.
                                imgs.add(adverData.getImg());
                                intent.putExtra("urls", imgs);
                                intent.putExtra("index", 0);
                                intent.putExtra("news_id", "htnxImg");
                                getActivity().startActivity(intent);
                            } else if (("8").equals(adverData.getActive())) {//物流
                                Intent intent = new Intent(getActivity().getApplicationContext(), JDWuliuActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置主题点击事件
     */
    private void setTopThemData() {

        //市场直供
        img_market.setOnClickListener(new MyOnClick(this));

        //交易
        img_deal.setOnClickListener(new MyOnClick(this));

        //谷仓预售
        img_barn.setOnClickListener(new MyOnClick(this));

        //虾行天下
        img_prawn_store.setOnClickListener(new MyOnClick(this));

        //大师专栏
        img_master.setOnClickListener(new MyOnClick(this));

        //叫车哩
        img_callcar.setOnClickListener(new MyOnClick(this));

        //免费仓储
        img_warehouse.setOnClickListener(new MyOnClick(this));

        //农资借贷
        img_borrow.setOnClickListener(new MyOnClick(this));

        //农机寻机
        img_find.setOnClickListener(new MyOnClick(this));

        //农户论坛
        img_farmater.setOnClickListener(new MyOnClick(this));

        //实体门店
        img_store.setOnClickListener(new MyOnClick(this));


    }

    /**
     * Listener type for the feature icons. Each icon gets its own instance, which holds the
     * fragment only weakly so a listener left on a view does not keep the fragment reachable. The
     * id of the tapped view picks the target.
     */
    private class MyOnClick implements View.OnClickListener {
        private WeakReference<FirstOneFrg> reference;

        public MyOnClick(FirstOneFrg context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void onClick(View view) {
            // Once the fragment has been garbage collected, taps do nothing.
            FirstOneFrg activity = reference.get();
            if (activity != null) {
                switch (view.getId()) {
                    //市场直供
                    case R.id.img_market:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), MarketActivity.class));
                        break;

                    //交易
                    case R.id.img_deal:
                        // The trade icon opens no screen here; it posts an EventClick carrying
                        // "交易" on the default EventBus for any registered subscriber to handle.
                        EventBus.getDefault().post(new EventClick("交易"));
                        break;

                    //谷仓预售
                    case R.id.img_barn:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), BarnMoreActivty.class));
                        break;

                    //虾行天下
                    case R.id.img_prawn_store:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), PrawnStorActivity.class));
                        break;

                    //大师专栏
                    case R.id.img_master:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), MasterActivity.class));
                        break;

                    //叫车哩
                    case R.id.img_callcar:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), CallCarActivity.class));
                        break;

                    //免费仓储
                    case R.id.img_warehouse:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), WarehouseLeaseActivity2.class));
                        break;

                    //农资借贷
                    case R.id.img_borrow:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), FarmMaterActivity.class));
                        break;

                    //农机寻机
                    case R.id.img_find:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), FindActivity.class));
                        break;

                    //农户论坛
                    case R.id.img_farmater:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), HotSoreActivity.class));
                        break;

                    //实体门店
                    case R.id.img_store:
                        activity.getActivity().startActivity(new Intent(activity.getActivity().getApplicationContext(), StorListActivity.class));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 设置标签页
     *
     * @param goodsTagsBeans
     */
    private void setTagGoods(final List<FirstNaviBean.DataBean.GoodsTagsBean> goodsTagsBeans) {
        // Resets the selection to the first label and caps the label count at the number of tags
        // before filling the labels. The whole body is in one try, so an error is printed and the
        // tag bar keeps whatever state it had reached.
        try {
            tag_lay.setLableSelected(0);
            tag_lay.setMaxSize(goodsTagsBeans.size());
            final ArrayList<String> tags = new ArrayList<String>();
            if (goodsTagsBeans != null && goodsTagsBeans.size() > 0) {
                for (int i = 0; i < goodsTagsBeans.size(); i++) {
                    tags.add(goodsTagsBeans.get(i).getTitle());
                }
            }

            // The labels shown are those that MyUtils.deWeight returns. The click handler below
            // indexes goodsTagsBeans by the label position it receives.
            ArrayList<String> strings = MyUtils.deWeight(tags);//去重
            tag_lay.setLables(strings, false);
            tag_lay.setOnClickListener(new LineBreakLayoutTags.OnClickListener() {
                @Override
                public void onClick(String text, int position) {
                    // A tag tap builds the list URL as that tag's url plus "?" plus its params,
                    // e.g. "U" and "cat=3" give "U?cat=3", and reloads page one, which replaces
                    // the goods list.
                    firstPageListUrl = goodsTagsBeans.get(position).getUrl()
                            + "?" + goodsTagsBeans.get(position).getParams();
                    getFirstDataPage("refresh");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置banner轮播图
     *
     * @param bannerBean
     */
    private void setTopBannerData(final List<BannerBean.DataBean> bannerBean) {
        // All setup runs only for a non-empty list; a null or empty list hides the banner. Only
        // IllegalStateException is caught around the setup.
        ArrayList<String> images = new ArrayList<String>();
        try {
            if (bannerBean != null && bannerBean.size() > 0) {
                images.clear();
                for (int i = 0; i < bannerBean.size(); i++) {
                    BannerBean.DataBean cycleBean = bannerBean.get(i);
                    // Entries that are null or whose path is empty text add no image.
                    if (cycleBean != null && !"".equals(cycleBean.getPath()))
                        images.add(cycleBean.getPath());
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                layoutParams.width = MyUtils.getScreenWidth(getActivity().getApplicationContext());
                // The banner height is two fifths of the screen width: on a screen 1080 px wide,
                // 1080 * 2 / 5 = 432 px, since the multiply runs before the integer division.
                layoutParams.height = MyUtils.getScreenWidth(getActivity().getApplicationContext()) * 2 / 5;
                banner.setLayoutParams(layoutParams);

                banner.setSmollWin(true);
                banner.setVisibility(View.VISIBLE);
                banner.setImageLoader(new GlideImageLoader());
                // update receives the image list before the animation, indicator and listeners are
                // set, and start at the end begins playback.
                banner.update(images);
                //设置banner样式
                banner.setBannerAnimation(Transformer.DepthPage);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(7);
                //设置点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    // Click dispatch is keyed on the tapped entry's active code, with the JSON in
                    // its data field. Code "6" passes every collected banner image, with the
                    // tapped position as index, so the viewer can page through the whole carousel.
                    // Code "5" appends data to url as a query string when data is not null.
                    @Override
                    public void OnBannerClick(int position) {
                        if (bannerBean.get(position) != null) {
                            if (("1").equals(bannerBean.get(position).getActive())) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", "");
                                intent.putExtra("url", bannerBean.get(position).getUrl() + "");
                                getActivity().startActivity(intent);
                            } else if (("6").equals(bannerBean.get(position).getActive())) {//img
                                Intent intent = new Intent(getActivity().getApplicationContext(), ShowImgVideoActivity.class);
                                ArrayList<String> imgs = new ArrayList<String>();
                                for (int i = 0; i < images.size(); i++) {
                                    imgs.add(images.get(i));
                                }
                                intent.putExtra("urls", imgs);
                                intent.putExtra("index", position);
                                intent.putExtra("news_id", "htnxImg");
                                getActivity().startActivity(intent);
                            } else if (("2").equals(bannerBean.get(position).getActive())) {
                                if (!TextUtils.isEmpty(bannerBean.get(position).getData())) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                        String id = jsonObject.optString("id");
                                        String type = jsonObject.optString("type");
                                        if ("2".equals(type)) {//标品商品详情
                                            Intent detail = new Intent(getActivity().getApplicationContext(), GoodsDetailActivity.class);
                                            detail.putExtra("id", id);
                                            detail.putExtra("type", type);
                                            detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(detail);
                                        } else {
                                            Intent detail = new Intent(getActivity().getApplicationContext(), TradeActivity.class);
                                            detail.putExtra("id", id);
                                            detail.putExtra("type", type);
                                            detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getActivity().startActivity(detail);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else if (("3").equals(bannerBean.get(position).getActive())) {//json门店店铺
                                try {
                                    JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                    String id = jsonObject.optString("id");
                                    String type = jsonObject.optString("type");
                                    Intent detail = new Intent(getActivity().getApplicationContext(), StoreActivity.class);
                                    detail.putExtra("id", id);
                                    detail.putExtra("from", "other");
                                    detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(detail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (("4").equals(bannerBean.get(position).getActive())) {//json新品
                                try {
                                    JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                    String id = jsonObject.optString("id");
                                    String type = jsonObject.optString("type");
                                    Intent detail = new Intent(getActivity().getApplicationContext(), PrawnDetailActivity.class);
                                    detail.putExtra("id", id);
                                    detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getActivity().startActivity(detail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (("5").equals(bannerBean.get(position).getActive())) {//url
                                String url = bannerBean.get(position).getUrl();
                                if (bannerBean.get(position).getData() != null) {
                                    url = url + "?" + bannerBean.get(position).getData();
                                }
                                Intent intent = new Intent(getActivity().getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", "");
                                intent.putExtra("url", url);
                                getActivity().startActivity(intent);
                            } else if (("8").equals(bannerBean.get(position).getActive())) {//物流
                                Intent intent = new Intent(getActivity().getApplicationContext(), JDWuliuActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            }
                        }

                    }
                });

                // Only page selection is handled; scroll progress and scroll state are ignored.
                banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // When the selected page has a theme color, it is posted as an EventThem with
                    // the position, painted on the title bar and the banner backdrop, and stored
                    // in themColor; a page with no color leaves the previous one in place. The
                    // string must be one Color.parseColor accepts, such as #RRGGBB.
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void onPageSelected(int position) {
                        //颜色转换
                        if (!TextUtils.isEmpty(bannerBean.get(position).getThemColor())) {
                            EventBus.getDefault().post(new EventThem(position, bannerBean.get(position).getThemColor()));
                            first_title_base.setBackgroundColor(Color.parseColor(bannerBean.get(position).getThemColor()));
                            banner_base_lay.setBackgroundColor(Color.parseColor(bannerBean.get(position).getThemColor()));
                            themColor = bannerBean.get(position).getThemColor();
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                //banner设置方法全部调用完毕时最后调用
                banner.start();
            } else {
                banner.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Theme color of the last selected banner page that had one; it is assigned only after
     * Color.parseColor has accepted the same string.
     */
    private String themColor;
    /**
     * Returns the stored theme color, or a fixed color string before any banner page has supplied
     * one, so callers always get a value.
     */
    public String getThemColor() {
        if (!TextUtils.isEmpty(themColor)) {
            return themColor;
        } else {
            return "#FF4C2C";
        }
    }
    /**
     * 设置热搜
     *
     * @param hots
     */
    private void setHotView(final List<String> hots) {

        // A null or empty list does nothing, so the old words stay. Otherwise the row is cleared
        // and one item_hot_tv view is inflated per word, in list order.
        if (hots != null && hots.size() > 0) {
            if (hot_lay != null && hot_lay.getChildCount() > 0)
                hot_lay.removeAllViews();
            for (int i = 0; i < hots.size(); i++) {
                View hot_view = View.inflate(getActivity().getApplicationContext(), R.layout.item_hot_tv, null);
                final TextView hot_tv = (TextView) hot_view.findViewById(R.id.hot_tv);
                hot_tv.setText(hots.get(i));
                // Each word opens SearchOneActivity with its own text as the keyword.
                hot_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), SearchOneActivity.class);
                        intent.putExtra("keyword", hot_tv.getText().toString());
                        getActivity().startActivity(intent);
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                hot_lay.addView(hot_view, layoutParams);
                // One global layout listener is added per word. Each removes itself on its first
                // call and records the measured height and width of hot_base into the fields.
                hot_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        hot_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 记录热搜栏的宽高
                        height = hot_base.getHeight();
                        width = hot_base.getWidth();
                    }
                });
                // Once an earlier layout pass has stored a non-zero width, hot_base is pinned to
                // the recorded size. On the very first fill the width is still 0, so the strip
                // keeps its size from the layout file.
                if (width != 0) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) hot_base.getLayoutParams();
                    layoutParams1.width = width;
                    layoutParams1.height = height;
                    hot_base.setLayoutParams(layoutParams1);
                }
            }

        }
    }

    /**
     * Outer scroll container; its scroll position drives paging and tabClick.
     */
    private NestedScrollView scrollview;
    /**
     * Pull-to-refresh wrapper; onDestroy sets it to null, hence the null checks in AnimaEnd,
     * tabClick and getFirstDataPage.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Footer loading indicator bound to the refresh layout; its animation is switched on at the
     * scroll bottom and switched off by onLoad or AnimaEnd.
     */
    private FootView footView;
    /**
     * The SpeedLayoutManager that goods_list ends up using; it replaces the LinearLayoutManager
     * set in initPageGoodsView.
     */
    private LinearLayoutManager manager;
    private MyOnRefreshListener refreshListenernew;
    /**
     * Height of hot_base as recorded by the layout listeners in setHotView; 0 until the first
     * layout pass.
     */
    private int height;
    /**
     * Width of hot_base from the same listeners; setHotView pins the strip only when this is
     * non-zero.
     */
    private int width;

    /**
     * Uses the goods_list that initview has already found, so it must run after initview.
     */
    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility", "NewApi"})
    private void initRefreshView() {
        scrollview = (NestedScrollView) view.findViewById(R.id.scrollview);
        //解决嵌套多个RecyclerView时，滑动顺畅问题
        goods_list.setHasFixedSize(true);
        // Replaces the LinearLayoutManager installed in initPageGoodsView; the goods list ends up
        // with this SpeedLayoutManager.
        manager = new SpeedLayoutManager(getActivity().getApplicationContext());
        goods_list.setLayoutManager(manager);
        //设置滚动模式禁止滚动出范围
        goods_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        // The footer is created with the refresh layout, so the refresh layout must be found
        // first.
        footView = new FootView(getActivity().getApplicationContext(), swipeRefreshLayout);
        refreshListenernew = new MyOnRefreshListener(this);
        swipeRefreshLayout.setOnRefreshListener(refreshListenernew);
        // Four color resources cycle in the refresh spinner.
        swipeRefreshLayout.setColorScheme(R.color.holo_green_light,
                R.color.holo_red_light,
                R.color.holo_blue_bright,
                R.color.holo_orange_light);
        // The touch listener returns false, so it consumes nothing and every touch still reaches
        // the list's own handling.
        goods_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // The outer scroll view, not the nested list, detects the end of content.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    Log.i(TAG, "Scroll DOWN");
                }
                if (scrollY < oldScrollY) {
                    Log.i(TAG, "Scroll UP");
                }
                if (scrollY == 0) {
                    Log.i(TAG, "TOP SCROLL");
                }
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height, e.g. 3000 - 1800 = 1200 px; only an exact match triggers loading.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.i(TAG, "BOTTOM SCROLL");
                    footView.setloadAnima(true);
                    // A page prefetched into newList is appended to the adapter's data and shown,
                    // and newList is cleared so it cannot be appended twice. onLoad then fetches
                    // the following page into newList, or stops the footer when there is none.
                    if (newList != null && newList.size() > 0) {
                        filterList();
                        if (goodsAdapter != null)
                            goodsAdapter.setNewData(resultList);
                        newList = null;
                    }
                    onLoad();
                }
            }
        });
    }

    /**
     * Exposes the refresh layout to outside callers; it is null after onDestroy.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * Exposes the refresh listener so outside code can start the same reload as a pull; it is null
     * after onDestroy.
     */
    public MyOnRefreshListener getRefreshListenernew() {
        return refreshListenernew;
    }

    private List<FirstGoodsBean.DataBean> newList;
    private List<FirstGoodsBean.DataBean> resultList;

    /**
     * Appends newList to the end of the list returned by goodsAdapter.getData and keeps that list
     * in resultList, which the caller then passes to setNewData. Any exception is printed, and
     * resultList may then still hold its old value.
     */
    private void filterList() {
        try {
            if (newList.size() > 0) {
                resultList = goodsAdapter.getData();
                resultList.addAll(resultList.size(), newList);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载下一页数据
     */
    public void onLoad() {
        // Fetches the next page only when the last goods reply reported hasNextPage, raising both
        // flags first; this check also makes sure goodsBean.getData() is non-null for the "load"
        // path. Otherwise, including before any page has arrived, it only stops the footer
        // animation.
        if (goodsBean != null && goodsBean.getData() != null && goodsBean.getData().isHasNextPage() == true) {
            isLoading = true;
            isRefresh = true;
            getFirstDataPage("load");
        } else {
            footView.setloadAnima(false);
        }
    }

    /**
     * Clears both flags at once but hides the pull spinner 500 ms later, checking for null because
     * onDestroy may have cleared the field in the meantime; the footer animation stops right away.
     */
    private void AnimaEnd() {
        isRefresh = false;
        isLoading = false;
        try {
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            }, 500);
            footView.setloadAnima(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tab点击事件刷新
     */
    public void tabClick() {
        // Without a scroll view there is nothing to scroll or refresh.
        if (scrollview == null) {
            return;
        }
        // A tap on a scrolled page stops any fling and scrolls smoothly to the top; a tap while
        // already at the top shows the spinner and runs the same reload as a pull.
        if (scrollview.getScrollY() != 0) {
            scrollview.fling(0);
            scrollview.smoothScrollTo(0, 0);
        } else {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(true);
            if (refreshListenernew != null)
                refreshListenernew.onRefresh();
        }
    }

    /**
     * Refresh listener that holds the fragment weakly; a pull reloads through initRefresh only
     * while the fragment is still reachable.
     */
    public class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private WeakReference<FirstOneFrg> reference;

        public MyOnRefreshListener(FirstOneFrg context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void onRefresh() {
            FirstOneFrg activity = reference.get();
            if (activity != null) {
                activity.initRefresh();
            }
        }
    }

    /**
     * Reloads the home config and the banner; the config reply in turn requests the activity block
     * again and page one of the first tag's goods.
     */
    private void initRefresh() {
        getDataNavi();
        getBannerData();
    }

    private boolean isBottom;//是否到底，判断浏览方向
    private boolean isTop;//是否到顶，判断浏览方向
    private boolean isScrolling;//是否滑动
    private int lastVisibleItemPosition = 0;
    /**
     * Raised while a goods page request runs and cleared by AnimaEnd.
     */
    private boolean isLoading = false;
    /**
     * Raised and cleared together with isLoading; public so outside code can read it.
     */
    public boolean isRefresh = false;

    /**
     * Umeng page statistics: onPageStart here and onPageEnd in onPause mark when the "FirstFrg"
     * page is shown, both under the same name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FirstFrg"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FirstFrg"); // 统计页面
    }

    /**
     * Removes views from the layout manager, the footer and the refresh layout and drops the
     * references, so any later callback has to check these fields for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null) {
            manager.removeAllViews();
            manager = null;
        }
        if (footView != null) {
            footView.removeAllViews();
            footView = null;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.removeAllViews();
            swipeRefreshLayout = null;
        }
        if (refreshListenernew != null) {
            refreshListenernew = null;
        }
    }

    /**
     * Fetches the activity list from the URL built by getOtherData. A reply with code "000000"
     * fills the block. Any other code, a parse error or a network failure hides item_activ_base,
     * and a reply with another code also shows the server's msg.
     */
    private void getActivData(String url) {
        HttpUtils.getHttpRequest(new RequestParams(url), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "--result: " + result);
                Gson gson = new Gson();
                try {
                    FirstActivBean activBean = gson.fromJson(result, FirstActivBean.class);
                    if ("000000".equals(activBean.getCode())) {
                        setAvtivData(activBean.getData());
                    } else {
                        item_activ_base.setVisibility(View.GONE);
                        showToast("" + activBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    item_activ_base.setVisibility(View.GONE);
                }
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                Log.d(TAG, "error: url = " + url);
                item_activ_base.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Last parsed goods reply, replaced by every response that parses, even one whose code is not
     * a success; onLoad and getFirstDataPage read its paging fields.
     */
    private FirstGoodsBeanBase goodsBean;

    /**
     * Handle of the goods request in flight, kept so that a newer request can cancel it.
     */
    private Callback.Cancelable firstPageRequest;
    /**
     * Base list URL with its query string, taken from the first tag in getOtherData or from a
     * tapped tag; empty until one is set.
     */
    private String firstPageListUrl = ""; //一级列表商品请求地址

    /**
     * Type "refresh" loads page one and replaces the list; "load" asks for goodsBean's nextPage
     * and only buffers the reply in newList. An earlier request that is still open is cancelled
     * first, and the flags and spinner are reset before they are raised again.
     */
    private void getFirstDataPage(final String type) {
        if (firstPageRequest != null && !firstPageRequest.isCancelled()) {
            firstPageRequest.cancel();
            firstPageRequest = null;
            AnimaEnd();
        }

        isLoading = true;
        isRefresh = true;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);

        int cur_page = 1;
        // For "load" the caller must already have checked that goodsBean.getData() is non-null, as
        // onLoad does; when hasNextPage is false, page 1 is requested.
        if ("load".equals(type)) {//上拉刷新，加载下一页
            if (goodsBean.getData().isHasNextPage()) {
                cur_page = goodsBean.getData().getNextPage();
            }
        }
        // Page number and size are appended with "&", relying on firstPageListUrl already
        // containing "?": base "U?cat=3" on page 2 gives "U?cat=3&pageNum=2&pageSize=50", with 50
        // items per page.
        String url = firstPageListUrl + "&pageNum=" + cur_page + "&pageSize=50";
        final RequestParams params = new RequestParams(url);
        if (url != null && !TextUtils.isEmpty(url)) {
            firstPageRequest = HttpUtils.getHttpRequest(params, new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d(TAG, "type: page more--result: " + result);
                    Gson gson = new Gson();
                    try {
                        // goodsBean is replaced before the code check, so onLoad later sees the
                        // paging fields of this reply.
                        goodsBean = gson.fromJson(result, FirstGoodsBeanBase.class);
                        if ("000000".equals(goodsBean.getCode())) {
                            if (goodsBean.getData() != null) {
                                resultList = goodsBean.getData().getList();
                                if (goodsAdapter != null) {
                                    // A refresh replaces the shown list and drops any buffered
                                    // page, which belonged to the old list; a load only stores its
                                    // page in newList until the scroll view reaches the bottom.
                                    if ("refresh".equals(type)) {
                                        goodsAdapter.setNewData(resultList);
                                        newList = null;
                                        // The next page is fetched ahead once this reply is handled, so the
                                        // first scroll to the bottom after a refresh has a page to show.
                                        goods_list.post(() -> onLoad());
                                    } else {
                                        newList = resultList;
                                    }
                                } else {
                                    // With no adapter, the page becomes the data of a newly
                                    // created adapter, whatever the type.
                                    goodsAdapter = new FirstGoodsAdapter(resultList, getActivity());
                                    goods_list.setAdapter(goodsAdapter);
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast("" + goodsBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // AnimaEnd runs after every reply that reaches here, success or not, clearing
                    // the flags and the spinner.
                    AnimaEnd();
                }

                @Override
                public void onfailed(String error) {
                    Log.d(TAG, "error: " + error);
                    Log.d(TAG, "error: url = " + url);
                    AnimaEnd();
                }
            });
        } else {
            AnimaEnd();
        }
    }

    /**
     * 获取首页数据
     */
    private void getDataNavi() {
        // Requests the home configuration. Only a success code with at least one entry goes to
        // getOtherData; otherwise the msg is toasted. Network failures are only logged.
        HttpUtils.getHttpRequest(new RequestParams("https://www.shop.example/sy/home/config"), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "activ_result: " + result);
                Gson gson = new Gson();
                try {
                    FirstNaviBean naviBean = gson.fromJson(result, FirstNaviBean.class);
                    if ("000000".equals(naviBean.getCode())
                            && naviBean.getData() != null && naviBean.getData().size() > 0) {
                        getOtherData(naviBean.getData());
                    } else {
                        showToast("" + naviBean.getMsg());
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
     * 获取其它页面数据
     *
     * @param data
     */
    private void getOtherData(List<FirstNaviBean.DataBean> data) {

        // Each entry's style decides its use: "5" is the advert image, "3" the activity block
        // loaded from url plus "?" plus params, and "6" the tag bar plus the first goods page;
        // other styles are skipped. With several style "6" entries, each one resets the tag bar
        // and reloads, and the last one wins.
        for (int i = 0; i < data.size(); i++) {
            if (("5").equals(data.get(i).getStyle())) {//广告
                setAdverData(data.get(i));
            } else if (("3").equals(data.get(i).getStyle())) {//活动
                String url = data.get(i).getUrl() + "?" + data.get(i).getParams();

                getActivData(url);
            } else if (("6").equals(data.get(i).getStyle())) {//标签
                if (data.get(i).getGoodsTags() != null && data.get(i).getGoodsTags().size() > 0) {
                    setTagGoods(data.get(i).getGoodsTags());
                    // The first tag's URL becomes the list base and page one is loaded, matching
                    // label 0, which setTagGoods selected.
                    firstPageListUrl = data.get(i).getGoodsTags().get(0).getUrl() + "?"
                            + data.get(i).getGoodsTags().get(0).getParams();
                    getFirstDataPage("refresh");
                }

            }
        }
    }

    /**
     * 获取banner图
     */
    private void getBannerData() {

        //定义请求参数
        HttpUtils.getHttpRequest(new RequestParams("http://www.shop.example/sy/photo/photo-movephoto-get?type=home_banner"), new HttpCallback() {
            // A success code hands the banner list to setTopBannerData, even an empty one, which
            // then hides the banner; other codes toast the msg.
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "--result: " + result);
                Gson gson = new Gson();
                try {
                    BannerBean bannerBean = gson.fromJson(result, BannerBean.class);
                    if ("000000".equals(bannerBean.getCode())) {
                        setTopBannerData(bannerBean.getData());
                    } else {
                        showToast("" + bannerBean.getMsg());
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
     * 获取热搜词汇
     */
    private void getHoyData() {

        //定义请求参数
        HttpUtils.getHttpRequest(new RequestParams("http://www.shop.example/sy/hot-search-get"), new HttpCallback() {
            // Collects each entry's text into a new list in server order and passes it to
            // setHotView. A null data list skips the update, and a reply with another code is
            // ignored without a message.
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "hotsearch: --result: " + result);
                Gson gson = new Gson();
                try {
                    HotSearchBean hotSearchBean = gson.fromJson(result, HotSearchBean.class);
                    if ("000000".equals(hotSearchBean.getCode())) {
                        try {
                            List<String> hots = new ArrayList<String>();
                            if (hotSearchBean.getData() != null) {
                                for (int i = 0; i < hotSearchBean.getData().size(); i++) {
                                    hots.add(hotSearchBean.getData().get(i).getText());
                                }
                                setHotView(hots);
                            }
                        } catch (Exception e) {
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
}
