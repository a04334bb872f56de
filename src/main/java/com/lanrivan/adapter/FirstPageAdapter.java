/*
 * Builds the home-page list as one RecyclerView adapter with four kinds of rows. Position 0 is a
 * header holding a banner and hot-search tags, and position 1 is a fixed grid of entry icons. Then
 * comes one row per section in naviBean, and after that one row per item in goodsBean, drawn as
 * either a buy card or a supply card. Each public setter replaces one data source and calls
 * notifyDataSetChanged, so getItemCount and getItemViewType recompute the row layout from whatever
 * lists are set at that moment. onCreateViewHolder inflates a layout per view type, and the
 * ViewHolder constructor looks up only that type's views, so each bind branch may touch only the
 * fields filled for its own type. Taps are routed by an "active" code string or a goods type
 * string to an Activity, often after reading an id and a type from a JSON string.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrivan.R;
import com.lanrivan.activity.BarnMoreActivty;
import com.lanrivan.activity.FarmMaterActivity;
import com.lanrivan.activity.FindActivity;
import com.lanrivan.activity.GoodsDetailActivity;
import com.lanrivan.activity.HotSoreActivity;
import com.lanrivan.activity.JDWuliuActivity;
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
import com.lanrivan.bean.BannerBean;
import com.lanrivan.bean.CellGoodsBean;
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.Event.EventThem;
import com.lanrivan.bean.FirstActivBean;
import com.lanrivan.bean.FirstGoodsBean;
import com.lanrivan.bean.FirstNaviBean;
import com.lanrivan.bean.HotSearchBean;
import com.lanrivan.bean.StoreListBean;
import com.lanrivan.fragment.FirstPagerFrg;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayoutTags;
import com.lanrivan.view.RoundAngleImageView;
import com.lanrivan.view.RoundImageViewPlay;
import com.lanrivan.view.banner.Banner;
import com.lanrivan.view.banner.Transformer;
import com.lanrivan.view.banner.listener.OnBannerListener;
import com.lanrivan.view.banner.loader.GlideImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:首页列表
 */

public class FirstPageAdapter extends RecyclerView.Adapter {

    /**
     * Mode last passed to setGoodsData or setGoodsData2; setGoodsData treats the value 1 as its
     * own branch.
     */
    private int type;
    /**
     * Listener stored by setOnItemClickListener.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The single section shown by every ADVER row; all ADVER rows bind this same object, and its
     * click handler reads it at tap time.
     */
    private FirstNaviBean.DataBean adverData;

    // 默认 Item 条目类型
    private static final int BANNER = 1; //轮播图
    /**
     * View type values only need to be distinct. getItemViewType returns BANNER, SUDOKU, GOODS,
     * STORE, ACTIV, UNDETER, ADVER, TAGS_LIST, GOODS_BUY or GOODS_SELL, and onCreateViewHolder
     * gives any type without its own branch the advert layout.
     */
    private static final int SUDOKU = 2; //版面
    private static final int CELL = 3;  //语音播报
    private static final int ACTIV = 10; // 活动互动
    private static final int RAW = 5; // 信息发布
    /**
     * Returned for section style "4"; it gets the advert layout, the ViewHolder looks up no views
     * for it and onBindViewHolder has no branch for it, so the row shows its layout as inflated.
     */
    private static final int UNDETER = 11; // 信息布局底部
    private static final int BUY = 4; // 买卖信息（基本列表）
    private static final int MORE = 7; // 更多
    private static final int NEWS = 6; // 信息速递
    private static final int GOODS = 8; // 商品列表
    private static final int STORE = 9; // 店铺列表
    private static final int ADVER = 12;  //广告
    private static final int GOODS_BUY = 14;  //求购
    private static final int GOODS_SELL = 15;  //供应
    private static final int TAGS_LIST = 13;  //标签列表

    /**
     * Style codes matched against each naviBean entry's getStyle(). getItemViewType uses these
     * constants for styles 1 to 3 but compares the literals "5" and "6", which equal STYLE_ADVER
     * and STYLE_GOODS_PAGE, so editing a constant alone does not change the mapping there.
     */
    private static final String STYLE_GOODS = "1";  //商品列表
    private static final String STYLE_STORE = "2";  //店铺列表
    private static final String STYLE_ACTIV = "3";  //活动互动
    private static final String STYLE_ADVER = "5";  //广告
    private static final String STYLE_GOODS_PAGE = "6";  //标签+商品展示

    /**
     * Codes matched against getActive() of banner, advert and activity items. A code that matches
     * no branch in a click handler, ACTIVE_NO included, makes the tap do nothing.
     */
    private static final String ACTIVE_NO = "0";  //没有配置
    private static final String ACTIVE_WEB = "1";  //H5
    private static final String ACTIVE_GOODS = "2";  //配置商品
    private static final String ACTIVE_STORE = "3";  //店铺详情
    private static final String ACTIVE_PRAWNSTORE = "4";  //虾仓详情
    /**
     * For banner and advert taps, this code appends "?" plus the item's data or params to its url.
     * The activity section instead treats it like ACTIVE_WEB and passes getActiveUrl() alone.
     */
    private static final String ACTIVE_H5 = "5";  //H5 带参数
    private static final String ACTIVE_IMG = "6";  //图片视频
    private static final String ACTIVE_JD = "8";  //京东

    /**
     * Used to start every Activity. Intents are built with the application context as their
     * component context, and many set FLAG_ACTIVITY_NEW_TASK before being started through this
     * context.
     */
    private Context context;
    /**
     * Banner items in display order; the banner's page index is used directly as an index into
     * this list by the click and page-change listeners.
     */
    private List<BannerBean.DataBean> bannerBean; // 轮播图
    /**
     * Only each entry's getText() is read, to become one tag in the header row.
     */
    private List<HotSearchBean.DataBean> hotData; // 热门搜索
    /**
     * One section row per entry, placed at positions 2 to size+1. Its size also offsets every
     * goods row, so goods rows are only counted while this list is non-empty.
     */
    private List<FirstNaviBean.DataBean> naviBean; // 版面  气泡
    /**
     * Passed to setStore when a STORE row is bound.
     */
    private List<StoreListBean.DataBean.ListBean> storeData; // 店铺
    /**
     * Feeds three places: the nested list of a GOODS row, the TAGS_LIST binding, and the per-item
     * buy and supply rows that follow the sections.
     */
    private List<FirstGoodsBean.DataBean> goodsBean; // 商品
    /**
     * Written only by setGoodsData2.
     */
    private List<FirstGoodsBean.DataBean> goodsBean2; // 商品
    /**
     * Written only by setNewData.
     */
    private List<CellGoodsBean.DataBean.ListBean> allBean; // 语音播报
    /**
     * Tag entries for TAGS_LIST rows; label i on screen maps to entry i, because the titles are
     * added in list order.
     */
    private List<FirstNaviBean.DataBean.GoodsTagsBean> goodsTags; // 标签
    /**
     * Up to three activity items, shown in order in the ACTIV row's image views.
     */
    private List<FirstActivBean.DataBean> activData; // 活动互动

    /**
     * Receives the theme colour string of each selected banner page that has one.
     */
    private FirstPagerFrg.BannerListener bannerListener;
    /**
     * Receives the combined url and params of a tapped tag in a TAGS_LIST row.
     */
    private TagsClickBack tagsClickBack;

    /**
     * Every data field starts null, so getItemCount returns 2 (header and grid) until setNaviData
     * supplies a non-empty list.
     */
    public FirstPageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Size of hot_base recorded by a one-shot layout listener in setHotView; both stay 0 until the
     * first layout pass, and later binds apply the recorded size to hot_base.
     */
    private int width, height;

