/*
 * Header callbacks for the settings screen. Left goes back, the first right button opens a new
 * SearchFragment, and the second right button does nothing. Unlike the feedback callbacks, none of
 * these checks whether the fragment is active.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.search.SearchFragment;
import com.drarino.appstore.view.HeaderViewClickListener;

class SettingsViewCallback implements HeaderViewClickListener {
    final SettingsFragment settingsFragment;

    SettingsViewCallback(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onLeftClick() {
        settingsFragment.goBack();
    }

    @Override
    public void onRightClick() {
        settingsFragment.openFragment(new SearchFragment());
    }

    @Override
    public void onRightTwoClick() {
    }
}
