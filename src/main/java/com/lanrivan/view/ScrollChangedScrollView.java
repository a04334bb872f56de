/*
 * Reports each scroll change and detects the end of scrolling by polling. startStopCheck records
 * the scroll Y and posts stopCheck, which reports onScrollStop when Y is unchanged after 100 ms,
 * or else records the new Y and checks again. Checks start when a finger lifts and on scroll
 * changes while no finger is down, as during a fling. lastY of -1 means no check is pending, so
 * only one chain of checks runs at a time.
 */
package com.lanrivan.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * NestedScrollView that reports scroll changes and, once the scroll position has stayed still for
 * a moment, that scrolling stopped (with whether a finger was still down).
 */
public class ScrollChangedScrollView extends NestedScrollView {
    private static final int STOP_DELAY = 100;
    private ScrollViewListener scrollViewListener;
    private boolean isTouched;
    /**
     * -1 marks that no stop check is scheduled; any other value is the Y seen at the last check.
     */
    private int lastY = -1;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // Example: during a fling checks read 400, then 520, then 600 and reschedule; when a
            // check sees 600 again the stop is reported once and polling ends.
            if (lastY == getScrollY()) {
                lastY = -1;
                if (scrollViewListener != null) {
                    // isTouched is read at report time, so it is true if a new touch began while
                    // the check was waiting.
                    scrollViewListener.onScrollStop(isTouched);
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, STOP_DELAY);
            }
        }
    };

    public ScrollChangedScrollView(Context context) {
        super(context);
    }

    public ScrollChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // MOVE also sets the flag, covering gestures whose DOWN went to a child first.
            isTouched = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouched = false;
            startStopCheck();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        // While a finger is down, changes come from dragging, and the check starts only when the
        // finger lifts.
        if (!isTouched) {
            startStopCheck();
        }
    }

    private void startStopCheck() {
        if (lastY == -1) {
            lastY = getScrollY();
            postDelayed(stopCheck, STOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so it does not run after detach, and resets lastY so a later
        // scroll can start a new check.
        removeCallbacks(stopCheck);
        lastY = -1;
        super.onDetachedFromWindow();
    }

    public interface ScrollViewListener {
        void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy);

        void onScrollStop(boolean isTouched);
    }
}
