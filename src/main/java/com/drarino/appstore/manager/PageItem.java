/*
 * A pager page that supplies its content view, tab view and title.
 */
package com.drarino.appstore.manager;

import android.view.View;

public interface PageItem {

    public View getContentView();

    public String getTitle();

    public View getTabView();
}
