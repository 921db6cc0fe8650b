/*
 * Holds one installed app's label, package name, version text, size and icon. UninstalledAppList
 * fills it through the setters, and AppItemView reads it. Instances order by name through
 * compareTo, which lets Collections.sort arrange the uninstall list.
 */
package com.drarino.appstore.uninstall;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable {
    /**
     * String.compareTo is case-sensitive, so "Zoom" sorts before "apple" because 'Z' (90) is below
     * 'a' (97). A null name on this side throws NullPointerException.
     */
    public int compareByName(AppInfo rhs) {
        return getName().compareTo(rhs.getName());
    }

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable lets any object in, and anything that is not an AppInfo throws
        // ClassCastException here.
        AppInfo rhs = (AppInfo) another;
        return compareByName(rhs);
    }

    public long getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    private long size;
    private String packageName;
    private String name;
    private String version;
    private Drawable icon;
}
