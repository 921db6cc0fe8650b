/*
 * Forwards scroll events to an OKListView and tracks the visible window in adapter positions by
 * subtracting header rows. A window is reported through onScrollPositionChanged only when it
 * differs from the last report, countChanged is set and scrolling is false; the report then clears
 * countChanged and becomes the new baseline.
 */
package com.drarino.appstore.main.ui;

import android.widget.AbsListView;

class OKListScrollListener implements AbsListView.OnScrollListener {
    final OKListView listView;

    OKListScrollListener(OKListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        listView.onScroll(view, first, visible, total);
        listView.currentPosition = first - listView.listView.getHeaderViewsCount();
        listView.currentPosition = listView.currentPosition < 0 ? 0 : listView.currentPosition;
        // Example: first 3, 5 visible and 1 header give position 2 and offset 7, one past the last
        // visible item.
        listView.currentOffset = first + visible - listView.listView.getHeaderViewsCount();
        if (listView.lastPosition == listView.currentPosition && listView.lastOffset == listView.currentOffset) return;
        if (!listView.countChanged) return;
        if (listView.scrolling) return;
        listView.countChanged = false;
        listView.onScrollPositionChanged(listView.currentPosition, listView.currentOffset);
        listView.lastPosition = listView.currentPosition;
        listView.lastOffset = listView.currentOffset;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        listView.onScrollStateChanged(view, state);
    }
}
