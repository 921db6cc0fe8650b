/*
 * Receiver for BannerView clicks on banners, app tiles and tags; each call carries a page path
 * ending in a type marker.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.model.Banner;
import com.drarino.appstore.api.params.ListParams;

public interface ClickCallback {

    void onBannerClick(Banner model, long containerId, String path);

    void onBoothClick(long appId, long containerId, String path);

    void onTagClick(int position, ListParams lp, String path);
}
