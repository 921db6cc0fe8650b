/*
 * Paints the same edge strips as the LinearLayout variant but on a RelativeLayout, in a fixed
 * gray, with the widths taken from a Rect whose fields give the left, top, right and bottom
 * thickness in pixels. Here borderPaddingLeft indents both the top and the bottom strips, while
 * the left and right strips span the full height.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drarino.appstore.R;

public class BorderRelativeLayout extends RelativeLayout {
    private int borderColor;
    private Paint paint;
    private Rect border;
    private int borderPaddingLeft; //top和bottom的边距

    public BorderRelativeLayout(Context context) {
        super(context);
        initPaint();
    }
    
    public BorderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        borderColor = getResources().getColor(R.color.gray_c8);
        border = new Rect(0, 0, 0, 0);
        paint.setColor(borderColor);
        // Needed so that onDraw runs even when the layout has no background of its own.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width that is not positive skips that edge, so the default all-zero Rect draws
        // nothing.
        if (border.left > 0) {
            canvas.drawRect(0, 0, border.left, getHeight(), paint);
        }
        if (border.top > 0) {
            canvas.drawRect(borderPaddingLeft, 0, getWidth(), border.top, paint);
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
    }
    
    public void setBorderPaddingLeft(int paddingLeft) {
        borderPaddingLeft = paddingLeft ;
    }
}
