/*
 * List adapter over the menu's menuItems list. Each row is a MenuItemView filled from a MenuItem.
 * The check-new-version row gets a CheckVersionClickListener; every other row gets a
 * MenuItemClickListener.
 */
package com.drarino.appstore.main.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarino.appstore.R;

class MenuAdapter extends BaseAdapter {

    final MainLeftMenu menu;

    MenuAdapter(MainLeftMenu menu) {
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return menu.menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled rows are reused, and the cast below assumes they are MenuItemViews, the only
        // type this adapter creates.
        if (convertView == null) {
            view = new MenuItemView(menu.getContext(), null);
        } else {
            view = convertView;
        }
        final MenuItem item = (MenuItem) menu.menuItems.get(position);
        final MenuItemView itemView = (MenuItemView) view;
        itemView.bindItem(item);
        // The click listener is set again on every bind because a recycled row may have shown a
        // different item before.
        if (item.titleRes == R.string.check_new_version) {
            itemView.setOnClickListener(new CheckVersionClickListener(this, itemView));
        } else {
            itemView.setOnClickListener(new MenuItemClickListener(this, item));
        }

        return view;
    }

}
