/*
 * Turns the auto install switch off directly, or turns it on only after a root check. A click
 * while the settings fragment is active reads ConfigPrefs. One branch saves false and unchecks the
 * switch. The other shows a progress dialog and starts a RootAuthTask, which later writes the
 * result back to the same switch and preference and closes that dialog.
 */
package com.drarino.appstore.settings;

import android.app.ProgressDialog;
import android.view.View;

import com.drarino.appstore.utils.AsyncTaskUtils;
import com.drarino.appstore.utils.ConfigPrefs;

/**
 * Toggle click handler for the auto install preference
 *
 */
class AutoInstallClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;
    final SwitchSettingItemView preference;

    AutoInstallClickListener(SettingsFragment settingsFragment, SwitchSettingItemView preference) {
        this.settingsFragment = settingsFragment;
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment is no longer active are ignored.
        if (settingsFragment.isActive()) {
            if (!ConfigPrefs.getInstance().isAutoInstallStored()) {
                ConfigPrefs.getInstance().saveBoolean("auto install", false);
                preference.setChecked(false);
            } else {
                // check root access before enabling
                ProgressDialog progressDialog = ProgressDialog.show(settingsFragment.getActivity(),
                        "", "Please wait...");
                progressDialog.show();
                AsyncTaskUtils.executeAsyncTask(new RootAuthTask(this, progressDialog), new Void[0]);
            }
        }
    }
}
