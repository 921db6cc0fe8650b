/*
 * Starts an AsyncTask and reports whether it was accepted. Before Honeycomb it uses plain execute;
 * from Honeycomb on it uses the shared thread pool.
 */
package com.drarino.appstore.utils;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

public abstract class AsyncTaskUtils {

    public static boolean executeAsyncTask(AsyncTask task, Object... params) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(params);
            } else {
                ThreadPoolTaskHelper.executeOnThreadPool(task, params);
            }

            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }
}
