/*
 * Stores the chosen download location and shows it on the settings screen. The selected option
 * string is saved under the download path key, then FileUtils turns it into a full path for the
 * subtitle of the fragment's download path row.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.commentdialog.OptionSelectListener;
import com.drarino.appstore.utils.ConfigPrefs;
import com.drarino.appstore.utils.FileUtils;

class DownloadPathListener implements OptionSelectListener {
    final SettingsFragment settingsFragment;

    DownloadPathListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onOptionSelected(String selectItem) {
        ConfigPrefs.getInstance().saveString("down load path", selectItem);
        settingsFragment.downloadPathItem.setSubtitleText(FileUtils.getDownloadsPath(selectItem));
    }
}
