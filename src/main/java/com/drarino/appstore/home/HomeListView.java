/*
 * Home-page list view that adds a BannerView header and forwards scroll callbacks to the enclosing
 * MainFrameContainerView, which it finds by walking up the view tree. It registers a ResumeHandler
 * with EventBus only while attached to a window. Its tracking path is the fixed string
 * "HOMEPAGE:".
 */
package com.drarino.appstore.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.main.ui.AppListView;
import com.drarino.appstore.main.ui.BannerView;
import com.drarino.appstore.main.ui.BaseViewPager;
import com.drarino.appstore.main.ui.MainFrameContainerView;

public class HomeListView extends AppListView implements TrackedFragment {
    private ResumeHandler eventListener = new ResumeHandler(this);
    private BaseViewPager mViewPager;

    public HomeListView(Context context, AttributeSet attrs, BaseViewPager viewPager) {
        super(context, attrs);
        mViewPager = viewPager;
    }

    /**
     * Cached lazily by getOnOkScrollListener; it stays null until an ancestor with id rl_root is
     * found.
     */
    private ScrollListener scrollListener = null;

    private ScrollListener getOnOkScrollListener() {
        if (scrollListener == null) {
            View v = this;
            try {
                // Walks up through the parents. Past the topmost View, getParent returns a
                // non-View parent and the cast throws ClassCastException, which ends the search; a
                // detached view ends it through a null parent instead. Nothing is cached in either
                // case, so the walk repeats on the next scroll callback.
                while ((v = (View) v.getParent()) != null) {
                    if (v.getId() == R.id.rl_root) {
                        scrollListener = (MainFrameContainerView) v;
                        break;
                    }
                }
            } catch (Exception ignored) {

            }
        }
        return scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (getOnOkScrollListener() != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getOnOkScrollListener() != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    protected void initHeader() {
        // The top margin passed to setListViewMarginTop is the sum of the headview_height and
        // menubar_height dimensions, in pixels.
        int listViewForwardMarginTop = getResources().getDimensionPixelSize(R.dimen.headview_height)
                + getResources().getDimensionPixelSize(R.dimen.menubar_height);
        headerView = new BannerView(getContext(), 0);
        addHeader(headerView);
        headerView.setOnListHeadViewClickListener(clickCallback);
        setListViewMarginTop(listViewForwardMarginTop);
    }

    @Override
    public String getCurrentPath() {
        return "HOMEPAGE:";
    }

    @Override
    public String getWholePath() {
        return getCurrentPath();
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering on attach and unregistering on detach limits ResumeHandler's event delivery
        // to the time this view is attached to a window.
        EventBus.register(eventListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.unregister(eventListener);
        super.onDetachedFromWindow();
    }

}
