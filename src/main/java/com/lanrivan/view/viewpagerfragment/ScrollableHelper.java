package com.lanrivan.view.viewpagerfragment;

import android.view.View;

/**
 * Tells a ScrollableLayout whether the scrollable view of the current page is at its top, so the
 * header is only pulled back in once the page's list cannot scroll up any further.
 */
public class ScrollableHelper {
    private ScrollableContainer currentContainer;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    /**
     * This must be updated when the page changes, or isTop answers for the old page. null counts
     * as being at the top.
     */
    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /**
     * True when there is no scrollable view or it cannot scroll further up.
     */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        // canScrollVertically(-1) is false once the view cannot move its content further down,
        // i.e. it is at its top.
        return view == null || !view.canScrollVertically(-1);
    }
}
