/*
 * Lets the seller choose free nationwide shipping, a fixed fee or a fee per unit, and returns the
 * choice to the caller. The radio listener shows the price field only for the two paid options and
 * adds the unit to its suffix when the per-unit option is checked. sure reads the checked button,
 * checks the price and finishes with result 50010.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

/**
 * 物流设置 (request 5001, extra "unit"): 包全国, 一口价 or a price per unit. Answers result code 50010
 * with "baoyou" ("1" 包全国), "unit_type" ("1" 一口价, "2" per unit) and "price".
 */
public class WuliuActivity extends BaseActivity {

	private static final String TAG = "WuliuActivity";
	private RadioGroup wuliu_group;
	private View price_lay;
	private EditText wuliu_price;
	private TextView wuliu_price_unit;
	/**
	 * Unit name used in the per-unit label and the price suffix; it falls back to 斤 when the extra
	 * is missing or empty.
	 */
	private String unit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_wuliu);
		baseView = findViewById(R.id.baseView);
		unit = getIntent().getStringExtra("unit");
		if (unit == null || "".equals(unit)) {
			unit = "斤";
		}
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("物流设置");
		wuliu_group = (RadioGroup) findViewById(R.id.wuliu_group);
		price_lay = findViewById(R.id.price_lay);
		wuliu_price = (EditText) findViewById(R.id.wuliu_price);
		wuliu_price_unit = (TextView) findViewById(R.id.wuliu_price_unit);
		((RadioButton) findViewById(R.id.wuliu_unit)).setText("按" + unit + "算");
		// The listener is registered before check, so the initial selection below also runs it and
		// hides the price field from the start.
		wuliu_group.setOnCheckedChangeListener((group, checkedId) -> {
			price_lay.setVisibility(checkedId == R.id.wuliu_baoyou ? View.GONE : View.VISIBLE);
			// With unit 箱 the per-unit option reads 按箱算 and the suffix becomes 元/箱; the other
			// options show just 元.
			wuliu_price_unit.setText(checkedId == R.id.wuliu_unit ? "元/" + unit : "元");
		});
		wuliu_group.check(R.id.wuliu_baoyou);
		findViewById(R.id.sure).setOnClickListener(v -> {
			if (isCanClick(v)) {
				sure();
			}
		});
	}

	private void sure() {
		Intent intent = new Intent();
		int checkedId = wuliu_group.getCheckedRadioButtonId();
		// Free shipping still puts unit_type and price, as empty strings, so the caller receives
		// the same three keys in both cases.
		if (checkedId == R.id.wuliu_baoyou) {
			intent.putExtra("baoyou", "1");
			intent.putExtra("unit_type", "");
			intent.putExtra("price", "");
		} else {
			String price = wuliu_price.getText().toString().trim();
			double value = 0;
			try {
				value = Double.parseDouble(price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// An empty, unparsable, zero or negative entry leaves value at or below 0 and is
			// rejected, so a paid option always returns a positive price; the trimmed text is
			// returned as typed, so "12.50" stays "12.50".
			if (value <= 0) {
				showToast("请输入运费");
				return;
			}
			intent.putExtra("baoyou", "0");
			// Any checked button other than the fixed-fee one counts as per unit and sends "2".
			intent.putExtra("unit_type", checkedId == R.id.wuliu_yikou ? "1" : "2");
			intent.putExtra("price", price);
		}
		setResult(50010, intent);
		finish();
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
