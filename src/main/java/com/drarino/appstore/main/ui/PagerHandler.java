/*
 * Drives the banner pager's auto-scroll: a message with what 0 calls scheduleAutoScroll, and any
 * other code is dropped. PagerLayoutListener posts and removes these messages.
 */
package com.drarino.appstore.main.ui;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {
    final MidViewPager pager;

    PagerHandler(MidViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                pager.scheduleAutoScroll();
                break;
            default:
                break;
        }
    }
}
