/*
 * A FrameLayout that stacks a two-column GridListView (with a spacer header and a LoadMoreFooter)
 * under a centered loading panel holding a logo and a text, and switches between them through
 * setStatus. Items live in dataList, which adapters read through getData; appendData and clearData
 * change it and notify the adapter, whose LoadMoreDataObserver then shows the list once items
 * exist. ListScrollListener records the visible range, and onScrollStateChange calls loadMore at
 * the bottom and reports new ranges through onRangeChanged. loadMore, onRetry, onRetryClick and
 * onRangeChanged do nothing here and are meant to be overridden. setAdapter has to run before
 * clearData, which uses the adapter without a check.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 带加载更多的gridview
 *
 */
public class BaseListView extends FrameLayout implements RetryCallback {
    GridListView listView;
    /**
     * Visible range as last seen by ListScrollListener; lastVisibleItem is first plus visible
     * count, so it is one past the last visible index (first 4 with 6 visible gives 10).
     */
    protected int firstVisibleItem;
    protected int lastVisibleItem;
    protected boolean isScrolling;
    /**
     * Range from the last onRangeChanged report, compared against the current one to skip repeats
     * and replayed by ResumeListener on resume.
     */
    int lastFirstVisible;

    public boolean loadingMore;
    public volatile boolean destroyed;
    /**
     * Only replaced by appendData when a non-zero id arrives, so a zero keeps the previous
     * container.
     */
    public long containerId;
    /**
     * Set by setCount when the total changes; ListScrollListener reports a range only while it is
     * set, then clears it.
     */
    boolean dataChanged;
    int lastLastVisible;
    private BaseAdapter adapter;
    protected int itemCount;
    private LoadMoreFooter footView;
    private LinearLayout loadingLayout;
    /**
     * True only when the last setStatus call was LOADING; it keeps the bottom-of-list check from
     * starting a second loadMore.
     */
    public boolean isLoading = false;
    private TextView emptyText;

    private ImageView loadingImage;
    private final Animation rotateAnimation;
    /**
     * Raw list shared with adapters through getData; it is only cleared, never replaced, so
     * adapters keep seeing the same instance.
     */
    private final List dataList = new ArrayList();
    private final AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    protected void onRangeChanged(final int start, final int end) {
    }

    /**
     * Synchronized with clearData so an append and a clear on the shared list do not interleave. A
     * null collection or a missing adapter makes this a no-op.
     */
    public synchronized void appendData(final long containerId, final Collection dataLit) {
        if (dataLit == null || adapter == null) {
            return;
        }
        // Zero means no container, so pages that carry no id keep the current one.
        if (containerId != 0) {
            this.containerId = containerId;
        }
        dataList.addAll(dataLit);
        adapter.notifyDataSetChanged();
    }

    private final View.OnClickListener retryListener = new ListRetryClickListener(this);
    private final ResumeListener resumeListener = new ResumeListener(this);

