/*
 * Collects a name and a phone number and submits them to HTTP_URL.BRROW_REQUST as query-string
 * parameters of a POST request. The phone is validated in the click handler and the name in
 * getData before anything is sent. A response code of "000000" shows a confirmation toast and
 * closes the screen, and any other code shows the server's message. Parse errors and transport
 * failures are only logged.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

/**
 * description: 借款申请
 */
public class BorrowActivity extends BaseActivity {
    private static final String TAG = BorrowActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_borrow);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back proceeds only when isCanClick returns true.
                boolean isFastDb = isCanClick(v);
                if (isFastDb){
                    finish();
                }
            }
        });
        EditText name = (EditText) findViewById(R.id.name);
        EditText phone = (EditText) findViewById(R.id.phone);
        TextView ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFastDb = isCanClick(v);
                if (isFastDb){
                    //提交借款申请
                    if (MyUtils.isMobileNO(phone.getText().toString().trim())) {
                        getData(name.getText().toString().trim(), phone.getText().toString().trim());
                    } else {
                        showToast("请输入正确手机号");
                    }
                }
            }
        });
    }

    private void getData(String name, String phon) {
        // Both arguments arrive already trimmed from the click handler, so a name of only spaces
        // counts as empty here.
        if (name == null || "".equals(name)) {
            showToast("请输入姓名");
            return;
        }
        if (phon == null || "".equals(phon)) {
            showToast("请输入手机号");
            return;
        }
        RequestParams entity = new RequestParams(HTTP_URL.BRROW_REQUST);
        // The parameters go in the query string even though the request is posted. amount is
        // always sent as an empty string.
        entity.addQueryStringParameter("userName", name);
        entity.addQueryStringParameter("phone", phon);
        entity.addQueryStringParameter("amount","");
        HttpUtils.postHttpRequest(entity, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();

                try {
                    Result rs = gson.fromJson(result,Result.class);
                    String code = rs.getCode();
                    // "000000" means success, and the screen closes after the toast. Other codes
                    // show the server's msg and keep the form open for correction.
                    if ("000000".equals(code)){
                        showToast("申请已提交");
                        finish();
                    }else {
                        showToast(""+rs.getMsg());
                    }
                } catch (Exception e) {
                    // Parse failures are only printed, so the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String error) {
                // Network failures are only logged and leave the form unchanged.
                Log.d(TAG, "error: " + error);
            }
        });
    }

    //友盟统计
    public void onResume() {
        super.onResume();
        // Umeng page tracking, paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("BorrowActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("BorrowActivity");
        MobclickAgent.onPause(this);
    }
}
