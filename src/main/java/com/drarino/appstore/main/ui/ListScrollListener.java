/*
 * Forwards list scroll callbacks to a BaseListView and keeps its visible-range fields current.
 * onScroll reports a new range through onRangeChanged only when it differs from the last report, a
 * count change is pending and no scroll is in progress, so a data change at rest is reported once;
 * ranges reached by scrolling are left to the idle handler in BaseListView.
 */
package com.drarino.appstore.main.ui;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final BaseListView layout;

    ListScrollListener(BaseListView layout) {
        this.layout = layout;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        layout.onScrollChange(view, firstVisibleItem, visibleItemCount, totalItemCount);
        layout.firstVisibleItem = firstVisibleItem;
        layout.firstVisibleItem = layout.firstVisibleItem < 0 ? 0 : layout.firstVisibleItem;
        // One past the last visible index: first 4 with 6 visible gives 10.
        layout.lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (layout.lastFirstVisible == layout.firstVisibleItem && layout.lastLastVisible == layout.lastVisibleItem) {
            return;
        }
        if (!layout.dataChanged) {
            return;
        }
        if (layout.isScrolling) {
            return;
        }
        layout.dataChanged = false;
        layout.onRangeChanged(layout.firstVisibleItem, layout.lastVisibleItem);
        layout.lastFirstVisible = layout.firstVisibleItem;
        layout.lastLastVisible = layout.lastVisibleItem;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        layout.onScrollStateChange(view, scrollState);
    }

}
