package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Stand-in for the Umeng analytics SDK's AnalyticsConfig: reads the channel from the manifest's UMENG_CHANNEL meta-data. */
public class AnalyticsConfig {

	/** The UMENG_CHANNEL meta-data value, or null when the manifest has none. */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			Object channel = info.metaData.get("UMENG_CHANNEL");
			return channel == null ? null : String.valueOf(channel);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
