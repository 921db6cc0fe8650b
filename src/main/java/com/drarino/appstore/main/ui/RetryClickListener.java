/*
 * Forwards a click on LoadingView's retry text to its RetryListener, read at click time; with no
 * listener set, the click is ignored.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final LoadingView loadingView;
    
    RetryClickListener(LoadingView lv) {
        loadingView = lv;
    }

    @Override
    public void onClick(View v) {
        if (loadingView.retryListener != null) {
            loadingView.retryListener.onRetry();
        }
    }

}
