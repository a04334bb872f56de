/*
 * A TextView that draws its text higher by the gap between the font's top and ascent, so the
 * glyphs sit closer to the view's top edge.
 */
package com.lanrivan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {

    private boolean adjustTopForAscent = true;
    Paint.FontMetricsInt fontMetricsInt;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // shift the text up to drop the gap between the font's top and ascent
        if (adjustTopForAscent){
            if (fontMetricsInt ==null){
                fontMetricsInt = new Paint.FontMetricsInt();
                // Read once from the paint at first draw; later text size or typeface changes keep
                // this cached value.
                getPaint().getFontMetricsInt(fontMetricsInt);
            }
            // Example: with top -30 and ascent -26, the canvas moves by -4, drawing the text 4 px
            // higher.
            canvas.translate(0, fontMetricsInt.top - fontMetricsInt.ascent);
        }

        super.onDraw(canvas);
    }
}
