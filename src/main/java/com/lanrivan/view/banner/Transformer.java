package com.lanrivan.view.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page animations for Banner.setBannerAnimation.
 */
public class Transformer {
    /**
     * The page leaving to the left slides normally; the page coming from the right fades in and
     * grows from 75% while staying in place.
     */
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else if (position <= 0) {
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else {
                view.setAlpha(1 - position);
                view.setTranslationX(pageWidth * -position);
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }
        }
    };
}
