/*
 * Checks and requests the two external-storage permissions, read and write, as one unit for an
 * Activity.
 */
package com.lanrivan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the storage (SD card) permissions.
 */
public class PermissionUtils {
	private static final String[] SD_CARD = {
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Returns true only when both permissions in SD_CARD are granted; the first one missing ends
	 * the loop with false.
	 */
	public static boolean isGrantSDCardReadPermission(Activity activity) {
		for (String permission : SD_CARD) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void requestSDCardReadPermission(Activity activity, int requestCode) {
		// Asks for both at once; the answer arrives in the activity's onRequestPermissionsResult
		// with this requestCode.
		ActivityCompat.requestPermissions(activity, SD_CARD, requestCode);
	}
}
