/*
 * Clips this layout's whole drawing, background and children, to a rectangle with 8dp corners. It
 * overrides draw() rather than onDraw(), because draw() also covers the background and the drawing
 * of children.
 */
package com.lanrivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background and children are clipped to 8dp rounded corners.
 */
public class RoundAngleLinearlayout extends LinearLayout {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleLinearlayout(Context context) {
        this(context, null);
    }

    public RoundAngleLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
        // A layout with no background may otherwise skip draw() and draw its children directly,
        // which would bypass the clip.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        // The clip is set before super.draw so the background and every child are cut to the
        // rounded shape.
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
