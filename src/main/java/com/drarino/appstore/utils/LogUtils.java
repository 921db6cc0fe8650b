/*
 * Thin wrappers over android.util.Log for debug and error messages; the private constructor blocks
 * instances.
 */
package com.drarino.appstore.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    };

    public static final void logDebug(String tag, String message) {
        assert false;
        Log.d(tag, message);
    }

    public static final void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
