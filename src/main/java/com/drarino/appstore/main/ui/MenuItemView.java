/*
 * Menu row view: an icon followed by a single-line title that takes the remaining width, in a
 * fixed-height list row with a bottom border. bindItem fills both parts from a MenuItem.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.view.BorderLinearLayout;

class MenuItemView extends BorderLinearLayout {

    /**
     * The icon field is package-visible so UpdateListener can start and clear the rotate animation
     * on it while a version check runs.
     */
    final ImageView icon;
    private final TextView title;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // AbsListView layout params suit a row inside a list adapter: full width, with the height
        // taken from dimension d70.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtils
                .getDimenPixelSize(R.dimen.d70)));
        // Only the bottom value of the Rect is nonzero, so the border is drawn on the bottom edge
        // alone, in gray_c8.
        setBorderWithColor(new Rect(0, 0, 0, 1), R.color.gray_c8);
        setBorderPaddingLeft(AndroidUtils
                .getDimenPixelSize(R.dimen.d16));
        setBackgroundResource(R.drawable.app_item_bk);
        icon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                AndroidUtils.getDimenPixelSize(R.dimen.d30),
                AndroidUtils.getDimenPixelSize(R.dimen.d30));
        // The icon is a d30 square with d20 margins on the left, top and right and none below, so
        // it is placed from the top of the row rather than centered.
        int margin = AndroidUtils.getDimenPixelSize(R.dimen.d20);
        iconParams.setMargins(margin, AndroidUtils.getDimenPixelSize(R.dimen.d20),
                margin, 0);
        addView(icon, iconParams);
        title = new TextView(context);
        title.setSingleLine(true);
        title.setTextAppearance(getContext(), R.style.back_sp18);
        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // A width of 0 with weight 1 lets the title fill the width left after the icon. Full
        // height lets CENTER_VERTICAL center the text in the row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        textParams.weight = 1.0f;
        addView(title, textParams);
    }

    /**
     * The title comes from a string resource, and the icon is set as a background resource rather
     * than an image source.
     */
    public void bindItem(MenuItem item) {
        title.setText(item.titleRes);
        icon.setBackgroundResource(item.iconRes);
    }
}
