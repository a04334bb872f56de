/*
 * Order-confirmation screen for one goods record passed in the intent as a parcelable. It shows
 * the goods' title, spec, price and image, and lets the user set the quantity, pick an address,
 * set logistics (type "1" buy records only), switch quality inspection on or off and pick a
 * coupon. The address, inspection, logistics and coupon choices land in fields through popup and
 * activity-result callbacks; submitOrder reads all of them and posts the order. onCreate must bind
 * views in initView before setViewData fills them. Records whose needType is not "buy" also fetch
 * a default address.
 */
package com.lanrivan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.BarnListBean;
import com.lanrivan.bean.DiscountBean;
import com.lanrivan.bean.OrderBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.TradeDetailBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * One activity holds the screen, its two popups, their adapters and the callback interfaces they
 * report through.
 */
public class BuyNowActivity extends BaseActivity {

    /**
     * Log tag for the raw server responses and errors printed by each request callback.
     */
    private static final String TAG = "BuyNowActivity";
    private TextView title, trade_title, trade_time, trade_ac;
    private ImageView img;
    private TextView goods_spec;
    private TextView price;
    private TextView minus;
    private TextView add;
    private EditText count;
    private TextView spec;
    private RelativeLayout address_lay;
    private TextView addressView;
    private TextView cash_money;
    private TextView delivery_address;
    private TextView delivery_data,delivery_data_tv;
    private EditText delivery_content;
    private EditText remark;
    private LinearLayout jiaoge_lay, remark_lay;
    /**
     * Goods record read once in onCreate from the "data" extra. Almost every handler branches on
     * its type ("1", "3" or other) and its needType ("buy" or not).
     */
    private TradeDetailBean.DataBean data;
    /**
     * Badge text from the "typeName" extra, used on the title only when the record's own goods
     * type name is empty.
     */
    private String typeName;
    /**
     * Delivery-location popup. It is kept in a field so its item and cancel handlers can dismiss
     * it and onDestroy can close it.
     */
    private PopupWindow popupWindow;
    /**
     * Id of the delivery location picked in the location popup; the popup callback is the only
     * writer.
     */
    private String barnCode;
    private TextView quality_price;
    private LinearLayout quality_lay2;//质检布局
    private LinearLayout quality_lay;
    /**
     * 1 when inspection is chosen, 0 when not. submitOrder sends it as "quality", and every fee
     * recompute checks it first. setViewData overwrites this starting value.
     */
    private int qualityType = 1;

    /**
     * Address id sent as "addressId". getAddress fills it with the first saved address, or the
     * address-picker result replaces it. While null, an empty string is sent.
     */
    private String addressCode;
    //添加物流信息
    private int logisticsType;//物流类型
    /**
     * Price string from the logistics screen. Only the fixed-price and per-unit results assign it;
     * while null, submitOrder sends an empty value.
     */
    private String logisticsValue;//物流价格
    /**
     * Raw "baoyou" extra from the logistics result; "1" selects the nationwide option.
     */
    private String baoyou;
    /**
     * Raw "unit_type" extra from the logistics result; "1" selects fixed price, anything else
     * per-unit.
     */
    private String unit_type;
    private RelativeLayout dis_lay;
    private TextView get_dis;
    private TextView dis_card;
    /**
     * Raw "price" extra from the logistics result, copied into logisticsValue for the priced
     * options.
     */
    private String sendPrice;
    /**
     * Coupon popup. choiceCoupon dismisses and replaces it each time it runs, so at most one is
     * open.
     */
    private PopupWindow disPopWin;
    /**
     * Coupon confirmed with OK in the coupon popup. When it is non-null, its couponId goes into
     * the order request.
     */
    private DiscountBean.DataBean selectBeans;
    /**
     * Label showing the chosen logistics option after the logistics screen returns.
     */
    private TextView send_wuliu;
    /**
     * Label for the record's own logistics price; it reads free, fixed or per-unit depending on
     * logisticsType.
     */
    private TextView wuliu_price;
    /**
     * Row holding wuliu_price. It is hidden for buy records and when the record has no logistics
     * value.
     */
    private RelativeLayout wuliu_price_lay;

