/*
 * Watches the welcome pager. Once a scroll settles on the last page, it turns scrolling off and
 * schedules the handler to move on.
 */
package com.drarino.appstore.welcome;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeFragment fragment;

	PageChangeListener(WelcomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// The last index is count minus one; with only the logo page that index is 0, so any
			// idle state fires.
			if (fragment.pager.getCurrentItem() == fragment.pager.getAdapter().getCount() - 1) {
				fragment.scrollEnabled = false;
				// message 2: start loading and go on to the main page
				fragment.handler.sendEmptyMessageDelayed(2, 200);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
