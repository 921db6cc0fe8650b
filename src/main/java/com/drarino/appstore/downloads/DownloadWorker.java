/*
 * Downloads a single URL into a file on a background thread, making one pass per connection
 * attempt inside run()'s retry loop. Each pass waits out any pause, then connects directly or
 * through the platform proxy, sending cookies, any cached credentials, and a Range/If-Range pair
 * when resuming. It then checks the status, works out the total size, creates the target file if
 * none exists and streams the decoded body to disk. Failures travel as DownloadException to run(),
 * which chooses between an immediate retry, a delayed retry and a listener error. Other threads
 * steer a running pass through pause, resumeDownload, cancel and takePendingBytes.
 */
package com.drarino.appstore.downloads;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.IOUtils;
import com.drarino.appstore.utils.NetworkState;
import com.drarino.appstore.utils.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Downloads one URL to a file on its own thread, resuming from bytes already on disk and retrying
 * by error type. pause, resume, cancel and takePendingBytes are called from other threads and
 * share this object's monitor.
 */
class DownloadWorker extends Thread {

    /**
     * Both timeouts are 30 s and apply to each connect and each read, not to the whole download.
     */
    private static final int CONNECT_TIMEOUT = 30000;

    /**
     * A stalled read fails with SocketTimeoutException, which writeStream passes to
     * handleIOException. It therefore becomes a retried NET_IOEXCEPTION unless Wi-Fi dropped
     * meanwhile.
     */
    private static final int READ_TIMEOUT = 30000;

    /**
     * HttpURLConnection defines no constants for 307 and 416, so they are declared here.
     */
    private static final int HTTP_TEMP_REDIRECT = 307;

    /**
     * A 416 arrives when the Range start is at or past the end of the server's resource, for
     * example when the bytes on disk already equal its full length.
     */
    private static final int HTTP_RANGE_NOT_SATISFIABLE = 416;

    /**
     * paused, interrupted, skipNextProgress and pendingBytes are read and written only under this
     * object's monitor.
     */
    private boolean interrupted = false;
    /**
     * Set by pause() and cleared by resumeDownload(). While it is true, waitWhilePaused blocks the
     * worker thread on this object's monitor.
     */
    private boolean paused = false;

    /* Used for skipping reported progress after resuming */
    private boolean skipNextProgress = false;

    /**
     * Decides whether run() makes another pass. It is cleared at the top of each pass and set only
     * by the error handling in run(), the auth handlers or scheduleRetry.
     */
    private boolean needsRetry = false;
    /**
     * Counts every scheduled retry in one run and is reset only at the start of run().
     */
    private int retryCount = 0;
    /**
     * Holds the state seen at the last check. handleIOException compares against it to tell a lost
     * Wi-Fi link from an ordinary I/O error.
     */
    private NetworkState networkState = NetworkState.DISCONNECTED;

    /**
     * lastDelay and retryDelay hold the two previous waits, and scheduleRetry makes each new wait
     * their sum.
     */
    private long lastDelay = 0;
    private long retryDelay = 1000;
    /*
     * The totalLength and downLoadedBytes should be equal if downloading is
     * done.
     */
    private long totalLength;
    /**
     * Bytes already in the file plus those written in this pass. It sets the Range start and is
     * reread from the file length on each scheduled retry.
     */
    private long downloadedBytes;

    /**
     * Parsed from this pass's URL in connectToUrl and opened by connectWithProxy.
     */
    private URL requestUrl;
    /**
     * Null until the constructor (in append mode) or prepareTargetFile sets it.
     */
    private File targetFile;

    private final String originalUrl;
    /**
     * The Location of a redirect the connection did not follow. The next pass requests it instead
     * of originalUrl, and run() clears it after any other error.
     */
    private String redirectUrl;
    private final String savePath;
    /**
     * When true, the name is savePath plus an extension taken from Content-Type. When false, it
     * comes from Content-Disposition, the final URL and Content-Type, placed in savePath's
     * directory.
     */
    private final boolean useServerFileName;
    private final String userAgent;
    private final String referer;

    /**
     * Replaced on every pass by connectWithProxy and disconnected in run()'s finally block, so its
     * headers belong to the current pass only.
     */
    private HttpURLConnection connection;
    /**
     * Assigned only after openConnection succeeds, so it holds the proxy of the last connection
     * that opened.
     */
    private Proxy proxy;

