/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps it in step
 * with a ViewPager. setViewPager must come first: it hooks PageListener to the pager and a
 * DataSetObserver to the adapter, and adapter changes lead to notifyDataSetChanged, which rebuilds
 * the tabs. While the pager scrolls, PageListener updates currentPosition and
 * currentPositionOffset, scrolls the strip and redraws, and onDraw blends the indicator between
 * the current and next tab. onPageSelected moves selectedPosition and restyles the text; each page
 * event is then passed on to an optional delegate.
 */
package com.lanrivan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles for a ViewPager, taken from the adapter's page titles. The selected tab gets its
 * own text colour and size, an indicator line follows the pager while it scrolls, and tapping a tab
 * selects its page. Sizes passed to the setters are pixels.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    /**
     * Adapter the observer is registered on, kept so it can be unregistered when setViewPager is
     * called again with another pager.
     */
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Tab count from the last rebuild; it stays 0 before setViewPager, which makes scrollToChild
     * and onDraw do nothing.
     */
    private int tabCount;
    /**
     * Page at the left edge of the current scroll; with currentPositionOffset (0 to 1 toward the
     * next page) it places the indicator.
     */
    private int currentPosition;
    /**
     * Page whose tab gets the selected text style; during a swipe it can differ from
     * currentPosition.
     */
    private int selectedPosition;
    private float currentPositionOffset;
    /**
     * Last x given to scrollTo, so repeated scroll events with the same target skip the call.
     */
    private int lastScrollX;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private float indicatorHeight;
    private float underlineHeight;
    /**
     * Starts at 0, so the indicator spans the whole tab until setIndicatorPadding is called.
     */
    private int indicatorPadding;
    private int dividerPadding;
    private int tabPadding;
    /**
     * Gap kept to the left of the tab being scrolled to, so the strip stops short of that tab's
     * left edge.
     */
    private int scrollOffset;
    /**
     * Read only when tabs are created in addTab, which is why setShouldExpand rebuilds them.
     */
    private boolean shouldExpand;
    private float textSize;
    private int textColor = 0xFF666666;
    private float selectedTextSize;
    private int selectedTextColor = 0xFF666666;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least the strip's width so expanded tabs can share the
        // full width.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the underline, indicator and dividers
        // would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = 3 * density;
        underlineHeight = 1 * density;
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (16 * density);
        scrollOffset = (int) (52 * density);
        // scaledDensity makes the default text size follow the user's font scale, unlike the
        // dp-based sizes above.
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        selectedTextSize = textSize;
        dividerPaint.setStrokeWidth(1 * density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Titles and the tab count come from the adapter, so it must be set on the pager before
        // this call.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first means a repeated setViewPager does not register pageListener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(observer);
        }
        observedAdapter = pager.getAdapter();
        observedAdapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter's current titles.
     */
    public void notifyDataSetChanged() {
        // Returns quietly until setViewPager supplies a pager with an adapter, which also covers
        // setShouldExpand being called early.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title becomes an empty tab, keeping tab indexes aligned with page indexes.
            addTab(i, title == null ? "" : title);
        }
        // Both positions reset to the pager's current page with zero offset, so the indicator and
        // selected style start on it.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
        // Posted because the new tabs are not laid out yet; their getLeft would still be 0 if read
        // now.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the tab is created; a rebuild creates new tabs and
                // listeners, so the captured index matches the page again.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // With shouldExpand each tab gets width 0 and weight 1, so all tabs get equal shares of
        // the container.
        tabsContainer.addView(tab, position, shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundColor(Color.TRANSPARENT);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                boolean selected = i == selectedPosition;
                // Sizes are applied as pixels. selectedTextSize defaults to textSize and both
                // colours default to the same grey, so selected and other tabs look alike until
                // the setters change them.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : textSize);
                tab.setTextColor(selected ? selectedTextColor : textColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Guards against calls before tabs exist or with a page index beyond the tabs built so
        // far.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            // Example at density 2: scrollOffset is 104, so tab 3 with left 600 and offset 0
            // scrolls to 496; tab 0 with offset 0 scrolls to 0 with no gap subtracted.
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blending only happens mid-swipe and when a next tab exists; the last tab never blends.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of both edges: with the current tab at 0–100, the next at 100–250 and
            // offset 0.4, left = 40 and right = 160.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        // Inset is capped just below half the line width, so a wide padding cannot make the edges
        // cross; e.g. width 10 with padding 8 gives inset 4 and a 2px line.
        float inset = Math.min(indicatorPadding, (lineRight - lineLeft) / 2f - 1);
        rectPaint.setColor(underlineColor);
        // Underline runs the full container width, under all tabs, not only the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft + Math.max(0, inset), height - indicatorHeight, lineRight - Math.max(0, inset), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // One divider after each tab except the last, inset vertically by dividerPadding.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager may report pages that have no tab yet before a rebuild; such events skip
            // the strip update but still reach the delegate.
            if (position < tabsContainer.getChildCount()) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Pixel offset is the fraction times the current tab's width, so the strip scrolls
                // smoothly toward the next tab during a swipe.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the current page with zero offset so no
            // fractional scroll is left over.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected style changes as soon as a page is chosen, while the indicator keeps
            // following the scroll.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /**
     * Height in pixels, drawn upward from the bottom edge.
     */
    public void setIndicatorHeight(float indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    /**
     * Left and right inset of the indicator line within its tab.
     */
    public void setIndicatorPadding(int indicatorPadding) {
        // Applied to both ends of the indicator, but onDraw caps it so the line never inverts.
        this.indicatorPadding = indicatorPadding;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(getResources().getColor(resId));
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Tab layout params are fixed in addTab, so the tabs are rebuilt to apply the new mode.
        notifyDataSetChanged();
    }

    public void setTextSize(float textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextSize(float textSizePx) {
        this.selectedTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTextColor = textColor;
        updateTabStyles();
    }
}
