/*
 * Builds a white, full-width, clickable row with a check image followed by a title. The title
 * takes the rest of the width. A click anywhere on the row flips the checked flag through
 * CheckItemClickListener. setChecked keeps the flag and the check image's drawable in step, and
 * the listener reads the flag straight from the package-private field.
 */
package com.drarino.appstore.custom_views;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

public class CheckableItemView extends RelativeLayout {

    private TextView titleView;
    private ImageView checkView;

    /**
     * This field is package-private so that CheckItemClickListener can read it when it toggles the
     * state.
     */
    boolean checked;

    private final String title;

    public CheckableItemView(Context context, String title, boolean checked) {
        super(context);
        this.checked = checked;
        this.title = title;
        initLayout();
    }

    private void initLayout() {
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        // The listener is on the inner layout, and that layout fills the whole row, so a click
        // anywhere on the row toggles the check.
        mainLayout.setOnClickListener(new CheckItemClickListener(this));

        AbsListView.LayoutParams listLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                AndroidUtils.getDimenPixelSize(R.dimen.d45));
        addView(mainLayout, listLayoutParams);

        checkView = new ImageView(getContext());
        // The fixed ids 1 and 2 are only unique among this row's own children.
        checkView.setId(1);
        // This call must come after checkView is created, because setChecked sets checkView's
        // background. Called any earlier, it would hit a null view.
        setChecked(checked);

        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                AndroidUtils.getDimenPixelSize(R.dimen.d25), AndroidUtils.getDimenPixelSize(R.dimen.d25));
        checkParams.setMargins(0, AndroidUtils.getDimenPixelSize(R.dimen.d4), AndroidUtils.getDimenPixelSize(R.dimen.d3),
                AndroidUtils.getDimenPixelSize(R.dimen.d4));
        mainLayout.addView(checkView, checkParams);

        titleView = new TextView(getContext());
        titleView.setId(2);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setText(title);
        titleView.setTextAppearance(getContext(), R.style.gray32_sp14);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, AndroidUtils.getDimenPixelSize(R.dimen.d50));
        // With zero width and weight 1, the title takes whatever width is left after the d25 check
        // image and the margins.
        titleParams.weight = 1;
        titleParams.setMargins(AndroidUtils.getDimenPixelSize(R.dimen.d20), 0, 0, 0);
        mainLayout.addView(titleView, titleParams);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The drawable swap uses the background resource, so the image always matches the flag.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            checkView.setBackgroundResource(R.drawable.checked);
        } else {
            checkView.setBackgroundResource(R.drawable.checkbox);
        }
    }
}
