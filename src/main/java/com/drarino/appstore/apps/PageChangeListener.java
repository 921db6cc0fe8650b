/*
 * Listener for AppsHomeView's tab pager. It ignores scroll progress and scroll state and acts only
 * when a page becomes selected, so the page position must match the title index and the tab index.
 */
package com.drarino.appstore.apps;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AppsHomeView owner;

    PageChangeListener(AppsHomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Highlights the title, loads the selected tab, then reports its page view, all by the same
     * index.
     */
    @Override
    public void onPageSelected(int position) {
        owner.titleBar.setSelectedTitle(position);
        owner.loadTabContent(position);
        owner.trackPageView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
