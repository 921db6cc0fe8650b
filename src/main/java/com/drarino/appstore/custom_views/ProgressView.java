/*
 * A text view that fills a share of its width with a progress color behind its text. progress is a
 * percentage of the width. setProgressColor also works out a pressed color at 70% of the fill's
 * alpha, and each setter redraws the view.
 */
package com.drarino.appstore.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.drarino.appstore.R;
import com.drarino.appstore.view.BorderTextView;

public class ProgressView extends BorderTextView {
    private Paint fillPaint;
    private int pressedColor;
    private int progress = 0;

    public ProgressView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        fillPaint = new Paint();
        fillPaint.setColor(getContext().getResources().getColor(R.color.green_bk));
        int color = getProgressColor();
        // For example, alpha 255 gives (int)(178.5) = 178, while the red, green and blue values
        // are unchanged.
        pressedColor = Color.argb((int) (Color.alpha(color) * 0.7),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public int getProgressColor() {
        return fillPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // The rectangle is drawn before super.onDraw so the text stays on top. With an integer
            // width of 300 and progress 45, the fill reaches 13500 / 100 = 135 px. A progress of 0
            // or less draws nothing.
            canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), fillPaint);
        }
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        fillPaint.setColor(color);
        pressedColor = Color.argb((int) (Color.alpha(color) * 0.7),
                Color.red(color), Color.green(color), Color.blue(color));
        invalidate();
    }

}
