/*
 * Adapts the search list view's data list to AppListItemView rows; the count, items and rows are
 * all read from that list on each call, so the adapter keeps no copy of its own.
 */
package com.drarino.appstore.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.main.ui.AppListItemView;

class SearchResultAdapter extends BaseAdapter {
    final SearchListView listView;

    SearchResultAdapter(SearchListView view) {
        listView = view;
    }

    @Override
    public int getCount() {
        return listView.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return listView.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so ids do not stay the same when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListItemView view;
        // Only AppListItemView rows are created here, which is what makes the cast of a recycled view
        // hold.
        if (convertView == null) {
            convertView = view = new AppListItemView(listView.getContext(), null);
        } else {
            view = (AppListItemView) convertView;
        }
        AppEntity entity = (AppEntity) listView.getData().get(position);
        view.bindData(listView.getContainerId(), entity, true);
        // A new listener is set on every bind, so a recycled row opens the entity now at its
        // position, not the one it showed before.
        view.setOnClickListener(new ItemClickListener(this, entity));
        return convertView;
    }
}
