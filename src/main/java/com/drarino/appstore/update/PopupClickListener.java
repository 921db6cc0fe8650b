/*
 * Shows the row's action popup below the clicked view, after building it on first use or
 * dismissing one already shown.
 */
package com.drarino.appstore.update;

import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final UpdateItemView view;

    PopupClickListener(UpdateItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.preparePopupWindow();
        view.popupWindow.showAsDropDown(v);
    }
}
