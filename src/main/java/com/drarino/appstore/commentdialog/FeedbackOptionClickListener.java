package com.drarino.appstore.commentdialog;

import android.view.View;

class FeedbackOptionClickListener implements View.OnClickListener {

	final FeedbackOptionView option;

	FeedbackOptionClickListener(FeedbackOptionView option) {
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		// The type is sent even when this click unchecked the option, at 100 ms after the click.
		option.owner.selectOption(option);
		// Deliver the selected type to the listener after a short delay
		option.owner.handler.sendMessageDelayed(option.owner.handler.obtainMessage(0,
				option.type), 100);
	}

}
