/*
 * Builds the game section as a title bar above a ViewPager of four lists: featured, top ranked,
 * new and categories. A page index from 0 to 3 means the same page in the pages list, the selected
 * title, loadPage and trackPageView. PageChangeListener keeps the title selection, loading and
 * page-view stats in step when the pager moves. TitleBarClickListener moves the pager when a title
 * is tapped, so the two controls stay in sync from either side.
 */
package com.drarino.appstore.game;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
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

public class GamePageView extends RelativeLayout implements TrackedFragment {

    private List pages;

    ViewPager pager;

    private BaseViewPagerAdapter pagerAdapter;

    private AppListView featuredPage;

    private RankListView rankPage;

    private RankListView newPage;

    private CategoryListView categoryPage;

    /**
     * Field initializers run before the constructor body calls initViews, so both listeners
     * already exist when they are attached.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener =new PageChangeListener(this);

    private final OnTitleBarClickListener titleBarListener=new TitleBarClickListener(this);

    TitleBar titleBar;

    public GamePageView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Reports one page-view event for each index from 0 to 3; any other index is ignored.
     */
    final void trackPageView(int pos){
        switch (pos){
            case 0:
                StatsReporter.reportEvent(StatEvent.PV_GAME_FEATURED);
                break;
            case 1:
                StatsReporter.reportEvent(StatEvent.PV_GAME_RANK);
                break;
            case 2:
                StatsReporter.reportEvent(StatEvent.PV_GAME_NEW);
                break;
            case 3:
                StatsReporter.reportEvent(StatEvent.PV_GAME_CATEGORY);
                break;
            default:break;
        }
    }

    private void initViews(){
        Context context=getContext();

        // getTitleBar has to run first, because the pager's layout rule below reads
        // titleBar.getId().
        addView(getTitleBar());

        pager = new OkViewPager(getContext());
        pager.setOnPageChangeListener(pageChangeListener);
        LayoutParams pagerParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // BELOW uses the id that getTitleBar gave the title bar, which places the pager under it.
        pagerParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        addView(pager,pagerParams);
        pages = new ArrayList();

        featuredPage=new AppListView(context,null);
        featuredPage.setTrackerPathProperty("FEATURE_PAGE:");

        // Each rank list gets its own first-page URL key.
        rankPage=new RankListView(context,null, "RankTopGames");
        rankPage.setTrackerPath("RANK_GAME:");

        newPage=new RankListView(context,null,"RankNewGames");
        newPage.setTrackerPath("NEW_GAME:");

        categoryPage=new CategoryListView(context,null);
        categoryPage.setTrackerPath("GAME_CATEGORYPAGE:");

        // The order of insertion fixes page indices 0 to 3 for the adapter.
        pages.add(featuredPage);
        pages.add(rankPage);
        pages.add(newPage);
        pages.add(categoryPage);
        pagerAdapter=new BaseViewPagerAdapter(context,pages);

        pager.setAdapter(pagerAdapter);
    }

    /**
     * PageChangeListener calls this on each selection. RankListView and CategoryListView ignore
     * the call once they are loaded or while a load is running. Indexes outside 0 to 3 do nothing.
     */
    public void loadPage(int pageIndex){
        switch (pageIndex){
            case 0:
                featuredPage.loadPage("FeaturedPage");
                break;
            case 1:
                rankPage.loadFirstPage();
                break;
            case 2:
                newPage.loadFirstPage();
                break;
            case 3:
                categoryPage.loadData("GameCategory");
                break;
            default:break;
        }
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    /**
     * Reports a page view for whichever page the pager shows right now, without changing the page.
     */
    public void trackCurrentPage(){
        trackPageView(pager.getCurrentItem());
    }

    @Override
    public String getCurrentPath() {
        return "GAME_PAGE:";
    }

    /**
     * Creates and sets up the title bar only on the first call; later calls return the same
     * instance. The top margin equals the menu bar height, which places the title bar below that
     * bar.
     */
    public View getTitleBar(){
        Resources res=getResources();
        int menuBarHeight=res.getDimensionPixelSize(R.dimen.menubar_height);
        if (titleBar==null){
            titleBar=new TitleBar(getContext(),null);
            titleBar.setTitles(res.getStringArray(R.array.game_page_title));
            titleBar.setId(R.id.id_app_title);
            titleBar.setOnTitleBarClickListener(titleBarListener);
            LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,res.getDimensionPixelSize(R.dimen.title_bar_height));
            params.setMargins(0,menuBarHeight,0,0);
            titleBar.setLayoutParams(params);
        }
        return titleBar;
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }
}
