/*
 * On each update-changed event, rebuilds the adapter's items from UpdateManager, skipping ignored
 * updates, and then asks the adapter to redraw.
 */
package com.drarino.appstore.update;

class UpdateDataObserver {

	final UpdateAdapter adapter;

	UpdateDataObserver(UpdateAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The event's contents are not read.
	 */
	public void refreshItems(UpdateChangedEvent event) {
		adapter.items.clear();
		for (UpdateInfo u : UpdateManager.getInstance().getUpdates()) {
			if (!u.isIgnored())
				adapter.items.add(u);
		}
		adapter.notifyDataSetChanged();
	}
}
