/*
 * Reacts when the pager selects a new page. In order, the title bar highlights it,
 * GamePageView.loadPage starts that page's load, and a page-view event is reported. The scroll
 * callbacks are left empty.
 */
package com.drarino.appstore.game;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final GamePageView owner;

    PageChangeListener(GamePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.titleBar.setSelectedTitle(position);
        owner.loadPage(position);
        owner.trackPageView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
