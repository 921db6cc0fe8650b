/*
 * Shows the updates that are not ignored in a list view. The constructor fills its own item list
 * from UpdateManager. An UpdateDataObserver is registered on the EventBus with the main executor;
 * it later clears and refills that same list and notifies the view. getView reuses rows as
 * UpdateItemView and binds the item at each position.
 */
package com.drarino.appstore.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.ExecutorType;
import com.drarino.appstore.R;

import java.util.ArrayList;
import java.util.List;

class UpdateAdapter extends BaseAdapter {

	final UpdatePage page;
	/**
	 * Filled by the constructor and refilled in place by UpdateDataObserver, which reaches this
	 * field directly.
	 */
	final List<UpdateInfo> items = new ArrayList<UpdateInfo>();

	public UpdateAdapter(UpdatePage page, Context context) {
		this.page = page;
		// getUpdates may return null before any updates are known; the list then starts empty.
		if (UpdateManager.getInstance().getUpdates() != null) {
			for (UpdateInfo u : UpdateManager.getInstance().getUpdates()) {
				if (!u.isIgnored()) {
					this.items.add(u);
				}
			}
		}
		EventBus.register(new UpdateDataObserver(this), ExecutorType.Main);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across refills.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UpdateItemView stateView;

		if (null == convertView) {
			// A recycled convertView is assumed to be an UpdateItemView inflated here.
			stateView = (UpdateItemView) LayoutInflater.from(page.getContext())
					.inflate(R.layout.update_item_view, null, true);
			convertView = stateView;
		} else {
			stateView = (UpdateItemView) convertView;
		}
		stateView.bindUpdateInfo(items.get(position));
		return convertView;
	}

}
