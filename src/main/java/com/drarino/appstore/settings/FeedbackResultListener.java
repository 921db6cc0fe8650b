/*
 * Reports the outcome of a feedback submission. Status changes clear the fragment's submitting
 * flag when the request finishes and show a no network toast on failure. The loaded data is read
 * as an Integer result code and turned into a success or failure toast.
 */
package com.drarino.appstore.settings;

import android.widget.Toast;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.response.ResultStatus;

class FeedbackResultListener implements DataCallback {
    final FeedbackFragment feedbackFragment;

    FeedbackResultListener(FeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        // Any other status passes through the switch with no effect.
        switch (status) {
            case NET_REQUEST_FINISHED:
                feedbackFragment.submitting = false;
                break;
            case LOAD_FAILED:
                Toast.makeText(feedbackFragment.getActivity(), R.string.no_network, Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    public void showResultToast(Integer resultCode) {
        // Any result other than RESULT_SUCCESS shows the failure toast.
        if (resultCode == ResultStatus.RESULT_SUCCESS) {
            Toast.makeText(feedbackFragment.getActivity(), R.string.feedback_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(feedbackFragment.getActivity(), R.string.feedback_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        // The data object must be an Integer; any other type makes this cast throw
        // ClassCastException.
        showResultToast((Integer) data);
    }
}
