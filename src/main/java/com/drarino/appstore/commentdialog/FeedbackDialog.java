/*
 * Shows a fixed-height picker of feedback subjects: a title, one FeedbackOptionView per entry of
 * the feedback string array, and a cancel row. Tapping an option toggles its check through
 * selectOption. The option's click listener then posts the option's FeedbackType to this dialog's
 * handler 100 ms later, and the handler passes it to the listener's onSelected. The cancel row
 * calls onCancel instead. Neither path dismisses the dialog here.
 */
package com.drarino.appstore.commentdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.view.BorderTextView;

public class FeedbackDialog extends Dialog {
	@SuppressLint("HandlerLeak")
	final Handler handler = new FeedbackHandler(this);
	private final RelativeLayout container;
	FeedbackOptionView selectedOption;
	FeedbackListener listener;

	private final FeedbackType type;
	/**
	 * Loaded once, at class initialisation, from the application context. Entry i is paired with
	 * FeedbackType code i, so any entry past the fifth gets a null type.
	 */
	public static final String[] feedbackOptions = AppContext.getAppContext()
			.getResources().getStringArray(R.array.feedback);

	public FeedbackDialog(Context context, FeedbackType defaultType) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		type = defaultType;
		// Nine tenths of screen width, using integer division: 1080 px gives 972 px.
		int width = DeviceInfo.getScreenWidth(getContext()) * 9 / 10;
		container = new RelativeLayout(context);
		container.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		buildContent();
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,
				AndroidUtils.getDimenPixelSize(R.dimen.d350));
		setContentView(container, lp);
	}

	private void buildContent() {
		BorderTextView title = new BorderTextView(getContext());
		// Ids 1, 5 and 3 let the list be placed below the title and above the cancel row.
		title.setId(1);
		title.setGravity(Gravity.CENTER);
		title.setText(R.string.select_subject);
		title.setTextAppearance(getContext(), R.style.gray32_sp16);
		title.setBorderWithColor(new Rect(0, 0, 0, 2), R.color.red_menu);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AndroidUtils.getDimenPixelSize(R.dimen.d50));
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		container.addView(title, titleParams);

		BorderTextView cancel = new BorderTextView(getContext());
		cancel.setId(5);
		cancel.setGravity(Gravity.CENTER);
		cancel.setText(R.string.cancel);
		cancel.setTextAppearance(getContext(), R.style.gray32_sp16);
		cancel.setBorderWithColor(new Rect(0, 2, 0, 0), R.color.gray_cf);
		cancel.setOnClickListener(new FeedbackCancelListener(this));
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AndroidUtils.getDimenPixelSize(R.dimen.d47));
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(cancel, cancelParams);

		LinearLayout list = new LinearLayout(getContext());
		list.setId(3);
		list.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.BELOW, title.getId());
		listParams.addRule(RelativeLayout.ABOVE, cancel.getId());
		container.addView(list, listParams);

		for (int i = 0; i < feedbackOptions.length; i++) {
			// Only the option whose index equals the default type's code starts checked; its
			// setChecked call also records it as selectedOption.
			boolean checked = type.getCode() == i;
			FeedbackOptionView option = new FeedbackOptionView(this,
					getContext(), i, feedbackOptions[i], checked);
			list.addView(option);
		}
	}

	/**
	 * Keeps at most one option checked. With nothing selected, a tap checks the option. Tapping
	 * the checked option unchecks it and clears the selection. Tapping another option unchecks the
	 * old one and checks the new one, whose setChecked updates selectedOption.
	 */
	void selectOption(FeedbackOptionView option) {
		if (selectedOption == null) {
			option.setChecked(true);
			selectedOption = option;
		} else if (selectedOption == option) {
			if (option.checked) {
				option.setChecked(false);
				selectedOption = null;
			}
		} else {
			selectedOption.setChecked(false);
			option.setChecked(true);
		}
	}

	public void setListener(FeedbackListener listener) {
		this.listener = listener;
	}
}
