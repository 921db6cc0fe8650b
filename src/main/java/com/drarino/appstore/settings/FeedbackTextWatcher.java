/*
 * Rechecks the email field as the user types, but only after it has been marked invalid. While the
 * flag is set, each edit either restores the plain background and clears the flag once the text is
 * a valid email, or keeps the red border.
 */
package com.drarino.appstore.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackFragment feedbackFragment;

    FeedbackTextWatcher(FeedbackFragment feedbackFragment) {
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
        // Once the flag is cleared, later edits go unchecked until the fragment sets it again.
        if (feedbackFragment.emailInvalid) {
            if (AndroidUtils.isEmailValid(s.toString())) {
                feedbackFragment.emailEdit.setBackgroundResource(R.drawable.no_border);
                feedbackFragment.emailInvalid = false;
            } else {
                feedbackFragment.emailEdit.
                        setBackgroundResource(R.drawable.red_border);
            }
        }
    }
}
