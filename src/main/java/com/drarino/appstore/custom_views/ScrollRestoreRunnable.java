package com.drarino.appstore.custom_views;

/**
 * Applies a saved scroll position after a post; the values are pixel offsets
 * and are truncated to int.
 */
class ScrollRestoreRunnable implements Runnable {
    final ObservableScrollView scrollView;
    final float offsetX;
    final float offsetY;

    ScrollRestoreRunnable(ObservableScrollView scrollView, float offsetX, float offsetY) {
        this.scrollView = scrollView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void run() {
        scrollView.scrollAndNotify((int) offsetX, (int) offsetY);
    }
}
