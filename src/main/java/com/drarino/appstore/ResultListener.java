/*
 * Generic callback for paged comment loads, paired with LoadStatus reports like DataCallback.
 */
package com.drarino.appstore;

/**
 * Receives one page of comments and the start offset of the next page.
 */
public interface ResultListener<T, U> {

    void onCommentsLoaded(T result, U next);

    void onStatusChanged(LoadStatus status);
}
