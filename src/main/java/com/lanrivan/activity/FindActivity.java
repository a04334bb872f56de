/*
 * Shows two swipeable pages, EssayFrg and InformateFrg, under a pair of tab views. Tab
 * highlighting is driven by the pager's page-change callback plus one call at start, so a swipe
 * and a tab tap light the same tab. A tap on a different tab switches page, and a tap on the tab
 * already shown goes to that page's tabClick. The fragments array is built once in onCreate and
 * served by index from the adapter, so its order must match tabTVS.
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
import com.lanrivan.fragment.EssayFrg;
import com.lanrivan.fragment.InformateFrg;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现: two tabs, 问答 (EssayFrg, questions and answers) and 资讯 (InformateFrg, news).
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {
	private MyViewPager viewPager;
	/**
	 * Tab headers in page order: tabTVS[i] selects page i and fragments[i].
	 */
	private View[] tabTVS;
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_find);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.ten));
		tabTVS = new View[]{findViewById(R.id.tab1_tv), findViewById(R.id.tab2_tv)};
		// Order matters: onClick casts fragments[0] to EssayFrg and fragments[1] to InformateFrg,
		// so swapping these throws ClassCastException on a repeat tap.
		fragments = new Fragment[]{EssayFrg.newInstance(0, "问答"), InformateFrg.newInstance(1, "资讯")};
		for (View tab : tabTVS) {
			tab.setOnClickListener(this);
		}
		viewPager = findViewById(R.id.viewpager);
		viewPager.setCanScroll(true);
		// With two pages, a limit of 2 keeps both fragments alive, so moving back to a tab does
		// not rebuild it.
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
		// ViewPager does not call onPageSelected for the first page shown, so tab 0 is highlighted
		// here by hand.
		setTextSelect(0);
	}

	@Override
	public void onClick(View v) {
		// Only the two tab views are registered with this listener, so any id other than tab1_tv
		// is tab2_tv and maps to page 1.
		int i = v.getId() == R.id.tab1_tv ? 0 : 1;
		if (viewPager.getCurrentItem() != i) {
			viewPager.setCurrentItem(i);
		} else if (fragments[i].isVisible()) {
			if (i == 0) {
				((EssayFrg) fragments[0]).tabClick();
			} else {
				((InformateFrg) fragments[1]).tabClick();
			}
		}
	}

	/**
	 * Exactly one tab ends up selected. For example, position 1 sets tab 0 to false and tab 1 to
	 * true.
	 */
	private void setTextSelect(int position) {
		for (int i = 0; i < tabTVS.length; i++) {
			tabTVS[i].setSelected(i == position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing: onPageStart here pairs with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("FindActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FindActivity");
		MobclickAgent.onPause(this);
	}
}
