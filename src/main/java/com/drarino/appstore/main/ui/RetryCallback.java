/*
 * Implemented by a LoadMoreFooter's owner to reload a failed page.
 */
package com.drarino.appstore.main.ui;

public interface RetryCallback {
    public void onRetry();
}
