/*
 * Runs a self-rescheduling Runnable on a main-thread Handler. While started and not paused, each
 * tick adds one TextView and slides it with a linear translationX animator from the right edge to
 * just past the left, removing it when the animation ends. Rows are filled round-robin, and the
 * data list is walked in a cycle. The lifecycle methods and the attach and detach callbacks share
 * the started and paused flags and the animator list, and they remove any pending tick before
 * posting one so that only one emit chain runs.
 */
package com.lanrivan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrivan.bean.MarketBarrageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Barrage (弹幕): the items of setData fly from the right edge to the left over displayLines rows,
 * one new item every EMIT_INTERVAL ms, cycling through the list. Each item shows its bean's
 * toString() and reports taps to the OnClickListener. Follows the host's lifecycle through
 * onResume, onPause and onDestroy.
 */
public class BarrageView extends FrameLayout {
    private static final long EMIT_INTERVAL = 900;
    private static final float SPEED_DP_PER_SECOND = 80;

    private final List<MarketBarrageBean.DataBean> data = new ArrayList<>();
    /**
     * Animators still running, kept so that pause, resume and destroy can reach them; each one
     * removes itself when it ends.
     */
    private final List<Animator> animators = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int displayLines = 3;
    /**
     * Counts emitted items; showing data.get(index % size) makes the list repeat.
     */
    private int index;
    /**
     * Counts rows used, taken modulo displayLines, so new items go to row 0, 1, 2, 0 and so on.
     */
    private int nextLine;
    private boolean started;
    private boolean paused;
    private OnClickListener onClickListener;

    private final Runnable emit = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            // With no data, or before the view has a size, nothing is added but the tick is still
            // rescheduled, so items begin once data or a layout arrives.
            if (!data.isEmpty() && getWidth() > 0 && getHeight() > 0) {
                showItem(data.get(index % data.size()));
                index++;
            }
            handler.postDelayed(this, EMIT_INTERVAL);
        }
    };

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
    }

    public void setDisplayLines(int displayLines) {
        // Clamped to at least 1, since showItem divides the height by it and takes a modulo of it.
        this.displayLines = Math.max(1, displayLines);
    }

    public void setData(List<MarketBarrageBean.DataBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Restarts the cycle at the first item; items already on screen are left to finish.
        index = 0;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void start() {
        started = true;
        // Removing first keeps repeated start calls from running two emit chains at once.
        handler.removeCallbacks(emit);
        if (!paused) {
            handler.post(emit);
        }
    }

    public void onResume() {
        paused = false;
        for (Animator animator : animators) {
            animator.resume();
        }
        if (started) {
            handler.removeCallbacks(emit);
            handler.post(emit);
        }
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(emit);
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        // Iterates over a copy because cancel runs the end listener, which removes the animator
        // from the list during the loop.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
    }

    private void showItem(final MarketBarrageBean.DataBean item) {
        float density = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(getContext());
        tv.setText(String.valueOf(item));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.WHITE);
        tv.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(14 * density);
        tv.setBackground(bg);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(item);
                }
            }
        });
        // Measured with no limits so its natural width and height are known before it is placed
        // and animated.
        tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int lineHeight = getHeight() / displayLines;
        int line = nextLine++ % displayLines;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Centres the item in its row: a height of 300 with 3 rows gives rows of 100, so a 40 px
        // item on row 1 gets topMargin 100 + 30 = 130.
        lp.topMargin = line * lineHeight + Math.max(0, (lineHeight - tv.getMeasuredHeight()) / 2);
        addView(tv, lp);

        final View view = tv;
        float distance = getWidth() + tv.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "translationX", getWidth(), -tv.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        // The duration keeps the speed fixed whatever the width: a 1080 px view, a 200 px item and
        // density 3 give 1280 / 240 × 1000 ≈ 5333 ms.
        animator.setDuration((long) (distance / (SPEED_DP_PER_SECOND * density) * 1000));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when onDestroy cancels the animator, so cancelled items leave the
                // layout too.
                animators.remove(animation);
                removeView(view);
            }
        });
        animators.add(animator);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(emit);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking after reattachment only if the barrage was running and not paused.
        if (started && !paused) {
            handler.removeCallbacks(emit);
            handler.post(emit);
        }
    }

    /**
     * Differs from View.OnClickListener, so setOnClickListener above adds an overload and leaves
     * the view's own click listener alone.
     */
    public interface OnClickListener {
        void onItemClick(MarketBarrageBean.DataBean data);
    }
}
