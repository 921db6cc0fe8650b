package com.drarino.appstore.downloads.ui;

/**
 * Immutable pair of an index and a label.
 */
public class IndexedName {
	public final int index;
	public final String label;

	public IndexedName(final int index, final String label) {
		this.index = index;
		this.label = label;
	}
}
