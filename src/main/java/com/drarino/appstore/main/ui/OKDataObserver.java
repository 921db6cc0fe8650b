/*
 * Data-set observer for OKListView: any change that leaves items switches the list to
 * INIT_HAVE_DATA, and an empty result leaves the status alone.
 */
package com.drarino.appstore.main.ui;

import android.database.DataSetObserver;

import com.drarino.appstore.LoadStatus;

class OKDataObserver extends DataSetObserver {
    final  OKListView listView;

    OKDataObserver(OKListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        if (listView.getCount() > 0) {
            listView.setStatus(LoadStatus.INIT_HAVE_DATA);
        }
    }
}
