/*
 * Reports the tapped row's string to the radio dialog's listener, then stores it as the selection
 * and dismisses. The selection is stored even when no listener is set.
 */
package com.drarino.appstore.commentdialog;

import android.view.View;

class RadioOptionClickListener implements View.OnClickListener {

	final RadioListDialog dialog;
	final String option;

	RadioOptionClickListener(RadioListDialog dialog, String option) {
		this.dialog = dialog;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener != null) {
			dialog.listener.onOptionSelected(option);
		}
		dialog.selectedValue = option;
		dialog.dismiss();
	}

}
