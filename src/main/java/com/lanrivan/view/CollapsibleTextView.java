package com.lanrivan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text block that shows at most MAX_LINES lines with a "展开" switch under it when the text is
 * longer; the switch toggles to the full text and back ("收起"). Taps elsewhere reach the view's own
 * click listener.
 */
public class CollapsibleTextView extends LinearLayout {
    private static final int MAX_LINES = 3;
    private final TextView desc;
    private final TextView op;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        desc.setTextColor(Color.parseColor("#999999"));
        desc.setMaxLines(MAX_LINES);
        addView(desc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        op = new TextView(context);
        op.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        op.setTextColor(Color.parseColor("#FF4C2C"));
        op.setText("展开");
        op.setGravity(Gravity.END);
        op.setVisibility(GONE);
        addView(op, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                desc.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
                op.setText(expanded ? "收起" : "展开");
            }
        });
    }

    public void setDesc(CharSequence text, TextView.BufferType bufferType) {
        expanded = false;
        // An unlimited maxLines marks new text as unchecked, so the next onMeasure can count its
        // full lines.
        desc.setMaxLines(Integer.MAX_VALUE);
        desc.setText(text, bufferType);
        op.setText("展开");
        op.setVisibility(GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once checked, maxLines is back to MAX_LINES, so the check runs once per setDesc. While
        // expanded, the flag skips it.
        if (!expanded && desc.getMaxLines() == Integer.MAX_VALUE) {
            // first measure after new text: the switch is only needed when the text is too long
            boolean tooLong = desc.getLineCount() > MAX_LINES;
            op.setVisibility(tooLong ? VISIBLE : GONE);
            desc.setMaxLines(MAX_LINES);
            // This measures again so the height reflects the clamped text and the switch's new
            // visibility.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
