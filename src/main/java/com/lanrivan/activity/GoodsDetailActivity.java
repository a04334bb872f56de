/*
 * Shows one product's detail page. onCreate sets up every section with empty adapters, then
 * getFitData loads the product by the id and type extras into the data field. Once that field is
 * set, setBaseData fills the banner, activity strip, title, specs, store and image sections;
 * initBottom runs a second time to apply the type-dependent bottom buttons; and comments and
 * further goods are fetched in follow-up requests. A three-tab bar and the scroll view stay in
 * step: tapping a tab scrolls to its section, and finger-driven scrolling moves the tab indicator.
 * Add-to-cart and buy-now both open the spec popup from choiceSpec, whose choice lands in
 * popSelectBean before collectJoinCar or the order screen reads it.
 */
package com.lanrivan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.GoodsDetailNewBean;
import com.lanrivan.bean.GoodsDtRecommendBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.TradeDetailReplyBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SpaceItemDecoration;
import com.lanrivan.view.ImageViewPlay;
import com.lanrivan.view.RoundAngleImageView;
import com.lanrivan.view.ScrollChangedScrollView;
import com.lanrivan.view.banner.Banner;
import com.lanrivan.view.banner.Transformer;
import com.lanrivan.view.banner.listener.OnBannerListener;
import com.lanrivan.view.banner.loader.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {

    /**
     * Log tag for the raw response and the failure text of every request made from this screen.
     */
    private static final String TAG = "GoodsDetailActivity";
    private TabLayout tab_tagContainer;//顶部tab
    private ScrollChangedScrollView sv_bodyContainer;//滚动view
    /**
     * Tabs are added in this order, so tab positions 0, 1 and 2 map to lay_goods, lay_detail and
     * lay_reply, both in the tab listener and in scrollRefreshNavigationTag.
     */
    private String[] navigationTag = new String[]{"商品", "详情", "评论"};//tab标签
    /**
     * Set true by a finger touching the scroll view and false by a tab tap. Scroll-driven tab
     * updates therefore happen only during user drags, and the smooth scroll started by a tab tap
     * leaves the indicator where the tap put it.
     */
    private boolean tagFlag = false;//回调标志量
    /**
     * Section index from the previous scroll event. A change in this value is what releases
     * content2NavigateFlagInnerLock.
     */
    private int lastTagIndex = 0;//上次滑动后记录的位置

    private Banner banner;
    private RelativeLayout lay_activ, lay_shop;
    private LinearLayout lay_goods, lay_detail, lay_reply;
    private TextView activ_tv;

    private RecyclerView activ_list;
    private TextView activ_time_tv, activ_time;//活动时间
    private ActivAdapter activAdapter;
    private TextView goodsTitle;

    private LinearLayout add_lay;
    private TextView goods_unit;
    private TextView goods_tags;//标签
    private TextView goodsPrice;
    private TextView goods_add;//地址
    private TextView spec1, spec2, spec3, spec4, spec5, spec6;//规格
    private TextView shop_name, shop_ordernum, shop_go;//商铺名称
    private ImageView shop_auth_img, collect_img;//商铺icon
    private LinearLayout maijia_ac, collect_lay, shop_lay, store_level_lay;//买家保障
    private RelativeLayout pingtai_ac;

    private RecyclerView shop_goods_list;
    private RecommendAdapter recommendAdapter;

    private TextView goods_lab, goods_remark, more_reply;//备注
    private RecyclerView goods_detail_list;
    private DetailAdapter detailAdapter;

    private RecyclerView goods_reply_list;
    private ReplyAdapter replyAdapter;
    private List<TradeDetailReplyBean.DataBean> commentDatas;

    private RecyclerView goods_more_list;
    private TextView goods_more_tv;
    private MoreAdapter moreAdapter;

    private RelativeLayout bottom_lay;
    private TextView trade_nowbuy, trade_joincar;
    private View btn_line;
    private String id;
    private String type;
    private String from;
    /**
     * Computed once in initDetail and handed to DetailAdapter, which keeps it as recycleHeight.
     */
    private int lastH;//图文详情的高度
    private String imgUrl;
    /**
     * Starts from the server's collection status in initBottom. After a successful collect request
     * it is flipped locally and the icon swapped, with no reload of the product.
     */
    private boolean isCollect = false;//是否收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        baseView = findViewById(R.id.baseView);
        // Views and adapters must exist before getFitData runs, because its callback writes
        // straight into them.
        initView();

        // The id extra is sent as totalId in the detail request. When it is null or empty, no
        // request is made and the page keeps the empty sections built by initView.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");//0:gift 1：buy 2：sell
        // Only compared with "recommend" by the recommend and more adapters. When it matches, they
        // finish this page after opening the next product, so each hop replaces the previous page
        // instead of stacking on it.
        from = getIntent().getStringExtra("from");//来源（recommend：点击推荐的跳转）
        if (id != null && !"".equals(id)) {
            getFitData(id, type);
        }
    }

    /**
     * Every section looks up its views here before any data arrives. initBottom runs with data
     * still null, so on this pass it only finds views and attaches handlers; getFitData calls it
     * again once the product is known.
     */
    private void initView() {
        // isCanClick guards the back button against repeated taps before finish runs.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        initBaseView();
        initBanner();
        initTopBase();
        initActiv();
        initRecommend();
        initDetail();
        initReply();
        initMoreGoods();
        initBottom();
    }

    private void initBaseView() {
        tab_tagContainer = findViewById(R.id.anchor_tagContainer);
        sv_bodyContainer = findViewById(R.id.g_scrollview);
        lay_goods = findViewById(R.id.lay_goods);
        lay_detail = findViewById(R.id.lay_detail);
        lay_reply = findViewById(R.id.lay_reply);

        // One tab per navigationTag entry; their indices are the section indices used by the
        // scroll and tab logic.
        for (String tagText : navigationTag) {
            tab_tagContainer.addTab(tab_tagContainer.newTab().setText(tagText));
        }

        initScrollListener();
    }

    /**
     * Links the scroll view and the tab bar in both directions. The tagFlag and lock fields keep
     * the programmatic scroll started by a tab tap from feeding back into the tab indicator.
     */
    private void initScrollListener() {
        sv_bodyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN arms tagFlag. Returning false lets the scroll view still
                // consume the touch and scroll normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tagFlag = true;
                }
                return false;
            }
        });
        sv_bodyContainer.setScrollViewListener(new ScrollChangedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Every scroll change recomputes the section under the current scroll offset; the
                // lock in refreshContent2NavigationFlag filters out repeats.
                scrollRefreshNavigationTag(scrollView);
            }

            @Override
            public void onScrollStop(boolean isTouched) {

            }
        });
        /*顶部tag和正文标签*/
        tab_tagContainer.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cleared before scrolling, so the smooth scroll below does not move the indicator
                // through refreshContent2NavigationFlag while it passes other sections.
                tagFlag = false;
                int position = tab.getPosition();
                int top = 0;
                switch (position) {
                    case 0:
                        top = lay_goods.getTop();
                        break;
                    case 1:
                        top = lay_detail.getTop();
                        break;
                    case 2:
                        top = lay_reply.getTop();
                        break;
                }
                // The +5 pushes scrollY strictly past the section top, because
                // scrollRefreshNavigationTag uses > comparisons. With lay_detail at top 1200, the
                // scroll lands at 1205 and maps back to index 1; landing on exactly 1200 would
                // read as index 0.
                sv_bodyContainer.smoothScrollTo(0, top + 5);
                // Moves the indicator directly, because section tracking is suppressed while
                // tagFlag is false.
                tab_tagContainer.setScrollPosition(position, 0, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /*滑动刷新*/
    private void scrollRefreshNavigationTag(NestedScrollView scrollView) {
        // The listener can pass a null view; without this guard getScrollY would throw.
        if (scrollView == null) {
            return;
        }
        int scrollViewScrollY = scrollView.getScrollY();
        int currentHeight = scrollViewScrollY;
        // Checks run from the deepest section upward, so the deepest section whose top has been
        // passed wins. With lay_detail at 1200 and lay_reply at 3000, scrollY 2500 gives index 1,
        // 3100 gives 2, and 800 gives 0.
        if (currentHeight > lay_reply.getTop()) {
            /*已经滑到了评论了*/
            refreshContent2NavigationFlag(2);
        } else if (currentHeight > lay_detail.getTop()) {
            /*已经滑到了详情了*/
            refreshContent2NavigationFlag(1);
        } else {
            /*正在滑动到顶部*/
            refreshContent2NavigationFlag(0);
        }

    }

    /**
     * Set once the indicator has been handled for the current section and cleared only when the
     * section index changes. Repeated scroll events inside one section therefore call
     * setScrollPosition at most once.
     */
    private boolean  content2NavigateFlagInnerLock = false;
    private void refreshContent2NavigationFlag(int tagItemIndex) {
        // Moving from section 0 into 1 resets the lock. Later events still at 1 find lastTagIndex
        // equal to 1 and leave the lock set.
        if(lastTagIndex != tagItemIndex) {
            content2NavigateFlagInnerLock =  false;
        }
        if(!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            // The lock is taken even when tagFlag is false. A section reached by a tab-driven
            // scroll is therefore not re-announced until the index changes again.
            if(tagFlag) {
                tab_tagContainer.setScrollPosition(tagItemIndex, 0f, true);
            }
        }
        // Recorded on every call, so the next call can tell whether the section changed.
        lastTagIndex = tagItemIndex;
    }

    private void initBanner() {
        banner = findViewById(R.id.banner);
    }

    /**
     * Collects every attachment path for the carousel and keeps the first as imgUrl, which
     * choiceSpec shows as the popup thumbnail. With no attachments the banner is hidden and imgUrl
     * keeps whatever value it had.
     */
    private void setBanner() {
        final ArrayList<String> imageUris = new ArrayList<>();
        imageUris.clear();
        try {
            // Null or empty attachment lists leave imageUris empty, which selects the
            // hidden-banner branch below.
            if (data != null && data.getAttachmentBeans() != null && data.getAttachmentBeans().size() > 0) {
                for (int i = 0; i < data.getAttachmentBeans().size(); i++) {
                    imageUris.add(data.getAttachmentBeans().get(i).getFilePath());
                }
                imgUrl = data.getAttachmentBeans().get(0).getFilePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (imageUris.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                // Loader, images, animation, autoplay and indicator must all be configured before
                // start.
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(imageUris);//设置图片集合
                banner.setBannerAnimation(Transformer.DepthPage);//设置banner动画效果
                banner.isAutoPlay(true);//设置自动轮播
                banner.setIndicatorGravity(7);//设置指示器位置（当banner模式中有指示器时）
                // A tap opens the image viewer with a copy of the carousel list and the tapped
                // position as the starting index.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(GoodsDetailActivity.this, ShowImgVideoActivity.class);
                        ArrayList<String> srcs = new ArrayList<>();
                        for (int i = 0; i < imageUris.size(); i++) {
                            srcs.add(imageUris.get(i));
                        }
                        intent.putExtra("urls", srcs);
                        intent.putExtra("index", position);
                        intent.putExtra("news_id", "htnxImg");
                        startActivity(intent);
                    }
                });
                // Called last, after every setting above is in place.
                banner.start();
            } else {
                banner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs twice: first from initView with data null, then from getFitData after data is set, when
     * the type checks below take effect. Each run replaces the click listeners, and those
     * listeners read the data field at click time.
     */
    private void initBottom() {
        bottom_lay = findViewById(R.id.bottom_lay);
        trade_link = findViewById(R.id.trade_link);
        trade_link.setOnClickListener(v -> {
            // Needs the store id to find the chat partner; before the detail response arrives, a
            // toast is shown instead.
            if (data == null || data.getStoreId() == null) {
                showToast("网络不给力呀，请稍后再试");
                return;
            }
            // ChatUtils resolves the store id to a chat user name in a callback. A null name means
            // no chat is opened.
            ChatUtils.getUserName("", data.getStoreId(), new ChatUtils.UserCb() {
                @Override
                public void userCb(String s) {
                    if (s != null) {
                        ChatUtils.startChat(GoodsDetailActivity.this, s);
                    }
                }
            });
        });
        trade_joincar = findViewById(R.id.trade_joincar);
        trade_nowbuy = findViewById(R.id.trade_nowbuy);
        btn_line = findViewById(R.id.btn_line);

        collect_img = findViewById(R.id.collect_img);
        collect_lay = findViewById(R.id.collect_lay);
        shop_lay = findViewById(R.id.shop_lay);

        if (data != null) {
            // Type "1" with needType "buy" relabels the buy button and hides the store shortcut.
            if ("1".equals(data.getType()) && "buy".equals(data.getNeedType())) {
                trade_nowbuy.setText("立即供应");
                shop_lay.setVisibility(View.GONE);
            }
            // Any type "1" product also hides the cart button and its divider and makes the
            // collect entry invisible; other types show the collect entry.
            if ("1".equals(data.getType())) {
                trade_joincar.setVisibility(View.GONE);
                btn_line.setVisibility(View.GONE);
                // INVISIBLE keeps the collect slot's space in the layout, unlike the GONE used for
                // the cart button and divider.
                collect_lay.setVisibility(View.INVISIBLE);
            } else {
                collect_lay.setVisibility(View.VISIBLE);
            }
            if ("1".equals(data.getCollectionStatus())) {//1表示收藏，其他未收藏
                isCollect = true;
                collect_img.setImageResource(R.drawable.collect_on2);
            } else {
                isCollect = false;
                collect_img.setImageResource(R.drawable.collect_off2);
            }
        }
        // Collecting needs loaded data, a logged-in user, and a product from a store other than
        // the user's own.
        collect_lay.setOnClickListener(v -> {
            if (isCanClick(v)) {
                if (data == null) {
                    showToast("网络不给力呀，请稍后再试");
                    return;
                }
                // Without a login, the result code RESULT_LOGIN is set and the login screen is
                // opened with from=result. The cart, buy and collectJoinCar paths use the same
                // sequence.
                if (getLogin() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", "result");
                    setResult(Contants.RESULT_LOGIN);
                    startActivity(intent);
                    return;
                }
                // Comparing with the logged-in user's store id refuses collecting one's own
                // product. A null store id also lands in the refusal branch.
                if (data.getStoreId() != null && !data.getStoreId().equals(getUser_2().getStoreId())) {
                    // Collect requests carry the product's totalId, while cart requests carry the
                    // selected spec id.
                    collectJoinCar(data.getTotalId(), 1, "");//收藏
                } else {
                    showToast("不能收藏自己商品");
                }
            }
        });
        shop_lay.setOnClickListener(v -> {
            if (data == null || data.getStoreId() == null) {
                showToast("网络不给力呀，请稍后再试");
                return;
            }
            // ClickUtils filters rapid repeat taps so only one store page is opened.
            if (!ClickUtils.isFastDoubleClick(v)) {
                Intent it = new Intent(this, StoreActivity.class);
                it.putExtra("id", data.getStoreId());
                it.putExtra("from", "other");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        });
        // Checks data and login, then opens the spec popup. Its callback adds the chosen spec with
        // the entered count and does not read the callback's type argument, so either popup button
        // leads to a cart request here.
        trade_joincar.setOnClickListener(v -> {
            if (data == null || data.getStoreId() == null) {
                showToast("网络不给力呀，请稍后再试");
                return;
            }
            if (getLogin() == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", "result");
                setResult(Contants.RESULT_LOGIN);
                startActivity(intent);
                return;
            }
            // Without a spec list from the server, the button does nothing after the login check.
            if (data != null && data.getBuyGoodsSpecs() != null) {
                choiceSpec(data.getBuyGoodsSpecs(), imgUrl, new PopCallBack() {
                    @Override
                    public void callBack(int type, String count) {
                        // popSelectBean holds the spec chosen in the popup; when none was chosen,
                        // an empty spec id is sent.
                        collectJoinCar(popSelectBean == null ? "" : popSelectBean.getSpecsId(), 0, count);
                    }
                });
            }
        });
        // Opens the same spec popup as the cart button. Here the callback starts
        // ConfirmOrderActivity with the chosen spec id and count instead of sending a cart
        // request.
        trade_nowbuy.setOnClickListener(v -> {
            if (getLogin() == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", "result");
                setResult(Contants.RESULT_LOGIN);
                startActivity(intent);
                return;
            }
            if (data != null && data.getBuyGoodsSpecs() != null) {
                choiceSpec(data.getBuyGoodsSpecs(), imgUrl, new PopCallBack() {
                    @Override
                    public void callBack(int type, String count) {
                        Intent intent = new Intent(GoodsDetailActivity.this, ConfirmOrderActivity.class);
                        intent.putExtra("specsId", popSelectBean == null ? "" : popSelectBean.getSpecsId());
                        intent.putExtra("count", count);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /*初始化更多商品*/
    private void initMoreGoods() {
        // Two-column grid inside the outer scroll view. Nested scrolling is off so the page
        // scrolls as a whole, and the null setNewData keeps zero items until getMoreData answers.
        goods_more_tv = findViewById(R.id.goods_more_tv);
        goods_more_list = findViewById(R.id.goods_more_list);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        goods_more_list.setLayoutManager(linearLayoutManager);
        moreAdapter = new MoreAdapter(this);
        goods_more_list.setAdapter(moreAdapter);
        goods_more_list.addItemDecoration(new SpaceItemDecoration(10));
        goods_more_list.setHasFixedSize(true);
        goods_more_list.setNestedScrollingEnabled(false);
        moreAdapter.setNewData(null);
    }

    /**
     * 评论
     */
    private void initReply() {
        // Set up with null data, ReplyAdapter still reports one row, so the no-comment placeholder
        // is visible until the comment request returns.
        goods_reply_list = findViewById(R.id.goods_reply_list);
        LinearLayoutManager reLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        reLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_reply_list.setLayoutManager(reLinearLayoutManager);
        replyAdapter = new ReplyAdapter(this);
        goods_reply_list.setAdapter(replyAdapter);
        goods_reply_list.setHasFixedSize(true);
        goods_reply_list.setNestedScrollingEnabled(false);
        replyAdapter.setNewData(null);
    }

    private void initDetail() {
        goods_detail_list = findViewById(R.id.goods_detail_list);
        // Screen height minus status bar minus 150 px. For a 1920 px screen with a 60 px status
        // bar, this is 1920 − 60 − 150 = 1710.
        lastH = MyUtils.getScreenHeight(this) - MyUtils.getStatusHeight(this) - 150;
        LinearLayoutManager deLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        deLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goods_detail_list.setLayoutManager(deLinearLayoutManager);
        detailAdapter = new DetailAdapter(this, lastH);
        goods_detail_list.setAdapter(detailAdapter);
        goods_detail_list.setHasFixedSize(true);
        goods_detail_list.setNestedScrollingEnabled(false);
        detailAdapter.setNewData(null);
    }

    /**
     * Horizontal row of the store's own picks, spaced by SpaceItemDecoration(10), scrolling only
     * sideways while the outer view scrolls the page.
     */
    private void initRecommend() {
        shop_goods_list = findViewById(R.id.shop_goods_list);
        LinearLayoutManager reLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        reLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shop_goods_list.setLayoutManager(reLinearLayoutManager);
        recommendAdapter = new RecommendAdapter(this);
        shop_goods_list.setAdapter(recommendAdapter);
        shop_goods_list.addItemDecoration(new SpaceItemDecoration(10));
        shop_goods_list.setHasFixedSize(true);
        shop_goods_list.setNestedScrollingEnabled(false);
        recommendAdapter.setNewData(null);

    }

    /**
     * Only finds views; the activity time views start hidden.
     */
    private void initTopBase() {
        lay_activ = findViewById(R.id.lay_activ);
        activ_tv = findViewById(R.id.activ_tv);
        activ_time_tv = findViewById(R.id.activ_time_tv);
        activ_time = findViewById(R.id.activ_time);
        activ_time_tv.setVisibility(View.GONE);
        activ_time.setVisibility(View.GONE);
        goodsTitle = findViewById(R.id.goods_title);
        goods_lab = findViewById(R.id.goods_lab);
        goods_unit = findViewById(R.id.goods_unit);
        goodsPrice = findViewById(R.id.goods_price);
        goods_tags = findViewById(R.id.goods_tags);
        add_lay = findViewById(R.id.add_lay);
        goods_add = findViewById(R.id.goods_add);
        pingtai_ac = findViewById(R.id.pingtai_ac);
        maijia_ac = findViewById(R.id.maijia_ac);
        spec1 = findViewById(R.id.spec1);
        spec2 = findViewById(R.id.spec2);
        spec3 = findViewById(R.id.spec3);
        spec4 = findViewById(R.id.spec4);
        spec5 = findViewById(R.id.spec5);
        spec6 = findViewById(R.id.spec6);
        // The order here fixes the mapping: maps entry i from the response is written into the
        // i-th view, so at most six spec lines appear.
        specTvs.add(spec1);
        specTvs.add(spec2);
        specTvs.add(spec3);
        specTvs.add(spec4);
        specTvs.add(spec5);
        specTvs.add(spec6);

        lay_shop = findViewById(R.id.lay_shop);
        shop_name = findViewById(R.id.shop_name);
        shop_ordernum = findViewById(R.id.shop_ordernum);
        shop_go = findViewById(R.id.shop_go);
        shop_auth_img = findViewById(R.id.shop_auth_img);
        store_level_lay = findViewById(R.id.store_level_lay);
        goods_remark = findViewById(R.id.goods_remark);
        more_reply = findViewById(R.id.more_reply);
    }

    /**
     * No initial setNewData, so the coupon list stays empty until setBaseData has coupons to show.
     */
    private void initActiv() {
        activ_list = findViewById(R.id.activ_list);
        LinearLayoutManager acLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        acLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activ_list.setLayoutManager(acLinearLayoutManager);
        activAdapter = new ActivAdapter(this);
        activ_list.setAdapter(activAdapter);
        activ_list.setHasFixedSize(true);
        activ_list.setNestedScrollingEnabled(false);
    }

    /**
     * Reads only the data field, so it must run after getFitData has stored the response. Each
     * block checks its own part of the response for null and skips or hides that section when it
     * is absent.
     */
    private void setBaseData() {
        setBanner();
        if (data != null) {
            if (data.getActivity() != null) {
                lay_activ.setVisibility(View.VISIBLE);
                // Color.parseColor throws for a missing or malformed color. That exception is
                // caught here, so the layout keeps its default background.
                try {
                    lay_activ.setBackgroundColor(Color.parseColor(data.getActivity().getBgcolor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activ_tv.setText(data.getActivity().getActivityName());
                // The end date is parsed with pattern yyyy-MM-dd into a timestamp, and
                // getDistanceTime2 turns the gap between it and now into the activ_time text.
                String ts = MyUtils.getDistanceTime2(MyUtils.date2TimeStamp(data.getActivity().getEndTime(), "yyyy-MM-dd"), System.currentTimeMillis());
                activ_time.setText(ts);
            } else {
                lay_activ.setVisibility(View.GONE);
            }

            if (data.getTitle() != null) {
                GoodsDetailNewBean.DataBean.TitleBean title = data.getTitle();
                goodsTitle.setText(title.getGoodsName());
                // The price is shown with a ￥ prefix, as in the popup and the item adapters.
                goodsPrice.setText("￥" + title.getPrice());
                if (title.getLabel() == null) {
                    goods_lab.setVisibility(View.GONE);
                } else {
                    goods_lab.setText(title.getLabel());
                    goods_lab.setVisibility(View.VISIBLE);
                }
                // The unit is appended after a slash next to the price, for example "/kg", and
                // hidden when the server sends none.
                if (data.getUnit() == null) {
                    goods_unit.setVisibility(View.GONE);
                } else {
                    goods_unit.setText("/" + data.getUnit());
                    goods_unit.setVisibility(View.VISIBLE);
                }
                try {
                    // Province, city, area and address are joined with no separator, and null
                    // parts count as empty. When every part is missing, the address row is hidden.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(data.getProvince() == null ? "" : data.getProvince())
                            .append(data.getCity() == null ? "" : data.getCity())
                            .append(data.getArea() == null ? "" : data.getArea())
                            .append(data.getAddress() == null ? "" : data.getAddress());
                    goods_add.setText(buffer);
                    if (TextUtils.isEmpty(buffer)) {
                        add_lay.setVisibility(View.GONE);
                    } else {
                        add_lay.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hidden by default and shown when any authentication entry's name contains the
                // character 保. Its visibility also decides what showAcInfoPop displays.
                maijia_ac.setVisibility(View.GONE);
                if (data.getAuthens() != null) {
                    for (int i = 0; i < data.getAuthens().size(); i++) {
                        if (data.getAuthens().get(i).getName().contains("保")) {
                            maijia_ac.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Both badges open the same info popup, which reads maijia_ac's visibility to
                // decide whether its buyer block appears.
                pingtai_ac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAcInfoPop();
                    }
                });
                maijia_ac.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAcInfoPop();
                    }
                });
            }

            // Coupons are set only when the list is non-empty; otherwise the adapter keeps its
            // earlier contents.
            if (data.getCoupon() != null && data.getCoupon().size() > 0) {
                activAdapter.setNewData(data.getCoupon());
            }
            if (data.getMaps() != null && data.getMaps().size() > 0) {
                // Writes min(6, maps size) lines. With four map entries, spec1 to spec4 are filled
                // and spec5 and spec6 keep their layout text.
                int size = specTvs.size();
                if (specTvs.size() > data.getMaps().size()) {
                    size = data.getMaps().size();
                }
                for (int i = 0; i < size; i++) {
                    specTvs.get(i).setText(data.getMaps().get(i).getName() + ":" + data.getMaps().get(i).getText());
                }
            }

            if (data.getStoreInfo() != null) {
                GlideUtils.loadRound(this, data.getStoreInfo().getIco(), shop_auth_img);
                shop_name.setText(data.getStoreInfo().getStoreName());
                // A null or empty order count is shown as zero completed orders.
                if (data.getStoreInfo().getOrderNumber() != null && !"".equals(data.getStoreInfo().getOrderNumber())) {
                    shop_ordernum.setText("已成交" + data.getStoreInfo().getOrderNumber() + "单");
                } else {
                    shop_ordernum.setText("已成交0单");
                }
                // Uses the store id from storeInfo, turned into a String by concatenation, rather
                // than data's own store id.
                shop_go.setOnClickListener(v -> {
                    Intent it = new Intent(this, StoreActivity.class);
                    it.putExtra("id", "" + data.getStoreInfo().getStoreId());
                    it.putExtra("from", "other");
                    startActivity(it);
                });
                if (data.getStoreInfo().getLevel() != null && !TextUtils.isEmpty(data.getStoreInfo().getLevel())) {//商家等级
                    try {
                        Integer star = Integer.valueOf(data.getStoreInfo().getLevel());
                        // A level of 0 is drawn as five stars, and level 3 adds three item_level
                        // views. A non-numeric level throws in valueOf, and the catch leaves the
                        // row as it was.
                        if (star == 0) {
                            star = 5;
                        }
                        for (int i = 0; i < star; i++) {
                            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            int width = windowManager.getDefaultDisplay().getWidth();
                            int height = windowManager.getDefaultDisplay().getHeight();
                            View view = View.inflate(getApplicationContext(), R.layout.item_level, null);
                            store_level_lay.addView(view);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The store picks row is hidden when the server returns no recommendations.
            if (data.getStoreRecommend() != null && data.getStoreRecommend().size() > 0) {
                shop_goods_list.setVisibility(View.VISIBLE);
                recommendAdapter.setNewData(data.getStoreRecommend());
            } else {
                shop_goods_list.setVisibility(View.GONE);
            }
            if (data.getGoodsDetail() != null) {
                goods_remark.setText(data.getGoodsDetail().getRemark());
            }

            // The detail image list is built from the same attachment paths as the banner, so the
            // detail section shows the product's pictures at full width.
            final ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.clear();
            try {
                if (data != null && data.getAttachmentBeans() != null && data.getAttachmentBeans().size() > 0) {
                    for (int i = 0; i < data.getAttachmentBeans().size(); i++) {
                        imgUrls.add(data.getAttachmentBeans().get(i).getFilePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            detailAdapter.setNewData(imgUrls);

            // Opens the store-wide comment list. This matches getCommentData, which also queries
            // by store id rather than by product.
            more_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//店铺所有评论
                    if (data.getStoreId() != null) {
                        Intent it = new Intent(GoodsDetailActivity.this, StoreReplyListActivity.class);
                        it.putExtra("id", data.getStoreId());
                        startActivity(it);
                    }
                }
            });
        }
    }

    /**
     * Contact button, looked up in initBottom; its handler opens a chat with the product's store.
     */
    private LinearLayout trade_link;

    /**
     * At most one info popup exists: showAcInfoPop dismisses the previous one before building a
     * new one.
     */
    private PopupWindow infoPop;

    /**
     * Inflates a fresh content view on each call. The popup is three fifths of the screen tall,
     * for example 1152 px on a 1920 px screen, and the window is dimmed to 0.8 alpha until the
     * dismiss listener restores 1.
     */
    private void showAcInfoPop() {
        View conentViewCer = LayoutInflater.from(this).inflate(R.layout.pop_ac_info, null);
        conentViewCer.setFocusable(true);
        conentViewCer.setFocusableInTouchMode(true);
        LinearLayout buyuser_lay = conentViewCer.findViewById(R.id.buyuser_lay);
        // Mirrors the buyer-protection badge, so the popup explains only the badges actually shown
        // on the page.
        if (maijia_ac.getVisibility() == View.VISIBLE) {
            buyuser_lay.setVisibility(View.VISIBLE);
        } else {
            buyuser_lay.setVisibility(View.GONE);
        }
        if (infoPop != null) {
            infoPop.dismiss();
            infoPop = null;
        }
        infoPop = new PopupWindow(
                conentViewCer,
                ViewGroup.LayoutParams.MATCH_PARENT,
                MyUtils.getScreenHeight(this) * 3 / 5);
        // Same effect as windowAlpha(0.8f); the dismiss listener undoes it.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.8f;
        this.getWindow().setAttributes(params);
        infoPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        infoPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A focusable popup receives key events such as back, which dismiss it and so trigger the
        // alpha reset.
        infoPop.setFocusable(true);
        infoPop.showAtLocation(conentViewCer, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        infoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(1f);
            }
        });
    }

    /**
     * 业务逻辑
     */

    private GoodsDetailNewBean.DataBean data;

    /**
     * Sends a GET with totalId and type in the query. On code 000000 with data, it stores data and
     * then drives the rest of the page in order. Code 888888 calls loginOut, and other codes toast
     * the server message. Parse or binding exceptions are printed, leaving whatever was already
     * drawn.
     */
    private void getFitData(String id, String type) {
        final RequestParams params = new RequestParams("http://api.shop.example/goods/new/goods-info-get?totalId=" + id + "&type=" + type);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    GoodsDetailNewBean resultObj = gson.fromJson(result, GoodsDetailNewBean.class);
                    if ("000000".equals(resultObj.getCode())) {
                        if (resultObj.getData() != null) {
                            // data must be assigned before the calls below, because setBaseData,
                            // initBottom and the click handlers all read this field.
                            data = resultObj.getData();
                            if (data != null) {
                                setBaseData();
                                // The second initBottom pass applies the type and
                                // collection-status checks that were skipped while data was null.
                                initBottom();
                                // Comments are loaded by the store id, not the product id, so they
                                // are the store's reviews.
                                getCommentData(data.getStoreId());//评论
                                getMoreData();
                            }
                        }
                    } else if ("888888".equals(resultObj.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultObj.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String string) {
                Log.d(TAG, "error: " + string);
            }
        });
    }

    /*获取评价*/
    private void getCommentData(String storeId) {
        RequestParams params = new RequestParams("http://api.shop.example/goods/comments/get-all-comments");
        params.addQueryStringParameter("storeId", storeId == null ? "" : storeId);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                com.google.gson.Gson gson = new Gson();
                try {
                    TradeDetailReplyBean resultObj = gson.fromJson(result, TradeDetailReplyBean.class);
                    if ("000000".equals(resultObj.getCode())) {
                        if (resultObj.getData() != null) {
                            // Kept in a field and passed on to the adapter.
                            commentDatas = resultObj.getData();
                            replyAdapter.setNewData(commentDatas);
                        }
                    } else if ("888888".equals(resultObj.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultObj.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * GETs a recommendation list with no product or store parameters, and decides the visibility
     * of both the grid and its heading from the result.
     */
    private void getMoreData() {
        final RequestParams params = new RequestParams("http://api.shop.example/goods/new/goods-recommend-list");
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    GoodsDtRecommendBean resultObj = gson.fromJson(result, GoodsDtRecommendBean.class);
                    if ("000000".equals(resultObj.getCode())) {
                        if (resultObj.getData() != null) {
                            List<GoodsDtRecommendBean.DataBean> mores = resultObj.getData();
                            moreAdapter.setNewData(mores);
                            // The section is shown only for more than one item. A list of exactly
                            // one keeps it hidden even though the adapter holds that item.
                            if (mores.size() > 1) {
                                goods_more_list.setVisibility(View.VISIBLE);
                                goods_more_tv.setVisibility(View.VISIBLE);
                            } else {
                                goods_more_list.setVisibility(View.GONE);
                                goods_more_tv.setVisibility(View.GONE);
                            }
                        } else {
                            goods_more_list.setVisibility(View.GONE);
                            goods_more_tv.setVisibility(View.GONE);
                        }
                    } else if ("888888".equals(resultObj.getCode())) {
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast("" + resultObj.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String string) {
                Log.d(TAG, "error: " + string);
            }
        });
    }

    /**
     * 加入收藏夹/购物车网络请求
     */
    final void collectJoinCar(String id, int type, String count) {
        if (getLogin() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", "result");
            setResult(Contants.RESULT_LOGIN);
            startActivity(intent);
            return;
        }
        String url = HTTP_URL.ADD_CAR;//添加购物车
        // Any type other than 1 uses the cart URL.
        if (type == 1) {//收藏
            url = HTTP_URL.ADD_COLLECT;
        }
        RequestParams params = new RequestParams(url);
        // Reads data's type, so callers must reach this only after data is loaded; both callers
        // check data first.
        params.addQueryStringParameter("type", data.getType());
        if (type == 0) {
            params.addQueryStringParameter("goodsId", id);
            params.addQueryStringParameter("cnt", count);
            params.addQueryStringParameter("quality", "0");
        } else {
            params.addQueryStringParameter("totalId", id);
        }
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                com.google.gson.Gson gson = new Gson();
                try {
                    Result resultObj = gson.fromJson(result, Result.class);
                    if ("000000".equals(resultObj.getCode())) {
                        // The icon is flipped from the local flag, not from the response, so
                        // collect and un-collect use the same request.
                        if (type == 1) {
                            if (isCollect) {
                                isCollect = false;
                                collect_img.setImageResource(R.drawable.collect_off2);
                            } else {
                                isCollect = true;
                                collect_img.setImageResource(R.drawable.collect_on2);
                            }
                        }
                        showToast("" + resultObj.getMsg());
                    } else {
                        showToast("" + resultObj.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both outcomes of the code check and after a caught exception. The
                // spec popup therefore closes after a cart request even when the server refuses
                // it; onfailed leaves it open.
                if (specWindow != null) {
                    specWindow.dismiss();
                    windowAlpha(1f);
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * Filled in initTopBase with spec1 to spec6 in order; setBaseData writes maps entry i into
     * index i.
     */
    private ArrayList<TextView> specTvs = new ArrayList<>();

    /*弹出规格选择*/
    private void choiceSpec(final List<GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean> mLabelDatas, final String imgUrl, final PopCallBack callBack) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_choice_spec, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        RecyclerView rv = view.findViewById(R.id.g_list);
        TextView btn_ok = view.findViewById(R.id.btn_ok);
        TextView g_no = view.findViewById(R.id.g_no);
        TextView g_price = view.findViewById(R.id.g_price);
        TextView g_stock = view.findViewById(R.id.g_stock);
        TextView minus = view.findViewById(R.id.minus);
        TextView add = view.findViewById(R.id.add);
        EditText count = view.findViewById(R.id.count);
        ImageView g_img = view.findViewById(R.id.g_img);
        // The thumbnail is loaded only for a non-empty imgUrl, with loadimg shown while loading
        // and on error.
        if (!TextUtils.isEmpty(imgUrl)) {
            GlideApp.with(this).load(imgUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.loadimg).error(R.drawable.loadimg).into(g_img);
        }
        // Tapping the thumbnail opens the viewer on this single image at index 0.
        g_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    Intent intent = new Intent(getApplicationContext(), ShowImgVideoActivity.class);
                    ArrayList<String> datas = new ArrayList<>();
                    datas.add(imgUrl);
                    intent.putExtra("urls", datas);
                    intent.putExtra("index", 0);
                    intent.putExtra("news_id", "htnxImg");
                    startActivity(intent);
                }
            }
        });
        // Type "1" products have a fixed quantity. Otherwise the count only goes down while it is
        // above 1, so 2 becomes 1 and 1 stays 1. Text that is not a number throws and is ignored.
        minus.setOnClickListener(v -> {
            if ("1".equals(data.getType())) {
                showToast("不可调整数量");
                return;
            }
            try {
                Integer i = Integer.valueOf(count.getText().toString().trim());
                if (i > 1) {
                    i = i - 1;
                    count.setText("" + i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Increments only while the count is below the selected spec's stock: with stock 10, 9
        // becomes 10 but 10 stays 10. With no spec selected, nothing changes.
        add.setOnClickListener(v -> {
            if ("1".equals(data.getType())) {
                showToast("不可调整数量");
                return;
            }
            try {
                Integer i = Integer.valueOf(count.getText().toString().trim());
                if (popSelectBean != null && i < Integer.valueOf(popSelectBean.getStock())) {
                    i = i + 1;
                    count.setText("" + i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        View clearSearch = view.findViewById(R.id.pop_cancle);
        try {
            rv.setLayoutManager(new GridLayoutManager(this, 2));
            // The listener is registered after setAdapter, and it is in place for the first bind.
            // That bind happens in a later layout pass and selects position 0 automatically.
            final MyAdapter labelAdapter = new MyAdapter(this, mLabelDatas);
            rv.setAdapter(labelAdapter);
            labelAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean bean) {
                    try {
                        // The choice is stored in the activity field that both bottom-button
                        // callbacks read when building their request or intent.
                        popSelectBean = bean;
                        // The count is reset to the spec's minimum trade amount whenever a spec is
                        // chosen, replacing any number the user entered.
                        count.setText(bean.getMinTrand());
                        g_price.setText("￥" + bean.getPrice());
                        g_stock.setText("库存" + bean.getStock() + bean.getUnit() + "  起售:" + bean.getMinTrand() + bean.getUnit());
                        g_no.setText("已选择：" + bean.getTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismisses and restores the alpha; the dismiss listener then sets it to 1 again.
        clearSearch.setOnClickListener(v -> {
            specWindow.dismiss();
            windowAlpha(1f);
        });
        // The popup stays open here. In the cart flow, collectJoinCar closes it when the response
        // arrives; in the buy flow, the order screen opens over it.
        view.findViewById(R.id.btn_join_car).setOnClickListener(v -> {
            if (data.getStoreId() != null && !data.getStoreId().equals(getUser_2().getStoreId())) {
                try {
                    Integer i = Integer.valueOf(count.getText().toString().trim());
                    // Stock is checked only when a spec is selected. With none selected, a
                    // positive count passes and the callback sends an empty spec id.
                    if (popSelectBean != null && Integer.valueOf(popSelectBean.getStock()) <= 0) {
                        showToast("库存量不足");
                    } else if (i <= 0) {
                        showToast("请选择数量");
                    } else {
                        callBack.callBack(1, count.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast("不能添加自己商品");
            }
        });
        // Closes the popup before validating, so a failed stock or count check shows its toast
        // after the popup is gone.
        btn_ok.setOnClickListener(v -> {
            if (data.getStoreId() != null && !data.getStoreId().equals(getUser_2().getStoreId())) {
                specWindow.dismiss();
                windowAlpha(1f);
                try {
                    Integer i = Integer.valueOf(count.getText().toString().trim());
                    if (popSelectBean != null && Integer.valueOf(popSelectBean.getStock()) <= 0) {
                        showToast("库存量不足");
                    } else if (i <= 0) {
                        showToast("请选择数量");
                    } else {
                        callBack.callBack(2, count.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast("不能购买自己商品");
            }
        });

        // Dismissing the old window first keeps at most one spec popup alive; a new one is always
        // built from the fresh view.
        if (specWindow != null) {
            specWindow.dismiss();
            specWindow = null;
        }

        specWindow = new PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Dimmed before showing; the cancel handler, the dismiss listener and collectJoinCar all
        // restore 1.
        windowAlpha(0.8f);

        specWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        specWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        specWindow.setFocusable(true);
        specWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        specWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(1f);
            }
        });
    }

    /**
     * Shared by choiceSpec, which creates and replaces it, and collectJoinCar, which dismisses it
     * after a response.
     */
    private PopupWindow specWindow;

    /**
     * Sets the activity window's alpha used to dim the page behind popups: 0.8 while one is shown,
     * 1 after.
     */
    private void windowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * The last spec chosen in any spec popup. It persists between popups until a new selection,
     * including the automatic first-item selection, overwrites it.
     */
    GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean popSelectBean;

    /**
     * Both implementations in initBottom ignore the type argument; their action is fixed by the
     * button that opened the popup.
     */
    public interface PopCallBack {
        void callBack(int type, String count);//1加入购物车 2购买
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("GoodsDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror onResume so each analytics page session is closed.
        MobclickAgent.onPageEnd("GoodsDetailActivity");
        MobclickAgent.onPause(this);
    }

    /*规格列表*/
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The only view in a spec cell; the adapter both labels it and paints the selected or
         * unselected style on it.
         */
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean bean);
    }

    /**
     * Single-choice spec grid. lastView remembers the highlighted text view and selectBean its
     * spec, and each new selection turns the previous view back to the gray style and the new one
     * red.
     */
    private static class MyAdapter extends RecyclerView.Adapter {

        private OnItemClickListener mOnItemClickListener;
        private List<GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean> selections;
        private GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean selectBean;
        /**
         * Held weakly; the activity is used only for resources and is checked before every bind.
         */
        private WeakReference<GoodsDetailActivity> reference;
        /**
         * The view currently painted red, reset to gray when another item is chosen.
         */
        private TextView lastView;

        public MyAdapter(GoodsDetailActivity instance, List<GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean> mListData) {
            this.selections = mListData;
            reference = new WeakReference<>(instance);
        }

        /**
         * Swaps the list reference without clearing the old list, unlike the other adapters in
         * this class.
         */
        public void setNewData(List<GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean> mData) {
            this.selections = mData;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speci_child, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder mHolder = (ViewHolder) holder;
            // Also returns for an empty or null list, so a null spec entry leaves its cell with
            // the layout's default text.
            if (reference.get() == null || selections == null || selections.size() <= 0 || selections.get(position) == null) {
                return;
            }
            mHolder.name.setText(selections.get(position).getTitle());
            // Whenever position 0 is bound past the guard, it becomes the selection. On first
            // layout this selects the first spec and notifies the listener, so the popup opens
            // with price, stock and minimum count filled; a later rebind of position 0 selects it
            // again.
            if (position == 0) {
                if (lastView != null) {
                    lastView.setBackground(reference.get().getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    lastView.setTextColor(reference.get().getResources().getColor(R.color.tvc75));
                }
                mHolder.name.setBackground(reference.get().getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                mHolder.name.setTextColor(reference.get().getResources().getColor(R.color.red));
                lastView = mHolder.name;
                selectBean = selections.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(selectBean);
                }
            }
            // A tap repaints the previous selection gray and this cell red, then reports the spec
            // through the same listener as the automatic selection.
            mHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastView != null) {
                        lastView.setBackground(reference.get().getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                        lastView.setTextColor(reference.get().getResources().getColor(R.color.tvc75));
                    }
                    mHolder.name.setBackground(reference.get().getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                    mHolder.name.setTextColor(reference.get().getResources().getColor(R.color.red));
                    lastView = mHolder.name;
                    selectBean = selections.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(selectBean);
                    }
                }
            });
        }

        /**
         * Returns the highlighted view, or null before anything has been bound or tapped.
         */
        public TextView getSelectorItem() {
            return lastView;
        }

        public GoodsDetailNewBean.DataBean.BuyGoodsSpecsBean getSelectorItemData() {
            return selectBean;
        }

        @Override
        public int getItemCount() {
            // Null and empty lists both give zero cells.
            return selections == null || selections.size() <= 0 ? 0 : selections.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so the pool only hands a
            // holder back to the position it was built for.
            return position;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }
    }

    /*活动*/
    private static class ActivHolder extends RecyclerView.ViewHolder {

        private TextView activ_tag, activ_title, activ_time_get;

        /**
         * Holders for view type -1 wrap the empty layout and skip the lookups, leaving the fields
         * null.
         */
        public ActivHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == -1) {
                return;
            }
            activ_tag = itemView.findViewById(R.id.activ_tag);
            activ_title = itemView.findViewById(R.id.activ_title);
            activ_time_get = itemView.findViewById(R.id.activ_time_get);
        }

    }

    /**
     * Coupon rows under the activity strip. Each row gets a name chip, the remark as its title,
     * and a claim button.
     */
    private class ActivAdapter extends RecyclerView.Adapter {

        private WeakReference<GoodsDetailActivity> reference;

        private List<GoodsDetailNewBean.DataBean.CouponBean> mListData;

        public ActivAdapter(GoodsDetailActivity instance) {
            reference = new WeakReference<>(instance);
        }

        public List<GoodsDetailNewBean.DataBean.CouponBean> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        /**
         * Empties the previous list in place before the swap, so the list object last passed in is
         * cleared. Passing the same list it already holds would leave it empty.
         */
        public void setNewData(List<GoodsDetailNewBean.DataBean.CouponBean> mData) {
            if (mListData != null) {
                mListData.clear();
            }
            mListData = mData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == -1) {//空布局
                holder = new ActivHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false), viewType);
            } else {
                holder = new ActivHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_detail_activ, viewGroup, false), viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            ActivHolder itemHolder = (ActivHolder) holder;
            final GoodsDetailActivity instance = reference.get();
            // View type -1 occurs only for an empty list, and getItemCount returns 0 in that case,
            // so rows bound here always carry a coupon index.
            if (instance == null || getItemViewType(position) == -1) {//空布局
                return;
            }
            if (mListData == null || mListData.size() <= 0) {
                return;
            }
            final GoodsDetailNewBean.DataBean.CouponBean bean = mListData.get(position);
            if (bean == null) {
                return;
            }
            // The coupon name becomes a chip: a view_spinnable TextView styled in #F52C62 with a
            // shape from MyUtils.getShape, rendered to a Drawable and inserted as an ImageSpan so
            // it sits inline in activ_tag's text.
            List<String> datas = new ArrayList<>();
            datas.add(bean.getName());
            if (datas.size() > 0) {
                try {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    for (int i = 0; i < datas.size(); i++) {
                        View view = LayoutInflater.from(instance.getApplicationContext()).inflate(R.layout.view_spinnable, null);
                        TextView sp_tv = view.findViewById(R.id.sp_tv);
                        sp_tv.setText(datas.get(i));
                        sp_tv.setTextSize(10);
                        sp_tv.setBackground(MyUtils.getShape(3, "#F52C62", ""));
                        sp_tv.setTextColor(Color.parseColor("#F52C62"));
                        Drawable viewDrawable = MyUtils.convertViewToDrawable(instance.getApplicationContext(), view);
                        // ImageSpan draws the drawable at its bounds; without setting them here,
                        // the chip would measure as zero size.
                        viewDrawable.setBounds(0, 0, viewDrawable.getIntrinsicWidth(), viewDrawable.getMinimumHeight());
                        builder.append(MyUtils.appSpan("", new ImageSpan(viewDrawable)));
                    }
                    itemHolder.activ_tag.setText(builder);
                    itemHolder.activ_tag.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                itemHolder.activ_tag.setVisibility(View.GONE);
            }
            itemHolder.activ_title.setText(bean.getRemark());
            // The claim button only shows a toast; no request is sent.
            itemHolder.activ_time_get.setOnClickListener(v -> {
                instance.showToast("领取");
            });
        }

        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() <= 0) {
                return 0;
            }
            // The second null check repeats the one above, so this line returns the list size.
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mListData == null || mListData.size() <= 0) {
                return -1;
            }
            return position;
        }
    }

    /*你可能还喜欢*/
    private static class CommendHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_img_base;
        private RoundAngleImageView recommend_img;
        private TextView recommend_title, recommend_price;

        /**
         * setRound gives all four image corners the same value of 5.
         */
        public CommendHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == -1) {
                return;
            }
            item_img_base = itemView.findViewById(R.id.item_img_base);
            recommend_img = itemView.findViewById(R.id.recommend_img);
            recommend_img.setRound(5, 5, 5, 5);
            recommend_title = itemView.findViewById(R.id.recommend_title);
            recommend_price = itemView.findViewById(R.id.recommend_price);
        }

    }

    /**
     * Store picks in the horizontal row. Each card opens either a goods detail page or a trade
     * page depending on the item's type.
     */
    private class RecommendAdapter extends RecyclerView.Adapter {

        private WeakReference<GoodsDetailActivity> reference;

        private List<GoodsDetailNewBean.DataBean.StoreRecommendBean> mListData;

        public RecommendAdapter(GoodsDetailActivity instance) {
            reference = new WeakReference<>(instance);
        }

        public List<GoodsDetailNewBean.DataBean.StoreRecommendBean> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        public void setNewData(List<GoodsDetailNewBean.DataBean.StoreRecommendBean> mData) {
            if (mListData != null) {
                mListData.clear();
            }
            mListData = mData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == -1) {//空布局
                holder = new CommendHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false), viewType);
            } else {
                holder = new CommendHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_detail_commend, viewGroup, false), viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final CommendHolder itemHolder = (CommendHolder) holder;
            final GoodsDetailActivity instance = reference.get();
            if (instance == null || getItemViewType(position) == -1) {//空布局
                return;
            }
            if (mListData == null || mListData.size() <= 0) {
                return;
            }

            // Card image is 78% of half the screen wide and half the screen tall. On a 1080 px
            // screen that is 540 × 78 / 100 = 421 px by 540 px; the card base gets the same 421 px
            // width.
            LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) itemHolder.recommend_img.getLayoutParams();
            layoutParams0.width = MyUtils.getScreenWidth(instance.getApplicationContext()) / 2 * 78 / 100;
            layoutParams0.height = MyUtils.getScreenWidth(instance.getApplicationContext()) / 2;
            itemHolder.recommend_img.setLayoutParams(layoutParams0);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemHolder.item_img_base.getLayoutParams();
            layoutParams.width = MyUtils.getScreenWidth(instance.getApplicationContext()) / 2 * 78 / 100;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemHolder.item_img_base.setLayoutParams(layoutParams);

            // This local data is the recommended item and shadows the activity's data field inside
            // this method.
            final GoodsDetailNewBean.DataBean.StoreRecommendBean data = mListData.get(position);
            if (data == null) {
                return;
            }
            try {
                // Prefers the small image path and falls back to the full path when the small one
                // is null or empty; items with no attachment keep whatever image the holder last
                // showed.
                if (data.getAttachmentBean() != null) {
                    String useimg1 = data.getAttachmentBean().getMinfilePath();
                    if (useimg1 == null || "".equals(useimg1)) {
                        useimg1 = data.getAttachmentBean().getFilePath();
                    }
                    GlideUtils.loadRound2(instance.getApplicationContext(), useimg1, itemHolder.recommend_img);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemHolder.recommend_title.setText(data.getTitle());
            itemHolder.recommend_price.setText("￥" + data.getPrice());
            itemHolder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastDoubleClick(v)) {
                    // Type "2" opens another GoodsDetailActivity, and any other type opens
                    // TradeActivity. Both receive totalId and type as strings and from=recommend.
                    if ("2".equals(data.getType())) {//商品详情
                        Intent intent = new Intent(instance.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + data.getTotalId());
                        intent.putExtra("type", "" + data.getType());
                        intent.putExtra("from", "recommend");
                        instance.startActivity(intent);
                    } else {
                        Intent intent = new Intent(instance.getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + data.getTotalId());
                        intent.putExtra("type", "" + data.getType());
                        intent.putExtra("from", "recommend");
                        instance.startActivity(intent);
                    }
                    // Reads the activity's from field, so a page opened from a recommendation
                    // closes itself when it opens the next one.
                    if (from != null && from.equals("recommend")) {
                        instance.finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() <= 0) {
                return 0;
            }
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mListData == null || mListData.size() <= 0) {
                return -1;
            }
            return position;
        }
    }

    /*图文详情*/
    private static class DetailHolder extends RecyclerView.ViewHolder {

        private LinearLayout base_imgs;
        private ImageView good_detail_img;

        public DetailHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == -1) {
                return;
            }
            base_imgs = itemView.findViewById(R.id.base_imgs);
            good_detail_img = itemView.findViewById(R.id.good_detail_img);
        }

    }

    /**
     * Full-width detail images. A tap opens the viewer on the whole list, starting at the tapped
     * picture.
     */
    private class DetailAdapter extends RecyclerView.Adapter {

        private WeakReference<GoodsDetailActivity> reference;

        private int height;
        private List<String> mListData;
        private int recycleHeight;
        private int width;

        public DetailAdapter(GoodsDetailActivity instance, int lastH) {
            reference = new WeakReference<>(instance);
            // Keeps the height computed in initDetail.
            this.recycleHeight = lastH;
        }

        public List<String> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        /**
         * Empties the previous list in place before the swap; setBaseData always passes a newly
         * built list.
         */
        public void setNewData(ArrayList<String> mData) {
            if (mListData != null) {
                mListData.clear();
            }
            mListData = mData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == -1) {//空布局
                holder = new DetailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false), viewType);
            } else {
                holder = new DetailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_detail_imgs, viewGroup, false), viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            DetailHolder itemHolder = (DetailHolder) holder;
            final GoodsDetailActivity instance = reference.get();
            if (instance == null || getItemViewType(position) == -1) {//空布局
                return;
            }
            if (mListData == null || mListData.size() <= 0) {
                return;
            }
            String bean = mListData.get(position);

            if (bean == null) {
                return;
            }

            try {
                // The image container is sized to its content, so each picture takes whatever
                // height its loaded image needs.
                ViewGroup.LayoutParams layoutParams = itemHolder.base_imgs.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemHolder.base_imgs.setLayoutParams(layoutParams);

                GlideUtils.loadIntoUseFitWidth(instance.getApplicationContext(), bean, itemHolder.good_detail_img);

                // Copies every URL so the viewer gets its own list, and passes the tapped position
                // as its starting index.
                itemHolder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(instance.getApplicationContext(), ShowImgVideoActivity.class);
                    final ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < mListData.size(); i++) {
                        strings.add(mListData.get(i));
                    }
                    intent.putExtra("urls", strings);
                    intent.putExtra("index", position);
                    intent.putExtra("news_id", "htnxImg");
                    startActivity(intent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() <= 0) {
                return 0;
            }
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mListData == null || mListData.size() <= 0) {
                return -1;
            }
            return position;
        }
    }

    /*评论*/
    private static class ReplyHolder extends RecyclerView.ViewHolder {

        private ImageView reply_img, goods_img, nomsg;
        private TextView reply_name, reply_content, reply_spec, reply_time, nomsg_tv;
        private LinearLayout reply_img_lay1, reply_img_lay2, star_lay;
        private ImageViewPlay img1, img2, img3, img4, img5, img6;
        private List<ImageViewPlay> imgs = new ArrayList<>();

        /**
         * Type -1 holders find only the no-data text and icon. Normal holders collect img1 to img6
         * into imgs in that order.
         */
        public ReplyHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == -1) {
                nomsg_tv = itemView.findViewById(R.id.nomsg_tv);
                nomsg = itemView.findViewById(R.id.nomsg);
            } else {
                reply_img = itemView.findViewById(R.id.reply_img);
                reply_name = itemView.findViewById(R.id.reply_name);
                star_lay = itemView.findViewById(R.id.star_lay);
                reply_content = itemView.findViewById(R.id.reply_content);
                reply_img_lay1 = itemView.findViewById(R.id.reply_img_lay1);
                reply_img_lay2 = itemView.findViewById(R.id.reply_img_lay2);
                reply_spec = itemView.findViewById(R.id.reply_spec);
                reply_time = itemView.findViewById(R.id.reply_time);

                img1 = itemView.findViewById(R.id.img1);
                img2 = itemView.findViewById(R.id.img2);
                img3 = itemView.findViewById(R.id.img3);
                img4 = itemView.findViewById(R.id.img4);
                img5 = itemView.findViewById(R.id.img5);
                img6 = itemView.findViewById(R.id.img6);

                imgs.add(img1);
                imgs.add(img2);
                imgs.add(img3);
                imgs.add(img4);
                imgs.add(img5);
                imgs.add(img6);
            }
        }

    }

    /**
     * Comment preview: at most two comments, or one placeholder row when there are none.
     */
    private class ReplyAdapter extends RecyclerView.Adapter {

        private WeakReference<GoodsDetailActivity> reference;

        private List<TradeDetailReplyBean.DataBean> mListData;

        public ReplyAdapter(GoodsDetailActivity instance) {
            reference = new WeakReference<>(instance);
        }

        public List<TradeDetailReplyBean.DataBean> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        /**
         * Empties the previous list in place before the swap. getCommentData passes a freshly
         * parsed list each time.
         */
        public void setNewData(List<TradeDetailReplyBean.DataBean> mData) {
            if (mListData != null) {
                mListData.clear();
            }
            mListData = mData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == -1) {//空布局
                holder = new ReplyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false), viewType);
            } else {
                holder = new ReplyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reply, viewGroup, false), viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final ReplyHolder itemHolder = (ReplyHolder) holder;
            final GoodsDetailActivity instance = reference.get();
            if (instance == null) {
                return;
            }
            // For an empty list the single row is the placeholder: it shows the no-comment text
            // and hides the icon.
            if (getItemViewType(position) == -1) {//空布局
                itemHolder.nomsg_tv.setText("暂无评论");
                itemHolder.nomsg_tv.setVisibility(View.VISIBLE);
                itemHolder.nomsg.setVisibility(View.GONE);
                return;
            }
            if (mListData == null || mListData.size() <= 0) {
                return;
            }

            final TradeDetailReplyBean.DataBean bean = mListData.get(position);
            if (bean == null) {
                return;
            }
            itemHolder.itemView.setOnClickListener(v -> {
            });
            // Each image row is as wide as the screen minus 60 dp and a third as tall. On a 1080
            // px screen at density 3, that is 1080 − 180 = 900 px by 300 px.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) itemHolder.reply_img_lay1.getLayoutParams();
            layoutParams1.width = MyUtils.getScreenWidth(instance.getApplicationContext()) - MyUtils.dp2px(instance.getApplicationContext(), 60);
            layoutParams1.height = (MyUtils.getScreenWidth(instance.getApplicationContext()) - MyUtils.dp2px(instance.getApplicationContext(), 60)) / 3;
            itemHolder.reply_img_lay1.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) itemHolder.reply_img_lay2.getLayoutParams();
            layoutParams2.width = MyUtils.getScreenWidth(instance.getApplicationContext()) - MyUtils.dp2px(instance.getApplicationContext(), 60);
            layoutParams2.height = (MyUtils.getScreenWidth(instance.getApplicationContext()) - MyUtils.dp2px(instance.getApplicationContext(), 60)) / 3;
            itemHolder.reply_img_lay2.setLayoutParams(layoutParams2);

            // Both image rows are hidden after sizing; only the name, avatar, text and stars are
            // filled below.
            itemHolder.reply_img_lay1.setVisibility(View.GONE);
            itemHolder.reply_img_lay2.setVisibility(View.GONE);


            if (bean == null) {
                return;
            }
            try {
                itemHolder.reply_name.setText(bean.getNickName());
                itemHolder.reply_time.setText("");
                GlideUtils.loadRound(instance.getApplicationContext(), bean.getIco(), itemHolder.reply_img);
                itemHolder.reply_content.setText(bean.getComment());
                // Only star counts from 1 to 5 draw anything, each as a 15 dp square. An empty
                // value skips the block, and a null or non-numeric value throws and is caught,
                // leaving no stars.
                if (!"".equals(bean.getStarts())) {
                    Integer starCount = Integer.valueOf(bean.getStarts().trim());
                    if (starCount > 0 && starCount <= 5) {
                        for (int i = 0; i < starCount; i++) {
                            View item = View.inflate(instance.getApplicationContext(), R.layout.item_reply_star, null);
                            item.setLayoutParams(new ViewGroup.LayoutParams(MyUtils.dp2px(instance.getApplicationContext(), 15), MyUtils.dp2px(instance.getApplicationContext(), 15)));
                            itemHolder.star_lay.addView(item);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reports one row for a null or empty list so the placeholder can show. Otherwise the
            // count is capped at two: five comments give 2 rows, one comment gives 1.
            if (mListData == null || mListData.size() <= 0) {
                return 1;
            }
            if (mListData.size() > 2) {
                return 2;
            } else {
                return mListData.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type -1 selects the placeholder layout in onCreateViewHolder and the placeholder
            // branch in onBindViewHolder.
            if (mListData == null || mListData.size() <= 0) {
                return -1;
            }
            return position;
        }
    }

    /*更多*/
    private static class MoreHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_img_base;
        private RoundAngleImageView more_img;
        private TextView more_title, more_price;

        /**
         * Reuses the store-pick item layout, so the image, title and price are found under the
         * recommend_* ids.
         */
        public MoreHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == -1) {
                return;
            }
            item_img_base = itemView.findViewById(R.id.item_img_base);
            more_img = itemView.findViewById(R.id.recommend_img);
            more_img.setRound(5, 5, 5, 5);
            more_title = itemView.findViewById(R.id.recommend_title);
            more_price = itemView.findViewById(R.id.recommend_price);
        }

    }

    /**
     * Further goods in the two-column grid. Tapping an item uses the same type-based navigation as
     * RecommendAdapter.
     */
    private class MoreAdapter extends RecyclerView.Adapter {

        private WeakReference<GoodsDetailActivity> reference;

        private List<GoodsDtRecommendBean.DataBean> mListData;

        public MoreAdapter(GoodsDetailActivity instance) {
            reference = new WeakReference<>(instance);
        }

        public List<GoodsDtRecommendBean.DataBean> getData() {
            return mListData == null ? new ArrayList<>() : mListData;
        }

        public void setNewData(List<GoodsDtRecommendBean.DataBean> mData) {
            if (mListData != null) {
                mListData.clear();
            }
            mListData = mData;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == -1) {//空布局
                holder = new MoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_nodata, viewGroup, false), viewType);
            } else {
                holder = new MoreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_detail_commend, viewGroup, false), viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final MoreHolder itemHolder = (MoreHolder) holder;
            final GoodsDetailActivity instance = reference.get();
            if (instance == null || getItemViewType(position) == -1) {//空布局
                return;
            }
            // Square image of half the screen width minus 30 dp. On a 1080 px screen at density 3,
            // that is 540 − 90 = 450 px per side, inside a 540 px wide card base.
            LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) itemHolder.more_img.getLayoutParams();
            layoutParams0.width = MyUtils.getScreenWidth(instance.getApplicationContext()) / 2 - MyUtils.dp2px(instance.getApplicationContext(), 30);
            layoutParams0.height = MyUtils.getScreenWidth(instance.getApplicationContext()) / 2 - MyUtils.dp2px(instance.getApplicationContext(), 30);
            itemHolder.more_img.setLayoutParams(layoutParams0);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemHolder.item_img_base.getLayoutParams();
            layoutParams.width = MyUtils.getScreenWidth(instance.getApplicationContext()) / 2;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemHolder.item_img_base.setLayoutParams(layoutParams);

            if (mListData == null || mListData.size() <= 0) {
                return;
            }
            final GoodsDtRecommendBean.DataBean data = mListData.get(position);
            // Items without an attachment return here after sizing, so their title, price and
            // click handler are not set.
            if (data == null || data.getAttachmentBean() == null) {
                return;
            }
            try {
                // Prefers the small image path and falls back to the full path when the small one
                // is null or empty.
                String useimg1 = data.getAttachmentBean().getMinfilePath();
                if (useimg1 == null || "".equals(useimg1)) {
                    useimg1 = data.getAttachmentBean().getFilePath();
                }
                GlideUtils.loadRound2(instance.getApplicationContext(), useimg1, itemHolder.more_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemHolder.more_title.setText(data.getTitle());
            itemHolder.more_price.setText("￥" + data.getPrice());
            itemHolder.itemView.setOnClickListener(v -> {
                if (!ClickUtils.isFastDoubleClick(v)) {
                    if ("2".equals(data.getType())) {//商品详情
                        Intent intent = new Intent(instance.getApplicationContext(), GoodsDetailActivity.class);
                        intent.putExtra("id", "" + data.getTotalId());
                        intent.putExtra("type", "" + data.getType());
                        intent.putExtra("from", "recommend");
                        instance.startActivity(intent);
                    } else {
                        Intent intent = new Intent(instance.getApplicationContext(), TradeActivity.class);
                        intent.putExtra("id", "" + data.getTotalId());
                        intent.putExtra("type", "" + data.getType());
                        intent.putExtra("from", "recommend");
                        instance.startActivity(intent);
                    }
                    // Same rule as the store picks: a page opened from a recommendation finishes
                    // once it opens the next product.
                    if (from != null && from.equals("recommend")) {
                        instance.finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mListData == null || mListData.size() <= 0) {
                return 0;
            }
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mListData == null || mListData.size() <= 0) {
                return -1;
            }
            return position;
        }
    }

}
