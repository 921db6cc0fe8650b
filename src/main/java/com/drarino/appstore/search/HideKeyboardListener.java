/*
 * Click listener that hides the soft keyboard of the fragment's activity, but only while
 * SearchFragment.isActive() returns true.
 */
package com.drarino.appstore.search;

import android.view.View;

import com.drarino.appstore.utils.AndroidUtils;

class HideKeyboardListener implements View.OnClickListener {
    HideKeyboardListener(SearchFragment search) {
        fragment = search;
    }

    final SearchFragment fragment ;

    @Override
    public void onClick(View view) {
        if (fragment.isActive()) {
            AndroidUtils.hideKeyboard(fragment.getActivity());
        }
    }
}
