/*
 * Clips the drawn image to a rounded rectangle. setRound converts four dp radii into the
 * eight-value pixel array, and onDraw builds a path from it at the view's current size, clips the
 * canvas, lets ImageView draw, then restores the canvas.
 */
package com.lanrivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView clipped to rounded corners. Radii are in dp, 5dp on every corner until setRound.
 */
public class RoundAngleImageView extends AppCompatImageView {
    /**
     * Pairs of x and y radii in the order Path.addRoundRect expects: top left, top right, bottom
     * right, bottom left.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRound(5, 5, 5, 5);
    }

    /**
     * Corner radii in dp: top left, top right, bottom left, bottom right.
     */
    public void setRound(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        float density = getResources().getDisplayMetrics().density;
        // Each corner's x and y radius are equal, giving circular corners; at density 3 the
        // default 5dp becomes 15px.
        radii[0] = radii[1] = leftTop * density;
        radii[2] = radii[3] = rightTop * density;
        // The parameters list bottom left before bottom right, but the array order is clockwise,
        // so rightBottom fills slots 4–5 and leftBottom slots 6–7.
        radii[4] = radii[5] = rightBottom * density;
        radii[6] = radii[7] = leftBottom * density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so a size change takes effect without extra handling.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving and restoring to this count limits the clip to this view's drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
