/*
 * Extends ScrollView to report scroll changes to a ScrollListener and to signal a
 * ScrollStopListener once scrolling settles. Each scroll change cancels and re-posts a 100 ms stop
 * check. ScrollTouchListener turns that check off while a finger is down and posts a fresh one
 * when the finger lifts. Saved state keeps the pixel scroll offsets in a Bundle next to the
 * superclass state. By default the offsets are reapplied through a posted ScrollRestoreRunnable.
 */
package com.drarino.appstore.custom_views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;
    ScrollStopListener scrollStopListener;
    /**
     * A single shared instance, so removeCallbacks can cancel a stop check that is still pending
     * before a new one is posted.
     */
    final Runnable scrollStopRunnable = new ScrollStopRunnable(this);
    private boolean delayScrollTo = true;
    /**
     * Package-private so that ScrollTouchListener can switch it off during touches.
     */
    boolean stopCheckEnabled = true;

    public ObservableScrollView(Context context) {
        super(context);
        setupTouchListener();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouchListener();
    }

    private void setupTouchListener() {
        setOnTouchListener(new ScrollTouchListener(this));
    }

    /**
     * Used by restore, it moves the view and reports the jump through onScrolled, separate from
     * the onScrollChanged reports.
     */
    final void scrollAndNotify(int x, int y) {
        scrollTo(x, y);
        if(scrollListener != null) {
            scrollListener.onScrolled(this, x, y);
        }
    }

    public void notifyScrollChanged(int x, int y, int oldX, int oldY) {
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a Bundle was not saved by this class, so it goes straight to the
        // superclass.
        if (state instanceof Bundle == false) {
            super.onRestoreInstanceState(state);
            return;
        }

        Bundle bundle = (Bundle) state;

        // Restore the scroll position
        final float offsetX = bundle.getFloat("scrollX_percent", 0);
        final float offsetY = bundle.getFloat("scrollY_percent", 0);
        // When delayed, the scroll runs on a later turn of the UI thread's message queue, after
        // this method has returned.
        if (delayScrollTo) {
            post(new ScrollRestoreRunnable(this, offsetX, offsetY));
        } else {
            scrollAndNotify((int) offsetX, (int) offsetY);
        }

        // The superclass gets back the state it saved under "instanceState", not the wrapping
        // Bundle.
        super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // These are raw pixel offsets from getScrollX and getScrollY, stored as floats.
        bundle.putFloat("scrollX_percent", getScrollX());
        bundle.putFloat("scrollY_percent", getScrollY());
        return bundle;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        notifyScrollChanged(l, t, oldl, oldt);
        // Debounce: each change cancels the pending check and posts a new one. onScrollStopped
        // therefore fires 100 ms after the last change, and only while no finger is down.
        removeCallbacks(scrollStopRunnable);
        if (stopCheckEnabled) {
            postDelayed(scrollStopRunnable, 100);
        }
    }

    public void setDelayScrollTo(boolean delayScrollTo) {
        this.delayScrollTo = delayScrollTo;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollStopListener(ScrollStopListener scrollStopListener) {
        this.scrollStopListener = scrollStopListener;
    }


}
