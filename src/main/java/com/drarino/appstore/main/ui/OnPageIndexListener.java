/*
 * Callback for a selected page; PagerPageChangeListener passes the pager position as it comes.
 */
package com.drarino.appstore.main.ui;

public interface OnPageIndexListener {
     void onPageIndexChanged(int index);
}
