/*
 * Toggles the expanded state of the row's version description when it is clicked.
 */
package com.drarino.appstore.update;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final UpdateItemView view;

    ExpandClickListener(UpdateItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.newVersionView.toggleExpanded();
    }
}
