/*
 * Turns a spec id and count from the intent into an order. onCreate reads both, wires the views
 * and loads the addresses, taking the default one or else the first. addressId starts empty and is
 * filled by setAddressData, either from that load or from AddressActivity's result. submitOrder
 * refuses to post until it is set. On success the returned order goes to MyOrderDetialActivity and
 * this screen finishes; code 888888 logs out and opens the login screen.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.base.Contants;
import com.lanrivan.bean.AddressBean;
import com.lanrivan.bean.OrderBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 确认订单 after 立即购买 on GoodsDetailActivity: the chosen spec ("specsId") and "count" are bought
 * to a delivery address (default one preselected, AddressActivity to change it) through
 * order/order/create-order; the new order opens in MyOrderDetialActivity.
 */
public class ConfirmOrderActivity extends BaseActivity {

	private static final String TAG = ConfirmOrderActivity.class.getSimpleName();
	private TextView order_name, order_address, order_count;
	private String specsId;
	private String count;
	/**
	 * An empty string means no address has been chosen yet, and submitOrder checks for exactly
	 * this value.
	 */
	private String addressId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_confirm_order);
		baseView = findViewById(R.id.baseView);
		specsId = getIntent().getStringExtra("specsId");
		count = getIntent().getStringExtra("count");
		initView();
		getAddressData();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("确认订单");
		order_name = (TextView) findViewById(R.id.order_name);
		order_address = (TextView) findViewById(R.id.order_address);
		order_count = (TextView) findViewById(R.id.order_count);
		// A missing count extra shows as blank here.
		order_count.setText(count == null ? "" : count);
		findViewById(R.id.address_lay).setOnClickListener(v -> {
			if (isCanClick(v)) {
				Intent intent = new Intent(ConfirmOrderActivity.this, AddressActivity.class);
				// AddressActivity is started for request 2020, and onActivityResult reads the
				// chosen address from the resultData extra.
				intent.putExtra("type", "chioce");
				startActivityForResult(intent, 2020);
			}
		});
		findViewById(R.id.pay).setOnClickListener(v -> {
			if (isCanClick(v)) {
				submitOrder();
			}
		});
	}

	private void setAddressData(AddressBean.DataBean bean) {
		// Kept as text because it goes straight into the query string.
		addressId = bean.getId() + "";
		order_name.setText(bean.getUserName() + "  " + bean.getPhone());
		order_address.setText("收货地址：" + bean.getAddress());
	}

	/**
	 * 生成订单
	 */
	private void submitOrder() {
		if ("".equals(addressId)) {
			showToast("请选择收货地址");
			return;
		}
		RequestParams params = new RequestParams(HTTP_URL.SUBMIT_ORDER);
		params.addQueryStringParameter("addressId", addressId);
		// specsId is sent as goodsId and count as number. type, needType and shoppingIds are the
		// same fixed values on every order from this screen.
		params.addQueryStringParameter("goodsId", "" + specsId);
		params.addQueryStringParameter("number", "" + count);
		params.addQueryStringParameter("type", "2");
		params.addQueryStringParameter("needType", "sell");
		params.addQueryStringParameter("shoppingIds", "");
		MyUtils.ShowDialog(this, "请稍后...");
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				MyUtils.dissDialog();
				try {
					OrderBean bean = new Gson().fromJson(result, OrderBean.class);
					if ("000000".equals(bean.getCode())) {
						// A success without data opens nothing and keeps this screen open.
						if (bean.getData() != null) {
							Intent intent = new Intent(ConfirmOrderActivity.this, MyOrderDetialActivity.class);
							intent.putExtra("data", bean.getData());
							startActivity(intent);
							finish();
						}
					} else if ("888888".equals(bean.getCode())) {
						toLogin();
					} else {
						showToast("" + bean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
				// A network failure only closes the dialog, so the user can press pay again.
				MyUtils.dissDialog();
			}
		});
	}

	/**
	 * 收货地址: the default one, else the first.
	 */
	private void getAddressData() {
		HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.ADDRESS_MANAGE), new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					Result result1 = gson.fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						List<AddressBean.DataBean> data = gson.fromJson(result, AddressBean.class).getData();
						if (data != null && data.size() > 0) {
							// Returns at the first address flagged as default; only when none is
							// flagged does the first address fill in. An empty list leaves
							// addressId empty.
							for (int i = 0; i < data.size(); i++) {
								if (data.get(i).isDefa()) {
									setAddressData(data.get(i));
									return;
								}
							}
							setAddressData(data.get(0));
						}
					} else if ("888888".equals(result1.getCode())) {
						toLogin();
					} else {
						showToast("" + result1.getMsg());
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

	private void toLogin() {
		MyApp.getInstance().loginOut();
		Intent intent = new Intent(ConfirmOrderActivity.this, LoginActivity.class);
		intent.putExtra("from", "result");
		// RESULT_LOGIN is set as the result for whoever started this screen; the screen itself is
		// not finished here.
		setResult(Contants.RESULT_LOGIN);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Only request 2020 with data is read, and the result code is not checked. Any returned
		// resultData replaces the current address, while backing out without data keeps it.
		if (requestCode == 2020 && data != null) {
			AddressBean.DataBean bean = data.getParcelableExtra("resultData");
			if (bean != null) {
				setAddressData(bean);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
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
