/*
 * AppDetailFragment implements it: LOAD_FAILED shows a toast, and onDataLoaded builds the page.
 */
package com.drarino.appstore;

/**
 * Receives the statuses and the parsed data of a store request, on the main thread.
 */
public interface DataCallback {

    void onStatusChanged(LoadStatus status);

    void onDataLoaded(Object data);
}
