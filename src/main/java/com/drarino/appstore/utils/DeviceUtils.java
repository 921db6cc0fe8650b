/*
 * Static checks of Build.VERSION.SDK_INT against platform version codes. Each check returns true
 * on that release and every later one.
 */
package com.drarino.appstore.utils;

import android.os.Build;

/**
 * Platform level checks.
 */
public class DeviceUtils {

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Tests the same level as isHoneycombOrLater, API 11.
     */
    public static boolean isAnimationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * JELLY_BEAN_MR2 is API 18.
     */
    public static boolean supportsLongStats() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
