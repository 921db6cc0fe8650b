/*
 * Scroll callbacks that HomeListView forwards to its enclosing container, with the same arguments
 * as AbsListView's scroll listener.
 */
package com.drarino.appstore.home;

import android.widget.AbsListView;

/**
 * home监听listView的回调
 */
public interface ScrollListener {

    public void onScrollStateChanged(AbsListView view, int scrollState);

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

}
