/*
 * Starts the download service whenever a StartServiceEvent is delivered to onEvent.
 */
package com.drarino.appstore.downloads;

import com.drarino.appstore.downloads.ui.StartServiceEvent;

class TaskEventListener {
    final DownloadRequester service;

    TaskEventListener(DownloadRequester service) {
        this.service = service;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(StartServiceEvent event) {
        service.startDownloadService();
    }
}
