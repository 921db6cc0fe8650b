/*
 * Called with the resource id of the tapped left-menu entry. Four ids each open a new fragment
 * through MainFragment.openFragment, and the share id hands the share_apps text and a URL from
 * ConfigPrefs to AndroidUtils.shareText.
 */
package com.drarino.appstore;

import com.drarino.appstore.main.ui.IndexCallback;
import com.drarino.appstore.manager.ManagerFragment;
import com.drarino.appstore.settings.AboutFragment;
import com.drarino.appstore.settings.FeedbackFragment;
import com.drarino.appstore.settings.SettingsFragment;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.ConfigPrefs;

/**
 * Opens the screen of the tapped left menu entry, or shares the store's download link.
 */
class MainLeftMenuListener implements IndexCallback {
    final MainFragment fragment;

    MainLeftMenuListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexChanged(int action) {
        // action is a view id from R.id, not a position; ids that are not listed fall to default
        // and do nothing.
        switch (action) {
            case R.id.menu_down_manager:
                fragment.openFragment(new ManagerFragment());
                break;
            case R.id.menu_settings:
                fragment.openFragment(new SettingsFragment());
                break;
            case R.id.menu_feedback:
                fragment.openFragment(new FeedbackFragment());
                break;
            case R.id.menu_about:
                fragment.openFragment(new AboutFragment());
                break;
            case R.id.menu_share:
                // Sharing opens no fragment; the fragment's activity is the context for the share.
                AndroidUtils.shareText(fragment.getActivity(), R.string.share_apps, ConfigPrefs.getInstance().getShareVersionUrl());
                break;
            default:
                break;
        }
    }
}
