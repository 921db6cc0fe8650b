package com.drarino.appstore.downloads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.IOUtils;
import com.drarino.appstore.utils.NetworkUtils;
import com.drarino.appstore.utils.ProxyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpHost;

/**
 * Helpers for download file names, network checks and archive verification.
 */
public final class DownloadUtils {

    /**
     * Matches one parameter segment such as filename="a.apk" or filename*=UTF-8''a.apk. Group 2
     * captures an optional opening quote, and \2 requires the same quote at the end. Group 3 is
     * the bare value.
     */
    private static final Pattern filenamePattern = Pattern.compile(
            "\\s*filename(\\*?)\\s*=\\s*(\"?)([^\"]*)\\2\\s*$", Pattern.CASE_INSENSITIVE);

    /**
     * RFC 2047 utility.
     */
    private static final Pattern encodedWordPattern = Pattern.compile("=\\?(\\S*)\\?(\\S*)\\?(\\S*)\\?=",
            Pattern.CASE_INSENSITIVE);

    /**
     * Extended value definition in RFC 2231.
     */
    private static final Pattern extendedValuePattern = Pattern.compile("(\\S*)'(\\S*)'(\\S*)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Header cached with URL.
     */
    private static Hashtable headerCache = new Hashtable();

    /**
     * Shared by getFirstSegment and parseContentDispositionName to split header values into
     * parameters.
     */
    private static final Pattern semicolonPattern = Pattern.compile(";");

    /**
     * Gets proxy host name.
     * @param ctx App Context.
     * @return Proxy host name or <code>null</code> if no proxy.
     */
    public static String getProxyHostName(Context ctx) {
        HttpHost h = ProxyUtils.getDefaultProxyHost(ctx);
        return h == null ? null : h.getHostName();
    }

    /**
     * Appends extension name if there is no extension name in file name, based on MIME type.
     * @param fileName File name.
     * @param mimeType MIME type.
     * @return New file name.
     */
    public static String appendExtension(String fileName, String mimeType) {
        // Any dot counts as an extension, including a leading one as in ".apk". fileName must not
        // be null. For example, "app" with a type that MimeTypeMap maps to "apk" becomes
        // "app.apk".
        if (fileName.lastIndexOf('.') == -1) { // no extension yet
            if (mimeType != null) { // try to find from MIME type
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (ext != null) {
                    fileName = fileName + '.' + ext;
                }
            }
        }
        return fileName;
    }

    /**
     * Resolves final file name for saving to. <br>
     * <b>Note</b>: a file with this name may already exist.
     * @param contentDisposition Content-Disposition header may specify the final file name.
     * @param url URL from which the final file name may be guessed from.
     * @param mimeType MIME type may need to provide an extension name.
     * @return File name should be used to save the download to.
     */
    public static String resolveFileName(
            String contentDisposition, String url, String mimeType) {
        // The header name wins and the URL is only a fallback. Both pass through lastPathSegment,
        // so "a/b/c.apk" from either source becomes "c.apk".
        String fileName = lastPathSegment(parseContentDispositionName(contentDisposition));
        if (TextUtils.isEmpty(fileName)) { // nothing from header, guess from URL
            fileName = lastPathSegment(getFileNameFromUrl(url));
        }

        // Returns null when neither source gives a name; getUniqueFile then falls back to
        // "unknown".
        if (TextUtils.isEmpty(fileName)) {
            return null;
        } else {
            return appendExtension(fileName, mimeType);
        }
    }

    /**
     * Keeps only the last path segment of a file name.
     * @param name File name which may contain path separators.
     * @return The last segment, or <code>null</code> if there is no usable name.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        // Both '/' and the platform separator are checked. A trailing separator leaves an empty
        // string, which callers treat as no name.
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
        if (index != -1) {
            name = name.substring(index + 1);
        }
        // "." and ".." are rejected so they are never used as a file name.
        if (".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    /**
     * An unparsable URL yields Proxy.NO_PROXY instead of an exception.
     */
    public static Proxy getProxy(Context context, String urlString) {
        Proxy proxy = Proxy.NO_PROXY;
        try {
            URI uri = new URI(urlString);
            proxy = ProxyUtils.getProxy(context, uri);
        } catch (URISyntaxException e) {
        }
        return proxy;
    }

    /**
     * Tells if a task has to wait for Wi-Fi: it downloads in Wi-Fi only and Wi-Fi is not connected.
     * @param downloadInfo Download info of the task.
     * @return <code>true</code> if should pause it. <code>false</code> otherwise.
     */
    public static boolean isPausedByNetwork(OKDownloadInfo downloadInfo) {
        // Both conditions are needed: the task is Wi-Fi only and Wi-Fi is not connected.
        return !NetworkUtils.isWifiConnected(AppContext.getAppContext()) && downloadInfo
                .isDownloadInWifi();
    }

    /**
     * Verifies a zipped file.
     * @param zipFile The zipped file.
     * @return <code>true</code> if the zipped file has entries and all of them can be opened.
     * @throws IOException if the file cannot be read.
     */
    public static boolean verifyZip(File zipFile) throws IOException {
        // Entries are walked from the local headers by the stream and each is opened through the
        // ZipFile. Any IOException propagates, and an empty archive gives false. The finally block
        // closes both on every path, including the early return.
        boolean valid = false;
        ZipFile zf = null;
        ZipInputStream zis = null;
        try {
            zf = new ZipFile(zipFile);
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = zis.getNextEntry();
            if (ze == null) { // empty archive
                return valid;
            }
            for (; ze != null; ze = zis.getNextEntry()) {
                IOUtils.closeAll(zf.getInputStream(ze));
            }
            valid = true;
        } finally {
            IOUtils.closeZipFile(zf);
            IOUtils.closeAll(zis);
        }
        return valid;
    }

    /**
     * "=" plus two hex digits becomes one byte, so "=41" gives 0x41. An "=" in the last two
     * positions is copied as is. Non-hex digits make the whole result null.
     */
    private static final byte[] decodeQuotedPrintable(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] result = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i];
                if (b == '=' && i <= bytes.length - 3) {
                    buffer.write(Integer.parseInt(new String(bytes, i + 1, 2), 16));
                    i += 2;
                } else {
                    buffer.write(b);
                }
            }
            result = buffer.toByteArray();
        } catch (NumberFormatException e) {
            result = null;
        } finally {
            IOUtils.closeAll(buffer);
        }

        return result;
    }

    /**
     * Returns null for a URL with no cached entry.
     */
    public static String[] getCachedHeaders(String url) {
        return (String[]) headerCache.get(url);
    }

    /**
     * The returned file is not created here. The name is split at the last dot, so "a.tar.gz"
     * gives "a.tar" and ".gz". If "app.apk" exists, "app-1.apk", "app-2.apk" and so on are tried
     * in order.
     */
    public static File getUniqueFile(String downloadDir, String fileName) {
        fileName = lastPathSegment(fileName);
        if (TextUtils.isEmpty(fileName)) fileName = "unknown";
        String prefix;
        String suffix = "";

        /*
         * Split filename between base and extension
         */
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex != -1) {
            suffix = fileName.substring(dotIndex);
            prefix = fileName.substring(0, dotIndex);
        } else {
            prefix = fileName;
        }

        /*
         * If the resulting filename is already used, append "-" and a counter
         * until a non-conflicting name is found
         */
        int filenameCount = 1;
        File file = new File(downloadDir, fileName);
        while (file.exists()) {
            file = new File(downloadDir, prefix + "-" + filenameCount + suffix);
            filenameCount++;
        }
        return file;
    }

    /**
     * Guesses a reasonable file name from URL.
     * @param url The original URL string.
     * @return The file name or <code>null</code> if cannot guess.
     */
    public static String getFileNameFromUrl(String url) {
        String fileName = null;
        url = Uri.decode(url); // general decode attempt
        if (url != null) { // basic checking
            int queryIndex = url.indexOf('?');
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex); // cut query params
            }

            if (!url.endsWith("/")) { // not directory-like
                int nameStartIndex = url.lastIndexOf('/') + 1;
                if (nameStartIndex > 0) { // found folder mark
                    fileName = url.substring(nameStartIndex);
                }
            }
        }

        return fileName;
    }

    /**
     * True only when the active network is mobile and its extra info equals "cmwap", ignoring
     * case. No active network gives false.
     */
    public static boolean isCmwapNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null &&
            ni.getType() == ConnectivityManager.TYPE_MOBILE &&
            "cmwap".equalsIgnoreCase(ni.getExtraInfo())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the trimmed part of {@code input} before the first semicolon, or {@code input}
     * itself if splitting leaves nothing.
     */
    public static String getFirstSegment(String input) {
        // For "text/html; charset=utf-8" this gives "text/html". Input ";;" splits into no
        // segments and comes back unchanged. Null input throws.
        String[] segments = semicolonPattern.split(input);
        return segments.length >= 1 ? segments[0].trim() : input;
    }

    /**
     * The first segment that matches wins, whether it is filename or filename*. Decoders run in
     * this order: RFC 2047 encoded word, then RFC 5987 charset''value, then Latin-1 chars reread
     * as UTF-8 bytes.
     */
    private static String parseContentDispositionName(String contentDisposition) {
        if (!TextUtils.isEmpty(contentDisposition)) {
            for (String pattern : semicolonPattern.split(contentDisposition)) {
                Matcher m = DownloadUtils.filenamePattern.matcher(pattern);
                if (m.find()) {
                    String group;
                    try {
                        group = m.group(3);
                    } catch (IllegalStateException e) {
                        continue;
                    }

                    String decodedName = DownloadUtils.decodeRfc2047(group);
                    if (TextUtils.isEmpty(decodedName)) {
                        decodedName = DownloadUtils.decodeRfc5987(group);
                    }
                    if (TextUtils.isEmpty(decodedName)) {
                        decodedName = DownloadUtils.decodeLatin1Utf8(group);
                    }
                    // A plain ASCII name survives decodeLatin1Utf8 unchanged, so it is URL-decoded
                    // instead. For example, "my%20app.apk" becomes "my app.apk", and '+' turns
                    // into a space.
                    if (!TextUtils.isEmpty(decodedName) && decodedName.equals(group)) {
                        decodedName = null; // use original
                        try {
                            decodedName = URLDecoder.decode(group, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        } catch (IllegalArgumentException e) {
                            // a '%' without two hex digits after it: the raw value is used
                        }
                    }
                    if (!TextUtils.isEmpty(decodedName)) {
                        // decoded
                        return decodedName;
                    } else {
                        // When every decoder fails, the raw value is used.
                        return group;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Only the first encoded word is decoded, and text around it is dropped. An unknown encoding
     * letter returns the text undecoded. An unknown charset or bad Base64 gives null.
     */
    private static String decodeRfc2047(String encoded) {
        String decoded = null;
        Matcher m = DownloadUtils.encodedWordPattern.matcher(encoded);

        try {
            if (m.find()) {
                String charset = m.group(1);
                String encoding = m.group(2);
                String text = m.group(3);
                if (encoding.equalsIgnoreCase("b")) { // BASE64
                    decoded = new String(Base64.decode(text.getBytes(), Base64.DEFAULT), charset);
                } else if (encoding.equalsIgnoreCase("q")) { // quoted-printable
                    byte[] bytes = decodeQuotedPrintable(text.getBytes());
                    if (bytes != null) {
                        decoded = new String(bytes, charset);
                    }
                } else {
                    decoded = text;
                }
            }
        } catch (IllegalStateException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        return decoded;
    }

    /**
     * The value has the form charset'language'value, and the language is ignored. For example,
     * "UTF-8''my%20app.apk" gives "my app.apk". No match or an unknown charset gives null.
     */
    private static String decodeRfc5987(String encoded) {
        String decoded = null;
        Matcher m = DownloadUtils.extendedValuePattern.matcher(encoded);

        try {
            if (m.find()) {
                String charset = m.group(1);
                String value = m.group(3);
                decoded = URLDecoder.decode(value, charset);
            }
        } catch (IllegalStateException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        return decoded;
    }

    /**
     * Every char must fit in ISO-8859-1 and the resulting bytes must form valid UTF-8, otherwise
     * this returns null. ASCII-only input comes back unchanged.
     */
    private static String decodeLatin1Utf8(String encoded) {
        try {
            Charset latin1 = Charset.forName("ISO-8859-1");
            CharsetEncoder encoder1 = latin1.newEncoder();
            encoder1.onMalformedInput(CodingErrorAction.REPORT);
            encoder1.onUnmappableCharacter(CodingErrorAction.REPORT);
            ByteBuffer buf = encoder1.encode(CharBuffer.wrap(encoded.toCharArray()));

            Charset utf8 = Charset.forName("UTF-8");
            CharsetDecoder decoder8 = utf8.newDecoder();
            decoder8.onMalformedInput(CodingErrorAction.REPORT);
            decoder8.onUnmappableCharacter(CodingErrorAction.REPORT);
            CharBuffer decoded = decoder8.decode(buf);
            return decoded.toString();
        } catch (IllegalStateException e) {
            return null;
        } catch (MalformedInputException e) {
            return null;
        } catch (UnmappableCharacterException e) {
            return null;
        } catch (CharacterCodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
