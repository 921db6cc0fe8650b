/*
 * Outcomes of the external storage check made by StorageUtils.
 */
package com.drarino.appstore.utils;

public enum StorageState {
	VALID, INVALD, FULL, HAS_OTHER_SD, NO_SDCARD
}
