package com.lanrivan.base;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the system status bar of an activity once enabled (API 21+; earlier versions keep the system colour).
 */
public class SystemBarTintManager {
	private final Activity activity;
	private boolean statusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// setStatusBarColor exists only from API 21. Enabling on older versions is stored as
		// false, so setTintColor does nothing.
		statusBarTintEnabled = enabled && Build.VERSION.SDK_INT >= 21;
	}

	public boolean isStatusBarTintEnabled() {
		return statusBarTintEnabled;
	}

	public void setTintColor(int color) {
		if (statusBarTintEnabled) {
			Window window = activity.getWindow();
			// The bar background flag must be set for the colour to show.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}
}
