/*
 * Handles message 0 by focusing the search box and showing the keyboard, only while the fragment
 * is active; other message codes are ignored. SearchFragment.onResume sends message 0 with a 300
 * ms delay.
 */
package com.drarino.appstore.search;

import android.os.Handler;
import android.os.Message;

import com.drarino.appstore.utils.AndroidUtils;

class SearchHandler extends Handler {
    final SearchFragment fragment ;

    SearchHandler(SearchFragment search) {
        super();
        fragment = search ;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                if (fragment.isActive()) {
                    fragment.headView.getSearchBox().requestFocus();
                    AndroidUtils.showKeyboard(fragment.getActivity(), fragment.headView.getSearchBox());
                }
                break;
        }
    }
}
