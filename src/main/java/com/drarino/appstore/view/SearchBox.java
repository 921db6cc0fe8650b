/*
 * A one-line search field built in code: a weighted EditText with a clear icon on its right. The
 * text watcher shows the icon only while there is text, and tapping the icon empties the field.
 * Enter posts a SearchPlaceholder on the EventBus and hides the keyboard. HeadView reads and
 * writes the text through getBox, getText and setText.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarino.appstore.EventBus;
import com.drarino.appstore.R;
import com.drarino.appstore.search.SearchPlaceholder;
import com.drarino.appstore.utils.AndroidUtils;

public class SearchBox extends LinearLayout {
    EditText editText;
    ImageView clearIcon;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setId(R.id.id_sbox_edit);
        editText.setPadding(AndroidUtils.getDimenPixelSize(R.dimen.d5), 0, 0, 0);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setTextAppearance(context, R.style.gray4d_sp16);
        // Removing the EditText's default background leaves only this box's white fill behind the
        // text.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        // Shows a search action on the soft keyboard. The search itself is started by the key
        // listener's Enter case, not by an editor action listener.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(textWatcher);
        editText.setOnKeyListener(keyListener);
        // Width 0 with weight 1 gives the EditText all the width left over after the fixed-width
        // clear icon.
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        etParams.weight = 1;
        addView(editText, etParams);

        clearIcon = new ImageView(context);
        clearIcon.setId(R.id.id_sbox_icon);
        clearIcon.setScaleType(ImageView.ScaleType.CENTER);
        // INVISIBLE rather than GONE keeps the icon's width reserved, so the text field does not
        // resize when the icon appears.
        clearIcon.setVisibility(View.INVISIBLE);
        clearIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_input_delete));
        clearIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Setting empty text fires the watcher, which hides the icon again.
                editText.setText("");
            }
        });
        LinearLayout.LayoutParams itParams = new LinearLayout.LayoutParams(
                AndroidUtils.getDimenPixelSize(R.dimen.d37),
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(clearIcon, itParams);
    }

    /**
     * Although declared after initViews, this field is assigned during construction, after super
     * returns and before the constructor body. So it is already non-null when initViews attaches
     * it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                clearIcon.setVisibility(View.INVISIBLE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Like textWatcher, this field is assigned before initViews runs, so the EditText gets a
     * non-null listener.
     */
    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Enter is consumed: it starts the search and hides the keyboard. Other keys pass
            // through.
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    EventBus.post(new SearchPlaceholder());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                default:
                    return false;
            }
        }
    };

    public EditText getBox() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
