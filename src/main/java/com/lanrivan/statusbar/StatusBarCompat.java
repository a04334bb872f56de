/*
 * All three overloads end in the plain one, which does nothing below API 21. The alpha overload
 * darkens the colour first. The boolean overload also sets or clears the light status bar flag on
 * API 23 and above.
 */
package com.lanrivan.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar (API 21+).
 */
public class StatusBarCompat {

	public static void setStatusBarColor(Activity activity, int statusColor) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			// The translucent flag has to be cleared and the bar-background flag set, or the
			// colour set below does not show.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusColor);
		}
	}

	/**
	 * @param alpha 0..255, how much the colour is darkened
	 */
	public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
		// keep is the share of each channel that remains: alpha 51 keeps 0.8, so red 200 becomes
		// 160. The colour's own alpha channel is left untouched.
		float keep = 1 - Math.max(0, Math.min(255, alpha)) / 255f;
		int color = Color.argb(Color.alpha(statusColor), (int) (Color.red(statusColor) * keep),
				(int) (Color.green(statusColor) * keep), (int) (Color.blue(statusColor) * keep));
		setStatusBarColor(activity, color);
	}

	/**
	 * @param lightStatusBar true for dark status bar icons (API 23+)
	 */
	public static void setStatusBarColor(Activity activity, int statusColor, boolean lightStatusBar) {
		setStatusBarColor(activity, statusColor);
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			int flags = decor.getSystemUiVisibility();
			// Only the light-status-bar bit is set or cleared; all other system UI flags pass
			// through unchanged.
			flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decor.setSystemUiVisibility(flags);
		}
	}
}
