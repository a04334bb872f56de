/*
 * Shows the account-binding screen, with a masked phone number and a WeChat binding label, and
 * buttons that lead to phone rebinding and WeChat unbinding. The phone label is first filled from
 * the launching Intent's "phone" extra. It is later refreshed either from an EventUpdataPhone
 * posted on the EventBus or from the result of BindPhoneActivity2, which is started under
 * RS_PHONE. Unbinding WeChat goes through a confirmation PopupWindow whose OK button runs a
 * PopCallBack. The screen registers with EventBus in onCreate and unregisters in onDestroy, which
 * also dismisses any open popup.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.EventUpdataPhone;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ClickUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseActivity {

    private static final String TAG = "BindPhoneActivity";
    /**
     * Request code that onActivityResult matches on when BindPhoneActivity2 returns.
     */
    private static final int RS_PHONE = 2001;
    /**
     * Request code that onActivityResult handles for a WeChat result, which only checks for
     * RESULT_OK.
     */
    private static final int RS_WECHAT = 2002;

    /**
     * Holds the most recent confirmation popup. Each showAddPop call replaces it, and onDestroy
     * dismisses and clears it.
     */
    private PopupWindow popupWindow;

    private TextView phone;
    TextView wechat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg),1);
        setContentView(R.layout.activity_bind_phone);
        baseView = findViewById(R.id.baseView);
        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();

    }

    private void initView(){
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("账号绑定");

        View back = findViewById(R.id.back);
        // Back finishes only when ClickUtils.isFastDoubleClick reports false, so a rapid second
        // tap is ignored.
        back.setOnClickListener(v -> {
            boolean isFastDb = ClickUtils.isFastDoubleClick(v);
            if (!isFastDb){
                finish();
            }
        });

        phone = (TextView) findViewById(R.id.phone);
        wechat = (TextView) findViewById(R.id.wechat);

        // Precondition: the launching Intent must carry a "phone" string extra, because the value
        // is dereferenced without a null check.
        String pas = getIntent().getStringExtra("phone");
        // The regex keeps the first three and last four of eleven consecutive digits, so
        // "13812345678" becomes "138****5678". A string without such a run is shown unchanged.
        phone.setText(pas.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        //判断微信绑定是否解绑
        if (!"解除绑定".equals(wechat.getText().toString())){
            // Here the label holds only the layout's text. Any text other than "解除绑定" is
            // normalized to "立即绑定", so only a layout showing "解除绑定" offers unbinding.
            wechat.setText("立即绑定");
        }
        View bind_phone = findViewById(R.id.bing_phone);
        //绑定手机
        bind_phone.setOnClickListener(v -> {
            boolean isFastDb = ClickUtils.isFastDoubleClick(v);
            if (!isFastDb){
                //跳转绑定手机页面
                Intent intent = new Intent(BindPhoneActivity.this,BindPhoneActivity2.class);
                // The result comes back to onActivityResult under RS_PHONE.
                startActivityForResult(intent,RS_PHONE);
            }
        });

        View bind_wechat = findViewById(R.id.bind_wechat);
        //绑定微信
        bind_wechat.setOnClickListener(v -> {
            boolean isFastDb = ClickUtils.isFastDoubleClick(v);
            if (!isFastDb){
                // The label text doubles as the binding state. "解除绑定" means bound, so the tap
                // opens the confirmation popup and only its OK button relabels. Any other text is
                // simply set to "立即绑定".
                if ("解除绑定".equals(wechat.getText().toString())){
                    showAddPop(new PopCallBack() {
                        @Override
                        public void callBack() {
                            // This runs from the popup's OK button, before the popup closes. It
                            // changes only the local label and sends no request.
                            showToast("取消微信绑定");
                            wechat.setText("立即绑定");
                        }
                    });
                }else {
                    wechat.setText("立即绑定");
                }
            }
        });
    }

    private void showAddPop(PopCallBack callBack) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_dialog, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        View popBase = contentView.findViewById(R.id.pop_base);

        // The cast holds only if pop_base sits inside a LinearLayout in pop_dialog. Its width
        // becomes four fifths of the screen, so 1080 px gives 864 px, and its height wraps the
        // content.
        LinearLayout.LayoutParams paramsW = (LinearLayout.LayoutParams) popBase.getLayoutParams();
        paramsW.width = MyUtils.getScreenWidth(this) * 4 / 5;
        paramsW.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        popBase.setLayoutParams(paramsW);
        TextView content = (TextView) contentView.findViewById(R.id.content);



        // Cancel closes the popup and restores the full window alpha that was dimmed to 0.8 when
        // it opened.
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // OK runs the callback first, then closes the popup and restores alpha. With a null
        // callback it just closes.
        contentView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (callBack != null){
                callBack.callBack();
            }
            popupWindow.dismiss();
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);

        });



        // The popup covers the whole window.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Dims the activity window to 0.8 alpha while the popup is open. Both buttons set it back
        // to 1.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        // Makes the popup focusable and resizes it for the soft keyboard, so it takes key focus
        // from the activity while shown.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        // 这里是位置显示方式
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs on the main thread because it touches a view. It receives the number that
     * BindPhoneActivity2 posts after a successful bind and masks it the same way as the initial
     * value. Exceptions are printed and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGet(EventUpdataPhone event) {
        if (event.getmMsg() != null) {
            try {
                if (event.getmMsg() != null) {
                    phone.setText(event.getmMsg().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For RS_PHONE the result code is not checked, so any non-null data updates the label.
        // BindPhoneActivity2 finishes with setResult(2001) and no Intent, so data arrives null on
        // that path and the label is updated through onEventGet instead.
        switch (requestCode) {
            case RS_PHONE:
                if (data != null) {
                    String phones = data.getStringExtra("phone");
                    phone.setText(phones.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
                break;
            case RS_WECHAT:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        data.getStringExtra("data");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity. Dismissing the popup
        // keeps its window from outliving the activity.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (popupWindow != null){
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * Callback that the popup's OK button runs before the popup is dismissed.
     */
    public interface PopCallBack {
        void callBack();
    }

    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("BindPhoneActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("BindPhoneActivity");
        MobclickAgent.onPause(this);
    }

}
