/*
 * Builds a two-button message dialog with an optional extra check row. Both constructors go
 * through setup, which records the flag, builds the RelativeLayout content and sets it as the
 * dialog's view at nine tenths of screen width. The two bottom buttons start with no text and no
 * action; callers supply both with setLeftButton and setRightButton. The check row is read back
 * with isDeleteFilesChecked.
 */
package com.drarino.appstore.commentdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.custom_views.CheckableItemView;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.view.BorderLinearLayout;

public class WifiDownloadDialog extends Dialog {
	private RelativeLayout contentLayout;
	private TextView leftButton;
	private TextView rightButton;
	private TextView messageView;
	private CheckableItemView deleteFilesCheck;
	/**
	 * Must be set before buildViews runs, because it decides the message height and whether the
	 * check row is created.
	 */
	private boolean withDeleteFiles;
	
	public WifiDownloadDialog(Context context) {
		super(context);
		setup(false);
	}
	
	public WifiDownloadDialog(Context context,boolean withDeleteFiles) {
		super(context);
		setup(withDeleteFiles);
	}
	
	private void buildViews(){
		BorderLinearLayout titleLayout = new BorderLinearLayout(getContext());
		titleLayout.setBorderWithColor(new Rect(0, 0, 0, 2), R.color.red_paren);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		// The fixed ids 21, 22, 1 and 11 serve the RelativeLayout BELOW and ALIGN rules between
		// sibling views.
		titleLayout.setId(21);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			AndroidUtils.getDimenPixelSize(R.dimen.d48));
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(titleLayout, titleLayoutParams);
		
		TextView titleText = new TextView(getContext());
		titleText.setId(22);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(R.string.app_name);
		titleText.setTextAppearance(getContext(), R.style.gray32_sp16);
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
		textLayoutParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d5),
				0, AndroidUtils.getDimenPixelSize(R.dimen.d5), 0);
		titleLayout.addView(titleText,textLayoutParams);
		
		messageView = new TextView(getContext());
		messageView.setId(1);
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		messageView.setText(R.string.downloading_in_wifi_confirm);
		messageView.setTextAppearance(getContext(), R.style.gray32_sp16);
		
		RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,withDeleteFiles?AndroidUtils.getDimenPixelSize(R.dimen.d70):AndroidUtils.getDimenPixelSize(R.dimen.d100));
		messageLayoutParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d15),0, AndroidUtils.getDimenPixelSize(R.dimen.d15),0);
		messageLayoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
		contentLayout.addView(messageView,messageLayoutParams);

		// deleteFilesCheck is assigned only here. Without the flag it stays null, which
		// isDeleteFilesChecked handles.
		if(withDeleteFiles){
			deleteFilesCheck = new CheckableItemView(getContext(), getContext().getResources().getString(R.string.delete_install_files), true);
			RelativeLayout.LayoutParams checkLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d48));
			checkLayoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
			checkLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, messageView.getId());
			contentLayout.addView(deleteFilesCheck,checkLayoutParams);
		}
		
		// Pinned to the bottom with a 2 px top border; its two weight-1 children split the width
		// equally.
		BorderLinearLayout buttonLayout = new BorderLinearLayout(getContext());
		buttonLayout.setBorderWithColor(new Rect(0, 2, 0, 0), R.color.gray_cf);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setId(11);
		RelativeLayout.LayoutParams buttonBarLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			AndroidUtils.getDimenPixelSize(R.dimen.d48));
		buttonBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLayout.addView(buttonLayout, buttonBarLayoutParams);
		
		leftButton= new TextView(getContext());
		leftButton.setTextColor(getContext().getResources().getColor(R.color.white));
		// The left button gets a coloured background and white text; the right button keeps the
		// default background and uses black text.
		leftButton.setBackgroundColor(getContext().getResources().getColor(R.color.dialog_bg));
		leftButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		leftButtonParams.weight = 1;
		buttonLayout.addView(leftButton, leftButtonParams);
		
		rightButton= new TextView(getContext());
		rightButton.setTextColor(getContext().getResources().getColor(R.color.black));
		rightButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		rightButtonParams.weight = 1;
		buttonLayout.addView(rightButton, rightButtonParams);
	}
	
	public void setMessage(int resId){
		messageView.setText(resId);
	}
	
	/**
	 * Replaces the label and the click handler; the dialog adds no dismissal of its own, so the
	 * handler decides whether to close it.
	 */
	public void setRightButton(int resId,View.OnClickListener listener){
		rightButton.setText(resId);
		rightButton.setOnClickListener(listener);
	}
	
	/**
	 * Public, but it calls requestWindowFeature, which Android allows only before content is set.
	 * A second call after construction therefore fails at that step.
	 */
	public void setup(boolean withDeleteFiles){
		this.withDeleteFiles = withDeleteFiles;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Integer math: a 1080 px screen gives a width of 972 px.
		int width = DeviceInfo.getScreenWidth(getContext()) * 9 / 10;
		contentLayout = new RelativeLayout(getContext());
		contentLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		buildViews();
		AbsListView.LayoutParams dialogLayoutParams = new AbsListView.LayoutParams(width,AndroidUtils.getDimenPixelSize(R.dimen.d221));
		setContentView(contentLayout,dialogLayoutParams);
	}
	
	/**
	 * Returns false when the dialog was built without the check row.
	 */
	public boolean isDeleteFilesChecked(){
		if(deleteFilesCheck != null){
			return deleteFilesCheck.isChecked();
		}else{
			return false;
		}
	}
	
	/**
	 * Works like setRightButton, for the left button; the dialog adds no dismissal of its own.
	 */
	public void setLeftButton(int resId,View.OnClickListener listener){
		leftButton.setText(resId);
		leftButton.setOnClickListener(listener);
	}
}
