package com.drarino.appstore.downloads;

/**
 * Tasks start as COMPLETED by default in DownloadItem. countUnfinished counts every other state.
 */
public enum DownloadStatus {
	NOT_START, IN_PROGRESS, PAUSED, FAILED, FILE_BROKEN, COMPLETED
}
