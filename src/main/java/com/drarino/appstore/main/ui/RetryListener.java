/*
 * Callback that LoadingView's retry text fires through RetryClickListener when it is clicked.
 */
package com.drarino.appstore.main.ui;

public interface RetryListener {

    void onRetry();

}
