/*
 * Builds a single-choice list dialog in a vertical layout: a title, a container of option rows and
 * a cancel row. setOptions fills the container with one row per string and shows the selected
 * radio icon on the row equal to the selected value. Tapping a row reports its string, records it
 * as selectedValue and dismisses. onAttachedToWindow redraws the icons from selectedValue, so a
 * reopened dialog shows the latest choice.
 */
package com.drarino.appstore.commentdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.BorderTextView;

import java.util.ArrayList;
import java.util.List;

public class RadioListDialog extends Dialog {
	private BorderTextView titleView;
	private final LinearLayout root;
	/**
	 * Package-private so RadioOptionClickListener can update it before dismissing.
	 */
	String selectedValue;
	OptionSelectListener listener;
	private LinearLayout optionsContainer;
	/**
	 * Raw list whose elements are cast to String. It starts empty, so onAttachedToWindow does
	 * nothing before setOptions is called.
	 */
	private List options;

	public RadioListDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new LinearLayout(context);
		options = new ArrayList();
		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root, new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		buildViews();
	}

	private TextView createOptionView(String option, boolean checked) {
		BorderTextView ret = new BorderTextView(getContext());
		ret.setText(option);
		ret.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		ret.setBackgroundResColors(R.color.white, R.color.gray_cf);
		ret.setMinHeight(AndroidUtils.getDimenPixelSize(R.dimen.d80));
		ret.setMinWidth(AndroidUtils.getDimenPixelSize(R.dimen.d350));
		ret.setTextAppearance(getContext(), R.style.gray32_sp16);
		ret.setPadding(AndroidUtils
				.getDimenPixelSize(R.dimen.d16), 0, AndroidUtils
				.getDimenPixelSize(R.dimen.d16), 0);
		setRadioState( ret, checked);
		ret.setOnClickListener(new RadioOptionClickListener(this,option));
		return ret;
	}

	private void buildViews() {
		buildTitle();
		optionsContainer = new LinearLayout(getContext());
		optionsContainer.setOrientation(LinearLayout.VERTICAL);
		root.addView(optionsContainer);
		
		buildCancel();
	}

	private void setRadioState(TextView optionView, boolean checked) {
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are first set
		// to its minimum size; without this the icon would have no size.
		Drawable checkboxState = getContext().getResources().getDrawable(checked ? R.drawable.feedback_radio_selected
				: R.drawable.feedback_redio_normal);
		checkboxState.setBounds(0, 0, checkboxState.getMinimumWidth(),
				checkboxState.getMinimumHeight());
		optionView.setCompoundDrawablePadding( AndroidUtils
				.getDimenPixelSize(R.dimen.d16));
		optionView.setCompoundDrawables(checkboxState, null, null, null);
	}

	private void buildTitle() {
		titleView = new BorderTextView(getContext());
		titleView.setBorderWithColor(new Rect(0, 0, 0, 4), R.color.red_menu);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextAppearance(getContext(), R.style.gray33_sp20);
		titleView.setBackgroundResColors(R.color.white, R.color.white);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils
						.getDimenPixelSize(R.dimen.d49));
		titleView.setLayoutParams(lp);
		root.addView(titleView);
	}

	private void buildCancel() {
		BorderTextView cancelView = new BorderTextView(getContext());
		cancelView.setBorderWithColor(new Rect(0, 1, 0, 0), R.color.gray_cf);
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setText(R.string.cancel);
		cancelView.setTextAppearance(getContext(), R.style.gray4d_sp16);
		cancelView.setBackgroundResColors(R.color.white, R.color.gray_cf);
		cancelView.setClickable(true);
		cancelView.setLayoutParams( new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils
				.getDimenPixelSize(R.dimen.d47)));
		cancelView.setOnClickListener(new RadioCancelListener(this));
		root.addView(cancelView);
	}

	public void setListener(OptionSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Replaces any earlier rows. A null selected value checks no row, because equals(null) returns
	 * false; a null element in the list would throw.
	 */
	public void setOptions(List options, String selected) {
		selectedValue = selected;
		this.options = options;
		optionsContainer.removeAllViews();
		for(int i=0;i<options.size();i++){
			optionsContainer.addView(createOptionView((String) options.get(i), ((String)options.get(i)).equals(selected)));
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Relies on the container holding exactly one TextView per entry of options, as setOptions
		// builds it. Rows are matched to selectedValue by their text.
		for(int i=0;i<options.size();i++){
			TextView option  = (TextView)optionsContainer.getChildAt(i);
			setRadioState(option, option.getText().toString().equals(selectedValue));
		}
		super.onAttachedToWindow();
	}

	@Override
	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	/**
	 * Both setTitle overloads write into titleView, because the window title feature is removed.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
