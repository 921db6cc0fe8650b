package com.drarino.appstore.downloads.ui;

/**
 * Asks DownloadRequester to start the download service.
 */
public class StartServiceEvent {
}
