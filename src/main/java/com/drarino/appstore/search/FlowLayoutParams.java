/*
 * Layout params for FlowLayout. They keep their own margin fields, set through setMargins, plus
 * positionX and positionY, which FlowLayout.onMeasure writes and onLayout reads.
 */
package com.drarino.appstore.search;

import android.view.ViewGroup;

public class FlowLayoutParams extends ViewGroup.LayoutParams {
    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public int positionX;
    public int positionY;

    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;

    public void setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }
}
