/*
 * Loads one contract's details from the server and fills a fixed set of TextViews with them.
 * onCreate binds the views in initView, then calls getData with the id extra from the starting
 * intent. The response is parsed with Gson first as a Result to read its code, and on code 000000
 * a second time as a ContractDetailBean whose data goes to setViewData. On code 888888 the app
 * logs out and opens LoginActivity, and onActivityResult reloads the same id when it receives
 * RESULT_OK for request code Contants.RESULT_LOGIN; any other code shows the server message as a
 * toast.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.ContractDetailBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class ContractDetialActivity extends BaseActivity {
    private static final String TAG="ContractDetialActivity";
    private TextView contract_no,sell_type,goods_type,goods_spec,price,num,weight_type
            ,split,price_type,deal_type,remark,type,way,total_money,rate,cash_money
    ,sell_pay,buy_pay,last_pay,last_pay_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_contract_detial);
        baseView=findViewById(R.id.baseView);
        initView();
        // initView must run first because the callback started by getData writes into the
        // TextViews it looks up.
        getData(getIntent().getStringExtra("id"));
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {if (isCanClick(v)) finish();});
        ((TextView) findViewById(R.id.title)).setText("商品合约详情");
        contract_no=(TextView) findViewById(R.id.contract_no);
        sell_type=(TextView) findViewById(R.id.sell_type);
        goods_type=(TextView) findViewById(R.id.goods_type);
        goods_spec=(TextView) findViewById(R.id.goods_spec);
        price=(TextView) findViewById(R.id.price);
        num=(TextView) findViewById(R.id.num);
        weight_type=(TextView) findViewById(R.id.weight_type);
        split=(TextView) findViewById(R.id.split);
        price_type=(TextView) findViewById(R.id.price_type);
        deal_type=(TextView) findViewById(R.id.deal_type);
        remark=(TextView) findViewById(R.id.remark);
        type=(TextView) findViewById(R.id.type);
        way=(TextView) findViewById(R.id.way);
        total_money=(TextView) findViewById(R.id.total_money);
        rate=(TextView) findViewById(R.id.rate);
        cash_money=(TextView) findViewById(R.id.cash_money);
        sell_pay=(TextView) findViewById(R.id.sell_pay);
        buy_pay=(TextView) findViewById(R.id.buy_pay);
        last_pay=(TextView) findViewById(R.id.last_pay);
        last_pay_time=(TextView) findViewById(R.id.last_pay_time);
    }
    /**
     * Copies each field straight into its view. Price gets the suffix 元/斤, and weight and unit are
     * joined without a space (weight 50 and unit 吨 give 50吨). Money amounts get a ￥ prefix, and
     * the split flag is shown as 是 or 否.
     */
    private void setViewData(ContractDetailBean.DataBean bean){
        contract_no.setText(bean.getContractNo());
        sell_type.setText(bean.getType());
        goods_type.setText(bean.getTrandProdect());
        goods_spec.setText(bean.getProdectSpec());
        price.setText(bean.getPrice()+"元/斤");
        num.setText(bean.getWeight()+bean.getUnit());
        weight_type.setText(bean.getWtype());
        split.setText(bean.isSplit()?"是":"否");
        price_type.setText(bean.getPriceType());
        deal_type.setText(bean.getTrandType());
        remark.setText(bean.getAddTerms());
        type.setText(bean.getGuaranteeType());
        way.setText(bean.getPayType());
        total_money.setText("￥"+bean.getOrderAmt());
        rate.setText(bean.getMarginRate());
        cash_money.setText("￥"+bean.getMarginAmt());
        sell_pay.setText("￥"+bean.getSellMarginAmt());
        buy_pay.setText("￥"+bean.getBuyMarginAmt());
        last_pay.setText("￥"+bean.getTailAmt());
        last_pay_time.setText(bean.getTailTime());
    }
    private void getData(String id) {
        // The id is appended directly to the endpoint path rather than sent as a query parameter.
        RequestParams params=new RequestParams(HTTP_URL.CONTRACT_DETAIL+id);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                Gson gson=new Gson();
                try {
                    // This first parse only reads the code and message; the full detail bean is
                    // decoded only when the code is 000000.
                    Result result1 = gson.fromJson(result, Result.class);
                    if ("000000".equals(result1.getCode())) {
                        ContractDetailBean resultBean = gson.fromJson(result, ContractDetailBean.class);
                        // A response with the expected code but no data object leaves the views as
                        // they were.
                        if (resultBean.getData()!=null){
                            setViewData(resultBean.getData());
                        }

                    }else if ("888888".equals(result1.getCode())){
                        // Clears the login state, reports Contants.RESULT_LOGIN to this activity's
                        // own caller through setResult, and opens LoginActivity with the extra
                        // from=result; this screen stays open underneath.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(ContractDetialActivity.this, LoginActivity.class);
                        intent.putExtra("from","result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    }else {
                        // Prefixing an empty string turns a null message into the text null
                        // instead of passing null to showToast.
                        showToast(""+result1.getMsg());
                    }
                } catch (Exception e) {
                    // Malformed JSON or a null parse result ends up here; the stack trace is
                    // printed and the screen is left unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onfailed(String ex) {
                // Network failures are only logged, so the user sees no message and the fields
                // stay empty.
                Log.d(TAG, "error: "+ex);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK combined with request code Contants.RESULT_LOGIN triggers a reload, using
        // the id from the original intent.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode==Contants.RESULT_LOGIN){
                    getData(getIntent().getStringExtra("id"));
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed here and in onPause so each start has a matching end.
        MobclickAgent.onPageStart("DeliveryDetialActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DeliveryDetialActivity");
        MobclickAgent.onPause(this);
    }
}
