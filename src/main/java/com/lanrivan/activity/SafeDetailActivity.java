/*
 * Shows the risk guarantee deposit screen for one order item and lets the user accept or decline
 * it. onCreate reads the order item passed under "data" and wires the buttons. It then posts the
 * item's type and order detail id to the deposit-detail endpoint; a "000000" reply runs
 * setViewData, and any other code shows the server message as a toast. The back, choice and
 * decline buttons each finish with result code 7001 and a marginType extra: 1 for the choice
 * button and 0 for the other two. Umeng page tracking brackets each visible period.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.OrderListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class SafeDetailActivity extends BaseActivity {
    private static final String TAG = "SafeDetailActivity";
    /**
     * Order item this screen describes. It is read once in onCreate and used to build the detail
     * request, so the launching intent has to carry it under "data".
     */
    private OrderListBean.DataBean.ListBean dataBean;

    TextView wuliu_price;
    TextView goods_num;
    TextView xiangzi_price;
    TextView xiangzi_num;
    TextView yunfei_price;
    TextView order_price;
    TextView rate;
    TextView safe_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_safe_detail);
        baseView = findViewById(R.id.baseView);

        // Assigned before getDetailData runs, because that request is built from this item's
        // fields.
        dataBean = getIntent().getParcelableExtra("data");

        initView();
        getDetailData();
    }

    private void initView() {

        // Backing out counts as declining. It sends the same result code 7001 and marginType 0 as
        // the decline button, so the caller sees one outcome for both.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                Intent intent = new Intent();
                intent.putExtra("marginType",0);
                setResult(7001,intent);
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("风险保障金");

        // Opens the rule text screen without finishing this one, so returning from it lands back
        // here.
        findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClick(view)) {
                    Intent intent = new Intent(SafeDetailActivity.this, RuleDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The only button that reports acceptance, with marginType 1.
        findViewById(R.id.chioce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClick(view)) {
                    Intent intent = new Intent();
                    intent.putExtra("marginType",1);
                    setResult(7001,intent);
                    finish();
                }
            }
        });

        findViewById(R.id.fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanClick(view)) {
                    Intent intent = new Intent();
                    intent.putExtra("marginType",0);
                    setResult(7001,intent);
                    finish();
                }
            }
        });

        wuliu_price = findViewById(R.id.wuliu_price);
        goods_num = findViewById(R.id.goods_num);
        xiangzi_price = findViewById(R.id.xiangzi_price);
        xiangzi_num = findViewById(R.id.xiangzi_num);
        yunfei_price = findViewById(R.id.yunfei_price);
        order_price = findViewById(R.id.order_price);
        rate = findViewById(R.id.rate);
        safe_price = findViewById(R.id.safe_price);
    }

    /**
     * Sets each of the eight amount and rate views to empty text. It is what a successful detail
     * reply runs.
     */
    private void setViewData() {
        wuliu_price.setText("");
        goods_num.setText("");
        xiangzi_price.setText("");
        xiangzi_num.setText("");
        yunfei_price.setText("");
        order_price.setText("");
        rate.setText("");
        safe_price.setText("");
    }

    /**
     * 获取详情数据
     */
    private void getDetailData() {
        String url = HTTP_URL.SAFE_DETAIL;
        RequestParams params = new RequestParams(url);
        // A null type or order detail id is sent as an empty string.
        params.addQueryStringParameter("type",dataBean.getType()==null?"":dataBean.getType());
        params.addQueryStringParameter("orderDetailId",dataBean.getOrderDetailId()!=null?dataBean.getOrderDetailId():"");
        Log.d(TAG, "type=" + dataBean.getType());
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                // Parse failures, including a reply that is not JSON, are printed and otherwise
                // ignored, so the views are left unchanged.
                try {
                    Result rst = gson.fromJson(result, Result.class);
                    if ("000000".equals(rst.getCode())) {
                        setViewData();
                    } else {
                        showToast("" + rst.getMsg());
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
     * Umeng uses TAG as the page name here and in onPause, so onPageStart and onPageEnd pair up
     * for each visible period.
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
