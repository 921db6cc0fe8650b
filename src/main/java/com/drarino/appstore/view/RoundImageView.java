/*
 * Clips every draw to a rounded rectangle the size of the view, then lets ImageView draw inside
 * that clip.
 */
package com.drarino.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners.
 */
public class RoundImageView extends ImageView {
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius follows the width, so a 96 px wide view gets 12 px corners.
        float radius = getWidth() / 8f;
        // The path is reused across frames, so it is reset before the current rectangle is added.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
