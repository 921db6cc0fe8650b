/*
 * Draws a centred horizontal row of dots, one per count, with the dot at currentIndex in red and
 * the others in gray. setCount resets the selection to the first dot, and setCurrentIndex redraws.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.drarino.appstore.R;
import com.drarino.appstore.utils.AndroidUtils;

public class DotIndicatorView extends View {

    private int currentIndex;
    private int count;

    private Paint paint;

    public DotIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int spacing = AndroidUtils.getDimenPixelSize(R.dimen.d21);
        // Integer math: with width 300, count 4 and spacing 20, start is 150 - 40 = 110, and the
        // even count adds 10, giving centres 120, 140, 160 and 180 around 150.
        int start = getWidth() / 2 - count/2*spacing;
        if (count % 2 == 0) {
            start += spacing/2;
        }
        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                paint.setColor(getResources().getColor(R.color.red_dot));
            } else {
                paint.setColor(getResources().getColor(R.color.gray_4d));
            }
            // The y position and the radius use the same dimen, so each dot touches the top edge.
            canvas.drawCircle(start + i * spacing , AndroidUtils.getDimenPixelSize(R.dimen.d3),
                    AndroidUtils.getDimenPixelSize(R.dimen.d3), paint);
        }
    }

    public void setCount(int count) {
        if (count >= 0) {
            this.count = count;
            setCurrentIndex(0);
        }
    }

    public void setCurrentIndex(int index) {
        // An out-of-range index is ignored, but the view is still redrawn.
        if (index < count && index >= 0) {
            this.currentIndex = index;
        }
        invalidate();
    }
}
