/*
 * Fills one grid cell either with a header or footer view measured at the grid's full inner width,
 * or with nothing, as an invisible spacer copying the height of the grid child just before it.
 */
package com.drarino.appstore.main.ui;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A grid cell holding a header or footer at the grid's full width, or, without content, an empty
 * cell as tall as the cell before it, so the grid's rows keep their height.
 */
class GridRowView extends FrameLayout {
    final GridListView grid;

    GridRowView(GridListView grid, View content) {
        super(grid.getContext());
        this.grid = grid;
        if (content != null) {
            addView(content);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            // If this is the grid's first child, the index is -1, getChildAt returns null and the
            // spacer's height is 0.
            View before = grid.getChildAt(grid.indexOfChild(this) - 1);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), before == null ? 0 : before.getMeasuredHeight());
        } else {
            // For example, a grid 720 wide with padding 10 on each side measures the content at
            // exactly 700.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
