package com.drarino.appstore.main.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.response.AppDetail;

/**
 * Parcelable value object for one app. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order and types.
 */
public class AppEntity implements Parcelable {

	private long appId;
	private String name;
	private String iconUrl;
	private String packageName;
	private float score;
	private long fileSize;
	private long downloadCount;
	private String description;
	private String changeLog;
	private int rating;
	private int versionCode;
	private int downloadStatus;
	
	/**
	 * The platform looks up this static field by name when recreating AppEntity objects from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AppEntityCreator();  
	
	/**
	 * Name, icon URL and package name start as empty strings. Description and change log stay
	 * null, and the numbers stay 0.
	 */
	public AppEntity(){
		setName("");
		setIconUrl("");
		setPackageName("");
	}

	public AppEntity(AppInfo appInfo) {
		setAppId(appInfo.getId());
		// If the size text is null or not a valid long, parseLong throws, downloadCount stays 0
		// and the remaining fields are still copied.
		try{
		setDownloadCount(Long.parseLong(appInfo.getSize()));
		}catch(RuntimeException e){}
         setDescription(appInfo.getIconUrl());
		setIconUrl(appInfo.getDescription());
		setName(appInfo.getName());
		setPackageName(appInfo.getDownloadUrl());
		setFileSize(appInfo.getDownloadNum());
		setChangeLog(appInfo.getPackageName());
		setRating(appInfo.getVersionCode());
		setScore(appInfo.getStarLevel());
	}
	
	public AppEntity(AppDetail appDetail) {
		// There is no catch here, so a null or non-numeric size throws out of the constructor.
		setDownloadCount(Long.parseLong(appDetail.getSize()));
         setDescription(appDetail.getIconUrl());
		setIconUrl("");
		setFileSize(appDetail.getDownloadNum());
		setAppId(appDetail.getId());
		setPackageName(appDetail.getDownloadUrl());
		setName(appDetail.getName());
		setChangeLog(appDetail.getPackageName());
		setRating(appDetail.getVersionCode());
		setScore(appDetail.getStarLevel());
	}
	
	/**
	 * Each read must match the write at the same position in writeToParcel. Reordering one shifts
	 * every later field.
	 */
	public AppEntity(Parcel in) {
		appId = in.readLong();
		name = in.readString();
		iconUrl = in.readString();
		packageName = in.readString();
		fileSize = in.readLong();
		downloadCount = in.readLong();
		versionCode = in.readInt();
		description = in.readString();
		changeLog = in.readString();
		rating = in.readInt();
		score = in.readFloat();
	}

	public Long getAppId() {
		return appId;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed into the primitive field.
	 */
	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getDescription() {
		return description;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public int getRating() {
		return rating;
	}

	public float getScore() {
		return score;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same order as read in AppEntity(Parcel)
		dest.writeLong(appId);
		dest.writeString(name);
		dest.writeString(iconUrl);
		dest.writeString(packageName);
		dest.writeLong(fileSize);
		dest.writeLong(downloadCount);
		dest.writeInt(versionCode);
		dest.writeString(description);
		dest.writeString(changeLog);
		dest.writeInt(rating);
		dest.writeFloat(score);
	}
}
