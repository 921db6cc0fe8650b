/*
 * Closes streams and zip files without throwing: any IOException is logged through LogUtils
 * instead, so callers can close inside finally blocks. Null arguments are skipped.
 */
package com.drarino.appstore.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public class IOUtils {

	public static void closeZipFile(ZipFile f) {
		if (f == null)
			return;
		try {
			f.close();
		} catch (IOException e) {
			LogUtils.logError("IOUtils", "Exception " + e + "occur when close " + f);
		}
	}

	public static void closeAll(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					LogUtils.logError("IOUtils", "Exception " + e + "occur when close " + c);
				}
			}
		}
	}


}
