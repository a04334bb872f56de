/*
 * Lets the user type a payment password twice in two grid inputs and, when both entries match,
 * posts it to the server. A non-empty "code" extra selects the update request; otherwise the set
 * request is used. onCreate reads the "from" and "code" extras before initView wires the buttons,
 * so setPatPsw sees them when the confirm button fires. A single loading dialog is shown before
 * the request and dismissed in both callbacks. On a success code, the "set" and "set2" callers get
 * result 6001 before the activity finishes.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.view.LoaddingDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class PayPswActivity extends BaseActivity {


    private static final String TAG = PayPswActivity.class.getSimpleName();
    /**
     * Created lazily by ShowDialog and reused on later submits; both callbacks null-check it
     * before dismissing.
     */
    private LoaddingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_paypsw);
        baseView = findViewById(R.id.baseView);
        // Read before initView so the click handlers and setPatPsw see the values.
        from = getIntent().getStringExtra("from");
        code = getIntent().getStringExtra("code");
        initView();
    }

    /**
     * from chooses the toast and result on success; a non-empty code switches setPatPsw to the
     * update request.
     */
    String from, code;

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    finish();
                }
            }
        });
        ((TextView) findViewById(R.id.title)).setText("设置支付密码");
        GridPasswordView pswView = (GridPasswordView) findViewById(R.id.pswView);
        GridPasswordView pswView2 = (GridPasswordView) findViewById(R.id.pswView2);
        ((TextView) findViewById(R.id.psw_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanClick(v)) {
                    // Both entries must be non-null, non-empty after trimming, and equal after
                    // trimming. Any failed check, including a blank entry, shows the same mismatch
                    // toast. For example, "123456" and "123456 " pass because both trim to
                    // "123456".
                    if (pswView.getPassWord() != null && pswView2.getPassWord() != null
                            && !"".equals(pswView.getPassWord().toString().trim())
                            && !"".equals(pswView2.getPassWord().toString().trim())
                            && pswView2.getPassWord().toString().trim().equals(pswView.getPassWord().toString().trim())) {
                        // The dialog is shown before the request, so each callback has one to
                        // dismiss.
                        ShowDialog("请稍后...");
                        setPatPsw(pswView.getPassWord().toString().trim());
                    } else {
                        showToast("密码不一致，请重新输入");
                    }

                }

            }
        });
    }


    private void ShowDialog(String content) {
        if (dialog == null)
            dialog = new LoaddingDialog(this);
        dialog.setMessage(content);
        dialog.show();
    }

    private void setPatPsw(String psw) {
        String url = "";
        // The same code check below picks the body fields, so the endpoint and the fields always
        // agree.
        if (code != null && !"".equals(code)) {
            url = "https://www.shop-service.example/user/account/update-pay-password";
        } else {
            url = "https://www.shop-service.example/user/account/set-pay-password";
        }
        RequestParams params = new RequestParams(url);
        if (code != null && !"".equals(code)) {
            // The update request sends the hashed password with the code and the current user's
            // phone; the set request sends only the hashed password.
            params.addBodyParameter("newPayPassword", "" + MyUtils.Md5(psw));
            params.addBodyParameter("shortMessage", "" + code);
            params.addBodyParameter("phone", "" + getUser_2().getPhone());
        } else {
            params.addBodyParameter("payPassword", "" + MyUtils.Md5(psw));
        }

        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                if (dialog != null) {
                    dialog.dismiss();
                }
                Gson gson = new Gson();
                try {
                    Result result1 = gson.fromJson(result, Result.class);
                    // Only this code counts as success; any other code shows the server's msg and
                    // keeps the screen open.
                    if ("000000".equals(result1.getCode())) {
                        // For any other from value, the activity still finishes on success, but
                        // sets no result and shows no toast.
                        if ("set".equals(from)) {
                            setResult(6001);
                            showToast("设置成功");
                        } else if ("set2".equals(from)) {
                            setResult(6001);
                            showToast("修改成功");
                        }
                        finish();
                    } else {
                        showToast("" + result1.getMsg());
                    }

                } catch (Exception e) {
                    // A parse failure is only printed, so the user sees no message and stays on
                    // this screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onfailed(String error) {
                Log.d(TAG, "error: " + error);
                // On a failed request, the dialog closes with no toast, leaving the entries in
                // place for another try.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired with onPause, so analytics times this screen under TAG.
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
