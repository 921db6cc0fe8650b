/*
 * Watches the list adapter and switches the BaseListView to its list state whenever a change
 * leaves at least one item; an emptied list keeps its current status.
 */
package com.drarino.appstore.main.ui;

import android.database.DataSetObserver;

import com.drarino.appstore.LoadStatus;

class LoadMoreDataObserver extends DataSetObserver {
  final   BaseListView layout;

    LoadMoreDataObserver(BaseListView baseListView) {
        layout=baseListView;
    }
    @Override
    public void onChanged() {
        super.onChanged();
        if (layout.getCount() > 0) {
            layout.setStatus(LoadStatus.INIT_HAVE_DATA);
        }
    }
}
