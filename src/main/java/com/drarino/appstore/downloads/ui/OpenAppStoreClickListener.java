/*
 * Click handler for the empty view's visit-store link. When AppContext reports ready, it opens a
 * new MainFragment in the main activity; otherwise the click does nothing.
 */
package com.drarino.appstore.downloads.ui;

import android.view.View;

import com.drarino.appstore.MainFragment;
import com.drarino.appstore.utils.AppContext;

class OpenAppStoreClickListener implements View.OnClickListener {
	final LocalDownloadResourceProvider provider;

	OpenAppStoreClickListener(final LocalDownloadResourceProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onClick(final View v) {
		if (!AppContext.isReady()) {
			return;
		}
		AppContext.getMainActivity().openFragment(new MainFragment());
	}
}
