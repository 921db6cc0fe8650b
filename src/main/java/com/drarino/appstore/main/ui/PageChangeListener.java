package com.drarino.appstore.main.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the static page index, the external listener, the tab selection and page tracking in step
 * with swipes.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseViewPager pager;

    PageChangeListener(BaseViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Static, so the value is shared by every BaseViewPager.
        BaseViewPager.pageIndex = i;
        if (pager.pageChangedListener != null) pager.pageChangedListener.onPageChanged(i);
        pager.selectPage(i);
        pager.trackPageView(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
