/*
 * Routes the three header buttons of the app detail screen to its fragment: the left one goes
 * back, the right one opens search, and the second right one shares the loaded detail's text. Each
 * action runs only while the fragment is added and is neither detached nor being removed.
 */
package com.drarino.appstore;

import com.drarino.appstore.search.SearchFragment;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.HeaderViewClickListener;

class AppDetailHeaderListener implements HeaderViewClickListener {
    final AppDetailFragment detailFragment;

    AppDetailHeaderListener(AppDetailFragment appDetailFragment) {
        detailFragment = appDetailFragment;
    }

    @Override
    public void onLeftClick() {
        if (detailFragment.isActive()) {
            detailFragment.goBack();
        }
    }

    @Override
    public void onRightClick() {
        if (detailFragment.isActive()) {
            detailFragment.openFragment(new SearchFragment());
        }
    }

    @Override
    public void onRightTwoClick() {
        if (detailFragment.isActive()) {
            // Nothing is shared until the detail has loaded.
            if (detailFragment.appDetail != null) {
                AndroidUtils.shareText(detailFragment.getActivity(),
                        R.string.share_apps, detailFragment.appDetail.getShareText());
            }
        }
    }
}
