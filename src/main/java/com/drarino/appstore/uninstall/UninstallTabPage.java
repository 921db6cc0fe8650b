/*
 * Supplies the uninstall tab as a PageItem: its title, its tab indicator and its content. All
 * three are built from the main activity held by AppContext.
 */
package com.drarino.appstore.uninstall;

import android.view.View;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.manager.PageItem;
import com.drarino.appstore.utils.AppContext;

public class UninstallTabPage implements PageItem {
    private View contentView;
    private View indicatorView;


    @Override
    public View getContentView() {
        // Every call creates a new UninstalledAppList, which starts its own app load. The field
        // keeps only the latest one.
        contentView = new UninstalledAppList(AppContext.getMainActivity(), null);
        return contentView;
    }

    @Override
    public String getTitle() {
        return AppContext.getMainActivity().getResources().getString(R.string.uninstall);
    }

    @Override
    public View getTabView() {
        // Inflated once and cached, so later calls return the same indicator view.
        if (indicatorView == null) {
            indicatorView = View.inflate(AppContext.getMainActivity(), R.layout.tab_indicator_view, null);
            TextView textView = (TextView) indicatorView.findViewById(R.id.tab_content);
            textView.setText(R.string.uninstall);
        }
        return indicatorView;
    }

}
