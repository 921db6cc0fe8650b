/*
 * Checked exception that pairs a DownloadError kind with the detail message.
 */
package com.drarino.appstore.downloads;

public class DownloadException extends Exception {

	public final DownloadError errorType;
	
	public DownloadException(DownloadError errorType, String details) {
		super(details);
		this.errorType = errorType;
	}
}
