package com.drarino.appstore.downloads;

public interface DownloadListener {
    void onSuccess();

    void onFileReady(String filePath);

    void onProgressRatio(double progress); // 0.0~1.0

    void onProgress(long downloadedBytes);

    /**
     * Receives -1 when the server sends no content length.
     */
    void setTotalSize(long bytes);

    /**
     * Called with null once the body is written, which clears an earlier error.
     */
    void onError(DownloadError errorType);

    void onBrokenFile(String msg);

    /**
     * @param lastModified value of the Last-Modified response header
     */
    void onLastModifiedReceived(String lastModified);

    /**
     * @param etag value of the ETag response header
     */
    void onEtagReceived(String etag);

    void onContentTypeReceived(String contentType);
}
