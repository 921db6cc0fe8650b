/*
 * Maps AppListFragment's header taps: each right tap builds a new SearchFragment for the list
 * fragment's openFragment, and the second right button has no action.
 */
package com.drarino.appstore;

import com.drarino.appstore.search.SearchFragment;
import com.drarino.appstore.view.HeaderViewClickListener;

/**
 * Header callbacks for the app list screen: left goes back, right leads to search.
 */
class AppListHeaderListener implements HeaderViewClickListener {
    final AppListFragment fragment;

    AppListHeaderListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        fragment.goBack();
    }

    @Override
    public void onRightClick() {
        fragment.openFragment(new SearchFragment());
    }

    @Override
    public void onRightTwoClick() {
    }
}
