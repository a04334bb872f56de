package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for EaseUI's PhotoBitmapUtils: turns a camera photo upright according to its EXIF
 * orientation, rewriting the file in place.
 */
public class PhotoBitmapUtils {

	/** Returns the path of the upright photo, or null when the file is missing or can't be read. */
	public static String amendRotatePhoto(String originalPath, Context context) {
		if (originalPath == null || !new File(originalPath).isFile()) {
			return null;
		}
		int degree = readPictureDegree(originalPath);
		if (degree == 0) {
			return originalPath;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(originalPath);
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return originalPath;
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (rotated != bitmap) {
				rotated.recycle();
			}
			bitmap.recycle();
		}
	}

	private static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
