/*
 * Handles taps on a hot-keyword tag while the fragment is active. Type 2 opens the app detail for
 * the suggestion's product id, passing the root layout's path. Type 1 puts the label into the
 * search box and runs performSearch. Any other type does nothing. Both handled branches record a
 * tracking event with the label.
 */
package com.drarino.appstore.search;

import android.view.View;

import com.drarino.appstore.AppDetailFragment;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;

class SearchItemClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    final SearchSuggestion item ;

    SearchItemClickListener(SearchFragment fragment, SearchSuggestion item) {
        this.fragment = fragment ;
        this.item = item ;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isActive()) {
            switch (item.getType()) {
                case 2:
                    AppDetailFragment.launch(item.getProductId(), 0L, fragment.rootLayout.getWholePath());
                    StatsReporter.trackText(StatEvent.PV_SEARCH_PRODUCT.getValue(), item.getLabel(), true);
                    break;
                case 1:
                    fragment.headView.getSearchBox().setText(item.getLabel());
                    fragment.performSearch();
                    StatsReporter.trackText(StatEvent.PV_SEARCH_LIST.getValue(), item.getLabel(), true);
                    break;
            }
        }
    }
}
