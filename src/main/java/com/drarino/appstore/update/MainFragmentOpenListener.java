package com.drarino.appstore.update;

import android.view.View;
import android.view.View.OnClickListener;

import com.drarino.appstore.MainFragment;
import com.drarino.appstore.utils.AppContext;

/**
 * A click passes a newly created MainFragment to the main activity's openFragment.
 */
class MainFragmentOpenListener implements OnClickListener {

	final UpdatePage page;

	MainFragmentOpenListener(UpdatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		AppContext.getMainActivity().openFragment(new MainFragment());
	}
}
