/*
 * Supplies the base layout's item views: each label string becomes a square ImageView into which
 * Glide loads that string as an image, cropped to a circle. isDistinct is overridden to answer
 * false.
 */
package com.lanrivan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * LineBreakLayout whose labels are image URLs, each shown as a small round picture.
 */
public class LineBreakLayoutImg extends LineBreakLayout {
    public LineBreakLayoutImg(Context context) {
        super(context);
    }

    public LineBreakLayoutImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isDistinct() {
        return false;
    }

    @Override
    protected View createItem(String lable) {
        ImageView img = new ImageView(getContext());
        int size = dp(30);
        img.setLayoutParams(new LayoutParams(size, size));
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide fetches and decodes the image off the main thread and sets it on the view later,
        // so the returned view can still be empty when it is placed.
        Glide.with(getContext()).load(lable).apply(RequestOptions.circleCropTransform()).into(img);
        return img;
    }
}
