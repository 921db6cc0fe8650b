package com.drarino.appstore.downloads;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

	final ImageLoader downloadService;

	DownloadHandler(ImageLoader downloadService) {
		this.downloadService = downloadService;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
				case 2:
					downloadService.handleLoadedMessage(msg);
					// The idle flag is set after the message is handled and before the next
					// network load starts.
					downloadService.networkIdle = true;
					if(downloadService.networkLoadHandler != null) {
						downloadService.startNetworkLoad();
					}
					break;
				case 3:
					downloadService.handleLoadedMessage(msg);
					// The same order applies to the local side.
					downloadService.localIdle = true;
					if(downloadService.localLoadHandler != null) {
						downloadService.startLocalLoad();
					}
					break;
			}
		}
	}
}
