/*
 * A menu bar entry built from an icon and a text inflated from R.layout.menu_text. centerIcon
 * hides the text and margins the icon to the middle of a fixed width. updateIconPosition moves the
 * icon right by the distance travelled, fading the text over the first 20 px. Both methods read
 * laid-out widths, so they must run after layout. The other setters only forward to the icon or
 * the text.
 */
package com.drarino.appstore.main.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.DeviceUtils;

/**
 * 导航菜单项
 */
public class MenuBarItemView extends LinearLayout {
    private ImageView icon;
    private TextView text;
    private LinearLayout container;

    public MenuBarItemView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        // With attach set to true, the inflated views are added under this LinearLayout, so the
        // findViewById calls below search its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.menu_text, this, true);
        container = (LinearLayout) findViewById(R.id.container);
        icon = (ImageView) findViewById(R.id.icon);
        text = (TextView) findViewById(R.id.text);
        // Long titles end in an ellipsis instead of wrapping.
        text.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * View固定宽度时，设置Margin使得第1个Item看起来处于居中位置
     *
     * @param totalWidth 整个宽度
     */
    @SuppressLint("NewApi")
    public void centerIcon(int totalWidth) {
        // setAlpha exists only from API 11. Older devices keep the text visible.
        if (DeviceUtils.isHoneycombOrLater()) {
            text.setAlpha(0);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // The icon must already be laid out, or getWidth is 0. Total 300 with icon 60 gives margin
        // 120.
        params.leftMargin = (totalWidth - icon.getWidth()) / 2;
        // Setting the params back requests a new layout, so the changed margin takes effect.
        icon.setLayoutParams(params);
    }

    /**
     * 设置View的位置
     *
     * @param curArChange       距离开始改变所走的路程
     * @param arChangeThreshold 允许的最大宽度变化，也是开始改变的位置
     * @param maxWidth          此View的最大宽度
     */
    @TargetApi(11)
    public void updateIconPosition(int curArChange, int arChangeThreshold, int maxWidth) {

        // Text fades linearly over the first 20 px. A change of 5 gives alpha 0.75, and 20 or more
        // gives 0.
        int current = Math.min(curArChange, 20);
        if (DeviceUtils.isHoneycombOrLater()) {
            // 20 - current is cast before dividing, so the alpha is fractional rather than only 0
            // or 1.
            float alpha = (float) (20 - current) / 20;
            text.setAlpha(alpha);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();

        // Read from the last layout pass. It is 0 before the container has been laid out.
        final int containerWidth = container.getWidth();
        final int maxMargin;
        // Below the threshold the margin is capped at the container's centre. From the threshold
        // on, it is capped at maxWidth's centre.
        if (curArChange < arChangeThreshold) {
            // For example, a container 120 wide and an icon 40 wide give a cap of 40.
            maxMargin = containerWidth / 2 - icon.getWidth() / 2;
        } else {
            maxMargin = maxWidth / 2 - icon.getWidth() / 2;
        }

        // The margin follows the distance travelled but never passes the cap. For example,
        // maxWidth 200 and icon 40 cap it at 80.
        params.leftMargin = curArChange;
        // With a cap of 80, a curArChange of 100 leaves a margin of 80, and 30 leaves 30.
        params.leftMargin = Math.min(params.leftMargin, maxMargin);
        icon.setLayoutParams(params);
    }

    public void setDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setText(int textRes) {
        text.setText(textRes);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTextVisibility(int visibility) {
        text.setVisibility(visibility);
    }

    public void setTypeface(Typeface tf) {
        text.setTypeface(tf);
    }
}
