/*
 * Called by ObservableScrollView once scrolling has been idle for 100 ms.
 */
package com.drarino.appstore.custom_views;

import android.widget.ScrollView;

public interface ScrollStopListener {
    void onScrollStopped(ScrollView scrollView);
}
