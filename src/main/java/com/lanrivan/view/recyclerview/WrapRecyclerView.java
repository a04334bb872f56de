/*
 * Finds the first visible adapter position by asking a LinearLayoutManager or
 * StaggeredGridLayoutManager directly, and falls back to the adapter position of child 0 for any
 * other layout manager; NO_POSITION is reported as 0.
 */
package com.lanrivan.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that can tell the adapter position of its first visible item whatever its layout
 * manager.
 */
public class WrapRecyclerView extends RecyclerView {
    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter position of the first visible item, 0 when nothing is shown.
     */
    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        int position = NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // One entry per span; the loop keeps the smallest valid one, e.g. spans showing [4, 2,
            // 5] give 2.
            int[] first = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            position = first.length > 0 ? first[0] : NO_POSITION;
            for (int p : first) {
                if (p != NO_POSITION && p < position) position = p;
            }
        } else if (getChildCount() > 0) {
            // For any other layout manager, child 0 is taken as the first visible item.
            View child = getChildAt(0);
            position = getChildAdapterPosition(child);
        }
        // NO_POSITION (-1) comes from an empty list or a position the layout manager can't report;
        // it is returned as 0, so callers can't tell it from item 0.
        return position == NO_POSITION ? 0 : position;
    }
}
