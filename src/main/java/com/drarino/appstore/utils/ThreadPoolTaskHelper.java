package com.drarino.appstore.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;

/**
 * executeOnExecutor exists from API 11; the caller checks the version first.
 */
@TargetApi(11)
class ThreadPoolTaskHelper {

    public static void executeOnThreadPool(AsyncTask task, Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
