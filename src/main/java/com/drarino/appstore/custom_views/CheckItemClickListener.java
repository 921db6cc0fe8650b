/*
 * Toggles the owning CheckableItemView's checked state each time the row is clicked.
 */
package com.drarino.appstore.custom_views;

import android.view.View;

class CheckItemClickListener implements View.OnClickListener {
    final CheckableItemView owner;

    CheckItemClickListener(CheckableItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setChecked(!owner.checked);
    }
}
