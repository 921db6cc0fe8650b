/*
 * Two static helpers, each returning a new ARGB_8888 bitmap and leaving the source unchanged. One
 * draws onto a mutable copy. The other masks a centred square of the source into a circle.
 */
package com.drarino.appstore.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap variants for the header icons.
 */
public class BitmapUtils {

    /** A copy of source with a red dot in its top right corner. */
    public static Bitmap addCornerBadge(Bitmap source) {
        // Passing true for isMutable gives a bitmap that the Canvas can draw into.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // A 64x48 icon gives radius 6, so the dot is centred 6 px in from the top and right edges.
        float radius = Math.min(result.getWidth(), result.getHeight()) / 8f;
        canvas.drawCircle(result.getWidth() - radius, radius, radius, paint);
        return result;
    }

    /** source cut to the largest circle centred in it. */
    public static Bitmap toRoundBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as the destination, and SRC_IN then keeps source pixels only
        // where that circle is opaque.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A 100x60 source gives a size of 60 with left 20 and top 0, so the middle 60x60 square is
        // used.
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return result;
    }
}
