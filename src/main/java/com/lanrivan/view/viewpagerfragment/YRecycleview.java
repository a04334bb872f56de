/*
 * Tracks a pull distance from touch moves made while the list is at its top, and draws the
 * children shifted down by it with a hint in the gap. Releasing past the threshold swaps the shift
 * for extra top padding until setReFreshComplete restores the saved padding. A scroll listener
 * fires load-more when scrolling settles at the bottom, guarded by loadingMore.
 */
package com.lanrivan.view.viewpagerfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView with pull-to-refresh and load-more. Pulling down at the top shows "下拉刷新" /
 * "释放立即刷新" above the list; releasing past the threshold calls onRefresh and shows "正在刷新..."
 * until setReFreshComplete. Reaching the bottom when scrolling stops calls onLoadMore, once until
 * setloadMoreComplete.
 */
public class YRecycleview extends RecyclerView {
    /**
     * The pull grows by half the finger travel, e.g. a 100 px drag pulls 50 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 60 dp, e.g. 180 px at density 3. It is both the pull needed to refresh and the padding added
     * while refreshing.
     */
    private final float threshold;
    private OnRefreshAndLoadMoreListener listener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float pull;
    private int savedPaddingTop;
    /**
     * -1 means no move has been tracked in the current gesture.
     */
    private float lastY = -1;

    public YRecycleview(Context context) {
        this(context, null);
    }

    public YRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        threshold = 60 * density;
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling is idle, no load or refresh is running, the adapter
                // has items and the list can't scroll further down.
                if (newState == SCROLL_STATE_IDLE && listener != null && !loadingMore && !refreshing
                        && getAdapter() != null && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
                    // Set before calling out, so later idle events do not repeat the call until
                    // setloadMoreComplete.
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setReFreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setReFreshComplete() {
        // Padding is restored only if a refresh was running, so a call without one leaves it
        // alone.
        if (refreshing) {
            refreshing = false;
            setPadding(getPaddingLeft(), savedPaddingTop, getPaddingRight(), getPaddingBottom());
        }
        pull = 0;
        invalidate();
    }

    public void setloadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While refreshing, or when refresh is disabled, touches go straight to the list.
        if (refreshEnabled && !refreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The first move seeds lastY when no down was seen for this gesture.
                    if (lastY == -1) {
                        lastY = e.getRawY();
                    }
                    float dy = e.getRawY() - lastY;
                    lastY = e.getRawY();
                    // Acts only at the top. Once pulled, upward moves shrink the pull before the
                    // list scrolls, e.g. pull 40 with dy -100 gives max(0, 40 - 50) = 0.
                    if (!canScrollVertically(-1) && (dy > 0 || pull > 0)) {
                        pull = Math.max(0, pull + dy * DRAG_RATE);
                        invalidate();
                        if (pull > 0) {
                            // Skipping super keeps the list from scrolling while it is pulled.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    // Only a release commits; a cancel just drops the pull.
                    if (pull >= threshold && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        // the list moves down by the threshold while refreshing, leaving room for the hint
                        refreshing = true;
                        pull = 0;
                        savedPaddingTop = getPaddingTop();
                        setPadding(getPaddingLeft(), savedPaddingTop + (int) threshold, getPaddingRight(), getPaddingBottom());
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else if (pull > 0) {
                        pull = 0;
                        invalidate();
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Offset from the center line to the baseline, so the text is vertically centered on the
        // given y.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;
        if (refreshing) {
            canvas.drawText("正在刷新...", getWidth() / 2f, savedPaddingTop + threshold / 2f + textOffset, textPaint);
        }
        if (pull <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        String text = pull >= threshold ? "释放立即刷新" : "下拉刷新";
        // The hint stays centered in a band no taller than the threshold, while the list moves by
        // the full pull.
        float h = Math.min(pull, threshold);
        canvas.drawText(text, getWidth() / 2f, getPaddingTop() + h / 2f + textOffset, textPaint);
        int save = canvas.save();
        // Only drawing is shifted; the children keep their positions for touch handling.
        canvas.translate(0, pull);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
