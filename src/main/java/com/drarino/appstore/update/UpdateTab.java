/*
 * Supplies the update page to the manager's pager. It provides a title and a tab indicator, both
 * using the update string, and page content inflated from update_view. Every getContentView call
 * inflates a new view and overwrites the stored one. The tab indicator is inflated on the first
 * call and then reused.
 */
package com.drarino.appstore.update;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.manager.PageItem;
import com.drarino.appstore.utils.AppContext;

public class UpdateTab implements PageItem {

	private View contentView;
	private View tabIndicatorView;

	@Override
	public View getContentView() {
		// Inflated without a parent; the pager that adds it supplies the layout parameters.
		contentView = LayoutInflater.from(AppContext.getMainActivity()).inflate(R.layout.update_view, null, false);
		return contentView;
	}

	@Override
	public String getTitle() {
		return AppContext.getMainActivity().getResources().getString(R.string.update);
	}

	@Override
	public View getTabView() {
		// The inflated indicator is cached so the tab keeps one indicator view.
		if (null == tabIndicatorView) {
			tabIndicatorView = View.inflate(AppContext.getMainActivity(), R.layout.tab_indicator_view, null);
			TextView tabText = (TextView) tabIndicatorView.findViewById(R.id.tab_content);
			tabText.setText(R.string.update);
		}
		return tabIndicatorView;
	}

}
