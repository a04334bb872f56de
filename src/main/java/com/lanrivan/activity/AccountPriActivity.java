/*
 * Collects an account holder name and a card number, posts them to the bank user endpoint and, on
 * success, opens BankAddInfoActivity with the returned data. If that screen reports result 11010,
 * this screen passes the same code back to its own caller and closes, so both screens close
 * together. A login-expired reply logs the user out and opens the login screen instead.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BankCarInfoBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class AccountPriActivity extends BaseActivity {
    private static final String TAG = "AccountPriActivity";
    private EditText et_card_name;
    private EditText et_card_no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_bank_account_pri);
        baseView=findViewById(R.id.baseView);
        initView();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)){
                //返回
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.add_account_pri));
        et_card_name = findViewById(R.id.et_card_name);
        et_card_no = findViewById(R.id.et_card_no);
        findViewById(R.id.ok).setOnClickListener(view -> {
            if (isCanClick(view)){
                //下一步
                getData();
            }
        });
    }
    private void getData() {
        // Trimming means input made only of whitespace counts as empty and gets the prompt.
        if (et_card_name.getText().toString().trim().isEmpty()){
            showToast("请输入账户名");
            return;
        }
        if (et_card_no.getText().toString().trim().isEmpty()){
            showToast("请输入卡号");
            return;
        }
        //创建请求
        RequestParams rParams = new RequestParams(HTTP_URL.BANK_ADD_USER);
        // The fields go in as query-string parameters even though the request is sent by POST.
        rParams.addQueryStringParameter("userName", et_card_name.getText().toString().trim());
        rParams.addQueryStringParameter("bankCardNo",et_card_no.getText().toString().trim());
        //POST请求
        HttpUtils.postHttpRequest(rParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                //成功请求到数据
                Log.d(TAG, "result: "+result);
                Gson gson = new Gson();
                Result results;
                try {
                    // The reply is parsed twice: first as the generic Result to read the status
                    // code, then as BankCarInfoBean to get the payload that is passed on as
                    // "card_no".
                    results = gson.fromJson(result, Result.class);
                    if ("000000".equals(results.getCode())) {
                        //请求成功
                        //获取到的账户信息
                        BankCarInfoBean data = gson.fromJson(result, BankCarInfoBean.class);
                        Intent intent = new Intent(AccountPriActivity.this,BankAddInfoActivity.class);
                        intent.putExtra("card_no",data.getData());
                        // Request code 1101 is the one onActivityResult checks for.
                        startActivityForResult(intent,1101);
                    } else if ("888888".equals(results.getCode())) {
                        //登录失效，重新登录
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(AccountPriActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        // The result is set before login opens, but this screen stays open; the
                        // caller receives RESULT_LOGIN only when this activity later finishes.
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast(""+results.getMsg());
                        //请求失败
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Network failures are only logged; the user sees no toast.
            @Override
            public void onfailed(String failed) {
                //请求失败
                Log.d(TAG, "error: "+failed);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; any other return leaves this
        // screen open.
        if (requestCode==1101&&resultCode==11010){
            setResult(11010);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name matches the one in onPause so that analytics pairs the visit.
        MobclickAgent.onPageStart("AccountPriActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountPriActivity");
        MobclickAgent.onPause(this);
    }
}
