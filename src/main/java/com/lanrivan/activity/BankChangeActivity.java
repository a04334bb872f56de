/*
 * Lets the user pick a personal or company account for a new bank card, and closes with result
 * 11010 once a card is added. Two paths lead to that close. One is an activity result of 11010 for
 * request 1101 from either chooser screen. The other is an EventUploadData with message "banklist"
 * posted on EventBus. The subscription is made in onCreate and removed in onDestroy, and each call
 * is guarded by isRegistered.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.Event.EventUploadData;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加银行卡: choose a personal (AccountPriActivity -> BankAddInfoActivity) or company account
 * (AccountPubActivity); a card added either way ends this screen with result 11010.
 */
public class BankChangeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_bank_change);
		baseView = findViewById(R.id.baseView);
		// Registration happens before any click and lasts until onDestroy. An event posted while a
		// chooser screen is on top therefore still reaches onEventGet.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("添加银行卡");
		findViewById(R.id.account_pri).setOnClickListener(v -> {
			if (isCanClick(v)) {
				// Both choosers use request code 1101, so onActivityResult cannot tell which one
				// returned; only the result code 11010 matters.
				startActivityForResult(new Intent(this, AccountPriActivity.class), 1101);
			}
		});
		findViewById(R.id.account_pub).setOnClickListener(v -> {
			if (isCanClick(v)) {
				startActivityForResult(new Intent(this, AccountPubActivity.class), 1101);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of a chooser, leaves this screen open so another
		// account type can be picked.
		if (requestCode == 1101 && resultCode == 11010) {//对公账户添加成功
			setResult(11010);
			finish();
		}
	}

	//个人账户由BankAddInfoActivity添加成功(AccountPriActivity也会回传11010)
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventGet(EventUploadData eventBusData) {
		if ("banklist".equals(eventBusData.getmMsg())) {
			setResult(11010);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BankChangeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BankChangeActivity");
		MobclickAgent.onPause(this);
	}
}
