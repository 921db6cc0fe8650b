/*
 * Formats a byte count with one decimal in binary units: 500 gives "500 B", and 1536 gives log
 * base 1024 of about 1.06, so K and "1.5 KB".
 */
package com.drarino.appstore.utils;

import java.util.Locale;

public class FileSizeUtils {
	public static String formatFileSize(long size) {
		String unit = "B";

		if(size < 1024) {
			return size + " " + unit;
		}

		final String units = "KMGTPE";
		int digitGroups = (int) (Math.log(size) / Math.log(1024));

		return String.format(Locale.US, "%.1f %cB", size / Math.pow(1024, digitGroups), units.charAt(digitGroups - 1));
	}
}
