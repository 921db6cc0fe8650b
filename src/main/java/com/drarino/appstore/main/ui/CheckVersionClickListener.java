/*
 * Click handler that asks the adapter's menu to check for an update, passing along the clicked row
 * view.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

class CheckVersionClickListener implements View.OnClickListener {

    final MenuAdapter adapter;
    final MenuItemView itemView;

    CheckVersionClickListener(MenuAdapter adapter, MenuItemView itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        adapter.menu.checkUpdate(itemView);
    }
}
