/*
 * Reads the screen's pixel size and converts dp to px from the context's display metrics.
 */
package com.lanrivan.utils;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class DimenTool {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds, e.g. 1.5dp at density 3 gives 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
