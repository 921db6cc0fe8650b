/*
 * Runs an AsyncTask on the shared THREAD_POOL_EXECUTOR, an API available from Honeycomb on;
 * AsyncTaskUtils calls it only on those versions.
 */
package com.drarino.appstore.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class ThreadPoolTaskHelper {

    public static void executeOnThreadPool(AsyncTask task, Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
