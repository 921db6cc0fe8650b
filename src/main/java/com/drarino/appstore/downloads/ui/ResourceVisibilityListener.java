/*
 * Reacts to a section's count crossing zero. Gaining content always shows the content view. Losing
 * it shows the empty view only when the downloaded and downloading sections both count zero.
 */
package com.drarino.appstore.downloads.ui;

class ResourceVisibilityListener implements ContentVisibilityChangedListener {
	final LocalDownloadResourceProvider provider;

	ResourceVisibilityListener(final LocalDownloadResourceProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onContentVisibilityChanged(final boolean hasContent) {
		final boolean hasDownloaded = provider.downloadedSection.getItemsCount() > 0;

		if (hasContent) {
			provider.showEmptyView(false);
		} else if (!hasDownloaded && provider.downloadingSection.getItemsCount() <= 0) {
			provider.showEmptyView(true);
		}
	}
}
