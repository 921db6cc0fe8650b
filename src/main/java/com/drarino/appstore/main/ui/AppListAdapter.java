/*
 * Serves the host list view's data to its grid without holding a copy: count and items are read
 * from host.getData() on each call, so appends and clears show up after the host notifies. Rows
 * are AppListItemView objects, built when nothing is recycled and rebound to the item at that
 * position.
 */
package com.drarino.appstore.main.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class AppListAdapter extends BaseAdapter {
    final AppListView host;

    AppListAdapter(AppListView appListView) {
        host = appListView;
    }


    @Override
    public int getCount() {
        return host.getData().size();
    }


    @Override
    public Object getItem(int position) {
        return host.getData().get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when items are inserted or removed before
        // it.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListItemView view = null;
        if (convertView == null) {
            view = new AppListItemView(host.getContext(), null);
        } else {
            // This cast assumes every row view is an AppListItemView, and every item an AppEntity.
            view = (AppListItemView) convertView;
        }
        view.bindData(host.getContainerId(), (AppEntity) host.getData().get(position), true);
        return view;
    }

}
