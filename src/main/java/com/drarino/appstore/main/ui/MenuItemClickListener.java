/*
 * Click handler that forwards the bound item's action to the menu's onLeftMenuClickListener via
 * onIndexChanged. The click is ignored when no listener is set.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final MenuAdapter adapter;
    final MenuItem item;

    MenuItemClickListener(MenuAdapter adapter, MenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.menu.onLeftMenuClickListener != null) {
            adapter.menu.onLeftMenuClickListener.onIndexChanged(item.action);
        }
    }
}
