/*
 * Shows a fixed store link on a 分享 page. Tapping share passes ShareUtil.openShare a ShareBean
 * built from that link, a fixed title and text, and the launcher icon. The back and share buttons
 * each act only when isCanClick lets them. onResume and onPause mark the start and end of the page
 * for MobclickAgent under TAG.
 */
package com.lanrivan.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanrivan.R;
import com.lanrivan.base.BaseActivity;
import com.lanrivan.bean.ShareBean;
import com.lanrivan.statusbar.StatusBarCompat;
import com.lanrivan.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享 page opened by the share button of a store header (ShopFrg, no extras): shows the shared link
 * and opens the share board with the same store share as StoreActivity.initShare.
 */
public class AdverActivity extends BaseActivity {

	private static final String TAG = "AdverActivity";
	/**
	 * One constant feeds both the text on screen and the shared URL, so the two always match.
	 */
	private static final String SHARE_URL = "https://store.example/index.php/index/mapp.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.theme_bg), 1);
		setContentView(R.layout.activity_adver);
		baseView = findViewById(R.id.baseView);
		findViewById(R.id.back).setOnClickListener(v -> {
			if (isCanClick(v)) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("分享");
		((TextView) findViewById(R.id.share_url)).setText(SHARE_URL);
		findViewById(R.id.share).setOnClickListener(v -> {
			if (isCanClick(v)) {
				ShareBean shareBean = new ShareBean();
				shareBean.setTitle("店铺");
				shareBean.setContent("我的店铺没有介绍");
				shareBean.setUrl(SHARE_URL);
				shareBean.setImgDrawable(R.mipmap.ic_launcher);
				ShareUtil.openShare(this, shareBean, null);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same TAG, so they must stay paired.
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
