/*
 * On every global layout, keeps one auto-scroll timer running while the pager is on screen: if it
 * just became visible, a what-0 message is posted after AUTO_SCROLL_INTERVAL; if it was already
 * visible, pending ones are removed first so the delay starts over. When hidden, nothing is
 * posted, and autoScroll records the latest visibility.
 */
package com.drarino.appstore.main.ui;

import android.view.ViewTreeObserver;

class PagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MidViewPager pager;

    PagerLayoutListener(MidViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onGlobalLayout() {
        final boolean visible = pager.isVisibleOnScreen();
        if (!pager.autoScroll && visible) {
            pager.autoScrollHandler.sendEmptyMessageDelayed(0, MidViewPager.AUTO_SCROLL_INTERVAL);
        } else if (pager.autoScroll && visible) {
            pager.autoScrollHandler.removeMessages(0);
            pager.autoScrollHandler.sendEmptyMessageDelayed(0, MidViewPager.AUTO_SCROLL_INTERVAL);
        }
        pager.autoScroll = visible;
    }
}
