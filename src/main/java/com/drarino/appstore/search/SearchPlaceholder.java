/*
 * Carries no data; SearchEventListener.onEvent takes it and runs the fragment's search.
 */
package com.drarino.appstore.search;

public class SearchPlaceholder {
    public SearchPlaceholder() {
    }
}
