/*
 * Draws one dot per page of the bound ViewPager, spaced evenly and centred in the padded area, and
 * a filled dot placed at the current page plus the scroll fraction, so it glides between dots
 * during a swipe. The view registers itself as the pager's page-change listener, keeps currentPage
 * and pageOffset from those callbacks, redraws, and forwards each callback to the extra listener.
 * Until setViewPager runs, the page count is zero and nothing is drawn.
 */
package com.lanrivan.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled and sliding along while the pager
 * scrolls. Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp in pixels. At density 2 it is 6 px, which gives 18 px between dot
        // centres in onDraw.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x88FFFFFF);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early, so this listener is never added to it twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Set here as well as by the pager's callbacks, so the dot moves at once.
        currentPage = item;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float gap = radius * 3;
        float width = gap * (count - 1);
        // Centres the span of dot centres. With a width of 100, no padding and three dots of
        // radius 6, the span is 36 and startX is 32.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, pagePaint);
        }
        // Page 1 at offset 0.5 with gap 18 is drawn at startX + 27, halfway between the second and
        // third dots.
        canvas.drawCircle(startX + (currentPage + pageOffset) * gap, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // The width is count diameters plus one radius between neighbours, matching onDraw's
        // centre spacing of three radii. For three dots of radius 6 that is 36 + 12, plus 1 so the
        // int cast does not cut a pixel.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll has left a nonzero offset, onPageScrolled keeps placing the dot, so a
        // selection does not snap it ahead of the swipe.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