    /**
     * The tags are rebuilt the next time position 0 is bound; a null list leaves the header's
     * existing tags as they are.
     */
    public void setHotData(List<HotSearchBean.DataBean> hotData) {
        this.hotData = hotData;
        notifyDataSetChanged();

    }

    /**
     * The listener is stored together with the list, so later theme colours go to the newest
     * listener passed here.
     */
    public void setBannerData(List<BannerBean.DataBean> bannerBean, FirstPagerFrg.BannerListener bannerListener) {
        this.bannerBean = bannerBean;
        this.bannerListener = bannerListener;
        notifyDataSetChanged();
    }

    /**
     * 首页菜单
     */
    public void setNaviData(List<FirstNaviBean.DataBean> beans) {
        // Null becomes an empty list, which makes getItemCount return 2 and drops all section and
        // goods rows, because goods rows are counted only when naviBean is non-empty.
        if (beans == null) {
            naviBean = new ArrayList<>();
        } else {
            naviBean = beans;
        }
        notifyDataSetChanged();
    }

    /**
     * 广告菜单
     */
    public void setAdverData(FirstNaviBean.DataBean beans) {
        // Null is accepted; ADVER rows then skip all binding, because onBindViewHolder checks
        // adverData first.
        adverData = beans;
        notifyDataSetChanged();
    }

    /**
     * 标签
     */
    public void setTagsData(List<FirstNaviBean.DataBean.GoodsTagsBean> beans, TagsClickBack clickBack) {
        // The callback is replaced together with the tags, so a tap on a row bound earlier uses
        // the newest callback.
        goodsTags = beans;
        tagsClickBack = clickBack;
        notifyDataSetChanged();
    }

    /**
     * 店铺
     */
    public void setStoreData(List<StoreListBean.DataBean.ListBean> beans) {
        // setStore receives this list on the next bind of a STORE row.
        storeData = beans;
        notifyDataSetChanged();
    }

    /**
     * Set to true by getItemCount when any section has STYLE_GOODS_PAGE; no code in this class
     * sets it back to false.
     */
    private boolean hasGoodList = false;

