/*
 * Runs an endless image carousel on a ViewPager. For two or more images the adapter reports size ×
 * LOOP pages and start() jumps to the middle, so the user can swipe far either way while
 * toRealPosition maps each page back to an image index by modulo. start() must follow the setters:
 * it installs a new adapter, rebuilds and colours the dots and schedules task, which advances one
 * page every DELAY ms and reposts itself. A finger down pauses auto-play and lifting it resumes;
 * attach and detach do the same.
 */
package com.lanrivan.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrivan.view.banner.listener.OnBannerListener;
import com.lanrivan.view.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless image carousel: a ViewPager over the image list (wrapping from the last image to the
 * first), images loaded through the ImageLoader, a row of dots for the current image and auto-play
 * every DELAY ms that pauses while a finger is down. Configure with the setters, then call start().
 * Positions given to the listeners are indexes in the image list.
 */
public class Banner extends FrameLayout {
    /** Indicator gravity values for setIndicatorGravity. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    /**
     * Milliseconds between automatic page advances, and the wait before the first one.
     */
    private static final int DELAY = 3000;
    /**
     * Pages per image in the virtual count; with 4 images the pager has 8000 pages and starts at
     * page 4000, which maps to image 0.
     */
    private static final int LOOP = 2000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Main looper, so task changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Items are kept as plain objects and handed to the ImageLoader unchanged, so their type is
     * whatever the loader accepts.
     */
    private final List<Object> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean isAutoPlay = true;
    /**
     * Set by start(); until then startAutoPlay, which also runs on attach and finger lift,
     * schedules nothing.
     */
    private boolean started;
    private boolean smollWin;
    private int indicatorGravity = CENTER;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // The task stops reposting itself once fewer than two images remain or auto-play is
            // off; a later startAutoPlay schedules it again.
            if (imageUrls.size() > 1 && isAutoPlay) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(task, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // 10dp on the sides and bottom keeps the dots off the banner's edges.
        int pad = dp(10);
        indicator.setPadding(pad, 0, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With no images there is no real index to report, so scroll and selection events
                // are not forwarded.
                if (onPageChangeListener != null && !imageUrls.isEmpty()) {
                    onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots update on every selection, whether it came from a swipe, a tap or
                // auto-play.
                updateIndicator(toRealPosition(position));
                if (onPageChangeListener != null && !imageUrls.isEmpty()) {
                    onPageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        // The caller's list is copied into this banner's own list; null leaves it empty. Nothing
        // on screen changes until start().
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    /**
     * Replaces the images and restarts the carousel on the first one.
     */
    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(ViewPager.PageTransformer transformer) {
        // true draws pages in reverse order, which the transformer may rely on for overlapping
        // effects.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /**
     * With true the images are scaled to fill the banner window and cropped; with false they are
     * stretched to it.
     */
    public Banner setSmollWin(boolean smollWin) {
        this.smollWin = smollWin;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // LEFT maps to START, RIGHT to END, and any other value centres the dots.
        lp.gravity = Gravity.BOTTOM | (type == LEFT ? Gravity.START : type == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public Banner start() {
        started = true;
        // Clears a pending advance so a restart does not leave two tasks running.
        stopAutoPlay();
        // A new adapter makes the pager recreate every page from the current list, loader and
        // scale setting.
        viewPager.setAdapter(new BannerPagerAdapter());
        int size = imageUrls.size();
        if (size > 1) {
            // Example with 3 images: page 3 × 1000 = 3000, and 3000 % 3 = 0, so the carousel opens
            // on the first image with room to swipe back.
            viewPager.setCurrentItem(size * (LOOP / 2), false);
        }
        setIndicatorGravity(indicatorGravity);
        buildIndicator();
        // The start page always maps to image 0, so the first dot is lit.
        updateIndicator(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from stacking several tasks.
        handler.removeCallbacks(task);
        if (started && isAutoPlay && imageUrls.size() > 1) {
            handler.postDelayed(task, DELAY);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    private int toRealPosition(int position) {
        // Example: page 3007 with 3 images is image 1. An empty list gives 0 instead of dividing
        // by zero.
        return imageUrls.isEmpty() ? 0 : position % imageUrls.size();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        int size = imageUrls.size();
        // With one image a dot is still built but the row is hidden, as with none.
        indicator.setVisibility(size > 1 ? VISIBLE : GONE);
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Opaque white marks the current image; the others are half-transparent white.
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel: 6dp at density 2.75 is 16.5, which becomes 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // dispatchTouchEvent sees every event before the pager and its pages, so any touch pauses
        // auto-play, including taps on an image.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after reattachment, but only if start() has run.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int size = imageUrls.size();
            // With zero or one image the count is the real size, so a single image neither loops
            // nor swipes.
            return size > 1 ? size * LOOP : size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Computed once per page and captured by the click listener, so a click reports the
            // image index, not the virtual page.
            final int real = toRealPosition(position);
            // A loader may supply its own ImageView type; without one the page is an empty plain
            // ImageView.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            imageView.setScaleType(smollWin ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, as isViewFromObject assumes, so it can be
            // removed directly.
            container.removeView((View) object);
        }
    }
}
