/*
 * Lists the kinds of download failure, each holding a short code string; three of the codes are
 * the HTTP statuses 401, 407 and 416.
 */
package com.drarino.appstore.downloads;

public enum DownloadError {
	UNHANDLED_ERROR("UnhandledError"),
	UNHANDLED_SERVER_STATUS("UnhandledServerStatus"),
	HTTP_AUTHENTICATE_FAILED("401"),
	PROXY_AUTHENTICATE_FAILED("407"),
	RANGE_NOT_SATISFIABLE("416"),
	
	NET_IOEXCEPTION("NetIOException"), 
	NET_WIFI_IS_OFF("WifiIsOff"), 
	FILE_IOEXCEPTION("FileIOExc"),
	
	DOWNLOAD_RESTART("Restart"),
	INTERRUPTED("Interrupted"),
	DOWNLOAD_NEED_RETRY("Retry"),
	FILE_BROKEN("FileBroken"),
	HTTP_NEED_REDIRECT("Redirect"),
    /**
     * StopTask passes REACH_MAX_NUM.ordinal(), so reordering these constants changes the number it
     * sends.
     */
    REACH_MAX_NUM("ReachMaxNux");
	private final String errorCode;
	
	private DownloadError(String errorCode) {
		this.errorCode = errorCode;
	}
}
