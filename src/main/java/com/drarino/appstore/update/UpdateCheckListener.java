/*
 * A click calls UpdateManager.ignoreAll; onClick never reads the stored page.
 */
package com.drarino.appstore.update;

import android.view.View;
import android.view.View.OnClickListener;

class UpdateCheckListener implements OnClickListener {

	final UpdatePage page;

	UpdateCheckListener(UpdatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		UpdateManager.getInstance().ignoreAll();
	}
}
