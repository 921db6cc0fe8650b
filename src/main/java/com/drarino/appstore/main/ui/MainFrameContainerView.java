/*
 * Moves a header and a menu bar up with a list's scroll until the header is fully hidden, acting
 * as that list's ScrollListener. Scroll events turn the list position into scrollTop, from 0
 * (header fully shown) down to minScrollTop (fully hidden). While ready is true,
 * layoutHeaderAndMenu places the header, the menu bar and the title bar container from that value.
 * The pager switches ready off for pages without a header.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.config.GlobalFlags;
import com.drarino.appstore.home.ScrollListener;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceInfo;
import com.drarino.appstore.view.HeadView;

public class MainFrameContainerView extends FrameLayout implements ScrollListener {

	/**
	 * Computed per instance after the FrameLayout constructor has run, so getResources() is
	 * already usable here.
	 */
	public final int minScrollTop = -getResources().getDimensionPixelSize(R.dimen.headview_height);

	private HeadView headView;
	private MenuBar menuBar;
	private BaseViewPager viewPager;
	//value saved from last layoutHeaderAndMenu()
	private int savedScrollTop = 0;
	private int scrollTop = 0;
	private int lastOffset;
	private boolean ready;
	private ScrollDirection scrollDirection;
	/**
	 * One per container, made in onFinishInflate.
	 */
	private ScrollHandler handler;
	private FrameLayout titleBarContainer;
	private NetWorkTipView networkTipView;

	public MainFrameContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MainFrameContainerView(Context context) {
		super(context);
	}


	/**
	 * Returns the negated scrolled distance: the hidden part of the first child plus the heights
	 * of child views at indexes below firstVisiblePosition. A first child top of -30 at position 0
	 * gives -30; at position 2 with two 100 px children it gives -230. The list must have at least
	 * one child.
	 */
	private int computeListScroll(AbsListView view) {
		int i = -view.getChildAt(0).getTop();
		for (int j = 0; j < view.getFirstVisiblePosition(); j++) {
			if (view.getChildAt(j) != null) {
				i += view.getChildAt(j).getHeight();
			}
		}

		return -i;
	} 


	/**
	 * With a 60 px header, scrollTop -20 puts the header top at -20 and the menu bar at 40, and
	 * tells both they are 20 of 60 px along. sendStatistics is true only at -60.
	 */
	protected void layoutHeaderAndMenu() {
		if (ready) {
			savedScrollTop = scrollTop;
			//set top of headView
			FrameLayout.LayoutParams lpHead = (LayoutParams) headView.getLayoutParams();
			lpHead.gravity = Gravity.TOP | Gravity.LEFT;
			lpHead.topMargin = scrollTop;
			headView.setLayoutParams(lpHead);
			headView.offsetButtons(0-scrollTop, 0-minScrollTop);

			// set menuBar top
			FrameLayout.LayoutParams lpMenu = (LayoutParams) menuBar.getLayoutParams();
			lpMenu.gravity = Gravity.TOP | Gravity.LEFT;
			lpMenu.topMargin = scrollTop+getResources().getDimensionPixelSize(R.dimen.headview_height);//menuBar直接原本高度
			menuBar.setLayoutParams(lpMenu);
			menuBar.applyScrollOffset(0-scrollTop, 0-minScrollTop);

			//set baseviewpager title bar margin top
			FrameLayout.LayoutParams lpTitlebar = (LayoutParams) titleBarContainer.getLayoutParams();
			lpTitlebar.topMargin = scrollTop+getResources().getDimensionPixelSize(R.dimen.menubar_headview_height);

			GlobalFlags.sendStatistics = scrollTop==minScrollTop;
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// A header left partly hidden when the list stops sends the ScrollHandler the list and
			// a step: d5 pixels after an upward scroll, otherwise a negative step no larger in
			// size than d5 or the remaining scrollTop. A fully shown or fully hidden header is
			// just recomputed from the list.
			if (scrollTop < 0 && scrollTop > minScrollTop) {
				if(scrollDirection == ScrollDirection.UP)
					handler.obtainMessage(ScrollHandler.MSG_SMOOTH_SCROLL_BY,AndroidUtils.getDimenPixelSize(R.dimen.d5),0,view).sendToTarget();
				else
					handler.obtainMessage(ScrollHandler.MSG_SMOOTH_SCROLL_BY,Math.max(scrollTop, -AndroidUtils.getDimenPixelSize(R.dimen.d5)),0,view).sendToTarget();
			} else if (view.getChildCount() > 0) {
				scrollTop = Math.max(computeListScroll(view), minScrollTop);
				layoutHeaderAndMenu();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view.getChildCount() == 0) {
			return;
		}		

		int offset = computeListScroll(view);

		// An unchanged offset keeps the previous direction.
		if(offset < lastOffset){
			scrollDirection = ScrollDirection.UP;
		}else if(offset > lastOffset){
			scrollDirection = ScrollDirection.DOWN;
		}

		lastOffset = offset;
		// Once the first item is off screen, the header counts as fully hidden.
		if (firstVisibleItem != 0) {
			offset = minScrollTop;
		}
		scrollTop = Math.max(offset, minScrollTop);

		if (offset > minScrollTop) {
			layoutHeaderAndMenu();
		}

		// At the hidden limit the layout runs once, then is skipped while scrollTop equals
		// savedScrollTop.
		if (offset <= minScrollTop && scrollTop != savedScrollTop) {
			layoutHeaderAndMenu();
		}
	}



	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public BaseViewPager getBaseViewPager() {
		return viewPager;
	}
	public HeadView getHeadView() {
		return headView;
	}
	public MenuBar getMenuBar(){
		return menuBar;
	}
	public NetWorkTipView getNetWorkTipView(){
		return networkTipView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handler = new ScrollHandler(this);
		ready = true;
		headView = (HeadView) this.findViewById(R.id.header_view);
		menuBar = (MenuBar) this.findViewById(R.id.app_catalog_bar);
		titleBarContainer = (FrameLayout) this.findViewById(R.id.titlebar_container);
		menuBar.setHeadView(headView);
		
		viewPager = (BaseViewPager) this.findViewById(R.id.basePager);
		networkTipView = (NetWorkTipView) this.findViewById(R.id.network_tip);
		if(DeviceInfo.getNetworkType() == null){
			networkTipView.show();
		}
	}

    public void setOnTop(boolean onTop) {
		requestLayout();
	}


    /**
     * Stores the negated argument, so passing the header height sets the fully hidden position.
     */
    public void setScrollTop(int top){
        this.scrollTop = -top;
    }

}
