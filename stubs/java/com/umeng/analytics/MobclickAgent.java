package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK's MobclickAgent: page and session statistics go nowhere. */
public class MobclickAgent {

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
