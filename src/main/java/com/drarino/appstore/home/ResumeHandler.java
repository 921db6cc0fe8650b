/*
 * Handles fragment state events for HomeListView. On a RESUME event, and only while
 * GlobalFlags.sendStatistics is true, it scrolls the home list by the headview_height dimension in
 * pixels.
 */
package com.drarino.appstore.home;

import com.drarino.appstore.FragmentState;
import com.drarino.appstore.FragmentStateEvent;
import com.drarino.appstore.R;
import com.drarino.appstore.config.GlobalFlags;
import com.drarino.appstore.utils.AndroidUtils;

class ResumeHandler {

    final HomeListView homeView;

    ResumeHandler(HomeListView homeView) {
        this.homeView = homeView;
    }

    public void onStateEvent(FragmentStateEvent event) {
        if (event.state == FragmentState.RESUME) {
            if (GlobalFlags.sendStatistics) {
                homeView.scrollListBy(AndroidUtils.getDimenPixelSize(R.dimen.headview_height));
            }
        }
    }
}
