/*
 * Adds one goods item, passed in as a parcelable "data" extra, to the user's shopping cart.
 * onCreate styles the status bar and title, reads the extra and binds the views in initView. Only
 * when the extra is present does setViewData fill the views and attach the listeners. The user
 * sets the quantity with the minus and add buttons or by typing; a TextWatcher keeps numeric input
 * between 1 and the item's stock. The user also picks a quality option, kept in qualityType, and
 * may choose an address in AddressActivity, whose reply arrives in onActivityResult. The buy
 * button sends quantity and quality to the server in collectJoinCar and closes the screen on
 * success.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.TradeDetailBean;
import com.lanrivan.glideUtils.GlideApp;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import org.xutils.http.RequestParams;

/**
 * Keeps the item, the chosen address id and the quality choice as activity state, shared by the
 * view listeners and the cart request.
 */
public class AddCollectActivity extends BaseActivity {
    private final String TAG = "AddCollectActivity";

    private TextView trade_title, trade_ac, trade_time;
    private ImageView img;
    private TextView goods_spec, price, minus, add;
    private TextView spec;
    private EditText count;
    private RelativeLayout address_lay;
    private TextView addressView;
    private LinearLayout remark_lay;

    /**
     * Item shown on this screen, read from the "data" extra; when it is null setViewData never
     * runs, so no listeners are attached and the buy button does nothing.
     */
    private TradeDetailBean.DataBean data;

    /**
     * addressCode receives the id of the address picked in AddressActivity, set in
     * onActivityResult.
     */
    private String addressCode, barnCode;

