package com.lanrivan.view.dragrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose item long presses (reported through OnRecyclerItemClickListener) can be
 * switched off, e.g. to disable dragging items around.
 */
public class SwipeRecyclerView extends RecyclerView {
    private boolean longClicked = true;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongClicked(boolean longClicked) {
        this.longClicked = longClicked;
    }

    public boolean isLongClicked() {
        return longClicked;
    }
}
