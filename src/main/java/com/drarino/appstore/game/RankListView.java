/*
 * Shows a ranked game list that loads its first page by a URL key and later pages by offset.
 * loadFirstPage sends the URL through StoreApi with a RankLoadCallback, which fills the list and
 * records the container id, count and next offset. requestMore then sends those values in a
 * ListParams with a RankMoreCallback. The inherited loaded flag, set by RankLoadCallback, stops
 * the first page from being requested again.
 */
package com.drarino.appstore.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.main.ui.OKListView;
import com.drarino.appstore.main.ui.RetryCallback;
import com.drarino.appstore.utils.AndroidUtils;

public class RankListView extends OKListView implements TrackedFragment,RetryCallback {

    private RankAdapter adapter;

    private String trackerPath;

    /**
     * The URL key for the first page, fixed for each instance; GamePageView passes a different key
     * to each rank list.
     */
    private final String url;

    long listContainerId;

    int listCount;

    int nextOffset;

    public RankListView(Context context, AttributeSet attrs, String url) {
        super(context, attrs);
        this.url = url;
        initAdapter();
    }

    private void initAdapter(){
        setDivider(getContext().getResources().getDrawable(R.drawable.main_listview_divider));
        adapter=new RankAdapter(this);
        setAdapter(adapter);
    }

    /**
     * Later pages use listContainerId, listCount and nextOffset as left by RankLoadCallback and
     * RankMoreCallback. loading blocks overlapping requests.
     */
    private void requestMore(){
        if (!loading){
            loading=true;
            RankMoreCallback callback=new RankMoreCallback(this);
            StoreApi.loadRecommendList(new ListParams(listContainerId,listCount,nextOffset,1),callback);
        }
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    public void loadFirstPage(){
        if (!loaded&&!loading){
            loading=true;
            // The footer is put into its finished state before the first request goes out.
            setFootViewStatus(LoadStatus.FINISHED);
            RankLoadCallback callback=new RankLoadCallback(this);
            StoreApi.loadRecommendPage(url,callback);
        }
    }

    @Override
    public void onLoadMore() {
        requestMore();
    }

    @Override
    public void onRetry() {
        // Retry and refresh both go through loadFirstPage, so once loaded is set they send
        // nothing.
        loadFirstPage();
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public String getCurrentPath() {
        return trackerPath;
    }

    @Override
    public String getWholePath() {
        return AndroidUtils.getPagePath(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible starts the first load. The loaded and loading checks turn repeated
        // visibility changes into no-ops.
        if (visibility==VISIBLE){
            loadFirstPage();
        }
    }

    public void setTrackerPath(String trackerPath){
        this.trackerPath=trackerPath;
    }
}
