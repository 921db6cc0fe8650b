/*
 * Back-handling and path queries for tracked screens.
 */
package com.drarino.appstore;

public interface TrackedFragment {
    boolean isBackHandled();

    String getCurrentPath();

    String getWholePath();
}
