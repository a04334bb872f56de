package com.lanrivan.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list that snaps its nearest row to the middle when a fling or drag ends, like a wheel
 * picker. A caller may replace the layout manager and adapter.
 */
public class MyWheelView extends RecyclerView {
    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical by default.
        setLayoutManager(new LinearLayoutManager(context));
        // The snap helper takes the fling listener, so this view cannot take another snap helper.
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
