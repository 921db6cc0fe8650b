/*
 * Reacts to the clear cache confirmation. On OK it deletes thumbnail files on a new background
 * thread, shows a success toast and reports a stats event; cancel does nothing.
 */
package com.drarino.appstore.settings;

import android.widget.Toast;

import com.drarino.appstore.R;
import com.drarino.appstore.commentdialog.ConfirmListener;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;

class ClearCacheListener implements ConfirmListener {
    final SettingsFragment settingsFragment;

    ClearCacheListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOk() {
        //clear cache
        Thread thread = new Thread(new ClearCacheRunnable(this));
        thread.start();
        // The toast is shown right after the thread starts, without waiting for the deletion, so
        // it appears while clearing may still be running.
        Toast.makeText(settingsFragment.getActivity(), R.string.clear_succed,
                Toast.LENGTH_SHORT).show();
        StatsReporter.reportEvent(StatEvent.SETTINGS_CLEAR_CACHE_CLICK);
    }
}
