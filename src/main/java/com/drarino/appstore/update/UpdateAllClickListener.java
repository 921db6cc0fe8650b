/*
 * A click starts UpdateManager's automatic downloads and then reports the update-all statistics
 * event; onClick never reads the stored page.
 */
package com.drarino.appstore.update;

import android.view.View;
import android.view.View.OnClickListener;

import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;

class UpdateAllClickListener implements OnClickListener {

	final UpdatePage page;

	UpdateAllClickListener(UpdatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		UpdateManager.getInstance().startAutoDownloads();
		StatsReporter.reportEvent(StatEvent.PV_UPDATE_ALL);
	}
}
