/*
 * Collects shipping details for one order line and posts them to the server. The order line
 * arrives as a parcelable in the "data" extra; it fills the header and supplies orderDetailId and
 * type for the request. sendWuliu checks the two required fields, shows a progress dialog and
 * posts. On success it broadcasts an EventClick and closes. The dialog is dismissed first in both
 * the success and the failure callback.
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
import com.lanrivan.bean.Event.EventClick;
import com.lanrivan.bean.OrderListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 发货: the seller enters the carrier, the tracking number and a remark for the order line in the
 * "data" extra and sends them to order/order/order-logistic (the fields WuliuLookInfoActivity shows
 * the buyer); the order lists refresh on "刷新买卖".
 */
public class WuliuInfoActivity extends BaseActivity {

	private static final String TAG = "WuliuInfoActivity";
	private EditText wuliu_company;
	private EditText wuliu_no;
	private EditText remark;
	/**
	 * Order line from the "data" extra; when it is null the header stays as laid out and sending
	 * stops after the field checks.
	 */
	private OrderListBean.DataBean.ListBean dataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_wuliu_info);
		baseView = findViewById(R.id.baseView);
		dataBean = getIntent().getParcelableExtra("data");
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("发货");
		wuliu_company = (EditText) findViewById(R.id.wuliu_company);
		wuliu_no = (EditText) findViewById(R.id.wuliu_no);
		remark = (EditText) findViewById(R.id.remark);
		// The title falls back to an empty string when null; price and quantity are concatenated
		// as given, so price 12 and quantity 3 show ￥12  数量x3.
		if (dataBean != null) {
			((TextView) findViewById(R.id.trade_shop)).setText("买家信息:" + dataBean.getStoreName());
			((TextView) findViewById(R.id.order_title)).setText(dataBean.getGoodsTitile() == null ? "" : dataBean.getGoodsTitile());
			((TextView) findViewById(R.id.goods_price)).setText("￥" + dataBean.getPrice() + "  " + "数量x" + dataBean.getQuantity());
		}
		findViewById(R.id.send).setOnClickListener(v -> {
			if (isCanClick(v)) {
				sendWuliu();
			}
		});
	}

	private void sendWuliu() {
		String company = wuliu_company.getText().toString().trim();
		String no = wuliu_no.getText().toString().trim();
		// Carrier and tracking number are required and checked in that order, so an empty carrier
		// is reported even when the number is also empty; the remark may be empty.
		if ("".equals(company)) {
			showToast("请输入物流公司");
			return;
		}
		if ("".equals(no)) {
			showToast("请输入物流单号");
			return;
		}
		// Without an order line there is nothing to send, so the click ends quietly; the field
		// checks run first, so the user still gets their toasts.
		if (dataBean == null) {
			return;
		}
		RequestParams params = new RequestParams(HTTP_URL.WULIU);
		// All values go as query parameters on the POST; the "" + prefix turns whatever type the
		// bean returns into text.
		params.addQueryStringParameter("orderDetailId", "" + dataBean.getOrderDetailId());
		params.addQueryStringParameter("type", "" + dataBean.getType());
		params.addQueryStringParameter("platformName", company);
		params.addQueryStringParameter("logisticsNum", no);
		params.addQueryStringParameter("userRemark", remark.getText().toString().trim());
		// The dialog opens only after every check has passed, so the early returns above never
		// leave it showing.
		MyUtils.ShowDialog(this, "请稍后...");
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				MyUtils.dissDialog();
				try {
					Result result1 = new Gson().fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						showToast("发货成功");
						// Posted before finish so that subscribers to the 刷新买卖 event can reload
						// their order lists with the shipped state.
						EventBus.getDefault().post(new EventClick("刷新买卖"));
						finish();
					} else if ("888888".equals(result1.getCode())) {
						// Code 888888 ends the session and opens LoginActivity, with this screen
						// left underneath.
						MyApp.getInstance().loginOut();
						Intent intent = new Intent(WuliuInfoActivity.this, LoginActivity.class);
						intent.putExtra("from", "result");
						setResult(Contants.RESULT_LOGIN);
						startActivity(intent);
					} else {
						showToast("" + result1.getMsg());
					}
				} catch (Exception e) {
					// A response that fails to parse is only printed; the dialog is already gone
					// and the screen stays open for another try.
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
				MyUtils.dissDialog();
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
