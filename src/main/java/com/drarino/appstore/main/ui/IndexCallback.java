/*
 * Listener that receives the new integer index through onIndexChanged.
 */
package com.drarino.appstore.main.ui;

public interface IndexCallback {
    void onIndexChanged(int index);
}
