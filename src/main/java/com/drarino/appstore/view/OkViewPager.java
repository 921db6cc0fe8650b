/*
 * A ViewPager that posts a PageSwipeEvent when the user swipes outward past the first or last
 * page, but only for pagers with more than one page. dispatchTouchEvent records the down point and
 * judges the swipe on up or cancel. onInterceptTouchEvent records whether a non-down event was
 * seen and stops parents from taking the gesture.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.drarino.appstore.EventBus;

public class OkViewPager extends ViewPager {
    private boolean interceptActive;
    private float downX, downY;

    public OkViewPager(Context context) {
        super(context);
    }

    private boolean isHorizontalSwipe(MotionEvent event) {
        // A swipe counts as horizontal when the x distance exceeds the y distance; for example, dx
        // 30 and dy 10 give a ratio of 3.
        return Math.abs(event.getX() - downX) / Math.abs(event.getY() - downY) > 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            int size = getAdapter().getCount() - 1;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isHorizontalSwipe(ev) && interceptActive) {
                        // The drag must be more than 10 px. On page 0 a rightward drag posts
                        // TO_LEFT, and on the last page a leftward drag posts TO_RIGHT.
                        if (getCurrentItem() == 0 && ev.getX() - downX > 10) {
                            EventBus.post(new PageSwipeEvent(SwipeDirection.TO_LEFT));
                        } else if (getCurrentItem() == size && downX - ev.getX() > 10) {
                            EventBus.post(new PageSwipeEvent(SwipeDirection.TO_RIGHT));
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	int actionMask = ev.getActionMasked() ;
        // interceptActive becomes true once any non-down event reaches intercept, and it is reset
        // on each new down.
        if (actionMask != MotionEvent.ACTION_DOWN) {
            interceptActive = true ;
        }else{
        	interceptActive = false;
        }
        getParent().requestDisallowInterceptTouchEvent(true) ;
        return super.onInterceptTouchEvent(ev);
    }
}
