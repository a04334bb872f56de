/*
 * Fetches the farm-supply categories once and builds a tab strip over a view pager, one page per
 * category, through MyPagerAdapter with the label 农用物资. An empty or missing category list hides
 * the data view and shows nomsg instead. Code 888888 logs out and opens the login screen, and any
 * other code shows the server's message. The pager and strip are found in onCreate but get content
 * only after the request succeeds with data.
 */
package com.lanrivan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrivan.R;
import com.lanrivan.adapter.MyPagerAdapter;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.base.HTTP_URL;
import com.lanrivan.base.MyApp;
import com.lanrivan.bean.FarmMaterTopBean;
import com.lanrivan.bean.Result;
import com.lanrivan.login.LoginActivity;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.DimenTool;
import com.lanrivan.utils.HttpCallback;
import com.lanrivan.utils.HttpUtils;
import com.lanrivan.view.MyViewPager;
import com.lanrivan.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 农资: one FarmMaterFrg page per farm-supply category (goods/agriculture/get-list), the twin of
 * MasterActivity.
 */
public class FarmMaterActivity extends BaseActivity {
	private final String TAG = "FarmMaterActivity";
	private PagerSlidingTabStrip tabs;
	private MyViewPager viewPager;
	private TextView nomsg;
	private LinearLayout dataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_farm_mater);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(view -> {
			if (isCanClick(view)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.six));
		viewPager = findViewById(R.id.viewPager);
		tabs = findViewById(R.id.tabs);
		nomsg = findViewById(R.id.nomsg);
		dataView = findViewById(R.id.dataview);
		getData();
	}

	private void initMainTab(List<FarmMaterTopBean.DataBean> data) {
		// The adapter receives the tab strip as well as the categories, and the strip is bound to
		// the pager only after the pager has its adapter.
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), tabs, this, data, "农用物资"));
		// Keeps up to three pages on each side of the current one alive, so switching between
		// nearby categories does not recreate their fragments.
		viewPager.setOffscreenPageLimit(3);
		tabs.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
		viewPager.setCanScroll(true);
		// Indicator height and both text sizes are given in dp and converted to pixels with
		// DimenTool for this screen's density.
		tabs.setIndicatorHeight(DimenTool.dip2px(this, 2));
		tabs.setUnderlineColorResource(R.color.transparent);
		tabs.setDividerColorResource(R.color.transparent);
		tabs.setTextSize(DimenTool.dip2px(this, 16));
		tabs.setTextColor(Color.parseColor("#222222"));
		tabs.setIndicatorColor(Color.parseColor("#fff10800"));
		tabs.setSelectedTextColor(Color.parseColor("#fff10800"));
		tabs.setSelectedTextSize(DimenTool.dip2px(this, 18));
		tabs.setShouldExpand(true);
		// Unlike the sizes above, this padding of 60 is passed without dp conversion.
		tabs.setIndicatorPadding(60);
	}

	private void getData() {
		HttpUtils.getHttpRequest(new RequestParams(HTTP_URL.FARMMATER_TOP), new HttpCallback() {
			@Override
			public void onSucc(String result) {
				Log.d(TAG, "result: " + result);
				Gson gson = new Gson();
				try {
					Result result1 = gson.fromJson(result, Result.class);
					if ("000000".equals(result1.getCode())) {
						FarmMaterTopBean topBean = gson.fromJson(result, FarmMaterTopBean.class);
						// A null list and an empty list both lead to the placeholder.
						if (topBean.getData() != null && topBean.getData().size() > 0) {
							initMainTab(topBean.getData());
						} else {
							dataView.setVisibility(View.GONE);
							nomsg.setVisibility(View.VISIBLE);
						}
					} else if ("888888".equals(result1.getCode())) {
						// A lost login opens the login screen but does not finish this one.
						MyApp.getInstance().loginOut();
						Intent intent = new Intent(FarmMaterActivity.this, LoginActivity.class);
						intent.putExtra("from", "result");
						startActivity(intent);
					} else {
						showToast("" + result1.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onfailed(String result) {
				// A network failure only logs, leaving the pager empty and the views as they were.
				Log.d(TAG, "error: " + result);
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
