/*
 * Works directly on views held by FeedbackFragment. After every edit it rewrites the left_words
 * counter with the current length and the limit 500, and it switches the content field to the
 * no_border background once the field holds non-blank text.
 */
package com.drarino.appstore.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.drarino.appstore.R;

/**
 * Watches the content field: updates the left_words counter and clears the red border once text is
 * entered.
 */
class FeedbackContentWatcher implements TextWatcher {
    final FeedbackFragment feedbackFragment;

    FeedbackContentWatcher(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, 12 typed characters format left_words with the arguments 12 and 500.
        feedbackFragment.leftWordsView.setText(feedbackFragment.getResources()
                .getString(R.string.left_words, s.length(), 500));
        // trim means whitespace alone keeps the current background, and nothing here ever sets the
        // border back.
        if (s.toString().trim().length() > 0) {
            feedbackFragment.contentEdit.setBackgroundResource(R.drawable.no_border);
        }
    }
}
