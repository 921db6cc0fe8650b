/*
 * Tap handler for a full-size screenshot: while its fragment is still active, it logs a debug line
 * and goes back, which closes the viewer.
 */
package com.drarino.appstore;

import android.view.View;

import com.drarino.appstore.utils.LogUtils;

class ScreenShotClickListener implements View.OnClickListener {
    final ScreenShotFragment owner;

    ScreenShotClickListener(ScreenShotFragment screenShotFragment) {
        owner = screenShotFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.isActive()) {
            LogUtils.logDebug("TAG:", "ScreenShot onClick popup");
            owner.goBack();
        }
    }
}
