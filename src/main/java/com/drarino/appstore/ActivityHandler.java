/*
 * Defers fragment swaps to a Handler, so the replace runs in the looper's own turn rather than
 * inside the sender's call; message codes other than 1 are ignored.
 */
package com.drarino.appstore;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Runs MainActivity's fragment swaps on the main thread: message 1 replaces the shown fragment
 * with obj, keeping the replaced one on the back stack unless arg1 is 1.
 */
class ActivityHandler extends Handler {
    private final MainActivity activity;

    ActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.replaceFragment((Fragment) msg.obj, msg.arg1 == 1);
        }
    }
}
