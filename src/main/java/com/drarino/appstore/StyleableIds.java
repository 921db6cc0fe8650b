/*
 * Attribute id arrays and index constants for custom views. Each int[] lists the attribute ids of
 * one styleable group. Each named int is the position of one attribute inside that group's array,
 * so the constants and array order must agree.
 */
package com.drarino.appstore;

public final class StyleableIds {
    /**
     * Indices 0 and 1 point into the two-entry ExpandableTextView array.
     */
    public static final int ExpandableTextView_expanded = 0;
    public static final int ExpandableTextView_minLines = 1;
    public static final int FlowLayout_LayoutParams_layout_breakLine = 0;
    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
    public static final int FlowLayout_horizontalSpacing = 0;
    public static final int FlowLayout_verticalSpacing = 1;
    public static final int IndeterminateBar_background = 0;
    public static final int IndeterminateBar_foreground = 1;
    /**
     * The Popup decoration indices cover 0 to 6 across the seven-entry Popup_LayoutParams array:
     * top is 0, bottom is 1, and the inset entries follow.
     */
    public static final int Popup_LayoutParams_decoration_bottom = 1;
    public static final int Popup_LayoutParams_decoration_inset_bottom = 5;
    public static final int Popup_LayoutParams_decoration_inset_by_padding = 6;
    public static final int Popup_LayoutParams_decoration_inset_left = 2;
    public static final int Popup_LayoutParams_decoration_inset_right = 4;
    public static final int Popup_LayoutParams_decoration_inset_top = 3;
    public static final int Popup_LayoutParams_decoration_top = 0;
    /**
     * This index is 0 because the RoundedImageView array starts with the platform scaleType
     * attribute.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_border_color = 3;
    public static final int RoundedImageView_border_width = 2;
    public static final int RoundedImageView_corner_radius = 1;
    public static final int RoundedImageView_mutate_background = 4;
    public static final int RoundedImageView_oval = 5;
    public static final int SlidelinePageIndicator_android_background = 0;
    public static final int SlidelinePageIndicator_selectedColor = 1;
    public static final int ViewPagerIndicator_SlidelinePageIndicatorStyle = 0;
    public static final int[] ExpandableTextView = {2130771968, 2130771969};
    public static final int[] FlowLayout = {2130771970, 2130771971};
    public static final int[] FlowLayout_LayoutParams = {2130771972, 2130771973};
    public static final int[] IndeterminateBar = {2130771976, 2130771977};
    public static final int[] Popup_LayoutParams = {2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
            2130771988, 2130771989};
    /**
     * Mixes a platform attribute with app attribute ids; the RoundedImageView index constants
     * depend on this order, so reordering entries means updating them too.
     */
    public static final int[] RoundedImageView = {android.R.attr.scaleType, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
    public static final int[] SlidelinePageIndicator = {android.R.attr.background, R.attr.selectedColor};
    public static final int[] ViewPagerIndicator = {R.attr.SlidelinePageIndicatorStyle};
}
