/*
 * On click, while the search fragment is active, reloads the hot keywords and reports a refresh
 * stat; loadHotSearch skips the request when one is already running.
 */
package com.drarino.appstore.search;

import android.view.View;

import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;

class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(SearchFragment search) {
        fragment = search;
    }

    final SearchFragment fragment ;

    @Override
    public void onClick(View view) {
        if (fragment.isActive()) {
            fragment.loadHotSearch();
            StatsReporter.reportEvent(StatEvent.PV_SEARCH_REFRESH);
        }
    }
}
