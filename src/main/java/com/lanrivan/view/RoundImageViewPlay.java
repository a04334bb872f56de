/*
 * Adds a media type flag to the rounded image view. onDraw lets the parent draw the clipped
 * picture, then for type 2 calls ImageViewPlay.drawPlay with this view, the canvas and its own
 * paint; any other value draws only the picture.
 */
package com.lanrivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Rounded media cover: type 1 is a picture, type 2 a video with a play mark over it.
 */
public class RoundImageViewPlay extends RoundAngleImageView {
    /**
     * Defaults to 1, so no play mark appears until setType(2).
     */
    private int type = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageViewPlay(Context context) {
        super(context);
    }

    public RoundImageViewPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageViewPlay(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The parent restores its clip before returning, so the play mark is drawn on top and is
        // not cut to the rounded corners.
        super.onDraw(canvas);
        if (type == 2) {
            ImageViewPlay.drawPlay(this, canvas, paint);
        }
    }
}
