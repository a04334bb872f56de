package com.umeng.socialize.utils;

import android.content.Context;

/** Stand-in for the Umeng share SDK's ContextUtil: the package name of the running application. */
public class ContextUtil {

	public static String getPackageName() {
		Context app = currentApplication();
		return app == null ? null : app.getPackageName();
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
