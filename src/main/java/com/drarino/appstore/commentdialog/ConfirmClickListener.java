/*
 * Sends clicks on the confirm dialog's two buttons to its listener, picking the callback by view
 * id, and then dismisses the dialog. With no listener set, a click does nothing and the dialog
 * stays open.
 */
package com.drarino.appstore.commentdialog;

import android.view.View;

import com.drarino.appstore.R;

class ConfirmClickListener implements View.OnClickListener{
	
	final ConfirmDialog dialog;
	
	ConfirmClickListener(ConfirmDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if(dialog.listener != null){
			switch(v.getId()){
			case R.id.id_okdialog_cancel:
				dialog.listener.onCancel();
				break;
			case R.id.id_okdialog_ok:
				dialog.listener.onOk();
				break;
			}
			dialog.dismiss();
		}
	}

}
