/*
 * Each method is called through the EventBus while the owning HeadView is attached. Each one turns
 * one event type, which carries a HeadView, into the same listener call that a left, right or
 * second-right button click would make.
 */
package com.drarino.appstore.view;

import com.drarino.appstore.main.ui.header.HeadViewHolder;
import com.drarino.appstore.main.ui.header.HeadViewRef;
import com.drarino.appstore.main.ui.header.HeadViewBinder;

class HeadViewEventBridge {
    final HeadView headView;

    HeadViewEventBridge(HeadView headView) {
        this.headView = headView;
    }

    public void handleRightTwoEvent(HeadViewBinder event) {
        // Acts only when the event's header shares this header's listener, so only the matching
        // header responds; headers without a listener never do.
        if (headView.headerViewClickListener != null
                && event.headView.getOnHeaderViewClickListener() == headView.headerViewClickListener) {
            headView.headerViewClickListener.onRightTwoClick();
        }
    }
    
    /**
     * Uses the same listener-identity check as handleRightTwoEvent. Every attached header that
     * shares the same listener object as the event's header will fire.
     */
    public void handleRightEvent(HeadViewRef event) {
        if (headView.headerViewClickListener != null
                && event.headView.getOnHeaderViewClickListener() == headView.headerViewClickListener) {
            headView.headerViewClickListener.onRightClick();
        }
    }
    
    public void handleLeftEvent(HeadViewHolder event) {
        if (headView.headerViewClickListener != null
                && event.headView.getOnHeaderViewClickListener() == headView.headerViewClickListener) {
            headView.headerViewClickListener.onLeftClick();
        }
    }
}
