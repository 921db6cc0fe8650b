/*
 * A three-page ViewPager for the home list, the apps page and the games page, built in the
 * constructor and handed to a BaseViewPagerAdapter in that fixed order. Selecting a position loads
 * that page's content. It then reaches up to the enclosing MainFrameContainerView to set up the
 * header for the home page, or to hide it for the others.
 */
package com.drarino.appstore.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.apps.AppsHomeView;
import com.drarino.appstore.game.GamePageView;
import com.drarino.appstore.home.HomeListView;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseViewPager extends ViewPager {

	private final OnPageChangeListener pageListener;
	private final PagerScrollHandler swipeHandler;
	private final List pages ;
	private AppListView homePage;
	private AppsHomeView appPage;
	private GamePageView gamePage;
	PageChangedListener pageChangedListener;
	public static int pageIndex = 0;
	private MainFrameContainerView container;

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageListener =new PageChangeListener(this);
		pages = new ArrayList();
		swipeHandler = new PagerScrollHandler(this);
		// initPages fills the list before the adapter receives it, and the add order fixes
		// positions 0, 1 and 2 as used by selectPage and trackPageView.
		this.initPages();
		this.setOnPageChangeListener(pageListener);
		this.setAdapter(new BaseViewPagerAdapter(context,pages));
	}

	private void initPages() {
		homePage = new HomeListView(getContext(),null,this);
		pages.add(homePage);
		appPage = new AppsHomeView(getContext(), null);
		pages.add(appPage);		
		gamePage = new GamePageView(getContext());
		pages.add(gamePage);
		this.selectPage(0);
	}

	final void selectPage(int position) {
		//更新显示的内容，保证每次滑动均能够显示正确的内容
		switch(position){
		case 0: homePage.loadPage("Home");
				break;
		case 1:	appPage.loadTabContent(0);
				break;
		case 2:	gamePage.loadPage(0);
				break;
		}
		//是否显示标题栏（表面上是标题栏。。。实际上是。。。）
		setHeadViewVisiable(position);
	}

	@SuppressLint("NewApi")
	private void setHeadViewVisiable(int pageIndex){
		// The container is found once, by walking up the parents to the view with id rl_root, and
		// then cached. During construction the pager has no parent yet, so container stays null.
		// The calls below then throw NullPointerException, the catch swallows it, and the lookup
		// runs again on the next call.
		if (container == null) {
			View _curView = this;
			try {
				while (true) {
					_curView = (View)_curView.getParent();
					if (_curView == null){
						break;
					}
					if (_curView.getId() == R.id.rl_root) {
						container = (MainFrameContainerView) _curView;
						
						break;
					}
				}
			} catch (Exception e) {
			}
		}
			try {
				if(container.getNetWorkTipView().getVisibility()==View.VISIBLE){
					container.getNetWorkTipView().hide();
				}
				// For the home page the header is shown but pushed up by its own height, and the
				// list is scrolled by that height. The container's scrollTop becomes the negated
				// height: 48 px gives topMargin -48 and scrollTop -48, the fully hidden position.
				// setReady(true) lets the container move the header with the list again; other
				// pages hide the header and switch that off.
				if(pageIndex==0){
					container.getHeadView().setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getHeadView().getLayoutParams();
					params.topMargin = -AndroidUtils.getDimenPixelSize(R.dimen.headview_height);
					homePage.scrollListBy(AndroidUtils.getDimenPixelSize(R.dimen.headview_height));
					container.setScrollTop(AndroidUtils.getDimenPixelSize(R.dimen.headview_height));
					container.setReady(true);
				}else {
					container.getHeadView().setVisibility(View.GONE);
					container.setReady(false);
				}
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getMenuBar().getLayoutParams();
				params.topMargin = 0;
				container.getMenuBar().resetLayout();
			} catch (RuntimeException e){
			}
	}

	public void trackPageView(int position){
		if (position == 0) {
			StatsReporter.reportEvent(StatEvent.PV_HOME);
		} else if (position == 1) {
			StatsReporter.reportEvent(StatEvent.PV_APP);
			appPage.trackCurrentPage();
		} else if (position == 2) {
			StatsReporter.reportEvent(StatEvent.PV_GAME);
			gamePage.trackCurrentPage();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		// The EventBus holds swipeHandler only while the view is attached. It is unregistered
		// on detach.
		EventBus.register(swipeHandler);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.unregister(swipeHandler);
	}
	
	public void setOnPageChangedListener(PageChangedListener pageChangedListener) {
		this.pageChangedListener = pageChangedListener;
	}
}