    /**
     * Sets up status-bar tinting and white backgrounds, then reads the extras and binds the
     * screen. An OutOfMemoryError while binding is only printed, so the screen can stay partly
     * filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Themed status bar colour set first. The tint manager below then tints the bar white, as
        // it does the base view and title bar.
        StatusBarCompat.setStatusBarColor(BuyNowActivity.this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_nowbuy);

        //状态栏
        barTintManager = new SystemBarTintManager(this);
        //状态栏
        barTintManager.setStatusBarTintEnabled(true);
        //设置状态栏背景颜色
        baseView = findViewById(R.id.baseView);
        //设置titleBar背景颜色
        View title_base = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        title_base.setBackgroundColor(getResources().getColor(R.color.white));

        // May be null. setViewData and the address fetch are skipped then, but initView still runs
        // before the check.
        data = getIntent().getParcelableExtra("data");
        // Optional; used only as the title badge fallback.
        typeName = getIntent().getStringExtra("typeName");
        initView();
        try {
            if (data != null) {
                setViewData(data);
                // Buy records show the address stored on the record (see setViewData), so the
                // saved-address fetch runs only for the other records.
                if (!"buy".equals(data.getNeedType())) {
                    getAddress();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view to its field, wires the back button, and shows the delivery or remark block
     * by record type. For type "1" buy records it also opens the logistics row.
     */
    private void initView() {
        // Closes the screen only when isCanClick accepts the view.
        findViewById(R.id.back).setOnClickListener((v) -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.buy_now));
        trade_title = (TextView) findViewById(R.id.trade_title);
        trade_ac = (TextView) findViewById(R.id.trade_ac);
        trade_time = (TextView) findViewById(R.id.trade_time);
        img = (ImageView) findViewById(R.id.bill_img);
        goods_spec = (TextView) findViewById(R.id.goods_spec);
        price = (TextView) findViewById(R.id.price);
        minus = (TextView) findViewById(R.id.minus);
        add = (TextView) findViewById(R.id.add);
        count = (EditText) findViewById(R.id.count);
        spec = (TextView) findViewById(R.id.spec);
        address_lay = (RelativeLayout) findViewById(R.id.address_lay);
        addressView = (TextView) findViewById(R.id.address);
        cash_money = (TextView) findViewById(R.id.cash_money);

        delivery_address = (TextView) findViewById(R.id.delivery_address);
        delivery_data = (TextView) findViewById(R.id.delivery_data);
        delivery_data_tv = (TextView) findViewById(R.id.delivery_data_tv);
        delivery_content = (EditText) findViewById(R.id.delivery_content);
        quality_price = (TextView) findViewById(R.id.quality_price);
        quality_lay = (LinearLayout) findViewById(R.id.quality_lay);
        quality_lay2 = (LinearLayout) findViewById(R.id.quality_lay2);

        jiaoge_lay = (LinearLayout) findViewById(R.id.delivery_lay);
        remark_lay = (LinearLayout) findViewById(R.id.remark_lay);
        remark = (EditText) findViewById(R.id.remark);
        //物流信息
        RelativeLayout wuliu_lay = (RelativeLayout) findViewById(R.id.wuliu_lay);
        send_wuliu = (TextView) findViewById(R.id.send_wuliu);
        wuliu_price = (TextView) findViewById(R.id.wuliu_price);
        wuliu_price_lay = (RelativeLayout) findViewById(R.id.wuliu_price_lay);

        dis_lay = (RelativeLayout) findViewById(R.id.dis_lay);
        get_dis = (TextView) findViewById(R.id.get_dis);
        dis_card = (TextView) findViewById(R.id.dis_card);

