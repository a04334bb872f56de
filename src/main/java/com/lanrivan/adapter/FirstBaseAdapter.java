/*
 * Builds a scrolling home feed in one RecyclerView adapter. Its rows are a banner with hot-search
 * keywords, a fixed grid of entry icons, and then one row per navigation entry; each entry's style
 * string picks a goods list, store list, activity panel or advertisement image. Callers hand each
 * section to its own setter, which replaces a field and calls notifyDataSetChanged, so the whole
 * feed rebinds from whatever the fields hold at that moment. getItemCount and getItemViewType work
 * out the row layout from naviBean, onCreateViewHolder inflates a layout per view type, and
 * onBindViewHolder fills that layout from the stored data. Taps on banners, ads, activity images
 * and keywords decode an action code and start the matching screen; the icon grid routes through
 * MyOnClick.
 */
package com.lanrivan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lanrivan.activity.CallCarActivity;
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
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LineBreakLayoutTags;
import com.lanrivan.view.RoundAngleImageView;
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
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to the nested
 * ViewHolder. Every row kind uses that one holder class, and the fields that belong to other row
 * kinds stay null.
 */
public class FirstBaseAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes. getItemViewType only ever returns BANNER, SUDOKU, GOODS, STORE, ACTIV,
     * UNDETER or ADVER. onCreateViewHolder has its own branches for BANNER, SUDOKU, ADVER, GOODS,
     * TAGS_LIST, ACTIV and STORE and sends every other code to the ad layout.
     */
    private static final int BANNER = 1;
    private static final int SUDOKU = 2;
    private static final int CELL = 3;
    private static final int BUY = 4;
    private static final int RAW = 5;
    private static final int NEWS = 6;
    private static final int MORE = 7;
    private static final int GOODS = 8;
    private static final int STORE = 9;
    private static final int ACTIV = 10;
    private static final int UNDETER = 11;
    private static final int ADVER = 12;
    private static final int TAGS_LIST = 13;
    private int type;
    /**
     * The context used to inflate keyword chips, load images and start every screen. Intents are
     * built on its application context but started through this context.
     */
    private Context context;
    /**
     * getItemCount sets this to true when a navigation entry has style "6". Nothing in this class
     * sets it back to false, so once true it keeps the shorter count for every later dataset.
     */
    private boolean hasGoodList = false;

    public FirstBaseAdapter(Context context) {
        this.context = context;
        this.type = type;
    }

    /**
     * Hot-search entries. The BANNER row reads only each entry's text and turns it into a tappable
     * keyword chip.
     */
    private List<HotSearchBean.DataBean> hotData;

    public void setHotData(List<HotSearchBean.DataBean> hotData) {
        this.hotData = hotData;
        notifyDataSetChanged();
    }

    /**
     * Banner entries. Each one supplies an image path, an action code, its url or data payload and
     * an optional theme colour.
     */
    private List<BannerBean.DataBean> bannerBean;

    public void setBannerData(List<BannerBean.DataBean> bannerBean) {
        this.bannerBean = bannerBean;
        notifyDataSetChanged();
    }

    /**
     * Navigation entries. Each one adds a row after the banner and the icon grid, and its style
     * string decides that row's view type.
     */
    private List<FirstNaviBean.DataBean> naviBean;

    public void setNaviData(List<FirstNaviBean.DataBean> navi) {
        this.naviBean = navi;
        notifyDataSetChanged();
    }

    /**
     * When naviBean is null this returns a new empty list that is not stored, so adding to it does
     * not change the adapter.
     */
    public List<FirstNaviBean.DataBean> getNaviData() {
        if (null == naviBean) {
            return new ArrayList<>();
        }
        return naviBean;
    }

    private List<StoreListBean.DataBean.ListBean> storeData;

    /**
     * One advertisement entry. Every ADVER row shows this same entry, so several ad-style
     * navigation entries all show the same image and action.
     */
    private FirstNaviBean.DataBean adverData;

    public void setAdverData(FirstNaviBean.DataBean adverData) {
        this.adverData = adverData;
        notifyDataSetChanged();
    }

    /**
     * Tag entries and the callback that setTagGoods uses. A tapped tag index is read straight from
     * this list.
     */
    private List<FirstNaviBean.DataBean.GoodsTagsBean> goodsTags;
    private TagsClickBack tagsClickBack;

    /**
     * Stores both the tags and the callback before the full rebind, so a tag row bound afterwards
     * already has the current callback.
     */
    public void setTagsData(List<FirstNaviBean.DataBean.GoodsTagsBean> goodsTags, TagsClickBack tagsClickBack) {
        this.goodsTags = goodsTags;
        this.tagsClickBack = tagsClickBack;
        notifyDataSetChanged();
    }

    /**
     * Kept for STORE rows. onBindViewHolder passes this list to setStore.
     */
    public void setStoreData(List<StoreListBean.DataBean.ListBean> storeData) {
        this.storeData = storeData;
        notifyDataSetChanged();
    }

    /**
     * The list that setGoods and setTagGoods hand to every goods-type row, so all such rows show
     * the same products.
     */
    private List<FirstGoodsBean.DataBean> goodsBean;
    private List<FirstGoodsBean.DataBean> goodsBean2;

    /**
     * Replaces the product list and records the type argument, then rebinds every row.
     */
    public void setGoodsData(List<FirstGoodsBean.DataBean> goodsBean, int type) {
        this.goodsBean = goodsBean;
        this.type = type;
        notifyDataSetChanged();
    }

    public void setGoodsData2(List<FirstGoodsBean.DataBean> goodsBean, int type) {
        this.goodsBean2 = goodsBean;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Returns the current product list, or a new empty list that is not stored when none has been
     * set.
     */
    public List<FirstGoodsBean.DataBean> getData() {
        if (null == goodsBean) {
            return new ArrayList<>();
        }
        return goodsBean;
    }

    private List<CellGoodsBean.DataBean.ListBean> allBean;

    public void setNewData(List<CellGoodsBean.DataBean.ListBean> allBean) {
        this.allBean = allBean;
        notifyDataSetChanged();
    }

    /**
     * Activity entries for the ACTIV row. setActiv shows each one in one of three image slots.
     */
    private List<FirstActivBean.DataBean> activData;

    public void setActivData(List<FirstActivBean.DataBean> activData) {
        this.activData = activData;
        notifyDataSetChanged();
    }

    /**
     * Picks a layout for each view type. GOODS, TAGS_LIST and STORE all inflate
     * item_first_goodslist, and the ViewHolder constructor then wires only the views that type
     * needs.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (viewType == BANNER) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_hot, null);
            viewHolder = new ViewHolder(contentView, viewType, context);
        } else if (viewType == SUDOKU) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_sudoku, null);
            viewHolder = new ViewHolder(contentView, viewType, context);
        } else if (viewType == ADVER) {
            // Only this branch inflates against parent with attachToRoot false, so the root layout
            // params from item_first_adver are kept. The other branches pass a null root, and
            // LayoutInflater then drops the root's layout_* attributes.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_adver, parent, false);
            viewHolder = new ViewHolder(contentView, viewType, context);
        } else if (viewType == GOODS) {
            //产品列表
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_goodslist, null);
            viewHolder = new ViewHolder(contentView, viewType, context);
        } else if (viewType == TAGS_LIST) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_goodslist, null);
            viewHolder = new ViewHolder(contentView, viewType, context);
        } else if (viewType == ACTIV) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_activ, null);
            viewHolder = new ViewHolder(contentView, viewType, context);
        } else if (viewType == STORE) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_goodslist, null);
            viewHolder = new ViewHolder(contentView, viewType, context);
        } else {
            // Covers UNDETER and any other code not handled above. For those codes the ViewHolder
            // constructor looks up no views, so the row stays as the inflated ad layout.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_first_adver, null);
            viewHolder = new ViewHolder(contentView, viewType, context);
        }
        return viewHolder;
    }

    /**
     * The size of hot_base as recorded by setHotView's layout listener. These fields live on the
     * adapter, so every banner holder shares them, and both stay 0 until that listener has run
     * once.
     */
    private int width;
    private int height;

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder mHolder = (ViewHolder) holder;
        if (getItemViewType(position) == BANNER) {
            //banner图
            try {
                List<String> hotUrl=new ArrayList<>();
                // The keywords are rebuilt only when hotData is set. When it is null, setHotView
                // is skipped and hot_lay keeps whatever children it had from an earlier bind.
                if (hotData!=null){
                    for (int i = 0; i <hotData.size() ; i++) {
                        hotUrl.add(hotData.get(i).getText());
                    }
                    setHotView(mHolder,hotUrl);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Declared final because the banner click listener captures it to build the
            // image-preview list.
            final List<String> imageUris = new ArrayList<>();
            try {
                if (bannerBean != null && bannerBean.size() > 0) {
                    imageUris.clear();
                    for (int i = 0; i < bannerBean.size(); i++) {
                        BannerBean.DataBean dataBean = bannerBean.get(i);
                        // Skips null entries and entries whose path is the empty string.
                        if (dataBean != null && !"".equals(dataBean.getPath())) {
                            imageUris.add(dataBean.getPath());
                        }
                    }

                    // Sizes the banner to the full screen width and two fifths of it in height.
                    // For a 1080-pixel screen that is 1080 by 432, because 1080 * 2 / 5 = 432 in
                    // integer arithmetic.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.banner.getLayoutParams();
                    params.width = MyUtils.getScreenWidth(context);
                    params.height = MyUtils.getScreenWidth(context) * 2/5;
                    mHolder.banner.setLayoutParams(params);
                    mHolder.banner.setSmollWin(true);
                    mHolder.banner.setVisibility(View.VISIBLE);
                    mHolder.banner.setImageLoader(new GlideImageLoader());
                    mHolder.banner.update(imageUris);
                    mHolder.banner.setBannerAnimation(Transformer.DepthPage);
                    mHolder.banner.setIndicatorGravity(7);
                    // The click position is used directly as an index into bannerBean, and the
                    // action code from getActive() picks the screen. Code "1" opens its url in
                    // WebActivity, "6" previews images, "2" opens goods detail or trade, "3" a
                    // store, "4" a prawn-pond page, "5" a url with its data appended and "8"
                    // logistics. Any other code does nothing.
                    mHolder.banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            if (bannerBean.get(position) != null) {
                                if ("1".equals(bannerBean.get(position).getActive())) {//外链
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", "");
                                    intent.putExtra("url", bannerBean.get(position).getUrl()+"");
                                    context.startActivity(intent);
                                } else if ("6".equals(bannerBean.get(position).getActive())) {//图片预览
                                    Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                                    ArrayList<String> urls = new ArrayList<>();
                                    for (int i = 0; i < imageUris.size(); i++) {
                                        urls.add(imageUris.get(i));
                                    }
                                    intent.putExtra("urls", urls);
                                    intent.putExtra("index", position);
                                    intent.putExtra("news_id", "htnxImg");
                                    context.startActivity(intent);
                                } else if ("2".equals(bannerBean.get(position).getActive())) {//type为"2"打开商品详情,否则打开交易
                                    // Runs only when the data string is non-empty. The data is
                                    // parsed as JSON for id and type, and a type of "2" opens
                                    // goods detail while anything else, including a missing type,
                                    // opens trade. A malformed payload is caught and printed, and
                                    // nothing opens.
                                    if (!TextUtils.isEmpty(bannerBean.get(position).getData())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                            String id = jsonObject.optString("id");
                                            String type = jsonObject.optString("type");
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
                                } else if ("3".equals(bannerBean.get(position).getActive())) {//店铺
                                    // Only the parsed id is sent to the store screen, tagged with
                                    // from set to "other". The parsed type is not put into the
                                    // intent.
                                    try {
                                        JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                        String id = jsonObject.optString("id");
                                        String type = jsonObject.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), StoreActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("from", "other");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("4".equals(bannerBean.get(position).getActive())) {//虾塘
                                    // Opens the prawn-pond detail page with the parsed id alone.
                                    // If parsing fails, the exception is printed and no page
                                    // opens.
                                    try {
                                        JSONObject jsonObject = new JSONObject(bannerBean.get(position).getData());
                                        String id = jsonObject.optString("id");
                                        String type = jsonObject.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), PrawnDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("5".equals(bannerBean.get(position).getActive())) {//链接
                                    String url = bannerBean.get(position).getUrl();
                                    // When the data string is non-null it is appended after "?".
                                    // For example, url "page" with data "id=7" becomes
                                    // "page?id=7". With null data the url is sent unchanged.
                                    if (bannerBean.get(position).getData()!=null){
                                        url = url + "?" +bannerBean.get(position).getData();
                                    }
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", "");
                                    intent.putExtra("url",url);
                                    context.startActivity(intent);
                                } else if ("8".equals(bannerBean.get(position).getActive())) {//物流
                                    // Opens the logistics screen with no extras, so nothing from
                                    // the entry is passed on.
                                    Intent intent = new Intent(context.getApplicationContext(), JDWuliuActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                    // Only onPageSelected does work. When the selected banner has a theme colour,
                    // it posts an EventThem with the page position and colour so that subscribers
                    // can follow it, and it paints banner_base_lay in that colour. An empty colour
                    // leaves the background as it was.
                    mHolder.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (!TextUtils.isEmpty(bannerBean.get(position).getThemColor())) {
                                EventBus.getDefault().post(new EventThem(position, bannerBean.get(position).getThemColor()));
                                mHolder.banner_base_lay.setBackgroundColor(Color.parseColor(bannerBean.get(position).getThemColor()));
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    // Called last, after the image loader, images, animation and listeners have
                    // all been set on the banner.
                    mHolder.banner.start();
                } else {
                    // With no banner entries the banner is hidden, while the hot keywords above
                    // still bind.
                    mHolder.banner.setVisibility(View.GONE);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }


        } else if (getItemViewType(position) == SUDOKU) {
            //功能入口
            setMoreList(mHolder);
        } else if (getItemViewType(position) == ADVER) {
            //广告位
            if (adverData != null) {
                // Stretches the ad to the parent's width and gives it a height of one third of the
                // screen width. A 1080-pixel screen gives 360.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.adv_img.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 3;
                mHolder.adv_img.setLayoutParams(params);

                try {
                    // centerCrop fills that fixed box, DiskCacheStrategy.ALL caches both source
                    // and transformed images, and a transparent drawable is shown while loading
                    // and on error.
                    GlideApp.with(context)
                            .load(adverData.getImg())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.transparent)
                            .error(R.drawable.transparent)
                            .into(mHolder.adv_img);

                    mHolder.adv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When the guard reports a fast repeat tap, the empty branch drops it.
                            // Only taps it lets through reach the action dispatch.
                            if (ClickUtils.isFastDoubleClick(view)){

                            }else {
                                // For code "2" the JSON in params chooses goods detail when its
                                // type is "2" and trade otherwise. Code "1" (H5) opens the url.
                                if ("2".equals(adverData.getActive())) {
                                    //商品详情或交易
                                    if (!TextUtils.isEmpty(adverData.getParams())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(adverData.getParams());
                                            String id = jsonObject.optString("id");
                                            String type = jsonObject.optString("type");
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
                                } else if ("1".equals(adverData.getActive())) {
                                    //H5
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", "");
                                    intent.putExtra("url", adverData.getUrl() + "");
                                    context.startActivity(intent);
                                } else if ("3".equals(adverData.getActive())) {
                                    //店铺
                                    try {
                                        // Code "3" parses params without an empty check first. Any
                                        // failure, such as a null or malformed string, is caught
                                        // by the general Exception handler and printed.
                                        JSONObject jsonObject = new JSONObject(adverData.getParams());
                                        String id = jsonObject.optString("id");
                                        String type = jsonObject.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), StoreActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("from", "other");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("4".equals(adverData.getActive())) {
                                    //虾塘
                                    try {
                                        JSONObject jsonObject = new JSONObject(adverData.getParams());
                                        String id = jsonObject.optString("id");
                                        String type = jsonObject.optString("type");
                                        Intent intent = new Intent(context.getApplicationContext(), PrawnDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("5".equals(adverData.getActive())) {
                                    //其他链接
                                    String url = adverData.getUrl();
                                    // Unlike the banner, code "5" here passes the ad's title to
                                    // WebActivity. The query is built the same way: url "page"
                                    // with params "id=7" gives "page?id=7".
                                    if (adverData.getParams()!=null){
                                        url = url + "?" +adverData.getParams();
                                    }
                                    Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", adverData.getTitle());
                                    intent.putExtra("url", url);
                                    context.startActivity(intent);
                                } else if ("6".equals(adverData.getActive())) {
                                    //查看大图
                                    Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                                    // The preview gets a list holding only this ad's image,
                                    // starting at index 0.
                                    ArrayList<String> urls = new ArrayList<>();
                                    urls.add(adverData.getImg());
                                    intent.putExtra("urls", urls);
                                    intent.putExtra("index", 0);
                                    intent.putExtra("news_id", "htnxImg");
                                    context.startActivity(intent);
                                } else if ("8".equals(adverData.getActive())) {
                                    //物流
                                    Intent intent = new Intent(context.getApplicationContext(), JDWuliuActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }

                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else if (getItemViewType(position) == GOODS) {
            // Fills the holder's nested goods adapter with the shared goodsBean list. Any
            // exception is printed and the row keeps its previous contents.
            try {
                //产品列表
                setGoods(mHolder, goodsBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (getItemViewType(position) == TAGS_LIST) {
            // Binds the tag strip and the shared product list together. Failures are caught and
            // printed like the other sections.
            try {
                //产品列表
                setTagGoods(mHolder, goodsBean,goodsTags);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (getItemViewType(position) == STORE) {
            // Gives the row's nested list a new layout manager and a new FirstStorAdapter on every
            // bind.
            try {
                //店铺列表
                setStore(mHolder, storeData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (getItemViewType(position) == ACTIV) {
            try {
                // Binds the images first and then sizes feature_base1 to the screen width and half
                // of it in height. A 1080-pixel screen gives 1080 by 540.
                setActiv(mHolder);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.feature_base1.getLayoutParams();
                params.width = MyUtils.getScreenWidth(context.getApplicationContext());
                params.height = MyUtils.getScreenWidth(context.getApplicationContext()) / 2;
                mHolder.feature_base1.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Every bind appends one TextView per keyword to hot_lay. The existing children are
     * removed first.
     */
    private void setHotView(final ViewHolder mHolder, final List<String> hotUrl) {
        mHolder.hot_lay.removeAllViews();
        if (hotUrl!=null&&hotUrl.size()>0){
            for (int i = 0; i <hotUrl.size() ; i++) {
                View mView=View.inflate(context.getApplicationContext(), R.layout.item_hot_tv,null);
                final TextView hot_tv=mView.findViewById(R.id.hot_tv);
                hot_tv.setText(hotUrl.get(i));
                hot_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), SearchOneActivity.class);
                        // The keyword is read from the chip's text at tap time and sent to
                        // SearchOneActivity as the keyword extra.
                        intent.putExtra("keyword", hot_tv.getText().toString());
                        context.startActivity(intent);

                    }
                });
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mHolder.hot_lay.addView(mView, mParams);

                // One listener is added for each keyword. Each one removes itself on the first
                // global layout and copies hot_base's measured height and width into the adapter
                // fields.
                mHolder.hot_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHolder.hot_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = mHolder.hot_base.getHeight();
                        width=mHolder.hot_base.getWidth();


                    }
                });
                // On the first bind width is still 0, so the size is left alone. Once a listener
                // has run, later binds fix hot_base at the measured size even if the number of
                // keywords changes.
                if (width!=0){
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mHolder.hot_base.getLayoutParams();
                    layoutParams1.width=width;
                    layoutParams1.height=height;
                    mHolder.hot_base.setLayoutParams(layoutParams1);
                }


            }
        }
    }

    /**
     * Builds a vertical LinearLayoutManager and a FirstStorAdapter created from the context alone,
     * and installs both on the row's nested list each time the row binds.
     */
    private void setStore(ViewHolder mHolder, List<StoreListBean.DataBean.ListBean> storeData) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mHolder.goods_list.setLayoutManager(layoutManager);
        FirstStorAdapter adapter = new FirstStorAdapter(context);
        mHolder.goods_list.setAdapter(adapter);
    }

    /**
     * Fills up to three image slots from activData. featImgs holds three views, so the loop below
     * needs at most three entries; an index beyond that would throw, and onBindViewHolder's
     * try/catch would swallow it. With no data the whole panel is hidden.
     */
    private void setActiv(ViewHolder mHolder) {
        if (activData != null && activData.size() > 0) {
            mHolder.time_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            mHolder.item_activ_base.setVisibility(View.VISIBLE);
            // Visibility follows the entry count. One entry hides the right column. Two entries
            // show the right column but hide the third slot. Three entries leave both visible.
            if (activData.size() < 2) {
                mHolder.feature_r_lay.setVisibility(View.GONE);
            } else {
                mHolder.feature_r_lay.setVisibility(View.VISIBLE);
                if (activData.size() < 3) {
                    mHolder.activ_lay3.setVisibility(View.GONE);
                }
            }
            // Index i pairs activData.get(i) with featImgs.get(i), so the first entry always lands
            // in activ_lay1. finalI holds the index for the click listener.
            for (int i = 0; i < activData.size(); i++) {
                mHolder.featImgs.get(i).setVisibility(View.VISIBLE);
                GlideUtils.loadImg(context.getApplicationContext(), activData.get(i).getImg(), mHolder.featImgs.get(i));
                final int finalI=i;
                mHolder.featImgs.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeat taps that the guard rejects fall into the empty branch and are
                        // ignored.
                        if (ClickUtils.isFastDoubleClick(view)){

                        }else {
                            // For code "2" the data JSON's type chooses goods detail ("2") or
                            // trade (anything else). Code "1" (H5) opens the activity url.
                            if ("2".equals(activData.get(finalI).getActive())) {
                                //商品详情或交易
                                if (!TextUtils.isEmpty(activData.get(finalI).getData())) {
                                    // Only JSONException is caught in these branches. The earlier
                                    // non-empty check keeps a null data string out of the code "2"
                                    // path.
                                    try {
                                        JSONObject jsonObject = new JSONObject(activData.get(finalI).getData());
                                        String id = jsonObject.optString("id");
                                        String type = jsonObject.optString("type");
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

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if ("3".equals(activData.get(finalI).getActive())) {
                                //店铺id
                                try {
                                    // Codes "3" and "4" parse data without an empty check. A parse
                                    // failure prints the exception and opens no screen.
                                    JSONObject jsonObject = new JSONObject(activData.get(finalI).getData());
                                    String id = jsonObject.optString("id");
                                    String type = jsonObject.optString("type");
                                    Intent intent = new Intent(context.getApplicationContext(), StoreActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("from", "other");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("4".equals(activData.get(finalI).getActive())) {
                                //虾塘id
                                try {
                                    JSONObject jsonObject = new JSONObject(activData.get(finalI).getData());
                                    String id = jsonObject.optString("id");
                                    String type = jsonObject.optString("type");
                                    Intent intent = new Intent(context.getApplicationContext(), PrawnDetailActivity.class);
                                    intent.putExtra("id", id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("1".equals(activData.get(finalI).getActive()) || "5".equals(activData.get(finalI).getActive())) {
                                //H5, 其他链接
                                Intent intent = new Intent(context.getApplicationContext(), WebActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", "");
                                intent.putExtra("url", activData.get(finalI).getActiveUrl()+"");
                                context.startActivity(intent);
                            } else if ("6".equals(activData.get(finalI).getActive())) {
                                //查看大图
                                Intent intent = new Intent(context.getApplicationContext(), ShowImgVideoActivity.class);
                                // Previews every activity image in order, starting at the tapped
                                // slot's index.
                                ArrayList<String> urls = new ArrayList<>();
                                for (int j = 0; j < activData.size(); j++) {
                                    urls.add(activData.get(j).getImg());
                                }
                                intent.putExtra("urls", urls);
                                intent.putExtra("index", finalI);
                                intent.putExtra("news_id", "htnxImg");
                                context.startActivity(intent);
                            } else if ("8".equals(activData.get(finalI).getActive())) {
                                //物流
                                Intent intent = new Intent(context.getApplicationContext(), JDWuliuActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        }

                    }
                });
            }
        } else {
            mHolder.item_activ_base.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the list to the holder's FirstGoodsAdapter, which was created with null data when the
     * holder was built.
     */
    private void setGoods(ViewHolder mHolder, List<FirstGoodsBean.DataBean> goodsBean) {
        mHolder.goodsAdapter.setNewData(goodsBean);
    }

    /**
     * Resets the tag strip's selection to the first label, builds the labels from the tag titles
     * (empty when there are no tags), wires taps to the callback, and then loads the products.
     */
    private void setTagGoods(ViewHolder mHolder, final List<FirstGoodsBean.DataBean> goodsBean, final List<FirstNaviBean.DataBean.GoodsTagsBean> tagsBeans) {
        mHolder.tag_lay.setLableSelected(0);
        ArrayList<String> tags=new ArrayList<>();
        if (tagsBeans!=null&&tagsBeans.size()>0){
            for (int i = 0; i <tagsBeans.size() ; i++) {
                tags.add(tagsBeans.get(i).getTitle());
            }
        }
        mHolder.tag_lay.setLables(tags,false);
        mHolder.tag_lay.setOnClickListener(new LineBreakLayoutTags.OnClickListener() {
            @Override
            public void onClick(String lable, int position) {
                if (tagsClickBack!=null){
                    // Builds the target from the tapped tag's url and params. For example, url
                    // "list" with params "cat=3" gives "list?cat=3". Nothing is sent when no
                    // callback was set.
                    tagsClickBack.callBack(tagsBeans.get(position).getUrl()+"?"+tagsBeans.get(position).getParams());
                }
            }
        });
        mHolder.goodsAdapter.setNewData(goodsBean);
    }

    /**
     * With no navigation entries the feed is just the banner and the icon grid, which is 2 rows.
     * Otherwise each entry adds a row after those two: three entries give 5 rows. If any entry has
     * style "6", the count becomes size + 1, so three entries give 4 rows and the last entry never
     * gets a row.
     */
    @Override
    public int getItemCount() {
        if (naviBean != null && naviBean.size() > 0) {
            for (int i = 0; i < naviBean.size(); i++) {
                if ("6".equals(naviBean.get(i).getStyle())) {
                    hasGoodList = true;
                }
            }
            if (hasGoodList) {
                return naviBean.size() + 1;
            } else {
                return naviBean.size() + 2;
            }
        } else {
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        //返回viewtype的值根据不同的条目
        if (position == 0) {
            return BANNER;
        } else if (position == 1) {
            return SUDOKU;
        } else if (position>=2&&"1".equals(naviBean.get(position-2).getStyle())) {
            return GOODS;
        } else if (position>=2&&"2".equals(naviBean.get(position-2).getStyle())) {

            return STORE;
        }else if (position>=2&&"3".equals(naviBean.get(position-2).getStyle())) {

            return ACTIV;
        }else if (position>=2&&"4".equals(naviBean.get(position-2).getStyle())) {

            return UNDETER;
        }else if (position>=2&&"5".equals(naviBean.get(position-2).getStyle())) {
        }
        return ADVER;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Each icon gets its own MyOnClick on every bind, which replaces the listener set on the last
     * bind. The view id then picks the destination.
     */
    private void setMoreList(ViewHolder holder) {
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

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One holder class for every row kind. The constructor fills only the fields for its view
     * type, so binding code must read only the fields that belong to the row's type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View convertView;
        LinearLayout item_banner;
        LinearLayout item_operator_bg;
        LinearLayout item_graden_bg;
        Banner banner;
        private LinearLayout base_imgs;
        private ImageView adv_img;
        private RecyclerView goods_list;
        private LineBreakLayoutTags tag_lay;
        private LinearLayout hot_lay;
        private LinearLayout hot_base;
        private RelativeLayout banner_base_lay;


        //功能入口图标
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
        private FirstGoodsAdapter goodsAdapter;


        List<RoundAngleImageView> featImgs = new ArrayList<RoundAngleImageView>();
        LinearLayout item_activ_base;
        RelativeLayout time_buy;
        LinearLayout feature_base1;
        LinearLayout feature_r_lay;
        RoundAngleImageView activ_lay1;
        RoundAngleImageView activ_lay2;
        RoundAngleImageView activ_lay3;


        public ViewHolder(View itemView, int viewType, Context context) {
            super(itemView);
            // Looks up views according to viewType. Any type without a branch here, such as
            // UNDETER, keeps all of its fields null.
            if (viewType == BANNER) {
                //轮播图
                banner_base_lay = (RelativeLayout) itemView.findViewById(R.id.banner_base_lay);
                banner = (Banner) itemView.findViewById(R.id.banner);
                hot_base= itemView.findViewById(R.id.hot_base);
                hot_lay = (LinearLayout) itemView.findViewById(R.id.hot_lay);

            }  else if (viewType == SUDOKU) {
                //功能入口
                img_market = (ImageView) itemView.findViewById(R.id.img_market);
                img_deal = (ImageView) itemView.findViewById(R.id.img_deal);
                img_barn = (ImageView) itemView.findViewById(R.id.img_barn);
                img_prawn_store = (ImageView) itemView.findViewById(R.id.img_prawn_store);
                img_master = (ImageView) itemView.findViewById(R.id.img_master);
                img_callcar = (ImageView) itemView.findViewById(R.id.img_callcar);
                img_warehouse = (ImageView) itemView.findViewById(R.id.img_warehouse);
                img_borrow = (ImageView) itemView.findViewById(R.id.img_borrow);
                img_find = (ImageView) itemView.findViewById(R.id.img_find);
                img_farmater = (ImageView) itemView.findViewById(R.id.img_farmater);
                img_store = (ImageView) itemView.findViewById(R.id.img_store);
            } else if (viewType == ADVER) {
                //广告位
                base_imgs = (LinearLayout) itemView.findViewById(R.id.base_imgs);
                adv_img = (ImageView) itemView.findViewById(R.id.adv_img);

            } else if (viewType == GOODS) {
                //产品list
                goods_list = (RecyclerView) itemView.findViewById(R.id.goods_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                goods_list.setLayoutManager(layoutManager);
                goods_list.setHasFixedSize(true);
                goods_list.setNestedScrollingEnabled(false);
                goodsAdapter = new FirstGoodsAdapter(null,context);
                goods_list.setAdapter(goodsAdapter);

            } else if (viewType == TAGS_LIST) {
                //标签
                goods_list = (RecyclerView) itemView.findViewById(R.id.goods_list);
                tag_lay = (LineBreakLayoutTags) itemView.findViewById(R.id.tag_lay);
                tag_lay.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                goods_list.setLayoutManager(layoutManager);
                goods_list.setHasFixedSize(true);
                goods_list.setNestedScrollingEnabled(false);
                goodsAdapter = new FirstGoodsAdapter(null,context);
                goods_list.setAdapter(goodsAdapter);

            }else if (viewType == STORE) {
                //店铺列表
                goods_list = (RecyclerView) itemView.findViewById(R.id.goods_list);

            } else if (viewType == ACTIV) {
                //活动
                time_buy = (RelativeLayout) itemView.findViewById(R.id.time_buy);
                item_activ_base = (LinearLayout) itemView.findViewById(R.id.item_activ_base);
                feature_base1 = (LinearLayout) itemView.findViewById(R.id.feature_base1);
                feature_r_lay = (LinearLayout) itemView.findViewById(R.id.feature_r_lay);

                activ_lay1 = (RoundAngleImageView) itemView.findViewById(R.id.activ_lay1);
                activ_lay2 = (RoundAngleImageView) itemView.findViewById(R.id.activ_lay2);
                activ_lay3 = (RoundAngleImageView) itemView.findViewById(R.id.activ_lay3);

                // The order of featImgs fixes which slot each activity entry fills: index 0 is
                // activ_lay1, 1 is activ_lay2 and 2 is activ_lay3.
                featImgs.add(activ_lay1);
                featImgs.add(activ_lay2);
                featImgs.add(activ_lay3);
            }
        }

        /**
         * Needs no view type and always sets up the nested goods list exactly as the GOODS branch
         * does.
         */
        public ViewHolder(View itemView, Context context) {
            super(itemView);
            goods_list = (RecyclerView) itemView.findViewById(R.id.goods_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context.getApplicationContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            goods_list.setLayoutManager(layoutManager);
            goods_list.setHasFixedSize(true);
            goods_list.setNestedScrollingEnabled(false);
            goodsAdapter = new FirstGoodsAdapter(null,context);
            goods_list.setAdapter(goodsAdapter);
        }
    }

    /**
     * Shared click handler for the icon grid. It looks at the clicked view's id, not at a
     * position.
     */
    private class MyOnClick implements View.OnClickListener {

        /**
         * Holds the adapter weakly, so a click handler that outlives the adapter finds null in the
         * reference and returns without acting.
         */
        private WeakReference<FirstBaseAdapter> adapter;

        public MyOnClick(FirstBaseAdapter adapter) {
            this.adapter = new WeakReference<FirstBaseAdapter>(adapter);
        }

        @Override
        public void onClick(View view) {
            FirstBaseAdapter adapter1 = adapter.get();
            if (adapter1 == null) return;

            // Each icon id starts its own screen, except img_deal, which posts an EventClick
            // labelled "交易" for subscribers instead of opening a screen. Ids not listed are
            // ignored.
            switch (view.getId()) {
                case R.id.img_market://行情
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), MarketActivity.class));
                    break;
                case R.id.img_deal://交易
                    EventBus.getDefault().post(new EventClick("交易"));
                    break;
                case R.id.img_barn:
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), BarnMoreActivty.class));
                    break;
                case R.id.img_prawn_store://虾塘
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), PrawnStorActivity.class));
                    break;
                case R.id.img_master://师傅
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), MasterActivity.class));
                    break;
                case R.id.img_callcar://呼叫车
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), CallCarActivity.class));
                    break;
                case R.id.img_warehouse://大仓库
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), WarehouseLeaseActivity2.class));
                    break;
                case R.id.img_borrow:
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), FarmMaterActivity.class));
                    break;
                case R.id.img_find:
                    //发现
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), FindActivity.class));
                    break;
                case R.id.img_farmater:
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), HotSoreActivity.class));
                    break;
                case R.id.img_store:
                    //店铺
                    adapter1.context.startActivity(new Intent(adapter1.context.getApplicationContext(), StorListActivity.class));
                    break;

            }
        }
    }

    /**
     * Returns the adapter position, so an item's id moves when rows shift rather than following
     * its content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the url-plus-params string that setTagGoods builds when a tag is tapped.
     */
    public interface TagsClickBack {
        void callBack(String url);
    }
}
