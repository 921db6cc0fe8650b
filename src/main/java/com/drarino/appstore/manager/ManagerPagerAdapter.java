/*
 * Pager adapter over a fixed list of three PageItem pages, built in the constructor. Each page
 * supplies its own content view. instantiateItem adds that view to the container and returns it as
 * the page key, so isViewFromObject compares by identity and destroyItem removes that same view.
 * Page titles come from each page's getTitle.
 */
package com.drarino.appstore.manager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drarino.appstore.downloads.ui.LocalDownloadResourceProvider;
import com.drarino.appstore.uninstall.UninstallTabPage;
import com.drarino.appstore.update.UpdateTab;

import java.util.ArrayList;

public class ManagerPagerAdapter extends PagerAdapter {

    /**
     * A raw list whose entries must all implement PageItem, because itemAt and instantiateItem
     * cast to it.
     */
    protected final ArrayList pages = new ArrayList();

    public ManagerPagerAdapter(final Context context) {
        pages.add(new LocalDownloadResourceProvider());
        pages.add(new UpdateTab());
        pages.add(new UninstallTabPage());
    }

    public String titleAt(int i) {
        return itemAt(i).getTitle();
    }


    public PageItem itemAt(final int i) {
        return (PageItem) pages.get(i);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titleAt(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The page's own view is added as it is, so each PageItem must return a view that has no
        // parent at this point.
        final View contentView = ((PageItem) pages.get(position)).getContentView();
        container.addView(contentView);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        return o == view;
    }
}
