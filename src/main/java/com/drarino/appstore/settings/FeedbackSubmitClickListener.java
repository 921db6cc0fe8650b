/*
 * Starts a feedback submission on click, forwarding to FeedbackFragment.submit() only while that
 * fragment is active, so clicks after it leaves are dropped.
 */
package com.drarino.appstore.settings;

import android.view.View;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackFragment feedbackFragment;

    FeedbackSubmitClickListener(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onClick(View v) {
        if (feedbackFragment.isActive()) {
            feedbackFragment.submit();
        }
    }
}