    public BaseListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.center_rotate);
        initViews();
    }

    public void onScrollChange(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {}

    /**
     * Only the idle state does work: it may ask for the next page, and it reports the visible
     * range once the user stops, which is where ranges reached by scrolling get reported.
     */
    public void onScrollStateChange(final AbsListView view, final int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                // With no items there is nothing to page or report.
                if (dataList.size() == 0) {
                    return;
                }
                // Reaching the last position while no load is running asks the subclass for the
                // next page.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && !isLoading) {
                    loadMore();
                }
                // Same range as the last report: nothing to report, and savedFirstPosition stays
                // as it was.
                if (lastFirstVisible == firstVisibleItem && lastLastVisible == lastVisibleItem) {
                    return;
                }
                onRangeChanged(firstVisibleItem, lastVisibleItem);
                lastLastVisible = lastVisibleItem;
                lastFirstVisible = firstVisibleItem;
                // Saved for ResumeListener, which scrolls back to it on resume.
                savedFirstPosition = view.getFirstVisiblePosition();
                break;
            // Any non-idle state counts as scrolling, which makes ListScrollListener hold range
            // reports until idle.
            default:
                isScrolling = true;
                break;
        }
    }

    public void loadMore() {}

    @Override
    public void onRetry() {}
    public void onRetryClick() {}

    /**
     * The list starts GONE and is only shown by setStatus, so the loading panel is what appears
     * first.
     */
    private void initViews() {
        setBackgroundResource(R.color.gray_bk);
        listView = new GridListView(getContext());
        listView.setVisibility(GONE);
        listView.setSelector(R.color.trans);
        listView.setOnScrollListener(scrollListener);
        listView.setCacheColorHint(getResources().getColor(R.color.gray_bk));
        listView.setVerticalScrollBarEnabled(false);
        listView.setNumColumns(2);
        listView.setVerticalSpacing(AndroidUtils.getDimenPixelSize(R.dimen.d8));
        listView.setHorizontalSpacing(AndroidUtils.getDimenPixelSize(R.dimen.d11));

        final TextView headerView = new TextView(getContext());
        headerView.setHeight(AndroidUtils.getDimenPixelSize(R.dimen.d2));
        listView.addHeader(headerView);
        footView = new LoadMoreFooter(getContext());
        // The footer calls back into this view as its RetryCallback.
        footView.setCallback(this);
        listView.addFooter(footView);

        final LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final int margin = AndroidUtils.getDimenPixelSize(R.dimen.d8);
        layoutParams.setMargins(margin, 0, margin, 0);
        addView(listView, layoutParams);

        loadingLayout = new LinearLayout(getContext());
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.gray_bk));
        final LinearLayout.LayoutParams tippanlayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        tippanlayoutParams.topMargin = listView.getHeight();
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setLayoutParams(tippanlayoutParams);
        // Added after the list, so as a FrameLayout child it draws above the grid.
        addView(loadingLayout);

        loadingImage = new ImageView(getContext());
        loadingImage.setBackgroundResource(R.drawable.logo_white);
        final FrameLayout.LayoutParams imagelayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        loadingLayout.addView(loadingImage, imagelayoutParams);
        emptyText = new TextView(getContext());
        emptyText.setText(R.string.load_again);
        emptyText.setGravity(Gravity.CENTER);
        // The text only reacts in the LOAD_FAILED state, where setStatus makes it clickable.
        emptyText.setOnClickListener(retryListener);
        final LinearLayout.LayoutParams loadAgainlayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                AndroidUtils.getDimenPixelSize(R.dimen.d40));

        loadingLayout.addView(emptyText, loadAgainlayoutParams);

    }

    /**
     * Also notifies the adapter, so it fails if setAdapter has not run yet.
     */
    public synchronized void clearData() {
        dataList.clear();
        adapter.notifyDataSetChanged();
    }

    public long getContainerId() {
        return containerId;
    }

    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the adapter notification
     * that appendData and clearData send.
     */
    public List getData() {
        return dataList;
    }

    protected GridView getListView() {
        return listView;
    }

    /**
     * The resume listener is registered only while attached, so a detached list ignores resume
     * events.
     */
    @Override
    protected void onAttachedToWindow() {
        EventBus.register(resumeListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.unregister(resumeListener);
        super.onDetachedFromWindow();
    }


    /**
     * The observer makes every notify that leaves items switch the view to INIT_HAVE_DATA.
     */
    public void setAdapter(final BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new LoadMoreDataObserver(this));
        listView.setAdapter(adapter);
    }

    /**
     * A repeated count is ignored, so only a real change arms the next range report.
     */
    public void setCount(final int count) {
        if (itemCount == count) {
            return;
        }
        itemCount = count;
        dataChanged = true;
    }

    public void setEmptyView(final View emptyView) {
        listView.setEmptyView(emptyView);
    }

    public void setFootViewStatus(final LoadStatus status) {
        footView.setStatus(status);
    }

    public void setNodataText(final int resId) {
        emptyText.setText(resId);

    }

    public void setNodataText(final String text) {
        emptyText.setText(text);

    }

    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    /**
     * First visible position recorded at the last idle range report.
     */
    int savedFirstPosition;

    /**
     * Every empty-list state falls back to INIT_HAVE_DATA when items exist, so a failed or running
     * load never hides items already shown; FINISHED picks between the two INIT states. Example:
     * LOAD_FAILED with 0 items shows the logo and a clickable retry text, while with 12 items only
     * the list is shown.
     */
    public void setStatus(final LoadStatus status) {
        // Cleared first so the spinner stops in every state except LOADING, which restarts it.
        loadingImage.clearAnimation();
        switch (status) {
            case INIT_HAVE_DATA:
                loadingLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);

                break;
            case INIT_NO_DATA:
                if (getCount() > 0) {
                    setStatus(LoadStatus.INIT_HAVE_DATA);
                    break;
                }
                loadingLayout.setVisibility(View.VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.logo_white);

                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.no_more_data);
                // Not clickable, so tapping the no-more-data text does not retry.
                emptyText.setClickable(false);
                listView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                if (getCount() > 0) {
                    setStatus(LoadStatus.INIT_HAVE_DATA);
                    break;
                }
                loadingLayout.setVisibility(View.VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.logo_white);

                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.load_again);
                emptyText.setClickable(true);
                listView.setVisibility(View.GONE);
                break;
            case LOADING:
                if (getCount() > 0) {
                    setStatus(LoadStatus.INIT_HAVE_DATA);
                    break;
                }
                loadingLayout.setVisibility(View.VISIBLE);
                loadingImage.setBackgroundResource(R.drawable.loading);
                loadingImage.startAnimation(rotateAnimation);
                emptyText.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                break;
            case FINISHED:
                setStatus(getCount() > 0 ? LoadStatus.INIT_HAVE_DATA : LoadStatus.INIT_NO_DATA);
                break;
            default:
                break;
        }
        // Set after the switch, so the status passed in wins over the nested fallback call:
        // LOADING with items shows the list yet still sets isLoading to true.
        isLoading = status == LoadStatus.LOADING;
    }

}
