/*
 * Runs a login screen that reuses one pair of text fields for password login, SMS-code login and
 * the password step of registration, then sends the chosen request and acts on the reply. The view
 * methods set loginType, isCodeLogin, the field labels and the button text. The click handlers
 * read those labels and that text to choose the request type passed to RequstLogin. RequstLogin
 * builds the POST body from the fields and from the shared phoneNum and codeNum. Its callback
 * starts the code countdown, returns to password login after registering, or stores the session
 * and opens the main screen. A Timer and a weakly held Handler share the time counter to drive the
 * countdown shown on the get-code button.
 */
package com.lanrivan.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Event.EventUploadImg;
import com.lanrivan.bean.LoginBean;
import com.lanrivan.statusbar.StatusBarCompat;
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

public class LoginActivity extends BaseActivity {
    //是否已点击获取验证码
    private boolean codeClick = false;
    //密码登录还是手机验证码登录
    private boolean isCodeLogin = false;

    //0 账号密码登录 1 验证码登录 2 注册
    private int loginType;
    private TextView otherlogin, forgetPsw, getcode, account, psd;
    private ImageView see;
    private ImageView account_wechat, account_qq;
    private Button login;
    private EditText myAccount,myPsw;
    private TextView titleTv;
    private PopupWindow popupWindow;
    private String from;
    private LinearLayout account_other_lay;
    private static final String TAG = "LoginActivity";
    private Timer timer;
    /**
     * The account watcher keeps this in step with the account field only while the field is
     * non-empty, so clearing the field leaves the last number here. RequstLogin rewrites it for
     * types 0 and 2, and a successful registration empties it.
     */
    private String phoneNum = "";
    /**
     * Holds the SMS code taken from the second field. It must be filled before RegistView2 clears
     * the fields, because the later register request sends it as identifyCode.
     */
    private String codeNum = "";
    /**
     * Counts the seconds since the last code was sent. The timer thread increments it and
     * MyHandler shows 60 minus this value.
     */
    private int time=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
        setContentView(R.layout.activity_login_new);
        baseView= findViewById(R.id.baseView);
        // A non-empty "from" extra marks a caller that expects a result. It decides whether
        // RESULT_LOGIN is set after login and where the back key goes.
        from= getIntent().getStringExtra("from");

