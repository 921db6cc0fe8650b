/*
 * Draws a single bar under a ViewPager whose width is one page's share of the padded width. The
 * bar slides as the pages scroll. Its color comes from a ColorStateList read from the style, with
 * the slideline_page_indicator resource used when the style sets none. The color follows the
 * view's drawable state. setViewPager only stores the pager used for the page count, so the caller
 * must also register this view as the pager's page change listener to get position updates.
 */
package com.drarino.appstore.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.drarino.appstore.R;
import com.drarino.appstore.StyleableIds;
import com.drarino.appstore.utils.ViewBackgroundUtils;

public class SlidelinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorStateList colorStates;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;
    private int scrollState;

    public SlidelinePageIndicator(Context context) {
        this(context, null);
    }

    public SlidelinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SlidelinePageIndicatorStyle);
    }

    public SlidelinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = getResources();
        // Index 1 of the styled attributes is the color list and index 0 is the background.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SlidelinePageIndicator, defStyle, 0);
        colorStates = a.getColorStateList(1);
        if (colorStates == null) {
            colorStates = res.getColorStateList(R.color.slideline_page_indicator);
        }

        updatePaintColor();

        Drawable background = a.getDrawable(0);
        if (background != null) {
            ViewBackgroundUtils.setViewBackground(this, background);
        }

        // The TypedArray is recycled only after both attributes have been read from it.
        a.recycle();
    }

    public final void updatePaintColor() {
        paint.setColor(colorStates.getDefaultColor());
    }

    @Override
	protected void drawableStateChanged() {
        // Picks the color for the current state, such as pressed, and falls back to the default
        // color.
        paint.setColor(colorStates.getColorForState(getDrawableState(), colorStates.getDefaultColor()));
        super.drawableStateChanged();
    }

    @Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        final int count = viewPager.getAdapter().getCount();
        // Nothing is drawn without an adapter, with zero pages, or when the stored page is past
        // the end, for example after the adapter shrinks.
        if (count == 0 || currentPage >= count) {
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Example: a width of 400 with no padding and 4 pages gives 100 px per page. Page 1 at
        // offset 0.5 puts the bar from 150 to 250.
        float pageWidthPixels = (float)(getWidth() - paddingLeft - paddingRight) / count;
        float pageLeft = paddingLeft + (currentPage + pageOffset) * pageWidthPixels;
        canvas.drawRect(pageLeft, paddingTop, pageLeft + pageWidthPixels, getHeight() - paddingBottom, paint);
    }

    @Override
	public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
	public void onPageSelected(int position) {
        // Only applied when idle, for example when the item is set without a drag. During a drag,
        // onPageScrolled already tracks the position and the offset.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    /**
     * Setting the same pager again does not redraw.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != view) {
            viewPager = view;
            invalidate();
        }
    }
}
