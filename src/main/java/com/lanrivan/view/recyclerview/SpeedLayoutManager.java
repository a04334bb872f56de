/*
 * Replaces the default smooth scroller with a LinearSmoothScroller whose time per pixel comes from
 * a fixed, small number of milliseconds per inch, so scrolls to any position finish quickly.
 */
package com.lanrivan.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Vertical LinearLayoutManager whose smoothScrollToPosition runs faster than the default, so a
 * scroll back to the top stays short.
 */
public class SpeedLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to travel one inch. At 480 dpi that is 10 / 480 ≈ 0.021 ms per pixel, so a 1000
     * px scroll takes about 21 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 10f;

    public SpeedLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
