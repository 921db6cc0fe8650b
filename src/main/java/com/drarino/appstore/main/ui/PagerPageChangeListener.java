/*
 * Reacts only to page selection: it notifies the pager's page index listener if one is set, then
 * stores the new position as currentPage and the current wall-clock time as lastScrollTime. Scroll
 * offsets and state changes are ignored.
 */
package com.drarino.appstore.main.ui;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MidViewPager pager;

    PagerPageChangeListener(MidViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageIndexChanged(position);
        }
        pager.currentPage = position;
        pager.lastScrollTime = System.currentTimeMillis();
    }

}
