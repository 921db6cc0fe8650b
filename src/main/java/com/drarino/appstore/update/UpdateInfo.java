/*
 * Holds one pending app update: installed and offered versions, download key, icon, size,
 * description and an ignored flag. UpdateManager fills it from the store or from a server
 * AppDetail, and UpdateItemView reads it for display and downloads.
 */
package com.drarino.appstore.update;

import android.graphics.drawable.Drawable;

public class UpdateInfo {

    /**
     * Identity of the entry; UpdateManager finds and removes entries by this name.
     */
    private String packageName;
    private String installedVersionName;
    private String newVersionName;
    private String appName;
    /**
     * Serves both as the download URL and as the key that finds the running download task for this
     * update.
     */
    private String downloadKey;
    private String iconUrl;
    /**
     * The row shows this drawable only when iconUrl is null or empty.
     */
    private Drawable icon;
    /**
     * Installed version code. newVersionCode is the offered one, and an entry whose installed code
     * reaches the offered code is pruned as up to date.
     */
    private int versionCode;
    private int newVersionCode;
    private long size;
    /**
     * Set only through the full constructor; no setter exists.
     */
    private long createTime;
    private long productId;
    private String newVersionDesc;
    /**
     * Ignored entries stay in the list but are skipped by auto downloads and by the unignored
     * count.
     */
    private boolean ignored;

    public UpdateInfo() {
    }

    /**
     * Argument order differs from field order: the current version name and code come before the
     * new ones, dpUrl becomes the download key and icUrl becomes the icon URL.
     */
    public UpdateInfo(String packageName, String curVersionName, String newVersionName,
                      int curCode, int newCode, long size,
                      String newVerDesc, boolean ignored,
                      long createTime, long productId, String appName,
                      String dpUrl, String icUrl) {

        this.packageName = packageName;
        this.newVersionName = newVersionName;
        this.installedVersionName = curVersionName;
        this.newVersionCode = newCode;
        this.versionCode = curCode;
        this.size = size;

        this.newVersionDesc = newVerDesc;
        this.ignored = ignored;
        this.createTime = createTime;
        this.productId = productId;

        this.appName = appName;
        this.downloadKey = dpUrl;
        this.iconUrl = icUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setInstalledVersionName(String installedVersionName) {
        this.installedVersionName = installedVersionName;
    }

    public String getInstalledVersionName() {
        return installedVersionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getSize() {
        return size;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setNewVersionDesc(String newVersionDesc) {
        this.newVersionDesc = newVersionDesc;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public String getNewVersionDesc() {
        return newVersionDesc;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getProductId() {
        return productId;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
