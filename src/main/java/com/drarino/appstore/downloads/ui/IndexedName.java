package com.drarino.appstore.downloads.ui;

/**
 * Immutable pair of an index and a package name.
 */
public class IndexedName {
	public final int index;
	public final String packageName;

	public IndexedName(final int index, final String packageName) {
		this.index = index;
		this.packageName = packageName;
	}
}
