package com.drarino.appstore.downloads;

/**
 * Most callbacks take an int first argument; onState, onUrl, onError and onName do not.
 */
public interface DownloadEventListener {

	void onState(int state);
	public void onProgressAt(int progress, double ratio);
	public void onSizeAt(int progress, long downloadedBytes);
	public void onStateChanged(int progress, DownloadStatus state, int fileSize);
	public void onMessage(int progress, String filePath);
	public void onFlag(int progress, boolean completed);
	public void onUrl(String param);
	public void onTime(int progress, long timestamp);
	public void onError(String err);
	public void onLength(int progress, long length);
	public void onName(String name);
}
