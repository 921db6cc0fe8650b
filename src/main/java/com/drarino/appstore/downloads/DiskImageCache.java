/*
 * Keeps bitmaps as files on disk, keyed by image URL. An insertion-ordered map goes from URL to
 * file path, alongside running entry-count and byte totals. putBitmap writes the file, indexes it
 * and trims the cache. getBitmap decodes from an indexed path, or adopts a matching file already
 * on disk. Both methods lock on the map, so the private helpers only run under that lock.
 */
package com.drarino.appstore.downloads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarino.appstore.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DiskImageCache {

	private static final int MAX_COUNT = 64;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	private int quality = 100;
	private int count;
	/**
	 * Sum of the lengths of indexed files, taken as each entry is added; trimToSize subtracts each
	 * evicted file's length.
	 */
	private int totalSize;
	private long maxSize;
	// In insertion order, so trimToSize evicts the oldest entries first.
	private final Map entries = new LinkedHashMap();

    // Evicts at most four of the oldest entries while the cache is over its limits
    private void trimToSize()
    {
        for(int i = 0; i < 4 && (count > MAX_COUNT || (long)totalSize > maxSize); i++)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)entries.entrySet().iterator().next();
            File cachedFile = new File((String)entry.getValue());
            // The length is read before deleting, because a deleted file reports a length of 0.
            long key = cachedFile.length();
            entries.remove(entry.getKey());
            cachedFile.delete();
            count = entries.size();
            totalSize -= key;
        }

    }

    private void addEntry(String url, String cachedFilePath)
    {
        entries.put(url, cachedFilePath);
        count = entries.size();
        totalSize += new File(cachedFilePath).length();
    }

    private boolean writeBitmap(Bitmap bitmap, File cachedFile)
        throws IOException
    {
        BufferedOutputStream os = null;
        boolean written = false;
        
        try {
        	os = new BufferedOutputStream(new FileOutputStream(cachedFile), 4096);
        	written = bitmap.compress(compressFormat, quality, os);
        	return written;
        } finally {
        	if (os != null) {
        		os.close();
        	}
        	// A failed write leaves no partial file that getBitmap would later index.
        	if (!written) {
        		cachedFile.delete();
        	}
        }
    }

    public Bitmap getBitmap(String url)
    {
    	synchronized (entries) {
    		try {
    			String cachedFilePath = (String)entries.get(url);
    			if (cachedFilePath != null) {
    				return BitmapFactory.decodeFile(cachedFilePath);
    			}
    			File cachedFile = FileUtils.getCacheFileForUrl(url);
    			if (!cachedFile.exists()) {
    				return null;
    			}
    			// A file found on disk but not yet in the map is adopted, so later lookups skip
    			// the existence check; no trim runs on this path.
    			addEntry(url, cachedFile.getAbsolutePath());
    			return BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
    		} catch (Exception e) {
    		} catch (OutOfMemoryError e) {
    		}
    		// Any decode failure, including running out of memory, returns null just like a cache
    		// miss.
    		return null;
    	}
    }

    public void setCompressOptions(android.graphics.Bitmap.CompressFormat format, int quality)
    {
        compressFormat = format;
        this.quality = quality;
    }

    public void putBitmap(String url, Bitmap bitmap)
    {
    	synchronized (entries) {
    		// A URL that is already indexed is never rewritten.
    		if (entries.get(url) != null) {
    			return;
    		}
    		try {
    			File cachedFile = FileUtils.getCacheFileForUrl(url);
    			if (cachedFile != null) {
    				if (url.toLowerCase(Locale.getDefault()).endsWith(".png")) {
    					// This changes the shared format and quality fields, so later puts for
    					// non-PNG URLs also use PNG at 100 until setCompressOptions is called
    					// again.
    					setCompressOptions(Bitmap.CompressFormat.PNG, 100);
    				}
    				if (writeBitmap(bitmap, cachedFile)) {
    					addEntry(url, cachedFile.getAbsolutePath());
    					trimToSize();
    				}
    			}
    		} catch (FileNotFoundException e) {
    		} catch (IOException e) {
    		}
    	}
    }
}
