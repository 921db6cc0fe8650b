/*
 * Hides the main activity's keyboard when the SearchListView header is clicked, but only while
 * AppContext.isReady() is true.
 */
package com.drarino.appstore.search;

import android.view.View;

import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.AppContext;

class SearchHeaderClickListener implements View.OnClickListener {
    final SearchListView listView;

    SearchHeaderClickListener(SearchListView result) {
        listView = result ;
    }

    @Override
    public void onClick(View view) {
        if (AppContext.isReady()) {
            AndroidUtils.hideKeyboard(AppContext.getMainActivity());
        }
    }
}
