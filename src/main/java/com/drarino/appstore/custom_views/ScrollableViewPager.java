/*
 * A ViewPager that, while interceptDisabled is true, never takes over touch streams from its
 * children.
 */
package com.drarino.appstore.custom_views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {
    private boolean interceptDisabled;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits when interception is disabled, so the ViewPager logic is not even
        // consulted.
        return !interceptDisabled && super.onInterceptTouchEvent(ev);
    }
}
