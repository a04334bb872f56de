/*
 * Shows the signed-in user's bound phone in masked form. On confirm it passes the full number and
 * a title to PayPswResetActivity2, then finishes so back does not return here. With no user or no
 * phone, the number row keeps its layout text and confirm only shows a toast.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.UserInfoBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改支付密码, step 1: shows the bound phone and hands on to PayPswResetActivity2 (SMS code), which
 * opens PayPswActivity (from "set2") to set the new password.
 */
public class PayPswResetActivity extends BaseActivity {
	private static final String TAG = PayPswResetActivity.class.getSimpleName();
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_paypsw_reset);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("修改支付密码");
		UserInfoBean.DataBean user = getUser_2();
		// getUser_2 may return null, which is treated the same as having no phone.
		phoneNum = user == null ? null : user.getPhone();
		if (phoneNum != null) {
			((TextView) findViewById(R.id.phone)).setText(phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
		}
		findViewById(R.id.psw_ok).setOnClickListener(v -> {
			if (isCanClick(v)) {
				// The unmasked number is what is forwarded, so an empty phone is rejected here
				// before PayPswResetActivity2 starts.
				if (phoneNum == null || "".equals(phoneNum)) {
					showToast("未获取到绑定的手机号");
					return;
				}
				Intent intent = new Intent(PayPswResetActivity.this, PayPswResetActivity2.class);
				intent.putExtra("phone", phoneNum);
				intent.putExtra("title", "修改支付密码");
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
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
