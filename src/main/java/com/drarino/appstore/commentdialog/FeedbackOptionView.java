/*
 * One tappable feedback row: a check icon and a label in a horizontal strip, bound to the
 * FeedbackType for its index. Its click listener drives the owning dialog's selectOption.
 * setChecked swaps the icon and, when checking, makes this row the dialog's selectedOption.
 */
package com.drarino.appstore.commentdialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

class FeedbackOptionView extends RelativeLayout {
	boolean checked;
	private ImageView checkIcon;
	/**
	 * Comes from FeedbackType.fromCode, so it is null when the index is beyond the five defined
	 * codes.
	 */
	final FeedbackType type;
	final FeedbackDialog owner;
	private final String label;
	private TextView titleView;

	public FeedbackOptionView(FeedbackDialog owner, Context context, int code,
			String label, boolean checked) {
		super(context);
		// owner must be set before buildLayout, because the setChecked call inside it writes
		// owner.selectedOption.
		this.owner = owner;
		this.checked = checked;
		this.type = FeedbackType.fromCode(code);
		this.label = label;
		buildLayout();
	}

	private void buildLayout() {
		LinearLayout option = new LinearLayout(getContext());
		option.setOrientation(LinearLayout.HORIZONTAL);
		option.setGravity(Gravity.CENTER);
		option.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		option.setOnClickListener(new FeedbackOptionClickListener(this));
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				AndroidUtils.getDimenPixelSize(R.dimen.d45));
		addView(option, lp);

		checkIcon = new ImageView(getContext());
		checkIcon.setId(1);
		// Runs after checkIcon is created, since setChecked sets its background. An initially
		// checked row registers itself with the dialog at this point.
		setChecked(checked);
		LinearLayout.LayoutParams piLp = new LinearLayout.LayoutParams(AndroidUtils.getDimenPixelSize(R.dimen.d25),
				AndroidUtils.getDimenPixelSize(R.dimen.d25));
		piLp.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d10), AndroidUtils.getDimenPixelSize(R.dimen.d4),
				AndroidUtils.getDimenPixelSize(R.dimen.d3), AndroidUtils.getDimenPixelSize(R.dimen.d4));
		option.addView(checkIcon, piLp);

		titleView = new TextView(getContext());
		titleView.setId(2);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setText(label);
		titleView.setTextAppearance(getContext(), R.style.gray32_sp14);
		LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(0, AndroidUtils.getDimenPixelSize(R.dimen.d50));
		lpt.weight = 1;
		lpt.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d20), 0, 0, 0);
		option.addView(titleView, lpt);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			checkIcon.setBackgroundResource(R.drawable.checked);
			// Only checking updates the dialog; after unchecking, clearing selectedOption is left
			// to the caller, as selectOption does.
			owner.selectedOption = this;
		} else {
			checkIcon.setBackgroundResource(R.drawable.checkbox);
		}
	}
}
