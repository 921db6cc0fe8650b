/*
 * Manages the app's cache and download folders on disk. It picks a cache root on external storage
 * or in the internal cache, makes sub-folders and files under it, names cached images by URL, and
 * deletes or measures files. getCacheRootDir is the base for the other cache helpers, and
 * ensureDirectory creates any missing parent folders.
 */
package com.drarino.appstore.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    private static final String TAG = FileUtils.class.getName();

    /**
     * Returns the existing file if there is one, otherwise creates an empty file; null when no
     * cache root is available or creation fails.
     */
    public static File createCacheFile(Context ctx, String name) {
        File dir = getCacheRootDir();
        File result = null;
        if (dir != null) {
            File file = new File(dir, name);
            if (file.exists()) {
                result = file;
            } else {
                try {
                    if (file.createNewFile()) {
                        result = file;
                    }
                } catch (IOException e) {
                    Log.i(TAG, e.toString());
                }
            }
        }
        return result;
    }

    /**
     * The name is the MD5 of the URL plus everything from its last '.'. For example, ".../a.png"
     * becomes "<md5>.png". A URL with no dot in its last path segment gives null.
     */
    public static File getCacheFileForUrl(String url) {
        int suffix = url.lastIndexOf('.');
        if (suffix == -1 || suffix < url.lastIndexOf('/')) {
            return null;
        }
        return new File(getThumbnailDir(), Md5Util.md5(url)
                + url.substring(suffix));
    }

    /**
     * While external storage is mounted, prefers the package-named folder under the chosen
     * download root and falls back to the internal cache directory if that folder cannot be made.
     * Null only when neither directory can be ensured.
     */
    public static File getCacheRootDir() {
        File dir;
        if (Environment.getExternalStorageState().equals("mounted")) {
            dir = new File(
                    ConfigPrefs.getInstance().getString("down load path",
                            StorageUtils.getExternalStoragePath()), AppContext
                            .getAppContext().getPackageName());
            if (ensureDirectory(dir)) {
                return dir;
            }
            dir = AppContext.getAppContext().getCacheDir();
        } else {
            dir = AppContext.getAppContext().getCacheDir();
        }
        if (ensureDirectory(dir)) {
            return dir;
        }
        return null;
    }

    /**
     * Deletes everything inside the folder but keeps the folder itself.
     */
    public static void clearDirectory(File f)
    {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(children[i]);
            }
        }
    }

    /**
     * Null, empty or missing paths give 0.
     */
    public static long getFileSize(String path) {
        long size = 0;
        if (path == null || path.length() == 0) {
            return size;
        }
        File file = new File(path);
        if (file.exists()) {
            size = file.length();
        }

        return size;
    }

    public static File getThumbnailDir() {
        return getCacheSubDir("thumbnails");
    }

    /**
     * Children are deleted before their folder, since a directory must be empty to be removed.
     */
    public static void deleteRecursively(File f) {
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] children = f.listFiles();
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(children[i]);
            }

            f.delete();
        }
    }

    /**
     * For example, "/sdcard" becomes "/sdcard/okmobo/downloads" with no trailing separator; an
     * empty string means the folder could not be made.
     */
    public static String getDownloadsPath(String base) {
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        base = base + "okmobo" + File.separator + "downloads";
        File dir = new File(base);
        if (ensureDirectory(dir)) {
            base = dir.getPath();
        } else {
            base = "";
        }
        return base;
    }

    /**
     * Creates missing parents first by recursion, then this folder. If the path exists as a plain
     * file, that file is deleted and replaced by a folder. Returns false when a parent still
     * cannot be made.
     */
    private static boolean ensureDirectory(File dir) {
        boolean result = true;
        if (dir.exists() == false) {
            if (dir.getParentFile().exists() == false) {
                ensureDirectory(dir.getParentFile());
            }
            if (dir.getParentFile().exists() == false) {
                result = false;
            } else {
                result = dir.mkdir();
            }
        } else {
            if (dir.isDirectory() == false) {
                result = dir.delete();
                if (result) {
                    result = dir.mkdir();
                }
            }
        }
        return result;
    }

    /**
     * Creates only one level, since the root is already ensured; null when the root is missing or
     * mkdir fails.
     */
    private static File getCacheSubDir(String name) {
        File dir = getCacheRootDir();
        if (dir != null) {
            dir = new File(dir, name);
            if (dir.exists() == false) {
                if (dir.mkdir() == false) {
                    dir = null;
                }
            }
        }
        return dir;
    }
}
