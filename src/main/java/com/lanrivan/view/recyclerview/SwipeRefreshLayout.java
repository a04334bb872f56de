package com.lanrivan.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh layout that can also show a load-more footer (a FootView) over the bottom of
 * its list while the next page loads.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    private View footView;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the footer as an extra child laid over the bottom edge; the list stays the target of
     * the pull gesture.
     */
    public void setFootView(View footView) {
        // The layout holds only one footer; setting a new one removes the old one.
        if (this.footView != null) {
            removeView(this.footView);
        }
        this.footView = footView;
        if (footView != null) {
            addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Keeps the field from pointing at a footer that was removed by other means, such as
        // removeView or removeAllViews.
        if (child == footView) {
            footView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The footer is measured after the default pass, at the layout's full width and at most
        // its height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footView != null && footView.getVisibility() != GONE) {
            footView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Placed after the default layout, flush with the bottom edge. It overlaps the list rather
        // than pushing it up.
        super.onLayout(changed, left, top, right, bottom);
        if (footView != null && footView.getVisibility() != GONE) {
            int height = getMeasuredHeight();
            footView.layout(0, height - footView.getMeasuredHeight(), getMeasuredWidth(), height);
        }
    }
}
