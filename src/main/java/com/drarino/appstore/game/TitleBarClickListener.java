/*
 * Turns a tap on a title bar entry into a move to the same pager index; a page change from this
 * call reaches PageChangeListener, which loads and tracks the page.
 */
package com.drarino.appstore.game;

import android.view.View;

import com.drarino.appstore.view.OnTitleBarClickListener;

class TitleBarClickListener implements OnTitleBarClickListener {

    final GamePageView owner;

    TitleBarClickListener(GamePageView owner) {
        this.owner = owner;
    }

    @Override
    public void onTitleBarClick(View view, int pos) {
        owner.pager.setCurrentItem(pos);
    }
}
