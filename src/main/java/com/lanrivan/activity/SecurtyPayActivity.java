/*
 * Fetches the deposit owed for the goods id passed in the intent, shows it, and opens a bond
 * payment window when the user confirms. getData runs once from onCreate, and its success handler
 * fills deposit. The confirm button checks deposit before it builds the window, so a tap before
 * the response arrives, or after a failed or non-success response, only shows a toast. The
 * window's callback closes this screen when it reports status 1. Umeng page tracking starts in
 * onResume and ends in onPause under TAG.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

/**
 * 缴纳保证金 for a listing {goods_id}: loads the deposit it needs (user/user/get-deposit) and pays it
 * with a bank card, pay password and SMS code (user/payment/bond/authen, then user/payment/bond/pay).
 */
public class SecurtyPayActivity extends BaseActivity {
	private static final String TAG = "SecurtyPayActivity";
	/**
	 * goodsId comes from the "goods_id" extra and is appended to the deposit URL; deposit stays
	 * null until getData succeeds and is the amount handed to the payment window.
	 */
	private String goodsId, deposit;
	private TextView money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_securty_pay);
		baseView = findViewById(R.id.baseView);
		goodsId = getIntent().getStringExtra("goods_id");
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("缴纳保证金");
		money = findViewById(R.id.money);
		findViewById(R.id.btn_ok).setOnClickListener(v -> {
			if (isCanClick(v)) {
				// Refuses to pay before the amount is known: deposit is null until the request
				// returns 000000, and an empty data string is rejected the same way.
				if (deposit == null || "".equals(deposit)) {
					showToast("未获取到保证金金额");
					return;
				}
				// Any status other than 1 leaves this screen open, so the user can try the payment
				// again.
				new BondPayWin(this, HTTP_URL.PAY_SUCERY, HTTP_URL.PAY_SUCERY_CODE).show(deposit, goodsId, status -> {
					if (status == 1) {
						finish();
					}
				});
			}
		});
		getData();
	}

	private void getData() {
		// The goods id is appended directly to GET_SUCERY to form the request URL.
		HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.GET_SUCERY + goodsId), new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				try {
					Result<String> bean = new Gson().fromJson(result, new TypeToken<Result<String>>() {
					}.getType());
					// Code 000000 stores the deposit and shows it with a ￥ prefix (data "500"
					// displays ￥500); 888888 ends the session and opens LoginActivity; any other
					// code toasts the server message.
					if ("000000".equals(bean.getCode())) {
						deposit = bean.getData();
						money.setText("￥" + deposit);
					} else if ("888888".equals(bean.getCode())) {
						MyApp.getInstance().loginOut();
						Intent intent = new Intent(SecurtyPayActivity.this, LoginActivity.class);
						intent.putExtra("from", "result");
						// Sets RESULT_LOGIN as this activity's result, but this screen is not
						// finished and stays open behind the login screen.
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
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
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
