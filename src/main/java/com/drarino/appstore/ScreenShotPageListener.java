/*
 * Keeps ScreenShotFragment's indicator in step with its ViewPager. Only page selection matters, so
 * scroll offsets and scroll-state changes are ignored, and the indicator index equals the page
 * position.
 */
package com.drarino.appstore;

import android.support.v4.view.ViewPager;

/**
 * Moves the dot indicator to the selected screenshot.
 */
class ScreenShotPageListener implements ViewPager.OnPageChangeListener {
    final ScreenShotFragment owner;

    ScreenShotPageListener(ScreenShotFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.indicator.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
