package com.lanrivan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes a smaller JPEG copy of a picture for upload (under htnx/image), turned upright by its EXIF
 * orientation. When the picture can't be read, the original file is returned.
 */
public class CompressPicture {
	private static final int MAX_SIDE = 1280;
	private static final int QUALITY = 80;

	/** Scales the picture down to at most {@link #MAX_SIDE} px on its longer side, then compresses it. */
	public File cutPicture(String path) {
		return cutPicture(path, true);
	}

	/**
	 * @param scale false keeps the pixel size (only re-compresses), e.g. for a photo the camera screen already sized
	 */
	public File cutPicture(String path, boolean scale) {
		// A null path becomes new File(""), which is what is returned when decoding fails.
		File source = new File(path == null ? "" : path);
		// Integer.MAX_VALUE turns off both sampling and scaling.
		Bitmap bitmap = decode(path, scale ? MAX_SIDE : Integer.MAX_VALUE);
		if (bitmap == null) {
			return source;
		}
		// Rotation comes after scaling. A 90 or 270 degree turn swaps width and height, but the
		// longer side stays within the limit.
		bitmap = rotate(bitmap, readDegree(path));
		// Named "c_" plus the current milliseconds, so repeated calls do not overwrite earlier
		// copies.
		File out = new File(MyUtils.getDownFileStorePath("/image/"), "c_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			return source;
		} finally {
			// Recycled after compress on both paths; the returned file already holds the data.
			bitmap.recycle();
		}
	}

	private Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Coarse power-of-two step that keeps the longer side at or above maxSide. 4000x3000 with
		// 1280 gives sample 2, so 2000x1500 is decoded.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Exact scale after sampling: 1280 / 2000 = 0.64 turns 2000x1500 into 1280x960. A ratio of
		// 1 or more keeps the bitmap as decoded.
		float ratio = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (ratio >= 1) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
				Math.round(bitmap.getHeight() * ratio), true);
		// createScaledBitmap can hand back the same object; recycling it then would destroy the
		// result.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	private int readDegree(String path) {
		try {
			// An unreadable file or missing tag gives 0. Mirrored orientations also give 0,
			// because only plain rotations are handled.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	private Bitmap rotate(Bitmap bitmap, int degree) {
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Bitmap.createBitmap can return the source itself; it is recycled only when a new bitmap
		// was made.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
