/*
 * Callback that receives the index of the newly selected page.
 */
package com.drarino.appstore.main.ui;

public interface PageChangedListener {
    void onPageChanged(int newPageIndex);
}
