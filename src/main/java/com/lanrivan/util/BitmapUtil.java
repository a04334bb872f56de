package com.lanrivan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from a Uri at a size fit for the screen.
 */
public class BitmapUtil {

	/**
	 * The image, sampled down so that it is not much larger than width x height; null when it can't be decoded.
	 *
	 * @throws FileNotFoundException when the Uri can't be opened
	 */
	public static Bitmap getBestBitmap(Context context, Uri uri, int width, int height) throws FileNotFoundException {
		// Bounds-only pass: it fills outWidth/outHeight without allocating pixels, which is why
		// the Uri is opened twice.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		// An unreadable or non-image stream leaves the sizes at zero or below, so null is returned
		// before any second open.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles only while both sides stay at or above the target. For example, 4000x3000 for
		// 1000x700 gives 2 (2000x1500), then 4 (1000x750), and stops before 8 because 500 < 1000.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return decode(context, uri, options);
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		// A null stream is reported as the same exception the method declares, so callers handle
		// one failure path.
		if (in == null) {
			throw new FileNotFoundException(String.valueOf(uri));
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// A failed close is ignored, so the decoded bitmap is still returned.
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
	}
}
