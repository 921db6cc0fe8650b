/*
 * Handles the network tip's buttons: close hides the tip, and settings opens the system Settings
 * screen using the tip view's context; other views are ignored.
 */
package com.drarino.appstore.main.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.drarino.appstore.R;

class NetTipClickListener implements View.OnClickListener {
    final NetWorkTipView tipView;

    NetTipClickListener(NetWorkTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.id_nettip_close:
                tipView.hide();
                break;
            case R.id.id_nettip_settings:
                // Targets the general settings screen, not a network-specific one.
                final Intent mobileSettings = new Intent(Settings.ACTION_SETTINGS);
                tipView.getContext().startActivity(mobileSettings);
                break;
            default:
                break;
        }
    }
}
