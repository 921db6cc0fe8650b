/*
 * Notified when a section's item total crosses zero; true means it now has items.
 */
package com.drarino.appstore.downloads.ui;

public interface ContentVisibilityChangedListener {
	void onContentVisibilityChanged(boolean hasContent);
}
