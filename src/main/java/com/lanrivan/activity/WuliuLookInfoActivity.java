/*
 * Shows the shipping details of one order item, which arrives in the launching intent under
 * "data". The goods summary views are filled at once from that item, and a request then fetches
 * the logistics record to fill the tracking number, carrier and remark. initView must run before
 * setOrderData and requestWuliu because both write through the view fields it assigns. If no item
 * is passed, no request is sent and the views keep their layout defaults. onResume and onPause
 * report the page start and end to the analytics agent.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.OrderListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.WuliuInfoBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class WuliuLookInfoActivity extends BaseActivity {

    /**
     * Log tag, used only by the debug logs in the logistics request callback.
     */
    private static final String TAG = "WuliuLookInfoActivity";
    private TextView trade_shop;//商铺
    private ImageView good_img;
    private TextView order_title;//标题
    private TextView goods_spec;//规格
    private TextView goods_price;//商品个数
    private TextView delivery_address;
    private TextView delivery_time;

    private TextView wuliu_company;
    private TextView wuliuNo;
    private TextView remark;

    /**
     * Order item read from the intent; it stays null when the "data" extra is absent, and then
     * nothing is filled or requested.
     */
    private OrderListBean.DataBean.ListBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_wuliu_info_look);
        // barTintManager and baseView are inherited fields; the tint is enabled here and set to
        // white a few lines below.
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);

        baseView = findViewById(R.id.baseView);

        View titleView = findViewById(R.id.title_base);

        barTintManager.setTintColor(getResources().getColor(R.color.white));

        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        findViewById(R.id.top_line).setVisibility(View.GONE);
        // getParcelableExtra returns null when the extra is missing, which the null check below
        // relies on.
        dataBean = getIntent().getParcelableExtra("data");

        // Must come before setOrderData and requestWuliu, since they dereference the view fields
        // that initView assigns.
        initView();

        if (dataBean != null) {
            setOrderData(dataBean);
            requestWuliu(dataBean);
        }

    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            // The activity finishes only when the inherited isCanClick check accepts this click.
            if (isCanClick(view)) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("物流信息");


        trade_shop = (TextView) findViewById(R.id.trade_shop);
        good_img = (ImageView) findViewById(R.id.good_img);
        order_title = (TextView) findViewById(R.id.order_title);
        goods_spec = (TextView) findViewById(R.id.goods_spec);
        goods_price = (TextView) findViewById(R.id.goods_price);
        delivery_address = (TextView) findViewById(R.id.delivery_address);
        delivery_time = (TextView) findViewById(R.id.delivery_time);

        // The tracking number goes into the view with id order_no.
        wuliuNo = (TextView) findViewById(R.id.order_no);
        wuliu_company = (TextView) findViewById(R.id.wuliu_company);
        remark = (TextView) findViewById(R.id.remark);
    }


    private void requestWuliu(OrderListBean.DataBean.ListBean dataBean) {
        // The item type is turned into a string by appending an empty string; orderDetailId is
        // passed unchanged.
        RequestParams requestParams = new RequestParams(HTTP_URL.LOOK_WULIU);
        requestParams.addQueryStringParameter("type", dataBean.getType() + "");
        requestParams.addQueryStringParameter("orderDetailId", dataBean.getOrderDetailId());

        HttpUtils.postHttpRequest(requestParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);

                Gson gson = new Gson();
                try {
                    // The reply is parsed twice: first as a generic Result to check its code, then
                    // as WuliuInfoBean to read the data. A parse exception is caught below, which
                    // leaves the views unchanged.
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        WuliuInfoBean wuliuInfoBean = gson.fromJson(result, WuliuInfoBean.class);
                        if (wuliuInfoBean != null) {
                            WuliuInfoBean.DataBean dataBean = wuliuInfoBean.getData();
                            if (dataBean != null) {
                                setInfoData(dataBean);
                            }
                        }


                    } else {
                        // Any code other than "000000" shows the server message; a null message
                        // turns into the text "null" through the string concatenation.
                        showToast(result1.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String msg) {
                // A failure is only logged, so the logistics views keep their layout text.
                Log.d(TAG, "error: " + msg);
            }

        });


    }

    private void setInfoData(WuliuInfoBean.DataBean bean) {
        // Null fields are shown as empty text instead of "null".
        wuliuNo.setText(bean.getLogisticsNum() == null ? "" : bean.getLogisticsNum());
        wuliu_company.setText(bean.getPlatformName() == null ? "" : bean.getPlatformName());
        remark.setText(bean.getUserRemark() == null ? "" : bean.getUserRemark());
    }


    private void setOrderData(OrderListBean.DataBean.ListBean dataBean) {
        trade_shop.setText("供应商:" + dataBean.getStoreName());

        // The image is shown only when there is at least one attachment, and only the first
        // attachment's path is loaded.
        if (dataBean.getGoodsAttachments() != null && dataBean.getGoodsAttachments().size() > 0) {
            good_img.setVisibility(View.VISIBLE);
            GlideUtils.loadImg(this, dataBean.getGoodsAttachments().get(0).getFilePath(), good_img);
        } else {
            good_img.setVisibility(View.GONE);
        }

        MyUtils.appindDrawable(this, order_title, dataBean.getGoodsTitile() == null ? "" : dataBean.getGoodsTitile(), dataBean.getTypeName());
        // For example, price 12.5, bargain name "A" and quantity 2 produce "￥12.5(A)  数量x2".
        goods_price.setText("￥" + dataBean.getPrice() + "(" + dataBean.getBarginName() + ")" + "  " + "数量x" + dataBean.getQuantity());


        // The text is goodsSpec (or "") plus a space, then each spec value followed by a space.
        // For example, "M" with the values "Red" and "Large" gives "M Red Large ". An empty list
        // still shows the view.
        if (dataBean.getSpecLists() != null) {
            StringBuffer specStrBuffer = new StringBuffer();
            for (int i = 0; i < dataBean.getSpecLists().size(); i++) {
                specStrBuffer.append(dataBean.getSpecLists().get(i).getValue() + " ");
            }
            String str = (dataBean.getGoodsSpec() == null ? "" : dataBean.getGoodsSpec()) + " " + specStrBuffer;
            goods_spec.setText(str);
            goods_spec.setVisibility(View.VISIBLE);
        } else {
            goods_spec.setVisibility(View.GONE);
        }

        // Delivery time and address are always hidden on this screen, whatever the item holds.
        delivery_time.setVisibility(View.GONE);
        delivery_address.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start and the session resume are reported each time the activity comes to the
        // foreground.
        MobclickAgent.onPageStart("WuliuLookInfoActivity"); //统计页面
        MobclickAgent.onResume(this);        //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WuliuLookInfoActivity"); // onPageEnd 在 onPause 之前调用
        //友盟统计
        MobclickAgent.onPause(this);
    }


}
