/*
 * Forwards page selections from the ViewPager to BaseViewPager, ignoring scroll callbacks. It
 * records the index, notifies the optional listener, then selects the page and tracks the view.
 */
package com.drarino.appstore.main.ui;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseViewPager pager;

    PageChangeListener(BaseViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // pageIndex is static, so it holds the page last selected on any BaseViewPager.
        BaseViewPager.pageIndex = position;
        if (pager.pageChangedListener != null) pager.pageChangedListener.onPageChanged(position);
        pager.selectPage(position);
        pager.trackPageView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
