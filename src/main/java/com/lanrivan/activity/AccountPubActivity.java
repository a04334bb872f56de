/*
 * Collects bank name, location, account name, card number, phone and an SMS code for a bank
 * account, plus a yes/no choice sent as "defa", and posts them with type 1. A separate button asks
 * the server to send the SMS code to the phone. When the server accepts that request, a one-second
 * Timer counts to 60 on its own thread, and a weak-reference Handler on the main thread shows the
 * remaining seconds and locks the button until the count ends. A successful submit returns result
 * 11010 and closes the screen, and onDestroy cancels the timer.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.bean.Result;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

public class AccountPubActivity extends BaseActivity {
    private static final String TAG = "AccountPubActivity";
    private EditText name_et;
    private EditText address_et;
    private EditText account_name;
    private EditText account_no;
    private EditText code_et;
    private EditText phone_et;
    private TextView getcode;
    /**
     * Sent as the "defa" parameter; it starts at 1 and the radio group sets it to 0 for "no" and 1
     * for "yes".
     */
    int qualityType=1;//银行默认卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_bank_account_pub);
        // Hides the top line and tints the status bar and the root view white, overriding the
        // theme colour set just above.
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView=findViewById(R.id.baseView);
        findViewById(R.id.top_line).setVisibility(View.GONE);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        initView();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(view -> {
            if (isCanClick(view)){
                //返回
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.add_account_pub));
        findViewById(R.id.ok).setOnClickListener(view -> {
            if (isCanClick(view)){
                //提交
                getData();
            }
        });
        name_et = (EditText)findViewById(R.id.name_et);
        address_et = (EditText)findViewById(R.id.address_et);
        account_name = (EditText)findViewById(R.id.account_name);
        account_no = (EditText)findViewById(R.id.account_no);
        code_et = (EditText)findViewById(R.id.code_et);
        phone_et = (EditText)findViewById(R.id.phone_et);

        getcode = (TextView)findViewById(R.id.getcode);
        getcode.setOnClickListener(view -> {
            if (isCanClick(view)){
                // 0 is the only mode passed here; in RequstLogin, mode 0 is what toasts, starts
                // the countdown and restores the button on failure.
                RequstLogin(0);
            }
        });

        RadioGroup quality_group = (RadioGroup) findViewById(R.id.quality_group);
        quality_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.no:
                        qualityType=0;
                        break;
                    case R.id.yes:
                        qualityType=1;
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Posts the phone number and a millisecond timestamp to the code-sending endpoint. The button
     * is not locked while the request is pending; it becomes unclickable only on the first
     * countdown tick, one second after success.
     */
    private void RequstLogin(int mType) {
        RequestParams params = new RequestParams("http://www.shop.example/user/user/identify-send");
        Long timeStemp = System.currentTimeMillis();
        params.addBodyParameter("phone", phone_et.getText().toString().trim() + "");
        params.addBodyParameter("timestemp", timeStemp + "");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: "+result);
                //请求成功value结果
                Gson gson = new Gson();
                try {
                    LoginBean results = gson.fromJson(result, LoginBean.class);
                    // Only "000000" counts as sent; any other code, a parse exception or a network
                    // failure puts the button back to its clickable idle look.
                    if ("000000".equals(results.getCode())) {
                        if (mType == 0) {
                            showToast("验证码已发送");
                            startTimer();
                        }
                    } else {
                        if (mType == 0) {
                            // These are the same text and colours the handler sets when the
                            // countdown ends.
                            getcode.setText("获取验证码");
                            getcode.setBackgroundColor(0xffE8E8E8);
                            getcode.setTextColor(0xff039BE5);
                            getcode.setClickable(true);
                        }
                        // The server message is shown whatever the mode.
                        showToast(""+results.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mType == 0) {
                        getcode.setText("获取验证码");
                        getcode.setBackgroundColor(0xffE8E8E8);
                        getcode.setTextColor(0xff039BE5);
                        getcode.setClickable(true);
                    }
                }

            }
            @Override
            public void onfailed(String failed) {
                if (mType == 0) {
                    getcode.setText("获取验证码");
                    getcode.setBackgroundColor(0xffE8E8E8);
                    getcode.setTextColor(0xff039BE5);
                    getcode.setClickable(true);
                }
                Log.d(TAG, "error: "+failed);
            }
        });
    }
    private Timer timer;
    private int time = 0;
    /**
     * If an earlier countdown exists it is cancelled and its count reset. A timer cancelled by the
     * handler at the end of a countdown is still referenced here, so a new start also resets time
     * to 0.
     */
    private void startTimer() {
        if (timer != null) {
            time = 0;
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after one second and then one every second. Each tick only bumps
        // the counter and posts message 0, so all view changes happen on the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time++;
                handler.sendEmptyMessage(0);
            }
        },1000,1000);
    }

    /*
     * Instances of static inner classes do not hold an implicit
     * reference to their outer class.
     */
    private static class MyHandler extends Handler {
        /*
         * WeakReference to the outer class's instance.
         */
        private final WeakReference<AccountPubActivity> mActivity;
        /**
         * The handler is built during field initialisation, so it attaches to the main looper and
         * handleMessage runs on the UI thread.
         */
        public MyHandler(AccountPubActivity activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, queued ticks do nothing.
            AccountPubActivity activity = mActivity.get();
            if(activity != null){
                // Example: after the first tick time is 1, so t is 59 and the button shows "59s".
                // On the sixtieth tick t is 0 and the else branch runs.
                int t =60 - activity.time;
                if (t>0){
                    activity.getcode.setText(t+"s");
                    activity.getcode.setBackgroundColor(0xffE8E8E8);
                    activity.getcode.setPadding(5, 3, 5, 3);
                    activity.getcode.setTextColor(0xff999999);
                    activity.getcode.setClickable(false);
                }else {
                    // Cancelling stops further ticks. A tick already queued gives t below 0 and
                    // takes this branch again, which only repeats the same reset.
                    if (activity.timer != null) {
                        activity.timer.cancel();
                    }
                    activity.getcode.setText("获取验证码");
                    activity.getcode.setBackgroundColor(0xffE8E8E8);
                    activity.getcode.setTextColor(0xff039BE5);
                    activity.getcode.setClickable(true);
                }
            }
        }
    }
    /**
     * The handler holds only a weak reference to the activity, so pending timer messages do not
     * keep a destroyed screen alive.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * The fields are checked in screen order, and the first empty one stops the submit with its
     * own prompt; the params object is built before the checks but is used only after all of them
     * pass.
     */
    private void getData() {
        //创建请求
        RequestParams rParams = new RequestParams(HTTP_URL.BANK_ADD_PUB);
        if (name_et.getText().toString().trim().isEmpty()){
            showToast("请输入银行名称");
            return;
        }
        if (address_et.getText().toString().trim().isEmpty()){
            showToast("请输入开户所在地");
            return;
        }
        if (account_name.getText().toString().trim().isEmpty()){
            showToast("请输入账户名");
            return;
        }
        if (account_no.getText().toString().trim().isEmpty()){
            showToast("请输入卡号");
            return;
        }
        if (phone_et.getText().toString().trim().isEmpty()){
            showToast("请输入手机号");
            return;
        }
        if (code_et.getText().toString().trim().isEmpty()){
            showToast("请输入验证码");
            return;
        }
        rParams.addQueryStringParameter("bankName",name_et.getText().toString().trim());
        rParams.addQueryStringParameter("address",address_et.getText().toString().trim());
        rParams.addQueryStringParameter("phone",phone_et.getText().toString().trim());
        rParams.addQueryStringParameter("userName", account_name.getText().toString().trim());
        rParams.addQueryStringParameter("bankCardNo",account_no.getText().toString().trim());
        rParams.addQueryStringParameter("shortMessage",code_et.getText().toString().trim());
        // "defa" carries the radio choice as "0" or "1", and "type" is always "1" here.
        rParams.addQueryStringParameter("defa",qualityType+"");
        rParams.addQueryStringParameter("type","1");
        //POST请求
        HttpUtils.postHttpRequest(rParams, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                //成功请求到数据
                Log.d(TAG, "result: "+result);
                Gson gson = new Gson();
                Result results;
                try {
                    results = gson.fromJson(result, Result.class);
                    if ("000000".equals(results.getCode())) {
                        //请求成功
                        setResult(11010);
                        finish();
                    } else if ("888888".equals(results.getCode())) {
                        //登录失效，重新登录
                        MyApp.getInstance().loginOut();
                        showToast("登录失效，请重新登录");
                    } else {
                        showToast(""+results.getMsg());
                        //请求失败
                    }
                } catch (Exception e) {
                    // A parse error or a null parse result ends here with only a stack trace and
                    // no message for the user.
                    e.printStackTrace();
                }
            }
            @Override
            public void onfailed(String failed) {
                //请求失败
                Log.d(TAG, "error: "+failed);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the superclass handles returned results; this screen starts no activity for a
        // result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name matches the one in onPause so that analytics pairs the visit.
        MobclickAgent.onPageStart("AccountPubActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountPubActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy stops the timer thread from posting ticks for a screen
        // that is going away.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
