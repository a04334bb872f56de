package com.lanrivan.utils;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Guards against double taps: a second click on the same view within {@link #INTERVAL} ms counts as fast.
 */
public class ClickUtils {
	private static final long INTERVAL = 500;
	private static long lastClickTime;
	/**
	 * A weak reference, so the last tapped view does not keep its screen alive.
	 */
	private static WeakReference<View> lastView = new WeakReference<>(null);

	public static synchronized boolean isFastDoubleClick(View view) {
		long now = System.currentTimeMillis();
		// A negative gap (clock set back) never counts as fast; a tap on a different view never
		// does either.
		boolean fast = view == lastView.get() && now - lastClickTime >= 0 && now - lastClickTime < INTERVAL;
		// Every tap restarts the window, so taps 400 ms apart keep counting as fast.
		lastClickTime = now;
		lastView = new WeakReference<>(view);
		return fast;
	}
}
