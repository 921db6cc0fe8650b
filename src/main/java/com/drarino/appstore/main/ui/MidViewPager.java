/*
 * Provides a banner ViewPager that auto-advances its pages. setupAdapter attaches an
 * InfinitePagerAdapter, which is created only once, and setData stores the pages in a SparseArray
 * and refreshes that adapter. scheduleAutoScroll advances one page when the pager has been
 * untouched for over 3 s and its last scroll was over 2 s ago, then reposts message 0 to
 * PagerHandler for another 3 s. The touch overrides keep isIdle and lastInteractionTime current.
 * The layout listener and the page-change listener registered in the constructor get this pager,
 * so they can reach its package-visible fields such as currentPage and lastScrollTime.
 */
package com.drarino.appstore.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.DeviceInfo;

public class MidViewPager extends ViewPager {
    static final int AUTO_SCROLL_INTERVAL = 3000;
    private final float screenWidth;
    private final float screenHeight;
    private InfinitePagerAdapter adapter;
    boolean autoScroll;
    private long lastInteractionTime;
    long lastScrollTime;
    SparseArray data;
    int currentPage;
    private boolean isIdle;
    OnPageIndexListener pageChangeListener;
    @SuppressLint("HandlerLeak")
    final Handler autoScrollHandler;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private final ViewPager.OnPageChangeListener internalPageChangeListener;

    public MidViewPager(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        currentPage = 0;
        lastInteractionTime = -1;
        lastScrollTime = -1;
        isIdle = true;
        autoScrollHandler = new PagerHandler(this);
        globalLayoutListener = new PagerLayoutListener(this);
        internalPageChangeListener = new PagerPageChangeListener(this);
        // Starting from the construction time delays the first auto-advance until at least 3 s
        // have passed.
        lastInteractionTime = System.currentTimeMillis();
        screenHeight = DeviceInfo.getScreenHeight(getContext());
        screenWidth = DeviceInfo.getScreenWidth(getContext());
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setOnPageChangeListener(internalPageChangeListener);
    }

    /**
     * Reports true when the view overlaps the screen by at least d1 pixels on every axis. Example:
     * with a 1080 px width and d1 of 3, it needs left <= 1077 and right >= 3.
     */
    final boolean isVisibleOnScreen() {
        Rect rect = new Rect();
        int[] position = new int[2];
        getLocationOnScreen(position);
        rect.left = position[0];
        rect.top = position[1];
        rect.right = position[0] + getWidth();
        rect.bottom = position[1] + getHeight();
        return rect.right >= AndroidUtils.getDimenPixelSize(R.dimen.d1) && rect.left <= screenWidth - AndroidUtils.getDimenPixelSize(R.dimen.d1) && rect.bottom >= AndroidUtils.getDimenPixelSize(R.dimen.d1) && rect.top <= screenHeight - AndroidUtils.getDimenPixelSize(R.dimen.d1);
    }

    public void setupAdapter() {
        if (adapter == null) {
            adapter = new InfinitePagerAdapter(this);
        }
        setAdapter(adapter);
    }

    public void scheduleAutoScroll() {
        // Returning here skips the repost below, so the timer loop stops until something calls
        // this method again.
        if (getAdapter() == null || data == null || data.size() <= 1 || getVisibility() != VISIBLE || !autoScroll) {
            return;
        }
        if (System.currentTimeMillis() - lastInteractionTime > AUTO_SCROLL_INTERVAL && isIdle && System.currentTimeMillis() - lastScrollTime > 2000) {
            // Asks for currentPage + 1 without any bound check, relying on the adapter to cover
            // the index.
            setCurrentItem(currentPage + 1, true);
        }
        // Clears any pending tick first, so that only one message 0 is ever queued.
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_INTERVAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        // Keeps the parent from stealing the gesture, so swipes go to the pager even inside a
        // scrolling container.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (motionEvent.getActionMasked()) {
            // They mark the end and start of a touch for the idle check.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isIdle = true;
                lastInteractionTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_DOWN:
                isIdle = false;
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isIdle = true;
                lastInteractionTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_DOWN:
                isIdle = false;
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // With zero or one page, dragging is blocked. data must be set before any scroll reaches
        // this line.
        if (data.size() > 1) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void setAdapter(final PagerAdapter pagerAdapter) {
        super.setAdapter(pagerAdapter);
    }

    /**
     * If this runs before setupAdapter, the data is only stored and the adapter shows it when it
     * is created.
     */
    public void setData(SparseArray data) {
        this.data = data;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnMidViewPagerPageChangeListener(OnPageIndexListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
