package com.lanrivan.view.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * "正在加载..." footer with a spinner, shown over the bottom of a SwipeRefreshLayout's list while
 * setloadAnima(true) and hidden again with setloadAnima(false).
 */
public class FootView extends LinearLayout {
    public FootView(Context context, SwipeRefreshLayout refreshLayout) {
        // The footer takes the refresh layout's context when there is one, so its views share the
        // context of the layout they are added to.
        super(refreshLayout != null ? refreshLayout.getContext() : context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xEEFFFFFF);
        ProgressBar progressBar = new ProgressBar(getContext());
        int size = (int) (20 * density);
        addView(progressBar, new LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setText("正在加载...");
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        addView(text, lp);
        // Starts GONE; SwipeRefreshLayout only measures and places the footer while it is not
        // GONE, so it costs nothing until setloadAnima(true).
        setVisibility(GONE);
        if (refreshLayout != null) {
            // Registering adds this view as a child of the layout and removes any footer that was
            // there before.
            refreshLayout.setFootView(this);
        }
    }

    public void setloadAnima(boolean isLoading) {
        setVisibility(isLoading ? VISIBLE : GONE);
    }
}