    /**
     * contentLength is this response's body length, or -1 when unknown. bytesRead counts this
     * pass's body bytes only, which lets writeStream spot a body that ended short.
     */
    private long contentLength;
    private long bytesRead;

    /** Expected ETag header field */
    private final String etag;
    /** Expected Last-Modified header field */
    private final String lastModified;
    /**
     * Bytes counted since the last takePendingBytes call.
     */
    private long pendingBytes;
    /**
     * Delay in milliseconds before the first pass.
     */
    private long startDelay;
    /**
     * Starts at 0, so the first chunk of a run always produces a report.
     */
    private long lastProgressTime;
    /**
	 * Used for storing the username and password for http proxy authentication.
	 * The value has format "username:password".
	 */
    private String proxyAuth;

    /**
	 * Used for storing the username and password for http authentication. The
	 * value has format "username:password".
	 */
    private String hostAuth;

    /**
	 * Indicate if authenticated credentials has been tried, before any error
	 * callback. The authenticated credentials would be tried only once.
	 */
    private boolean hostAuthTried;

    /**
	 * Same as hostAuthTried but for http proxy authentication.
	 */
    private boolean proxyAuthTried;

    /**
     * Receives progress, header values, the file path and the final success, broken-file or error
     * result, all called on the worker thread.
     */
    private final DownloadListener listener;

    /**
     * With append, the file at savePath is resumed from its current length, which is 0 if it does
     * not exist. Without append, targetFile stays null until prepareTargetFile names one.
     */
    DownloadWorker(DownloadListener listener, String savePath, boolean useServerFileName, boolean append,
            String referer, String url, String userAgent, String etag, String modified) {
        // These assertions run only when assertions are enabled, so empty arguments are not
        // otherwise rejected here.
        assert !TextUtils.isEmpty(savePath);
        assert !TextUtils.isEmpty(url);

        this.listener = listener;
        this.referer = referer;
        this.originalUrl = url;
        this.userAgent = userAgent;
        this.etag = etag;
        this.lastModified = modified;
        // With a missing file, length() is 0, so no Range header is sent, and prepareTargetFile
        // later replaces targetFile with a newly named file.
        if (append) {
            targetFile = new File(savePath);
            downloadedBytes = targetFile.length();
        } else {
            downloadedBytes = 0;
        }
        this.savePath = savePath;
        this.useServerFileName = useServerFileName;
    }

    /**
     * Returns normally only for 206 and 200. Every other status becomes a DownloadException that
     * run() maps to a retry or an error.
     */
    private void handleResponseCode(int responseCode) throws DownloadException {
        switch (responseCode) {
        case HttpURLConnection.HTTP_PARTIAL:
            break;
        case HttpURLConnection.HTTP_OK:
            // On a CMWAP network, a 200 whose content type is application/vnd.wap.wmlc restarts
            // the download without counting against the retry limit.
            if (DownloadUtils.isCmwapNetwork(AppContext.getAppContext())) {
                String ctyStr = connection.getContentType();
                if (null != ctyStr && "application/vnd.wap.wmlc".equalsIgnoreCase(DownloadUtils.getFirstSegment(ctyStr))) {
                    throw new DownloadException(DownloadError.DOWNLOAD_RESTART,
                            "CMCC pushs vnd.wap.wmlc");
                }
            }
            // A 200 carries the whole body, because the server ignored Range or If-Range did not
            // match. The partial file is therefore dropped and writing starts again from byte 0.
            if (downloadedBytes > 0) { 
                downloadedBytes = 0;
                // targetFile is set here, because downloadedBytes only exceeds 0 when bytes exist
                // in a file that was already assigned.
                targetFile.delete();
            }
            break;
        case HttpURLConnection.HTTP_MOVED_PERM:
        case HttpURLConnection.HTTP_MOVED_TEMP:
        case HTTP_TEMP_REDIRECT:  
            // The connection follows redirects itself, so only the ones it did not follow get
            // here. Without a Location header, the next pass requests the same URL again.
            String location = connection.getHeaderField("Location");
            if (!TextUtils.isEmpty(location)) {
                redirectUrl = location;
            }
            throw new DownloadException(DownloadError.HTTP_NEED_REDIRECT, "Got " + responseCode + ", need redirect");
        case HttpURLConnection.HTTP_UNAUTHORIZED:
            // 401 and 407 are handled in run() by a once-only credential lookup rather than by
            // scheduleRetry.
            throw new DownloadException(DownloadError.HTTP_AUTHENTICATE_FAILED, "Got " + responseCode
                    + ", need basic authentication");
        case HttpURLConnection.HTTP_PROXY_AUTH:
            throw new DownloadException(DownloadError.PROXY_AUTHENTICATE_FAILED, "Got " + responseCode
                    + ", need http proxy authentication");
        case HTTP_RANGE_NOT_SATISFIABLE:
            throw new DownloadException(DownloadError.RANGE_NOT_SATISFIABLE, "Requested range is not satisfiable");
        default:
            // Any other status, such as 404 or 500, goes through scheduleRetry and is therefore
            // tried up to 5 more times.
            throw new DownloadException(DownloadError.UNHANDLED_SERVER_STATUS, "Something error " + responseCode);
        }
    }

