/*
 * Builds the feedback form and sends it through StoreApi. The view holds a type picker, a content
 * field capped at 500 characters, an optional email field and a send button. The text watchers,
 * the header callback, the type dialog listener and the click listeners are helper classes, each
 * given this fragment. submit checks the fields, marks bad ones with a red border and sends only
 * when every check passes, with the submitting flag blocking repeat sends.
 */
package com.drarino.appstore.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarino.appstore.BaseFragment;
import com.drarino.appstore.R;
import com.drarino.appstore.net2.StoreApi;
import com.drarino.appstore.commentdialog.FeedbackDialog;
import com.drarino.appstore.commentdialog.FeedbackListener;
import com.drarino.appstore.commentdialog.FeedbackType;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.HeaderViewClickListener;

public class FeedbackFragment extends BaseFragment{
    TextView dropboxView;
    FeedbackType feedbackType;
    TextView leftWordsView;
    private Button sendButton;
    EditText contentEdit;
    EditText emailEdit;
    FeedbackDialog typeSelector;
    /**
     * Set when a non-empty email fails the check in submit.
     */
    boolean emailInvalid;
    volatile boolean submitting;
    private final TextWatcher contentWatcher = new FeedbackContentWatcher(this);
    private final TextWatcher emailWatcher = new FeedbackTextWatcher(this);
    private final HeaderViewClickListener headListener = new FeedbackViewCallback(this);
    private final FeedbackListener typeListener = new FeedbackChoiceListener(this);

    final void submit() {
        // While a send is in flight, further taps do nothing; this class sets the flag but never
        // clears it.
        if (submitting) {
            return;
        }
        // Both checks run before returning, so every bad field is marked at once.
        int count = 0;
        if (contentEdit.getText().toString().trim().equals("")) {
            contentEdit.setBackgroundResource(R.drawable.red_border);
            count++;
        }
        // Email is optional: only non-blank input is validated, and the check reads the untrimmed
        // text.
        if (!emailEdit.getText().toString().trim().equals("")
                && !AndroidUtils.isEmailValid(emailEdit.getText().toString())) {
            emailEdit.setBackgroundResource(R.drawable.red_border);
            emailInvalid = true;
            ++count;
        }

        if (count > 0) {
            return;
        }
        FeedbackResultListener listener = new FeedbackResultListener(this);
        submitting = true;
        StoreApi.sendFeedback(listener, contentEdit.getText().toString(),
                FeedbackDialog.feedbackOptions[feedbackType.getCode()], emailEdit.getText().toString());
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater
				.inflate(R.layout.fragment_feedback, container, false);
		// Each new view starts with BUG selected, and the dialog is built with that choice.
		feedbackType = FeedbackType.BUG;
		typeSelector = new FeedbackDialog(getActivity(),feedbackType);
		typeSelector.setListener(typeListener);
		HeadView headView = (HeadView) contentView.findViewById(R.id.headview);
		headView.setRightButtonDrawable(0);
		headView.setTitle(R.string.feedback);
		headView.setOnHeaderViewClickListener(headListener);
		dropboxView = (TextView)contentView.findViewById(R.id.dropbox);
		contentEdit = (EditText) contentView.findViewById(R.id.et_content);
		contentEdit.addTextChangedListener(contentWatcher);
		// This 500 limit matches the maximum shown in leftWordsView below.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		emailEdit = (EditText) contentView.findViewById(R.id.et_email);
		sendButton = (Button)contentView.findViewById(R.id.send);
		sendButton.setOnClickListener(new FeedbackSubmitClickListener(this));
		emailEdit.addTextChangedListener(emailWatcher);
		leftWordsView = (TextView) contentView.findViewById(R.id.left_words);
        leftWordsView.setText(getResources().getString(R.string.left_words, 0, 500));
        dropboxView.setOnClickListener(new FeedbackDialogClickListener(this));
        View layout = contentView.findViewById(R.id.rl_layout);
        layout.setOnClickListener(new HideKeyboardClickListener(this));
		return contentView;
	}
}
