/*
 * Runs a three-step card payment inside one popup. show loads the bank cards and opens the popup
 * on the default card, or the first card if none is flagged. The password step calls authenUrl.
 * The SMS code step calls payUrl with the flowNo and payCode that authen stored. btn_ok picks the
 * step from whichever layout is visible. bankId, bankType and payMoneys are written by the card
 * callback and read by authen, so pay only makes sense after a successful authen. The caller's
 * PayCallBack gets 1 on success and 0 when the server refuses the payment.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.BankListBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.util.GlideUtils;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.utils.MyUtils;
import com.lanrivan.utils.PayUtils;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Card payment of a deposit for SecurtyPayActivity and SafeGuardActivity, in the PayUtils way: choose
 * a bank card, enter the pay password (authenUrl answers flowNo and payCode and sends an SMS code),
 * then the SMS code (payUrl).
 */
class BondPayWin {
	private static final String TAG = "BondPayWin";
	private final BaseActivity activity;
	private final String authenUrl, payUrl;
	private PopupWindow popupWindow;
	private List<BankListBean.DataBean> bankData;
	private int bankId;
	private String bankType;//02 是信用卡
	private BigDecimal payMoneys;//实际支付金额
	/**
	 * Both stay empty until authen succeeds, and pay sends them exactly as stored.
	 */
	private String flowNo = "", payCode = "";

	BondPayWin(BaseActivity activity, String authenUrl, String payUrl) {
		this.activity = activity;
		this.authenUrl = authenUrl;
		this.payUrl = payUrl;
	}

