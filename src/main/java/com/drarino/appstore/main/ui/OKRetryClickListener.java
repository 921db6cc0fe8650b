/*
 * Makes any tap on its view refresh the OKListView.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

class OKRetryClickListener implements View.OnClickListener {
    final  OKListView listView;

    OKRetryClickListener(OKListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        listView.onRefresh();
    }

}
