/*
 * Shows one goods listing chosen by the "id" and "type" intent extras. onCreate binds the views,
 * getFitData loads the listing, and on success setViewData fills the header, price badges, banner
 * and pager before wiring the bottom action bar, whose handlers read the loaded data. A second
 * request, getCommentData, follows the listing and passes its comments to the comments page
 * fragment. Four tab labels drive a CustomViewPager set with setCanScroll(false), and pages change
 * through setTabSelect. Buy, cart and collect actions open LoginActivity when getLogin is null,
 * chat does so through its loginOut callback, and a login result reloads the listing.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.TradeDetailBean;
import com.lanrivan.bean.TradeDetailReplyBean;
import com.lanrivan.fragment.TradeChildFrg;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ChatUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.CustomViewPager;
import com.lanrivan.view.banner.Banner;
import com.lanrivan.view.banner.Transformer;
import com.lanrivan.view.banner.listener.OnBannerListener;
import com.lanrivan.view.banner.loader.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Acts as the click listener for the four tab labels only; every other view gets its own lambda
 * listener.
 */
public class GoodsDetailBuyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = GoodsDetailBuyActivity.class.getSimpleName();
    private View btn_line;
    private LinearLayout collect_lay;
    private ImageView collect_img;
    /**
     * Local collected flag mirrored by collect_img; seeded from the listing's collection status in
     * initBottomView and flipped before each collect request is sent.
     */
    private boolean isCollect = false;
    private LinearLayout trade_link;

    private TextView trade_title;
    private TextView trade_price;
    private TextView goods_spec;
    private TextView total_num;
    private TextView supply_time;
    private TextView shop_name;
    private TextView bargain_num;
    private TextView go_shop;
    private TextView trade_joincar;
    private TextView trade_nowbuy;
    private TextView ac_type;
    private ImageView shop_img;
    private CustomViewPager viewPager;
    private TextView trade_d2, trade_d4, trade_d3, trade_d1;

    /**
     * Tab labels ordered by pager index: 0 trade_d2 (contract), 1 trade_d3 (details), 2 trade_d4
     * (comments), 3 trade_d1 (goods). setTextSelect indexes this array by page, so its order must
     * match MyAdapter.getItem.
     */
    private TextView[] tabTVS = new TextView[]{};
    /**
     * Last comment list received, kept so a repeated tap on the comments tab can hand it to the
     * fragment again.
     */
    private List<TradeDetailReplyBean.DataBean> commentDatas;

    /**
     * Also sent as "storeId" in the comment request.
     */
    private String id;
    private String type;
    /**
     * Last index passed to setTabSelect, read back through getPosition.
     */
    private int position = 0;

    /**
     * Pages are created lazily by MyAdapter.getItem: frg2 at index 0, frg3 at 1, frg4 at 2, frg1
     * at 3; each stays null until the adapter first asks for it.
     */
    private Fragment frg1;// 界面1
    private Fragment frg2;// 界面2
    private Fragment frg3;// 界面3
    private Fragment frg4;// 界面4
    /**
     * Null until the first successful listing response; the handlers that read it are installed
     * only after it is set.
     */
    private TradeDetailBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        baseView=findViewById(R.id.baseView);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        initView();
        // With no id nothing is requested, so the header stays empty and the bottom bar gets no
        // listeners.
        if (id != null && !"".equals(id)) {
            getFitData(id, type);
        }
    }


    private void initView() {
        // The back button, like the other buttons here, acts only when isCanClick(view) returns
        // true.
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)) {
                finish();
            }
        });
        // initViewPager must run before setViewData, which attaches the adapter to viewPager.
        initOtherView();
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (CustomViewPager) findViewById(R.id.trade_vp);
        viewPager.setCanScroll(false);
        viewPager.setScrollChild(true);
        trade_d1 = (TextView) findViewById(R.id.trade_d1);
        trade_d2 = (TextView) findViewById(R.id.trade_d2);
        trade_d3 = (TextView) findViewById(R.id.trade_d3);
        trade_d4 = (TextView) findViewById(R.id.trade_d4);
        tabTVS = new TextView[]{trade_d2, trade_d3, trade_d4, trade_d1};
        trade_d1.setOnClickListener(this);
        trade_d2.setOnClickListener(this);
        trade_d3.setOnClickListener(this);
        trade_d4.setOnClickListener(this);
        // The contract label is shown only for type "1"; the contract page at index 0 exists in
        // the adapter either way.
        if (!"1".equals(type)) {
            trade_d2.setVisibility(View.GONE);
        }
        // Highlights index 0 before any data arrives; the adapter itself is attached later in
        // setViewData.
        setTabSelect(0);
    }


    /**
     * Called from setViewData after data is assigned, because the visibility rules and every
     * listener here read data.
     */
    private void initBottomView() {
        trade_link = (LinearLayout) findViewById(R.id.trade_link);
        trade_link.setOnClickListener(view -> {
            if (isCanClick(view)) {
                //发消息
                ChatUtils.getUserName("",""+data.getStoreId(), new ChatUtils.ChatCallBack() {
                    @Override
                    public void callBack( String userId, String userName) {
                        // A null, empty or own user id stops here with a "can't chat with
                        // yourself" toast instead of opening ChatActivity.
                        if (userId==null||"".equals(userId)||userId.equals(MyApp.getInstance().getCurrentUsernName())) {
                            showToast("不能跟自己聊天");
                            return;
                        }
                        Intent intent = new Intent(GoodsDetailBuyActivity.this, ChatActivity.class);
                        intent.putExtra("name", ""+userName);
                        intent.putExtra("userId", ""+userId);
                        intent.putExtra("chatType", 1);
                        startActivity(intent);
                    }

                    @Override
                    public void loginOut() {
                        Intent intent = new Intent(GoodsDetailBuyActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    }
                });
            }
        });
        trade_joincar = (TextView) findViewById(R.id.trade_joincar);
        trade_nowbuy = (TextView) findViewById(R.id.trade_nowbuy);
        btn_line = findViewById(R.id.btn_line);
        collect_img = (ImageView) findViewById(R.id.collect_img);
        collect_lay = (LinearLayout) findViewById(R.id.collect_lay);

        // Listing type "1" loses the cart button and its divider, and collect is hidden with
        // INVISIBLE so it keeps its layout space; the collect listener is attached only in the
        // else branch.
        if ("1".equals(data.getType())) {
            trade_joincar.setVisibility(View.GONE);
            btn_line.setVisibility(View.GONE);
            collect_lay.setVisibility(View.INVISIBLE);
        } else {
            collect_lay.setVisibility(View.VISIBLE);
            collect_lay.setOnClickListener(view -> {
                if (isCanClick(view)) {
                    // The flag and icon flip at once, before the request; collectJoinCar is called
                    // with type 1 in both directions, so it posts to ADD_COLLECT either way.
                    if (isCollect) {
                        isCollect = false;
                        collect_img.setImageResource(R.drawable.collect_off);
                    } else {
                        isCollect = true;
                        collect_img.setImageResource(R.drawable.collect_on);
                    }
                    collectJoinCar(""+data.getId(), 1);
                }
            });
        }
        // Initial collected state comes from the listing: status "1" shows collect_on. This runs
        // for both listing types, even while collect_lay is invisible.
        if ("1".equals(data.getCollectionStatus())) {
            isCollect = true;
            collect_img.setImageResource(R.drawable.collect_on);
        } else {
            isCollect = false;
            collect_img.setImageResource(R.drawable.collect_off);
        }
        // The cart button opens AddCollectActivity with the whole data object; it does not call
        // collectJoinCar.
        trade_joincar.setOnClickListener(view -> {
            if (isCanClick(view)) {
                if (getLogin() == null) {
                    Intent intent = new Intent(GoodsDetailBuyActivity.this, LoginActivity.class);
                    intent.putExtra("from", "result");
                    setResult(Contants.RESULT_LOGIN);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(GoodsDetailBuyActivity.this, AddCollectActivity.class);
                intent.putExtra("data",data);
                startActivity(intent);
            }
        });
        // shop_lay and go_shop both open StoreActivity with the listing's store id and from
        // "other".
        findViewById(R.id.shop_lay).setOnClickListener(view -> {
            if (isCanClick(view)) {
                Intent intent = new Intent(GoodsDetailBuyActivity.this, StoreActivity.class);
                intent.putExtra("id", ""+data.getStoreId());
                intent.putExtra("from","other");
                startActivity(intent);
            }
        });

        trade_nowbuy.setOnClickListener(view -> {
            if (isCanClick(view)) {
                if (getLogin() == null) {
                    Intent intent = new Intent(GoodsDetailBuyActivity.this, LoginActivity.class);
                    intent.putExtra("from", "result");
                    setResult(Contants.RESULT_LOGIN);
                    startActivity(intent);
                    return;
                }
                // Blocks buying from the user's own store by comparing the listing's storeId with
                // the logged-in user's store id parsed by Integer.valueOf; the login check above
                // runs first.
                if (data.getStoreId()== Integer.valueOf(getUser_2().getStoreId())){
                    showToast("不能购买自己商品");
                    return;
                }
                Intent intent = new Intent(GoodsDetailBuyActivity.this, BuyNowActivity.class);
                if (data != null) {
                    intent.putExtra("data", data);
                    intent.putExtra("typeName",data.getGoodsTypeName());
                }
                startActivity(intent);
            }
        });
    }

    /*
     * 上半部分信息
     * */
    private void initOtherView() {
        trade_title = (TextView) findViewById(R.id.trade_title);
        trade_price = (TextView) findViewById(R.id.trade_price);
        goods_spec = (TextView) findViewById(R.id.goods_spec);
        total_num = (TextView) findViewById(R.id.total_num);
        supply_time = (TextView) findViewById(R.id.supply_time);

        shop_img = (ImageView) findViewById(R.id.shop_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        bargain_num = (TextView) findViewById(R.id.bargain_num);
        go_shop = (TextView) findViewById(R.id.go_shop);
        ac_type = (TextView) findViewById(R.id.ac_type);
    }

    /**
     * On code "000000" with data, it stores data, renders it with setViewData, then requests
     * comments. Code "888888" calls MyApp loginOut, and any other code toasts the server msg.
     * Parse errors are caught and printed; network failures are only logged.
     */
    private void getFitData(String id, String type) {
        RequestParams params3 = new RequestParams("http://203.0.113.12/goods/goods/goods-info-get");
        params3.addQueryStringParameter("id", ""+id);
        params3.addQueryStringParameter("type", ""+type);
        HttpUtils.getHttpRequest(params3, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    TradeDetailBean bean = gson.fromJson(result,
                            TradeDetailBean.class);
                    if ("000000".equals(bean.getCode())) {
                        if (bean.getData() != null) {
                            data=bean.getData();
                            setViewData(data);
                            // Comments are requested only after setViewData has attached the
                            // adapter, since their result goes to frg4, which that adapter
                            // creates.
                            getCommentData(id, type);
                        }
                    } else {
                        if ("888888".equals(bean.getCode())){
                            MyApp.getInstance().loginOut();
                        }else {
                            showToast(""+bean.getMsg());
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

    private void getCommentData(String id, String type) {
        RequestParams params = new RequestParams("http://203.0.113.12/goods/comments/get-all-comments");
        params.addQueryStringParameter("storeId", ""+id);
        // Uses the same code handling as getFitData but sends a POST.
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    TradeDetailReplyBean bean = gson.fromJson(result,
                            TradeDetailReplyBean.class);
                    if ("000000".equals(bean.getCode())) {
                        if (bean.getData() != null) {
                                // Stored before being pushed to the comments fragment, so later
                                // taps on trade_d4 can reuse it.
                                commentDatas = bean.getData();
                                ((TradeChildFrg)frg4).tabClick(commentDatas);
                        }
                    } else {
                        if ("888888".equals(bean.getCode())){
                            MyApp.getInstance().loginOut();
                        }else {
                            showToast(""+bean.getMsg());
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


    Banner banner;

    /**
     * Attaches the bottom bar, gathers attachment file paths for the banner and pager, then fills
     * the text views. The banner block sits in its own try, so a failure there still lets the text
     * fields be set.
     */
    private void setViewData(TradeDetailBean.DataBean data) {
        banner = (Banner) findViewById(R.id.banner);
        initBottomView();
        List<String> imageUris = new ArrayList<>();
        // Missing or empty attachments give an empty list, which hides the banner and gives the
        // goods and details pages an empty list.
        if (data.getGoodsAttachments()!=null&&data.getGoodsAttachments().size()>0){
            for (int i=0;i<data.getGoodsAttachments().size();i++){
                imageUris.add(data.getGoodsAttachments().get(i).getFilePath());
            }
        }
        // The adapter is attached here, after imageUris is built, because pages 1 and 3 receive
        // the list when constructed.
        initVierPager(imageUris,data);
       try {
           if (imageUris.size()>0){
            banner.setVisibility(View.VISIBLE);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUris);
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        // A tap opens LookImageVpActivity with a copy of the URL list and the tapped index.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(GoodsDetailBuyActivity.this, LookImageVpActivity.class);
                ArrayList<String> images = new ArrayList<>();
                for (int j = 0; j < imageUris.size(); j++) {
                    images.add(imageUris.get(j));
                }
                intent.putExtra("urls", images);
                intent.putExtra("index", position);
                intent.putExtra("news_id", "htnxImg");
                startActivity(intent);
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
           }else {
               banner.setVisibility(View.GONE);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
        // The goods type name is turned into a badge span by getSpanDrawable and joined to the
        // title with appSpan.
        trade_title.setText(MyUtils.appSpan(data.getTitle(),
                MyUtils.getSpanDrawable(GoodsDetailBuyActivity.this,""+data.getGoodsTypeName(),R.drawable.yellow_rect_shape,R.color.white)));
        // The price text is "￥"+price followed by two two-character runs that the badge spans
        // cover. For price "12.5" the text is "￥12.5 替换 替换", length 11: length-5..length-3 = 6..8
        // is the first run (bargain badge), length-2..length = 9..11 the second (deposit badge).
        SpannableStringBuilder ss=new SpannableStringBuilder("\uFFE5"+data.getPrice()+" 替换 替换");
        // Bargain "1" yields the "negotiable" badge, and any other value the "not negotiable" one.
        ss.setSpan(MyUtils.getSpanDrawable(GoodsDetailBuyActivity.this,"" +""+("1".equals(data.getBargain())? "可议价":"不可议价"),R.drawable.shape_rect_red_stoker,R.color.red),ss.length()-5,ss.length()-3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if ("1".equals(data.getDeposit())){
            ss.setSpan(MyUtils.getSpanDrawable(GoodsDetailBuyActivity.this,"信誉商家已缴纳保证金",R.drawable.shape_rect_red_stoker,R.color.red),ss.length()-2,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // Without a deposit the second run is deleted, leaving a trailing space; the bargain
            // span at 6..8 lies before the deleted range, so it is unaffected.
            ss=ss.delete(ss.length()-2,ss.length());
        }
        trade_price.setText(ss);
        // Each spec value is followed by a space; a missing or empty list leaves nothing after
        // "规格:".
        StringBuffer stringBuffer=new StringBuffer();
        if (data.getGoodsSpecBeanList()!=null&&data.getGoodsSpecBeanList().size()>0){
            for (int i = 0; i < data.getGoodsSpecBeanList().size(); i++) {
                stringBuffer.append(data.getGoodsSpecBeanList().get(i).getValue()+" ");
            }
        }
        goods_spec.setText("类别:"+data.getClass3()+"  规格:"+stringBuffer);
        total_num.setText("总量:"+data.getStock()+data.getUnit()+"  已成交:"+data.getTrandVolume()+data.getUnit());
        // Null and empty times are both normalized to ""; "随时" (anytime) is shown only when both
        // are empty, otherwise "start至end" is shown even if one side is blank.
        String start = data.getStartTime();
        if (start == null || "".equals(start)) {
            start = "";
        }
        String end = data.getEndTime();
        if (end == null || "".equals(end)) {
            end = "";
        }
        if ("".equals(start) && "".equals(end)) {
            supply_time.setText("供货时间:随时");
        } else {
            supply_time.setText("供货时间:" +
                    start + "至" + end);
        }

        GlideUtils.loadImg(GoodsDetailBuyActivity.this,"头像地址",shop_img);
        shop_name.setText(data.getStoreName());
        bargain_num.setText("已成交"+data.getOrderNumber()+"单");
        go_shop.setOnClickListener(view -> {
            if(isCanClick(view)) {
                Intent intent = new Intent(GoodsDetailBuyActivity.this, StoreActivity.class);
                intent.putExtra("id", ""+data.getStoreId());
                intent.putExtra("from","other");
                startActivity(intent);
            }
        });
        // VerSpan is given the join_red drawable and range 0..2, the two characters before the
        // certified-company label and store name.
        SpannableString spannableString= MyUtils.VerSpan(GoodsDetailBuyActivity.this,"替换  认证企业:"+data.getStoreName(),R.drawable.join_red,0, 2);
        ac_type.setText(spannableString);

    }

    /*
     * 添加到收藏、加入购物车
     * */
    private void collectJoinCar(String id, int type) {
        // Without a login it opens LoginActivity and sends nothing. Type 1 posts to ADD_COLLECT;
        // any other type posts to ADD_CAR, and type 0 also sends "cnt" 1. The success toast
        // wording depends on the same type.
        if (getLogin() == null) {
            Intent intent = new Intent(GoodsDetailBuyActivity.this, LoginActivity.class);
            intent.putExtra("from", "result");
            setResult(Contants.RESULT_LOGIN);
            startActivity(intent);
            return;
        }
        String url = HTTP_URL.ADD_CAR;
        if (type == 1) {
            url = HTTP_URL.ADD_COLLECT;
        }
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("goodsId", id);
        // This "type" is the listing's own type, not the method's type argument.
        params.addQueryStringParameter("type", data.getType());
        if (type == 0) {
            params.addQueryStringParameter("cnt", "1");
        }
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result,
                            Result.class);
                    if ("000000".equals(result1.getCode())) {
                        if (type == 1) {
                            showToast("收藏成功");
                        } else {
                            showToast("已加入购物车");
                        }
                    } else {
                        showToast(""+result1.getMsg());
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
     * With an offscreen limit of 4 and four pages, every page stays within the limit of the
     * current one, so none is destroyed when switching tabs.
     */
    private void initVierPager(List<String> imageUris,TradeDetailBean.DataBean data) {
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), tabTVS,imageUris,data));
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            float positionOffset;

            @Override
            public void onPageScrolled(int positionscro, float v, int i1) {
                positionOffset = v;
            }

            // The tab highlight follows page changes only while viewPager.isCanScroll is true; tab
            // taps call setTabSelect themselves.
            @Override
            public void onPageSelected(int state) {
                if (viewPager.isCanScroll) {
                    setTabSelect(state);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Maps pager index to fragment and caches each one in the activity fields, so onClick and
     * getCommentData reach the same instances; getCount equals the number of tab labels (4).
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private View[] tabs;
        private List<String> imageUris;
        private TradeDetailBean.DataBean data;

        public MyAdapter(FragmentManager fm, View[] tabs,List<String> imageUris,TradeDetailBean.DataBean data) {
            super(fm);
            this.tabs = tabs;
            this.imageUris=imageUris;
            this.data=data;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    if (frg2 == null) {
                        frg2 = new TradeChildFrg(1, "合约",null,data);
                    }
                    return frg2;
                case 1:
                    if (frg3 == null) {
                        frg3 = new TradeChildFrg(2, "详情",imageUris,null);
                    }
                    return frg3;
                case 2:
                    if (frg4 == null) {
                        frg4 = new TradeChildFrg(3, "评论",null,null);
                    }
                    return frg4;
                case 3:
                    if (frg1 == null) {
                        frg1 = new TradeChildFrg(0, "商品",imageUris,data);
                    }
                    return frg1;
            }
            // An index outside 0..3 falls back to frg2.
            return frg2;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }

    /**
     * Returns the first non-null visible fragment in the support manager's list, or null if there
     * is none.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }


    /**
     * Records the position, moves the pager, highlights tabTVS[position] and asks the pager to
     * resetHeight for that page.
     */
    public void setTabSelect(int position) {
        this.position = position;
        viewPager.setCurrentItem(position);
        setTextSelect(position);
        viewPager.resetHeight(position);
    }


    @Override
    public void onClick(View v) {
        // A tap on the label of the page already current calls tabClick on that fragment if it is
        // visible; the comments tab passes commentDatas and the others pass null. Any other tap
        // switches page.
        switch (v.getId()) {
            case R.id.trade_d1:
                // The goods tab hides the pager yet still selects index 3; the other three tabs
                // make the pager visible again.
                if (viewPager.getVisibility() == View.VISIBLE) {
                    viewPager.setVisibility(View.GONE);
                }
                setTabSelect(3);    //商品
                break;
            case R.id.trade_d2:
                if (viewPager.getVisibility() == View.GONE) {
                    viewPager.setVisibility(View.VISIBLE);
                }
                if (viewPager.getCurrentItem() == 0) {
                    if (frg2 != null && frg2.isVisible()) {
                        ((TradeChildFrg)frg2).tabClick(null);
                    }
                } else {
                    viewPager.setCurrentItem(0);
                    setTabSelect(0);    //合约
                }
                break;
            case R.id.trade_d3:
                if (viewPager.getVisibility() == View.GONE) {
                    viewPager.setVisibility(View.VISIBLE);
                }
                if (viewPager.getCurrentItem() == 1) {
                    if (frg3 != null && frg3.isVisible()) {
                        ((TradeChildFrg)frg3).tabClick(null);
                    }
                } else {
                    viewPager.setCurrentItem(1);
                    setTabSelect(1);    //详情
                }
                break;
            case R.id.trade_d4:
                if (viewPager.getVisibility() == View.GONE) {
                    viewPager.setVisibility(View.VISIBLE);
                }
                if (viewPager.getCurrentItem() == 2) {
                    if (frg4 != null && frg4.isVisible()) {
                        ((TradeChildFrg)frg4).tabClick(commentDatas);
                    }
                } else {
                    viewPager.setCurrentItem(2);
                    setTabSelect(2);    //评论
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case Contants.RESULT_LOGIN:
                        getFitData(id, type);
                        break;
                }
                break;
        }
    }

    /**
     * Exactly one label ends up selected, the one at index; an index outside 0..3 clears them all.
     */
    private void setTextSelect(int index) {
        for (int i = 0; i < tabTVS.length; i++) {
            if (i == index) {
                tabTVS[i].setSelected(true);
            } else {
                tabTVS[i].setSelected(false);
            }
        }
    }


    public int getPosition() {
        return position;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始轮播
        if (banner!=null) {
            banner.startAutoPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束轮播
        if (banner!=null){
            banner.stopAutoPlay();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("GoodsDetailBuyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GoodsDetailBuyActivity");
        MobclickAgent.onPause(this);
    }
}