	/**
	 * goodsId is the listing the deposit is for, null for the store margin.
	 */
	void show(String payMoney, String goodsId, PayUtils.PayCallBack callBack) {
		// The card list is fetched on every show, so a card bound since the last payment is
		// included.
		HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.BANK_CARD_LIST), new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					Result result1 = gson.fromJson(result, Result.class);
					// A code of 000000 means success and 888888 means the login was lost; any
					// other code shows the server's message.
					if ("000000".equals(result1.getCode())) {
						bankData = gson.fromJson(result, BankListBean.class).getData();
						// With no cards the popup never opens and the callback is never called;
						// the user is sent to bind a card instead.
						if (bankData == null || bankData.size() <= 0) {
							activity.showToast("请先绑卡");
							activity.startActivity(new Intent(activity, BankChangeActivity.class));
							return;
						}
						// Starts from the first card and replaces it with each card flagged as
						// default, so if several are flagged the last one wins.
						BankListBean.DataBean bank = bankData.get(0);
						for (BankListBean.DataBean b : bankData) {
							if (b.isDefa()) bank = b;
						}
						showPop(bank, payMoney, goodsId, callBack);
					} else if ("888888".equals(result1.getCode())) {
						toLogin();
					} else {
						activity.showToast(result1.getMsg() + "");
					}
				} catch (Exception e) {
					// A parse error, including a payMoney that is not a number and fails in
					// showPop, is only printed; no popup opens and no callback is made.
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
			}
		});
	}

	private void showPop(BankListBean.DataBean bank, String payMoney, String goodsId, PayUtils.PayCallBack callBack) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.item_pay_lay, null);
		View basepanel = contentView.findViewById(R.id.pop_base);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) basepanel.getLayoutParams();
		// The panel takes four fifths of the screen width, for example 864 px on a 1080 px screen.
		lp.width = MyUtils.getScreenWidth(activity) * 4 / 5;
		basepanel.setLayoutParams(lp);
		TextView total_money = contentView.findViewById(R.id.total_money);
		TextView pay_bank = contentView.findViewById(R.id.pay_bank);
		ImageView bank_img = contentView.findViewById(R.id.bank_img);
		View pay_bank_lay = contentView.findViewById(R.id.pay_bank_lay), pay_psw_lay = contentView.findViewById(R.id.pay_psw_lay), pay_code_lay = contentView.findViewById(R.id.pay_code_lay);
		EditText pay_code = contentView.findViewById(R.id.pay_code);
		GridPasswordView pswView = contentView.findViewById(R.id.pswView);
		View visi_lay = contentView.findViewById(R.id.visi_lay);//信用卡费率显示布局
		CheckBox visi_check = contentView.findViewById(R.id.visi_check);
		BigDecimal big = new BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP);
		// The fee is 1% rounded up to the cent. For an amount of 123.45 the fee is 1.2345, which
		// becomes 1.24, giving a total of 124.69.
		BigDecimal big2 = big.multiply(new BigDecimal("0.01")).setScale(2, BigDecimal.ROUND_UP);//信用卡手续费 1%
		((TextView) contentView.findViewById(R.id.visi_money1)).setText("同意支付" + big.add(big2) + "元(信用卡原付金额:" + big + "元+手续费" + big2 + "元)");
		// Every card switch goes through this callback. It stores the id and card type and loads
		// the icon of the matching card. For type 02 it shows the fee consent and sets payMoneys
		// to the amount plus the fee; for other types payMoneys is the plain amount.
		SafeGuardActivity.PopCallBack setBank = (id, text, cardType) -> {
			bankId = id;
			bankType = cardType;
			pay_bank.setText(text);
			for (BankListBean.DataBean b : bankData) {
				if (b.getId() == id) GlideUtils.loadImg(activity, b.getIco(), bank_img);
			}
			visi_lay.setVisibility("02".equals(cardType) ? View.VISIBLE : View.GONE);
			payMoneys = "02".equals(cardType) ? big.add(big2) : big;
			total_money.setText("￥" + payMoneys);
		};
		// Applying it once to the starting card sets bankType and payMoneys before any button can
		// be pressed.
		setBank.callBack(bank.getId(), bankText(bank), bank.getCardType());
		pay_bank_lay.setOnClickListener(v -> choiceBank(bankData, setBank));
		contentView.findViewById(R.id.pop_finger).setOnClickListener(v -> popupWindow.dismiss());
		contentView.findViewById(R.id.pop_cancle).setOnClickListener(v -> popupWindow.dismiss());
		// Each press first checks the credit-card fee consent. Then the visible layout decides the
		// step: the card step moves to the password, the code step pays, and the password step
		// calls authen.
		contentView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
			if ("02".equals(bankType) && !visi_check.isChecked()) {//当前是信用卡且不同意费率
				activity.showToast("请同意信用卡支付费率");
			} else if (pay_bank_lay.getVisibility() == View.VISIBLE) {
				pay_bank_lay.setVisibility(View.GONE);
				pay_psw_lay.setVisibility(View.VISIBLE);
				pswView.requestFocus();
				MyUtils.openKeybord(pswView, activity);
			} else if (pay_code_lay.getVisibility() == View.VISIBLE) {
				// Codes shorter than six characters are refused; longer ones go to payUrl
				// unchanged.
				if (pay_code.getText().toString().length() < 6) {
					activity.showToast("请输入验证码");
				} else {
					pay(pay_code.getText().toString(), callBack);
				}
			} else if (pswView.getPassWord() == null || pswView.getPassWord().length() < 6) {
				activity.showToast("请输入密码");
			} else {
				MyUtils.closeKeybord(pswView, activity);
				// The switch to the code layout happens only in authen's success branch, so a
				// refused password keeps the user on the password step.
				authen(goodsId, pswView.getPassWord(), () -> {
					pay_psw_lay.setVisibility(View.GONE);
					pay_code_lay.setVisibility(View.VISIBLE);
				});
			}
		});
		// Full-screen and focusable, so the password grid and the code field can get the soft
		// keyboard; ADJUST_RESIZE makes room for it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		// The window is dimmed to 0.8 while the popup shows. The dismiss listener restores it
		// whichever way the popup closes, including through toLogin and after a successful pay.
		popupWindow.setOnDismissListener(() -> windowAlpha(1.0f));
		windowAlpha(0.8f);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private static String bankText(BankListBean.DataBean bank) {
		String no = bank.getBankCardNo();
		// Keeps at most the last four digits: "12345678" gives "(尾号5678)", and a number shorter
		// than four digits is shown whole.
		return bank.getBankName() + "(尾号" + no.substring(Math.max(0, no.length() - 4)) + ")";
	}

	/**
	 * The list comes from bankData, which only show loads, so a card added through 添加银行卡 appears
	 * here only after the next show.
	 */
	private void choiceBank(List<BankListBean.DataBean> list, SafeGuardActivity.PopCallBack callBack) {
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = bankText(list.get(i));
		}
		new AlertDialog.Builder(activity)
				.setTitle("选择银行卡")
				.setItems(names, (dialog, position) -> callBack.callBack(list.get(position).getId(), names[position], list.get(position).getCardType()))
				.setPositiveButton("添加银行卡", (dialog, which) -> activity.startActivity(new Intent(activity, BankChangeActivity.class)))
				.show();
	}

	private void authen(String goodsId, String password, Runnable codeSent) {
		MyUtils.ShowDialog(activity, "系统正在支付中...");
		RequestParams params = new RequestParams(authenUrl);
		// One timestamp feeds both timestemp and secret. The secret is the MD5 of payMoneys
		// followed by that time, for example the MD5 of "124.691234" for 124.69 at time 1234.
		long times = System.currentTimeMillis();
		// A null goodsId (the store margin) leaves the parameter out entirely instead of sending
		// an empty value.
		if (goodsId != null) params.addQueryStringParameter("goodsId", goodsId);
		params.addQueryStringParameter("payAmount", "" + payMoneys);
		params.addQueryStringParameter("timestemp", "" + times);
		// The password is sent only as its MD5 hash.
		params.addQueryStringParameter("payPassword", MyUtils.Md5(password));
		params.addQueryStringParameter("secret", MyUtils.Md5("" + payMoneys + times));
		params.addQueryStringParameter("bankId", "" + bankId);
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				MyUtils.dissDialog();
				try {
					Result result1 = new Gson().fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						// optString yields an empty string when a key is missing; both values are
						// kept in fields for pay.
						JSONObject data = new JSONObject(result).getJSONObject("data");
						flowNo = data.optString("flowNo");
						payCode = data.optString("payCode");
						codeSent.run();
						activity.showToast("验证码已发送");
					} else if ("888888".equals(result1.getCode())) {
						toLogin();
					} else {
						activity.showToast(result1.getMsg() + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
				MyUtils.dissDialog();
				// A network failure only shows 支付失败; the callback is not called and the popup
				// stays on the password step.
				activity.showToast("支付失败");
			}
		});
	}

	private void pay(String code, PayUtils.PayCallBack callBack) {
		MyUtils.ShowDialog(activity, "系统正在支付中...");
		RequestParams params = new RequestParams(payUrl);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("flowNo", flowNo);
		params.addQueryStringParameter("payCode", payCode);
		params.addQueryStringParameter("timestemp", "" + System.currentTimeMillis());
		HttpUtils.postHttpRequest(params, new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				MyUtils.dissDialog();
				try {
					Result result1 = new Gson().fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						activity.showToast("支付成功");
						// The popup closes, and its listener restores the alpha, before the caller
						// receives 1.
						popupWindow.dismiss();
						callBack.callBack(1);
					} else if ("888888".equals(result1.getCode())) {
						toLogin();
					} else {
						activity.showToast(result1.getMsg() + "");
						// A refusal reports 0 but keeps the popup on the code step, so another
						// code can be tried with the same flowNo and payCode.
						callBack.callBack(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String error) {
				Log.d(TAG, "error: " + error);
				MyUtils.dissDialog();
				activity.showToast("支付失败");
			}
		});
	}

	private void toLogin() {
		// popupWindow is still null when the lost login is detected in show, before any popup
		// exists.
		if (popupWindow != null) popupWindow.dismiss();
		MyApp.getInstance().loginOut();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from", "result");
		activity.startActivity(intent);
	}

	/**
	 * Sets the alpha of the whole activity window: 0.8 while the popup is up, 1.0 after it closes.
	 */
	private void windowAlpha(float f) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = f;
		activity.getWindow().setAttributes(lp);
	}
}
