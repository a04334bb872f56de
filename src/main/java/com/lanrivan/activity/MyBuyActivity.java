/*
 * Shows a store's wanted listings in two BuyFrg pages, listed and delisted, for the store id
 * passed as extra "id". The title reads 我的求购 when that id equals the store_id saved in
 * preferences, and 求购 otherwise. The back button and the hardware back key both go through goBack.
 * When from is "relase", goBack first opens StoreActivity for this store, then finishes. Tab
 * highlighting follows the pager, and a tap on the current tab goes to that page's tabClick.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.fragment.BuyFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.SharedPUtils;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * A store's 求购 (wanted) listings in two tabs, the twin of MyCellActivity: 已上架 is BuyFrg type 1
 * (status 1) and 已下架 BuyFrg type 0 (status 0). Extras: id = store id; from = "relase" when opened
 * after publishing, then leaving goes back to the own store page.
 */
public class MyBuyActivity extends BaseActivity implements View.OnClickListener {
	private MyViewPager viewPager;
	private View[] tabTVS;
	private BuyFrg[] fragments;
	/**
	 * The store whose listings are shown. It is passed to both fragments and to StoreActivity in
	 * goBack.
	 */
	private String storId;
	/**
	 * Only the value "relase" changes behaviour, and only in goBack.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_my_buy);
		baseView = findViewById(R.id.baseView);
		storId = getIntent().getStringExtra("id");
		from = getIntent().getStringExtra("from");
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				goBack();
			}
		});
		// The default is an empty string. A null or unmatched storId never equals it, so the title
		// falls back to 求购.
		String myStore_id = SharedPUtils.getString(this, "store_id", "");
		((TextView) findViewById(R.id.title)).setText(myStore_id.equals(storId) ? "我的求购" : "求购");
		tabTVS = new View[]{findViewById(R.id.tab1_tv), findViewById(R.id.tab2_tv)};
		// Page index and BuyFrg type run opposite: page 0 gets type 1 and page 1 gets type 0.
		// onClick works with page indices, not types.
		fragments = new BuyFrg[]{BuyFrg.newInstance(1, "已上架", storId), BuyFrg.newInstance(0, "已下架", storId)};
		for (View tab : tabTVS) {
			tab.setOnClickListener(this);
		}
		viewPager = findViewById(R.id.viewpager);
		viewPager.setCanScroll(true);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTextSelect(position);
			}
		});
		setTextSelect(0);
	}

	private void goBack() {
		if ("relase".equals(from)) {
			Intent intent = new Intent(this, StoreActivity.class);
			// A missing store id reaches StoreActivity as the text "null".
			intent.putExtra("id", "" + storId);
			intent.putExtra("from", "my");
			startActivity(intent);
		}
		// Runs in both cases, so this screen always closes.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Only the two tabs use this listener, so anything other than tab1_tv is tab2_tv, which is
		// page 1.
		int i = v.getId() == R.id.tab1_tv ? 0 : 1;
		if (viewPager.getCurrentItem() != i) {
			viewPager.setCurrentItem(i);
		} else if (fragments[i].isVisible()) {
			fragments[i].tabClick();
		}
	}

	private void setTextSelect(int position) {
		for (int i = 0; i < tabTVS.length; i++) {
			tabTVS[i].setSelected(i == position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyBuyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyBuyActivity");
		MobclickAgent.onPause(this);
	}
}
