/*
 * Direction tag for PageSwipeEvent: OkViewPager posts TO_LEFT at page 0 and TO_RIGHT at the last
 * page.
 */
package com.drarino.appstore.view;

public enum SwipeDirection {
    TO_LEFT, TO_RIGHT ;
}
