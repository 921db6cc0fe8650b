/*
 * Holds one app's listing data for the UI and carries it between Android components as a
 * Parcelable. An instance is filled from an AppInfo (whose size text is parsed defensively), from
 * an AppDetail, or rebuilt from a Parcel by reading fields in the same order writeToParcel writes
 * them. Neither source object supplies rating or download status, so those are set only through
 * their setters; rating also comes back from a Parcel.
 */
package com.drarino.appstore.main.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.response.AppDetail;

public class AppEntity implements Parcelable {

	private long appId;
	private String name;
	private String description;
	private String downloadUrl;
	private float score;
	private long downloadCount;
	private long fileSize;
	private String iconUrl;
	private String packageName;
	private int versionCode;
	private int rating;
	private int downloadStatus;
	
	/**
	 * Android looks up this public static CREATOR field to rebuild AppEntity objects from a
	 * Parcel, so it must keep that form.
	 */
	public static final Parcelable.Creator CREATOR = new AppEntityCreator();  
	
	/**
	 * Name, description and download URL start as empty strings. Icon URL and package name stay
	 * null, and the numbers stay 0.
	 */
	public AppEntity(){
		setName("");
		setDescription("");
		setDownloadUrl("");
	}

	public AppEntity(AppInfo appInfo) {
		setAppId(appInfo.getId());
		// If the size text is null or not a valid long, parseLong throws, fileSize stays 0
		// and the remaining fields are still copied.
		try{
		setFileSize(Long.parseLong(appInfo.getSize()));
		}catch(RuntimeException e){}
         setIconUrl(appInfo.getIconUrl());
		setDescription(appInfo.getDescription());
		setName(appInfo.getName());
		setDownloadUrl(appInfo.getDownloadUrl());
		setDownloadCount(appInfo.getDownloadNum());
		setPackageName(appInfo.getPackageName());
		setVersionCode(appInfo.getVersionCode());
		setScore(appInfo.getStarLevel());
	}
	
	/**
	 * Unlike the AppInfo constructor, a size text that is null or not a valid long throws out of
	 * this constructor, and the description is always set to an empty string rather than copied.
	 */
	public AppEntity(AppDetail appDetail) {
		setFileSize(Long.parseLong(appDetail.getSize()));
         setIconUrl(appDetail.getIconUrl());
		setDescription("");
		setDownloadCount(appDetail.getDownloadNum());
		setAppId(appDetail.getId());
		setDownloadUrl(appDetail.getDownloadUrl());
		setName(appDetail.getName());
		setPackageName(appDetail.getPackageName());
		setVersionCode(appDetail.getVersionCode());
		setScore(appDetail.getStarLevel());
	}
	
	/**
	 * Changing the read order here without changing writeToParcel shifts every later value.
	 * downloadStatus is not in the parcel, so a rebuilt object has it at 0.
	 */
	public AppEntity(Parcel in) {
		appId = in.readLong();
		name = in.readString();
		description = in.readString();
		downloadUrl = in.readString();
		downloadCount = in.readLong();
		fileSize = in.readLong();
		rating = in.readInt();
		iconUrl = in.readString();
		packageName = in.readString();
		versionCode = in.readInt();
		score = in.readFloat();
	}

	/**
	 * Boxes the stored primitive, so the result is never null.
	 */
	public Long getAppId() {
		return appId;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	/**
	 * The argument is unboxed on assignment, so passing null throws NullPointerException.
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

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public float getScore() {
		return score;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	/**
	 * No special objects such as file descriptors are written, so the content flags are 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same order as read in AppEntity(Parcel)
		dest.writeLong(appId);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(downloadUrl);
		dest.writeLong(downloadCount);
		dest.writeLong(fileSize);
		dest.writeInt(rating);
		dest.writeString(iconUrl);
		dest.writeString(packageName);
		dest.writeInt(versionCode);
		dest.writeFloat(score);
	}
}
