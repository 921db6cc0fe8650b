/*
 * A wrapping row layout. onMeasure places children from left to right and starts a new row when
 * the next child would overflow the parent width, storing each position in the child's
 * FlowLayoutParams. onLayout then applies those stored positions at each child's measured size.
 * Every child must carry FlowLayoutParams, or the casts fail.
 */
package com.drarino.appstore.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.drarino.appstore.utils.DeviceInfo;

/**
 * 自动换行的布局
 */
@SuppressWarnings("SpellCheckingInspection")
public class FlowLayout extends ViewGroup {

    /**
     * Bottom of the lowest row so far, bottom margins included; it becomes the measured height.
     */
    private int totalHeight;

    @SuppressWarnings("SameParameterValue")
    public FlowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(final Context context) {
        super(context);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            child.layout(lp.positionX, lp.positionY, lp.positionX + child.getMeasuredWidth(), lp.positionY + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int startX = 0;
        int startY = 0;
        totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size and is
            // not limited by the parent width.
            child.measure(0, 0);
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // The wrap test counts the left margin but not the right one. With a parent width of
            // 300, startX 250, a child width of 40 and a left margin of 16, the sum 306 is over
            // 300, so the child wraps.
            if (child.getMeasuredWidth() + lp.marginLeft + startX > parentWidth) { //换行
                startX = 0;
                // A new row starts at the bottom of everything placed so far.
                startY = totalHeight;
                totalHeight = lp.marginTop + startY + child.getMeasuredHeight() + lp.marginBottom;
            } else {
                lp.positionY = totalHeight + lp.marginTop;
                if (totalHeight < lp.marginTop + startY + child.getMeasuredHeight() + lp.marginBottom) {
                    totalHeight = lp.marginTop + startY + child.getMeasuredHeight() + lp.marginBottom;
                }
            }
            lp.positionX = startX + lp.marginLeft;
            // This is the final top-left position of the child inside its margins, and onLayout
            // reads it.
            lp.positionY = startY + lp.marginTop;
            // The next child starts after this child's right margin.
            startX = startX + lp.marginLeft + child.getMeasuredWidth() + lp.marginRight;
        }
        //记录高度
        setMeasuredDimension(resolveSize(DeviceInfo.getScreenWidth(getContext()), widthMeasureSpec), resolveSize(totalHeight, heightMeasureSpec));
    }

}
