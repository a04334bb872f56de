package com.lanrivan.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * ImageView that fits its image to the view and lets the user zoom it (pinch, or double tap to
 * toggle 2x) up to MAX_SCALE and pan the zoomed image. A drag at the image's left or right edge is
 * left to the parent, so a ViewPager can still change pages.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Matrix matrix;
    private float baseScale = 1f;
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                RectF r = displayRect();
                boolean atEdge = r == null || getScale() <= 1f
                        || (distanceX < 0 && r.left >= 0) || (distanceX > 0 && r.right <= getWidth());
                ViewParent parent = getParent();
                if (atEdge && Math.abs(distanceX) > Math.abs(distanceY) && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : 1f;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        resetMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // zooming works on the image matrix, so the scale type stays MATRIX
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Zoom relative to the fitted image: 1 means not zoomed.
     */
    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] / baseScale;
    }

    private void resetMatrix() {
        if (matrix == null) {
            return;
        }
        matrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            baseScale = Math.min((float) vw / dw, (float) vh / dh);
            matrix.postScale(baseScale, baseScale);
            matrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        } else {
            baseScale = 1f;
        }
        setImageMatrix(matrix);
    }

    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the image from leaving gaps: smaller than the view it is centred, larger it covers
     * the view.
     */
    private void applyMatrix() {
        RectF r = displayRect();
        if (r != null) {
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (r.width() <= vw) {
                dx = (vw - r.width()) / 2f - r.left;
            } else if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < vw) {
                dx = vw - r.right;
            }
            if (r.height() <= vh) {
                dy = (vh - r.height()) / 2f - r.top;
            } else if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < vh) {
                dy = vh - r.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
