/*
 * Callbacks that UpdateStore delivers through its UI-side handler.
 */
package com.drarino.appstore.updatedb;

import java.util.List;

public interface UpdateStoreListener {
    public void onListLoaded(List updates);
    public void onUpdateChanged();
}
