/*
 * Hides the soft keyboard for the feedback fragment's activity when the attached view is clicked,
 * and does nothing once the fragment is no longer active.
 */
package com.drarino.appstore.settings;

import android.view.View;

import com.drarino.appstore.utils.AndroidUtils;

class HideKeyboardClickListener implements View.OnClickListener {
    final FeedbackFragment feedbackFragment;

    HideKeyboardClickListener(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onClick(View v) {
        if (feedbackFragment.isActive()) {
            AndroidUtils.hideKeyboard(feedbackFragment.getActivity());
        }
    }
}
