/*
 * Header callbacks for the feedback screen. The left button goes back while the fragment is
 * active, and both right buttons do nothing.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.view.HeaderViewClickListener;

class FeedbackViewCallback implements HeaderViewClickListener {
    final FeedbackFragment feedbackFragment;

    FeedbackViewCallback(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onLeftClick() {
        if (feedbackFragment.isActive()) {
            feedbackFragment.goBack();
        }
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRightTwoClick() {
    }
}