    /**
     * Always throws. If Wi-Fi was lost since the last check, this gives NET_WIFI_IS_OFF, which
     * run() reports without retrying. Any other cause gives NET_IOEXCEPTION, which is retried.
     * networkState is updated, so the next failure compares against the current state.
     */
    private void handleIOException(IOException exception) throws DownloadException {
        NetworkState lastNS = networkState;
        networkState = NetworkUtils.getNetworkState(AppContext.getAppContext());
        DownloadError error = DownloadError.NET_IOEXCEPTION;
        String msg = exception.getMessage();
        // On the first failure of a pass, lastNS is the state read at the top of that pass in
        // run().
        if (NetworkState.WIFI == lastNS && NetworkState.WIFI != networkState) {
            error = DownloadError.NET_WIFI_IS_OFF;
            msg = "Wifi goes down";
        }
        throw new DownloadException(error, msg);
    }

    /**
     * Copies the body into targetFile, appending when bytes are already on disk. Pause and cancel
     * are checked before each 8 KB read.
     */
    private void writeStream(InputStream inputStream) throws DownloadException {
        // Each read returns at most 8192 bytes, which is the granularity at which pause and cancel
        // take effect.
        final byte buffer[] = new byte[8192];
        FileOutputStream fos = null;
        OutputStream os = null;
        try {
            int size;
            // Appends when bytes are on disk, so the resumed body follows them. At 0 it truncates,
            // which also empties any file left from an earlier try.
            fos = new FileOutputStream(targetFile, downloadedBytes > 0);
            os = new BufferedOutputStream(fos);
            while (true) {
                // After cancel this throws INTERRUPTED, which leaves through the finally block, so
                // the file is still closed.
                waitWhilePaused();
                size = inputStream.read(buffer);
                // With an unknown length, contentLength is -1, so end of stream always finishes
                // normally.
                if (size == -1) {
                    // The stream ended before the announced content length was read.
                    if (bytesRead < contentLength) {
                        // For example, if 1000 of 5000 body bytes arrive, this gives
                        // DOWNLOAD_NEED_RETRY. scheduleRetry then resumes from the file length,
                        // which includes those 1000 bytes once finally has flushed them.
                        throw new DownloadException(DownloadError.DOWNLOAD_NEED_RETRY,
                                "Error: size is -1, maybe end of stream");
                    } else {
                        break;
                    }
                }
                bytesRead += size;
                // The first chunk read after resumeDownload() is left out of pendingBytes.
                synchronized (this) {
                    if (!skipNextProgress) {
                        pendingBytes += size;
                    } else {
                        skipNextProgress = false;
                    }
                }
                // If the file is removed mid-download, this throws FILE_IOEXCEPTION, which is
                // retried. The next pass then starts from 0 and creates a new file.
                checkTargetExists();
                // The write goes through the buffer, so the on-disk length lags behind
                // downloadedBytes until the stream is flushed or closed.
                os.write(buffer, 0, size);
                updateProgress(size);
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException from opening the output is a file error, so it skips the
            // Wi-Fi check.
            throw new DownloadException(DownloadError.FILE_IOEXCEPTION, e.getMessage());
        } catch (SocketTimeoutException e) {
            // Socket errors go through the Wi-Fi check. Other IOExceptions, such as a corrupt gzip
            // stream, are retried without it.
            handleIOException(e);
        } catch (SocketException e) {
            handleIOException(e);
        } catch (IOException e) {
            throw new DownloadException(DownloadError.DOWNLOAD_NEED_RETRY, e.getMessage());
        } finally {
            // Closing os also closes fos. fos is closed on its own only when the buffered wrapper
            // was never created.
            if (os == null) {
                IOUtils.closeAll(fos);
            }
            IOUtils.closeAll(os);
        }
        // updateProgress throttles its reports, so the final byte count is reported here once the
        // body completes without error.
        listener.onProgress(downloadedBytes);
    }

    /**
     * Sets the timeouts and every request header. It must run after the connection is opened and
     * before connect(), because request properties cannot be changed once connected.
     */
    private void applyRequestHeaders(String requestURL) {
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        // Redirects that HttpURLConnection does not follow itself, such as one between http and
        // https, return 3xx and reach handleResponseCode.
        connection.setInstanceFollowRedirects(true);
        connection.setReadTimeout(READ_TIMEOUT);
        if (!TextUtils.isEmpty(referer)) {
            connection.setRequestProperty("Referer", referer);
        }
        // Requests carry the cookies that the app's WebView cookie store holds for this exact URL.
        String cookie = CookieManager.getInstance().getCookie(requestURL);
        if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        // hostAuth is filled only after a 401 has been handled, so the first request never sends
        // Authorization.
        if (!TextUtils.isEmpty(hostAuth)) {
            // NO_WRAP keeps the encoded credentials on a single header line.
            String base64 = Base64.encodeToString(hostAuth.getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + base64);
        }
        if (!TextUtils.isEmpty(proxyAuth)) {
            connection.setRequestProperty("Proxy-Connection", "Keep-Alive");
            String base64 = Base64.encodeToString(proxyAuth.getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Proxy-Authorization", "Basic " + base64);
        }
        // Resumes at the first missing byte: with 1048576 bytes on disk, the request sends "Range:
        // bytes=1048576-". If-Range uses the stored ETag, or otherwise Last-Modified; when it no
        // longer matches, the server answers 200 with the full body.
        if (downloadedBytes > 0) {
            // ETag is tried first. Last-Modified is the fallback when no ETag was stored.
            if (!TextUtils.isEmpty(etag)) {
                connection.setRequestProperty("If-Range", etag);
            } else if(!TextUtils.isEmpty(lastModified)){
                connection.setRequestProperty("If-Range", lastModified);
            }
            connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
        }
        // deflate is advertised only where DeflateStreams is used to decode it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            connection.setRequestProperty("Accept-Encoding", "gzip, identity, deflate");
        } else {
            connection.setRequestProperty("Accept-Encoding", "gzip, identity");
        }
    }

    /**
     * Opens the connection, directly or through the given proxy, and sends the request.
     * IllegalArgumentException, UnsupportedOperationException and ClassCastException all end as
     * UNHANDLED_ERROR, which is not retried. A ClassCastException occurs, for example, when the
     * URL does not yield an HttpURLConnection.
     */
    private void connectWithProxy(Proxy proxy, String requestURL) throws DownloadException {
        boolean done = false;
        try {
            if (proxy == Proxy.NO_PROXY) {
                connection = (HttpURLConnection) requestUrl.openConnection();
            } else {
                connection = (HttpURLConnection) requestUrl.openConnection(proxy);
            }
            // Only HTTPS connections get the socket factory from configureSsl. Plain HTTP goes
            // straight to the headers.
            if (URLUtil.isHttpsUrl(requestURL) && connection instanceof HttpsURLConnection) {
                configureSsl((HttpsURLConnection) connection);
            }
            this.proxy = proxy;
            applyRequestHeaders(requestURL);
            // This sends the request. The status is read later in readResponseHeaders.
            connection.connect();
            done = true;
        } catch (IllegalArgumentException e) {
        } catch (UnsupportedOperationException e) {
        } catch (ClassCastException e) {
        } catch (IOException e) {
            handleIOException(e);
            done = true;
        }
        // Reached only when one of the three empty catch blocks swallowed an exception.
        if (!done) {
            throw new DownloadException(DownloadError.UNHANDLED_ERROR, "Failed to establish net connection.");
        }
    }

    /**
     * Installs the socket factory of a fresh TLS context. Any failure becomes UNHANDLED_ERROR.
     */
    private static void configureSsl(HttpsURLConnection https) throws DownloadException {
        SSLContext sc = null;
        try {
            // If TLS is unavailable or init fails, the catch turns that into UNHANDLED_ERROR,
            // which ends the run.
            sc = SSLContext.getInstance("TLS");
            // Null trust managers keep the platform's certificate validation.
            sc.init(null, null, new SecureRandom());
            https.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            throw new DownloadException(DownloadError.UNHANDLED_ERROR, "SSLContext ceate failed.");
        }
    }

    /**
     * downloadedBytes grows with every chunk. When the total is known, the listener gets a ratio:
     * 5000000 of 10000000 gives 0.5. Otherwise it gets the raw byte count.
     */
    private void updateProgress(int bytes) {
        // Called after each write, so the count includes bytes still sitting in the output buffer.
        downloadedBytes += bytes;
        // Progress is reported at most once every 200 ms.
        long now = System.currentTimeMillis();
        if(now - lastProgressTime >= 200){
            lastProgressTime = now;
            if(totalLength > 0){
                // downloadedBytes includes resumed bytes, matching totalLength, which downloadBody
                // builds the same way.
                listener.onProgressRatio(downloadedBytes*1.0/totalLength);
            }else{
                listener.onProgress(downloadedBytes);
            }
        }
    }

    /**
     * Waits on this object's monitor, so the notifyAll in resumeDownload() or an interrupt can end
     * the delay early. A zero or negative delay returns at once.
     */
    private void sleepFor(long millsecond) {
        if (millsecond > 0) {
            try {
                synchronized (this) {
                    wait(millsecond);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Puts the name derived from Content-Disposition, the URL and Content-Type into savePath's
     * directory. savePath must contain a separator.
     */
    private void resolveTargetFile(String url) {
        String contentDisposition = connection.getHeaderField("Content-Disposition");
        String contentType = connection.getHeaderField("Content-Type");
        // With savePath /a/b/app.apk, the directory passed on is /a/b.
        int index = savePath.lastIndexOf(File.separatorChar);
        assert index != -1;
        targetFile = DownloadUtils.getUniqueFile(savePath.substring(0, index),
                DownloadUtils.resolveFileName(contentDisposition, url, contentType));
    }

    private void connectToUrl(String requestURL) throws DownloadException {
        try {
            requestUrl = new URL(requestURL);
        } catch (MalformedURLException e) {
            throw new DownloadException(DownloadError.UNHANDLED_ERROR, "Generate URL failed");
        }
        // The proxy is looked up for each URL, so a redirect to another host can go through a
        // different proxy.
        Proxy proxy = DownloadUtils.getProxy(AppContext.getAppContext(), requestURL);
        connectWithProxy(proxy, requestURL);
    }

    /**
     * Returns the cached pair for host only when it has exactly two entries. A null host or any
     * other result gives null.
     */
    private String[] parseCredentials(String host) {
        String[] loginInfo = null;
        if (host != null) {
            String[] page = DownloadUtils.getCachedHeaders(host);
            if (page != null && page.length == 2) {
                loginInfo = page;
            }
        }
        return loginInfo;
    }

    /**
     * Builds "username:password" for the Basic header, or returns null when nothing is cached.
     */
    private String buildCredentials(String host) {
        String[] loginInfo = parseCredentials(host);
        if (loginInfo != null && loginInfo.length == 2) {
            // A cached pair {"user","pw"} gives "user:pw", which applyRequestHeaders
            // Base64-encodes.
            return loginInfo[0] + ":" + loginInfo[1];
        }
        return null;
    }

    private boolean hasTargetFile() {
        return targetFile != null && targetFile.exists();
    }

    /**
     * Runs only when no file exists yet. That covers a fresh download, an appended path that is
     * missing, and a partial file dropped after a 200 or 416. onFileReady fires only here.
     */
    private void prepareTargetFile() throws DownloadException {
        if (!hasTargetFile()) {
            boolean redirected = false;
            URL url = connection.getURL();
            String realUrl = null;
            if (url != null) {
                realUrl = url.toString();
            }
            // A redirect that the connection followed changes getURL(), which marks the pass as
            // redirected so that naming uses the final URL.
            if (realUrl != null && !realUrl.equals(originalUrl)) {
                redirected = true;
            }

            if (useServerFileName) {
                nameFileFromContentType();
            } else {
                // If one url is redirected and how its "Content-Disposition"
                // has filename, then use it.
                resolveTargetFile(redirected ? realUrl : originalUrl);
            }
            try {
                // An IOException here, for example from a missing directory, becomes
                // FILE_IOEXCEPTION and goes through scheduleRetry.
                targetFile.createNewFile();
            } catch (Exception e) {
                throw new DownloadException(DownloadError.FILE_IOEXCEPTION, e.getMessage());
            }
            // This fires before any body byte is written, with the path that was finally chosen.
            listener.onFileReady(targetFile.getAbsolutePath());
        }
    }

    /**
     * Names the file from savePath plus an extension chosen from Content-Type, in savePath's
     * directory.
     */
    private void nameFileFromContentType() {
        String ctyStr = connection.getHeaderField("Content-Type");
        // The extension is attached to savePath's name before getUniqueFile picks the file in
        // savePath's directory.
        String path = DownloadUtils.appendExtension(savePath, ctyStr);
        targetFile = new File(path);
        String dir = targetFile.getParent();
        String name = targetFile.getName();
        targetFile = DownloadUtils.getUniqueFile(dir, name);
    }

    /**
     * ETag and Last-Modified reach the listener before the status is checked, so they are recorded
     * even from a failing response. Content-Type is reported only for 200 and 206. If
     * getResponseCode fails, handleIOException throws, so -1 never reaches the switch.
     */
    private void readResponseHeaders() throws DownloadException {
      int responseCode = -1;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            handleIOException(e);
        }
        String eTag = connection.getHeaderField("ETag");
        if (!TextUtils.isEmpty(eTag)) {
            listener.onEtagReceived(eTag);
        }
        String modified = connection.getHeaderField("Last-Modified");
        if (!TextUtils.isEmpty(modified)) {
            listener.onLastModifiedReceived(modified);
        }
        handleResponseCode(responseCode);
        String contentType = connection.getHeaderField("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            listener.onContentTypeReceived(contentType);
        }
    }

    /**
     * Runs after the status checks, so after a 200 downloadedBytes is already 0. Resuming at 4000
     * bytes with a 206 of length 6000 gives a total of 10000. An unknown length leaves the total
     * at -1.
     */
    private void downloadBody() throws DownloadException {
        InputStream input = null;
        // getContentLength returns an int, so it gives -1 both for an unknown length and for one
        // above Integer.MAX_VALUE. In both cases, progress is then reported as a raw count.
        contentLength = connection.getContentLength();
        bytesRead = 0;
        totalLength = contentLength;
        if (contentLength != -1 && downloadedBytes > 0) {
            totalLength += downloadedBytes;
        }
        // setTotalSize runs before prepareTargetFile, so the listener learns the size before the
        // file path.
        listener.setTotalSize(totalLength);
        // Must follow the status checks, so that a partial file deleted after a 200 is replaced by
        // a newly named one.
        prepareTargetFile();
        try {
            final String contentEncoding = connection.getHeaderField("Content-Encoding");
            // Decoding follows Content-Encoding. deflate is decoded only on API 9 and up, which
            // matches the Accept-Encoding sent.
            if ("gzip".equalsIgnoreCase(contentEncoding)) {
                // getInputStream can throw here as well, and that falls through to the IOException
                // catch below.
                input = new GZIPInputStream(connection.getInputStream());
            } else if ("deflate".equalsIgnoreCase(contentEncoding)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                input = DeflateStreams.wrap(connection.getInputStream());
            } else {
                input = connection.getInputStream();
            }
            InputStream is = new BufferedInputStream(input);            
            writeStream(is);
        } catch (IOException e) {
            handleIOException(e);
        } finally {
            IOUtils.closeAll(input);
        }
    }

    private void checkTargetExists() throws DownloadException {
        // Checked on every chunk, so a deletion by another component is noticed within one 8 KB
        // read.
        if (!targetFile.exists()) {
            throw new DownloadException(DownloadError.FILE_IOEXCEPTION, "FILE_NOT_EXISTS");
        }
    }

    /**
     * Credentials are looked up only once per task. On the first 401, if credentials are cached,
     * the request is retried with them. Otherwise, or on a second 401, the error is reported.
     */
    private void handleHostAuthFailure() {
        if (hostAuthTried) {
            // A second 401 means the cached credentials were already sent and rejected, so the
            // error is final.
            listener.onError(DownloadError.HTTP_AUTHENTICATE_FAILED);
        } else {
            hostAuthTried = true;
            URL url = connection.getURL();
            assert url != null;
            hostAuth = buildCredentials(url.getHost());
            // When credentials are found, run() reconnects at once, with no delay and without
            // using up a scheduleRetry attempt.
            needsRetry = hostAuth != null;
            if (!needsRetry) {
                listener.onError(DownloadError.HTTP_AUTHENTICATE_FAILED);
            }
        }
    }

    /**
     * Same once-only rule as handleHostAuthFailure, keyed by the current proxy host.
     */
    private void handleProxyAuthFailure() {
        if (proxyAuthTried) {
            listener.onError(DownloadError.PROXY_AUTHENTICATE_FAILED);
        } else {
            proxyAuthTried = true;
            // The host is taken from the platform's proxy setting, not from the proxy field.
            String proxyHost = DownloadUtils.getProxyHostName(AppContext.getAppContext());
            proxyAuth = buildCredentials(proxyHost);
            needsRetry = proxyAuth != null;
            if (!needsRetry) {
                listener.onError(DownloadError.PROXY_AUTHENTICATE_FAILED);
            }
        }
    }

    /**
     * Called before each connection and each read, so pause and cancel take effect at chunk
     * boundaries. An interrupt while paused counts as a cancel.
     */
    private synchronized void waitWhilePaused() throws DownloadException {
        // paused is rechecked after every wake, so a spurious wakeup does not end a pause.
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Setting the flag makes the check below throw, so an interrupt while paused ends
                // the pass the same way cancel does.
                interrupted = true;
                break;
            }
        }
        if (interrupted) {
            throw new DownloadException(DownloadError.INTERRUPTED, "Downloading has been interrupted!");
        }
    }

    private void resetRetryState() {
        retryCount = 0;
        lastDelay = 0;
        retryDelay = 1000;
    }
    
    /**
     * @return true if retry is needed. otherwise false.
     */
    private boolean scheduleRetry() {
        // Allows at most 5 retries, with waits of 1, 2, 3, 5 and 8 s (19 s in all). After each
        // wait, the resume point is reread from the file length, which reflects what actually
        // reached disk.
        boolean retry = false;
        if (retryCount < 5) {
            // Setting needsRetry makes the do-while in run() take another pass after this wait.
            needsRetry = true;
            retryCount++;
            // Each wait is the sum of the two before it: 0+1000, then 1000+1000, 1000+2000,
            // 2000+3000 and 3000+5000 ms.
            long nextRetryDelay = lastDelay + retryDelay;
            lastDelay = retryDelay;
            retryDelay = nextRetryDelay;
            sleepFor(nextRetryDelay);
            // If the file is missing, the count restarts at 0, so the next request carries no
            // Range header.
            downloadedBytes = hasTargetFile() ? targetFile.length() : 0;
            retry = true;
        }
        return retry;
    }

    /**
     * Returns the bytes counted since the previous call and resets the count to zero.
     */
    synchronized long takePendingBytes() {
        // Under the monitor, a chunk counted by writeStream lands in exactly one call's result,
        // never in two.
        long bytes = pendingBytes;
        pendingBytes = 0;
        return bytes;
    }

    /**
     * Read once at the start of run(), so this must be set before start().
     */
    void setStartDelay(long delay) {
        // Not synchronized. A value set before start() is still visible to the worker, because
        // Thread.start establishes happens-before.
        startDelay = delay;
    }

    synchronized void pause() {
        // Takes effect at the next waitWhilePaused call, so the chunk being read and written
        // finishes first.
        paused = true;
    }

    /**
     * While paused, the thread is interrupted to leave wait(). Otherwise the flag is seen at the
     * next chunk boundary. Either way, run() reports INTERRUPTED and stops.
     */
    synchronized void cancel() {
        interrupted = true;
        if (paused) {
            // A running download is not interrupted, so a read in progress first completes or
            // times out.
            interrupt();
        }
    }

    /**
     * Refreshes networkState, so a Wi-Fi change during the pause is not later reported as
     * NET_WIFI_IS_OFF.
     */
    synchronized void resumeDownload() {
        if (paused) {
            paused = false;
            skipNextProgress = true;
            networkState = NetworkUtils.getNetworkState(AppContext.getAppContext());
            // Wakes waitWhilePaused, and any sleepFor delay waiting on the same monitor.
            notifyAll();
        }
    }

    @Override
    public void run() {
        // Background priority keeps the download from competing with foreground threads for CPU.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // With the default delay of 0, sleepFor returns at once.
        sleepFor(startDelay);
        resetRetryState();

        // needsRetry is cleared on each pass, so only a handler that sets it starts another pass.
        do {
            needsRetry = false;
            try {
                waitWhilePaused();
                // Read at the start of each pass, so handleIOException has a current baseline for
                // its Wi-Fi check.
                networkState = NetworkUtils.getNetworkState(AppContext.getAppContext());
                String url = redirectUrl != null ? redirectUrl : originalUrl;
                connectToUrl(url);
                readResponseHeaders();
                // The order matters: the status must be accepted before the body is read and the
                // file is created or written.
                downloadBody();
                
                listener.onError(null); //clear out old error state 
                try {				
					
					// Only a file that passes verifyZip reaches onSuccess. A failure is reported
					// once through onBrokenFile and is not retried.
					boolean hastrue = DownloadUtils.verifyZip(targetFile);
					if (!hastrue) {
						throw new DownloadException(DownloadError.FILE_BROKEN, "no zip entry");
					}
					
					listener.onSuccess();
				} catch (Exception e) {
					// This also catches the DownloadException thrown just above and rewraps it
					// with the same type and message.
					throw new DownloadException(DownloadError.FILE_BROKEN, e.getMessage());
				}
                
            } catch (DownloadException e) {
                // Redirects and restarts retry at once and are not counted. A 416 drops the
                // partial file and starts again with no Range header. The network, file and status
                // errors use scheduleRetry. Everything else, including INTERRUPTED, ends the run.
                switch (e.errorType) {
                case HTTP_AUTHENTICATE_FAILED:
                    handleHostAuthFailure();
                    break;
                case PROXY_AUTHENTICATE_FAILED:
                    handleProxyAuthFailure();
                    break;
                case RANGE_NOT_SATISFIABLE:
                    targetFile.delete();
                    downloadedBytes = 0;
                    needsRetry = true;
                    break;
                case HTTP_NEED_REDIRECT:
                case DOWNLOAD_RESTART:
                    needsRetry = true;
                    break;
                case DOWNLOAD_NEED_RETRY:
                case NET_IOEXCEPTION:
                case FILE_IOEXCEPTION:
                case UNHANDLED_SERVER_STATUS:
                    if (!scheduleRetry()) {
                        listener.onError(e.errorType);
                    }
                    break;
                case FILE_BROKEN:
                	// onBrokenFile is the final report. needsRetry stays false, so the loop ends.
                	listener.onBrokenFile(e.getMessage());
                	break;
                default:
                    // INTERRUPTED and UNHANDLED_ERROR land here and end the run after a single
                    // onError.
                    listener.onError(e.errorType);
                    break;
                }
                // Redirect should only be followed once with valid server
                // response. In case of failure before sending a proper 302
                // response, redirect should be cleared. Otherwise in recovery
                // we will still treat this malfunction as 302, surely can not
                // pass.
                if (e.errorType != DownloadError.HTTP_NEED_REDIRECT) {
                    redirectUrl = null;
                }
            } finally {
                // The connection is disconnected after every pass, whether it succeeded or failed.
                if (connection != null) {
                    // The next pass always opens a new connection, so nothing from this one is
                    // reused.
                    connection.disconnect();
                }
            }
        } while (needsRetry);
    }
}
