/*
 * Blocks both touch interception and touch handling when isCanScroll is false, so swipes never
 * turn the page. When scrollChild is on, onMeasure measures every page with an open height and
 * picks the height of the page at position current. It then measures the pager itself with that
 * exact height. resetHeight changes current and asks for a new layout.
 */
package com.lanrivan.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that can refuse swipes and, with setScrollChild(true), takes the height of the page
 * at the position last passed to resetHeight, so it can sit inside a scroll view.
 */
public class CustomViewPager extends ViewPager {
    public boolean isCanScroll = true;
    private boolean scrollChild;
    private int current;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public void setScrollChild(boolean scrollChild) {
        this.scrollChild = scrollChild;
        requestLayout();
    }

    /**
     * Call this after the page changes so the pager shrinks or grows to fit the new page.
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scrollChild && getChildCount() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            int maxHeight = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, unspecified);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                // pages are laid out one page width apart, so the left edge tells the position
                if (width > 0 && ViewCompat.isLaidOut(child)
                        && child.getLeft() == getPaddingLeft() + width * current) {
                    // With a width of 1080, no left padding and current 2, the page whose left
                    // edge is at 2160 sets the height.
                    height = child.getMeasuredHeight();
                }
            }
            // If no laid-out page matches, as before the first layout, the tallest page's height
            // is used instead.
            if (height == 0) {
                height = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false in both methods lets touches reach the pages and parents instead of
        // paging.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
