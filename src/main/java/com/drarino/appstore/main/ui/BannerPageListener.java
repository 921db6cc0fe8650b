/*
 * Forwards each pager index change to BannerView.setDotLayout, so the dot indicator follows the
 * visible banner.
 */
package com.drarino.appstore.main.ui;

// Page监听
class BannerPageListener implements OnPageIndexListener {

    final BannerView banner;

    BannerPageListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageIndexChanged(int index) {
        banner.setDotLayout(index);
    }
}
