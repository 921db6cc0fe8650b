/*
 * Feeds RankListView rows from its inherited data, building an AppListItemView for each row or
 * reusing a recycled one. Size and items are read from owner.getData() on every call, so the
 * adapter holds no copy.
 */
package com.drarino.appstore.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.main.ui.AppListItemView;

class RankAdapter extends BaseAdapter {

    final RankListView owner;

    RankAdapter(RankListView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return owner.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Recycled views are assumed to be AppListItemView, the only kind built here.
        AppListItemView viewHolder;
        if (convertView==null){
            viewHolder=new AppListItemView(owner.getContext(),null);
        }else{
            viewHolder=(AppListItemView)convertView;
        }
        // Each row is bound with the list's container id and the entry at this position, so a
        // reused row shows only the new entry.
        viewHolder.bindData(owner.getContainerId(), (AppEntity) owner.getData().get(pos),true);
        return viewHolder;
    }
}
