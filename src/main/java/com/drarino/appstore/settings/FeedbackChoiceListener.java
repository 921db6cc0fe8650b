/*
 * Handles the feedback type picker. Cancel closes the picker; a selection records the type on the
 * feedback fragment, closes the picker and shows the matching option label.
 */
package com.drarino.appstore.settings;

import com.drarino.appstore.commentdialog.FeedbackDialog;
import com.drarino.appstore.commentdialog.FeedbackListener;
import com.drarino.appstore.commentdialog.FeedbackType;

class FeedbackChoiceListener implements FeedbackListener {
    final FeedbackFragment feedbackFragment;

    FeedbackChoiceListener(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onCancel() {
        if (feedbackFragment.typeSelector != null) {
            feedbackFragment.typeSelector.dismiss();
        }
    }

    @Override
    public void onSelected(FeedbackType type) {
        // The type is stored even when no picker exists; only closing it and updating the label
        // depend on the picker.
        feedbackFragment.feedbackType = type;
        if (feedbackFragment.typeSelector != null) {
            feedbackFragment.typeSelector.dismiss();
            // The label is looked up by the type's code, so every code must be a valid index into
            // FeedbackDialog.feedbackOptions.
            feedbackFragment.dropboxView.setText(FeedbackDialog.feedbackOptions[type.getCode()]);
        }
    }

}
