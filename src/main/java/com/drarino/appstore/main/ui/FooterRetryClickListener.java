/*
 * Forwards a click to the retry callback of the given LoadMoreFooter, reading the callback at
 * click time so a later assignment takes effect.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

class FooterRetryClickListener implements View.OnClickListener {

    final LoadMoreFooter footer;

    FooterRetryClickListener(LoadMoreFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, the click is dropped.
        if (footer.callback != null) {
            footer.callback.onRetry();
        }
    }
}
