/*
 * Shows a radio list dialog that was built beforehand and passed in. The same dialog instance is
 * shown again on every click of the attached view.
 */
package com.drarino.appstore.settings;

import android.view.View;

import com.drarino.appstore.commentdialog.RadioListDialog;

class ShowDialogClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;
    final RadioListDialog dialog;

    ShowDialogClickListener(SettingsFragment settingsFragment, RadioListDialog dialog) {
        this.settingsFragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.show();
    }
}
