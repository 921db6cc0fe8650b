/*
 * Shows the game category page as a list whose rows live in the data store it inherits from
 * BaseListView. loadData fetches the first page by URL through StoreApi with a
 * CategoryLoadCallback, which fills the list and builds the request for later pages. loadNextPage
 * then sends that request with a CategoryMoreCallback. The inherited loadingMore flag is set here
 * and cleared by both callbacks when the network request finishes, so only one request runs at a
 * time.
 */
package com.drarino.appstore.game;

import android.content.Context;
import android.util.AttributeSet;

import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.main.ui.BaseListView;
import com.drarino.appstore.main.ui.RetryCallback;
import com.drarino.appstore.utils.AndroidUtils;

public class CategoryListView extends BaseListView implements TrackedFragment,RetryCallback{

    private String trackerPath;

    private CategoryAdapter adapter;

    /**
     * CategoryLoadCallback builds this after the first page and CategoryMoreCallback moves its
     * start forward; loadNextPage sends it as it stands.
     */
    ListParams request;

    /**
     * Kept so that onRetryClick can send the first-page request again.
     */
    private String requestUrl;

    public Integer nextOffset;

    boolean enableLoadMore;

    public CategoryListView(Context context, AttributeSet attrs){
        super(context,attrs);
        initAdapter();
    }

    private void initAdapter(){
        adapter=new CategoryAdapter(this);
        setAdapter(adapter);
    }

    /**
     * Runs only before a first page has been handled and while no request is in flight. Once
     * CategoryLoadCallback sets enableLoadMore, later calls do nothing, onRetryClick included.
     */
    public void loadData(String url){
        if (!enableLoadMore&&!loadingMore){
            loadingMore=true;
            requestUrl=url;
            StoreApi.loadRecommendPage(url,new CategoryLoadCallback(this));
        }
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void loadMore() {
        loadNextPage();
    }

    public void loadNextPage(){
        if (!loadingMore){
            loadingMore=true;
            CategoryMoreCallback callback=new CategoryMoreCallback(this);
            StoreApi.loadRecommendProducts(request,callback);
        }
    }

    @Override
    public void onRetry() {
        loadNextPage();
    }

    @Override
    public void onRetryClick() {
        loadData(requestUrl);
    }

    @Override
    public String getCurrentPath() {
        return trackerPath;
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }

    public void setTrackerPath(String trackerPath){
        this.trackerPath=trackerPath;
    }
}
