/*
 * A linear layout that inflates the logo page resource into itself when it is built; the welcome
 * fragment uses it as the pager's first page.
 */
package com.drarino.appstore.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drarino.appstore.R;

public class LogoPage extends LinearLayout {
	public LogoPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	private void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.page_logo, this);
	}
}
