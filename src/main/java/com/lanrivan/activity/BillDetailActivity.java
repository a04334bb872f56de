/*
 * Loads one bill by the "id" extra it receives and fills a fixed detail layout with the reply.
 * onCreate finds the views and then requests the detail; setViewData copies the reply's fields
 * into the views. A "888888" reply logs the user out and opens login. A successful login result
 * brings control back through onActivityResult, which fetches again with the same id.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BillDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class BillDetailActivity extends BaseActivity {
    private final static String TAG = BillDetailActivity.class.getSimpleName();
    private ImageView img;
    private TextView name,status,goods_name,bill_type,pay_time,pay_type,bill_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_bill_detail);
        baseView = findViewById(R.id.baseView);
        // The id is appended directly to the detail URL in getData. A missing extra becomes the
        // text "null" through Java string concatenation.
        String id = getIntent().getStringExtra("id");
        initView();
        getData(id);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.bill));
        // The bottom area closes the screen, the same as the back button.
        findViewById(R.id.bottom_lay).setOnClickListener(view -> {
            if (isCanClick(view)) {
                finish();
            }
        });

        img = (ImageView)findViewById(R.id.img);
        name = (TextView)findViewById(R.id.name);
        status = (TextView)findViewById(R.id.status);
        goods_name = (TextView)findViewById(R.id.goods_name);
        bill_type = (TextView)findViewById(R.id.bill_type);
        pay_time = (TextView)findViewById(R.id.pay_time);
        pay_type = (TextView)findViewById(R.id.pay_type);
        bill_no = (TextView)findViewById(R.id.bill_no);
    }

    private void setViewData(BillDetailBean.DataBean dataBean) {
        GlideUtils.loadImg(this, dataBean.getIco(), img);
        name.setText(dataBean.getDetail());
        goods_name.setText(dataBean.getRemark());
        // Type "0" shows 支出, and any other value, including null, shows 收入.
        bill_type.setText("0".equals(dataBean.getType()) ? "支出" : "收入");
        // Null trade time, pay type and flow number become empty text rather than null.
        pay_time.setText(dataBean.getTradeTime()==null? "":dataBean.getTradeTime());
        pay_type.setText(dataBean.getPayType()==null? "":dataBean.getPayType());
        bill_no.setText(dataBean.getFlowNo()!=null? dataBean.getFlowNo():"");
    }

    private void getData(String id) {
        HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.GET_BILL_DETAIL + id), new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result tag = gson.fromJson(result, Result.class);
                    // Code "000000" means success. The views are filled only if the reply has a
                    // data object, so an empty reply leaves the layout's defaults.
                    if ("000000".equals(tag.getCode())) {
                        BillDetailBean data = gson.fromJson(result, BillDetailBean.class);
                        if (data.getData() != null ) {
                            setViewData(data.getData());
                        }
                    } else if ("888888".equals(tag.getCode())) {
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(BillDetailActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);//身份已过期标识
                        startActivity(intent);
                    } else {
                        showToast("" + tag.getMsg());
                    }
                } catch (Exception e) {
                    // A parse error is only printed and leaves the views unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // A failed request is only logged. There is no retry and no message to the user.
                Log.d(TAG, "error: " + error);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == Contants.RESULT_LOGIN) {
            // Re-reads the original "id" extra, so the same bill is requested again after login.
            getData(getIntent().getStringExtra("id"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are reported to the analytics SDK, and onPause sends the matching
        // end and pause.
        MobclickAgent.onPageStart("BillDetailActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BillDetailActivity");
        MobclickAgent.onPause(this);
    }
}
