package com.hyphenate.easeui.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Stand-in for EaseUI's EaseCompat: maps picked content Uris to file paths and files to Uris that
 * a camera app may write to.
 */
public class EaseCompat {

	/** Authority of the app's FileProvider, if the manifest declares one. */
	private static String fileProviderAuthority(Context context) {
		return context.getPackageName() + ".fileProvider";
	}

	/** A content Uri from the app's FileProvider on Android 7+ when one is declared, else a file Uri. */
	public static Uri getUriForFile(Context context, File file) {
		String authority = fileProviderAuthority(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& context.getPackageManager().resolveContentProvider(authority, 0) != null) {
			return FileProvider.getUriForFile(context, authority, file);
		}
		return Uri.fromFile(file);
	}

	/** The file path behind the Uri, or null when it can't be resolved. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
					&& "primary".equalsIgnoreCase(split[0])) {
				return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.downloads.documents".equals(authority)) {
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return queryData(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
				Uri contentUri;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					return null;
				}
				return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return queryData(context, uri, null, null);
		}
		return null;
	}

	private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				return index >= 0 ? cursor.getString(index) : null;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
