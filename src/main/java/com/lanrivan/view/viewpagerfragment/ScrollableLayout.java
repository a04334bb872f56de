/*
 * Measures the header and any middle children at their natural height and gives the last child the
 * space they leave. Its own scrollY is kept in [0, maxY], so scrolling by maxY hides exactly the
 * header. Nested scroll callbacks from a list inside share each vertical delta with the header:
 * upward motion collapses the header before the list moves, and downward motion the list can't use
 * expands it. Touch drags and flings move the same scrollY through scrollTo, with the OverScroller
 * stepped in computeScroll.
 */
package com.lanrivan.view.viewpagerfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content does: the
 * last child gets the height left under the children in between (e.g. a tab strip, which then
 * sticks to the top). A lone child scrolls like the content of a ScrollView. Scrolling up in a nested list first collapses the header; scrolling down
 * expands it once the list is back at its top. Drags that start on the header move it too.
 */
public class ScrollableLayout extends LinearLayout {
    /**
     * Asked before a downward header drag whether the current page's list is at its top; the page
     * is set through getHelper.
     */
    private final ScrollableHelper helper = new ScrollableHelper();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Largest scrollY. With several children it is the header height; with one child it is how far
     * that child overflows the inner height.
     */
    private int maxY;
    private int headHeight;
    /**
     * downY is where the gesture went down; lastY is the last position a scroll was applied from.
     */
    private float downY, lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public boolean isHeadTop() {
        return getScrollY() >= maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getChildCount();
        int middle = 0;
        // Measures every child but the last with unbounded height; with a single child, the extra
        // clause measures that child too. For example, count 3 visits 0 and 1, while count 1
        // visits 0.
        for (int i = 0; i < count - 1 || (count == 1 && i == 0); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, unspecified, 0);
            // The header is left out because it scrolls away; only the children between it and the
            // last one take space above the content.
            if (i > 0) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                middle += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        if (count > 1) {
            View content = getChildAt(count - 1);
            if (content.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) content.getLayoutParams();
                // For example, a height of 1000 with no padding or margins and a 120 px tab strip
                // gives the content 880. The strip and content then exactly fill the view once the
                // header is gone.
                int rest = Math.max(0, height - getPaddingTop() - getPaddingBottom() - middle - lp.topMargin - lp.bottomMargin);
                content.measure(getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                        MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY));
            }
        }
        View head = getChildAt(0);
        if (head == null || head.getVisibility() == GONE) {
            headHeight = 0;
        } else {
            LayoutParams lp = (LayoutParams) head.getLayoutParams();
            headHeight = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // a lone child scrolls like the content of a ScrollView
        maxY = count == 1 ? Math.max(0, headHeight - (height - getPaddingTop() - getPaddingBottom())) : headHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks the visible children from the top padding, each offset by its margins; the
        // layout's gravity is not applied.
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            child.layout(getPaddingLeft() + lp.leftMargin, y, getPaddingLeft() + lp.leftMargin + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        // A smaller maxY after remeasuring would leave the view scrolled past its range, so it is
        // pulled back.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return getHeight() + maxY;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, including scrollBy and fling steps, passes through here and is clamped to
        // [0, maxY].
        super.scrollTo(x, Math.max(0, Math.min(y, maxY)));
    }

    // nested scrolling with the lists inside

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The list moving up collapses the header first and reports the part taken. With scrollY
        // 100, maxY 300 and dy 250, the header takes 200 and the list gets 50.
        if (dy > 0 && getScrollY() < maxY) {
            int delta = Math.min(dy, maxY - getScrollY());
            scrollBy(0, delta);
            consumed[1] = delta;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A downward delta the list could not use, because it is at its top, expands the header by
        // at most the current scrollY. With scrollY 40 and -100, the scroll is -40.
        if (dyUnconsumed < 0 && getScrollY() > 0) {
            scrollBy(0, Math.max(dyUnconsumed, -getScrollY()));
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // An upward fling while the header still shows is run here and returned as consumed, so
        // the list does not fling as well.
        if (velocityY > 0 && getScrollY() < maxY) {
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    // drags that start on the header

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down is never intercepted, so children still get the gesture; a running fling is
                // stopped.
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Checks whether the touch started on the header's visible part, whose bottom sits
                // at paddingTop + headHeight - scrollY. A 300 px header scrolled by 100 covers y <
                // 200.
                boolean onHead = downY < getPaddingTop() + headHeight - getScrollY();
                // Takes over an upward drag while the header is not fully collapsed. It also takes
                // a downward one while the header is partly collapsed and the page's list is at
                // its top.
                if (onHead && Math.abs(dy) > touchSlop
                        && ((dy < 0 && getScrollY() < maxY) || (dy > 0 && getScrollY() > 0 && helper.isTop()))) {
                    dragging = true;
                    // Starts the drag from here, so the slop distance already travelled is not
                    // scrolled.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the rest of the
                // gesture coming here.
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture not taken over in onInterceptTouchEvent starts dragging once it passes
                // the slop.
                if (dragging || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    scrollBy(0, (int) (lastY - ev.getY()));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                // Pixels per second capped at the system maximum, negated so a finger moving up
                // gives a positive, collapsing velocity.
                int velocity = (int) -velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minimumVelocity) {
                    fling(velocity);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return true;
    }

    private void fling(int velocityY) {
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
