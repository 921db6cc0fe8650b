package com.drarino.appstore.search;

/**
 * Runs the fragment's search when a SearchPlaceholder is posted.
 */
class SearchEventListener {
    final SearchFragment fragment;

    SearchEventListener(SearchFragment search) {
        fragment = search;
    }

    public void onEvent(SearchPlaceholder event) {
        fragment.performSearch();
    }
}
