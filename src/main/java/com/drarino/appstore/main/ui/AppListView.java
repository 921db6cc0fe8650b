/*
 * A paged recommendation list with a banner header; clicks from the rows and the header go through
 * an AppListClickHandler. Data comes either from a named page through loadPage or from explicit
 * ListParams through setSourceData. Refresh, retry and load-more all call requestData, which
 * starts a request only when none is already running. The page name given to loadPage also decides
 * which stat events the tracking methods report.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AndroidUtils;

/**
 * 包含banner. booth, 顶部tag.以及上拉加载,下拉刷新列表
 */
public class AppListView extends OKListView implements TrackedFragment {
    ListParams sourceData;
    protected AppListAdapter adapter;

    protected BannerView headerView;
    /**
     * Built in the field initializer, so it already exists when the constructor's initHeader
     * passes it to the banner header.
     */
    protected final ClickCallback clickCallback = new AppListClickHandler(this);

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    public void onRetry() {
        requestData();
    }

    @Override
    public void onRefresh() {
        // Without explicit params, a refresh reloads the named page, but loadPage does nothing
        // once the list is marked loaded.
        if (sourceData != null) {
            requestData();
        } else {
            loadPage(pageName);
        }
    }

    String pageName = "";
    public void setSourceData(ListParams sourceData) {
        this.sourceData = sourceData;
        requestData();
        // The list is marked loaded after the request starts, so any later loadPage call on this
        // view does nothing.
        loaded = true;
    }

    protected void initHeader() {
        headerView = new BannerView(getContext());
        addHeader(headerView);
        headerView.setOnListHeadViewClickListener(clickCallback);
    }

    public AppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        initHeader();
        adapter = new AppListAdapter(this);
        setAdapter(adapter);
    }

    /**
     * 按页面名加载列表数据
     */
    public void loadPage(String pageName) {
        // The request runs only on the first load. Setting loading first stops a repeated call
        // from starting a second request at the same time.
        if (!loaded && !loading) {
            loading = true;
            this.pageName = pageName;
            StoreApi.loadRecommendPage(pageName, new HomeLoadCallback(this));
        }
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    public void requestData() {
        // Unlike loadPage, this ignores loaded, so paging and refresh can call it again. It
        // refuses only while a request is running.
        if (!loading) {
            loading = true;
            FootLoadCallback callback = new FootLoadCallback(this);
            StoreApi.loadRecommendList(sourceData, callback);
        }
    }

    private String trackerPath = "";

    @Override
    public String getCurrentPath() {
        return trackerPath;
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }

    /**
     * 设置统计的track属性
     * @param pageName 当前fragment中listview显示的内容。
     */
    public void setTrackerPathProperty(String trackerPath) {
        this.trackerPath = trackerPath;
    }

    void trackTagClick(int position) {
        // Only the first two tags on the Home and FeaturedPage lists are reported. For example,
        // position 1 on Home logs the hot-apps tag, and any other position or page sends nothing.
        if ("Home".equals(pageName)) {
            if (position == 0) {
                StatsReporter.trackText(StatEvent.CLICK_HOME_TAG.getValue(), StatEvent.TAG_MUST_HAVE.getValue(), true);
            } else if (position == 1) {
                StatsReporter.trackText(StatEvent.CLICK_HOME_TAG.getValue(), StatEvent.TAG_HOT_APPS.getValue(), true);
            }
        } else if ("FeaturedPage".equals(pageName)) {
            if (position == 0) {
                StatsReporter.trackText(StatEvent.CLICK_GAME_FEATURED_TAG.getValue(), StatEvent.TAG_MUST_HAVE.getValue(), true);
            } else if (position == 1) {
                StatsReporter.trackText(StatEvent.CLICK_GAME_FEATURED_TAG.getValue(), StatEvent.TAG_HOT_APPS.getValue(), true);
            }
        }
    }

    final void trackBannerClick() {
        if ("Home".equals(pageName)) {
            StatsReporter.reportEvent(StatEvent.CLICK_HOME_BANNER);
        } else if ("FeaturedPage".equals(pageName)) {
            StatsReporter.reportEvent(StatEvent.CLICK_GAME_FEATURED_BANNER);
        } else if ("TopApps".equals(pageName)) {
            StatsReporter.reportEvent(StatEvent.CLICK_APP_TOP_BANNER);
        } else if ("NewApps".equals(pageName)) {
            StatsReporter.reportEvent(StatEvent.CLICK_APP_NEW_BANNER);
        }
    }

    final void trackBoothClick() {
        // The page name is matched ignoring case, so "home" also counts, unlike the exact matches
        // in the other tracking methods.
        if ("Home".equalsIgnoreCase(pageName)) {
            StatsReporter.reportEvent(StatEvent.CLICK_HOME_BOOTH);
        }
    }
}
