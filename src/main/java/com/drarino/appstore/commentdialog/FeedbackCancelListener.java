/*
 * Passes a tap on the feedback dialog's cancel row to its listener's onCancel. It does not dismiss
 * the dialog itself.
 */
package com.drarino.appstore.commentdialog;

import android.view.View;

class FeedbackCancelListener implements View.OnClickListener {

	final FeedbackDialog dialog;

	FeedbackCancelListener(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onCancel();
		}
	}

}
