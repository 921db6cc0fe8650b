/*
 * Adapter over the list in WelcomeFragment.pages, which is read on every call rather than copied.
 */
package com.drarino.appstore.welcome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the views in fragment.pages themselves. Each view is its own page key, which is why
 * isViewFromObject compares identity.
 */
public class WelcomePagerAdapter extends PagerAdapter {
	final WelcomeFragment fragment;

	public WelcomePagerAdapter(WelcomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal is by position, so pages must not shrink while the pager still holds items.
		container.removeView(fragment.pages.get(position));
	}

	@Override
	public int getCount() {
		// Read live from the fragment, so after the list changes the pager still needs
		// notifyDataSetChanged.
		return fragment.pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = fragment.pages.get(position);
		// The same view object is added to the pager and returned as the page key.
		container.addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