        // Any existing session is ended on entry. A failure there is only printed, so the screen
        // still builds.
        try {
            MyApp.getInstance().loginOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title=findViewById(R.id.title);
        title.setVisibility(View.INVISIBLE);
        otherlogin = (TextView) findViewById(R.id.otherlogin);
        forgetPsw = (TextView) findViewById(R.id.forgetPsw);
        getcode = (TextView) findViewById(R.id.getcode);
        account = (TextView) findViewById(R.id.account);
        psd = (TextView) findViewById(R.id.psd);
        see = (ImageView) findViewById(R.id.see);
        titleTv = (TextView) findViewById(R.id.titleTv);
        myAccount = (EditText) findViewById(R.id.myAccount);
        myPsw = (EditText) findViewById(R.id.myPsw);
        login = (Button) findViewById(R.id.login);
        //初始化验证码登录
        CodeLoginView();
        // This runs after CodeLoginView, so it decides whether the mode link shows on the first
        // screen. Each later switch of view sets the link visible again.
        if (MyApp.getInstance().isDebugMode){
            forgetPsw.setVisibility(View.VISIBLE);
        }else {
            forgetPsw.setVisibility(View.GONE);
        }
        forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loginType 0 means the password view, so a tap moves to code login. From code
                // login (1) or registration (2), a tap moves to password login.
                if (loginType == 0) {
                    CodeLoginView();
                } else {
                    AccountLoginView();
                }
            }
        });
        //监听文本框变化
        myAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The length check keeps phoneNum from being wiped when the field is cleared, for
                // example by a view switch.
                if (myAccount.getText().length() != 0) {
                    phoneNum = myAccount.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        myPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The show-password eye is only managed in password modes. CodeLoginView hides it
                // and this watcher leaves it hidden there.
                if (!isCodeLogin) {
                    if (myPsw.getText().length() == 0) {
                        see.setVisibility(View.GONE);
                    } else {
                        see.setVisibility(View.VISIBLE);
                    }
                }
                // The button only looks active when both fields hold text, matching the check in
                // its click handler. This is re-evaluated only when the second field changes.
                if (myAccount.getText().length() > 0 && myPsw.getText().length() > 0) {
                    login.setBackgroundResource(R.drawable.shape_rect_sold_red);
                } else {
                    login.setBackgroundResource(R.drawable.shape_rect_sold_pink);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //密码可见和不可见
        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The eye's selected state tracks visibility. Selecting it shows plain text, and
                // deselecting it restores the masked class-text password type.
                if (view.isSelected()) {
                    view.setSelected(false);
                    myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                            InputType.TYPE_CLASS_TEXT);
                } else {
                    view.setSelected(true);
                    myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        //点击获取验证码
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A code is only requested for a number that passes isMobileNO. codeClick then
                // blocks repeat taps until the countdown ends or a type 3 request fails.
                if (phoneNum != null && MyUtils.isMobileNO(phoneNum)) {
                    if (!codeClick) {
                        // The button text picks the request type. During a step labelled "下一步"
                        // type 0 is sent, and otherwise type 3. Both use the send endpoint, but
                        // type 3 adds type=2 and resets the button when it fails.
                        if ("下一步".equals(login.getText().toString().trim())) {
                            RequstLogin(0);
                        } else {
                            RequstLogin(3);
                        }
                        // This is set as soon as the request starts, not on success, so a second
                        // tap while the request is in flight does nothing.
                        codeClick = true;
                    }
                } else {
                    showToast("请输入正确手机号");
                }
            }
        });

        //其他登录方式
        otherlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup's first button switches to password login and its second switches to
                // code login.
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
        //登录，注册
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields must hold text. The button text then selects the action: "下一步" moves
                // to the password step, "确定" registers, and any other text logs in.
                if (myAccount.getText().length() > 0 && myPsw.getText().length() > 0) {
                    if ("下一步".equals(login.getText().toString().trim())){
                        // Falls back to the field contents when the watcher or a code request has
                        // not filled these already. RegistView2, called next, clears both fields.
                        if (phoneNum==null|| "".equals(phoneNum)){
                            phoneNum = myAccount.getText().toString().trim();
                        }
                        if (codeNum==null|| "".equals(codeNum)){
                            codeNum = myPsw.getText().toString().trim();
                        }
                        RegistView2();
                    }else if ("确定".equals(login.getText().toString().trim())){
                        // In the password step the two fields hold the new password and its
                        // repeat, so they must be equal before the register request is sent.
                        if (myAccount.getText().toString().trim().equals(myPsw.getText().toString().trim())){
                            MyUtils.ShowDialog(LoginActivity.this,"注册中...");
                            RequstLogin(1);
                        }else {
                            showToast("密码不一致");
                        }

                    }else {
                        //登录
                        if ("验证码".equals(psd.getText().toString())){
                            // In code login the second field is the SMS code. RequstLogin(2) also
                            // reads it again from the field.
                            codeNum = myPsw.getText().toString().trim();
                        }
                        MyUtils.ShowDialog(LoginActivity.this,"登录中...");
                        RequstLogin(2);
                    }
                } else {
                    showToast("请正确输入");
                }
            }
        });

        findViewById(R.id.useragreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, UseragreementActivity.class));
            }
        });

    }


    /**
     * 弹出选择窗口
     */
    public void showPopWindow(final CameraListener cameraListener) {
        Log.e(TAG, "showPopWindow:------------- " + 1);
        // The view is inflated without a parent. The window created below fills the screen and is
        // anchored at the bottom-left of the decor view.
        final View view = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        // 获取焦点
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        Button take_photo = (Button) view.findViewById(R.id.take_photo);
        Button choice_photo = (Button) view.findViewById(R.id.choice_photo);
        Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);

        take_photo.setText("账号密码登录");
        choice_photo.setText("手机验证码登录");
        // 弹出选择框之后，Button的点击事件
        take_photo.setOnClickListener(new View.OnClickListener() {
            // Each choice calls the listener if one was given and then dismisses the popup. The
            // cancel button only dismisses it.
            public void onClick(View v) {
                if (cameraListener != null) {
                    cameraListener.OnCamera();
                }
                popupWindow.dismiss();
            }
        });

        choice_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cameraListener != null) {
                    cameraListener.OnImgList();
                }
                popupWindow.dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 创建PopupWindow
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // PopupWindow获取焦点
        popupWindow.setFocusable(true);
        // 从左下角弹出
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        Log.e(TAG, "showPopWindow:------------- " + popupWindow + view);

    }

    /**
     * Receives the popup's two choices. The labels set in showPopWindow make OnCamera the first
     * button and OnImgList the second.
     */
    public interface CameraListener {
        public void OnCamera();

        public void OnImgList();
    }

    /**
     * Restarts the countdown. An earlier timer is cancelled and time is reset to zero. A new timer
     * then ticks every second after a one-second delay, increments time on its own thread and
     * posts message 0 so MyHandler updates the button on the main thread. time is reset here only
     * when a previous timer exists; on the first call it is still at its initial zero.
     */
    private void startTimer() {
        if (timer != null) {
            time=0;
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time++;
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    //注册第一步：手机号和验证码
    private void RegistView1(){
        isCodeLogin=true;
        loginType = 2;
        forgetPsw.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.VISIBLE);
        otherlogin.setVisibility(View.VISIBLE);
        account.setText("手机");
        psd.setText("验证码");
        myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        SpannableString ss= new SpannableString("已有账号，登录");
        int startHilight=ss.length();
        ss.setSpan(new TextAppearanceSpan(this,R.style.text_style_red), startHilight - 2, startHilight,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPsw.setText(ss, TextView.BufferType.SPANNABLE);
        login.setText("下一步");
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("请输入手机号");
        myPsw.setHint("请输入验证码");
    }
    /**
     * This is the second registration step. Both fields are reused for the new password and its
     * repeat, the code controls are hidden, and the button reads "确定", which the login handler
     * treats as the register action.
     */
    private void RegistView2(){
        isCodeLogin=false;
        loginType = 2;
        forgetPsw.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.GONE);
        otherlogin.setVisibility(View.GONE);
        account.setText("设置密码");
        psd.setText("确认密码");
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("请输入密码");
        myPsw.setHint("请再次输入密码");
        myPsw.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The span covers the last two characters of the seven-character text, range 5 to 7. As a
        // result, only the final word is styled with the red text style.
        SpannableString ss= new SpannableString("已有账号，登录");
        int startHilight=ss.length();
        ss.setSpan(new TextAppearanceSpan(this,R.style.text_style_red), startHilight - 2, startHilight,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPsw.setText(ss, TextView.BufferType.SPANNABLE);
        login.setText("确定");

    }

    //账号密码登录
    private void AccountLoginView() {
        // The label "密码" set below makes RequstLogin(2) choose the plain login endpoint with type
        // 1. loginType 0 makes the mode link return to code login.
        isCodeLogin=false;
        loginType = 0;
        forgetPsw.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.GONE);
        account.setText("账号");
        psd.setText("密码");
        myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        login.setText("登录");
        forgetPsw.setText("短信验证登录/注册");
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("请输入账号");
        myPsw.setHint("请输入密码");
        titleTv.setText("账号登录");
    }

    //手机短信登录
    private void CodeLoginView() {
        // The label "验证码" makes a login use the register-and-login endpoint with the SMS code. The
        // code field uses the visible-password type so that what is typed stays readable.
        isCodeLogin = true;
        loginType = 1;
        see.setVisibility(View.GONE);
        forgetPsw.setVisibility(View.VISIBLE);
        getcode.setVisibility(View.VISIBLE);
        account.setText("手机");
        psd.setText("验证码");
        myPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        login.setText("登录");
        forgetPsw.setText("账号密码登录");
        myAccount.setText("");
        myPsw.setText("");
        myAccount.setHint("使用手机号登录注册");
        myPsw.setHint("请输入验证码");
        titleTv.setText("手机号快捷登录");
    }


    //发送验证码、注册、登录请求
    private void RequstLogin(final int mType) {
        String strUrl = "https://www.shop-demo.example/user/user/identify-send";
        if (mType == 0) {
            strUrl = "https://www.shop-demo.example/user/user/identify-send";
        } else if (mType == 1) {
            strUrl = "https://www.shop-demo.example/user/user/register";
        } else if (mType == 2) {
            if ("验证码".equals(psd.getText().toString().trim())) {
                strUrl = "https://www.shop-demo.example/user/user/register-and-login";//  注册并登录
            } else {
                strUrl = "https://www.shop-demo.example/user/user/login";//手机或者账号登录
            }
        }
        final RequestParams params = new RequestParams(strUrl);
        final Long timestamp = System.currentTimeMillis();
        Log.d(TAG, "初始s时间戳"+timestamp);
        // Every request except password login needs a number that passes isMobileNO. If it fails,
        // the progress dialog is closed and nothing is sent.
        if ((mType != 2 || "验证码".equals(psd.getText().toString().trim())) && !MyUtils.isMobileNO(phoneNum)) {
            showToast("请输入正确手机号");
            MyUtils.dissDialog();
            return;
        }
        if (mType == 0) {
            // Type 0 only refreshes phoneNum and codeNum from the fields and adds no parameters of
            // its own, so its body holds just phone and timestemp.
            phoneNum = myAccount.getText().toString().trim();
            if (codeNum == null || "".equals(codeNum)){
                codeNum = myPsw.getText().toString().trim();
            }
        } else if (mType == 1) {
            // 设置密码
            params.addBodyParameter("password", "" + MyUtils.Md5(myPsw.getText().toString().trim()));
            //  识别码
            params.addBodyParameter("identifyCode", "" + codeNum);
            // 邀请码
            params.addBodyParameter("icode", "" + "");
        } else if (mType == 2) {
            // A code login sends type 2 with the code, and a password login sends type 1. Both
            // then send the MD5 of the second field as password.
            if ("验证码".equals(psd.getText().toString().trim())) {
                params.addBodyParameter("type", "2");
                // 验证码
                codeNum = myPsw.getText().toString().trim();
                params.addBodyParameter("identifyCode", "" + codeNum);
            } else {
                // 1 账户登陆 2手机登陆
                params.addBodyParameter("type", "1");
            }
            params.addBodyParameter("deviceType", "android");
            params.addBodyParameter("password", "" + MyUtils.Md5(myPsw.getText().toString().trim()));
            phoneNum = myAccount.getText().toString().trim();
            Log.d(TAG, "加密前 时间戳="+timestamp);
            Log.d(TAG, "加密前 手机号="+phoneNum);
            Log.d(TAG, "加密前拼接=android"+phoneNum+timestamp);
            // The signature is the MD5 of "android" followed by the phone and the same timestamp
            // that is sent as timestemp. With phone P and timestamp T, the hashed text is
            // "android" + P + T.
            String appSecret = MyUtils.Md5("android"+phoneNum+timestamp);
            Log.d(TAG, "加密前拼接="+appSecret);
            params.addBodyParameter("appSecret", appSecret);
        } else if (mType == 3) {
            params.addBodyParameter("type", "2");
        }
        // These two parameters are added last for every type. The timestamp is the one read at the
        // start of this call.
        params.addBodyParameter("phone", "" + phoneNum);
        params.addBodyParameter("timestemp", "" + timestamp);
        HttpUtils.postHttpRequest(params, new HttpCallback() {
            @Override
            public void onSucc(String result) {
                // 响应中含登录凭证，不输出内容
                Log.d(TAG, "result received");
                Gson gson = new Gson();
                try {
                    final LoginBean resultData = gson.fromJson(result, LoginBean.class);
                    // Only code "000000" counts as success. Any other code shows the server
                    // message and, for type 3, unlocks the get-code button.
                    if ("000000".equals(resultData.getCode())) {
                        if (mType == 0) {
                            //发送验证码
                            startTimer();
                            showToast("验证码已发送");
                            MyUtils.dissDialog();
                        } else if (mType == 1) {
                            //注册
                            phoneNum = "";
                            // After registering, the screen moves to password login so the user
                            // can sign in with the new password.
                            showToast("注册成功");
                            AccountLoginView();
                            MyUtils.dissDialog();
                        } else if (mType == 2) {
                            //登录
                                 if (resultData.getData()!=null){
                            // The chat login runs asynchronously and the lines after this call do
                            // not wait for it. The session is stored and the main screen opened
                            // straight away, and onError only shows a toast and closes the dialog.
                            EMClient.getInstance().login(resultData.getData().getChat_username(),resultData.getData().getChat_password(),new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "login: onSuccess");
                                    // Loads groups and conversations into the chat client once its
                                    // own login has succeeded.
                                    EMClient.getInstance().groupManager().loadAllGroups();
                                    EMClient.getInstance().chatManager().loadAllConversations();
                                    EMClient.getInstance().chatManager().getConversation(resultData.getData().getChat_username());
                                    //更新当前用户的推送昵称
                                    boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(
                                            resultData.getData().getChat_username());
                                    if (!updatenick) {
                                        Log.e("LoginActivity", "update current user nick fail");
                                    }

                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    Log.d(TAG, "login: onProgress");
                                }

                                @Override
                                public void onError(final int code, final String message) {
                                    Log.d(TAG, "login: onError: " + code);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            showToast(getString(R.string.Login_failed) + message);
                                            MyUtils.dissDialog();
                                        }
                                    });
                                }
                            });
                            showToast("登录成功");

                            // Everything from here runs only when the reply holds data. Without
                            // data, a success reply for type 2 does nothing, not even close the
                            // dialog.
                            MyApp.getInstance().isLoginOut=false; //是否是从登录出退出
                            //登录信息保存
                            SharedPUtils.putLoginBean(LoginActivity.this,resultData.getData());
                            SharedPUtils.getLoginBean(LoginActivity.this);
                            //保存token
                            HTTP_URL.TOKEN=resultData.getData().getToken();
                            HTTP_URL.x_access_no=resultData.getData().getX_access_no();



                            // Each value is also saved under its own key, alongside the whole
                            // LoginBean stored above.
                            SharedPUtils.saveString(LoginActivity.this,"username",resultData.getData().getChat_username());
                            SharedPUtils.saveString(LoginActivity.this,"token",resultData.getData().getToken());
                            SharedPUtils.saveString(LoginActivity.this,"x_access_no",resultData.getData().getX_access_no());
                            SharedPUtils.saveString(LoginActivity.this,"user_no",resultData.getData().getUser_no());
                            SharedPUtils.saveString(LoginActivity.this,"store_id",resultData.getData().getStoreId());
                            // Posts the login data on the default EventBus for any subscriber to
                            // EventUploadImg.
                            EventBus.getDefault().post(new EventUploadImg(resultData.getData()));
                            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                            // When the screen was opened with a non-empty "from" extra, the caller
                            // gets RESULT_LOGIN. MainActivity is started in either case.
                            if (from!= null && !"".equals(from)){
                                setResult(Contants.RESULT_LOGIN);
                            }
                            MyUtils.dissDialog();
                            startActivity(intent);
                            finish();
                                 }
                        } else if (mType == 3) {
                            //获取验证码
                            startTimer();
                            showToast("验证码已发送");
                            MyUtils.dissDialog();
                        }
                    } else {
                        // A rejected type 3 request restores the get-code button and clears
                        // codeClick so another code can be requested.
                        if (mType == 3) {
                            //获取验证码
                            getcode.setText("获取验证码");
                            getcode.setBackgroundColor(0xffe8e8e8);
                            getcode.setTextColor(0xff039be5);
                            getcode.setClickable(true);
                            codeClick = false;
                        }
                        showToast("" + resultData.getMsg());
                        MyUtils.dissDialog();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed, or any exception while handling it, only
                    // closes the dialog, with no toast. Type 3 still unlocks the get-code button.
                    e.printStackTrace();
                    if (mType == 3) {
                        //获取验证码
                        getcode.setText("获取验证码");
                        getcode.setBackgroundColor(0xffe8e8e8);
                        getcode.setTextColor(0xff039be5);
                        getcode.setClickable(true);
                        codeClick = false;
                    }
                    MyUtils.dissDialog();
                }
            }

            @Override
            public void onfailed(String error) {
                // Transport failures reset the get-code button the same way for type 3, and every
                // type shows a generic failure toast.
                if (mType == 3) {
                    //获取验证码
                    getcode.setText("获取验证码");
                    getcode.setBackgroundColor(0xffe8e8e8);
                    getcode.setTextColor(0xff039be5);
                    getcode.setClickable(true);
                    codeClick = false;
                }
                Log.d(TAG, "error: " + error);
                showToast("请求失败");
                MyUtils.dissDialog();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);// 保证 onPageEnd 在onPause 之前调用, 因为 onPause 中会保存信息.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from being posted after the screen is gone. The
        // dialog is then closed if it is still showing.
        if (timer != null) {
            timer.cancel();
        }
        try {
            if (MyUtils.Dialoging()) {
                MyUtils.dissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MainActivity when the screen was started with a "from" extra, then always
        // finishes. The key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String from = getIntent().getStringExtra("from");
            if (from != null && !"".equals(from)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles countdown ticks on the main thread. The weak reference lets the screen be collected
     * while ticks are pending, and ticks for a collected screen are dropped.
     */
    private static class MyHandler extends Handler {
        // 弱引用 ，防止内存泄露
        private final WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoginActivity activity = mActivity.get();
            if (activity!=null){
                // The remaining seconds are 60 minus the ticks so far. After 15 ticks the button
                // shows "45s" and stays unclickable. At tick 60 the value reaches 0, so the text
                // and clicks are restored, codeClick is cleared and the timer is cancelled.
                int t=60-activity.time;
                if (t>0){
                    activity.getcode.setText(t+"s");
                    activity.getcode.setBackgroundColor(0xffe8e8e8);
                    activity.getcode.setPadding(5, 3, 5, 3);
                    activity.getcode.setTextColor(0xff999999);
                    activity.getcode.setClickable(false);
                }else {
                    //获取验证码
                    activity.getcode.setText("获取验证码");
                    activity.getcode.setBackgroundColor(0xffe8e8e8);
                    activity.getcode.setTextColor(0xff039be5);
                    activity.getcode.setClickable(true);
                    activity.codeClick = false;
                    if (activity.timer != null) {
                        activity.timer.cancel();
                    }
                }
            }
        }
    }
    /**
     * The handler is created with the instance, so it uses the looper of the thread that
     * constructs the activity, which is the main thread.
     */
    private final  MyHandler handler = new MyHandler(this);


}
