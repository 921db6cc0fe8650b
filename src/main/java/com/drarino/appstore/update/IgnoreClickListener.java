/*
 * Marks the row's update as ignored through the manager, then closes the popup that held the
 * action.
 */
package com.drarino.appstore.update;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {
    final UpdateItemView view;

    IgnoreClickListener(UpdateItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        UpdateManager.getInstance().ignoreUpdate(view.updateInfo);
        this.view.popupWindow.dismiss();
    }
}
