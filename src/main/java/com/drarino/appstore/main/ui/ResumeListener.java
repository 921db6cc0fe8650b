/*
 * On an activity RESUME event, scrolls the BaseListView back to the position saved at the last
 * idle range report and replays that range through onRangeChanged. It gets events only while the
 * view is attached.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.ActivityStateEvent;

class ResumeListener {
    final BaseListView layout;

    ResumeListener(BaseListView baseListView) {
        this.layout = baseListView;
    }
    public void onEvent(ActivityStateEvent event) {
        switch (event.getState()) {
            case RESUME:
                layout.listView.setSelection(layout.savedFirstPosition);
                layout.onRangeChanged(layout.lastFirstVisible, layout.lastLastVisible);
                break;
            default:
                break;
        }
    }
}
