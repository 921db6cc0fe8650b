/*
 * Handles taps on a MenuBar: the left, right and second right views each post a different event
 * wrapping the bar's head view on the EventBus, and any other view is treated as a tab that
 * carries an Integer tag.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.main.ui.header.HeadViewHolder;
import com.drarino.appstore.main.ui.header.HeadViewRef;
import com.drarino.appstore.main.ui.header.HeadViewBinder;

class MenuBarClickListener implements View.OnClickListener {
    final MenuBar menuBar;

    MenuBarClickListener(MenuBar bar) {
        menuBar = bar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftview:
                EventBus.post(new HeadViewHolder(menuBar.headView));
                break;
            case R.id.rightview:
                EventBus.post(new HeadViewRef(menuBar.headView));
                break;
            case R.id.righttwoview:
                EventBus.post(new HeadViewBinder(menuBar.headView));
                break;
            default:
                if (menuBar.onTopBarIndexChangeListener != null)
                    menuBar.onTopBarIndexChangeListener.onItemSelected((Integer) v.getTag()-1);
                break;
        }

    }
}
