/*
 * On an activity RESUME event, scrolls the OKListView back to its saved first visible position and
 * replays the last reported window through onScrollPositionChanged; other states are ignored.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.ActivityStateEvent;

class OKResumeListener {
    final OKListView listView;

    OKResumeListener(OKListView listView) {
        this.listView = listView;
    }

    public void onEvent(ActivityStateEvent event) {
        switch (event.getState()) {
            case RESUME:
                listView.listView.setSelection(listView.firstVisiblePosition);
                listView.onScrollPositionChanged(listView.lastPosition, listView.lastOffset);
                break;
            default:
                break;
        }
    }
}
