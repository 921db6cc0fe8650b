/*
 * A TextView that draws edge strips over its own content and swaps its background color while it
 * is pressed. The border widths come from a Rect, as in the layout variants. One of two setters
 * stores the two background colors, and onTouchEvent applies them on down, up and cancel.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drarino.appstore.R;

public class BorderTextView extends TextView {

    private Rect border;
    private Paint paint;
    private int borderColor;
    /**
     * normalBackground and pressedBackground hold resolved ARGB colors, not resource ids. Both
     * stay 0 until one of the setters is called.
     */
    private int normalBackground;
    private int pressedBackground;
    private int borderPaddingLeft;

    public BorderTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        borderColor = getResources().getColor(R.color.gray_c8);
        paint.setColor(borderColor);
        border = new Rect(0, 0, 0, 0);
        setWillNotDraw(false);
    }

    /**
     * Takes two color resource ids and resolves them. The normal color is applied at once, and the
     * pressed one only on touch.
     */
    public void setBackgroundResColors(int normal, int pressed) {
        normalBackground = getResources().getColor(normal);
        setBackgroundColor(normalBackground);
        pressedBackground = getResources().getColor(pressed);
    }

    /**
     * 设置边框及其颜色
     *
     * @param rect
     * @param res
     */
    public void setBorderWithColor(Rect rect, int res) {
        border = rect;
        borderColor = getResources().getColor(res);
        paint.setColor(borderColor);
    }

    /**
     * Takes ready color values rather than resource ids, unlike setBackgroundResColors.
     */
    public void setBackgroundColors(int normal, int pressed) {
        normalBackground = normal;
        setBackgroundColor(normal);
        pressedBackground = pressed;
    }

    @Override
    public void draw(Canvas canvas) {
        // The strips are drawn after super.draw, so they sit above the text and the background.
        super.draw(canvas);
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a clickable view changes color. The event still goes on to TextView in every case,
        // so click handling is unchanged.
        if (isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setBackgroundColor(pressedBackground);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundColor(normalBackground);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setBorder(Rect rect) {
        border = rect;
        invalidate();
    }

    public void setBorderPaddingLeft(int paddingLeft) {
        borderPaddingLeft = paddingLeft;
        invalidate();
    }
}
