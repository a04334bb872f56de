/*
 * Fetches one order's money breakdown using the orderDetailId and type extras and lists it as
 * label/value rows in money_lay. getData sends a GET and parses the reply straight into MoneyBean.
 * On code 000000 with data it hands the data to setData. Code 888888 logs out and opens the login
 * screen, and any other code toasts msg. setData clears the container and adds seven rows in a
 * fixed order, each built from the same row layout by addRow, with amounts normalised by money.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

/**
 * 金额明细 of one order ("orderDetailId", "type"), from order/order/select-count: goods price and
 * quantity, inspection fee, freight, deposit, balance and the total.
 */
public class MoneyDetailActivity extends BaseActivity {

	private static final String TAG = "MoneyDetailActivity";
	private LinearLayout money_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_money_detail);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("金额明细");
		money_lay = (LinearLayout) findViewById(R.id.money_lay);
		getData(getIntent().getStringExtra("orderDetailId"), getIntent().getStringExtra("type"));
	}

	private void getData(String orderDetailId, String type) {
		RequestParams params = new RequestParams(HTTP_URL.MONEY_DETAIL);
		// A missing extra is sent as the text "null", since "" + null yields it.
		params.addQueryStringParameter("orderDetailId", "" + orderDetailId);
		params.addQueryStringParameter("type", "" + type);
		HttpUtils.getHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				try {
					// A single parse reads code, msg and data together. A malformed reply throws
					// into the catch and leaves the list empty.
					MoneyBean bean = new Gson().fromJson(result, MoneyBean.class);
					if ("000000".equals(bean.code)) {
						if (bean.data != null) {
							setData(bean.data);
						}
					} else if ("888888".equals(bean.code)) {
						MyApp.getInstance().loginOut();
						Intent intent = new Intent(MoneyDetailActivity.this, LoginActivity.class);
						intent.putExtra("from", "result");
						// This sets the login result only for a caller that started this screen
						// for a result. The screen stays open behind LoginActivity.
						setResult(Contants.RESULT_LOGIN);
						startActivity(intent);
					} else {
						showToast("" + bean.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				// A network failure is only logged, and money_lay stays as laid out.
				Log.d(TAG, "error: " + error);
			}
		});
	}

	private void setData(MoneyBean.DataBean data) {
		// Clearing first means a repeated setData replaces the rows instead of appending a second
		// set.
		money_lay.removeAllViews();
		addRow("商品单价", money(data.price));
		// Quantity is shown bare, with no currency sign. It falls back to 0 only on null, so an
		// empty string shows as blank.
		addRow("购买数量", data.quantity == null ? "0" : data.quantity);
		addRow("质检费", money(data.qualityAmt));
		addRow("运费", money(data.logisticsAmt));
		addRow("保证金", money(data.buyBondAmt));
		addRow("尾款", money(data.tailAmt));
		addRow("合计", money(data.payAmount));
	}

	/**
	 * Null or empty becomes ￥0, and anything else is prefixed unchanged: "12.5" gives ￥12.5. No
	 * rounding or number formatting is done.
	 */
	private String money(String value) {
		return "￥" + (value == null || "".equals(value) ? "0" : value);
	}

	private void addRow(String name, String value) {
		// Each call inflates a fresh row. tv_left takes the label and tv_right the value.
		View row = View.inflate(this, R.layout.item_sell_detail_tab_item, null);
		((TextView) row.findViewById(R.id.tv_left)).setText(name);
		((TextView) row.findViewById(R.id.tv_right)).setText(value);
		money_lay.addView(row);
	}

	/**
	 * Gson-filled. Every amount is kept as a string, so it is displayed exactly as the server sent
	 * it.
	 */
	private static class MoneyBean {
		private String code;
		private String msg;
		private DataBean data;

		private static class DataBean {
			private String price;
			private String quantity;
			private String qualityAmt;
			private String logisticsAmt;
			private String buyBondAmt;
			private String tailAmt;
			private String payAmount;
		}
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
