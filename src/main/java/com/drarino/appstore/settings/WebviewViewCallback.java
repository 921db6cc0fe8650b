/*
 * Header callbacks for the web view screen. The left button goes back without checking the
 * fragment's state, and both right buttons are ignored.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.view.HeaderViewClickListener;

class WebviewViewCallback implements HeaderViewClickListener {
    final WebviewFragment webviewFragment;

    WebviewViewCallback(WebviewFragment webviewFragment) {
        this.webviewFragment = webviewFragment;
    }

    @Override
    public void onLeftClick() {
        webviewFragment.goBack();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRightTwoClick() {
    }

}
