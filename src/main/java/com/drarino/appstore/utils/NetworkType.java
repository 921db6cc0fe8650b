/*
 * Each constant carries the lower-case name returned by getTypeName, and the declaration order
 * runs from UNKNOWN to TYPE_4G.
 */
package com.drarino.appstore.utils;

/**
 * The kind of the active network link, with the name reported in statistics.
 */
public enum NetworkType {
    UNKNOWN("unknown"),
    ETHERNET("ethernet"),
    WIFI("wifi"),
    TYPE_2G("2g"),
    TYPE_3G("3g"),
    TYPE_4G("4g");

    private final String typeName;

    NetworkType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
