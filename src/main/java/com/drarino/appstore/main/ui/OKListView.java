/*
 * A FrameLayout that stacks a ListView under a centred loading panel, holds the list's data, and
 * switches between list and panel by load status. The list gets a margin header at the top and a
 * LoadMoreFooter at the bottom. appendData and clearData change the held data and notify the
 * adapter set through setAdapter. When scrolling stops with the last row on screen, onLoadMore
 * runs, and a changed scroll position goes to onScrollPositionChanged; both are empty hooks here.
 * While the view is attached to a window, a network listener stays registered on EventBus.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OKListView extends FrameLayout implements RetryCallback {

    private final AbsListView.OnScrollListener scrollListener = new OKListScrollListener(this);
    private final View.OnClickListener retryClickListener = new OKRetryClickListener(this);
    private final OKResumeListener networkListener = new OKResumeListener(this);
    private int marginTop;
    private final Animation rotateAnimation;

    public OKListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.center_rotate);
        initViews();
    }

    protected int totalCount;
    public int pageCount;
    public int pageSize;
    /**
     * True only when the last setStatus call received LOADING; it keeps onScrollStateChanged from
     * starting a second load.
     */
    public boolean loading = false;
    public boolean loaded;
    public boolean scrollable;
    protected int currentPosition;
    protected int currentOffset;
    protected boolean scrolling;
    private BaseAdapter adapter;
    protected LoadMoreFooter footView;
    ListView listView;
    /**
     * list 总数是否改变
     */
    boolean countChanged;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView emptyText;
    private View marginTopView;
    public volatile boolean attached;
    /**
     * Id from the latest appendData call with a non-zero id; a zero id never overwrites it.
     */
    public long containerId;
    int firstVisiblePosition;
    int lastPosition;
    int lastOffset;

    /**
     * Backs getCount and getData; getData hands out this same list object, not a copy.
     */
    private final List data = new ArrayList();

    private void initViews() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView = new ListView(getContext());
        listView.setBackgroundColor(getResources().getColor(R.color.gray_bk));
        listView.setVisibility(GONE);
        listView.setSelector(getContext().getResources().getDrawable(R.drawable.listview_bg));
        listView.setOnScrollListener(scrollListener);
        // The margin header is added before any header from addHeader, so setListViewMarginTop
        // pushes the content down from the very top.
        listView.addHeaderView(getMarginTopHeadView());
        listView.setCacheColorHint(getResources().getColor(R.color.gray_bk));
        listView.setVerticalScrollBarEnabled(false);
        addView(listView, listViewParams);

        loadingLayout = new LinearLayout(getContext());
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.gray_bk));
        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingParams.topMargin = listView.getHeight();
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setLayoutParams(loadingParams);
        // loadingLayout is added after the list, so the FrameLayout draws it on top of the list.
        addView(loadingLayout);

        loadingImage = new ImageView(getContext());
        FrameLayout.LayoutParams layout_lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingImage.setBackgroundResource(R.drawable.logo_white);
        loadingLayout.addView(loadingImage, layout_lp);

        emptyText = new TextView(getContext());
        emptyText.setText(R.string.load_again);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setOnClickListener(retryClickListener);
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtils.getDimenPixelSize(R.dimen.d40));
        loadingLayout.addView(emptyText, emptyParams);

        footView = new LoadMoreFooter(getContext());
        footView.setCallback(this);
        addFooter(footView);
    }

    public void scrollListBy(int y) {
        listView.smoothScrollBy(y, 0);
    }

    /**
     * Empty hook that onScrollStateChanged calls with the latest position and offset once
     * scrolling settles somewhere new.
     */
    protected void onScrollPositionChanged(int currentPosition, int currentOffset) {
    }

    public void onScroll(AbsListView view, int firstVS, int visibleCount, int totalCount) {
    }

    public void onScrollStateChanged(AbsListView view, int state) {
        switch (state) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                // Nothing happens on idle while the data list is empty.
                if (data.size() != 0) {
                    // The list view's count includes header and footer rows, so equality means the
                    // very last row is on screen. Loading more also needs no load in progress and
                    // a footer status other than 2.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading
                            && footView.getStatus() != 2) {
                        onLoadMore();
                    }
                    // Only a change in position or offset since the last idle reaches the hook.
                    // The stored values and the first visible position are then updated together.
                    if (!(lastPosition == currentPosition && lastOffset == currentOffset)) {
                        onScrollPositionChanged(currentPosition, currentOffset);
                        lastOffset = currentOffset;
                        lastPosition = currentPosition;
                        firstVisiblePosition = view.getFirstVisiblePosition();
                    }
                }
                break;
            default:
                // Any state other than idle, such as a touch scroll or a fling, marks the list as
                // scrolling.
                scrolling = true;
                break;
        }
    }

    public void onLoadMore() {
    }

    public void onRefresh() {

    }

    /**
     * Synchronized with clearData. It does nothing until an adapter is set and ignores a null
     * collection. Otherwise it appends the items after the existing ones and tells the adapter to
     * refresh.
     */
    public synchronized void appendData(long containerId, Collection data) {
        if (data == null || adapter == null) {
            return;
        }
        if (containerId != 0) {
            this.containerId = containerId;
        }
        this.data.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public synchronized void clearData() {
        // Expects setAdapter to have run first, since the adapter is notified directly.
        this.data.clear();
        adapter.notifyDataSetChanged();
    }

    public long getContainerId() {
        return containerId;
    }

    public int getCount() {
        return data.size();
    }

    public List getData() {
        return data;
    }

    protected ListView getListView() {
        return listView;
    }

    protected View getMarginTopHeadView() {
        // The spacer is wrapped in a LinearLayout so its top margin forms the gap; marginTopView
        // is kept so setListViewMarginTop can change that margin later.
        LinearLayout layout = new LinearLayout(getContext());
        marginTopView = new View(getContext());
        LinearLayout.LayoutParams margin_lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        margin_lp.topMargin = marginTop;
        layout.addView(marginTopView, margin_lp);
        return layout;
    }

    public void removeFootView() {
        listView.removeFooterView(footView);
    }

    @Override
    protected void onAttachedToWindow() {
        // This registration is paired with the unregistration on detach, so the listener is
        // registered only while the view is attached.
        EventBus.register(networkListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.unregister(networkListener);
        super.onDetachedFromWindow();
    }

    public void addFooter(View view) {
        listView.addFooterView(view);
    }

    public void addHeader(View view) {
        listView.addHeaderView(view);
    }

    public void removeFooter(View view) {
        listView.removeFooterView(view);
    }

    /**
     * Each call registers another OKDataObserver on the adapter it is given.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new OKDataObserver(this));
        listView.setAdapter(adapter);
    }

    public void setCount(int count) {
        if (this.totalCount != count) {
            // Only a real change raises countChanged; setting the same count twice leaves the flag
            // as it was.
            this.totalCount = count;
            countChanged = true;
        }
    }

    public void setDivider(Drawable drawable) {
        this.listView.setDivider(drawable);
    }

    public void setDividerHeight(int height) {
        this.listView.setDividerHeight(height);
    }

    public void setEmptyView(View emptyView) {
        listView.setEmptyView(emptyView);
    }

    public void setFootViewStatus(LoadStatus state) {
        footView.setStatus(state);
    }

    public void setListViewMarginTop(int pixels) {
        this.marginTop = pixels;
        // A new params object replaces the old one, keeping the spacer full width with the new top
        // margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = marginTop;
        marginTopView.setLayoutParams(lp);
    }

    public void setNodataText(int resId) {
        emptyText.setText(resId);
    }

    public void setNodataText(String text) {
        emptyText.setText(text);
    }

    /**
     * A ListView holds a single scroll listener, so this replaces the one installed in initViews.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public void setStatus(LoadStatus state) {
        // Clearing first stops the spinner left from any earlier LOADING before the new state is
        // applied.
        loadingImage.clearAnimation();
        switch (state) {
            case INIT_HAVE_DATA:
                loadingLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                break;
            case LOAD_FAILED:
                // With data present, a failure keeps the list shown; the retry panel appears only
                // for an empty list.
                if (this.getCount() > 0) {
                    setStatus(LoadStatus.INIT_HAVE_DATA);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingImage.setBackgroundResource(R.drawable.logo_white);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.load_again);
                    emptyText.setClickable(true);
                    listView.setVisibility(GONE);
                }
                break;
            case INIT_NO_DATA:
                if (this.getCount() > 0) {
                    setStatus(LoadStatus.INIT_HAVE_DATA);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingImage.setBackgroundResource(R.drawable.logo_white);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.no_more_data);
                    // The no-data text is not clickable, unlike the retry text shown for
                    // LOAD_FAILED.
                    emptyText.setClickable(false);
                    listView.setVisibility(GONE);
                }
                break;
            case LOADING:
                // Data already on screen takes priority over the spinner, so loading more keeps
                // the list visible.
                if (this.getCount() > 0) {
                    setStatus(LoadStatus.INIT_HAVE_DATA);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingImage.setBackgroundResource(R.drawable.loading);
                    loadingImage.startAnimation(rotateAnimation);
                    emptyText.setVisibility(GONE);
                    listView.setVisibility(GONE);
                }
                break;
            case FINISHED:
                // FINISHED resolves to one of the two INIT states, depending on whether any data
                // is held.
                if (this.getCount() > 0) {
                    setStatus(LoadStatus.INIT_HAVE_DATA);
                } else {
                    setStatus(LoadStatus.INIT_NO_DATA);
                }
                break;
        }
        // Set from the requested state after any nested call. For example, LOADING with data runs
        // setStatus(INIT_HAVE_DATA), which sets loading to false, and then this line sets it back
        // to true.
        loading = state == LoadStatus.LOADING;
    }

    @Override
    public void onRetry() {

    }
}
