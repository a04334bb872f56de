/*
 * Runs a login screen with four modes: phone code login, account password login, and a two-step
 * sign-up. All four share the same two input fields, two labels and one action button. The view
 * methods relabel the screen and set loginType and isCodeLogin, and the click handlers then branch
 * on those flags or on the current button or label text. RequstLogin posts the form for a request
 * type (0 sign-up code, 1 register, 2 login, 3 login code) and handles the reply; a successful
 * login then signs in to the chat client, stores the session and closes the screen. A code request
 * that succeeds starts a Timer, whose ticks reach the main thread through MyHandler to drive a
 * 60-second countdown on the code button.
 */
package com.lanrivan.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.activity.MainActivity;
import com.lanrivan.activity.UseragreementActivity;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.SystemBarTintManager;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Event.EventUploadImg;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.SharedPUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class LoginActivityNew extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private LinearLayout account_other_lay;
    private ImageView account_qq;
    private ImageView account_wechat;
    private PopupWindow popupWindow;

    private TextView account, otherlogin;
    private TextView psd, forgetPsw;
    private EditText myAccount, myPsw;
    private Button login;
    /**
     * Caller marker read from the intent; when non-empty, a successful login returns a result to
     * the caller instead of opening MainActivity.
     */
    private String from;
    private ImageView see;
    /**
     * Set when the code button is pressed and cleared when the request fails, the reply is an
     * error, or the countdown ends; while it is true, further presses send nothing.
     */
    private boolean codeClick = false;
    private TextView getcode;
    /**
     * True on both code-entry screens; it gates the account watcher that copies the phone number
     * and keeps the password toggle out of the visibility logic.
     */
    private boolean isCodeLogin = false;//是否是验证码登录
    /**
     * Both sign-up screens share value 2, so the link handler returns to account login from either
     * step.
     */
    private int loginType = 0;//0，1，2  0：账号密码登录  1：验证码登录   2：注册
    /**
     * Kept across screen switches because in the second sign-up step the account field holds a
     * password, so the register request must read the number from here.
     */
    private String phoneNum = "";
    /**
     * Captured in the first sign-up step before the fields are cleared, then sent as identifyCode
     * by the register request.
     */
    private String codeNum = "";
    /**
     * Seconds elapsed since startTimer; incremented on the timer thread and read by MyHandler on
     * the main thread.
     */
    private int time = 0;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 设置StatusBar
         */
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView, and only on API 19 through 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        }
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the layout above the keyboard; STATE_HIDDEN keeps the keyboard
        // closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_login);
        barTintManager = new SystemBarTintManager(this);
        barTintManager.setStatusBarTintEnabled(true);
        baseView = findViewById(R.id.baseView);
        barTintManager.setTintColor(getResources().getColor(R.color.white));
        baseView.setBackgroundColor(getResources().getColor(R.color.white));
        from = getIntent().getStringExtra("from");
        // Signs out of the chat client on every entry so the later chat login starts with no
        // earlier session; any exception is only printed, so the screen still opens.
        try {
            // 退出环信登录
            EMClient.getInstance().logout(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must follow setContentView because initView looks up views in that layout.
        initView();
    }

    private void initView() {
        otherlogin = findViewById(R.id.otherlogin);
        forgetPsw = findViewById(R.id.forgetPsw);
        getcode = findViewById(R.id.getcode);
        account = findViewById(R.id.account);
        psd = findViewById(R.id.psd);
        see = findViewById(R.id.see);
        myAccount = findViewById(R.id.myAccount);
        myPsw = findViewById(R.id.myPsw);
        login = findViewById(R.id.login);
        // Runs before any watcher is attached, so the field clears it performs trigger no text
        // callbacks.
        CodeLoginView();//默认是验证码登录界面

        forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link's meaning depends on the mode: 0 goes to code login, 1 goes to sign-up
                // step one, and 2 (either sign-up step) goes back to account login.
                if (loginType == 0) {
                    /**
                     * 忘记密码
                     */
                    CodeLoginView();
                } else if (loginType == 1) {
                    /**
                     * 注册
                     */
                    RegistView1();
                } else {
                    /**
                     * 已有账号，去登录
                     */
                    AccountLoginView();
                }
            }
        });


        myAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only code screens copy the field into phoneNum; the non-empty check keeps the
                // saved number when a screen switch clears the field.
                if (isCodeLogin) {

                    if (myAccount.getText().length() != 0) {
                        phoneNum = myAccount.getText().toString().trim();
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        myPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Outside code mode the show-password toggle appears only while the field has
                // text.
                if (!isCodeLogin) {
                    if (myPsw.getText().length() == 0) {
                        see.setVisibility(View.GONE);
                    } else {
                        see.setVisibility(View.VISIBLE);
                    }
                }
                // The button background reflects whether both fields are filled, but it is
                // recomputed only when the password field changes.
                if (myAccount.getText().length() > 0 && myPsw.getText().length() > 0) {
                    login.setBackgroundResource(R.drawable.shape_rect_sold_red);
                } else {
                    login.setBackgroundResource(R.drawable.shape_rect_sold_pink);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state means the password is currently shown; tapping flips it back
                // to masked input.
                if (v.isSelected()) {
                    v.setSelected(false);
                    myPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    v.setSelected(true);
                    myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });


        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so repeated taps during a pending request or a countdown send nothing.
                if (!codeClick) {
                    // The button label separates sign-up step one ("下一步") from code login: type 0
                    // posts to the sign-up code endpoint and type 3 to the login SMS endpoint.
                    if ("下一步".equals(login.getText().toString().trim())) {
                        //注册 发送验证码 type=0
                        RequstLogin(0);
                    } else {
                        //普通发送验证码 type=2
                        RequstLogin(3);
                    }

                    // Set before the reply arrives; RequstLogin's error paths and the countdown's
                    // end clear it again.
                    codeClick = true;
                }
            }
        });

        otherlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's first button switches to account login and its second to code login.
                showPopWindow(new CameraListener() {
                    @Override
                    public void OnCamera() {
                        AccountLoginView();
                    }

                    @Override
                    public void OnImgList() {
                        CodeLoginView();
                    }
                });
            }
        });


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields are required in every mode, including sign-up step one, where the
                // second field holds the code.
                if (myAccount.getText().length() > 0 && myPsw.getText().length() > 0) {

                    // Dispatch is driven by the button label set by the view methods: "下一步"
                    // advances sign-up, "确定" registers, and anything else logs in.
                    if ("下一步".equals(login.getText().toString().trim())) {

                        // Fallback for a number the watcher did not capture.
                        if (phoneNum == null || "".equals(phoneNum)) {
                            phoneNum = myAccount.getText().toString().trim();
                        }

                        codeNum = myPsw.getText().toString().trim();

                        // RegistView2 clears both fields, so the phone number and code must be
                        // saved first.
                        RegistView2();
                    } else if ("确定".equals(login.getText().toString().trim())) {

                        // In step two the account field holds the new password and the second
                        // field its confirmation; they must match exactly after trimming.
                        if (!myAccount.getText().toString().trim().equals(myPsw.getText().toString().trim())) {
                            showToast("密码不一致");
                        } else {
                            MyUtils.ShowDialog(LoginActivityNew.this, "注册中...");
                            RequstLogin(1);//注册
                        }


                    } else {
                        // A label of "验证码" marks the code screen, so the second field is saved as
                        // the code.
                        if ("验证码".equals(psd.getText().toString())) {
                            //手机验证码
                            codeNum = myPsw.getText().toString().trim();
                        }

                        MyUtils.ShowDialog(LoginActivityNew.this, "登录中...");
                        RequstLogin(2);
                    }
                } else {
                    showToast("请正确输入");
                }
            }
        });


        findViewById(R.id.useragreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivityNew.this, UseragreementActivity.class));
            }
        });
    }

    /**
     * Builds a full-screen popup from the pop_window layout, relabels its two buttons as
     * login-mode choices and routes their taps to the listener. Each button dismisses through the
     * popupWindow field, which is assigned before the popup is shown.
     */
    public void showPopWindow(final CameraListener cameraListener) {

        Log.e(TAG, "showPopWindow:------------- 1");

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_window, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        Button take_photo = contentView
                .findViewById(R.id.take_photo);
        Button choice_photo = contentView
                .findViewById(R.id.choice_photo);
        Button btn_cancle = contentView
                .findViewById(R.id.btn_cancle);

        // The layout's two buttons are reused with new text; their click handlers below decide
        // which mode each one opens.
        take_photo.setText("账号密码登录");
        choice_photo.setText("手机验证码登录");


        // 设置按钮的点击事件
        take_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cameraListener != null)
                    cameraListener.OnCamera();
                popupWindow.dismiss();
            }
        });
        choice_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null)
                    cameraListener.OnImgList();
                popupWindow.dismiss();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A focusable popup receives key events such as Back ahead of the activity.
        popupWindow.setFocusable(true); // 获取焦点

        popupWindow.showAtLocation(contentView,
                Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        Log.e(TAG, "showPopWindow:------------- " + popupWindow + contentView);
    }

    /*
        启动定时器
     */
    private void startTimer() {
        // Restarting cancels the running timer and zeroes the count; on the first call time is
        // already 0. A cancelled timer stays in the field, so a later restart still resets the
        // count.
        if (timer != null) {
            time = 0;
            timer.cancel();
        }
        timer = new Timer();
        // The first tick comes after one second and then one comes every second. run executes on
        // the Timer's thread, so it touches no views and only posts to handler.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                time++;
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);

    }

    /**
     * Callback for the mode popup: OnCamera fires for the first button and OnImgList for the
     * second.
     */
    public interface CameraListener {

        void OnCamera();

        void OnImgList();
    }

    /**
     * 注册 \输入号码\获取验证码 type 0
     */
    private void RegistView1() {
        // With isCodeLogin true, the account watcher stores the typed phone number for the later
        // register request.
        isCodeLogin = true;
        loginType = 2;

        forgetPsw.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.VISIBLE);
        otherlogin.setVisibility(View.VISIBLE);

        account.setText("手机");
        psd.setText("验证码");
        myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);


        // The span covers the last two characters: the text is 7 characters long, so range 5 to 7
        // colours "登录".
        SpannableString spannableString = new SpannableString("已有账号，登录");
        int len = spannableString.length();
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.text_style_red), len - 2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPsw.setText(spannableString, TextView.BufferType.SPANNABLE);

        login.setText("下一步");
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("请输入手机号");
        myPsw.setHint("请输入验证码");
    }

    /**
     * 注册 \设置密码 type 1
     */
    private void RegistView2() {
        // isCodeLogin is cleared before the fields are reused, so the watcher no longer copies
        // account-field text (now a password) into phoneNum.
        isCodeLogin = false;
        loginType = 2;
        forgetPsw.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.GONE);
        otherlogin.setVisibility(View.GONE);

        // The account field now takes the new password and the second field its confirmation; the
        // "确定" label routes the button to the compare-and-register branch.
        account.setText("设置密码");
        psd.setText("确认密码");
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("请输入密码");
        myPsw.setHint("请再次输入密码");
        myPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        SpannableString spannableString = new SpannableString("已有账号，登录");
        int len = spannableString.length();
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.text_style_red), len - 2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPsw.setText(spannableString, TextView.BufferType.SPANNABLE);
        login.setText("确定");
    }

    /**
     * 账号登陆
     */
    private void AccountLoginView() {
        isCodeLogin = false;
        loginType = 0;

        forgetPsw.setVisibility(View.VISIBLE);
        otherlogin.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.GONE);


        account.setText("账号");
        psd.setText("密码");
        myPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        login.setText("登录");
        // Plain link text here; in mode 0 the link handler opens code login.
        forgetPsw.setText("忘记密码");
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("请输入账号");
        myPsw.setHint("请输入密码");
    }

    /**
     * 手机号码验证登陆
     */
    private void CodeLoginView() {
        // Default screen, entered from initView; mode 1 makes the link open sign-up.
        isCodeLogin = true;
        loginType = 1;
        // The toggle is hidden because the second field holds a code shown in plain text.
        see.setVisibility(View.GONE);
        forgetPsw.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.VISIBLE);
        otherlogin.setVisibility(View.VISIBLE);

        account.setText("手机");
        psd.setText("验证码");
        myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        login.setText("登录");
        // The red span covers the last two characters, "注册".
        SpannableString spannableString = new SpannableString("没有账号？注册");
        int len = spannableString.length();
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.text_style_red), len - 2, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPsw.setText(spannableString, TextView.BufferType.SPANNABLE);
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("请输入手机号");
        myPsw.setHint("请输入验证码");
    }


    /**
     * 发送登录请求
     */
    private void RequstLogin(final int mType) {

        // The endpoint is chosen by mType; 0 and any unmatched value keep the initial URL.
        String url = "https://www.api.example/user/user/identify-send";
        if (mType != 0) {
            if (mType == 1) {
                //注册
                url = "https://www.api.example/user/user/register";
            } else if (mType == 2) {
                //登录
                url = "https://www.api.example/user/user/register-and-login";
            } else if (mType == 3) {
                //发送短信验证码
                url = "https://www.api.example/user/user/send-identify-sms";
            }
        }
        RequestParams params = new RequestParams(url);

        // Millisecond timestamp, sent as timestemp and mixed into appSecret for a login.
        Long s = System.currentTimeMillis();

        Log.d("LoginActivity", "初始s时间戳" + s);

        // Type 0 adds no extra fields; it refreshes phoneNum from the field and fills codeNum only
        // when it is still empty.
        if (mType == 0) {
            phoneNum = myAccount.getText().toString().trim();
            if (codeNum == null || "".equals(codeNum)) {
                codeNum = myPsw.getText().toString().trim();
            }
        } else if (mType == 1) {
            //注册
            params.addBodyParameter("password", "" + MyUtils.Md5(myPsw.getText().toString().trim()));
            params.addBodyParameter("identifyCode", "" + codeNum);
            params.addBodyParameter("icode", "");
        } else if (mType == 2) {

            // The label picks login type 2 (code) or 1 (password); a password hash of the second
            // field is sent in both cases.
            if ("验证码".equals(psd.getText().toString().trim())) {
                //手机验证码
                params.addBodyParameter("type", "2");
                codeNum = myPsw.getText().toString().trim();
                params.addBodyParameter("identifyCode", "" + codeNum);
            } else {
                //密码登录
                params.addBodyParameter("type", "1");
            }

            params.addBodyParameter("deviceType", "android");
            params.addBodyParameter("password", "" + MyUtils.Md5(myPsw.getText().toString().trim()));
            phoneNum = myAccount.getText().toString().trim();
            Log.d("LoginActivity", "加密前 时间戳=" + s);
            Log.d("LoginActivity", "加密前 手机号=" + phoneNum);
            Log.d("LoginActivity", "加密前拼接=android" + phoneNum + s);
            // Signature over the fixed prefix, phone and timestamp; for example phone "123" and s
            // = 456 give Md5("android123456").
            String S = MyUtils.Md5("android" + phoneNum + s);
            Log.d("LoginActivity", "加密前拼接=" + S);
            params.addBodyParameter("appSecret", S);
        } else if (mType == 3) {
            //普通验证码
            params.addBodyParameter("type", "2");
        }
        // Phone and timestamp are added for every request type.
        params.addBodyParameter("phone", "" + phoneNum);
        params.addBodyParameter("timestemp", "" + s);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {

                // 响应中含有 token 等凭据，不输出原文
                Log.d("LoginActivity", "result received, type=" + mType);
                Gson gson = new Gson();

                try {
                    // Any parse failure, or a reply that yields no object, throws here and is
                    // handled in the catch below.
                    LoginBean resultData = gson.fromJson(result, LoginBean.class);

                    if ("000000".equals(resultData.getCode())) {
                        //000000是成功  其它500等错误信息显示msg
                        if (mType == 0) {

                            // The countdown starts only once the server accepts the code request.
                            startTimer();

                            showToast("验证码已发送");
                            MyUtils.dissDialog();


                        } else if (mType == 1) {
                            // Cleared after a successful register so a later flow does not reuse
                            // this number.
                            phoneNum = "";
                            showToast("注册成功");

                            AccountLoginView();//跳到密码登录
                            MyUtils.dissDialog();

                        } else if (mType == 2) {
                            // The chat login uses credentials returned by the server. Its success
                            // handler wraps UI work in runOnUiThread because the callback may
                            // arrive off the main thread.
                            if (resultData.getData() != null) {
                                EMClient.getInstance().login(resultData.getData().getChat_username(), resultData.getData().getChat_password(), new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.d(TAG, "login: onSuccess");
                                        // 加载所有会话到内存  这两个必须写， 不写 消息列表刷新出不来
                                        EMClient.getInstance().groupManager().loadAllGroups();
                                        EMClient.getInstance().chatManager().loadAllConversations();
                                        // 获取会话
                                        EMClient.getInstance().chatManager().getConversation(resultData.getData().getChat_username());
                                        boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(resultData.getData().getChat_username());
                                        if (!updatenick) {
                                            Log.e("LoginActivity", "update current user nick fail");
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast("登录成功");
                                                //保存用户信息
                                                SharedPUtils.putLoginBean(LoginActivityNew.this, resultData.getData());
                                                SharedPUtils.getLoginBean(LoginActivityNew.this);

                                                // 更新 token 密钥
                                                HTTP_URL.TOKEN = resultData.getData().getToken();
                                                HTTP_URL.x_access_no = resultData.getData().getX_access_no();


                                                SharedPUtils.saveString(LoginActivityNew.this, "username", resultData.getData().getChat_username());
                                                SharedPUtils.saveString(LoginActivityNew.this, "token", resultData.getData().getToken());
                                                SharedPUtils.saveString(LoginActivityNew.this, "x_access_no", resultData.getData().getX_access_no());
                                                SharedPUtils.saveString(LoginActivityNew.this, "user_no", resultData.getData().getUser_no());
                                                SharedPUtils.saveString(LoginActivityNew.this, "store_id", resultData.getData().getStoreId());

                                                // 发送登录事件
                                                EventBus.getDefault().post(new EventUploadImg(resultData.getData()));
                                                MyApp.getInstance().isLoginOut = false;
                                                // A non-empty from means the caller asked for a
                                                // result; otherwise the main screen is opened.
                                                if (from != null && !"".equals(from)) {
                                                    setResult(Contants.RESULT_LOGIN);
                                                } else {
                                                    Intent mIntent = new Intent(LoginActivityNew.this, MainActivity.class);
                                                    startActivity(mIntent);
                                                }

                                                // The loading dialog is not dismissed on this path;
                                                // onDestroy dismisses it.
                                                LoginActivityNew.this.finish();
                                            }
                                        });

                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {
                                        Log.d(TAG, "login: onProgress");
                                    }

                                    @Override
                                    public void onError(final int code, final String message) {
                                        // A chat login failure logs out of the chat client again
                                        // and shows the server message after the localized prefix.
                                        Log.d(TAG, "login: onError: " + code);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                EMClient.getInstance().logout(true);
                                                showToast(getString(R.string.Login_failed) + message);
                                                MyUtils.dissDialog();
                                            }
                                        });
                                    }
                                });
                            }
                        } else if (mType == 3) {
                            startTimer();

                            showToast("验证码已发送");
                            MyUtils.dissDialog();

                        }


                    } else {
                        // An error reply for a code request re-enables the code button and clears
                        // codeClick so the user can retry.
                        if (mType == 0 || mType == 3) {
                            getcode.setText("获取验证码");
                            getcode.setBackgroundColor(0xffe8e8e8);
                            getcode.setTextColor(0xff039be5);
                            getcode.setClickable(true);//可点击
                            codeClick = false;
                        }
                        showToast("" + resultData.getMsg());
                        MyUtils.dissDialog();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    if (mType == 0 || mType == 3) {
                        getcode.setText("获取验证码");
                        getcode.setBackgroundColor(0xffe8e8e8);
                        getcode.setTextColor(0xff039be5);
                        getcode.setClickable(true);//可点击
                        codeClick = false;
                    }
                    MyUtils.dissDialog();

                }
            }

            @Override
            public void onfailed(String s) {


                if (mType == 0 || mType == 3) {
                    getcode.setText("获取验证码");
                    getcode.setBackgroundColor(0xffe8e8e8);
                    getcode.setTextColor(0xff039be5);
                    getcode.setClickable(true);//可点击
                    codeClick = false;
                }
                Log.d(TAG, "error: " + s);
                MyUtils.dissDialog();
            }
        });
    }

    /**
     * Holds the activity weakly so queued ticks do not keep a closed screen alive; messages that
     * arrive after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LoginActivityNew> mActivity;

        public MyHandler(LoginActivityNew activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            LoginActivityNew activity = mActivity.get();
            if (activity != null) {
                // 60 秒倒计时
                int m = 60 - activity.time;
                if (m > 0) {
                    activity.getcode.setText(m + "s");
                    activity.getcode.setBackgroundColor(0xffe8e8e8);
                    activity.getcode.setPadding(5, 3, 5, 3);
                    activity.getcode.setTextColor(0xff999999);
                    activity.getcode.setClickable(false);//不可点击
                } else {
                    activity.getcode.setText("获取验证码");
                    activity.getcode.setBackgroundColor(0xffe8e8e8);
                    activity.getcode.setTextColor(0xff039be5);
                    activity.getcode.setClickable(true);//可点击
                    activity.codeClick = false;
                    // Stops further ticks once the count reaches zero.
                    if (activity.timer != null) {
                        activity.timer.cancel();
                    }
                }
            }

        }
    }

    /**
     * Created during construction on the main thread, so the handler is bound to the main looper
     * and its updates run where views may be changed.
     */
    private final MyHandler handler = new MyHandler(this);


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking begins here and is paired with the end call in onPause.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and drops queued ticks so no countdown message reaches destroyed
        // views, and closes any dialog left open by a finished login.
        super.onDestroy();
        MyUtils.dissDialog();
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: when the screen was opened with a from extra, it first opens
        // MainActivity, and in both cases it then finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            String from = getIntent().getStringExtra("from");
            if (from != null && !"".equals(from)) {
                startActivity(new Intent(LoginActivityNew.this, MainActivity.class));
            }
            LoginActivityNew.this.finish();
            return true;
        } else {
            // Other keys keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

}
