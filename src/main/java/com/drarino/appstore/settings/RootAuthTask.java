/*
 * Checks for root access off the main thread and applies the answer to the auto install setting.
 * doInBackground calls checkRoot. onPostExecute then passes the result to onRootChecked on the
 * main thread. That method shows a toast on failure, sets the switch and the saved preference to
 * the result, and closes the progress dialog the click listener opened.
 */
package com.drarino.appstore.settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;

/**
 * AsyncTask that checks root access for auto install
 */
class RootAuthTask extends AsyncTask<Void, Void, Boolean> {
    final AutoInstallClickListener parentListener;
    final ProgressDialog progressDialog;

    RootAuthTask(AutoInstallClickListener parentListener, ProgressDialog progressDialog) {
        this.parentListener = parentListener;
        this.progressDialog = progressDialog;
    }

    protected Boolean checkRoot(Void... params) {
        return AppContext.isRootAvailable();
    }

    protected void onRootChecked(Boolean result) {
        if (!result) {
            Toast.makeText(parentListener.settingsFragment.getActivity(), R.string.root_auth_failed,
                    Toast.LENGTH_SHORT).show();
        }
        parentListener.preference.setChecked(result.booleanValue());
        ConfigPrefs.getInstance().saveBoolean("auto install", result.booleanValue());
        // The dialog is closed whether or not root was found.
        progressDialog.cancel();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkRoot(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onRootChecked(result);
    }
}
