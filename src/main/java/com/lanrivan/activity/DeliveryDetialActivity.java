/*
 * Loads one delivery's details, found by the "id" extra, and fills a read-only set of TextViews.
 * getData posts to the detail URL with the id appended and parses the reply twice. The first
 * parse, into Result, reads the code; only on "000000" is it parsed again into DeliveryDetailBean
 * and passed to setViewData. Code "888888" clears the login and opens LoginActivity.
 * onActivityResult repeats the load when it receives RESULT_OK with request code
 * Contants.RESULT_LOGIN.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.DeliveryDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class DeliveryDetialActivity extends BaseActivity {

    /**
     * Used as the log tag and as the Umeng page name.
     */
    private final String TAG = "DeliveryDetialActivity";
    /**
     * One view per field of the delivery record; each is filled only by setViewData.
     */
    private TextView contract_no,sell_type,goods_type,goods_spec,price,num,weight_type,
            split,price_type,deal_type,remark,delivery_type,delivery_data,delivery_way,delivery_address,
            start_time,end_time,delivery_name,delivery_remark,get_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_delivery_detial);
        baseView = findViewById(R.id.baseView);
        initView();
        // The id goes straight into the URL path, so whatever the extra holds becomes part of the
        // request address.
        getData(getIntent().getStringExtra("id"));
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            // Base-class guard against repeated taps before closing the screen.
            if(isCanClick(view)){
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.delivery_detial));

        contract_no = (TextView)findViewById(R.id.contract_no);
        sell_type = (TextView)findViewById(R.id.sell_type);
        goods_type = (TextView)findViewById(R.id.goods_type);
        goods_spec = (TextView)findViewById(R.id.goods_spec);
        price = (TextView)findViewById(R.id.price);
        num = (TextView)findViewById(R.id.num);
        weight_type = (TextView)findViewById(R.id.weight_type);
        split = (TextView)findViewById(R.id.split);
        price_type = (TextView)findViewById(R.id.price_type);
        deal_type = (TextView)findViewById(R.id.deal_type);
        remark = (TextView)findViewById(R.id.remark);
        delivery_type = (TextView)findViewById(R.id.delivery_type);
        delivery_data = (TextView)findViewById(R.id.delivery_data);
        delivery_way = (TextView)findViewById(R.id.delivery_way);
        delivery_address = (TextView)findViewById(R.id.delivery_address);
        start_time = (TextView)findViewById(R.id.start_time);
        end_time = (TextView)findViewById(R.id.end_time);
        delivery_name = (TextView)findViewById(R.id.delivery_name);
        delivery_remark = (TextView)findViewById(R.id.delivery_remark);
        get_time = (TextView)findViewById(R.id.get_time);

    }

    /**
     * Copies each bean field into its view. Contract number and type fall back to an empty string
     * when null; the others are passed through as returned.
     */
    private void setViewData(DeliveryDetailBean.DataBean bean){
        try {
            contract_no.setText(bean.getContractNo() == null?"":bean.getContractNo());
            sell_type.setText(bean.getType() != null ?bean.getType() : "");
            goods_type.setText(bean.getTrandProdect());
            goods_spec.setText(bean.getProdectSpecs());
            // The unit "元/斤" is appended after the price value.
            price.setText(bean.getPrice() + "元/斤");
            // The unit text is placed directly after the weight with no separator.
            num.setText(bean.getWeight() + bean.getUnit());
            weight_type.setText(bean.getWtype());
            // The boolean split flag is shown as "是" for true and "否" for false.
            split.setText(bean.isSplit()?"是":"否");
            price_type.setText(bean.getPriceType());
            deal_type.setText(bean.getTrandType());
            remark.setText(bean.getAddTerms());

            delivery_type.setText(bean.getDeliveryStyle());
            delivery_data.setText(bean.getDeliveryTerm());
            delivery_way.setText(bean.getDeliveryMethod());
            delivery_address.setText(bean.getTypeName());
            start_time.setText(bean.getTransportDate());
            end_time.setText(bean.getDeliveryTime());
            delivery_name.setText(bean.getAgency());
            delivery_remark.setText(bean.getSupply());

            get_time.setText(bean.getClass4());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getData(String id) {
        // The id is part of the path rather than a query parameter; the params carry nothing else.
        String url = HTTP_URL.DELIVERY_DETAIL + id;
        RequestParams params = new RequestParams(url);
        HttpUtils.postHttpRequest(params, new HttpCallback() {

            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    // The first parse only needs code and msg, so it works whatever shape the data
                    // part has.
                    Result data = gson.fromJson(result, Result.class);
                    if ("000000".equals(data.getCode())) {
                        // The same JSON is parsed a second time to get the typed data for display.
                        DeliveryDetailBean bean = gson.fromJson(result, DeliveryDetailBean.class);
                        if(bean.getData() != null)
                            setViewData(bean.getData());
                    }else if ("888888".equals(data.getCode()) ) {
                        // Clears the stored login state before sending the user to the login
                        // screen.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(DeliveryDetialActivity.this, LoginActivity.class);
                        // The "from" extra tells LoginActivity which screen sent the user there.
                        intent.putExtra("from","result");
                        // Sets Contants.RESULT_LOGIN as this activity's result, so whichever
                        // activity started it can see that a login was requested.
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast("" + data.getMsg());
                    }
                } catch (Exception e) {
                    // Parsing errors are printed and swallowed, so the fields stay empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Failures are only logged; nothing is shown to the user.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the same id only for RESULT_OK combined with request code
        // Contants.RESULT_LOGIN; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == Contants.RESULT_LOGIN){
            getData(getIntent().getStringExtra("id"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause for Umeng page-time tracking.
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
