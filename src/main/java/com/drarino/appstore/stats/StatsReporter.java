/*
 * Static entry points that other classes call to record statistics: single events, pages, counts,
 * durations, text and JSON values, plus init and session start and end. Keys are plain strings,
 * usually a StatEvent's getValue(), and no instance is ever needed.
 */
package com.drarino.appstore.stats;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONObject;

public class StatsReporter {

    public static void initStats() {
    }

    public static void init(Context context) {
    }

    public static void reportEvent(final StatEvent event) {
    }

    public static void trackPage(final String page) {
    }

    public static void trackCount(final String key, final int count, boolean merge) {
    }

    /**
     * Takes milliseconds. ConnectionTimer passes whole seconds times 1000.
     */
    public static void trackDuration(final String key, final long milliseconds) {
    }

    public static void trackText(String key, String value, boolean merge) {
    }

    public static void trackJson(String key, JSONObject value, boolean merge) {
    }

    public static void startSession(Context context) {
    }

    public static void endSession(Context context) {

    }

    private static SparseArray cache = new SparseArray();

}
