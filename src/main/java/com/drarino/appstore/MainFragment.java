/*
 * Main screen: a left slider menu, a header and a tab bar over a view pager. The view is inflated
 * and wired only once and kept in contentView; later onCreateView calls only detach it from its
 * old parent and return it. The header, tab and left menu listener objects each get this fragment.
 * A lifecycle listener stays registered on the EventBus while the fragment is attached.
 * MainActivity asks whether the slider is open to decide what back does.
 */
package com.drarino.appstore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarino.appstore.downloads.DownloadManager;
import com.drarino.appstore.main.ui.BaseViewPager;
import com.drarino.appstore.main.ui.IndexCallback;
import com.drarino.appstore.main.ui.LeftSliderLayout;
import com.drarino.appstore.main.ui.MainLeftMenu;
import com.drarino.appstore.main.ui.MenuBar;
import com.drarino.appstore.main.ui.OnItemSelectListener;
import com.drarino.appstore.main.ui.ScrollChangeListener;
import com.drarino.appstore.update.UpdateManager;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

public class MainFragment extends BaseFragment implements ScrollChangeListener {
    private boolean managerCornerShown;
    BaseViewPager viewPager;
    LeftSliderLayout slider;
    private MenuBar menuBar;
    private MainLeftMenu leftMenu;
    private HeadView headView;
    private View contentView;
    private View leftMenuContainer;

    private final FragmentLifecycleListener taskListener = new FragmentLifecycleListener(this);

    private final HeaderViewClickListener headClickListener = new MainHeadClickListener(this);

    private final OnItemSelectListener tabChangeListener = new MenuBarListener(this);

    private final IndexCallback leftMenuListener = new MainLeftMenuListener(this);

    @Override
    public void onScrollChanged(int percentage) {
        // A scroll of 0 percent hides the menu container and any positive value shows it, so the
        // menu is only visible while the slider is at least partly open.
        leftMenuContainer.setVisibility(percentage > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs the view to be built, because slider stays null until the first onCreateView.
     */
    public boolean isSliderOpen() {
        return slider.isOpened();
    }

    public void closeSlider() {
        slider.close();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.register(taskListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null) {
            final ViewGroup parent = (ViewGroup) contentView.getParent();
            if (null != parent) {
                parent.removeView(contentView);
            }
        } else {
            contentView = inflater.inflate(R.layout.fragment_main, container, false);

            viewPager = (BaseViewPager) contentView.findViewById(R.id.basePager);
            menuBar = (MenuBar) contentView.findViewById(R.id.app_catalog_bar);
            slider = (LeftSliderLayout) contentView.findViewById(R.id.main_slider_layout);
            leftMenu = (MainLeftMenu) contentView.findViewById(R.id.lv_left_menu);
            leftMenuContainer = contentView.findViewById(R.id.lef_menu_container);

            slider.setOnScrollChangedListener(this);
            headView = (HeadView) contentView.findViewById(R.id.header_view);
            headView.setOnHeaderViewClickListener(headClickListener);
            headView.setLeftButtonDrawable(R.drawable.icon_menu_01);
            headView.setManagerCornerIcon(false);
            headView.setRightButtonDrawable(R.drawable.icon_search_01);
            menuBar.setOnTopBarIndexChangeListener(tabChangeListener);
            // Links the pager and tab bar: the bar receives page changes, and tab index changes go
            // to tabChangeListener.
            viewPager.setOnPageChangedListener(menuBar);
            leftMenu.setOnLeftMenuClick(leftMenuListener);
        }

        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.unregister(taskListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) {
            // Reports the page on screen on every resume, not only when the page changes.
            viewPager.trackPageView(viewPager.getCurrentItem());
        }
        EventBus.post(new FragmentStateEvent(FragmentState.RESUME));
    }

    public boolean isBusy() {
        return slider.isScrolling();
    }

    /**
     * True when any download is unfinished or any update is not ignored; for example 0 unfinished
     * downloads and 2 updates gives true.
     */
    final boolean hasPendingUpdates() {
        return DownloadManager.getInstance().countUnfinished() > 0 ||
                UpdateManager.getInstance().getUnignoredCount() > 0;
    }

    void updateManagerCorner(final boolean visible) {
        // Acts only on a change, and only once both views exist. managerCornerShown is updated
        // last, so a call made before onCreateView has no effect and the next call with the same
        // value still applies it.
        if (managerCornerShown != visible && menuBar != null && headView != null) {
            menuBar.setManagerCornerIcon(visible);

            headView.setManagerCornerIcon(visible);

            managerCornerShown = visible;
        }
    }


}