    /**
     * Quality choice sent as the "quality" query parameter: 1 when quality_on is checked (the
     * starting value), 0 when quality_off is checked.
     */
    private int qualityType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_add_collect);
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = (View) findViewById(R.id.baseView);
        View view1 = (View) findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        view1.setBackgroundColor(getResources().getColor(R.color.white));
        // getParcelableExtra returns null when the extra is absent, which is why the call to
        // setViewData below is guarded.
        data = getIntent().getParcelableExtra("data");
        // initView must run before setViewData because setViewData writes into the fields that
        // initView looks up.
        initView();
        if (data != null) {
            setViewData(data);
        }
    }

    private void initView() {
        // Taps for which ClickUtils.isFastDoubleClick returns true are ignored, here and on the
        // other guarded buttons.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("加入购物车");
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
        remark_lay = (LinearLayout) findViewById(R.id.remark_lay);

    }

    /**
     * Fills every view from the item and attaches the listeners that depend on it, so they all
     * read the same item and the shared count field.
     */
    private void setViewData(TradeDetailBean.DataBean data) {
        // A non-empty goods type name is drawn as a red badge span together with the title; a null
        // or empty one leaves the plain title.
        if (data.getGoodsTypeName() != null && !"".equals(data.getGoodsTypeName())) {
            trade_title.setText(MyUtils.appSpan(data.getTitle(), MyUtils.getSpanDrawable(this, data.getGoodsTypeName(), R.drawable.shape_rect_sold_red, R.color.white)));
        } else {
            trade_title.setText(data.getTitle());
        }
        // The span covers characters 0 to 2, the two-character prefix before the space, and
        // applies R.drawable.join_red through MyUtils.VerSpan.
        SpannableString storeStr = MyUtils.VerSpan(AddCollectActivity.this, "替换 认证企业：" + data.getStoreName(), R.drawable.join_red, 0, 2);
        trade_ac.setText(storeStr);

        // The buy listener is attached only here, so without item data the button has no action.
        findViewById(R.id.buy_pay).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                collectJoinCar(data.getId(), data.getType());
            }
        });

        // Builds the name followed by each spec value, each with a trailing space: name "Rice"
        // with specs "5kg" and "bag" gives "Rice 5kg bag ".
        StringBuffer speBuffer = new StringBuffer();
        speBuffer.append(data.getName() + " ");
        if (data.getGoodsSpecBeanList() != null && data.getGoodsSpecBeanList().size() > 0) {
            for (int j = 0; j < data.getGoodsSpecBeanList().size(); j++) {
                speBuffer.append(data.getGoodsSpecBeanList().get(j).getValue() + " ");
            }
            goods_spec.setVisibility(View.VISIBLE);
        } else {
            // With no spec list the line is hidden, though its text is still set to the name.
            goods_spec.setVisibility(View.GONE);
        }
        goods_spec.setText(speBuffer);
        // Shown as currency sign, price, slash and unit, for example price 12.5 with unit kg gives
        // "￥12.5/kg".
        price.setText("￥" + data.getPrice() + "/" + data.getUnit());

        // Type "1" shows the start and end supply times joined by "--", with a null time shown as
        // empty; any other type shows a fixed anytime text.
        if ("1".equals(data.getType())) {
            trade_time.setText(new StringBuilder().append("供货时间:")
                    .append(data.getStartTime() == null ? "" : data.getStartTime())
                    .append("--")
                    .append(data.getEndTime() == null ? "" : data.getEndTime())
                    .toString());
        } else {
            trade_time.setText("供货时间:随时");
        }

        try {
            if (data != null && data.getGoodsAttachments() != null && data.getGoodsAttachments().size() > 0) {
                try {
                    // Only the first attachment is used; its thumbnail path is preferred, and the
                    // full file path is the fallback when the thumbnail is null or empty.
                    String imgUrl = data.getGoodsAttachments().get(0).getMinfilePath();
                    if (imgUrl == null || "".equals(imgUrl)) {
                        imgUrl = data.getGoodsAttachments().get(0).getFilePath();
                    }
                    // The same placeholder drawable is shown while loading and when the load
                    // fails.
                    GlideApp.with(this).
                            load(imgUrl)//加载图片
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.loadimg)//加载中显示图片
                            .error(R.drawable.loadimg)//加载错误使用图片
                            .into(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The starting quantity is the item's minimum trade amount; it is set before the
        // TextWatcher is registered below, so it is not checked against the stock.
        count.setText(data.getMinTrand() + "");

        try {
            // Unlike goods_spec this text holds only the spec values, each with a leading space,
            // e.g. " 5kg bag".
            StringBuffer stringBuffer = new StringBuffer();
            if (data.getGoodsSpecBeanList() != null && data.getGoodsSpecBeanList().size() > 0) {
                for (int i = 0; i < data.getGoodsSpecBeanList().size(); i++) {
                    stringBuffer.append(" " + data.getGoodsSpecBeanList().get(i).getValue());
                }
                spec.setVisibility(View.VISIBLE);
            } else {
                spec.setVisibility(View.GONE);
            }
            spec.setText(stringBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lowers the quantity by one while it is above 0; going from 1 to 0 fires the TextWatcher,
        // which sets the field back to 1 and shows the minimum toast.
        minus.setOnClickListener(v -> {
            // Integer.valueOf throws NumberFormatException on an empty field. In that case the
            // click does nothing.
            Integer count1;
            try {
                count1 = Integer.valueOf(count.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            if (count1 > 0) {
                count1 = count1 - 1;
                count.setText(count1 + "");

                BigDecimal priceBig = new BigDecimal(2);
                try {
                    if (qualityType == 1) {
                        BigDecimal bigDecimal = priceBig.multiply(new BigDecimal(count1));
                        String n = bigDecimal.setScale(2).toPlainString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Raises the quantity by one while it is at most the stock; from a value equal to the
        // stock, e.g. 10 with stock 10, it writes 11, and the TextWatcher then resets it to 10
        // with the stock toast.
        add.setOnClickListener(v -> {
            Integer count1;
            try {
                count1 = Integer.valueOf(count.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            if (count1 <= data.getStock()) {
                count1 = count1 + 1;
                count.setText(count1 + "");
                BigDecimal priceBig = new BigDecimal(2);
                try {
                    if (qualityType == 1) {
                        BigDecimal bigDecimal = priceBig.multiply(new BigDecimal(count1));

                        String n = bigDecimal.setScale(2).toPlainString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Clamps numeric input to the range 1 to stock. Its setText calls change the text again,
        // so onTextChanged runs once more with the corrected value.
        count.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Non-numeric text, including an empty field, makes Long.valueOf throw; the
                    // catch swallows it and the text stays as typed.
                    Long num = Long.valueOf(AddCollectActivity.this.count.getText().toString().trim());
                    // Values above the stock are replaced by the stock, and num is updated so the
                    // zero check below tests the corrected value.
                    if (num > data.getStock()) {
                        showToast("不能大于库存量");
                        AddCollectActivity.this.count.setText(data.getStock() + "");
                        num = data.getStock();
                    }
                    // Zero is raised to the minimum of 1.
                    if (num == 0) {
                        AddCollectActivity.this.count.setText("1");
                        showToast("最小数量1");
                    }
                    if (AddCollectActivity.this.count.getText().toString().trim() == null || "".equals(AddCollectActivity.this.count.getText().toString().trim())) {
                        AddCollectActivity.this.count.setText("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override

            public void afterTextChanged(Editable s) {

            }
        });

        // Opens AddressActivity in selection mode with "chioce"; request code 2020 is also the
        // result code AddressActivity sets when a row is picked.
        address_lay.setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                Intent intent = new Intent(AddCollectActivity.this, AddressActivity.class);
                intent.putExtra("type", "chioce");
                startActivityForResult(intent, 2020);
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.quality_rg);
        // Checking quality_on sets qualityType to 1 and quality_off sets it to 0; the value is
        // read when the cart request is built.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.quality_on:
                    qualityType = 1;
                    Integer count1;
                    try {
                        count1 = Integer.valueOf(count.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    if (count1 > 0) {
                        BigDecimal priceBig = new BigDecimal(2);
                        try {
                            BigDecimal bigDecimal = priceBig.multiply(new BigDecimal(count1));
                            String n = bigDecimal.setScale(2).toPlainString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.quality_off:
                    qualityType = 0;
                    break;
            }
        });

        // Opens the agreement screen and passes the quality-service title as the "from" extra.
        findViewById(R.id.quality_look).setOnClickListener(v -> {
            if (!ClickUtils.isFastDoubleClick(v)) {
                Intent intent = new Intent(AddCollectActivity.this, UseragreementActivity.class);
                intent.putExtra("from", "质检服务");
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the cart request with the item id, the join type, qualityType and the trimmed quantity
     * text as query parameters. The reply is parsed as Result: code "000000" shows a success toast
     * and closes the screen, and any other code shows the server message. A parse error or request
     * failure is only logged.
     */
    private void collectJoinCar(long goodID, String joinType) {
        String url = HTTP_URL.ADD_CAR;

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("goodsId", goodID + "");
        params.addQueryStringParameter("type", joinType + "");
        params.addQueryStringParameter("quality", qualityType + "");
        // The quantity is sent as the field's text, which the TextWatcher has already clamped if
        // it was numeric.
        params.addQueryStringParameter("cnt", count.getText().toString().trim() + "");

        HttpUtils.postHttpRequest(params, new HttpCallback() {

            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result results = gson.fromJson(result, Result.class);
                    if ("000000".equals(results.getCode())) {
                        showToast("已加入购物车");
                        finish();
                    } else {
                        showToast("" + results.getMsg());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only requestCode is checked, not resultCode; the address is applied whenever the
        // returned Intent carries a non-null "resultData" bean.
        if (requestCode == 2020) {
            if (data != null) {
                AddressBean.DataBean dataBean = data.getParcelableExtra("resultData");
                if (dataBean != null) {
                    // Shown as province, city and district run together, then a space and the
                    // street address.
                    addressView.setText(dataBean.getProvince() + dataBean.getCity() + dataBean.getDistrict() + " " + dataBean.getAddress());
                    addressCode = dataBean.getId() + "";
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports page start and resume to the analytics agent under TAG; onPause ends the same page
     * name so starts and ends pair up.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
