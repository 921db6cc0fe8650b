/*
 * Builds the manager screen, which has a header with a back action and a ViewPager whose pages and
 * tab views come from ManagerPagerAdapter. onCreateView inflates the layout and then runs
 * initHeadView and initPager in that order. initPager creates the adapter before
 * initIndicatorIcons reads the tab views through it, and then links the SlidelinePageIndicator to
 * the pager. The fragment is the pager's page-change listener: it forwards scroll callbacks to the
 * indicator, keeps the tab selection in step with the page and reports a stat for each page.
 * onResume can jump to a page given by the "cur_pos" argument.
 */
package com.drarino.appstore.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarino.appstore.ActivityState;
import com.drarino.appstore.ActivityStateEvent;
import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.custom_views.SlidelinePageIndicator;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private HeadView headView;

    private ViewGroup indicatorContainer;

    private ViewPager viewPager;

    private ManagerPagerAdapter pagerAdapter;
    /**
     * Tab views in adapter order, so a view's index in this list is its page index; onClick and
     * onPageSelected both rely on that match.
     */
    private final List tabViews = new ArrayList();

    /**
     * Starts at 0 and changes only through the "cur_pos" argument in onResume; onPageSelected does
     * not update it. initIndicatorIcons uses it to pick the tab that starts out selected.
     */
    private int currentPosition = 0;

    private SlidelinePageIndicator pageIndicator;

    private void initHeadView(View view) {
        headView = (HeadView) view.findViewById(R.id.downloadhead);
        headView.setRightButtonDrawable(0);
        headView.setTitle(R.string.manage);
        // headListener is a field initializer, so it already exists when onCreateView reaches this
        // call.
        headView.setOnHeaderViewClickListener(headListener);
    }

    private void initPager(View view) {
        indicatorContainer = (ViewGroup) view.findViewById(R.id.downloadcontainer);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content is inflated without a parent and then added to indicatorContainer by hand.
        View container = inflater.inflate(R.layout.indicator_fragment_content, null, false);

        indicatorContainer.addView(container);

        viewPager = (ViewPager) container.findViewById(R.id.indicate_view_pager);
        pagerAdapter = new ManagerPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // This must come after setAdapter, because initIndicatorIcons reads the tab views through
        // viewPager.getAdapter().
        initIndicatorIcons(view);
        pageIndicator = (SlidelinePageIndicator) container.findViewById(R.id.page_indicator);
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "cur_pos" select
            // page 0.
            final int pos = arguments.getInt("cur_pos");
            // setCurrentItem is skipped when the pager is already on the requested page.
            if (currentPosition != pos) {
                currentPosition = pos;
                viewPager.setCurrentItem(currentPosition);
            }
        }
        // The download page view is tracked only when currentPosition is 0. Swipes do not change
        // currentPosition, so this follows the argument value and not the visible page.
        if (currentPosition == 0) {
            StatsReporter.trackPage(StatEvent.PV_DOWNLOAD.getValue());
        }
        EventBus.post(new ActivityStateEvent(ActivityState.RESUME));
        StatsReporter.reportEvent(StatEvent.PV_MANAGER);
    }

    /**
     * Gives every tab weight 1, so the tabs share the width equally. A 1-pixel divider goes before
     * every tab except the selected one. With currentPosition 0 and three tabs the order is tab0,
     * divider, tab1, divider, tab2. With currentPosition 1 it becomes divider, tab0, tab1,
     * divider, tab2.
     */
    private void initIndicatorIcons(View view) {
        final LinearLayout iconContainer = (LinearLayout) view.findViewById(R.id.indicator_icons);
        final ManagerPagerAdapter adapter = (ManagerPagerAdapter) viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final View tabView = adapter.itemAt(i).getTabView();
            tabView.setOnClickListener(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            param.gravity = Gravity.CENTER;
            tabView.setLayoutParams(param);
            if (i == currentPosition) {
                tabView.setSelected(true);
            } else {
                final View divider = new View(getActivity());
                divider.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                iconContainer.addView(divider);
            }
            iconContainer.addView(tabView);
            tabViews.add(tabView);
        }
    }

    @Override
    public void onClick(final View v) {
        // A view that is not in tabViews gives -1 and is ignored.
        final int i = tabViews.indexOf(v);
        if (i >= 0) {
            viewPager.setCurrentItem(i);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_downloading, container, false);
        initHeadView(root);
        initPager(root);
        return root;
    }

    /**
     * Created when the fragment is constructed and holds this fragment, so the header's back click
     * can reach goBack.
     */
    private final HeaderViewClickListener headListener = new ManagerHeadListener(this);


    @Override
    public void onPageScrollStateChanged(final int state) {
        // Forwards pager callbacks so the indicator line follows the scrolling.
        pageIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(final int position) {
        // A tab is selected exactly when its index in tabViews equals the new position.
        for (Object obj : tabViews) {
            final View tabView = (View) obj;
            final boolean select = position == tabViews.indexOf(tabView);
            tabView.setSelected(select);
        }
        pageIndicator.onPageSelected(position);
        // Positions 0, 1 and 2 each report their own page-view event; any other position reports
        // nothing.
        switch (position) {
            case 0:
                StatsReporter.reportEvent(StatEvent.PV_DOWNLOAD);
                break;
            case 1:
                StatsReporter.reportEvent(StatEvent.PV_UPDATE);
                break;
            case 2:
                StatsReporter.reportEvent(StatEvent.PV_UNINSTALL);
                break;
        }
    }
}
