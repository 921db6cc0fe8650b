/*
 * Passes each message's FeedbackType to the feedback dialog's listener; messages are dropped while
 * no listener is set.
 */
package com.drarino.appstore.commentdialog;

import android.os.Handler;
import android.os.Message;

class FeedbackHandler extends Handler {
	final FeedbackDialog dialog;

	FeedbackHandler(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dialog.listener != null) {
			dialog.listener.onSelected((FeedbackType) msg.obj);
		}
	}
}
