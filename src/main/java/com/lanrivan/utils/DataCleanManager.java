/*
 * Measures and deletes cache folders by walking them recursively. getCacheSize sums every file
 * length through getFolderSize and formats the total with getFormatSize, while deleteFolderFile
 * removes a tree from the leaves up.
 */
package com.lanrivan.utils;

import java.io.File;
import java.util.Locale;

/**
 * Size and removal of cache folders.
 */
public class DataCleanManager {

	/** Size of the folder (or file), e.g. "0M", "512.00K", "3.25M". */
	public static String getCacheSize(File file) {
		return getFormatSize(getFolderSize(file));
	}

	public static long getFolderSize(File file) {
		// A missing path or null counts as zero bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for an unreadable folder, which then adds nothing.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** Deletes everything inside the folder; the folder itself too when deleteThisPath. */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.isEmpty()) {
			return;
		}
		File file = new File(filePath);
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				// Children are always deleted with their own path, so the whole subtree goes,
				// contents before the folder holding them.
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	public static String getFormatSize(double size) {
		// Zero or negative sizes give "0M" without decimals.
		if (size <= 0) {
			return "0M";
		}
		double kb = size / 1024;
		// Each unit is used below 1024 of itself, e.g. 1048576 bytes is 1024K and so becomes
		// "1.00M".
		if (kb < 1024) {
			return String.format(Locale.CHINA, "%.2fK", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.CHINA, "%.2fM", mb);
		}
		return String.format(Locale.CHINA, "%.2fG", mb / 1024);
	}
}
