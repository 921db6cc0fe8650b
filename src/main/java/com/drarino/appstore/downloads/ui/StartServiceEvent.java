package com.drarino.appstore.downloads.ui;

/**
 * Asks DownloadManager2 to start the download service.
 */
public class StartServiceEvent {
}
