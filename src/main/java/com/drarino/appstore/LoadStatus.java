/*
 * Of these, AppDetailFragment acts only on LOAD_FAILED, showing a no-network toast, and ignores
 * the rest.
 */
package com.drarino.appstore;

/**
 * States a store request reports to its callback, from the request's start to its data outcome.
 */
public enum LoadStatus {
    LOADING,
    NET_REQUEST_FINISHED,
    LOAD_FAILED,
    FINISHED,
    INIT_HAVE_DATA,
    INIT_NO_DATA,
    PULL_MORE_HAVE_DATA,
    PULL_MORE_NO_DATA
}
