/*
 * Shows a confirmation screen for shopping-cart items handed in by the calling screen, fills in a
 * delivery address and submits an order. onCreate reads the selected items from intent extras,
 * wires the views, requests the address list asynchronously and inflates one row per item. The
 * address row opens AddressActivity with request code 2020, and onActivityResult passes the chosen
 * address to setAddressData, which stores the addressId that CofirmData later sends. A successful
 * submission opens the order detail screen and finishes this one. Analytics page timing starts in
 * onResume and ends in onPause.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.OrderBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.ShopCarBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderConfirmActivity extends BaseActivity {


    /**
     * Used both as the log tag and as the analytics page name.
     */
    private static final String TAG = OrderConfirmActivity.class.getSimpleName();
    /**
     * These row fields are reassigned for every inflated item in setGoodsData, so after the loop
     * they only point at the last row's views.
     */
    private TextView order_title, trade_shop, goods_spec, goods_price, delivery_address, delivery_time;
    private ImageView good_img;

    private TextView order_name, order_address;
    private LinearLayout scroll_lay, address_lay, order_list_lay, title_base;
    private MyScrollView scrollview;

    /**
     * Stays 0 until an address is applied, and CofirmData sends whatever value it holds at that
     * moment.
     */
    private int addressId;
    private ArrayList<String> selectIds = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extra, which can be null when the extra is absent, so
     * every reader checks for null first.
     */
    private ArrayList<ShopCarBean.DataBean.ListBean> selectBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_order_confirm);
        baseView = findViewById(R.id.baseView);
        // If reading an extra throws, the error is only printed and the field keeps the value it
        // had before the failing call.
        try {
            selectIds = getIntent().getStringArrayListExtra("selectIds");
            selectBeans = getIntent().getParcelableArrayListExtra("sellectBeans");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initView must run first because the next two calls write into the views it finds.
        // getAddressData only queues a request, so the item rows are usually built before the
        // address shows.
        initView();
        getAddressData();
        setGoodsData();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        order_name = (TextView) findViewById(R.id.order_name);
        order_address = (TextView) findViewById(R.id.order_address);
        title_base = (LinearLayout) findViewById(R.id.title_base);
        scrollview = (MyScrollView) findViewById(R.id.scrollview);
        scroll_lay = (LinearLayout) findViewById(R.id.scroll_lay);
        address_lay = (LinearLayout) findViewById(R.id.address_lay);
        order_list_lay = (LinearLayout) findViewById(R.id.order_list_lay);

        // 选择收货地址
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    Intent intent = new Intent(OrderConfirmActivity.this, AddressActivity.class);
                    intent.putExtra("type", "chioce");
                    // Request code 2020 must match the check in onActivityResult, or the chosen
                    // address is never applied.
                    startActivityForResult(intent, 2020);
                }
            }
        });


        // 提交确认
        ((TextView) findViewById(R.id.pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    CofirmData();
                }
            }
        });
    }

    private void setGoodsData() {
        // A null or empty list adds no rows, leaving the list area blank.
        if (selectBeans != null && selectBeans.size() > 0) {
            for (int i = 0; i < selectBeans.size(); i++) {
                ShopCarBean.DataBean.ListBean bean = selectBeans.get(i);
                if (bean != null) {
                    // Each row is inflated without a parent and attached to order_list_lay below,
                    // so rows stack in list order.
                    View view = View.inflate(this, R.layout.item_order_nopay, null);
                    trade_shop = (TextView) view.findViewById(R.id.trade_shop);
                    good_img = (ImageView) view.findViewById(R.id.good_img);
                    order_title = (TextView) view.findViewById(R.id.order_title);
                    goods_spec = (TextView) view.findViewById(R.id.goods_spec);
                    goods_price = (TextView) view.findViewById(R.id.goods_price);
                    delivery_address = (TextView) view.findViewById(R.id.delivery_address);
                    delivery_time = (TextView) view.findViewById(R.id.delivery_time);

                    trade_shop.setText("供应商:" + bean.getStoreName());
                    order_title.setText(MyUtils.appSpan(bean.getTitle()
                            , MyUtils.getSpanDrawable(this,
                                    "现货", R.drawable.shape_rect_sold_red, R.color.white)));
                    GlideUtils.loadImg(this, bean.getFilePath(), good_img);
                    // A null label becomes an empty string. For example, name "Red" with a null
                    // label shows "Red  ".
                    goods_spec.setText(bean.getName() + "  " + (bean.getLabel() != null ? bean.getLabel() : ""));
                    // Shows price, then count and unit. For example, price 12.5, count 3 and unit
                    // "kg" give "￥12.5   3kg".
                    goods_price.setText("￥" + bean.getPrice() + "   " + bean.getCnt() + (bean.getUnit() != null ? bean.getUnit() : ""));
                    // The delivery time and address lines of the row layout are hidden on this
                    // screen.
                    delivery_time.setVisibility(View.GONE);
                    delivery_address.setVisibility(View.GONE);

                    order_list_lay.addView(view);
                }

            }

        }
    }


    /**
     * 展示地址
     *
     * @param bean
     */
    private void setAddressData(AddressBean.DataBean bean) {
        if (bean != null) {
            // A null bean leaves the previously shown address and addressId unchanged.
            addressId = bean.getId();
            order_name.setText(bean.getUserName() + "  " + bean.getPhone());
            order_address.setText("收货地址：" + bean.getAddress());
        }
    }

    /**
     * 确认提交 生成订单
     */
    private void CofirmData() {
        String url = HTTP_URL.SUBMIT_ORDER;
        StringBuffer buff = new StringBuffer();
        RequestParams params = new RequestParams(url);
        if (selectBeans != null && selectBeans.size() > 0) {
            for (int i = 0; i < selectBeans.size(); i++) {
                buff.append(selectBeans.get(i).getId() + ",");
            }
            // Strips the trailing comma left by the loop. For example, ids 4 and 7 build "4,7,"
            // and send "4,7". This is only reached when the list has at least one item, so the
            // buffer is never empty here.
            params.addQueryStringParameter("shoppingIds", "" + buff.substring(0, buff.length() - 1));
            params.addQueryStringParameter("type", "2");
            params.addQueryStringParameter("needType", "sell");
            params.addQueryStringParameter("addressId", "" + addressId);
            HttpUtils.postHttpRequest(params, new HttpCallback() {
                @Override
                public void onSucc(String result) {
                    Log.d(TAG, "result: " + result);
                    Gson gson = new Gson();
                    try {
                        Result result1 = gson.fromJson(result, Result.class);
                        // "000000" is the success code. The body is then parsed a second time as
                        // OrderBean to read its data.
                        if ("000000".equals(result1.getCode())) {
                            OrderBean orderBean = gson.fromJson(result, OrderBean.class);
                            // With a null data field nothing happens and the user stays on this
                            // screen.
                            if (orderBean.getData() != null) {
                                Intent intent = new Intent(OrderConfirmActivity.this, MyOrderDetialActivity.class);
                                intent.putExtra("data", orderBean.getData());
                                startActivity(intent);
                                finish();
                            }
                        } else if ("888888".equals(result1.getCode())) {
                            MyApp.getInstance().loginOut();
                            Intent intent = new Intent(OrderConfirmActivity.this, LoginActivity.class);
                            intent.putExtra("from", "result");
                            // Sets the result before starting login so the caller receives
                            // RESULT_LOGIN once this activity finishes. This activity itself is
                            // not finished here.
                            setResult(Contants.RESULT_LOGIN);
                            startActivity(intent);
                        } else {
                            showToast("" + result1.getMsg());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onfailed(String error) {
                    // Network failures are only logged, so the screen gives no feedback.
                    Log.d(TAG, "error: " + error);
                }
            });
        } else {
            showToast("商品无法购买");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result code is not checked, so any result from request 2020 that carries a
        // "resultData" extra updates the address.
        if (requestCode == 2020 && data != null) {
            AddressBean.DataBean bean = data.getParcelableExtra("resultData");
            if (bean != null) {
                setAddressData(bean);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the user's saved addresses and applies one to the header, following the same
     * response-code handling as CofirmData.
     */
    private void getAddressData() {
        String url = HTTP_URL.ADDRESS_MANAGE;
        RequestParams params = new RequestParams(url);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        AddressBean addressBean = gson.fromJson(result, AddressBean.class);
                        // An empty or missing list leaves the address blank and addressId at 0.
                        if (addressBean.getData() != null && addressBean.getData().size() > 0) {
                            List<AddressBean.DataBean> data = addressBean.getData();
                            // The first address flagged as default wins, and the return skips the
                            // fallback below.
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).isDefa()) {
                                    AddressBean.DataBean bean=data.get(i);
                                    setAddressData(bean);
                                    return;
                                }
                            }

                            // With no default flagged, the first address in the list is used.
                            setAddressData(data.get(0));

                        }
                    } else if ("888888".equals(result1.getCode())) {
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(OrderConfirmActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast("" + result1.getMsg());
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
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause so the analytics session times this page
        // correctly.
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
