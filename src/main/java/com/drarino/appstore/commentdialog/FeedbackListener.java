/*
 * Callbacks for the feedback dialog: the cancel tap, or the chosen subject type.
 */
package com.drarino.appstore.commentdialog;

public interface FeedbackListener {
	void onCancel();

	void onSelected(FeedbackType type);
}
