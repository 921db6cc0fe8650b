/*
 * Forwards a title-bar tap to the home view's pager, so tapping title n shows page n.
 */
package com.drarino.appstore.apps;

import android.view.View;

import com.drarino.appstore.view.OnTitleBarClickListener;

class TitleClickListener implements OnTitleBarClickListener {
    final AppsHomeView homeView;

    TitleClickListener(AppsHomeView view) {
        homeView = view;
    }

	@Override
	public void onTitleBarClick(View v, int index) {
		homeView.viewPager.setCurrentItem(index);
	}
}
