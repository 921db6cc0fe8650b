/*
 * Wraps a raw stream in an InflaterInputStream so reads yield zlib-inflated bytes from the
 * compressed source.
 */
package com.drarino.appstore.downloads;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class DeflateStreams {

    public static InputStream wrap(InputStream stream) {
        return new InflaterInputStream(stream);
    }
}
