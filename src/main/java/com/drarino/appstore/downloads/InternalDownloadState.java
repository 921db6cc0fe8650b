/*
 * Lifecycle states of a download inside this package, with a mapping onto the public
 * DownloadStatus values.
 */
package com.drarino.appstore.downloads;

enum InternalDownloadState {

	NOT_START, IN_PROGRESS, PAUSED, FAILED, COMPLETED, REMOVED, DELETED, FILE_BROKEN;

	/**
	 * Compares by identity, so a null argument matches no branch and returns NOT_START, the same
	 * as NOT_START itself. PAUSED maps to PAUSED, and each other state maps to its same-named
	 * status.
	 */
	static DownloadStatus toDownloadState(InternalDownloadState internalState) {
		DownloadStatus state = DownloadStatus.NOT_START;
		if (internalState == IN_PROGRESS) {
			state = DownloadStatus.IN_PROGRESS;
		} else if (internalState == PAUSED) {
			state = DownloadStatus.PAUSED;
		} else if (internalState == FAILED) {
			state = DownloadStatus.FAILED;
		} else if (internalState == COMPLETED) {
			state = DownloadStatus.COMPLETED;
		} else if (internalState == FILE_BROKEN) {
			state = DownloadStatus.FILE_BROKEN;
		} else if (internalState == REMOVED || internalState == DELETED) {
			// Removed and deleted tasks are reported as completed.
			state = DownloadStatus.COMPLETED;
		}
		return state;
	}
}
