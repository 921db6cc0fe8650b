/*
 * Watches the raw touch stream of an ObservableScrollView. While a finger is down it turns off the
 * scroll-stop check. On lift or cancel it re-arms the 100 ms stop check.
 */
package com.drarino.appstore.custom_views;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final ObservableScrollView scrollView;

    ScrollTouchListener(ObservableScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                scrollView.stopCheckEnabled = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollView.stopCheckEnabled = true;
                scrollView.removeCallbacks(scrollView.scrollStopRunnable);
                scrollView.postDelayed(scrollView.scrollStopRunnable, 100);
                break;
        }
        // Returning false leaves the event unconsumed, so the ScrollView still scrolls and flings
        // as usual.
        return false;
    }

}
