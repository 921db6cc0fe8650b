/*
 * Header callbacks for SearchFragment: the right button runs the search and records the search
 * text, the left button calls goBack, and the second right button does nothing.
 */
package com.drarino.appstore.search;

import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.view.HeaderViewClickListener;

class SearchHeadListener implements HeaderViewClickListener {
    SearchHeadListener(SearchFragment search) {
        fragment = search ;
    }

    final SearchFragment fragment ;

    @Override
    public void onRightClick() {
        fragment.performSearch();
        StatsReporter.trackText(StatEvent.PV_SEARCH_BUTTON.getValue(), fragment.headView.getSearchText(), true);
    }

    @Override
    public void onRightTwoClick() {

    }

    @Override
    public void onLeftClick() {
        fragment.goBack();
    }
}
