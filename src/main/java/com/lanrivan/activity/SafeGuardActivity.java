package com.lanrivan.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.MyUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 保障金: pays the store's trade guarantee margin with a bank card, pay password and SMS code
 * (user/store/pay-authen, then user/store/pay-margin).
 */
public class SafeGuardActivity extends BaseActivity {
	private static final String TAG = "SafeGuardActivity";
	private EditText money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_safe_guard);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("保障金");
		money = findViewById(R.id.money);
		findViewById(R.id.btn_ok).setOnClickListener(v -> {
			if (isCanClick(v)) {
				String amount = money.getText().toString().trim();
				// checkPrice runs first, so parseDouble is reached only for text it accepted. Zero
				// and negative amounts are rejected too.
				if (!MyUtils.checkPrice(amount) || Double.parseDouble(amount) <= 0) {
					showToast("请输入缴纳金额");
					return;
				}
				// Both endpoints are handed to BondPayWin: pay-authen first, then pay-margin. Only
				// status 1 closes this screen, and any other status keeps it open for another try.
				new BondPayWin(this, HTTP_URL.PAY_SAFE, HTTP_URL.PAY_SAFE2).show(amount, null, status -> {
					if (status == 1) {
						finish();
					}
				});
			}
		});
	}

	/**
	 * A bank card chosen in the card list: its id, its shown name and its card type ("02" credit card).
	 */
	public interface PopCallBack {
		void callBack(int id, String text, String cardType);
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
