/*
 * Receives the option string chosen in RadioListDialog.
 */
package com.drarino.appstore.commentdialog;

public interface OptionSelectListener {
	void onOptionSelected(String option);
}
