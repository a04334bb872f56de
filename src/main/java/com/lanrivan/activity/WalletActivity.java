/*
 * Shows the wallet screen, with balances from the GET_WALLET request. The request runs on every
 * onResume and again whenever the set-password screen returns under request code 6001. Code
 * "000000" stores the data bean and binds the two amounts plus the bill, password and bank card
 * rows. Code "888888" logs the user out and opens the login screen, and other codes show the
 * server message. The withdraw button and the password and bank card rows go to their screens only
 * when a pay password is set; otherwise they open the set-password screen.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Result;
import com.lanrivan.bean.WalletBean;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

/**
 * 描述: 我的钱包
 */
public class WalletActivity extends BaseActivity {
    private static final String TAG = "WalletActivity";
    private TextView money,potato;
    private RelativeLayout lay_bill,lay_psw,lay_bank_card;
    /**
     * Latest wallet data from the server; it stays null until the first successful load.
     */
    private WalletBean.DataBean data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_wallet);
        baseView=findViewById(R.id.baseView);
        initView();
    }
    private void initView(){
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanClick(v)){
                    finish();
                }
            }
        });
        findViewById(R.id.tixian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanClick(v)){
                    // wallet data not loaded yet
                    if(data==null){
                        return;
                    }
                    if(data.isPayPwd()){
                        Intent intent=new Intent(WalletActivity.this,TiXianActivity.class);
                        // Passes the displayed balance text, that is, whatever setViewData last
                        // wrote to the money view.
                        intent.putExtra("money",""+money.getText().toString());
                        startActivity(intent);
                    }else{
                        showToast("请先设置交易密码");
                        Intent intent=new Intent(WalletActivity.this,PayPswActivity.class);
                        intent.putExtra("from","set");
                        // Request code 6001 routes the return to onActivityResult, which reloads
                        // the wallet with a dialog whatever the result code.
                        startActivityForResult(intent,6001);
                    }
                }

            }
        });
        TextView tv_title= (TextView) findViewById(R.id.title);
        tv_title.setText("我的钱包");
        money= (TextView) findViewById(R.id.money);
        potato= (TextView) findViewById(R.id.potato);
        lay_bill= (RelativeLayout) findViewById(R.id.lay_bill);
        lay_psw= (RelativeLayout) findViewById(R.id.lay_psw);
        lay_bank_card= (RelativeLayout) findViewById(R.id.lay_bank_card);
    }
    private void getData(){
        RequestParams params=new RequestParams(HTTP_URL.GET_WALLET);
        HttpUtils.getHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG,"result: "+result);
                Gson gson=new Gson();
                try {
                    Result bean=gson.fromJson(result,Result.class);
                    if("000000".equals(bean.getCode())){
                        WalletBean walletBean=gson.fromJson(result,WalletBean.class);
                        if(walletBean.getData()!=null){
                            // Stored before binding, so the withdraw handler and the row listeners
                            // work from the same bean.
                            data=walletBean.getData();
                            setViewData(walletBean.getData());
                        }

                    }else if("888888".equals(bean.getCode())){
                        // Logs the user out, sets RESULT_LOGIN for this screen's caller, and opens
                        // the login screen with from=result.
                        MyApp.getInstance().loginOut();
                        Intent intent=new Intent(WalletActivity.this,LoginActivity.class);
                        intent.putExtra("from","result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast(""+bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses the dialog shown before reloads from onActivityResult; the reload from
                // onResume shows none.
                MyUtils.dissDialog();
            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG,"error: "+error);
                MyUtils.dissDialog();
            }
        });
    }
    /**
     * Runs on each successful load, so the row listeners are replaced each time by lambdas that
     * capture this parameter rather than the field.
     */
    private void setViewData(WalletBean.DataBean data){
        money.setText(""+data.getUsableAmt());//可用余额
        potato.setText(""+data.getTdUsableAmt());
        //账单
        lay_bill.setOnClickListener(v->{
            if(isCanClick(v)){
                startActivity(new Intent(WalletActivity.this,BillActivity.class));

            }
        });
        //交易密码
        lay_psw.setOnClickListener(v->{
            if(isCanClick(v)){
                // When a pay password exists this opens the reset screen; otherwise it starts the
                // set flow under request code 6001.
                if(data.isPayPwd()){
                    startActivity(new Intent(WalletActivity.this,PayPswResetActivity.class));
                }else{
                    Intent intent=new Intent(WalletActivity.this,PayPswActivity.class);
                    intent.putExtra("from","set");
                    startActivityForResult(intent,6001);
                }
            }
        });
        //银行卡
        lay_bank_card.setOnClickListener(v->{
            if(isCanClick(v)){
                // The bank card list is reachable only after a pay password is set; otherwise the
                // same set flow starts.
                if(data.isPayPwd()){
                    startActivity(new Intent(WalletActivity.this,BankListActivity.class));
                }else{
                    Intent intent=new Intent(WalletActivity.this,PayPswActivity.class);
                    intent.putExtra("from","set");
                    startActivityForResult(intent,6001);
                }
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after a RESULT_OK return under request code Contants.RESULT_LOGIN.
        if(resultCode==RESULT_OK&&requestCode==Contants.RESULT_LOGIN){
            getData();
        }
        // Any return from the 6001 flow reloads with a progress dialog, whether or not a password
        // was actually set.
        if(requestCode==6001){
            MyUtils.ShowDialog(this,"请稍后...");
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so balances refresh after returning from the screens opened
        // here.
        getData();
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
