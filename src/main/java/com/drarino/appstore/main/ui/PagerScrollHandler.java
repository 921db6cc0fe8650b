/*
 * Moves the pager one page for each PageSwipeEvent, with TO_LEFT going back and TO_RIGHT going
 * forward. Moves past the first or last page are ignored.
 */
package com.drarino.appstore.main.ui;

import com.drarino.appstore.view.PageSwipeEvent;

class PagerScrollHandler {
    final BaseViewPager pager;

    PagerScrollHandler(BaseViewPager pager) {
        this.pager = pager;
    }

    public void onScroll(PageSwipeEvent e) {
        switch (e.swipeDirection) {
            case TO_LEFT:
                int index = pager.getCurrentItem() - 1;
                if (index >= 0) {
                    pager.setCurrentItem(index);
                }
                break;
            case TO_RIGHT:
                int pos = pager.getCurrentItem() + 1;
                // The pager must already have an adapter, because its count sets the upper bound.
                if (pos < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(pos);
                }
                break;
        }
    }
}
