/*
 * Bus message that carries the direction in which OkViewPager was swiped past its end.
 */
package com.drarino.appstore.view;

public class PageSwipeEvent {
    
    public PageSwipeEvent(SwipeDirection swipeDirection){
        this.swipeDirection = swipeDirection;
    }

    public SwipeDirection swipeDirection;

}
