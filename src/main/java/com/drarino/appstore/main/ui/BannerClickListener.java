/*
 * Click handler for one banner image: it passes its Banner model and container id to the
 * BannerView's callback, with the page path plus "BANNER:".
 */
package com.drarino.appstore.main.ui;

import android.view.View;

import com.drarino.appstore.model.Banner;
import com.drarino.appstore.utils.AppContext;

class BannerClickListener implements View.OnClickListener {
    final BannerView banner;
    final Banner bannerItem;
    final long containerId;

    BannerClickListener(BannerView banner, Banner model, long containerId) {
        this.banner = banner;
        this.bannerItem = model;
        this.containerId = containerId;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so one set after binding still gets clicks; nothing
        // fires while AppContext is not ready.
        if (banner.clickListener != null
                && AppContext.isReady()) {
            banner.clickListener.onBannerClick(bannerItem, containerId, banner.getWholePath() + "BANNER:");
        }
    }

}
