/*
 * Callback contract for download events, reporting progress, speed, size, state, file path and
 * response headers for a task; NotifyStateTask calls onSuccess with the id from the task's info.
 */
package com.drarino.appstore.downloads;

/**
 * Most callbacks take an int first argument; onEtag, onLastModified and onMimeType do not.
 */
public interface DownloadEventListener {

	void onSuccess(int taskId);
	public void onProgressAt(int taskId, double progress);
	public void onSpeed(int taskId, long speed);
	/**
	 * Receives the status from before the change, plus an int reason for it.
	 */
	public void onStateChanged(int taskId, DownloadStatus previousStatus, int reason);
	public void onFilePath(int taskId, String filePath);
	public void onPausedByMaxNum(int taskId, boolean pausedByMaxNum);
	public void onEtag(String etag);
	public void onDownloadedBytes(int taskId, long downloadedBytes);
	public void onLastModified(String lastModified);
	public void onTotalSize(int taskId, long totalSize);
	public void onMimeType(String mimeType);
}
