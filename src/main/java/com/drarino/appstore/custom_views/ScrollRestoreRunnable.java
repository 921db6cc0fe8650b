package com.drarino.appstore.custom_views;

/**
 * Applies a saved scroll position after a post; the values are pixel offsets despite their names
 * and are truncated to int.
 */
class ScrollRestoreRunnable implements Runnable {
    final ObservableScrollView scrollView;
    final float percentX;
    final float percentY;

    ScrollRestoreRunnable(ObservableScrollView scrollView, float percentX, float percentY) {
        this.scrollView = scrollView;
        this.percentX = percentX;
        this.percentY = percentY;
    }

    @Override
    public void run() {
        scrollView.scrollAndNotify((int) percentX, (int) percentY);
    }
}
