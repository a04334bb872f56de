/*
 * Binds a new phone number in two requests. The first sends an SMS code to the entered number, and
 * the second submits the number and code to change the account's phone. Both go through
 * RequstGetCode, which picks the endpoint and body by whether a code is passed. A successful SMS
 * send starts a one-second Timer: its background thread increments time and posts to MyHandler,
 * which runs a 60-second countdown on the get-code button on the main thread and then re-enables
 * it. A successful bind posts EventUpdataPhone, sets result 2001 and finishes, and onDestroy
 * cancels the timer and clears pending handler messages.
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
import com.lanrivan.bean.Event.EventUpdataPhone;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class BindPhoneActivity2 extends BaseActivity {

    private static final String TAG = "BindPhoneActivity2";
    private TextView getcode;
    /**
     * Repeating one-second timer created by startTimer. It stays null until the first code is sent
     * successfully.
     */
    private Timer timer;
    /**
     * Counts the seconds since the last startTimer call. The timer thread writes it and MyHandler
     * reads it on the main thread.
     */
    private int time = 0;
    /**
     * The handler is built in a field initializer, which runs on the main thread when the activity
     * is instantiated, so its messages are handled on the main looper.
     */
    private final BindPhoneActivity2.MyHandler handler = new BindPhoneActivity2.MyHandler((this));

    private EditText et_phone, et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_bind_phone2);
        baseView = findViewById(R.id.baseView);
        initView();
    }

    private void initView(){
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

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("绑定手机号码");

        TextView psw_ok = (TextView) findViewById(R.id.psw_ok);
        getcode = (TextView) findViewById(R.id.tv_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);

        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFastDb = isCanClick(v);
                if (isFastDb){
                    // The phone must be non-empty and pass MyUtils.checkMobile before a code is
                    // requested. Passing an empty code makes RequstGetCode send the SMS request.
                    if ("".equals(et_phone.getText().toString())) {
                        showToast("请输入手机号");
                        return;
                    }
                    if (!MyUtils.checkMobile(et_phone.getText().toString())) {
                        showToast("手机号格式有误");
                        return;
                    }
                    //获取手机验证码接口
                    RequstGetCode(et_phone.getText().toString(),"");
                }
            }
        });

        psw_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFastDb = isCanClick(v);
                if (isFastDb){
                    // Only the code is checked here; the phone is sent as currently typed. The
                    // non-empty code makes RequstGetCode call the update endpoint.
                    if ("".equals(et_code.getText().toString())) {
                        showToast("请输入验证码");
                        return;
                    }
                    //绑定手机号码接口
                    RequstGetCode(et_phone.getText().toString(),et_code.getText().toString());
                }
            }
        });
    }

    /**
     * 发送验证码或绑定手机号接口
     */
    private void RequstGetCode(String phoneNum, String code) {
        String url = "";
        // A non-empty code selects the update-phone endpoint and adds shortMesg, while a null or
        // empty code selects the SMS endpoint and adds type "1". Both requests also carry phone
        // and a millisecond timestemp.
        if (code != null && !"".equals(code)) {
            url = "https://www.app-server.example/user/user/user-update-phone";
        } else {
            url = "https://www.app-server.example/user/user/send-identify-sms";
        }
        RequestParams entity = new RequestParams(url);
        entity.addBodyParameter("phone", "" + phoneNum);
        if (code != null && !"".equals(code)) {
            entity.addBodyParameter("shortMesg", "" + code);
        } else {
            entity.addBodyParameter("type", "1");
        }
        entity.addBodyParameter("timestemp", System.currentTimeMillis() + "");

        HttpUtils.postHttpRequest(entity, new HttpCallback() {
            @Override
            public void onfailed(String error) {
                // On transport failure the get-code button returns to its red, clickable state so
                // the user can retry.
                getcode.setText("获取验证码");
                getcode.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                getcode.setTextColor(getResources().getColor(R.color.red));
                getcode.setClickable(true);
                Log.d(TAG, "error: " + error);
            }

            @Override
            public void onSucc(String result) {
                Log.d(TAG, "result: " + result);
                Gson gson = new Gson();

               try {

                    LoginBean loginBean = gson.fromJson(result,LoginBean.class);

                    // "000000" marks success. On the bind path, the posted event is what updates
                    // BindPhoneActivity's label.
                    if ("000000".equals(loginBean.getCode())){
                        if (code != null && !"".equals(code)){
                            EventBus.getDefault().post(new EventUpdataPhone(phoneNum));
                            showToast("绑定成功");
                            Intent intent = new Intent();
                            intent.putExtra("phone",phoneNum);
                            // 2001 is passed here as the result code, the same number the caller
                            // uses as its request code. The caller does not check the result code.
                            setResult(2001);
                            finish();
                        }else {
                            // On the send path the countdown starts; a repeated send restarts it
                            // from zero.
                            startTimer();

                            showToast("验证码已发送");
                        }
                    }else {
                        // For any other code, the button is restored and the server's msg is
                        // shown.
                        getcode.setText("获取验证码");
                        getcode.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                        getcode.setTextColor(getResources().getColor(R.color.red));
                        getcode.setClickable(true);
                        showToast(""+loginBean.getMsg());
                    }

                } catch (Exception e) {
                    // A JSON parse error lands here, and so does a null bean, since Gson returns
                    // null for empty input. The button is reset and a generic retry toast is
                    // shown.
                    e.printStackTrace();
                   showToast("请求失败，请重新请求");
                   getcode.setText("获取验证码");
                   getcode.setBackground(getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                   getcode.setTextColor(getResources().getColor(R.color.red));
                   getcode.setClickable(true);
                }

            }
        });
    }

    /**
     * 计时器
     */
    private void startTimer() {
        // Cancelling the previous timer and resetting time keeps two timers from incrementing time
        // together. The first tick fires after one second, so time becomes 1 and the button first
        // shows "59s".
        if (timer != null) {
            time = 0;
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time += 1;
                // Only a message is posted from the timer thread; all view changes happen in
                // handleMessage on the main thread.
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    /**
     * The handler is static and holds the activity through a WeakReference, so queued messages do
     * not keep a finished activity alive. Messages for a collected activity are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BindPhoneActivity2> mActivity;

        public MyHandler(BindPhoneActivity2 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindPhoneActivity2 activity = mActivity.get();
            if (activity != null) {
                // The button is disabled for 60 ticks. For example, at time 15 it shows "45s", and
                // once time reaches 60 it becomes clickable again. The timer itself keeps running
                // until the screen is destroyed.
                int a = 60 - activity.time;
                if (a > 0) {
                    activity.getcode.setText(a + "s");
                    activity.getcode.setBackground(activity.getResources().getDrawable(R.drawable.shape_rect_round_gray_stoker));
                    activity.getcode.setTextColor(activity.getResources().getColor(R.color.tvc75));
                    activity.getcode.setClickable(false);
                } else {
                    activity.getcode.setText("获取验证码");
                    activity.getcode.setBackground(activity.getResources().getDrawable(R.drawable.shape_rect_round_red_stoker));
                    activity.getcode.setTextColor(activity.getResources().getColor(R.color.red));
                    activity.getcode.setClickable(true);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            // Clearing messages stops handler updates. The Timer is cancelled above, so its
            // thread no longer increments time.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("BindPhoneActivity2");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("BindPhoneActivity2");
        MobclickAgent.onPause(this);
    }

}
