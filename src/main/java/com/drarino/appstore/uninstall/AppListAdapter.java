/*
 * Feeds an UninstalledAppList's apps list to that ListView. It reads list.apps on every call, so
 * it reflects that shared list as soon as notifyDataSetChanged runs. getView reuses a recycled
 * AppItemView or creates one, then binds the AppInfo at that position.
 */
package com.drarino.appstore.uninstall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class AppListAdapter extends BaseAdapter {

    public AppListAdapter(UninstalledAppList list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return list.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when a reload changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new AppItemView(context, null);
        }

        AppItemView appView = (AppItemView) view;
        appView.bind((AppInfo) list.apps.get(position));

        return view;
    }

    final UninstalledAppList list;
    private final Context context;
}
