/*
 * Fills the about screen from a loaded list of shortcuts, adding a section title before each run
 * of items of one type.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.model.Shortcut;

import java.util.Collections;
import java.util.List;

class AboutDataCallback implements com.drarino.appstore.DataCallback {
 	final AboutFragment fragment;

 	AboutDataCallback(AboutFragment fragment) {
 		this.fragment = fragment;
 	}

    @Override
 	public void onStatusChanged(LoadStatus status) {
 		if (status == LoadStatus.NET_REQUEST_FINISHED)
 			fragment.loading = false;
 	}

 	@Override
 	public void onDataLoaded(Object data) {
 		showItems((List<Shortcut>) data);
 	}
 	public void showItems(List<Shortcut> data) {
 		if (data == null || !fragment.isActive()) 
 				return;
 			Collections.sort(data);
 			int current = -1;
 			for (int i = 0; i < data.size(); ++i) {
 				Shortcut wrapper = data.get(i);
 				if (wrapper.getType() != current) {
 					fragment.addSectionTitle(wrapper.getType());
 					current = wrapper.getType();
 				}
 				// A separator follows an item only when the next item has the same type, so types
 				// [0,0,1] give: title 0, item with line, item without, title 1, item without.
 				if (i == data.size() - 1) {
 					fragment.addItemView(wrapper, false);
 				} else {
 					fragment.addItemView(
 							wrapper,
 							wrapper.getType()==data.get(i+1).getType());

 				}
 			}
 		}
 	}
