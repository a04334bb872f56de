/*
 * Shows four MyDeliveryFrg pages in a pager, one per tab view. Each fragment gets its tab position
 * as its type and that tab's text as its title. Tab highlighting is set from the pager's
 * page-change callback and once at start. A tap on another tab switches page, and a tap on the tab
 * already shown goes to that fragment's tabClick. tabTVS and fragments share indices, so the order
 * of the tab views fixes which list each tab loads.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.fragment.MyDeliveryFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的交割: one MyDeliveryFrg per tab, the tab position being its type: 0 买单交割 and 1 卖单交割
 * (userDelivery/getUserOrderDelivery), 2 my delay requests and 3 delay requests to answer
 * (userDelivery/getDeliveryChange).
 */
public class MyDelievryActivity extends BaseActivity implements View.OnClickListener {
	private MyViewPager viewPager;
	private View[] tabTVS;
	private MyDeliveryFrg[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_my_delivery);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.delivery));
		tabTVS = new View[]{findViewById(R.id.tab1_tv), findViewById(R.id.tab2_tv), findViewById(R.id.tab3_tv), findViewById(R.id.tab4_tv)};
		fragments = new MyDeliveryFrg[tabTVS.length];
		for (int i = 0; i < tabTVS.length; i++) {
			// The position doubles as the fragment's type, so reordering the tab views in this
			// array changes which list each tab requests.
			fragments[i] = MyDeliveryFrg.newInstance(i, ((TextView) tabTVS[i]).getText().toString());
			tabTVS[i].setOnClickListener(this);
		}
		viewPager = findViewById(R.id.viewpager);
		viewPager.setCanScroll(true);
		// The limit equals the page count (4), so all four lists stay loaded while switching tabs.
		viewPager.setOffscreenPageLimit(tabTVS.length);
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
		// The first page gets no onPageSelected, so tab 0 is highlighted here.
		setTextSelect(0);
	}

	@Override
	public void onClick(View v) {
		// Matches v by identity, and each click hits at most one tab.
		for (int i = 0; i < tabTVS.length; i++) {
			if (tabTVS[i] == v) {
				if (viewPager.getCurrentItem() != i) {
					viewPager.setCurrentItem(i);
				} else if (fragments[i].isVisible()) {
					fragments[i].tabClick();
				}
			}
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
		MobclickAgent.onPageStart("MyDelievryActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyDelievryActivity");
		MobclickAgent.onPause(this);
	}
}
