/*
 * Collects the identity number, phone, SMS code and, for card type "02", the expiry date and CVV2
 * for a bank card passed in through the intent extra "card_no", then posts them to the
 * card-binding endpoint. The get-code button requests an SMS, and on success a one-second Timer
 * increments a counter that MyHandler turns into a 60-second countdown on the button. A successful
 * bind posts an EventUploadData "banklist" event and result 11010, then finishes. Server code
 * "888888" logs the user out and opens the login screen. The timer and queued handler messages are
 * released in onDestroy.
 */
package com.lanrivan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.BankCarInfoBean;
import com.lanrivan.bean.Event.EventUploadData;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.RoundAngleLinearlayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 描述 添加银行卡信息
 */

public class BankAddInfoActivity extends BaseActivity {
    private static final String TAG = "BankAddInfoActivity";

    private EditText et_id_no, et_code, et_phone, et_address, et_expired, et_cvv2;
    private TextView getcode;
    private TextView bank_name, bank_no, account_user;

    /**
     * Starts at 1, so 1 is sent unless the "no" radio button is picked. It is sent unchanged as
     * the "defa" body parameter in getData.
     */
    int qualityType = 1;//0否，1是

    /**
     * Only one Timer is kept at a time; startTimer cancels the previous one before replacing it.
     */
    private Timer timer;
    /**
     * Seconds counted since the last successful SMS send. The Timer thread writes it, and
     * MyHandler reads it on the main thread to show 60 - time.
     */
    private int time = 0;

