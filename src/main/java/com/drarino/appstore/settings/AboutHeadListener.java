/*
 * Routes header clicks for the about screen: the left button goes back, and both right buttons do
 * nothing.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.view.HeaderViewClickListener;

class AboutHeadListener implements HeaderViewClickListener {
 	final AboutFragment fragment;

 	AboutHeadListener(AboutFragment fragment) {
 		this.fragment = fragment;
 	}

 	@Override
 	public void onLeftClick() {
 		fragment.goBack();
 	}

 	@Override
 	public void onRightClick() {
 	}

 	@Override
 	public void onRightTwoClick() {
 	}
 }
