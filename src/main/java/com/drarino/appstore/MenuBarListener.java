/*
 * Bridges the menu bar to MainFragment's ViewPager: the selected index is used unchanged as the
 * page index, so the tab order must match the page order.
 */
package com.drarino.appstore;

import com.drarino.appstore.main.ui.OnItemSelectListener;

/**
 * Shows the main page of the tab selected on the menu bar.
 */
class MenuBarListener implements OnItemSelectListener {
    final MainFragment fragment;

    MenuBarListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int index) {
        fragment.viewPager.setCurrentItem(index);
    }
}
