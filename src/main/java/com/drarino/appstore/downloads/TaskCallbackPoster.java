/*
 * Turns DownloadListener callbacks into Runnables posted to the task's handler, so no callback
 * changes the DownloadTask on the caller's thread. Each callback wraps its argument in a small
 * task object that holds this poster. That object reaches the DownloadTask only when it runs.
 * Handler runs undelayed posts in order, so updates land in callback order.
 */
package com.drarino.appstore.downloads;

class TaskCallbackPoster implements DownloadListener {

	/**
	 * Shared by every posted Runnable, which read it through the owner reference at run time.
	 */
	final DownloadTask task;

	TaskCallbackPoster(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess() {
		task.handler.post(new NotifyStateTask(TaskCallbackPoster.this));
	}

	@Override
	public void onProgressRatio(double ratio) {
		task.handler.post(new UpdateProgressTask(TaskCallbackPoster.this, ratio));
	}

	@Override
	public void onProgress(long downloadedBytes) {
		// UpdateSizeTask forwards this count only when the task reports itself complete.
		task.handler.post(new UpdateSizeTask(TaskCallbackPoster.this, downloadedBytes));
	}

	@Override
	public void onError(DownloadError err) {
		task.handler.post(new UpdateStatusTask(TaskCallbackPoster.this, err));
	}

	@Override
	public void onFileReady(String filePath) {
		task.handler.post(new SetMessageTask(TaskCallbackPoster.this, filePath));
	}

	@Override
	public void setTotalSize(long totalSize) {
		// The total size is passed to UpdateTimeTask, which stores it through setTotalSize.
		task.handler.post(new UpdateTimeTask(TaskCallbackPoster.this, totalSize));
	}

	@Override
	public void onEtagReceived(String etag) {
		task.handler.post(new SetFileNameTask(TaskCallbackPoster.this, etag));
	}

	@Override
	public void onLastModifiedReceived(String lastModified) {
		// The last-modified value ends up in setLastModified.
		task.handler.post(new SetErrorTask(TaskCallbackPoster.this, lastModified));
	}

	@Override
	public void onContentTypeReceived(String contentType) {
		task.handler.post(new SetUrlTask(TaskCallbackPoster.this, contentType));
	}

	/**
	 * A broken file goes to the same error handling as onError, with FILE_BROKEN as the error.
	 */
	@Override
	public void onBrokenFile(String filePath) {
		task.handler.post(new MarkFileBrokenTask(TaskCallbackPoster.this, filePath));
	}
}
