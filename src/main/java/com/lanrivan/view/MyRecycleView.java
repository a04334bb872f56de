/*
 * A RecyclerView meant to sit inside a scrolling parent. It measures to its full content height,
 * never intercepts touches from its items, and consumes its own touch events without scrolling,
 * since onTouchEvent skips the superclass.
 */
package com.lanrivan.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecycleView extends RecyclerView {
    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // measure to the full content height so it can sit inside a scrolling parent
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec has for size, so AT_MOST
        // lets every item be laid out.
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e){

        // Item views always get the whole gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e){

        // Claims the event without calling super, so dragging never scrolls this list.
        return true;
    }
}
