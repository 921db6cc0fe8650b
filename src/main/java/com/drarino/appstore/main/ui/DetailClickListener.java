/*
 * Routes taps inside an app row: the row root and the icon open the detail screen for the row's
 * app id, container and path, but only when the row allows icon clicks, and the download button
 * goes back to the row itself; other ids are ignored.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

import com.drarino.appstore.AppDetailFragment;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.AppContext;

class DetailClickListener implements View.OnClickListener {
    final AppListItemView item;

    DetailClickListener(AppListItemView view) {
        item = view;
    }

    @Override
    public void onClick(View view) {
        // Every tap is ignored unless the current fragment is active.
        if (!AppContext.isReady()) return;
        switch (view.getId()) {
            case R.id.id_api_root:
            case R.id.id_api_icon:
                if (item.appIconClickable) {
                    AppDetailFragment.launch(item.appId, item.containerId, item.getWholePath());
                }
                break;
            case R.id.id_api_down_button:
                item.onButtonClick();
                break;

            default:
                break;
        }
    }
}
