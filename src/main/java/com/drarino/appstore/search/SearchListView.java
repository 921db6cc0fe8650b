/*
 * Result list for SearchFragment, built on OKListView. search resets the keyword and start, clears
 * the rows and calls loadResults. loadResults starts one StoreApi.search at a time, guarded by the
 * inherited loading flag. The list carries a header with an icon message and a hint line. Its
 * retry, refresh and scroll hooks are gated by noMore. setFootViewStatus maps LoadStatus values
 * onto the footer's integer states.
 */
package com.drarino.appstore.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.TrackedFragment;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.main.ui.OKListView;
import com.drarino.appstore.utils.AndroidUtils;

public class SearchListView extends OKListView implements TrackedFragment {
    private final SearchResultAdapter resultAdapter;
    /**
     * Package-visible search state; search resets keyword, start and hasMore for each new query.
     */
    String keyword;
    int start;
    private int pageSize;
    boolean hasMore;
    /**
     * When true, onRetry, onRefresh and scroll-state handling are skipped; onLoadMore does not
     * check it.
     */
    boolean noMore;
    TextView headerHint;
    LinearLayout headerLayout;

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header is added before setAdapter, because older ListView versions throw when
        // addHeaderView comes after the adapter.
        getListView().addHeaderView(getHeadView());
        resultAdapter = new SearchResultAdapter(this);
        setAdapter(resultAdapter);
    }

    /**
     * A request starts only while loading is false, and the flag is set before the call.
     */
    private void loadResults() {
        // loading is inherited from OKListView and is not declared here.
        if (!loading) {
            loading = true;
            final SearchResultListener callback = new SearchResultListener(this);
            StoreApi.search(keyword, start, pageSize, callback);
        }
    }

    private View getHeadView() {
        headerLayout = new LinearLayout(getContext());
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(layoutParams);

        TextView texView = new TextView(getContext());
        texView.setText(R.string.no_related_resources);
        texView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        Drawable resource = getResources().getDrawable(R.drawable.no_search);
        // setCompoundDrawables draws only drawables with bounds, so the bounds are set from the
        // minimum width and the intrinsic height.
        resource.setBounds(0, 0, resource.getMinimumWidth(), resource.getIntrinsicHeight());
        texView.setCompoundDrawables(resource, null, null, null);
        texView.setCompoundDrawablePadding(AndroidUtils.getDimenPixelSize(R.dimen.d16));

        LinearLayout.LayoutParams headParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtils.getDimenPixelSize(R.dimen.d80));
        texView.setLayoutParams(headParam);
        // The margins are set after setLayoutParams but still apply, because they change the same
        // params object before layout.
        headParam.topMargin = AndroidUtils.getDimenPixelSize(R.dimen.d8);
        headParam.bottomMargin = AndroidUtils.getDimenPixelSize(R.dimen.d16);
        headerLayout.addView(texView);

        headerHint = new TextView(getContext());
        headerHint.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.getDimenPixelSize(R.dimen.d40));
        headerHint.setLayoutParams(tipParam);
        headerHint.setTextAppearance(getContext(), R.style.gray32_sp14);
        headerHint.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d16), AndroidUtils.getDimenPixelSize(R.dimen.d8), 0, AndroidUtils.getDimenPixelSize(R.dimen.d8));
        headerLayout.addView(headerHint);

        headerLayout.setOnClickListener(new SearchHeaderClickListener(this));

        return headerLayout;
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // Not gated by noMore, unlike onRetry and onRefresh.
        loadResults();
    }

    @Override
    public void onRetry() {
        if (!noMore) {
            loadResults();
        }
    }

    @Override
    public void onRefresh() {
        if (!noMore) {
            loadResults();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When noMore is set, scroll-state changes never reach OKListView's own handling.
        if (!noMore) {
            super.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Starts a new search from page 0 and clears old rows. pageSize must not be null, because it
     * is unboxed into the int field.
     */
    public void search(final String keyword, final Integer pageSize) {
        this.keyword = keyword;
        this.start = 0;
        // For example, search("abc", 10) sets start to 0 and pageSize to 10, clears the old rows
        // and requests StoreApi.search("abc", 0, 10, ...).
        this.pageSize = pageSize;
        this.hasMore = false;
        // The rows are cleared before the request, so old results never mix with the new query.
        clearData();
        loadResults();
    }

    @Override
    public String getCurrentPath() {
        // A fixed path, matching the "SEARCH:" path that SearchFragment gives its root layout.
        return "SEARCH:";
    }

    @Override
    public String getWholePath() {
        return getCurrentPath();
    }

    @Override
    public void setFootViewStatus(LoadStatus status) {
        // INIT_NO_DATA maps to 2, INIT_HAVE_DATA to 1, LOADING to 0 and LOAD_FAILED to -1. Any
        // other value leaves the footer as it is, including the FINISHED that SearchFragment
        // passes at setup.
        switch (status) {
            case INIT_NO_DATA:
                footView.setStatus(2);
                break;
            case INIT_HAVE_DATA:
                footView.setStatus(1);
                break;
            case LOADING:
                footView.setStatus(0);
                break;
            case LOAD_FAILED:
                footView.setStatus(-1);
                break;
        }

    }
}
