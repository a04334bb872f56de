/*
 * Publishes a listing from the row id passed as extra "id"; the user only enters the stock.
 * sendRelease rejects blank input, then POSTs to get_RELEASE_SPOT with the id appended to the URL
 * and stock as a query parameter. On code 000000 it opens MyCellActivity for the signed-in user's
 * store with from "relase" and finishes. Code 888888 logs out and opens the login screen, and any
 * other code toasts msg.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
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
 * Quick spot release from one row {id} of the store's own 行情 table (goods/goods/quick-add): the row
 * gives variety, spec and price, the seller adds the stock; the new listing shows in MyCellActivity.
 */
public class ReleaseSpotActivity1 extends BaseActivity {
	private static final String TAG = ReleaseSpotActivity1.class.getSimpleName();
	private String id;
	private EditText stock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_release_spot1);
		baseView = findViewById(R.id.baseView);
		// Can be null; it is concatenated onto the request URL, where it becomes the text "null".
		id = getIntent().getStringExtra("id");
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("发布现货");
		stock = findViewById(R.id.stock);
		findViewById(R.id.btn_ok).setOnClickListener(v -> {
			if (isCanClick(v)) {
				sendRelease();
			}
		});
	}

	private void sendRelease() {
		// Only a blank entry is rejected. The trimmed text is sent as typed, with no numeric check
		// here.
		String stockNum = stock.getText().toString().trim();
		if ("".equals(stockNum)) {
			showToast("请输入数量");
			return;
		}
		// The row id is appended to the URL path, not sent as a parameter, so the constant must
		// end where the id belongs.
		RequestParams params = new RequestParams(HTTP_URL.get_RELEASE_SPOT + id);
		params.addQueryStringParameter("stock", stockNum);
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				try {
					Result result1 = new Gson().fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						showToast("发布成功");
						Intent intent = new Intent(ReleaseSpotActivity1.this, MyCellActivity.class);
						// The store id comes from the login data, not from this screen's extras.
						// MyCellActivity's from "relase" decides where its own back step goes.
						intent.putExtra("id", getLogin().getStoreId());
						intent.putExtra("from", "relase");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					} else if ("888888".equals(result1.getCode())) {
						MyApp.getInstance().loginOut();
						Intent intent = new Intent(ReleaseSpotActivity1.this, LoginActivity.class);
						intent.putExtra("from", "result");
						// Sets the login result for a caller that started this screen for a
						// result. The form itself stays open.
						setResult(Contants.RESULT_LOGIN);
						startActivity(intent);
					} else {
						showToast("" + result1.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				// A network failure is only logged. The form stays filled, so the user can tap
				// again.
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
