/*
 * Opens the feedback type picker when its view is clicked, but only while the feedback fragment is
 * active; typeSelector must already exist by then.
 */
package com.drarino.appstore.settings;

import android.view.View;

class FeedbackDialogClickListener implements View.OnClickListener {
    final FeedbackFragment feedbackFragment;

    FeedbackDialogClickListener(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onClick(View v) {
        if (feedbackFragment.isActive()) {
            feedbackFragment.typeSelector.show();
        }
    }
}
