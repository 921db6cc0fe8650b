/*
 * Empties the thumbnail directory; it runs on the separate thread that ClearCacheListener starts,
 * not on the main thread.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.utils.FileUtils;

class ClearCacheRunnable implements Runnable {
    final ClearCacheListener listener;

    ClearCacheRunnable(ClearCacheListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FileUtils.clearDirectory(FileUtils.getThumbnailDir());
    }
}
