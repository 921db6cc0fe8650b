/*
 * Handles the result of a version check. Status changes rotate the row icon while loading, stop it
 * on failure or finish, and clear the menu's updating flag when the network request ends. The
 * loaded ClientInfo is compared with the installed version code: a nonzero, differing code stores
 * the new version's details in ConfigPrefs and opens the update dialog. Otherwise the new-version
 * flag is cleared and a no-update toast appears.
 */
package com.drarino.appstore.main.ui;

import android.widget.Toast;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.response.ClientInfo;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.ConfigPrefs;

class UpdateListener implements DataCallback {
    final MainLeftMenu menu;
    final MenuItemView itemView;

    UpdateListener(MainLeftMenu menu, MenuItemView itemView) {
        this.menu = menu;
        this.itemView = itemView;
    }

    public void applyUpdateInfo(ClientInfo info) {
        // The installed version code of the main activity's package.
        int version = AndroidUtils.getVersionCode(menu.getContext(),
                AppContext.getMainActivity().getPackageName());
        // A version code of 0 counts as no update before any comparison is made.
        if (info.getVersionCode() == 0) {
            ConfigPrefs.getInstance().setHasNewVersion(false);
            Toast.makeText(menu.getContext(), R.string.no_update,
                    Toast.LENGTH_SHORT).show();
        } else if (version != info.getVersionCode()) {
            ConfigPrefs.getInstance().setHasNewVersion(true);
            ConfigPrefs.getInstance().setNewVersionUrl(info.getUrl());
            ConfigPrefs.getInstance().setNewVersionInfo(info.getDescription());
            ConfigPrefs.getInstance().setNewVersionIconUrl(info.getIconUrl());
            // The share URL is set to the same download URL.
            ConfigPrefs.getInstance().setShareVersionUrl(info.getUrl());
            menu.showUpdateDialog();
        } else {
            ConfigPrefs.getInstance().setHasNewVersion(false);
            Toast.makeText(menu.getContext(), R.string.no_update,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStatusChanged(LoadStatus state) {
        // Statuses not listed here are ignored.
        switch (state) {
        case NET_REQUEST_FINISHED: {
            menu.updating = false;
            break;
        }
        case LOADING: {
            itemView.icon.startAnimation(menu.rotateAnimation);
            break;
        }
        case LOAD_FAILED:
        case FINISHED: {
            itemView.icon.clearAnimation();
            break;
        }
        }
    }

    @Override
    public void onDataLoaded(Object result) {
        // The result must be a ClientInfo; any other type fails this cast.
        applyUpdateInfo((ClientInfo) result);
    }
}
