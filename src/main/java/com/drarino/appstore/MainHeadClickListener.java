/*
 * Routes MainFragment's header taps: the left button toggles its slider, and each right tap builds
 * a fresh fragment for openFragment, so repeated taps open new instances rather than reusing one.
 */
package com.drarino.appstore;

import com.drarino.appstore.manager.ManagerFragment;
import com.drarino.appstore.search.SearchFragment;
import com.drarino.appstore.view.HeaderViewClickListener;

/**
 * Main page header: left opens or closes the left menu, right leads to search, right two to the
 * manager.
 */
class MainHeadClickListener implements HeaderViewClickListener {
    final MainFragment fragment;

    MainHeadClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        fragment.slider.toggle();
    }

    @Override
    public void onRightClick() {
        fragment.openFragment(new SearchFragment());
    }

    @Override
    public void onRightTwoClick() {
        fragment.openFragment(new ManagerFragment());
    }
}
