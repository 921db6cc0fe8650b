/*
 * Receives the result of the version check request and records in shared preferences whether the
 * server reports a different client build, together with its URL, description and icon. It also
 * clears the fragment's request flag once the network request finishes, so a later check can start
 * again.
 */
package com.drarino.appstore.welcome;

import android.support.v4.app.FragmentActivity;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.response.ClientInfo;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.ConfigPrefs;

class VersionCheckCallback implements DataCallback {

	final WelcomeFragment fragment;

	VersionCheckCallback(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	public void applyVersionInfo(ClientInfo versionInfo) {
		int currentVersionCode;
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			currentVersionCode = AndroidUtils.getVersionCode(activity, activity.getPackageName());

			// A response that arrives after the fragment is no longer active changes nothing.
			if (!fragment.isActive()) {
				return;
			}

			// A reported code of 0 leaves the stored flags untouched; any other code that differs
			// from the installed one, higher or lower, counts as new.
			if (versionInfo.getVersionCode() != 0) {
				if (currentVersionCode != versionInfo.getVersionCode()) {
					ConfigPrefs.getInstance().setHasNewVersion(true);
					ConfigPrefs.getInstance().setNewVersionUrl(versionInfo.getUrl());
					ConfigPrefs.getInstance().setNewVersionInfo(versionInfo.getDescription());
					ConfigPrefs.getInstance().setNewVersionIconUrl(versionInfo.getIconUrl());
					ConfigPrefs.getInstance().setShareVersionUrl(versionInfo.getUrl());

				} else {
					ConfigPrefs.getInstance().setHasNewVersion(false);
				}
			}
		}
	}

	@Override
	public void onStatusChanged(LoadStatus loadStatus) {
		if (loadStatus == LoadStatus.NET_REQUEST_FINISHED) {
			fragment.updateRequested = false;
		}
	}

	@Override
	public void onDataLoaded(Object data) {
		ClientInfo versionInfo = (ClientInfo) data;
		applyVersionInfo(versionInfo);
	}

}
