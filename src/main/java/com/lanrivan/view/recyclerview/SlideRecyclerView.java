package com.lanrivan.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * RecyclerView whose items slide left to uncover a menu: the item's root is a ViewGroup whose last
 * child (e.g. a fixed-width delete button) sits past the right edge. A swipe opens or closes the
 * touched item's menu; touching another item or calling closeMenu closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    /**
     * In pixels per second, since velocities are computed over 1000 ms. A swipe faster than this
     * opens or closes the menu however far the item was dragged.
     */
    private static final int SNAP_VELOCITY = 600;

    private final int touchSlop;
    private final Scroller scroller;
    private final Rect touchFrame = new Rect();
    private VelocityTracker velocityTracker;
    private ViewGroup flingView;
    private int menuWidth;
    private float firstX, firstY, lastX;
    private boolean isSliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        obtainVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN during the settle animation stops it where it is, so the new gesture
                // starts from the item's current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                firstX = lastX = x;
                firstY = y;
                View child = findChildUnder((int) x, (int) y);
                // A touch on another item or on empty space closes the open menu. A touch on the
                // same item leaves it open, so it can be dragged shut.
                if (flingView != null && flingView != child && flingView.getScrollX() != 0) {
                    flingView.scrollTo(0, 0);
                }
                // Only items with at least two children can slide, and the last child's width is
                // the whole slide range. A menu that is not laid out yet has width 0, and then the
                // item is never intercepted.
                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1) {
                    flingView = (ViewGroup) child;
                    menuWidth = flingView.getChildAt(flingView.getChildCount() - 1).getWidth();
                } else {
                    flingView = null;
                    menuWidth = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = Math.abs(velocityTracker.getXVelocity());
                float yVelocity = Math.abs(velocityTracker.getYVelocity());
                // The move counts as horizontal once x has moved at least touchSlop since DOWN and
                // more than y has.
                boolean horizontal = Math.abs(x - firstX) >= touchSlop && Math.abs(x - firstX) > Math.abs(y - firstY);
                if (flingView != null && menuWidth > 0
                        && ((xVelocity > SNAP_VELOCITY && xVelocity > yVelocity) || horizontal)) {
                    // After intercepting, the rest of the gesture comes to onTouchEvent, and
                    // isSliding sends it to the item instead of the list.
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isSliding && flingView != null) {
            float x = e.getX();
            obtainVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // dx is positive when the finger moves left, which opens the menu. The offset
                    // is kept within [0, menuWidth].
                    int dx = (int) (lastX - x);
                    int target = Math.max(0, Math.min(menuWidth, flingView.getScrollX() + dx));
                    flingView.scrollTo(target, 0);
                    lastX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    int scrollX = flingView.getScrollX();
                    int end;
                    // A negative x velocity is a leftward fling and opens the menu. Without a
                    // fling the item snaps to the nearer end: with menuWidth 180, scrollX 95 opens
                    // and 85 closes.
                    if (xVelocity < -SNAP_VELOCITY) {
                        end = menuWidth;
                    } else if (xVelocity > SNAP_VELOCITY) {
                        end = 0;
                    } else {
                        end = scrollX >= menuWidth / 2 ? menuWidth : 0;
                    }
                    // The duration in ms equals the distance in pixels, with at least 100: 180 px
                    // takes 180 ms and 40 px takes 100 ms.
                    scroller.startScroll(scrollX, 0, end - scrollX, 0, Math.max(100, Math.abs(end - scrollX)));
                    invalidate();
                    isSliding = false;
                    releaseVelocity();
                    break;
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The scroller drives the offset of flingView. If flingView has been cleared, the rest of
        // the animation is dropped.
        if (scroller.computeScrollOffset() && flingView != null) {
            flingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Closes the open menu, e.g. before the item is removed.
     */
    public void closeMenu() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (flingView != null && flingView.getScrollX() != 0) {
            flingView.scrollTo(0, 0);
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // a recycled item must not come back with its menu open
        if (child.getScrollX() != 0) {
            child.scrollTo(0, 0);
        }
    }

    private View findChildUnder(int x, int y) {
        // Children are searched from last to first, so where they overlap the one drawn on top
        // wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(touchFrame);
                if (touchFrame.contains(x, y)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The tracker is created on first use and released on UP or CANCEL, in both the intercept and
     * the touch path.
     */
    private void obtainVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
