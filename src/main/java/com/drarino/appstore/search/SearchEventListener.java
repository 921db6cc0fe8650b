package com.drarino.appstore.search;

/**
 * Runs the fragment's search when a SearchRequestEvent is posted.
 */
class SearchEventListener {
    final SearchFragment fragment;

    SearchEventListener(SearchFragment search) {
        fragment = search;
    }

    public void onEvent(SearchRequestEvent event) {
        fragment.performSearch();
    }
}
