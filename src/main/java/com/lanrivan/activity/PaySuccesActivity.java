/*
 * Shows the result screen after a payment. The intent's type decides between the success and
 * failure layouts, and the order identifiers are passed on to the order detail screen. Meanwhile
 * getLuckData asks the server for the order's prize status and, when the response flags a prize,
 * opens a LuckDialog. LuckBean and its nested DataBean are the Gson model for that response. The
 * back button and the done button in the header both just finish the activity.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.LuckDialog;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class PaySuccesActivity extends BaseActivity {
    private static final String TAG = PaySuccesActivity.class.getSimpleName();
    /**
     * A null or empty type means the payment failed. The value is also sent in the prize query and
     * forwarded to the order detail screen.
     */
    private String type;
    private String orderDetailId;
    private String orderId;
    private String needType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_pay_succes);
        baseView =findViewById(R.id.baseView);
        type=getIntent().getStringExtra("type");
        orderDetailId = getIntent().getStringExtra("orderDetailId");
        needType = getIntent().getStringExtra("needType");
        orderId = getIntent().getStringExtra("orderId");
        initView();
        getLuckData();
    }

    /**
     * A dialog appears only for a non-null result whose prize flag is set; anything else is
     * ignored without feedback.
     */
    private void showLuckView(LuckBean.DataBean data) {
        if(data != null) {
            if(data.isPrize()) {
                new LuckDialog(PaySuccesActivity.this, data, new LuckDialog.DiaCallBack() {
                    @Override
                    public void look() {
                        showToast("跳转详情");
                    }

                    @Override
                    public void dissmiss() {
                        showToast("消失窗口");
                    }
                }).show();
            }
        }
    }

    private void getLuckData() {
        // A non-empty orderId replaces orderDetailId as the only id in the query. Example:
        // orderDetailId "12" with an empty orderId gives "?orderDetailId=12&type=…", while orderId
        // "7" gives "?orderId=7&type=…" and drops the detail id. All values are concatenated
        // without encoding.
        String params = "?orderDetailId=" + orderDetailId;
        if(!TextUtils.isEmpty(orderId)) {
            params = "?orderId=" + orderId;
        }
        RequestParams rp = new RequestParams(HTTP_URL.GET_LUCK_STATUS + params + "&type=" + type);
        HttpUtils.getHttpRequest(rp, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    LuckBean bean = gson.fromJson(result, LuckBean.class);
                    // The dialog opens only for a "000000" code with a data object flagged as a
                    // prize. Other codes, parse errors and network failures leave the screen
                    // unchanged apart from logging.
                    if("000000".equals(bean.getCode())) {
                        if(bean.getData() != null) {
                            if(bean.getData().isPrize()) {
                                showLuckView(bean.getData());
                            }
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

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (BaseActivity.isCanClick(v)) this.finish();
        });

        ((TextView) findViewById(R.id.title)).setText("支付");
        TextView finish = findViewById(R.id.setting);
        finish.setVisibility(View.VISIBLE);
        finish.setText("完成");
        TextView succes = findViewById(R.id.succes);
        TextView trade_joincar = findViewById(R.id.trade_joincar);
        TextView succes_bt = findViewById(R.id.succes_bt);
        ImageView noimg = findViewById(R.id.noimg);
        final TextView trade_luck = findViewById(R.id.trade_luck);
        // There are three cases. A missing or empty type shows failure text, clears trade_joincar
        // and hides the detail button. The type literal checked below hides the detail button and
        // trade_luck. Any other type shows trade_luck.
        if (type != null&&!"".equals(type)) {
            if ("保证金".equals(type)){
                succes_bt.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the view's space in the layout.
                trade_luck.setVisibility(View.INVISIBLE);
            }else {
                trade_luck.setVisibility(View.VISIBLE);
            }
        }else {
            succes.setText("支付失败");
            trade_joincar.setText("");
            succes_bt.setVisibility(View.GONE);
            noimg.setImageResource(R.drawable.pay_faild);
        }

        succes_bt.setOnClickListener(v -> {
            if(BaseActivity.isCanClick(v)){
                // All four intent values are forwarded unchanged, and this screen then finishes so
                // that Back does not return to it.
                Intent intent = new Intent(this, MyOrderDetialActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("orderDetailId",orderDetailId);
                intent.putExtra("needType", needType);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }
        });

        // The header's setting view is reused here as the done button.
        finish.setOnClickListener(v -> {
            if (BaseActivity.isCanClick(v)) finish();
        });

    }

    //////统计页面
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
    /**
     * Gson fills this class by field name, because the fields carry no annotations, so the names
     * must match the JSON keys. Only code is read here, compared with "000000"; msg and success
     * are not read in this file.
     */
    public static class LuckBean{

        private String code;
        private String msg;
        private DataBean data;
        private boolean success;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Holds the prize record for one order. Only prize is read in this file, and the whole
         * object is handed to LuckDialog for display.
         */
        public static class DataBean {

            private String orderId;
            private String luckyNo;
            private String status;
            private boolean prize;
            private String amount;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getLuckyNo() {
                return luckyNo;
            }

            public void setLuckyNo(String luckyNo) {
                this.luckyNo = luckyNo;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public boolean isPrize() {
                return prize;
            }

            public void setPrize(boolean prize) {
                this.prize = prize;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }
        }
    }
}
