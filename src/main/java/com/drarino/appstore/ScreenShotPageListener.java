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
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        owner.indicator.setCurrentIndex(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
