/*
 * Abstract download task: subclasses supply the name, icon, key, package, version and the pause,
 * resume, delete and remove actions. This base keeps progress and byte counts and reports them on
 * EventBus, a ProgressEvent for each progress change and a DownloadItemRef from notifyChanged.
 * Sorting, equals and hashCode depend only on startTime and file, so neither should change while
 * the task sits in a sorted or hashed collection.
 */
package com.drarino.appstore.downloads;

import android.content.Context;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.downloads.ui.DownloadItemRef;
import com.drarino.appstore.downloads.ui.ProgressEvent;
import com.drarino.appstore.main.ui.AppEntity;
import com.drarino.appstore.utils.CompareUtils;

import java.io.File;

/**
 * Download entry ordered by start time, with ties at zero broken by file. equals and
 * hashCode follow the same rule.
 */
public abstract class DownloadItem implements Comparable {
	/**
	 * Shared by all instances, so ids follow construction order across subclasses.
	 */
	private static long idCounter;
    /**
     * A new task counts as COMPLETED until something assigns another status.
     */
    protected DownloadStatus status = DownloadStatus.COMPLETED;
    protected File file;
    /**
     * A fraction of sizeBytes, as getDownloadedBytes uses it.
     */
    protected double progress;
    /**
     * Zero or less means the size is unknown, which makes getDownloadedBytes and
     * updateDownloadedBytes rely on downloadedBytes.
     */
    protected long sizeBytes;
    /**
     * Each instance takes the next value of a static counter, starting at 0.
     */
    protected long id = idCounter++;
    protected long startTime;

    protected long downloadedBytes;
    protected long completedTime;

    protected int position = -1;

	/**
	 * Leaves file null. setFile must be called before comparing or hashing a task whose start time
	 * is 0.
	 */
	public DownloadItem(){
	}

	/**
	 * Rejects a null file, so tasks built with this constructor can be compared and hashed at
	 * start time 0.
	 */
	public DownloadItem(File file, AppEntity info) {
		if (file == null) {
			throw new IllegalArgumentException("File should not be null.");
		}
		this.file = file;
	}

	public abstract String getIconUrl();

	public abstract String getDisplayName();

	public abstract void pause();

	public abstract void resume();

	protected abstract void doDelete();

	protected abstract void doRemove();

	public abstract String getKey();
	
    public abstract int getVersionCode();
    
    public abstract String getPackageName();


	public void setProgress(double progress) {
		this.progress = progress;
        try {
            // The value is stored before posting. A RuntimeException from the bus is ignored, so
            // the new progress still stands.
            EventBus.post(new ProgressEvent(this, progress));
        } catch (RuntimeException e) {
        }
	}

	public void setSizeBytes(long sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

    public void install(Context context) {
        DownloadManager.getInstance().install(this, context);
    }

	/**
	 * deleteFile and removeOnly are final, so subclasses change their behavior only through
	 * doDelete and doRemove.
	 */
	public final void deleteFile() {
		doDelete();
	}

	public final void removeOnly() {
		doRemove();
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public void updateDownloadedBytes(long bytes) {
		// The reported count is used only while the exact size is unknown (0 or less).
		if (this.sizeBytes <= 0) {
			downloadedBytes = bytes;
			notifyChanged();
		}
	}
    public long getId() {
        return id;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public double getProgress(){
        return progress;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getDownloadedBytes(){
        // With a known size this returns sizeBytes times progress, e.g. 10,000,000 bytes at 0.25
        // gives 2,500,000.
        return sizeBytes > 0 ? (long)(sizeBytes * progress) : downloadedBytes;
    }

    public long getStartTime(){
        return startTime;
    }

    public long getCompletedTime() {
		return completedTime;
	}

	protected void notifyChanged() {
		EventBus.post(new DownloadItemRef(this));
    }

	@Override
    public int compareTo(Object other) {
		// Any other type throws ClassCastException.
		return compareWith((DownloadItem)other);
    }

    public int compareWith(DownloadItem other) {
        int result;
			// When only one start time is 0 the else branch runs, so 0 is compared as a plain time
			// value.
			if(startTime == 0 && other.startTime == 0){
				// Both tasks unstarted: ordered by File, which compares abstract path names, so
				// a.apk comes before b.apk in the same directory.
				result = getFile().compareTo(other.getFile());
			}else{
                // Arguments go as (other, this), which reverses compareLongs' order.
                result = CompareUtils.compareLongs(other.startTime, startTime);
			}
		return result;
    }

	/**
	 * Two tasks are equal when compareWith gives 0: the same nonzero start time, or both at
	 * zero with equal files.
	 */
	public boolean equals(Object other){
		if(other == this)
			return true;
		if(other instanceof DownloadItem){
			return compareWith((DownloadItem) other) == 0;
		}
		return false;
	}
	
	public int hashCode() {
		// Mirrors equals: a nonzero start time hashes its Long, and a zero one hashes the file, so
		// tasks equal by compareWith get equal hashes.
		return (startTime != 0)? ((Long)this.startTime).hashCode():getFile().hashCode();
	}

   
}
