/*
 * Forwards every scroll position change of a plain ScrollView to one optional listener, passing
 * the new and previous offsets unchanged. A later setScrollChangedListener call replaces the
 * earlier listener.
 */
package com.lanrivan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to a listener.
 */
public class MyScrollView extends ScrollView {
    private ScrollChangedListener scrollChangedListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set the change is ignored; passing null to the setter turns reporting
        // off.
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    public interface ScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
