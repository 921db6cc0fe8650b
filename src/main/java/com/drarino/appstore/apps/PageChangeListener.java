package com.drarino.appstore.apps;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AppsHomeView owner;

    PageChangeListener(AppsHomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Highlights the title, loads the selected tab, then reports its page view, all by the same
     * index.
     */
    @Override
    public void onPageSelected(int i) {
        owner.titleBar.setSelectedTitle(i);
        owner.loadTabContent(i);
        owner.trackPageView(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