    /**
     * 商品
     */
    public void setGoodsData(List<FirstGoodsBean.DataBean> beans, int type) {
        // Null becomes an empty list, so getItemCount adds zero goods rows and getData returns
        // that same empty list.
        if (beans == null) {
            goodsBean = new ArrayList<>();
        } else {
            goodsBean = beans;
        }
        this.type = type;
        // Every branch ends in notifyDataSetChanged. The catch logs an exception thrown from that
        // call, such as RecyclerView's IllegalStateException when it is called while the list is
        // computing a layout or scrolling, so the exception does not propagate to the caller.
        try {
            // A whole new list (mode 1) replaces the goods rows, so every row is redrawn.
            if (type == 1) {
                notifyDataSetChanged();
            } else {
                if (naviBean != null) {
                    // Appended goods change the row count, so the whole list is refreshed.
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品2
     */
    public void setGoodsData2(List<FirstGoodsBean.DataBean> beans, int type) {
        // Unlike setGoodsData, this stores null as given.
        goodsBean2 = beans;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object rather than a copy, so changes a caller makes show up
     * at the next notify; when nothing is set, it returns a new empty list that is not stored.
     */
    public List<FirstGoodsBean.DataBean> getData() {
        if (goodsBean == null) {
            return new ArrayList<>();
        }
        return goodsBean;
    }

    /**
     * 语音播报
     */
    public void setNewData(List<CellGoodsBean.DataBean.ListBean> allBeans) {
        // Stored and followed by a full refresh.
        allBean = allBeans;
        notifyDataSetChanged();
    }

    /**
     * 活动互动
     */
    public void setActivData(List<FirstActivBean.DataBean> allBeans) {
        // The ACTIV row shows up to three of these, and a null or empty list hides the row's
        // content block.
        activData = allBeans;
        notifyDataSetChanged();
    }

    /**
     * Inflates a layout per view type and hands the type to the ViewHolder constructor, which then
     * looks up only that layout's views. Most branches inflate with a null root, so the XML
     * layout_* attributes of the item root are not applied. ADVER passes the parent with
     * attachToRoot false, which keeps them. GOODS, TAGS_LIST and STORE share one goods-list
     * layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BANNER) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_hot, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == SUDOKU) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_sudoku, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == ADVER) {
            // This is the only branch that inflates with the parent, so the advert root keeps its
            // XML width and height; other types that fall into the final else get the same layout
            // without them.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_adver, parent, false), viewType, context);
        } else if (viewType == GOODS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_goodslist, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == TAGS_LIST) {
            // Same layout as GOODS; the ViewHolder constructor hides the nested list and shows the
            // tag row for this type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_goodslist, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == ACTIV) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_activ, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == STORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_goodslist, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == GOODS_BUY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buylist, null);
            return new ViewHolder(view, viewType, context);
        } else if (viewType == GOODS_SELL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_celllist, null);
            return new ViewHolder(view, viewType, context);
        } else {
            // Reached by UNDETER and by any type without its own branch; the constructor looks up
            // no views for these types, so their fields stay null.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_adver, null);
            return new ViewHolder(view, viewType, context);
        }
    }

    /**
     * Rebuilds the header's hot-search tags from the given strings. Each tag opens
     * SearchOneActivity with its own text as the keyword. Each pass of the loop also registers a
     * one-shot global-layout listener that records hot_base's size into width and height. Once a
     * size has been recorded, later passes force that size onto hot_base. For example, five tags
     * register five listeners on the first bind, and all of them fire in the next layout pass and
     * record the same size.
     */
    private void setHotView(ViewHolder mHolder, List<String> list) {
        // A null or empty list returns at once and leaves the previous tags on screen.
        if (list != null && list.size() > 0) {
            // Clearing first keeps a rebind from adding a second copy of every tag.
            if (mHolder.hot_lay != null && mHolder.hot_lay.getChildCount() > 0) {
                mHolder.hot_lay.removeAllViews();
            }
            for (int i = 0; i < list.size(); i++) {
                View view = View.inflate(context.getApplicationContext(), R.layout.item_hot_tv, null);
                TextView hot_tv = view.findViewById(R.id.hot_tv);
                hot_tv.setText(list.get(i));
                hot_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context.getApplicationContext(), SearchOneActivity.class);
                        // The keyword is read from the TextView at tap time, which equals
                        // list.get(i) as set above.
                        intent.putExtra("keyword", hot_tv.getText().toString());
                        context.startActivity(intent);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mHolder.hot_lay.addView(view, params);
                // The listener runs after the next layout pass, so it cannot affect this bind; it
                // only supplies the size used on later binds.
                mHolder.hot_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself on the first call makes each listener fire only once.
                        mHolder.hot_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = mHolder.hot_base.getHeight();
                        width = mHolder.hot_base.getWidth();
                    }
                });
                // width is 0 until a layout pass has been recorded. After that, every bind fixes
                // hot_base to the first recorded size, so a later tag set of a different length
                // keeps the earlier dimensions.
                if (width != 0) {
                    // The cast requires hot_base's parent to be a RelativeLayout; any other parent
                    // gives layout params of another class and a ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.hot_base.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    mHolder.hot_base.setLayoutParams(layoutParams);
                }

            }
        }
    }

    /**
     * Binds by position: 0 is the header, 1 the icon grid, and 2 to naviBean.size()+1 the
     * sections, each chosen by getItemViewType. Positions after the sections are goods rows, whose
     * item index is position - naviBean.size() - 2. With three sections, position 7 binds
     * goodsBean.get(2). The view type is recomputed from the same data, so it must still match the
     * holder created for this position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        if (getItemViewType(position) == BANNER) {
            try {
                // Hot-search tags are built first; any exception while reading hotData is logged
                // so that the banner below is still bound.
                List<String> tags = new ArrayList<>();
                if (hotData != null) {

                    for (int i = 0; i < hotData.size(); i++) {
                        tags.add(hotData.get(i).getText());
                    }
                    // setHotView is only called when hotData is set, so the header keeps its
                    // previous tags otherwise.
                    setHotView(mHolder, tags);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Declared final because the banner click listener reads it later, to pass the full
            // image list to the viewer.
            final ArrayList<String> images = new ArrayList<>();
            //绑定banner
            try {
                // A null or empty banner list hides the banner view, while the header's hot-search
                // tags above remain.
                if (bannerBean != null && bannerBean.size() > 0) {
                    images.clear();
                    for (int i = 0; i < bannerBean.size(); i++) {
                        BannerBean.DataBean bean = bannerBean.get(i);
                        // Entries that are null or have an empty path add no image.
                        if (bean != null && !"".equals(bean.getPath())) {
                            images.add(bean.getPath());
                        }
                    }
                    // The cast requires the banner's parent to be a RelativeLayout. The banner is
                    // sized to the full screen width with a height of two fifths of it: on a
                    // 1080-pixel-wide screen that is 1080 by 432.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.banner.getLayoutParams();
                    layoutParams.width = MyUtils.getScreenWidth(context);
                    layoutParams.height = MyUtils.getScreenWidth(context) * 2 / 5;
                    mHolder.banner.setLayoutParams(layoutParams);
                    mHolder.banner.setSmollWin(true);     //设置窗口是否缩放
                    mHolder.banner.setVisibility(View.VISIBLE);
                    mHolder.banner.setImageLoader(new GlideImageLoader());    //设置图片加载器
                    // The image list is handed over after the loader is set, so the loader is in
                    // place before the images are given.
                    mHolder.banner.update(images);            //设置图片集合
                    mHolder.banner.setBannerAnimation(Transformer.DepthPage);  //轮播动画
                    mHolder.banner.setIndicatorGravity(7);  //设置指示器位置（当banner模式中有指示器时）

                    // The position passed in is the banner page index, used directly as the index
                    // into bannerBean for every branch below.
                    mHolder.banner.setOnBannerListener(new OnBannerListener() {   //设置点击事件
                        @Override
                        public void OnBannerClick(final int position) {
                            if (bannerBean.get(position) != null) {
                                // The url is built with + "", so a null url reaches WebActivity as
                                // the text "null"; the title extra is always empty for banner
                                // taps.
                                if (ACTIVE_WEB.equals(bannerBean.get(position).getActive())) {
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", "");
                                    intent.putExtra("url", bannerBean.get(position).getUrl() + "");
                                    context.startActivity(intent);
                                } else if (ACTIVE_IMG.equals(bannerBean.get(position).getActive())) {
                                    // The full image list is passed with the tapped index, so the
                                    // viewer opens on the tapped picture and can page through the
                                    // rest.
                                    Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                                    ArrayList<String> urls = new ArrayList<>();
                                    for (int i = 0; i < images.size(); i++) {
                                        urls.add(images.get(i));
                                    }
                                    intent.putExtra("urls", urls);
                                    intent.putExtra("index", position);
                                    intent.putExtra("news_id", "htnxImg");
                                    context.startActivity(intent);
                                } else if (ACTIVE_GOODS.equals(bannerBean.get(position).getActive())) {
                                    // Data holds a JSON object with "id" and "type". optString
                                    // yields "" for a missing key. Type "2" opens
                                    // GoodsDetailActivity and any other type opens TradeActivity,
                                    // with both values passed on. Empty data does nothing.
                                    if (!TextUtils.isEmpty(bannerBean.get(position).getData())) {
                                        try {
                                            JSONObject object = new JSONObject(bannerBean.get(position).getData());
                                            String id = object.optString("id");
                                            String type = object.optString("type");
                                            if ("2".equals(type)) {
                                                Intent intent = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                                                intent.putExtra("id", id);
                                                intent.putExtra("type", type);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                                                intent.putExtra("id", id);
                                                intent.putExtra("type", type);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (ACTIVE_STORE.equals(bannerBean.get(position).getActive())) {
                                    // Only "id" is forwarded, with "from" set to "other"; a JSON
                                    // parse error, including one from null data, is caught and
                                    // logged and nothing opens.
                                    try {
                                        JSONObject object = new JSONObject(bannerBean.get(position).getData());
                                        String id = object.optString("id");
                                        String type = object.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), StoreActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("from", "other");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (ACTIVE_PRAWNSTORE.equals(bannerBean.get(position).getActive())) {
                                    // Opens PrawnDetailActivity with only the "id" from the JSON
                                    // data; a parse failure is logged and the tap does nothing.
                                    try {
                                        JSONObject object = new JSONObject(bannerBean.get(position).getData());
                                        String id = object.optString("id");
                                        String type = object.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), PrawnDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (ACTIVE_H5.equals(bannerBean.get(position).getActive())) {
                                    // Data is appended as a query string when present: url "p" and
                                    // data "id=1" give "p?id=1". With null data the url is passed
                                    // unchanged.
                                    String url = bannerBean.get(position).getUrl();
                                    if (bannerBean.get(position).getData() != null) {
                                        url += "?" + bannerBean.get(position).getData();
                                    }
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", "");
                                    intent.putExtra("url", url);
                                    context.startActivity(intent);
                                } else if (ACTIVE_JD.equals(bannerBean.get(position).getActive())) {
                                    // Opens JDWuliuActivity with no extras.
                                    Intent intent = new Intent(context.getApplicationContext(), JDWuliuActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                    // Only onPageSelected does anything; the scroll callbacks are left empty.
                    mHolder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Pages without a theme colour change nothing, so the previous
                            // background stays. For a colour, the EventThem is posted first, then
                            // the background is set and bannerListener is notified. The string
                            // must be one Color.parseColor accepts, such as "#RRGGBB"; parseColor
                            // throws for any other, and this callback runs outside the try around
                            // the binding.
                            if (!TextUtils.isEmpty(bannerBean.get(position).getThemColor())) {
                                EventBus.getDefault().post(new EventThem(position, bannerBean.get(position).getThemColor()));

                                mHolder.banner_base_lay.setBackgroundColor(Color.parseColor(bannerBean.get(position).getThemColor()));

                                if (bannerListener != null) {
                                    bannerListener.Scrolled(bannerBean.get(position).getThemColor());
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // start() is called after the images, animation, indicator and listeners have
                    // all been set.
                    mHolder.banner.start();
                } else {
                    mHolder.banner.setVisibility(View.GONE);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        } else if (getItemViewType(position) == SUDOKU) {
            // The grid icons get fresh click listeners on every bind.
            setMoreList(mHolder);
        }
        // Section rows occupy positions 2 to naviBean.size()+1. Positions 0 and 1 fall through to
        // the else branch below, but their view types match neither goods type, so nothing more is
        // bound for them.
        if (naviBean != null && position > 1 && (position < naviBean.size() + 2)) {
            if (getItemViewType(position) == ADVER) { //广告栏目
                if (adverData != null) {

                    // The cast requires adv_img's parent to be a LinearLayout. The image spans the
                    // width and is one third of the screen width tall: 360 pixels on a
                    // 1080-pixel-wide screen.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHolder.adv_img.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3;
                    mHolder.adv_img.setLayoutParams(layoutParams);

                    try {
                        // A transparent drawable is shown while loading and on failure; centerCrop
                        // fills the fixed height set above.
                        GlideApp.with(context)
                                .load(adverData.getImg())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.transparent)
                                .error(R.drawable.transparent)
                                .into(mHolder.adv_img);
                        // The handler reads adverData when tapped, not when bound, so a later
                        // setAdverData changes what a tap on an already shown row opens.
                        mHolder.adv_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 防止双击
                                if (ClickUtils.isFastDoubleClick(v)) {
                                    return;
                                }
                                // 商品
                                if (ACTIVE_GOODS.equals(adverData.getActive())) {
                                    if (!TextUtils.isEmpty(adverData.getParams())) {
                                        try {
                                            JSONObject object = new JSONObject(adverData.getParams());
                                            String id = object.optString("id");
                                            String type = object.optString("type");
                                            if ("2".equals(type)) {
                                                Intent intent2 = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                                                intent2.putExtra("id", id);
                                                intent2.putExtra("type", type);
                                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent2);
                                            } else {
                                                Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                                                intent.putExtra("id", id);
                                                intent.putExtra("type", type);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                // H5
                                else if (ACTIVE_WEB.equals(adverData.getActive())) {
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", "");
                                    intent.putExtra("url", adverData.getUrl() + "");
                                    context.startActivity(intent);
                                }
                                // 店铺
                                else if (ACTIVE_STORE.equals(adverData.getActive())) {
                                    // Opens StoreActivity with the JSON "id" and "from" set to
                                    // "other"; a parse failure, including one from null params, is
                                    // logged and nothing opens.
                                    try {
                                        JSONObject object = new JSONObject(adverData.getParams());
                                        String id = object.optString("id");
                                        String type = object.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), StoreActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("from", "other");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 虾仓
                                else if (ACTIVE_PRAWNSTORE.equals(adverData.getActive())) {
                                    try {
                                        JSONObject object = new JSONObject(adverData.getParams());
                                        String id = object.optString("id");
                                        String type = object.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), PrawnDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // H5
                                else if (ACTIVE_H5.equals(adverData.getActive())) {
                                    // Unlike the banner's H5 branch, this passes the advert's own
                                    // title to WebActivity; params are appended after "?" only
                                    // when they are non-null.
                                    String url = adverData.getUrl();
                                    if (adverData.getParams() != null) {
                                        url += "?" + adverData.getParams();
                                    }
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", adverData.getTitle());
                                    intent.putExtra("url", url);
                                    context.startActivity(intent);
                                }
                                // 图片
                                else if (ACTIVE_IMG.equals(adverData.getActive())) {
                                    // Shows only this advert's image, starting at index 0.
                                    Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                                    ArrayList<String> urls = new ArrayList<>();
                                    urls.add(adverData.getImg());
                                    intent.putExtra("urls", urls);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("news_id", "htnxImg");
                                    context.startActivity(intent);
                                }
                                // 京东
                                else if (ACTIVE_JD.equals(adverData.getActive())) {
                                    Intent intent = new Intent(context.getApplicationContext(), JDWuliuActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }

                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (getItemViewType(position) == GOODS) {

                // The whole goods list goes into the row's nested adapter; the same goodsBean also
                // drives the per-item rows after the sections.
                try {
                    setGoods(mHolder, goodsBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (getItemViewType(position) == TAGS_LIST) {

                try {
                    // The tag list comes from the field set by setTagsData, so the tag row
                    // reflects the latest call to that method.
                    setTagGoods(mHolder, goodsBean, goodsTags);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (getItemViewType(position) == STORE) {

                try {
                    // setStore rebuilds the nested list each time this row is bound.
                    setStore(mHolder, storeData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (getItemViewType(position) == ACTIV) {

                // The block spans the screen width with a height of half of it: 1080 by 540 on a
                // 1080-pixel-wide screen. The cast requires feature_base1's parent to be a
                // LinearLayout.
                try {
                    setActiv(mHolder);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHolder.feature_base1.getLayoutParams();
                    layoutParams.width = MyUtils.getScreenWidth(context.getApplicationContext());
                    layoutParams.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 2;
                    mHolder.feature_base1.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (goodsBean != null && goodsBean.size() > 0 && naviBean != null) {
            // Index into goodsBean for this row. With four sections, position 6 gives 0, the first
            // goods item, which matches the count in getItemCount (sections + 2 + goods).
            int posi = position - naviBean.size() - 2;
            if (getItemViewType(position) == GOODS_BUY) {

                try {
                    // The buy card's container is set in code to full width and content height on
                    // every bind; an exception here is logged and binding continues.
                    ViewGroup.LayoutParams layoutParams = mHolder.buy_lay.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mHolder.buy_lay.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (goodsBean != null && goodsBean.size() > 0) {
                    bindBuys(mHolder, goodsBean.get(posi));
                }

            } else if (getItemViewType(position) == GOODS_SELL) {

                // The cast requires cell_img's parent to be a RelativeLayout. The image is a third
                // of the screen width minus 10 dp wide and a third of the screen width tall. On a
                // 1080-pixel-wide screen where dp2px(10) returns 30, that is 330 by 360.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolder.cell_img.getLayoutParams();
                layoutParams.width = MyUtils.getScreenWidth(context) / 3 - MyUtils.dp2px(context, 10.0f);
                layoutParams.height = MyUtils.getScreenWidth(context) / 3 ;
                mHolder.cell_img.setLayoutParams(layoutParams);

                // The row is 10 dp taller than the image. With the numbers above, it is 390 pixels
                // tall at full width. The cast requires base_lay's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mHolder.base_lay.getLayoutParams();
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams2.height = MyUtils.getScreenWidth(context) / 3 + MyUtils.dp2px(context, 10.0f) ;
                mHolder.base_lay.setLayoutParams(layoutParams2);


                if (goodsBean != null && goodsBean.size() > 0) {
                    bindCells(mHolder, goodsBean.get(posi));
                }

            }
        }
    }

    /**
     *
     购买信息
     */
    private void bindBuys(final ViewHolder holder, final FirstGoodsBean.DataBean dataBean) {

        // Fills a buy card from one goods item and sets the row's tap target. Every view is
        // written on every bind, because a recycled holder still shows the previous item's values.
        // The number, price, counts and supplier are joined as text, so a null value shows as
        // "null".
        holder.buy_name.setText(dataBean.getTitle());
        holder.buy_no.setText("编号:"+dataBean.getTotalNo());
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // Spec values are each followed by a space: values "A" and "B" give "A B ". Without
            // specs the line is hidden.
            if (dataBean.getGoodsSpecBeanList() != null && dataBean.getGoodsSpecBeanList().size() > 0) {
                for (int i = 0; i < dataBean.getGoodsSpecBeanList().size(); i++) {
                    stringBuffer.append(dataBean.getGoodsSpecBeanList().get(i).getValue() + " ");
                }
                holder.buy_cul_type1.setText(stringBuffer);
                holder.buy_cul_type1.setVisibility(View.VISIBLE);
            } else {
                holder.buy_cul_type1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The deposit line is hidden for null, empty or "0", and shows the raw deposit string
        // otherwise.
        if(dataBean.getDeposit()==null||"".equals(dataBean.getDeposit())||"0".equals(dataBean.getDeposit())){
            holder.buy_cul_type3.setVisibility(View.GONE);
        }else {
            holder.buy_cul_type3.setVisibility(View.VISIBLE); //保证金
            holder.buy_cul_type3.setText(dataBean.getDeposit());
        }

        // Price and unit are joined with a slash, so price "12" and unit "kg" show as "￥12/kg".
        holder.buy_price.setText("￥" + dataBean.getPrice() + "/" + dataBean.getUnit()); //报价
        holder.buy_price_type.setText(dataBean.getBargain());//是否议价
        holder.buy_cul_cash.setText("交易人数" + dataBean.getOrderNumber() + "人");   //交易人数
        holder.buy_cul_num.setText("总需" + dataBean.getStock() + dataBean.getUnit());   //总数量
        holder.buy_cul_num_on.setText("已成交" + dataBean.getTrandVolume() + dataBean.getUnit());   //成交
        // A missing or empty start time shows "随时" instead.
        if(dataBean.getStartTime() != null && !"".equals(dataBean.getStartTime())){
            holder.buy_cash_data.setText(dataBean.getStartTime());      //开始时间
        }else {
            holder.buy_cash_data.setText("随时");
        }
        // The supplier line is visible only when isHide is "0", but its text is set either way.
        if ("0".equals(dataBean.getIsHide())) {
            holder.buy_cash_username.setVisibility(View.VISIBLE);
        } else {
            holder.buy_cash_username.setVisibility(View.GONE);
        }
        holder.buy_cash_username.setText("供应商:" + dataBean.getStoreName());

        //相关认证
        if (dataBean.getAuthens() != null && dataBean.getAuthens().size() > 0) {
            try {

                // Each certification becomes a small badge: a TextView with its name and colour is
                // drawn into a Drawable and appended as an ImageSpan, so all badges sit inline in
                // one TextView.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                for (int i = 0; i < dataBean.getAuthens().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView tv = (TextView) view.findViewById(R.id.sp_tv);
                    tv.setText(dataBean.getAuthens().get(i).getName());
                    tv.setTextSize(12.0f);
                    tv.setBackground(MyUtils.getShape(3, dataBean.getAuthens().get(i).getColor(), dataBean.getAuthens().get(i).getColor()));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    Drawable drawable = MyUtils.convertViewToDrawable(context, view);
                    // ImageSpan sizes itself from the drawable's bounds, so bounds are set here
                    // from the intrinsic width and the minimum height before the span is made.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    ImageSpan imagrspan = new ImageSpan(drawable);
                    SpannableStringBuilder tagSpannable = new SpannableStringBuilder(MyUtils.appSpan("", imagrspan));
                    stringBuilder = stringBuilder.append(tagSpannable);
                }
                holder.buy_ac1.setText(stringBuilder);
                holder.buy_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.buy_ac1.setVisibility(View.GONE);
        }
        // Type "2" opens GoodsDetailActivity and any other type opens TradeActivity, with the
        // item's totalId and type passed as strings.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 防止双击
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }

                if ("2".equals(dataBean.getType())) {
                    Intent intent2 = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                    intent2.putExtra("id", dataBean.getTotalId() + "");
                    intent2.putExtra("type", dataBean.getType() + "");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else {
                    Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                    intent.putExtra("id", dataBean.getTotalId() + "");
                    intent.putExtra("type", dataBean.getType() + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     *
     供应信息
     */
    private void bindCells(final ViewHolder holder, final FirstGoodsBean.DataBean listBean) {
        // The same type routing as bindBuys: "2" opens GoodsDetailActivity and anything else opens
        // TradeActivity, with totalId and type as strings.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 防止双击
                if (ClickUtils.isFastDoubleClick(view)) {
                    return;
                }
                if ("2".equals(listBean.getType())) {
                    Intent intent2 = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                    intent2.putExtra("id", listBean.getTotalId() + "");
                    intent2.putExtra("type", listBean.getType() + "");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else {
                    Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                    intent.putExtra("id", listBean.getTotalId() + "");
                    intent.putExtra("type", listBean.getType() + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        // A recycled holder is reset to the plain tile and type 1 first (this also cancels a load
        // still running for its previous row), so it never keeps the previous row's picture.
        holder.cell_img.setType(1);
        GlideUtils.loadRound2(context, null, holder.cell_img);
        // Only the first attachment is shown. Its thumbnail path is preferred, and the full file
        // path is used when the thumbnail is null or empty.
        if (listBean.getAttachmentBeans() != null && listBean.getAttachmentBeans().size() > 0) {
            try {

                String url = listBean.getAttachmentBeans().get(0).getMinfilePath();
                if(url==null||"".equals(url)){
                    url = listBean.getAttachmentBeans().get(0).getFilePath();
                }

                // The check is case-insensitive on the extension, so "CLIP.MP4" and "a.ts" set
                // type 2 and every other path sets type 1. A null path throws here, and the catch
                // below logs it, leaving the reset image in place.
                if(url.toLowerCase().endsWith(".mp4") || url.toLowerCase().endsWith(".ts")){
                    holder.cell_img.setType(2);
                }else {
                    holder.cell_img.setType(1);
                }
                GlideUtils.loadRound2(context,url, holder.cell_img);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        if ("2".equals(listBean.getType())) {
        } else {
        }

        holder.cell_name.setText(listBean.getTitle());
        // The supply layout also has buy_no, and it is hidden here because supply cards show no
        // number.
        holder.buy_no.setVisibility(View.GONE);//编号

        holder.cell_cul_type1.setVisibility(View.GONE);

        // The deposit is hidden for null, empty or "0" and otherwise shows its raw string.
        if(listBean.getDeposit()==null||"".equals(listBean.getDeposit())||"0".equals(listBean.getDeposit())){
            holder.cell_cul_cash.setVisibility(View.GONE); //保证金
        }else {
            holder.cell_cul_cash.setVisibility(View.VISIBLE); //保证金
            holder.cell_cul_cash.setText(listBean.getDeposit());
        }

        // Unlike the buy card, the price shows no unit.
        holder.cell_price.setText("￥" + listBean.getPrice()); //面价

        // + "" turns a null bargain value into the text "null".
        holder.cell_price_type.setText(listBean.getBargain() + ""); //议价状态

        holder.cell_cash_user.setText(listBean.getOrderNumber() + "人");
        // Traded volume and unit are joined directly: "5" and "kg" give "5kg".
        holder.cell_cash_num.setText(listBean.getTrandVolume() + listBean.getUnit());
        if(listBean.getStartTime()!=null&&!"".equals(listBean.getStartTime())){
            holder.cell_cash_data.setText(listBean.getStartTime());
        }else {
            holder.cell_cash_data.setText("随时");
        }

        // The label is reset to its default on every bind before the type "1" override, so a
        // recycled row never keeps the other label.
        holder.cell_cash_data2.setText("开始供货");
        if ("1".equals(listBean.getType())) {
            holder.cell_cash_data2.setText("发车时间");
        }

        // Certification badges are built the same way as in bindBuys; with none, the line is
        // hidden.
        if (listBean.getAuthens() != null && listBean.getAuthens().size() > 0) {

            try {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                for (int i = 0; i < listBean.getAuthens().size(); i++) {

                    View view = LayoutInflater.from(context).inflate(R.layout.view_spinnable, null);
                    TextView tv = (TextView) view.findViewById(R.id.sp_tv);
                    tv.setText(listBean.getAuthens().get(i).getName());
                    tv.setTextSize(12.0f);
                    tv.setBackground(MyUtils.getShape(3, listBean.getAuthens().get(i).getColor(), listBean.getAuthens().get(i).getColor()));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    Drawable drawable = MyUtils.convertViewToDrawable(context, view);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    ImageSpan imagrspan = new ImageSpan(drawable);
                    SpannableStringBuilder tagSpannable = new SpannableStringBuilder(MyUtils.appSpan("", imagrspan));
                    stringBuilder = stringBuilder.append(tagSpannable);
                }
                holder.cell_ac1.setText(stringBuilder);
                holder.cell_ac1.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.cell_ac1.setVisibility(View.GONE);
        }
        // Tag badges use a separate layout, a smaller text size and one fixed background colour
        // for all tags; with no tags, the line is hidden.
        if (listBean.getTag() != null && listBean.getTag().size() > 0) {
            try {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                for (int i = 0; i < listBean.getTag().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.view_sp_tags, null);
                    TextView tv = (TextView) view.findViewById(R.id.sp_tv);
                    tv.setText(listBean.getTag().get(i));
                    tv.setTextSize(10.0f);
                    tv.setBackground(MyUtils.getShape(18, "#F9944B", "#F9944B"));
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    Drawable drawable = MyUtils.convertViewToDrawable(context, view);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    ImageSpan imagrspan = new ImageSpan(drawable);
                    SpannableStringBuilder tagSpannable = new SpannableStringBuilder(MyUtils.appSpan("", imagrspan));
                    stringBuilder = stringBuilder.append(tagSpannable);
                }
                holder.tags.setText(stringBuilder);
                holder.tags.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.tags.setVisibility(View.GONE);
        }
        // Address parts are joined with no separator and nulls skipped: province "A", city null
        // and area "B" give "AB".
        StringBuffer buffer = new StringBuffer();
        buffer.append(listBean.getProvince() == null ? "" : listBean.getProvince())
                .append(listBean.getCity() == null ? "" : listBean.getCity())
                .append(listBean.getArea() == null ? "" : listBean.getArea())
                .append(listBean.getAddress() == null ? "" : listBean.getAddress());
        holder.from_add.setText(buffer);


        // Sales are shown only when the value is non-empty and not "0", as "成交" + value + "单".
        if(!TextUtils.isEmpty(listBean.getSalesVolume())&&!"0".equals(listBean.getSalesVolume())){
            holder.salesVolume.setVisibility(View.VISIBLE);
            holder.salesVolume.setText("成交"+listBean.getSalesVolume()+"单");
        }else {
            holder.salesVolume.setVisibility(View.GONE);
        }
    }

    // store
    private void setStore(ViewHolder mHolder, List<StoreListBean.DataBean.ListBean> data) {
        // Every bind gives the nested list a new vertical LinearLayoutManager and a new
        // FirstStorAdapter built from the context alone.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHolder.goods_list.setLayoutManager(layoutManager);
        FirstStorAdapter storAdapter = new FirstStorAdapter(context);
        mHolder.goods_list.setAdapter(storAdapter);

    }

    // 活动互动
    private void setActiv(ViewHolder mHolder) {
        // Shows the activity images in the three fixed slots. One item hides the right column. Two
        // items show the right column and hide the third slot. Three items use all slots. featImgs
        // holds exactly three views, so activData may have at most three entries. A null or empty
        // list hides the whole block.
        if (activData != null && activData.size() > 0) {
            mHolder.time_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mHolder.item_activ_base.setVisibility(View.VISIBLE);
            for (int i = 0; i < activData.size(); i++) {

                // These checks give the same result on every pass of the loop, because they depend
                // only on the list size.
                if(activData.size() < 2 ){
                    mHolder.feature_r_lay.setVisibility(View.GONE);
                }else {
                    mHolder.feature_r_lay.setVisibility(View.VISIBLE);
                    if(activData.size() < 3){
                        mHolder.activ_lay3.setVisibility(View.GONE);
                    }

                }

                mHolder.featImgs.get(i).setVisibility(View.VISIBLE);

                // Item i always goes to slot i: top, then lower left, then lower right.
                GlideUtils.loadRound2(context.getApplicationContext(), activData.get(i).getImg(), mHolder.featImgs.get(i));
                // A final copy of i lets each click handler remember its own item index.
                final int position = i;
                mHolder.featImgs.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // 防止双击
                        if (ClickUtils.isFastDoubleClick(view)) {
                            return;
                        }

                        // Goods items read "id" and "type" from the data JSON: type "2" opens
                        // GoodsDetailActivity and others open TradeActivity. Empty data does
                        // nothing, and a parse error is logged.
                        if (ACTIVE_GOODS.equals(activData.get(position).getActive())) {
                            if (!TextUtils.isEmpty(activData.get(position).getData())) {
                                try {
                                    JSONObject object = new JSONObject(activData.get(position).getData());
                                    String id = object.optString("id");
                                    String type = object.optString("type");

                                    if ("2".equals(type)) {
                                        Intent intent2 = new Intent(context.getApplicationContext(), GoodsDetailActivity.class);
                                        intent2.putExtra("id", id);
                                        intent2.putExtra("type", type);
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent2);
                                    } else {
                                        Intent intent = new Intent(context.getApplicationContext(), TradeActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("type", type);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (ACTIVE_STORE.equals(activData.get(position).getActive())) {
                            // Store items open StoreActivity with the JSON "id" and "from" set to
                            // "other"; a parse error is logged and nothing opens.
                            try {
                                JSONObject object = new JSONObject(activData.get(position).getData());
                                String id = object.optString("id");
                                String type = object.optString("type");
                                Intent intent = new Intent(context.getApplicationContext(), StoreActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("from", "other");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (ACTIVE_PRAWNSTORE.equals(activData.get(position).getActive())) {
                            try {
                                JSONObject object = new JSONObject(activData.get(position).getData());
                                String id = object.optString("id");
                                String type = object.optString("type");
                                Intent intent = new Intent(context.getApplicationContext(), PrawnDetailActivity.class);
                                intent.putExtra("id", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (ACTIVE_WEB.equals(activData.get(position).getActive()) || ACTIVE_H5.equals(activData.get(position).getActive())) {
                            Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("title", "");
                            intent.putExtra("url", activData.get(position).getActiveUrl() + "");
                            context.startActivity(intent);
                        } else if (ACTIVE_IMG.equals(activData.get(position).getActive())) {
                            // All activity images are passed with the tapped index, so the viewer
                            // starts on the tapped picture.
                            Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                            ArrayList<String> urls = new ArrayList<>();
                            for (int i = 0; i < activData.size(); i++) {
                                urls.add(activData.get(i).getImg());
                            }
                            intent.putExtra("urls", urls);
                            intent.putExtra("index", position);
                            intent.putExtra("news_id", "htnxImg");
                            context.startActivity(intent);
                        } else if (ACTIVE_JD.equals(activData.get(position).getActive())) {
                            Intent intent = new Intent(context.getApplicationContext(), JDWuliuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else {
            mHolder.item_activ_base.setVisibility(View.GONE);
        }
    }

    // 商品
    private void setGoods(ViewHolder mHolder, List<FirstGoodsBean.DataBean> data) {
        // The list goes to the nested FirstGoodsAdapter that the GOODS branch of the ViewHolder
        // constructor created once per holder.
        mHolder.goodsAdapter.setNewData(data);
    }

    // 标签列表
    private void setTagGoods(ViewHolder mHolder, final List<FirstGoodsBean.DataBean> data, List<FirstNaviBean.DataBean.GoodsTagsBean> goodsTags) {
        // Each bind selects label 0 and then replaces the labels with the tag titles in list
        // order. A tap on label i sends goodsTags[i] url + "?" + params to tagsClickBack: url "u"
        // with params "a=1" gives "u?a=1", and null params give "u?null".
        mHolder.tag_lay.setLableSelected(0);
        ArrayList<String> tags = new ArrayList<>();
        if (goodsTags != null && goodsTags.size() > 0) {
            for (int i = 0; i < goodsTags.size(); i++) {
                tags.add(goodsTags.get(i).getTitle());
            }
        }
        mHolder.tag_lay.setLables(tags, false);
        mHolder.tag_lay.setOnClickListener(new LineBreakLayoutTags.OnClickListener() {
            @Override
            public void onClick(String label, int lablePosition) {
                if (tagsClickBack != null) {
                    tagsClickBack.callBack(goodsTags.get(lablePosition).getUrl() + "?" + goodsTags.get(lablePosition).getParams());
                }
            }
        });
    }

    /**
     * 显示更多项
     *
     * @param holder
     */
    private void setMoreList(final ViewHolder holder) {
        // Each icon gets its own MyOnClick, and MyOnClick routes on the tapped view's id, so one
        // class serves all eleven icons.
        holder.img_market.setOnClickListener(new MyOnClick(this));
        holder.img_deal.setOnClickListener(new MyOnClick(this));
        holder.img_barn.setOnClickListener(new MyOnClick(this));
        holder.img_prawn_store.setOnClickListener(new MyOnClick(this));
        holder.img_master.setOnClickListener(new MyOnClick(this));
        holder.img_callcar.setOnClickListener(new MyOnClick(this));
        holder.img_warehouse.setOnClickListener(new MyOnClick(this));
        holder.img_borrow.setOnClickListener(new MyOnClick(this));
        holder.img_find.setOnClickListener(new MyOnClick(this));
        holder.img_farmater.setOnClickListener(new MyOnClick(this));
        holder.img_store.setOnClickListener(new MyOnClick(this));
    }

    /**
     * Holds the adapter only through a WeakReference, so the listeners attached to views do not
     * keep the adapter reachable by themselves. When the adapter has been collected, a tap does
     * nothing.
     */
    private class MyOnClick implements View.OnClickListener {
        private WeakReference<FirstPageAdapter> reference;

        public MyOnClick(FirstPageAdapter adapter) {
            reference = new WeakReference<>(adapter);
        }

        @Override
        public void onClick(View view) {
            FirstPageAdapter adapter = reference.get();
            if (adapter != null) {
                // Each id opens one Activity, except img_deal, which posts an EventClick for
                // subscribers elsewhere to handle. Only img_callcar adds FLAG_ACTIVITY_NEW_TASK.
                switch (view.getId()) {
                    case R.id.img_market: // 行情
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), MarketActivity.class));
                        break;
                    case R.id.img_deal: // 交易
                        EventBus.getDefault().post(new EventClick("交易"));
                        break;
                    case R.id.img_barn:
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), BarnMoreActivty.class));
                        break;
                    case R.id.img_prawn_store: //虾仓库
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), PrawnStorActivity.class));
                        break;
                    case R.id.img_master:
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), MasterActivity.class));
                        break;
                    case R.id.img_callcar: //叫车
                        Intent intent = new Intent(adapter.context.getApplicationContext(), JDWuliuActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        adapter.context.startActivity(intent);
                        break;
                    case R.id.img_warehouse: // 仓储出租
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), WarehouseLeaseActivity2.class));
                        break;
                    case R.id.img_borrow:
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), FarmMaterActivity.class));
                        break;
                    case R.id.img_find:
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), FindActivity.class));
                        break;
                    case R.id.img_farmater:
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), HotSoreActivity.class));
                        break;
                    case R.id.img_store: // 店铺入口
                        adapter.context.startActivity(new Intent(adapter.context.getApplicationContext(), StorListActivity.class));
                        break;
                }
            }
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts the header and grid rows, one row per section and one per goods item: four sections
     * and ten goods give 16. A null or empty naviBean gives 2, even if goods are set. As a side
     * effect, it sets hasGoodList when any section has STYLE_GOODS_PAGE.
     */
    @Override
    public int getItemCount() {
        if (naviBean != null && naviBean.size() > 0) {
            for (int i = 0; i < naviBean.size(); i++) {
                if (STYLE_GOODS_PAGE.equals(naviBean.get(i).getStyle())) {
                    hasGoodList = true;
                }
            }
            if (goodsBean != null) {
                return naviBean.size() + 2 + goodsBean.size();
            } else {
                return naviBean.size() + 2;
            }
        }
        return 2;
    }

    /**
     * Maps a position to a row type: 0 is BANNER, 1 is SUDOKU, then each section's style, then
     * each goods item's need type. A section whose style matches none of the listed codes ends at
     * the final return and gets ADVER.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return BANNER;
        } else if (position == 1) {
            return SUDOKU;
        } else if (position > 1 && position < naviBean.size() + 2) {
            if (STYLE_GOODS.equals(naviBean.get(position - 2).getStyle())) {
                return GOODS;
            } else if (STYLE_STORE.equals(naviBean.get(position - 2).getStyle())) {
                return STORE;
            } else if (STYLE_ACTIV.equals(naviBean.get(position - 2).getStyle())) {
                return ACTIV;
            } else if ("4".equals(naviBean.get(position - 2).getStyle())) {
                return UNDETER;
            } else if ("5".equals(naviBean.get(position - 2).getStyle())) {
                return ADVER;
            } else if ("6".equals(naviBean.get(position - 2).getStyle())) {
                return TAGS_LIST;
            }
        } else {
            // With three sections, position 5 maps to goodsBean.get(0). A need type of exactly
            // "buy" gives a buy card, and anything else, null included, gives a supply card.
            if (goodsBean != null && goodsBean.size() > 0) {
                int posi = position - naviBean.size() - 2;
                if ("buy".equals(goodsBean.get(posi).getNeedType())) {  // 求购
                    return GOODS_BUY;
                } else {    // 供应
                    return GOODS_SELL;
                }
            }
        }
        // Also returned for goods positions when goodsBean is null or empty, though getItemCount
        // creates no such positions in that case.
        return ADVER;
    }

    // Item 中 条目点击事件
    public interface OnItemClickListener {
        /**
         * Callback type kept by setOnItemClickListener.
         */
        void onItemClick(int data);
    }

    /**
     * One holder class serves every view type. The type constructor fills only the fields of the
     * given type and leaves the rest null, so binding code must only touch fields of the holder's
     * own type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        Banner banner;                  // 首页轮播
        LinearLayout item_banner;               // banner 最外层
        LinearLayout item_operator_bg;               // 运营层 背景
        LinearLayout item_graden_bg;               // 园林 背景
        LinearLayout item_activ_base;               // 活动 最外层
        View convertView;
        /**
         * hot_base is the container whose measured size setHotView records and reapplies; hot_lay
         * holds the tag views themselves.
         */
        private LinearLayout hot_base;              // 热搜
        private LinearLayout hot_lay;              // 热搜
        private RelativeLayout banner_base_lay;              // banner 底部颜色变化布局
        /**
         * Icons of the grid row; each id has a matching case in MyOnClick.
         */
        private ImageView img_market, img_deal, img_barn, img_prawn_store, img_master, img_callcar, img_warehouse, img_borrow, img_find, img_farmater, img_store;// sudoku
        private LinearLayout base_imgs;
        private ImageView adv_img;
        private RecyclerView goods_list; // 商品/店铺列表
        /**
         * Created once per GOODS holder and refilled on each bind through setNewData.
         */
        private FirstGoodsAdapter goodsAdapter;
        private LineBreakLayoutTags tag_lay;
        RelativeLayout time_buy;
        LinearLayout feature_base1;  // 活动 外边框
        LinearLayout feature_r_lay;  // 活动 右边
        RoundAngleImageView activ_lay1; // 上
        RoundAngleImageView activ_lay2; // 左下
        RoundAngleImageView activ_lay3; // 右下

        /**
         * Filled in the order top, lower left, lower right, which is the order setActiv uses for
         * activData indexes 0 to 2.
         */
        List<RoundAngleImageView> featImgs = new ArrayList<>();

        private LinearLayout buy_lay;   // 求购
        /**
         * buy_no is also looked up for supply holders, where bindCells hides it.
         */
        private TextView buy_no, buy_look, buy_name, buy_type, buy_cul_type1, buy_cul_type2, buy_cul_type3, buy_price, buy_price_type, buy_cul_cash, buy_cul_num, buy_cul_num_on, buy_cash_data, buy_cash_username,
                buy_ac1;

        private RelativeLayout base_lay;    // 供应
        RoundImageViewPlay cell_img;
        private LinearLayout cell_lay, cell_plan_lay;
        private TextView cell_name, cell_cul_type1, cell_cul_cash, cell_price, cell_price_type, cell_cash_user, cell_cash_num, cell_cash_data, cell_cash_data2, cell_ac1, from_add,
                tags;
        View line;

        private TextView salesVolume;

        /**
         * Looks up views only for the given type; the same type value must be used for both the
         * inflated layout and this constructor, or the lookups return null.
         */
        public ViewHolder(View itemView, int type, Context context) {
            super(itemView);
            if (type == BANNER) {
                banner_base_lay = itemView.findViewById(R.id.banner_base_lay);
                banner = itemView.findViewById(R.id.banner);
                hot_base = itemView.findViewById(R.id.hot_base);
                hot_lay = itemView.findViewById(R.id.hot_lay);

            } else if (type == SUDOKU) {
                img_market = itemView.findViewById(R.id.img_market);
                img_deal = itemView.findViewById(R.id.img_deal);
                img_barn = itemView.findViewById(R.id.img_barn);
                img_prawn_store = itemView.findViewById(R.id.img_prawn_store);
                img_master = itemView.findViewById(R.id.img_master);
                img_callcar = itemView.findViewById(R.id.img_callcar);
                img_warehouse = itemView.findViewById(R.id.img_warehouse);
                img_borrow = itemView.findViewById(R.id.img_borrow);
                img_find = itemView.findViewById(R.id.img_find);
                img_farmater = itemView.findViewById(R.id.img_farmater);
                img_store = itemView.findViewById(R.id.img_store);
            } else if (type == ADVER) {
                base_imgs = itemView.findViewById(R.id.base_imgs);
                adv_img = itemView.findViewById(R.id.adv_img);
            } else if (type == GOODS) {
                // The nested list scrolls vertically, has a fixed size and has nested scrolling
                // turned off, so it moves with the outer list. Its adapter starts with null data
                // until setGoods supplies the list.
                goods_list = itemView.findViewById(R.id.goods_list);
                LinearLayoutManager layoutManagerTags = new LinearLayoutManager(context.getApplicationContext());
                layoutManagerTags.setOrientation(LinearLayoutManager.VERTICAL);
                goods_list.setLayoutManager(layoutManagerTags);
                goods_list.setHasFixedSize(true);
                goods_list.setNestedScrollingEnabled(false);
                goodsAdapter = new FirstGoodsAdapter(null, context);
                goods_list.setAdapter(goodsAdapter);

            } else if (type == TAGS_LIST) {
                // Shares the goods-list layout: the tag row is shown and the nested list hidden.
                goods_list = itemView.findViewById(R.id.goods_list);
                tag_lay = itemView.findViewById(R.id.tag_lay);
                tag_lay.setVisibility(View.VISIBLE);
                goods_list.setVisibility(View.GONE);
            } else if (type == STORE) {
                // Only the list is looked up; setStore gives it a layout manager and an adapter on
                // each bind.
                goods_list = itemView.findViewById(R.id.goods_list);
            } else if (type == ACTIV) {
                time_buy = itemView.findViewById(R.id.time_buy);
                item_activ_base = itemView.findViewById(R.id.item_activ_base);
                feature_base1 = itemView.findViewById(R.id.feature_base1);
                feature_r_lay = itemView.findViewById(R.id.feature_r_lay);
                activ_lay1 = itemView.findViewById(R.id.activ_lay1);
                activ_lay2 = itemView.findViewById(R.id.activ_lay2);
                activ_lay3 = itemView.findViewById(R.id.activ_lay3);

                // The order of these adds sets which activity item appears in which slot.
                featImgs.add(activ_lay1);
                featImgs.add(activ_lay2);
                featImgs.add(activ_lay3);
            } else if (type == GOODS_BUY) {
                buy_lay = itemView.findViewById(R.id.buy_lay);
                buy_no = itemView.findViewById(R.id.buy_no);
                buy_look = itemView.findViewById(R.id.buy_look);
                buy_name = itemView.findViewById(R.id.buy_name);
                buy_type = itemView.findViewById(R.id.buy_type);
                buy_cul_type1 = itemView.findViewById(R.id.buy_cul_type1);
                buy_cul_type2 = itemView.findViewById(R.id.buy_cul_type2);
                buy_cul_type3 = itemView.findViewById(R.id.buy_cul_type3);
                buy_price = itemView.findViewById(R.id.buy_price);
                buy_price_type = itemView.findViewById(R.id.buy_price_type);
                buy_cul_cash = itemView.findViewById(R.id.buy_cul_cash);
                buy_cul_num = itemView.findViewById(R.id.buy_cul_num);
                buy_cul_num_on = itemView.findViewById(R.id.buy_cul_num_on);
                buy_cash_data = itemView.findViewById(R.id.buy_cash_data);
                buy_cash_username = itemView.findViewById(R.id.buy_cash_username);
                buy_ac1 = itemView.findViewById(R.id.buy_ac1);
            } else if (type == GOODS_SELL) {
                base_lay = itemView.findViewById(R.id.base_lay);
                // The supply layout reuses the buy_no id, so this holder's buy_no refers to the
                // supply card's own view.
                buy_no = itemView.findViewById(R.id.buy_no);
                cell_img = itemView.findViewById(R.id.cell_img);
                cell_lay = itemView.findViewById(R.id.cell_lay);
                cell_plan_lay = itemView.findViewById(R.id.cell_plan_lay);
                cell_name = itemView.findViewById(R.id.cell_name);
                cell_cul_type1 = itemView.findViewById(R.id.cell_cul_type1);
                cell_cul_cash = itemView.findViewById(R.id.cell_cul_cash);
                cell_price = itemView.findViewById(R.id.cell_price);
                cell_price_type = itemView.findViewById(R.id.cell_price_type);
                cell_cash_user = itemView.findViewById(R.id.cell_cash_user);
                cell_cash_num = itemView.findViewById(R.id.cell_cash_num);
                cell_cash_data = itemView.findViewById(R.id.cell_cash_data);
                cell_cash_data2 = itemView.findViewById(R.id.cell_cash_data2);
                cell_ac1 = itemView.findViewById(R.id.cell_ac1);
                from_add = itemView.findViewById(R.id.from_add);
                tags = itemView.findViewById(R.id.tags);
                line = itemView.findViewById(R.id.line);
                salesVolume = itemView.findViewById(R.id.salesVolume);
            }
        }

        /**
         * Builds a holder with only the nested goods list set up, the same way as the GOODS branch
         * of the type constructor, without taking a view type.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            goods_list = itemView.findViewById(R.id.goods_list);
            LinearLayoutManager layoutManagerTags = new LinearLayoutManager(context.getApplicationContext());
            layoutManagerTags.setOrientation(LinearLayoutManager.VERTICAL);
            goods_list.setLayoutManager(layoutManagerTags);
            goods_list.setHasFixedSize(true);
            goods_list.setNestedScrollingEnabled(false);
            goodsAdapter = new FirstGoodsAdapter(null, context);
            goods_list.setAdapter(goodsAdapter);
        }
    }

    /**
     * Replaces any listener set before.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface TagsClickBack {
        /**
         * Receives the tapped tag's url and params joined by "?".
         */
        void callBack(String url);
    }
}
