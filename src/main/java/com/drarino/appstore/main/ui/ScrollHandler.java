package com.drarino.appstore.main.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;

class ScrollHandler extends Handler {
    static final int MSG_SMOOTH_SCROLL_BY = 1;

    /**
     * Held weakly so queued messages do not keep the container view alive.
     */
    private final WeakReference<?> viewRef;

    ScrollHandler(MainFrameContainerView view) {
        viewRef = new WeakReference<MainFrameContainerView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        final MainFrameContainerView view = (MainFrameContainerView) viewRef
                .get();
        switch (msg.what) {
        case MSG_SMOOTH_SCROLL_BY:
            // obj is the list to scroll, arg1/arg2 the distance and duration
            AbsListView atv = (AbsListView) msg.obj;
            if (atv != null) {
                atv.smoothScrollBy(msg.arg1, msg.arg2);
                // Reports state 0 (idle) to the container right after the scroll starts, unless
                // the container is gone.
                if (view != null) {
                    view.onScrollStateChanged(atv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
            }
        }
    }
    
}
