/*
 * Builds the apps home screen in code: a title bar with tab titles under the menu bar, and a view
 * pager below it holding four list pages. Tapping a title switches the pager through
 * TitleClickListener, and page changes go to a PageChangeListener built with this view. initViews
 * only creates the pages; each page's data loads when loadTabContent is called with its tab index,
 * and trackPageView reports page-view statistics. Indices 0 to 3 name the same four pages in the
 * pages list, loadTabContent and trackPageView, so all three must change together.
 */
package com.drarino.appstore.apps;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.game.CategoryListView;
import com.drarino.appstore.game.RankListView;
import com.drarino.appstore.main.ui.AppListView;
import com.drarino.appstore.main.ui.BaseViewPagerAdapter;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.OkViewPager;
import com.drarino.appstore.view.OnTitleBarClickListener;
import com.drarino.appstore.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AppsHomeView extends RelativeLayout implements TrackedFragment {

	/**
	 * viewPager is package-private so TitleClickListener can switch pages on it.
	 */
	ViewPager viewPager;
	private AppListView topAppsPage;
	private RankListView rankPage;
	private RankListView newAppsPage;
	private CategoryListView categoryPage;
	/**
	 * Holds the four pages in tab order and is passed to BaseViewPagerAdapter in the order they
	 * are added in initViews.
	 */
	private List pages;

	private BaseViewPagerAdapter pagerAdapter;
	TitleBar titleBar;

	private final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(
			this);

	private final OnTitleBarClickListener titleClickListener = new TitleClickListener(
			this);
	
	public AppsHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Sends one page-view event per tab index; an index outside 0 to 3 sends nothing.
	 */
	final void trackPageView(int page) {
		switch (page) {
		case 0:
			StatsReporter.reportEvent(StatEvent.PV_APP_FEATURED);
			break;
		case 1:
			StatsReporter.reportEvent(StatEvent.PV_APP_RANK);
			break;
		case 2:
			StatsReporter.reportEvent(StatEvent.PV_APP_NEW);
			break;
		case 3:
			StatsReporter.reportEvent(StatEvent.PV_APP_CATEGORY);
			break;
		}
	}
	
	private void initViews() {
		this.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));
		// The title bar's top margin equals the menu bar height, so the title bar sits just under
		// the menu bar.
		int menuBarHeight = this.getResources().getDimensionPixelSize(
				R.dimen.menubar_height);
		titleBar = new TitleBar(this.getContext(), null);
		titleBar.setTitles(getResources().getStringArray(R.array.app_page_title));
		titleBar.setId(R.id.id_app_title);
		titleBar.setOnTitleBarClickListener(titleClickListener);
		// The MATCH_PARENT width makes the title bar span the full width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.title_bar_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = menuBarHeight;
		this.addView(titleBar, params);

		viewPager = new OkViewPager(this.getContext());
		viewPager.setOnPageChangeListener(pageChangeListener);
		RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The BELOW rule points at the title bar's id, so setId on titleBar must run before this
		// line.
		pageParams.addRule(RelativeLayout.BELOW, titleBar.getId());
		this.addView(viewPager, pageParams);

		pages = new ArrayList();

		topAppsPage = new AppListView(this.getContext(), null);
		topAppsPage.setTrackerPathProperty("TOP_APPS:");
		// rankPage and newAppsPage are the same list type and differ only by the key passed as the
		// third argument.
		rankPage = new RankListView(this.getContext(), null,
				"RankApps");
		rankPage.setTrackerPath("NEW_APPS:");
		newAppsPage = new RankListView(this.getContext(), null,
				"NewApps");
		newAppsPage.setTrackerPath("NEW_GAME:");
		categoryPage = new CategoryListView(this.getContext(), null);
		categoryPage.setTrackerPath("APP_CATEGORYPAGE:");

		pages.add(topAppsPage);
		pages.add(rankPage);
		pages.add(newAppsPage);
		pages.add(categoryPage);

		pagerAdapter = new BaseViewPagerAdapter(getContext(), pages);
		// The pager opens on tab 0, the featured page, once the adapter is attached.
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Nothing is fetched until this is called. Each index starts the first load for its page, and
	 * an index outside 0 to 3 is ignored.
	 */
	public void loadTabContent(int index) {
		switch (index) {
		case 0:
			topAppsPage.loadPage("TopApps");
			break;
		case 1:
			rankPage.loadFirstPage();
			break;
		case 2:
			newAppsPage.loadFirstPage();
			break;
		case 3:
			categoryPage.loadData("AppCategory");
			break;
		}
	}

	@Override
	public boolean isBackHandled() {
		return true;
	}

	/**
	 * Reports a page view for the tab the pager shows now, using the same index mapping as
	 * trackPageView.
	 */
	public void trackCurrentPage() {
		trackPageView(viewPager.getCurrentItem());
	}

	@Override
	public String getCurrentPath() {
		// Fixed path segment for this screen; getWholePath builds the full path through
		// AndroidUtils.getPagePath.
		return "APPS_PAGE:";
	}

	@Override
	public String getWholePath() {
		return AndroidUtils.getPagePath(this);
	}

}
