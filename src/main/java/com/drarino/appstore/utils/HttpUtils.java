/*
 * Two blocking helpers built on HttpURLConnection that share read. postJson sends a UTF-8 JSON
 * body and decodes the reply as UTF-8, while getBytes returns the raw body of a GET. Both use 30 s
 * connect and read timeouts, turn every exception into null and always disconnect in finally. On
 * Android they must run off the main thread, and callers must treat null as failure.
 */
package com.drarino.appstore.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Blocking HTTP calls for the store API and images. Failures give null.
 */
public class HttpUtils {
    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Posts jsonBody to url and returns the response text, or null on any failure or a status other
     * than 200.
     */
    public static String postJson(String jsonBody, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Required before getOutputStream is called. The body has to be written in full before
            // read asks for the response code.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(jsonBody.getBytes(UTF_8));
            } finally {
                // Closing the stream ends the request body before the response is read.
                IOUtils.closeAll(out);
            }
            byte[] reply = read(connection);
            // A non-200 status makes read return null, which is passed on as null here.
            return reply == null ? null : new String(reply, UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The body of a GET of url, or null on any failure. */
    public static byte[] getBytes(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            return read(connection);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(HttpURLConnection connection) throws Exception {
        // Any status other than 200 gives null without reading the body.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at the end of the stream, so the whole
            // body is held in memory.
            byte[] chunk = new byte[8192];
            int count;
            while ((count = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, count);
            }
            return buffer.toByteArray();
        } finally {
            IOUtils.closeAll(in);
        }
    }
}
