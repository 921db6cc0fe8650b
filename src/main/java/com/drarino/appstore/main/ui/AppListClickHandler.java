/*
 * Sends taps on the list's tags, booths and banners to a list screen, a detail screen or a browser
 * URL. It then asks the owning AppListView to record the matching stat event. That view also
 * supplies the context and the page name used for tracking.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.AppDetailFragment;
import com.drarino.appstore.AppListFragment;
import com.drarino.appstore.model.Banner;
import com.drarino.appstore.utils.AndroidUtils;

class AppListClickHandler implements ClickCallback {
    @Override
    public void onTagClick(int position, com.drarino.appstore.api.params.ListParams param, String path) {
        AppListFragment.launch(param, path);
        listView.trackTagClick(position);
    }

    @Override
    public void onBoothClick(long appId, long containerId, String path) {
        AppDetailFragment.launch(Long.valueOf(appId), containerId, path);
        listView.trackBoothClick();
    }

    @Override
    public void onBannerClick(Banner banner, long containerId, String path) {
        // Banner type 0 opens the detail screen for the banner's id and type 1 opens its link URL.
        // Any other type opens nothing, but the click is still tracked.
        if (banner.getBannerType() == 0) {
            AppDetailFragment.launch(banner.getId(), containerId, path);
        } else {
            if (banner.getBannerType() == 1) {
                AndroidUtils.openUrl(listView.getContext(), banner.getLinkUrl());
            }
        }
        listView.trackBannerClick();
    }

    AppListClickHandler(AppListView listView) {
        this.listView = listView;
    }

    final AppListView listView;
}
