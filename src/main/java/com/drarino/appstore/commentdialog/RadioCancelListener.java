/*
 * Closes the radio list dialog on cancel without notifying its listener or changing the selection.
 */
package com.drarino.appstore.commentdialog;

import android.view.View;

class RadioCancelListener implements View.OnClickListener{

	final RadioListDialog dialog;
	
	RadioCancelListener(RadioListDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
