/*
 * Holds the data of one download and carries it in two forms: a JSONObject through toJson and
 * fromJson for the service's state file, and a Parcel through writeToParcel and the Parcel
 * constructor. Both forms store the status as an enum ordinal, so the order of
 * InternalDownloadState values must match between writing and reading. The unique id that keys the
 * service's task map is a hash of the URL and start time, and both forms carry it so it survives a
 * restore. progressPercent is the one field neither form stores; only fromJson derives it, from
 * the file on disk.
 */
package com.drarino.appstore.downloads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drarino.appstore.utils.ConfigPrefs;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OKDownloadInfo implements Parcelable {

	/**
	 * Used only by fromJson, which leaves fields without a saved value at their defaults.
	 */
	private OKDownloadInfo() {
	}

	/**
	 * Like the other constructor, but also records whether the user chose the file name; the other
	 * leaves that false.
	 */
	OKDownloadInfo(String urlIn, String referrerIn, String fileName,
			boolean filenameDeterminedByUser, String userAgentIn,
			long totalSize, String iconUrl, String displayName,
			boolean downloadInWifi, boolean pausedByMaxNum, int versionCode, String packageName) {
		this(urlIn, referrerIn, fileName, userAgentIn, totalSize, iconUrl, displayName,
				downloadInWifi, pausedByMaxNum, versionCode, packageName);
		this.filenameDeterminedByUser = filenameDeterminedByUser;
	}

	OKDownloadInfo(String urlIn, String referrerIn, String fileName,
			String userAgentIn, long contentLength, String iconUrl,
			String displayName, boolean downloadInWifi, boolean pausedByMaxNum, int versionCode,
			String packageName) {
		// Checked only when assertions are enabled.
		assert !TextUtils.isEmpty(urlIn);
		this.url = urlIn;

		// An empty or null name becomes "noname"; the path is the download directory, a separator,
		// then the name.
		if (TextUtils.isEmpty(fileName)) {
			fileName = "noname";
		}
		
		this.filePath = ConfigPrefs.getInstance().getDownloadDir() + File.separator + fileName;
		// startTime must be set before computeUniqueId, which hashes it together with the URL.
		this.startTime = System.currentTimeMillis();
		this.totalSize = contentLength;
		this.referrer = referrerIn;
		this.userAgent = userAgentIn;
		this.uniqueId = computeUniqueId();
		this.iconUrl = iconUrl;
		this.displayName = displayName;
		this.downloadInWifi = downloadInWifi;
		this.pausedByMaxNum = pausedByMaxNum;
		this.versionCode = versionCode;
		this.packageName = packageName;
	}

	private long endTime = 0L;
	private long startTime;
	private int uniqueId;
	private String url;
	private String referrer;
	private String filePath;
	private String userAgent;
	private String etag;
	private String lastModified;
	private boolean filenameDetermined;
	private boolean filenameDeterminedByUser;
	private String mimeType;
	private boolean downloadInWifi;
	private boolean pausedByMaxNum;
	/**
	 * Left at 0 by both constructors and by the Parcel constructor.
	 */
	private long progressPercent;
	private String iconUrl;
	private String displayName;
	/**
	 * Stays -1 until set, and after fromJson when the "versionCode" key is absent.
	 */
	private int versionCode = -1;
	/**
	 * Defaults to "" and is parcelled without the null check the other strings get.
	 */
	private String packageName = "";
	/**
	 * The real total file size
	 */
	private long totalSize = 0L;
	private InternalDownloadState status = InternalDownloadState.NOT_START;

	InternalDownloadState getStatus() {
		return status;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	void setStatus(InternalDownloadState status) {
		this.status = status;
	}

	void setFilePath(String filePath) {
		assert !TextUtils.isEmpty(filePath);
		this.filePath = filePath;
	}

	void setFilenameDetermined(boolean filenameDetermined) {
		this.filenameDetermined = filenameDetermined;
	}

	int getUniqueId() {
		return uniqueId;
	}

	void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	void setEtag(String etag) {
		this.etag = etag;
	}

	public void setPausedByMaxNum(boolean pausedByMaxNum) {
		this.pausedByMaxNum = pausedByMaxNum;
	}
	
	long getProgressPercent() {
		return progressPercent;
	}

	void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	long getStartTime() {
		return startTime;
	}

	void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Hashes the URL followed by the start time in decimal, for example URL "u" and start 5 give
	 * the hash of "u5"; two downloads of one URL in the same millisecond get the same id.
	 */
	private int computeUniqueId() {
		return (this.url + this.startTime).hashCode();
	}

	long getEndTime() {
		return endTime;
	}
	
	long getTotalSize() {
		return totalSize;
	}

	String getUrl() {
		return url;
	}

	String getFilePath() {
		return filePath;
	}

	boolean isFilenameDeterminedByUser() {
		return filenameDeterminedByUser;
	}

	boolean isFilenameDetermined() {
		return filenameDetermined;
	}

	boolean isDownloadInWifi() {
		return downloadInWifi;
	}
	
	String getReferrer() {
		return referrer;
	}

	String getUserAgent() {
		return userAgent;
	}

	String getEtag() {
		return etag;
	}

	String getLastModified() {
		return lastModified;
	}

	/**
	 * put with a null value leaves the key out, so null strings are absent from the JSON and
	 * fromJson leaves them null.
	 */
	JSONObject toJson() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("end", endTime);
			jObject.put("path", filePath);
			jObject.put("referrer", referrer);
			jObject.put("start", startTime);
			jObject.put("total", totalSize);
			jObject.put("url", url);
			jObject.put("userAgent", userAgent);
			jObject.put("etag", etag);
			jObject.put("lastModified", lastModified);
			// Stored inverted; fromJson inverts it back.
			jObject.put("filenameNotDetermined", !filenameDetermined);
			jObject.put("filenameDeterminedByUser", filenameDeterminedByUser);
			jObject.put("state", status.ordinal());
			// fromJson restores "state" only when this key is present too.
			jObject.put("paused",
					status == InternalDownloadState.PAUSED ? true : false);
			jObject.put("mimetype", mimeType);
			jObject.put("uniqueId", uniqueId);
			jObject.put("iconurl", iconUrl);
			jObject.put("display_name", displayName);
			jObject.put("download_in_wifi", downloadInWifi);
			jObject.put("paused_by_max_num", pausedByMaxNum);
			jObject.put("versionCode", versionCode);
			jObject.put("packageName", packageName);
		} catch (JSONException e) {
			// Trips only with assertions enabled; otherwise the partly filled object is returned.
			assert false;
		}
		return jObject;
	}

	static OKDownloadInfo fromJson(JSONObject jObject) {
		OKDownloadInfo downloadInfo = new OKDownloadInfo();
		try {
			if (!jObject.isNull("end")) {
				downloadInfo.endTime = jObject.getLong("end");
			}

			if (!jObject.isNull("total")) {
				// "total" is read before "path" so the percentage below divides by the restored
				// size.
				downloadInfo.totalSize = jObject.getLong("total");
			}

			if (!jObject.isNull("path")) {
				downloadInfo.filePath = jObject.getString("path");
				assert !TextUtils.isEmpty(downloadInfo.filePath);
				// Skipped when the size is unknown to avoid dividing by zero. Example: 2,500,000
				// bytes on disk of 10,000,000 total gives 250,000,000 / 10,000,000 = 25.
				if (downloadInfo.totalSize > 0L) {
					downloadInfo.progressPercent = new File(
							downloadInfo.filePath).length() * 100L
							/ downloadInfo.totalSize;
				}
			}

			if (!jObject.isNull("referrer")) {
				downloadInfo.referrer = jObject.getString("referrer");
			}

			if (!jObject.isNull("start")) {
				downloadInfo.startTime = jObject.getLong("start");
			}

			if (!jObject.isNull("url")) {
				downloadInfo.url = jObject.getString("url");
			}
			
			assert !TextUtils.isEmpty(downloadInfo.url);

			if (!jObject.isNull("userAgent")) {
				downloadInfo.userAgent = jObject.getString("userAgent");
			}

			if (!jObject.isNull("etag")) {
				downloadInfo.etag = jObject.getString("etag");
			}

			if (!jObject.isNull("lastModified")) {
				downloadInfo.lastModified = jObject.getString("lastModified");
			}

			if (!jObject.isNull("filenameNotDetermined")) {
				downloadInfo.filenameDetermined = !jObject
						.getBoolean("filenameNotDetermined");
			}

			if (!jObject.isNull("filenameDeterminedByUser")) {
				downloadInfo.filenameDeterminedByUser = jObject
						.getBoolean("filenameDeterminedByUser");
			}

			// The ordinal indexes values(); without both keys the status stays NOT_START.
			if (!jObject.isNull("state") && !jObject.isNull("paused")) {
				downloadInfo.status = InternalDownloadState.values()[jObject
						.getInt("state")];
			}

			if (!jObject.isNull("mimetype")) {
				downloadInfo.mimeType = jObject.getString("mimetype");
			}

			if (!jObject.isNull("uniqueId")) {
				downloadInfo.uniqueId = jObject.getInt("uniqueId");
			} else {
				// Uses the url and start already read above, so it reproduces the original id only
				// when both were saved.
				downloadInfo.uniqueId = downloadInfo.computeUniqueId();
			}

			if (!jObject.isNull("iconurl")) {
				downloadInfo.iconUrl = jObject.getString("iconurl");
			}

			if (!jObject.isNull("display_name")) {
				downloadInfo.displayName = jObject.getString("display_name");
			}

			if (!jObject.isNull("download_in_wifi")) {
				downloadInfo.downloadInWifi = jObject
						.getBoolean("download_in_wifi");
			}
			
			if (!jObject.isNull("paused_by_max_num")) {
				downloadInfo.pausedByMaxNum = jObject
						.getBoolean("paused_by_max_num");
			}
			
			if (!jObject.isNull("versionCode")) {
				downloadInfo.versionCode = jObject
						.getInt("versionCode");
			}
			
			if (!jObject.isNull("packageName")) {
				downloadInfo.packageName = jObject
						.getString("packageName");
			}
			return downloadInfo;
		} catch (JSONException e) {
			assert false;
			return null;
		}
	}

	/**
	 * Parcelable requires this static field to rebuild instances from a Parcel.
	 */
	public static final Creator CREATOR = new DownloadInfoCreator();

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public boolean isPausedByMaxNum() {
		return this.pausedByMaxNum;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
	 * made on the other.
	 */
	OKDownloadInfo(Parcel in) {
		this.uniqueId = in.readInt();
		this.status = InternalDownloadState.values()[in.readInt()];
		this.startTime = in.readLong();
		this.endTime = in.readLong();
		this.totalSize = in.readLong();
		// Booleans travel as ints, and any non-zero value reads as true.
		this.filenameDetermined = in.readInt() != 0;
		this.filenameDeterminedByUser = in.readInt() != 0;
		this.filePath = in.readString();
		this.url = in.readString();
		this.referrer = in.readString();
		this.userAgent = in.readString();
		this.etag = in.readString();
		this.lastModified = in.readString();
		this.mimeType = in.readString();
		this.iconUrl = in.readString();
		this.displayName = in.readString();
		this.downloadInWifi = in.readInt() != 0;
		this.pausedByMaxNum = in.readInt() != 0;
		this.versionCode = in.readInt();
		this.packageName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.uniqueId);
		dest.writeInt(this.status.ordinal());
		dest.writeLong(this.startTime);
		dest.writeLong(this.endTime);
		dest.writeLong(this.totalSize);
		dest.writeInt(filenameDetermined ? 1 : 0);
		dest.writeInt(filenameDeterminedByUser ? 1 : 0);
		// Null strings are sent as "", so the receiving copy gets "" rather than null.
		dest.writeString(this.filePath == null ? "" : this.filePath);
		dest.writeString(this.url == null ? "" : this.url);
		dest.writeString(this.referrer == null ? "" : this.referrer);
		dest.writeString(this.userAgent == null ? "" : this.userAgent);
		dest.writeString(this.etag == null ? "" : this.etag);
		dest.writeString(this.lastModified == null ? "" : this.lastModified);
		dest.writeString(this.mimeType == null ? "" : this.mimeType);
		dest.writeString(this.iconUrl == null ? "" : this.iconUrl);
		dest.writeString(this.displayName == null ? "" : this.displayName);
		dest.writeInt(this.downloadInWifi ? 1 : 0);
		dest.writeInt(this.pausedByMaxNum ? 1 : 0);
		dest.writeInt(this.versionCode);
		dest.writeString(this.packageName);
	}

}
