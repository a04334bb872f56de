/*
 * Requests an SMS verification code for the phone number passed in the intent as soon as the
 * screen opens, then runs a 60-second countdown on the get-code button before it can be pressed
 * again. Once a code is typed, confirming opens BindPhoneActivity2 or PayPswActivity, depending on
 * the title. RequstGetCode picks the endpoint and body from titleStr. On success, startTimer
 * starts a Timer whose background ticks increment time and post to MyHandler, which redraws the
 * button on the main thread. The request callbacks, the timer thread and the handler share the
 * timer, the counter and the button, and every failure path puts all three back in the idle state.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

public class PayPswResetActivity2 extends BaseActivity {
    private static final String TAG = PayPswResetActivity2.class.getSimpleName();
    private EditText et_code;
    /**
     * Both values come from the "title" and "phone" extras. titleStr chooses both the endpoint in
     * RequstGetCode and the next screen after confirming, and phoneNum is shown in the hint and
     * sent as the phone parameter.
     */
    String titleStr, phoneNum;
    private TextView getcode;
    /**
     * Seconds elapsed since the countdown started. It is incremented on the Timer thread and read
     * by MyHandler, and it is reset to 0 wherever the timer is cancelled outside the handler.
     */
    private int time = 0;
    private Timer timer;
    /**
     * The handler holds the activity only through a weak reference, so a pending tick message
     * cannot keep a finished activity alive.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_paypsw_reset_code);
        baseView = findViewById(R.id.baseView);
        titleStr = getIntent().getStringExtra("title");
        phoneNum = getIntent().getStringExtra("phone");
        initView();
        // The first code is requested on opening without any tap; the button lets the user request
        // another once the countdown ends.
        RequstGetCode();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (BaseActivity.isCanClick(v)) finish();
        });

        final TextView tv_title = (TextView) findViewById(R.id.title);
        // A null or empty title falls back to the resetpsw string resource.
        if (titleStr != null && !"".equals(titleStr)) tv_title.setText(titleStr);
        else tv_title.setText(getResources().getString(R.string.resetpsw));

        TextView psw_ok = (TextView) findViewById(R.id.psw_ok);
        TextView top_hint = (TextView) findViewById(R.id.top_hint);
        getcode = (TextView) findViewById(R.id.tv_code);
        et_code = (EditText) findViewById(R.id.et_code);
        top_hint.setText("本次操作需要验证手机号码，请输入与" + phoneNum + "收到的短信信息验证");
        getcode.setOnClickListener(v -> {
            if (BaseActivity.isCanClick(v)) {
                RequstGetCode();
            }
        });

        psw_ok.setOnClickListener(v -> {
            if (BaseActivity.isCanClick(v)) {
                // Only emptiness is checked here; any non-empty text is accepted as the code.
                if (("").equals(et_code.getText().toString())) {
                    showToast("请输入验证码");
                } else {
                    // For this title, BindPhoneActivity2 is started without the typed code, and
                    // result 2001 is set before finish so the calling screen receives it.
                    if ("修改手机号码".equals(titleStr)) {
                        Intent intent = new Intent(PayPswResetActivity2.this, BindPhoneActivity2.class);
                        startActivity(intent);
                        setResult(2001);
                        finish();
                    } else {
                        // Every other title continues to PayPswActivity, passing the typed code
                        // together with the marker "set2" under "from".
                        Intent intent = new Intent(PayPswResetActivity2.this, PayPswActivity.class);
                        intent.putExtra("from", "set2");
                        intent.putExtra("code", et_code.getText().toString() + "");
                        startActivity(intent);
                        finish();
                    }

                }
            }

        });
    }

    private void RequstGetCode() {
        String url;
        // The pay-password title selects the first endpoint and sends type "3". Any other title
        // selects the second endpoint and sends the current time in milliseconds under
        // "timestemp".
        if (titleStr.equals("修改支付密码")) {
            url = "https://api.example/user/user/send-identify-sms";
        } else {
            url = "https://api.example/user/user/identify-send";
        }
        RequestParams params = new RequestParams(url);
        Long timestamp = System.currentTimeMillis();
        // Appending "" means a null phone is sent as the text "null" rather than omitted.
        params.addBodyParameter("phone", phoneNum + "");
        if (titleStr.equals("修改支付密码")) {
            params.addBodyParameter("type", "3");
        } else {
            params.addBodyParameter("timestemp", timestamp + "");
        }
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    LoginBean loginbean = gson.fromJson(result, LoginBean.class);
                    // "000000" is the only code treated as success, and only then do the countdown
                    // and the sent toast happen.
                    if ("000000".equals(loginbean.getCode())) {
                        startTimer();
                        showToast("验证码已发送");
                    } else {
                        // A rejected request restores the idle button text, colours and
                        // clickability, stops any running countdown, and then shows the server's
                        // message.
                        getcode.setText("获取验证码");
                        getcode.setBackgroundColor(0xFFE8E8E8);
                        getcode.setTextColor(0xFF039BE5);
                        getcode.setClickable(true);
                        if (timer != null) {
                            time = 0;
                            timer.cancel();
                        }
                        showToast(loginbean.getMsg() + "");
                    }
                } catch (Exception e) {
                    // A response that fails to parse takes the same reset path, but no toast is
                    // shown.
                    e.printStackTrace();
                    getcode.setText("获取验证码");
                    getcode.setBackgroundColor(0xFFE8E8E8);
                    getcode.setTextColor(0xFF039BE5);
                    getcode.setClickable(true);
                    if (timer != null) {
                        time = 0;
                        timer.cancel();
                    }
                }
            }

            @Override
            public void onfailed(String error) {
                getcode.setText("获取验证码");
                getcode.setBackgroundColor(0xFFE8E8E8);
                getcode.setTextColor(0xFF039BE5);
                getcode.setClickable(true);
                if (timer != null) {
                    time = 0;
                    timer.cancel();
                }
                Log.d(TAG, "error: " + error);
            }
        });
    }

    /**
     * Cancelling first means a repeated request never leaves two timers adding to the same
     * counter. The first tick comes after one second and then every second.
     */
    private void startTimer() {
        if (timer != null) {
            time = 0;
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs off the main thread, so the view change is posted to handler instead
                // of touching getcode here.
                time++;
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<PayPswResetActivity2> mActivity;

        public MyHandler(PayPswResetActivity2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayPswResetActivity2 activity = mActivity.get();
            if (activity != null) {
                // Example: after the first tick time is 1 and the button shows "59s"; at the
                // sixtieth tick remaining is 0, so the idle state returns and the timer stops.
                int remaining = 60 - activity.time;
                if (remaining > 0) {
                    activity.getcode.setText(remaining + "s");
                    activity.getcode.setBackgroundColor(0xFFE8E8E8);
                    activity.getcode.setPadding(5, 3, 5, 3);
                    activity.getcode.setTextColor(0xFF999999);
                    activity.getcode.setClickable(false);
                } else {
                    activity.getcode.setText("获取验证码");
                    activity.getcode.setBackgroundColor(0xFFE8E8E8);
                    activity.getcode.setTextColor(0xFF039BE5);
                    activity.getcode.setClickable(true);
                    if (activity.timer != null) {
                        activity.timer.cancel();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Removing queued tick messages ensures none is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking start here and are ended in onPause under the same TAG.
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
