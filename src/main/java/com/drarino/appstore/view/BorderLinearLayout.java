/*
 * A LinearLayout that paints solid strips along its own edges in one color, with the strip widths
 * in pixels taken from the four fields of a Rect. A zero or negative field means that edge gets no
 * strip. The setters replace the Rect or the color, and onDraw reads them again on each pass.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarino.appstore.R;

public class BorderLinearLayout extends LinearLayout {
    private int borderColor;
    private Paint paint;
    private Rect border;
    private int borderPaddingLeft; //bottom边框的左边距

    public BorderLinearLayout(Context context) {
        super(context);
        initPaint();
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        border = new Rect();
        borderPaddingLeft = 0;
        borderColor = getResources().getColor(R.color.gray_c8);
        paint.setColor(borderColor);
        // Without this, a layout that has no background skips onDraw, and no border would appear.
        setWillNotDraw(false);
    }

    public void setBorderWithColor(Rect rect, int color) {
        border = rect;
        // The color argument is a color resource id; it is resolved here, so passing a raw ARGB
        // value is not accepted.
        borderColor = getResources().getColor(color);
        paint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a Rect of (0, 0, 0, 1) draws only a 1-pixel line along the bottom, starting
        // borderPaddingLeft pixels in from the left.
        if (border.left > 0) {
            canvas.drawRect(0, 0, border.left, getHeight(), paint);
        }
        if (border.top > 0) {
            canvas.drawRect(0, 0, getWidth(), border.top, paint);
        }
        if (border.right > 0) {
            canvas.drawRect(getWidth() - border.right, 0, getWidth(), getHeight(), paint);
        }
        if (border.bottom > 0) {
            canvas.drawRect(borderPaddingLeft, getHeight() - border.bottom, getWidth(), getHeight(), paint);
        }
    }
    
    public void setBorder(Rect rect) {
        border = rect ;
        invalidate() ;
    }
    
    public void setBorderPaddingLeft(int paddingLeft) {
        borderPaddingLeft = paddingLeft ;
    }
}