        // Type "1" shows the delivery block and hides the remark and coupon rows. Every other type
        // shows the remark row and keeps the coupon row as laid out.
        if ("1".equals(data.getType())) {
            jiaoge_lay.setVisibility(View.VISIBLE);
            remark_lay.setVisibility(View.GONE);
            dis_lay.setVisibility(View.GONE);
            // Only type "1" records with needType "buy" reveal the logistics row and its divider.
            if ("buy".equals(data.getNeedType())){
                //我要买进来
                wuliu_lay.setVisibility(View.VISIBLE);
                findViewById(R.id.wuliu_line).setVisibility(View.VISIBLE);
                wuliu_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BuyNowActivity.this, WuliuActivity.class);
                        // The record's unit is passed to the logistics screen; an empty or null
                        // unit falls back to the literal default unit.
                        if (data.getUnit() != null && !"".equals(data.getUnit())) {
                            intent.putExtra("unit", data.getUnit());
                        } else {
                            intent.putExtra("unit", "斤");
                        }
                        // The result returns to onActivityResult under request 5001 and is applied
                        // only with result code 50010.
                        startActivityForResult(intent, 5001);
                    }
                });
            }
        } else {
            jiaoge_lay.setVisibility(View.GONE);
            remark_lay.setVisibility(View.VISIBLE);
        }
        // The coupon row asks the server for coupons and opens the picker when the list arrives.
        // It is wired for every type but is hidden for type "1".
        dis_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    getAllDisData();
                }
            }
        });
    }

    /**
     * Fills the views from the record and installs the quantity watcher, the +/- buttons and the
     * address, date, inspection and agreement listeners. Order matters: the watcher is installed
     * before the count text is first set, and the inspection block near the end decides
     * qualityType after the earlier type checks.
     */
    private void setViewData(TradeDetailBean.DataBean data) {
        if (data == null) return;
        // Keeps a typed count within stock and refreshes the inspection fee. Each setText inside
        // runs this watcher again before the outer pass goes on. Example, stock 50, typed 80: a
        // toast shows, the text becomes "50", countText becomes 50, and the fee label reads ¥50.00
        // when qualityType is 1.
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no stock the text is neither clamped nor priced; whatever is typed stays.
                if (data.getStock() <= 0) return;//当库存小于等于0,不执行输入框的内容
                try {
                    // Empty or non-numeric text throws here; the outer catch swallows it, so
                    // nothing changes for that keystroke.
                    Long countText = Long.valueOf(BuyNowActivity.this.count.getText().toString().trim());
                    if (countText > data.getStock()) {
                        showToast("不能大于库存量");
                        BuyNowActivity.this.count.setText(data.getStock() + "");
                        countText = data.getStock();
                    }
                    if (countText == 0) {
                        BuyNowActivity.this.count.setText("1");
                        showToast("最小数量1");
                    }
                    if ("".equals(BuyNowActivity.this.count.getText().toString().trim())) {
                        BuyNowActivity.this.count.setText("1");
                    }
                    if (data.getLogisticsType() != null && "2".equals(data.getLogisticsType())) {
                        try {
                            Double logisticsValue = Double.valueOf(data.getLogisticsValue());
                            String price = new BigDecimal(logisticsValue).multiply(new BigDecimal(countText)).setScale(2).toPlainString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //输入框变化，改变质检的价格
                    try {
                        // The fee is 1 per unit at scale 2. Example: count 3 gives "3.00", shown
                        // as ¥3.00.
                        if (qualityType == 1) {
                            String price = new BigDecimal(1).multiply(new BigDecimal(countText)).setScale(2).toPlainString();
                            quality_price.setText("¥" + price);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Badge priority: the record's goods type name, then the typeName extra, then a plain
        // title with no badge.
        if (data.getGoodsTypeName() != null && !"".equals(data.getGoodsTypeName())) {
            trade_title.setText(MyUtils.appSpan(data.getTitle(), MyUtils.getSpanDrawable(this, data.getGoodsTypeName(), R.drawable.shape_rect_sold_red, R.color.white)));
        } else if (typeName != null && !"".equals(typeName)) {
            trade_title.setText(MyUtils.appSpan(data.getTitle(), MyUtils.getSpanDrawable(this, typeName, R.drawable.shape_rect_sold_red, R.color.white)));
        } else {
            trade_title.setText(data.getTitle());
        }
        String join = "认证企业：" + data.getStoreName();
        SpannableString sp = MyUtils.VerSpan(this, "替换 " + join, R.drawable.join_red, 0, 2);
        trade_ac.setText(sp);
        //提交订单
        findViewById(R.id.buy_pay).setOnClickListener((v) -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                submitOrder();
            }
        });
        // Name followed by each spec value, each with a trailing space. Name "A" with specs "x"
        // and "y" gives "A x y ". The label is shown only when specs exist.
        StringBuffer goodSpecb = new StringBuffer();//商品的规格
        goodSpecb.append(data.getName() + " ");
        if (data.getGoodsSpecBeanList() != null && data.getGoodsSpecBeanList().size() > 0) {
            for (int i = 0; i < data.getGoodsSpecBeanList().size(); i++) {
                goodSpecb.append(data.getGoodsSpecBeanList().get(i).getValue() + " ");
            }
            goods_spec.setVisibility(View.VISIBLE);
        } else {
            goods_spec.setVisibility(View.GONE);
        }
        goods_spec.setText(goodSpecb);
        // Price and unit joined with a slash. Example: price 12 and unit "box" give ¥12/box.
        price.setText("¥" + data.getPrice() + "/" + data.getUnit());
        // Type "1" shows the record's start time, or nothing when it is null. Every other type
        // shows a fixed label.
        if ("1".equals(data.getType())) {
            if ("buy".equals(data.getNeedType())) {
                trade_time.setText("交割时间:" + (data.getStartTime() == null ? "" : data.getStartTime()));
            }else {
                trade_time.setText("交割时间:" + (data.getStartTime() == null ? "" : data.getStartTime()));
            }
        } else {
            trade_time.setText("交割时间:随时");
        }
        // Only the first attachment is loaded; with no attachments the image view is hidden.
        if (data.getGoodsAttachments() != null && data.getGoodsAttachments().size() > 0) {
            img.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(this, data.getGoodsAttachments().get(0).getFilePath(), img);
        } else {
            img.setVisibility(View.GONE);
        }

        // Other types start at the minimum trade amount, or 1 when it is null, and stay editable.
        // Type "1" is locked to the whole stock. Setting the text here already fires the watcher
        // above while qualityType still holds its starting value 1.
        if (!"1".equals(data.getType())) {
            count.setText(data.getMinTrand() == null ? "1" : data.getMinTrand());
            count.setFocusable(true);
            count.setFocusableInTouchMode(true);
        } else {
            if (data.getStock() == 0) {
                count.setText("0");
            } else {
                count.setText(data.getStock() + "");
            }
            count.setFocusable(false);
            count.setFocusableInTouchMode(false);
            // Type "1" quantity cannot be focused or clicked; the +/- buttons also refuse it
            // below.
            count.setOnClickListener(null);
        }
        //获取选择规格
        StringBuffer specb = new StringBuffer();//商品的规格
        if (data.getGoodsSpecBeanList() != null && data.getGoodsSpecBeanList().size() > 0) {
            for (int i = 0; i < data.getGoodsSpecBeanList().size(); i++) {
                specb.append(" " + data.getGoodsSpecBeanList().get(i).getValue());
            }
            spec.setVisibility(View.VISIBLE);
        } else {
            spec.setVisibility(View.GONE);
        }
        spec.setText(specb);
        minus.setOnClickListener((v) -> {
            if ("1".equals(data.getType())) {
                showToast("不可调整数量");
                return;
            }
            // Minus floors at 1. Text that does not parse as an int (e.g. an empty field) makes
            // the click do nothing.
            Integer countText;
            try {
                countText = Integer.valueOf(count.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            // Example: count 3 becomes 2, and the fee label ¥2.00 when qualityType is 1. The
            // setText also runs the watcher, which computes the same fee.
            if (countText > 1) {
                countText -= 1;
                count.setText(countText + "");
                //输入框变化，改变质检的价格
                try {
                    if (qualityType == 1) {
                        String price = new BigDecimal(1).multiply(new BigDecimal(countText)).setScale(2).toPlainString();
                        quality_price.setText("¥" + price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data.getLogisticsType() != null && "2".equals(data.getLogisticsType())) {
                    try {
                        Double logisticsValue = Double.valueOf(data.getLogisticsValue());
                        String price = new BigDecimal(logisticsValue).multiply(new BigDecimal(countText)).setScale(2).toPlainString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Plus stops at stock. Text that does not parse as an int makes the click do nothing.
        add.setOnClickListener((v) -> {
            if ("1".equals(data.getType())) {
                showToast("不可调整数量");
                return;
            }
            Integer countText;
            try {
                countText = Integer.valueOf(count.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            // Example: with stock 5, count 4 becomes 5, and a further tap on 5 changes nothing.
            if (countText < data.getStock()) {
                countText += 1;
                count.setText(countText + "");
                //输入框变化，改变质检的价格
                try {
                    if (qualityType == 1) {
                        String price = new BigDecimal(1).multiply(new BigDecimal(countText)).setScale(2).toPlainString();
                        quality_price.setText("¥" + price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data.getLogisticsType() != null && "2".equals(data.getLogisticsType())) {
                    try {
                        Double logisticsValue = Double.valueOf(data.getLogisticsValue());
                        String price = new BigDecimal(logisticsValue).multiply(new BigDecimal(countText)).setScale(2).toPlainString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Buy records take the address, date and remark from the record and lock them. They also
        // hide inspection, the provider line and the logistics price row, and retitle the screen.
        if ("buy".equals(data.getNeedType())) {
            //我要买进来
            addressView.setText(data.getAddress() == null ? "" : data.getAddress());
            delivery_data.setText(data.getStartTime());
            delivery_content.setText(data.getRemark());
            delivery_content.setEnabled(false);
            delivery_data.setEnabled(false);
            quality_lay.setVisibility(View.GONE);
            title.setText("立即供应");
            trade_ac.setVisibility(View.GONE);//去掉提供企业
            wuliu_price_lay.setVisibility(View.GONE);
        }
        if ("3".equals(data.getType())){
            //废品不显示质检
            quality_lay.setVisibility(View.GONE);
            qualityType = 0;
        }
        // Runs last and sets both the row visibility and qualityType in every case. Inspection is
        // on when class3 equals the listed value and the tags contain the listed tag, or when
        // isInspection is "1". Otherwise it is hidden and 0.
        if ("小龙虾".equals(data.getClass3()) && data.getTags() != null && data.getTags().size() > 0 && data.getTags().contains("批发")) {
            quality_lay.setVisibility(View.VISIBLE);
            qualityType = 1;
        } else {
            quality_lay.setVisibility(View.GONE);
            qualityType = 0;
            if ("1".equals(data.getIsInspection())) {
                quality_lay.setVisibility(View.VISIBLE);
                qualityType = 1;
            }
        }
        // Type "1" shows the record's start time under another heading and disables the date view.
        // Because it is disabled, the picker listener set further down does not fire for it.
        if ("1".equals(data.getType())) {
            delivery_data_tv.setText("发车日期");
            delivery_data.setText(data.getStartTime());
            delivery_data.setEnabled(false);
            delivery_data.setFocusable(false);
            delivery_data.setFocusableInTouchMode(false);
            delivery_data.setOnClickListener(null);
        }
        // No logistics value hides the price row. Logistics type "1" reads free, "3" a fixed
        // price, and anything else a per-unit price.
        if (data.getLogisticsValue() == null) {
            wuliu_price_lay.setVisibility(View.GONE);
        } else if ("1".equals(data.getLogisticsType())) {
            wuliu_price.setText("免运费");
        } else if ("3".equals(data.getLogisticsType())) {
            wuliu_price.setText("一口价" + "¥" + data.getLogisticsValue() + "元/斤");
        } else {
            wuliu_price.setText("¥" + data.getLogisticsValue() + "元/斤");
        }
        // Address choice opens AddressActivity in choose mode under request 2020; buy records
        // ignore the tap.
        address_lay.setOnClickListener((v) -> {
            if (isCanClick(v)) {
                if ("buy".equals(data.getNeedType())) return;
                Intent intent = new Intent(BuyNowActivity.this, AddressActivity.class);
                intent.putExtra("type", "chioce");
                startActivityForResult(intent, 2020);
            }
        });
        // Deposit status "1" reads paid; any other value, including null, reads unpaid.
        cash_money.setText("1".equals(data.getDepositStatus()) ? "已支付" : "未支付");//保证金
        // The picked time is written into the date view, where submitOrder reads it.
        delivery_data.setOnClickListener((v) -> {
            if (isCanClick(v)) {
                MyUtils.ShowTimePicker(this, time -> {
                    delivery_data.setText(time);
                });
            }
        });

        //质检选择
        RadioGroup quality_rg = (RadioGroup) findViewById(R.id.quality_rg);
        // Inspection switch. Turning it off zeroes the fee label, and turning it on recomputes the
        // fee from the count.
        quality_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.quality_off:
                        //关闭质检
                        qualityType = 0;
                        quality_price.setText("¥0");
                        break;
                    case R.id.quality_on:
                        //开启质检
                        qualityType = 1;
                        // The fee is recomputed from the current count when checking is switched
                        // on. A count of 0 or an empty field leaves the previous label in place.
                        Integer countText;
                        try {
                            countText = Integer.valueOf(count.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            break;
                        }
                        if (countText > 0) {
                            try {
                                String price = new BigDecimal(1).multiply(new BigDecimal(countText)).setScale(2).toPlainString();
                                quality_price.setText("¥" + price);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        });
        //质检服务
        findViewById(R.id.zhijian_agreement).setOnClickListener(v -> {
            if (isCanClick(v)) {
                Intent intent = new Intent(BuyNowActivity.this, UseragreementActivity.class);
                intent.putExtra("from", "质检服务");
                startActivity(intent);
            }
        });
        //检测报告
        findViewById(R.id.quality_look).setOnClickListener(v -> isCanClick(v));
    }
    /**
     * Fetches the delivery-location list and shows it in a popup. A pick with a non-empty name
     * writes that name to delivery_address and its id to barnCode. An empty list shows nothing;
     * other response codes toast the server message.
     */
    private void getDeliveryAddress() {
        RequestParams params = new RequestParams(HTTP_URL.BARN_CHOICE);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    BarnListBean listBean = gson.fromJson(result, BarnListBean.class);
                    // Only a response whose code equals 000000 goes on to the list.
                    if ("000000".equals(listBean.getCode())) {
                        if (listBean.getData() != null && listBean.getData().size() > 0) {
                            List<BarnListBean.DataBean> moreList = listBean.getData();
                            showAddPop(moreList, (position, name, id) -> {
                                if (name != null && !"".equals(name)) {
                                    delivery_address.setText(name);
                                    barnCode = id;
                                }
                            });
                        }
                    } else {
                        showToast(listBean.getMsg() + "");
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

    //提交订单
    private void submitOrder() {
        // A count below 1 stops the submit with a toast before the progress dialog appears.
        try {
            if (Integer.valueOf(count.getText().toString().trim()) < 1) {
                showToast("购买数量不能小于1");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog opened here is closed in both request callbacks.
        MyUtils.ShowDialog(getApplicationContext(), "提交中...");
        RequestParams params = new RequestParams(HTTP_URL.SUBMIT_ORDER);
        // An address id that is still null is sent as an empty string.
        params.addQueryStringParameter("addressId", "" + (addressCode == null ? "" : addressCode));
        params.addQueryStringParameter("goodsId", data.getId() + "");
        params.addQueryStringParameter("number", count.getText().toString() + "");
        params.addQueryStringParameter("type", data.getType() + "");//交易类型：1现货2活鲜3废品
        params.addQueryStringParameter("needType", data.getNeedType() + "");//求购还是出售
        //单个商品下单是空
        params.addQueryStringParameter("shoppingIds", "");
        // The date view's text is sent as deliveryTime; the placeholder prompt counts as no date
        // and is sent empty.
        String time = delivery_data.getText().toString();
        if ("请选择".equals(time)){
            time = "";
        }
        params.addQueryStringParameter("quality",qualityType+"");//0不需要质检1要质检
        params.addQueryStringParameter("deliveryTime",  "" + time);
        // Exactly one free-text field is sent: deliveryContent for type "1", or the trimmed remark
        // for the other types.
        if ("1".equals(data.getType())) {
            params.addQueryStringParameter("deliveryContent",  "" + delivery_content.getText().toString());
        }else {
            params.addQueryStringParameter("remark",  "" + (remark.getText().toString() == null ?
                    "" : remark.getText().toString().trim()));
        }

        // Logistics fields go only with type "1" buy records. If the logistics screen never
        // returned a result, logisticsType is still 0 and logisticsValue is sent empty.
        if ("1".equals(data.getType()) && "buy".equals(data.getNeedType())) {
            //添加物流信息(我要买进来)
            params.addQueryStringParameter("logisticsType", logisticsType + "");//物流类型 1-包全国2-按斤算3-一口价
            params.addQueryStringParameter("logisticsValue", logisticsValue == null ? "" : logisticsValue);//物流抽成费用
        }
        //添加优惠券使用
        if (selectBeans !=null){
            // A chosen coupon with a null id is sent as an empty couponId.
            params.addQueryStringParameter("couponId", selectBeans.getCouponId()!=null?selectBeans.getCouponId():"");
        }
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    OrderBean bean = gson.fromJson(result, OrderBean.class);
                    // Success with order data opens the order detail and closes this screen.
                    // Success without data leaves the screen open; any other code toasts the
                    // server message.
                    if ("000000".equals(bean.getCode())) {
                        if (bean.getData() != null) {
                            Intent intent = new Intent(BuyNowActivity.this, MyOrderDetialActivity.class);
                            intent.putExtra("data", bean.getData());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        showToast(bean.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog also closes when the response cannot
                // be parsed.
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Applies the results of the address picker (2020) and the logistics screen (5001). Other
     * request codes only reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 2020:
                //选择地址
                if (data == null) break;
                AddressBean.DataBean addressData = data.getParcelableExtra("resultData");
                if (addressData != null) {
                    // Province, city and district are joined with no gaps, then a space and the
                    // street address.
                    addressView.setText(addressData.getProvince() + addressData.getCity() + addressData.getDistrict() + " " + addressData.getAddress());
                    addressCode = addressData.getId() + "";
                }
                break;
            case 5001:
                //物流回调
                if (resultCode == 50010) {
                    if (data != null) {
                        baoyou = data.getStringExtra("baoyou");
                        unit_type = data.getStringExtra("unit_type");
                        sendPrice = data.getStringExtra("price");
                        // baoyou "1" sets type 1 and does not touch logisticsValue. The other two
                        // branches set type 3 or 2 and copy the price.
                        if ("1".equals(baoyou)) {
                            send_wuliu.setText("包全国");
                            //包全国
                            logisticsType = 1;
                        } else {
                            // Example: unit_type "0" with price "0.5" gives logisticsType 2, a
                            // per-unit label with 0.5, and logisticsValue "0.5".
                            if ("1".equals(unit_type)) {
                                logisticsType = 3;
                                send_wuliu.setText("一口价 " + sendPrice + "元");
                            } else {
                                logisticsType = 2;
                                send_wuliu.setText("按斤算 " + sendPrice + "元/斤");
                            }
                            logisticsValue = sendPrice;
                        }
                        Log.d(TAG, "物流：baoyou：" + baoyou + ",unit_type：" + unit_type + ",sendPrice:" + sendPrice);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports a delivery-location pick as its position, display name and id.
     */
    public interface PopCallBack {
        void callBack(int position, String name, String id);
    }

    /**
     * Builds a full-screen popup with a three-column grid of locations and dims the activity
     * window to 0.8. A pick or cancel dismisses it and restores alpha 1. A pick then passes the
     * chosen entry to the callback.
     */
    private void showAddPop(List<BarnListBean.DataBean> moreList, PopCallBack callBack) {
        View inflate = LayoutInflater.from(BuyNowActivity.this).inflate(R.layout.pop_list, null);
        inflate.setFocusable(true);
        inflate.setFocusableInTouchMode(true);
        TextView title = (TextView) inflate.findViewById(R.id.title);
        title.setText("交割地点");
        RecyclerView list = (RecyclerView) inflate.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.addItemDecoration(new SpaceItemDecoration(MyUtils.dp2px(this, 10)));
        MyListAdapter adapter = new MyListAdapter(this, moreList);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String name, String id) {
                // The popup closes and the window brightens before the callback runs, so the
                // callback sees the screen already restored.
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                callBack.callBack(position, name, id);
            }
        });
        inflate.findViewById(R.id.pop_cancle).setOnClickListener((v) -> {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        });

        // Assigned before it is shown; the item and cancel handlers read this field when tapped.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        // Focusable popup that lets the soft keyboard resize it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(inflate, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Adapter for the location grid; each row shows a name and reports its taps to the item
     * listener.
     */
    private static class MyListAdapter extends RecyclerView.Adapter {
        private List<BarnListBean.DataBean> moreList;
        private Context context;
        private OnItemClickListener mOnItemClickListener;

        public MyListAdapter(Context context, List<BarnListBean.DataBean> moreList) {
            this.context = context;
            this.moreList = moreList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.item_lable, parent, false);
            ViewHolder vh = new ViewHolder(layoutView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hld, int position) {
            ViewHolder holder = (ViewHolder) hld;
            if (moreList != null && moreList.size() > 0) {
                holder.textView.setText(moreList.get(position).getName());
                holder.itemView.setOnClickListener((v) -> {
                    if (isCanClick(v)) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, moreList.get(position).getName(), moreList.get(position).getId());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            } else {
                return 0;
            }
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * Each position is its own view type, so RecyclerView never reuses one row's view for
         * another row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the single text view of a location row.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv);
            }
        }
    }

    /**
     * Row-click contract between MyListAdapter and showAddPop.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String name, String id);
    }

    /**
     * Loads the saved addresses and uses the first one as the default, filling both the address
     * label and addressCode. The response is parsed twice: first as Result for the code, then as
     * AddressBean for the list.
     */
    private void getAddress() {
        String url = HTTP_URL.ADDRESS_MANAGE;
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result data = gson.fromJson(result, Result.class);
                    // Code 888888 logs the account out; any other non-matching code toasts the
                    // message. An empty list leaves the address blank.
                    if ("000000".equals(data.getCode())) {
                        AddressBean listBean = gson.fromJson(result, AddressBean.class);
                        if (listBean.getData() != null && listBean.getData().size() > 0) {
                            addressView.setText(listBean.getData().get(0).getProvince() + listBean.getData().get(0).getCity() + listBean.getData().get(0).getDistrict() + " " + listBean.getData().get(0).getAddress());
                            addressCode = "" + listBean.getData().get(0).getId();
                        }
                    } else if ("888888".equals(data.getCode())) {
                        //账号被踢
                        MyApp.getInstance().loginOut();
                    } else {
                        Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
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
     * Requests the coupons with status 0 appended to the URL. A non-null list, even an empty one,
     * opens the coupon picker. Its callback shows the chosen coupon's name and remark on the
     * coupon row.
     */
    private void getAllDisData() {
        String url = HTTP_URL.DISCOUNT_STATUS + "0";//查看没有被使用的
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    DiscountBean bean = gson.fromJson(result, DiscountBean.class);
                    if ("000000".equals(bean.getCode())) {
                        if (bean.getData() != null) {
                            List<DiscountBean.DataBean> moreList = bean.getData();
                            choiceCoupon(moreList, new PopWinCallBack() {
                                @Override
                                public void callBack(DiscountBean.DataBean coupon) {
                                    // A null coupon, which OK passes when nothing was ever chosen,
                                    // leaves the row as it was.
                                    if (coupon != null) {
                                        if (TextUtils.isEmpty(coupon.getName())) {
                                            //不使用优惠券
                                            get_dis.setVisibility(View.GONE);
                                        } else {
                                            get_dis.setVisibility(View.VISIBLE);
                                        }
                                        get_dis.setText(coupon.getName());
                                        dis_card.setText(coupon.getRemark());
                                    }
                                }
                            });
                        }
                    } else if ("888888".equals(bean.getCode())) {
                        //账号被踢
                        MyApp.getInstance().loginOut();
                    } else {
                        showToast(bean.getMsg() + "");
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
     * Coupon picker popup. A tap only marks the choice; OK stores it in selectBeans and hands it to
     * the caller. Cancel, back or an outside touch keeps the coupon chosen before.
     */
    private void choiceCoupon(List<DiscountBean.DataBean> moreList, PopWinCallBack back) {
        // A popup view inflated without a parent, so MATCH_PARENT on the PopupWindow sets its
        // size.
        View itemView = LayoutInflater.from(BuyNowActivity.this).inflate(R.layout.pop_choice_dis, null);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        RecyclerView dis_list = itemView.findViewById(R.id.dis_list);//优惠券
        TextView btn_ok = itemView.findViewById(R.id.btn_ok);
        // A one-element array lets the click lambda change the pending choice. It starts at the
        // current selectBeans, so OK without a new tap keeps the earlier coupon.
        final DiscountBean.DataBean[] picked = {selectBeans};
        try {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            dis_list.setLayoutManager(layoutManager1);
            dis_list.setHasFixedSize(true);
            dis_list.setNestedScrollingEnabled(false);
            ((DefaultItemAnimator) dis_list.getItemAnimator()).setSupportsChangeAnimations(false);
            PopAdapter popAdapter = new PopAdapter(this, moreList);
            dis_list.setAdapter(popAdapter);
            popAdapter.setOnItemClickListener(new OnItemClickr() {
                @Override
                public void onItemClick(DiscountBean.DataBean data) {
                    try {
                        // A tap only records the pending choice; selectBeans changes on OK.
                        picked[0] = data;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancel closes without touching selectBeans or calling back.
        itemView.findViewById(R.id.pop_cancle).setOnClickListener((v) -> {
            disPopWin.dismiss();
            windowAlpha(1);
        });
        btn_ok.setOnClickListener((v) -> {
            disPopWin.dismiss();
            windowAlpha(1);
            try {
                // Commits the pending coupon, then tells the caller, which updates the coupon row.
                selectBeans = picked[0];
                back.callBack(selectBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A popup still open from an earlier request is closed before the new one replaces it.
        if (disPopWin != null) {
            disPopWin.dismiss();
            disPopWin = null;
        }
        disPopWin = new PopupWindow(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window dims as the popup shows. The dismiss listener restores it on every close,
        // including back and outside touches.
        windowAlpha(0.8f);
        disPopWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        disPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        disPopWin.setFocusable(true);
        disPopWin.showAtLocation(itemView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        disPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAlpha(1);
            }
        });
    }

    /**
     * Sets the activity window's alpha: 0.8 while a popup is open, 1 to restore.
     */
    private void windowAlpha(float v) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        getWindow().setAttributes(lp);
    }

    /**
     * Passes the confirmed coupon, possibly null, back to getAllDisData.
     */
    public interface PopWinCallBack {
        void callBack(DiscountBean.DataBean coupon);
    }


    /**
     * Views of one coupon row: its selection mark, a background panel, text for name, remark,
     * amount and dates, and an expiry mark.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView choice_img,lose_img;
        private LinearLayout left_lay, right_lay;
        private TextView name, remark, price;
        private TextView start_time, end_time;

        public ViewHolder(View itemView) {
            super(itemView);
            choice_img = (ImageView) itemView.findViewById(R.id.choice_img);
            left_lay = (LinearLayout) itemView.findViewById(R.id.left_lay);
            right_lay = (LinearLayout) itemView.findViewById(R.id.right_lay);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            remark = (TextView) itemView.findViewById(R.id.remark);
            start_time = (TextView) itemView.findViewById(R.id.start_time);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            lose_img = (ImageView) itemView.findViewById(R.id.lose_img);
        }
    }

    /**
     * Coupon list adapter with a single-choice mark. It holds the activity only weakly and binds
     * nothing once the activity is gone.
     */
    private static class PopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DiscountBean.DataBean> moreList;
        private WeakReference<BuyNowActivity> reference;
        /**
         * Selection mark turned on last; the next pick turns it off, so only one row shows as
         * chosen.
         */
        private ImageView lastView;
        private OnItemClickr mOnItemClick;
        /**
         * Coupon behind the last tapped mark.
         */
        private DiscountBean.DataBean selectBean;

        public PopAdapter(BuyNowActivity context, List<DiscountBean.DataBean> moreList) {
            this.moreList = moreList;
            reference = new WeakReference<>(context);
        }

        /**
         * Replaces the list and redraws every row.
         */
        public void setNewData(List<DiscountBean.DataBean> moreList) {
            this.moreList = moreList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_choice_dis_item, parent, false);
            ViewHolder vh = new ViewHolder(layoutView);
            return vh;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hld, int position) {
            // Rows bind only while the activity is still reachable through the weak reference,
            // since its resources supply the backgrounds.
            ViewHolder holder = (ViewHolder) hld;
            if (reference.get() != null) {
                if (moreList != null && moreList.size() > 0) {
                    DiscountBean.DataBean bean = moreList.get(position);
                    if (bean != null) {
                        holder.name.setText("" + bean.getName());
                        holder.remark.setText(bean.getRemark());
                        holder.price.setText("" + bean.getAmount());
                        holder.start_time.setText(bean.getCreatTime());
                        holder.end_time.setText(bean.getValidTime());
                        // Valid coupons get the red panel and no expiry mark; invalid ones get the
                        // gray panel and the mark.
                        if (bean.isVaild()) {
                            holder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_red));
                            holder.lose_img.setVisibility(View.GONE);
                        } else {
                            holder.left_lay.setBackground(reference.get().getResources().getDrawable(R.drawable.saw_left_gray));
                            holder.lose_img.setVisibility(View.VISIBLE);
                        }
                        // Tapping a mark switches the previous mark off (unless it is this one),
                        // switches this one on, and reports the coupon to the listener.
                        holder.choice_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (lastView != null) {
                                    if (lastView != holder.choice_img) {
                                        lastView.setImageResource(R.drawable.ac_off);
                                    }
                                }
                                holder.choice_img.setImageResource(R.drawable.ac_on);
                                lastView = holder.choice_img;
                                selectBean = bean;
                                if (mOnItemClick != null) {
                                    mOnItemClick.onItemClick(selectBean);
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * Mark of the current choice, or null before any tap.
         */
        public ImageView getSelectorItem() {
            return lastView;
        }

        /**
         * Coupon of the current choice, or null before any tap.
         */
        public DiscountBean.DataBean getSelectorItemData() {
            return selectBean;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            if (moreList != null && moreList.size() > 0) {
                return moreList.size();
            } else {
                return 0;
            }
        }

        public void setOnItemClickListener(OnItemClickr onItemClick) {
            this.mOnItemClick = onItemClick;
        }

        /**
         * One view type per position, so the mark images are never shared between rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Coupon-tap contract between PopAdapter and choiceCoupon.
     */
    public interface OnItemClickr {
        void onItemClick(DiscountBean.DataBean itemsBean);
    }

    /**
     * Closes the delivery-location popup if it is still showing and drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * Starts this page's analytics session; onPause ends it, so the two calls pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BuyNowActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the analytics page and session started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BuyNowActivity");
        MobclickAgent.onPause(this);
    }
}
