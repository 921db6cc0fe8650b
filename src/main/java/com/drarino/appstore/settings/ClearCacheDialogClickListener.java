/*
 * Opens a confirmation dialog before clearing the image cache. Each click builds a new dialog with
 * the settings fragment's activity and fixed title, message and button text, and attaches the
 * confirm callback given to the constructor.
 */
package com.drarino.appstore.settings;

import android.view.View;

import com.drarino.appstore.R;
import com.drarino.appstore.commentdialog.ConfirmDialog;
import com.drarino.appstore.commentdialog.ConfirmListener;

class ClearCacheDialogClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;
    /**
     * Receives the OK or cancel choice; the same callback instance is set on every dialog this
     * listener creates.
     */
    final ConfirmListener clearCallback;

    ClearCacheDialogClickListener(SettingsFragment settingsFragment, ConfirmListener clearCallback) {
        this.settingsFragment = settingsFragment;
        this.clearCallback = clearCallback;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(settingsFragment.getActivity());
        dialog.setTitle(R.string.clear_image_cache);
        dialog.setContent(R.string.clear_cache_confirm);
        dialog.setOkText(R.string.clear);
        dialog.show();
        dialog.setListener(clearCallback);
    }
}
