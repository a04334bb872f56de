package com.lanrivan.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrivan.R;

/**
 * Image loading through Glide. The model may be a URL, a file path, a resource id, a Uri or a File; a target
 * that is not an ImageView gets the image as its background.
 */
public class GlideUtils {
	/**
	 * Corner radius in dp for the rounded loads; it is converted to px with the system density.
	 */
	private static final int ROUND_DP = 5;

	public static void Load(Context context, Object model, View view) {
		load(context, model, view, defaults());
	}

	/** @param placeholder drawable shown while loading and on failure (0 for the plain tile) */
	public static void Load(Context context, Object model, View view, int placeholder) {
		load(context, model, view, withPlaceholder(placeholder));
	}

	public static void loadImg(Context context, Object model, View view) {
		load(context, model, view, defaults().centerCrop());
	}

	public static void loadImg(Context context, Object model, View view, int placeholder) {
		load(context, model, view, withPlaceholder(placeholder).centerCrop());
	}

	/** A local file that may have been rewritten under the same path: never taken from the cache. */
	public static void loadLocalImg(Context context, Object model, View view, int placeholder) {
		// With no memory or disk cache, every call reads the file again, so a file rewritten under
		// the same path shows its new content.
		load(context, model, view, withPlaceholder(placeholder).centerCrop()
				.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
	}

	/** Circle crop (avatars). */
	public static void loadRound(Context context, Object model, View view) {
		// circleCrop replaces any earlier transformation in these options.
		load(context, model, view, defaults().circleCrop());
	}

	/** Rounded corners. */
	public static void loadRound2(Context context, Object model, View view) {
		// Same options as loadRoundImg.
		load(context, model, view, rounded());
	}

	public static void loadRoundImg(Context context, Object model, View view) {
		load(context, model, view, rounded());
	}

	/** As the background of a layout. */
	public static void loadLayImg(Context context, Object model, View view) {
		// Always set as the background, even when the view is an ImageView.
		RequestBuilder<Drawable> request = request(context, model, defaults().centerCrop());
		// null means the context is null or its activity is gone; nothing is loaded then.
		if (request != null) {
			request.into(new BackgroundTarget(view));
		}
	}

	/** Full width of the ImageView, its height following the image's proportions. */
	public static void loadIntoUseFitWidth(Context context, Object model, ImageView imageView) {
		RequestBuilder<Drawable> request = request(context, model, defaults());
		if (request == null) {
			return;
		}
		// A custom target, so the view's height can be set from the image before it is shown.
		request.into(new CustomViewTarget<ImageView, Drawable>(imageView) {
			@Override
			public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
				// Before layout the view's width is 0, so the screen width stands in.
				int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
				// A zero intrinsic width would divide by zero; the height is then left as it is.
				if (resource.getIntrinsicWidth() > 0) {
					ViewGroup.LayoutParams params = view.getLayoutParams();
					if (params != null) {
						// Multiply before dividing to keep integer precision: width 1080 and an
						// 800x600 image give 1080 * 600 / 800 = 810.
						params.height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
						view.setLayoutParams(params);
					}
				}
				// FIT_XY is enough because the height now matches the image's proportions.
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setImageDrawable(resource);
			}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				view.setImageDrawable(errorDrawable);
			}

			@Override
			protected void onResourceCleared(@Nullable Drawable placeholder) {
				// When the request is cleared the placeholder is shown, so a reused view does not
				// keep the old image.
				view.setImageDrawable(placeholder);
			}
		});
	}

	private static void load(Context context, Object model, View view, RequestOptions options) {
		RequestBuilder<Drawable> request = request(context, model, options);
		if (request == null || view == null) {
			return;
		}
		// An ImageView gets Glide's own target; any other view gets the image as its background.
		if (view instanceof ImageView) {
			request.into((ImageView) view);
		} else {
			request.into(new BackgroundTarget(view));
		}
	}

	/** null when the activity behind the context is gone. */
	private static RequestBuilder<Drawable> request(Context context, Object model, RequestOptions options) {
		// && binds tighter than ||: the context is refused when it is null, or when it is an
		// activity that is finishing or destroyed. Glide refuses to start a load for a destroyed
		// activity.
		if (context == null || context instanceof Activity
				&& (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
			return null;
		}
		return Glide.with(context).load(model).apply(options);
	}

	/** A plain tile while loading, for a missing model and for a failed load, unless the caller names one. */
	private static RequestOptions defaults() {
		return withPlaceholder(0);
	}

	private static RequestOptions withPlaceholder(int placeholder) {
		// 0 selects the plain tile. The same drawable serves as placeholder, error and fallback
		// (fallback is shown for a null model).
		int shown = placeholder == 0 ? R.drawable.loadimg : placeholder;
		return new RequestOptions().placeholder(shown).error(shown).fallback(shown);
	}

	private static RequestOptions rounded() {
		// +0.5f rounds to the nearest pixel: density 3 gives 15 px. Math.max keeps the radius at
		// least 1, since RoundedCorners rejects 0.
		int radius = (int) (ROUND_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
		// CenterCrop runs first, so the corners are rounded on the cropped image rather than
		// outside the view.
		return defaults().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, radius)));
	}

	private static class BackgroundTarget extends CustomViewTarget<View, Drawable> {
		BackgroundTarget(View view) {
			super(view);
		}

		@Override
		public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
			view.setBackground(resource);
		}

		@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
			// With no error drawable, the current background is kept.
			if (errorDrawable != null) {
				view.setBackground(errorDrawable);
			}
		}

		@Override
		protected void onResourceCleared(@Nullable Drawable placeholder) {
			// A null placeholder removes the background.
			view.setBackground(placeholder);
		}
	}
}
