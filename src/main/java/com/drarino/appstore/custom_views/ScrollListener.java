/*
 * Callbacks from ObservableScrollView for restored jumps (onScrolled) and for every scroll change.
 */
package com.drarino.appstore.custom_views;

import android.widget.ScrollView;

public interface ScrollListener {
    void onScrolled(ScrollView scrollView, int x, int y);
    void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
}
