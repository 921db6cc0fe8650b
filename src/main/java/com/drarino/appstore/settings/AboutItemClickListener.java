/*
 * Forwards a tap on an about row to the fragment with the shortcut and its url, but only while the
 * fragment is active.
 */
package com.drarino.appstore.settings;

import android.view.View;

import com.drarino.appstore.model.Shortcut;

class AboutItemClickListener implements View.OnClickListener {
 	final AboutFragment fragment;
 	final Shortcut item;

 	AboutItemClickListener(AboutFragment fragment,Shortcut item) {
 		this.fragment = fragment;
 		this.item = item;
 	}

 	@Override
 	public void onClick(View v) {
 		if(fragment.isActive())
 			fragment.onItemClicked(item,item.getUrl());
 	}
 }
