/*
 * Saves a toggle's new state under the item's preference key, then asks ConfigPrefs to apply that
 * setting using the fragment's activity, in that order. It runs whenever the CheckBox's checked
 * state changes, including through setChecked calls.
 */
package com.drarino.appstore.settings;

import android.widget.CompoundButton;

import com.drarino.appstore.utils.ConfigPrefs;

/**
 * OnCheckedChange listener for toggle preference
 *
 */
class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchSettingItemView preference;

    SwitchCheckedListener(SwitchSettingItemView preference) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigPrefs.getInstance().saveBoolean(preference.prefKey, isChecked);
        ConfigPrefs.getInstance().applySetting(preference.settingsFragment.getActivity(),
                preference.prefKey, isChecked);
    }

}
