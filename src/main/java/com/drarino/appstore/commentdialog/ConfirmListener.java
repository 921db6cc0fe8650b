/*
 * Callback pair for ConfirmDialog's cancel and confirm buttons, called before the dialog is
 * dismissed.
 */
package com.drarino.appstore.commentdialog;

public interface ConfirmListener {
	void onCancel();
	void onOk();
}
