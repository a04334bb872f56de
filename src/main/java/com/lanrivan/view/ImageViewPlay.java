package com.lanrivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * ImageView for a media cover: type 1 is a picture, type 2 a video, which gets a play mark drawn
 * over the middle of the image.
 */
public class ImageViewPlay extends AppCompatImageView {
    private int type = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageViewPlay(Context context) {
        super(context);
    }

    public ImageViewPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 1 图片，2 视频
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any type other than 2 draws only the image.
        if (type == 2) {
            drawPlay(this, canvas, paint);
        }
    }

    /**
     * Draws a translucent disc with a white triangle in the middle of the view.
     */
    static void drawPlay(View view, Canvas canvas, Paint paint) {
        float density = view.getResources().getDisplayMetrics().density;
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // The radius is a sixth of the shorter side, clamped to 12..28 dp. For example, 300×200 px
        // at density 2 gives 33.3 px, which lies within 24..56.
        float r = Math.min(view.getWidth(), view.getHeight()) / 6f;
        r = Math.max(12 * density, Math.min(r, 28 * density));
        // A translucent fill is drawn first, then a white ring of the same radius, then the
        // triangle. The shared paint is left in FILL style.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        // The triangle's left edge is at cx − 0.35r and its tip at cx + 0.5r, so it sits slightly
        // right of centre.
        float t = r / 2f;
        path.moveTo(cx - t * 0.7f, cy - t);
        path.lineTo(cx - t * 0.7f, cy + t);
        path.lineTo(cx + t, cy);
        path.close();
        canvas.drawPath(path, paint);
    }
}
