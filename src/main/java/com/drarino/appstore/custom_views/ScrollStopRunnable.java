/*
 * Posted with a delay by ObservableScrollView, it tells the stop listener, if one is set, that
 * scrolling has stopped.
 */
package com.drarino.appstore.custom_views;

class ScrollStopRunnable implements Runnable {
    final ObservableScrollView scrollView;

    ScrollStopRunnable(ObservableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        if (scrollView.scrollStopListener != null) {
            scrollView.scrollStopListener.onScrollStopped(scrollView);
        }
    }
}