    /**
     * A static handler with a weak reference, so countdown messages still queued do not keep a
     * finished activity reachable.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Card chosen on the previous screen. Its name, masked number, id card and images fill the
     * form, and its userName, bankCardNo and cardType go into the bind request.
     */
    private BankCarInfoBean.DataBean dataBean;
    private RoundAngleLinearlayout bank_bg;
    private ImageView bank_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_bank_addinfo);
        barTintManager = new SystemBarTintManager(BankAddInfoActivity.this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        View statusBar = findViewById(R.id.title_base);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        statusBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Null when the extra is missing; initView then leaves the card fields unfilled.
        dataBean = getIntent().getParcelableExtra("card_no");
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            if (isCanClick(v)) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.add_account_pri));
        bank_name = (TextView) findViewById(R.id.bank_name);
        account_user = (TextView) findViewById(R.id.account_user);
        bank_no = (TextView) findViewById(R.id.bank_no);
        et_id_no = (EditText) findViewById(R.id.et_id_no);
        et_phone = (EditText) findViewById(R.id.et_phone);
        getcode = (TextView) findViewById(R.id.getcode);
        et_code = (EditText) findViewById(R.id.et_code);
        et_address = (EditText) findViewById(R.id.et_address);
        bank_bg = (RoundAngleLinearlayout) findViewById(R.id.bank_bg);
        bank_img = (ImageView) findViewById(R.id.bank_img);
        RelativeLayout bank_visio_lay = (RelativeLayout) findViewById(R.id.bank_visio_lay);
        RelativeLayout bank_visio_lay2 = (RelativeLayout) findViewById(R.id.bank_visio_lay2);
        et_expired = (EditText) findViewById(R.id.et_expired);
        et_cvv2 = (EditText) findViewById(R.id.et_cvv2);
        if (dataBean != null) {
            // Only card type "02" shows the expiry and CVV2 rows. Any other value, including null,
            // hides them, and getData applies the same test to decide whether those fields are
            // required.
            if ("02".equals(dataBean.getCardType())) {
                bank_visio_lay.setVisibility(View.VISIBLE);
                bank_visio_lay2.setVisibility(View.VISIBLE);
            } else {
                bank_visio_lay.setVisibility(View.GONE);
                bank_visio_lay2.setVisibility(View.GONE);
            }
            bank_name.setText(dataBean.getBankName());
            bank_no.setText(dataBean.getBankCardNoShow());
            // The id number is prefilled from the card but stays editable; getData sends whatever
            // the field holds.
            et_id_no.setText(dataBean.getIdCard());
            GlideUtils.loadLayImg(getApplicationContext(), dataBean.getImg(), bank_bg);
            GlideUtils.loadImg(getApplicationContext(), dataBean.getIco(), bank_img);
        }


        findViewById(R.id.ok).setOnClickListener(v -> {
            if (isCanClick(v)) {
                getData();
            }
        });

        getcode.setOnClickListener(v -> {
            if (isCanClick(v)) {
                RequstLogin(0);
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.quality_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yes:
                        qualityType = 1;
                        break;

                    case R.id.no:
                        qualityType = 0;
                        break;

                }

            }
        });

    }

    /**
     * Sends an SMS request for the trimmed phone text. With mType 0, which is the only value
     * passed here, success starts the countdown. A rejection, parse error or network failure
     * resets the button to its clickable "get code" look instead.
     */
    private void RequstLogin(int mType) {
        RequestParams params = new RequestParams("http://www.api-host.example/user/user/send-identify-sms");
        params.addBodyParameter("phone", et_phone.getText().toString().trim() + "");
        params.addBodyParameter("type", "1");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    LoginBean bean = gson.fromJson(result, LoginBean.class);
                    // "000000" is the success code here and in every other response handled in
                    // both files.
                    if ("000000".equals(bean.getCode())) {
                        if (mType == 0) {
                            showToast("验证码已发送");
                            startTimer();

                        }
                    } else {
                        // The server rejected the request: restore the button so the user can
                        // retry, and show the server's message.
                        if (mType == 0) {
                            getcode.setText("获取验证码");
                            getcode.setBackgroundColor(0xffe8e8e8);
                            getcode.setTextColor(0xff039BE5);
                            getcode.setClickable(true);
                        }
                        showToast(bean.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mType == 0) {
                        getcode.setText("获取验证码");
                        getcode.setBackgroundColor(0xffe8e8e8);
                        getcode.setTextColor(0xff039BE5);
                        getcode.setClickable(true);
                    }
                }
            }

            @Override
            public void onfailed(String result) {
                if (mType == 0) {
                    getcode.setText("获取验证码");
                    getcode.setBackgroundColor(0xffe8e8e8);
                    getcode.setTextColor(0xff039BE5);
                    getcode.setClickable(true);
                }
                Log.d(TAG, "error: " + result);
            }
        });
    }

    /**
     * Restarts the countdown from 60. time is reset only when an earlier timer exists, because on
     * the first call it is still 0.
     */
    private void startTimer() {

        if (timer != null) {
            time = 0;
            timer.cancel();
        }

        timer = new Timer();
        // The first tick comes after 1000 ms and then every 1000 ms. After tick 1 the button shows
        // "59s", and at tick 60 the value 60 - 60 = 0 restores it.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread, so the view update is handed to the
                // handler, which runs on the main thread where the activity was created.
                time++;
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);


    }


    private static class MyHandler extends Handler {
        private final WeakReference<BankAddInfoActivity> mActivity;

        public MyHandler(BankAddInfoActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BankAddInfoActivity activity = mActivity.get();
            if (activity != null) {
                // Example: time 15 gives 45 and shows "45s" with the button disabled. Any value of
                // time at 60 or above takes the else branch.
                int timer = 60 - activity.time;
                if (timer > 0) {
                    activity.getcode.setText(timer + "s");

                    activity.getcode.setBackgroundColor(0xffe8e8e8);
                    activity.getcode.setPadding(5, 3, 5, 3);
                    activity.getcode.setTextColor(0xff999999);
                    activity.getcode.setClickable(false);
                } else {
                    // Stops the ticks once the count reaches zero. time keeps its value until the
                    // next startTimer call.
                    if (activity.timer != null) {
                        activity.timer.cancel();
                    }
                    activity.getcode.setText("获取验证码");
                    activity.getcode.setBackgroundColor(0xffe8e8e8);
                    activity.getcode.setTextColor(0xff039BE5);
                    activity.getcode.setClickable(true);

                }
            }
        }
    }

    /**
     * Checks fields in a fixed order: id number, phone, SMS code, then expiry and CVV2 for card
     * type "02". The first empty one shows a toast and returns before any request is sent, and the
     * params built above are then dropped.
     */
    private void getData() {
        RequestParams params = new RequestParams(HTTP_URL.BANK_ADD_USER2);
        if (et_id_no.getText().toString().trim().isEmpty()) {
            showToast("请输入身份证号");
            return;
        }
        if (et_phone.getText().toString().trim().isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        if (et_code.getText().toString().trim().isEmpty()) {
            showToast("请输入验证码");
            return;
        }
        if ("02".equals(dataBean.getCardType())) {
            if (et_expired.getText().toString().trim().isEmpty()) {
                showToast("请输入信用卡有效期");
                return;
            }
            if (et_cvv2.getText().toString().trim().isEmpty()) {
                showToast("请输入信用卡背面3位数字安全码");
                return;
            }
            // Expiry and CVV2 are added only for credit-type cards; other card types never send
            // them.
            params.addBodyParameter("expiredDate", et_expired.getText().toString().trim());
            params.addBodyParameter("cvv2", et_cvv2.getText().toString().trim());
        }
        // A null card type is sent as "01". "02" is already handled above.
        params.addBodyParameter("cardType", (dataBean.getCardType() == null ? "01" : dataBean.getCardType()));
        params.addBodyParameter("idCard", et_id_no.getText().toString().trim());
        params.addBodyParameter("phone", et_phone.getText().toString().trim());
        params.addBodyParameter("shortMessage", et_code.getText().toString().trim());
        // Name and full card number come from the passed card, not from any input field.
        params.addBodyParameter("userName", dataBean.getUserName());
        params.addBodyParameter("bankCardNo", dataBean.getBankCardNo());
        params.addBodyParameter("defa", qualityType + "");
        params.addBodyParameter("type", "0");
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();
                try {
                    Result bean = gson.fromJson(result, Result.class);
                    if ("000000".equals(bean.getCode())) {
                        //发送EventBus事件,通知银行卡列表刷新
                        EventBus.getDefault().post(new EventUploadData("banklist"));
                        // 11010 is the result code that BankListActivity's onActivityResult
                        // matches to reload its list.
                        setResult(11010);
                        finish();
                    } else if ("888888".equals(bean.getCode())) {
                        // The session is cleared and the login screen opened, but this activity is
                        // not finished, so it is still open behind the login screen.
                        MyApp.getInstance().loginOut();
                        Intent intent = new Intent(BankAddInfoActivity.this, LoginActivity.class);
                        intent.putExtra("from", "result");
                        setResult(Contants.RESULT_LOGIN);
                        startActivity(intent);
                    } else {
                        showToast(bean.getMsg() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfailed(String result) {
                Log.d(TAG, "error: " + result);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the request code is Contants.RESULT_LOGIN and the result is RESULT_OK, the bind
        // request is sent again with the current form values.
        if(resultCode == Activity.RESULT_OK && requestCode == Contants.RESULT_LOGIN){
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops background ticks, and clearing the handler drops already-queued
        // countdown messages, so neither touches views after destroy.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts in onResume and ends in onPause, so each visible period counts as
        // one page view.
        MobclickAgent.onPageStart("BankAddInfoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BankAddInfoActivity");
        MobclickAgent.onPause(this);
    }

}
