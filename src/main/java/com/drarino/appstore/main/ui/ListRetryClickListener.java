/*
 * Passes every click it receives to the held BaseListView's onRetryClick.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

class ListRetryClickListener implements View.OnClickListener {
    final BaseListView layout;

    ListRetryClickListener(BaseListView layout) {
        this.layout = layout;
    }
    @Override
    public void onClick(View view) {
        // Forwards taps on the empty-state text. INIT_NO_DATA disables those taps.
        layout.onRetryClick();
    }
}
