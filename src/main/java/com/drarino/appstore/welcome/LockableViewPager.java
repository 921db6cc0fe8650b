/*
 * A pager that ignores scroll position changes while the welcome fragment's scrolling flag is off,
 * freezing it in place.
 */
package com.drarino.appstore.welcome;

import android.content.Context;
import android.support.v4.view.ViewPager;

 class LockableViewPager extends ViewPager {
	final WelcomeFragment fragment;

	LockableViewPager(WelcomeFragment welcomeFragment, Context context) {
		super(context);
		fragment = welcomeFragment;
	}

	@Override
	public void scrollTo(int x, int y) {
		if (fragment.scrollEnabled) {
			super.scrollTo(x, y);
		}
	}
}
