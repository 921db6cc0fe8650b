package com.drarino.appstore.utils;

import android.os.Build;

/**
 * Platform level checks.
 */
public class DeviceUtils {

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean supportsLongStats() {
        return Build.VERSION.SDK_INT >= 18;
    }
}
