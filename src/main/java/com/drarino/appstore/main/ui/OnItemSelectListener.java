/*
 * Callback for a selected index; MenuBar passes its tab tag minus one.
 */
package com.drarino.appstore.main.ui;

public interface OnItemSelectListener {
    void onItemSelected(int index);
}
