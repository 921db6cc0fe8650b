/*
 * Lays out a top bar with three equal-width tabs (home, apps, game) and three side icons: a left
 * menu icon, a right search icon and a download-manager icon that can carry a badge. The
 * constructor reads the inflated menu_bar layout params and records base top margins, the hidden
 * margin of each sliding icon, and the margin range to its shown position. It sums the icon
 * margins into fixedWidth. applyScrollOffset then uses that state to slide the icons in as the
 * vertical offset grows, and it hands each tab a share of the leftover width. resetLayout jumps
 * straight to the fully shown layout. onPageChanged moves the selected styling between tabs.
 * selectedIcons, normalIcons and tabs are all indexed by the same 0-based tab position.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;
import com.drarino.appstore.utils.BitmapUtils;
import com.drarino.appstore.view.HeadView;
import com.drarino.appstore.view.IconImageView;

import java.util.ArrayList;
import java.util.List;

public class MenuBar extends FrameLayout implements PageChangedListener {
    /**
     * Scroll distances over which the left and manager icons finish sliding in; applyScrollOffset
     * divides by them, so they must be non-zero.
     */
    private static final int leftMinStep = AndroidUtils.getDimenPixelSize(R.dimen.left_min_step);
    private static final int rightMinStep = AndroidUtils.getDimenPixelSize(R.dimen.right_min_step);
    private final List selectedIcons;
    private final View.OnClickListener tabClickListener;
    private final List normalIcons;
    private final IconImageView leftView;
    private final int leftViewBaseTopMargin;
    private final int leftViewMinLeftMargin;
    private final int leftViewLeftMarginRange;
    private final IconImageView rightView;
    private final int rightViewBaseTopMargin;
    private final IconImageView managerCornerView;
    private final int managerBaseTopMargin;
    private final int managerMinRightMargin;
    private final int managerRightMarginRange;
    private final List tabs;
    private final LinearLayout tabContainer;
    private int fixedWidth;
    OnItemSelectListener onTopBarIndexChangeListener;
    HeadView headView;
    private int selectedIndex;

    public MenuBar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        tabClickListener = new MenuBarClickListener(this);
        selectedIndex = 0;
        selectedIcons = new ArrayList();
        selectedIcons.add(R.drawable.icon_home_selected);
        selectedIcons.add(R.drawable.icon_apps_selected);
        selectedIcons.add(R.drawable.icon_game_selected);
        normalIcons = new ArrayList();
        normalIcons.add(R.drawable.icon_home_normal);
        normalIcons.add(R.drawable.icon_apps_normal);
        normalIcons.add(R.drawable.icon_game_normal);
        LayoutInflater.from(context).inflate(R.layout.menu_bar, this, true);
        leftView = (IconImageView) findViewById(R.id.leftview);
        this.leftView.setImageResource(R.drawable.icon_menu_02);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        leftViewBaseTopMargin = leftParams.topMargin;
        // Hides the icon entirely past the left edge. Example: width 40 and rightMargin 10 give
        // -50, and the range then becomes 10 - (-50) = 60, so a full slide ends at leftMargin 10.
        leftViewMinLeftMargin = -(leftParams.rightMargin + leftParams.width);
        leftParams.leftMargin = leftViewMinLeftMargin;
        leftView.setLayoutParams(leftParams);
        leftViewLeftMarginRange = leftParams.rightMargin - leftViewMinLeftMargin;
        leftView.setOnClickListener(tabClickListener);
        // Equals twice the left icon's right margin, because min + range is its shown left margin.
        fixedWidth = leftParams.rightMargin + (leftViewMinLeftMargin + leftViewLeftMarginRange);

        rightView = (IconImageView) findViewById(R.id.rightview);
        this.rightView.setImageResource(R.drawable.icon_search_02);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        rightViewBaseTopMargin = rightParams.topMargin;
        rightView.setOnClickListener(tabClickListener);
        // fixedWidth accumulates only margins, never icon widths; callers add the widths
        // separately.
        fixedWidth += rightParams.rightMargin + rightParams.leftMargin;

        managerCornerView = (IconImageView) findViewById(R.id.righttwoview);
        setManagerCornerIcon(false);
        LinearLayout.LayoutParams managerParams = (LinearLayout.LayoutParams) managerCornerView.getLayoutParams();
        managerBaseTopMargin = managerParams.topMargin;
        // Pushes the manager icon off the right edge by its own width plus the full footprint of
        // the search icon.
        managerMinRightMargin = -(rightParams.rightMargin + rightParams.width + rightParams.leftMargin + managerParams.width);
        // Chosen so that a full slide ends with a right margin of menubar_margin_lr_dp, the same
        // value resetLayout uses.
        managerRightMarginRange = getResources().getDimensionPixelSize(R.dimen.menubar_margin_lr_dp) - managerMinRightMargin;
        managerCornerView.setOnClickListener(tabClickListener);
        fixedWidth += managerParams.leftMargin + (managerMinRightMargin + managerRightMarginRange);

        tabs = new ArrayList();
        tabs.add(createTab(R.drawable.icon_home_selected, R.string.home, 1, true));
        tabs.add(createTab(R.drawable.icon_apps_normal, R.string.apps, 2, false));
        tabs.add(createTab(R.drawable.icon_game_normal, R.string.game, 3, false));

        tabContainer = (LinearLayout) findViewById(R.id.listContainer);
        // The three tabs are added in list order, so the tab position matches the index used by
        // setTabSelected and onPageChanged.
        tabContainer.addView((View) tabs.get(0));
        tabContainer.addView((View) tabs.get(1));
        tabContainer.addView((View) tabs.get(2));
        // Sets the initial styling, with the home tab selected, and fills each tab's drawable from
        // the icon lists.
        setTabSelected(0, true);
        setTabSelected(1, false);
        setTabSelected(2, false);
    }

    /**
     * The tag stores a 1-based position (1 to 3), while the lists are 0-based. A width of 0 with
     * weight 1 splits the container width equally among the tabs.
     */
    private MenuBarItemView createTab(int drawableResource, int stringResource, int index, boolean selected) {
        MenuBarItemView tab = new MenuBarItemView(getContext());
        tab.setText(stringResource);
        tab.setTag(index);
        tab.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tab.setOnClickListener(tabClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        tab.setLayoutParams(layoutParams);
        return tab;
    }

    /**
     * Passes the same vertical offset, horizontal offset and per-tab padding to every tab so that
     * their icons move together.
     */
    private void layoutTabs(int layoutTop, int horizontalOffset, int itemPadding) {
        for (final Object tab : tabs) {
            ((MenuBarItemView) tab).updateIconPosition(layoutTop, horizontalOffset, itemPadding);
        }
    }

    /**
     * index must be 0 to 2, because it indexes tabs, selectedIcons and normalIcons alike. The
     * typeface is reapplied on every call.
     */
    private void setTabSelected(int index, boolean selected) {
        MenuBarItemView tab = (MenuBarItemView) tabs.get(index);
        tab.setTypeface(AndroidUtils.getAllerTypeface());
        int drawable;
        if (selected) {
            tab.setTextColor(getResources().getColor(R.color.white));
            tab.setBackgroundColor(getResources().getColor(R.color.red_menu));
            drawable = (Integer) this.selectedIcons.get(index);
        } else {
            tab.setTextColor(getResources().getColor(R.color.black));
            tab.setBackgroundColor(Color.TRANSPARENT);
            drawable = (Integer) this.normalIcons.get(index);
        }
        tab.setDrawable(getResources().getDrawable(drawable));
    }

    /**
     * Gives each tab the same horizontal margin to center its icon.
     */
    private void setTabOffset(int horizontalMargin) {
        for (final Object tab : tabs) {
            ((MenuBarItemView) tab).centerIcon(horizontalMargin);
        }
    }

    public void resetLayout() {
        final int marginLeftRight = AndroidUtils.getDimenPixelSize(R.dimen.menubar_margin_lr_dp);
        leftView.setVisibility(VISIBLE);
        LinearLayout.LayoutParams leftViewLayout = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        leftViewLayout.topMargin = 0;
        leftViewLayout.leftMargin = marginLeftRight;
        rightView.setVisibility(VISIBLE);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        rightParams.topMargin = 0;
        managerCornerView.setVisibility(VISIBLE);
        LinearLayout.LayoutParams managerParams = (LinearLayout.LayoutParams) managerCornerView.getLayoutParams();
        managerParams.topMargin = 0;
        managerParams.rightMargin = marginLeftRight;
        // Each side icon is counted as menubar_height wide. Example: width 1080, fixedWidth 96 and
        // menubar_height 144 give (1080 - 528) / 3 = 184 for each tab.
        int itemsWitdh = fixedWidth + AndroidUtils.getDimenPixelSize(R.dimen.menubar_height) * 3;
        setTabOffset((getWidth() - itemsWitdh) / 3);
    }

    @Override
    public void onPageChanged(int currentIndex) {
        // A repeat of the current index does nothing. Otherwise the new tab is styled first, then
        // the old one is cleared, and only then is the stored index updated.
        if (currentIndex != this.selectedIndex) {
            setTabSelected(currentIndex, true);
            setTabSelected(this.selectedIndex, false);
            this.selectedIndex = currentIndex;
        }
    }

    /**
     * Moves the three side icons by the scroll offset and gives the tabs the width that is left
     * over.
     */
    public void applyScrollOffset(int verticalOffset, int horizontalOffset) {
        // Only the left icon is checked, but all three are shown together.
        if (leftView.getVisibility() == GONE) {
            leftView.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
            managerCornerView.setVisibility(VISIBLE);
        }
        LinearLayout.LayoutParams leftViewLayoutParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        // Clamps the top margin between d_neg_54 and 0, so the icon rises with the scroll but
        // never drops below its resting line or moves past that bound.
        leftViewLayoutParams.topMargin = Math.min(leftViewBaseTopMargin + verticalOffset, 0);
        leftViewLayoutParams.topMargin = Math.max(leftViewLayoutParams.topMargin, AndroidUtils.getDimenPixelSize(R.dimen.d_neg_54));
        // Capping the offset at leftMinStep stops the margin at min + range. Example: step 100,
        // range 60, min -50 and offset 50 give 30 - 50 = -20, and any offset of 100 or more gives
        // 10.
        int minOffset = Math.min(verticalOffset, leftMinStep);
        leftViewLayoutParams.leftMargin = ((int) ((float) minOffset * leftViewLeftMarginRange / leftMinStep)) + leftViewMinLeftMargin;
        leftView.setLayoutParams(leftViewLayoutParams);
        LinearLayout.LayoutParams rightViewLayoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
        rightViewLayoutParams.topMargin = Math.min(rightViewBaseTopMargin + verticalOffset, 0);
        rightViewLayoutParams.topMargin = Math.max(rightViewLayoutParams.topMargin, AndroidUtils.getDimenPixelSize(R.dimen.d_neg_54));
        rightView.setLayoutParams(rightViewLayoutParams);
        LinearLayout.LayoutParams managerViewLayoutParams = (LinearLayout.LayoutParams) managerCornerView.getLayoutParams();
        managerViewLayoutParams.topMargin = Math.min(managerBaseTopMargin + verticalOffset, 0);
        managerViewLayoutParams.topMargin = Math.max(managerViewLayoutParams.topMargin, AndroidUtils.getDimenPixelSize(R.dimen.d_neg_54));
        // Uses the same interpolation for the manager's right margin, over rightMinStep.
        int maxOffset = Math.min(verticalOffset, rightMinStep);
        managerViewLayoutParams.rightMargin = ((int) ((float) maxOffset * managerRightMarginRange / rightMinStep)) + managerMinRightMargin;
        managerCornerView.setLayoutParams(managerViewLayoutParams);
        // Uses the measured widths of the icons rather than menubar_height, so the padding follows
        // the icons as they currently are.
        int currentItemsWidth = fixedWidth + leftView.getWidth() + rightView.getWidth() + managerCornerView.getWidth();
        layoutTabs(verticalOffset, horizontalOffset, (getWidth() - currentItemsWidth) / 3);
    }

    public HeadView getHeadView() {
        return headView;
    }

    public void setHeadView(final HeadView headView) {
        this.headView = headView;
    }

    /**
     * With update true, the download icon is redrawn with a corner badge through BitmapUtils; the
     * resource must be a bitmap for the cast to work. With false, the plain icon is restored.
     */
    public void setManagerCornerIcon(boolean update) {
        if (update) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.icon_download_02);
            managerCornerView.setImageBitmap(BitmapUtils.addCornerBadge(bitmapDrawable.getBitmap()));
            return;
        }
        managerCornerView.setImageResource(R.drawable.icon_download_02);
    }

    public void setOnTopBarIndexChangeListener(OnItemSelectListener listener) {
        onTopBarIndexChangeListener = listener;
    }
}
