/*
 * Builds a confirmation dialog entirely in code, inside a RelativeLayout: a title, a red divider,
 * a scrollable message and a bottom bar with equal cancel and confirm buttons. Both buttons share
 * one ConfirmClickListener, which reads the package-private listener field, calls onCancel or onOk
 * and then dismisses. Callers fill in text with setTitle, setContent and setOkText, or switch to a
 * preset with showInstall or showUpdate. The buttons react only after setListener has been called.
 */
package com.drarino.appstore.commentdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.view.BorderLinearLayout;

public class ConfirmDialog extends Dialog {
	/**
	 * One shared click handler that tells the buttons apart by view id, so the ids set in
	 * buildViews must match its switch cases.
	 */
	private final View.OnClickListener clickListener = new ConfirmClickListener(
			this);

	private TextView titleView;
	private TextView contentView;

	private Button cancelButton;
	private Button okButton;

	/**
	 * Package-private so ConfirmClickListener can read it; while it is null, button clicks neither
	 * notify anyone nor dismiss.
	 */
	ConfirmListener listener;

	private void buildViews() {
		// The dialog is 80% of screen width and 90% of that tall, truncated to ints: a 1080 px
		// screen gives 864 × 777 px.
		int dialogW = (int) (DeviceInfo.getScreenWidth(getContext()) * 0.8f);
		RelativeLayout content = new RelativeLayout(getContext());
		content.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		setContentView(content, new RelativeLayout.LayoutParams(dialogW,
				(int) (dialogW * 0.9f)));

		titleView = new TextView(getContext());
		titleView.setId(R.id.id_okdialog_title);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setMinHeight(AndroidUtils.getDimenPixelSize(R.dimen.d37));
		titleView.setTextColor(getContext().getResources().getColor(R.color.black));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		content.addView(titleView, titleParams);

		// line
		View lineView = new View(getContext());
		lineView.setId(R.id.id_okdialog_line);
		lineView.setBackgroundColor(getContext().getResources().getColor(R.color.red_menu));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d1));
		lineParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d5), AndroidUtils.getDimenPixelSize(R.dimen.d1),
				AndroidUtils.getDimenPixelSize(R.dimen.d5), AndroidUtils.getDimenPixelSize(R.dimen.d15));
		// RelativeLayout rules refer to sibling ids, so each view that others are placed against
		// gets an id before the rule is added.
		lineParams.addRule(RelativeLayout.BELOW, titleView.getId());
		content.addView(lineView, lineParams);

		// buttons
		BorderLinearLayout butRoot = new BorderLinearLayout(getContext());
		butRoot.setOrientation(LinearLayout.HORIZONTAL);
		butRoot.setBorderWithColor(new Rect(0, AndroidUtils.getDimenPixelSize(R.dimen.d1), 0, 0), R.color.gray_c8);
		butRoot.setPadding(0, AndroidUtils.getDimenPixelSize(R.dimen.d1), 0, 0);
		butRoot.setGravity(Gravity.CENTER);
		butRoot.setId(R.id.id_okdialog_bottom);
		RelativeLayout.LayoutParams butRootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The bar is pinned to the bottom, and the message view is stretched between the divider
		// and this bar.
		butRootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		content.addView(butRoot, butRootParams);

		// content of the dialog
		contentView = new TextView(getContext());
		contentView.setId(R.id.id_okdialog_sub);
		contentView.setTextSize(12);
		contentView.setLineSpacing(3, 1.5f);
		contentView.setVerticalScrollBarEnabled(true);
		contentView.setGravity(Gravity.CENTER);
		// With the scrollbar enabled, ScrollingMovementMethod lets long text scroll inside the
		// fixed-height area instead of growing the dialog.
		contentView.setMovementMethod(new ScrollingMovementMethod());
		contentView.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d10), 0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0);
		contentView.setTextAppearance(getContext(), R.style.gray32_sp16);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d10), 0, AndroidUtils.getDimenPixelSize(R.dimen.d10), 0);
		contentParams.addRule(RelativeLayout.BELOW, lineView.getId());
		contentParams.addRule(RelativeLayout.ABOVE, butRoot.getId());
		content.addView(contentView, contentParams);
		
		cancelButton = new Button(getContext());
		cancelButton.setId(R.id.id_okdialog_cancel);
		cancelButton.setText(R.string.cancel);
		cancelButton.setTextColor(getContext().getResources().getColor(R.color.black));
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setBackgroundResource(R.drawable.app_item_bk);
		// Giving both buttons width 0 and weight 1 splits the bar into two equal halves.
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				0, AndroidUtils.getDimenPixelSize(R.dimen.d47));
		cancelParams.weight = 1;
		butRoot.addView(cancelButton, cancelParams);

		okButton = new Button(getContext());
		okButton.setId(R.id.id_okdialog_ok);
		okButton.setText(R.string.confirm);
		okButton.setTextColor(getContext().getResources().getColor(
				R.color.black));
		okButton.setOnClickListener(clickListener);
		okButton.setBackgroundResource(R.drawable.green_item_bk);
		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
				0, AndroidUtils.getDimenPixelSize(R.dimen.d47));
		okParams.weight = 1;
		butRoot.addView(okButton, okParams);
	}

	public ConfirmDialog(Context context) {
		super(context);
		// The window title is removed, so setTitle is overridden below to write into titleView.
		// requestWindowFeature must run before buildViews calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		buildViews();
	}

	public void showUpdate() {
		// Aligns the message top-left and relabels the confirm button; unlike showInstall, it
		// leaves the title unchanged.
		contentView.setGravity(Gravity.LEFT | Gravity.TOP);
		okButton.setText(R.string.update);
	}

	public void setContent(int resId) {
		contentView.setText(resId);
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	/**
	 * Sets both the title and the confirm label to the install string and aligns the message
	 * top-left.
	 */
	public void showInstall() {
		setTitle(R.string.install);
		contentView.setGravity(Gravity.LEFT | Gravity.TOP);
		okButton.setText(R.string.install);
	}

	public void setOkText(int resId) {
		okButton.setText(resId);
	}

	/**
	 * Only this int overload is redirected to titleView; the window title itself is hidden.
	 */
	@Override
	public void setTitle(int resId) {
		titleView.setText(resId);
	}
}
