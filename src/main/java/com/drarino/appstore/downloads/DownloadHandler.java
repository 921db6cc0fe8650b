/*
 * Handles loader results on this handler's thread. Code 2 closes a network load and code 3 a local
 * load, and any other code is ignored.
 */
package com.drarino.appstore.downloads;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

	final ImageLoader loader;

	DownloadHandler(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				case 2:
					loader.handleLoadedMessage(msg);
					// Mark the path idle before restarting, so startNetworkLoad can begin the next
					// queued load.
					loader.networkIdle = true;
					if(loader.networkLoadHandler != null) {
						loader.startNetworkLoad();
					}
					break;
				case 3:
					loader.handleLoadedMessage(msg);
					loader.localIdle = true;
					if(loader.localLoadHandler != null) {
						loader.startLocalLoad();
					}
					break;
			}
		}
	}
}
