/*
 * Animates a horizontal shift of this frame's last child. toggle and close start a Scroller run
 * from the current offset toward the menu width or 0, and invalidate makes the next draw call
 * computeScroll. Each computeScroll moves the child by the step since the previous frame, stores
 * the new offset, reports it as a percentage and posts another frame until the run ends.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Holds the left menu under the content, its last child, and slides the content right to show the
 * menu.
 */
public class LeftSliderLayout extends FrameLayout {
    private final Scroller scroller;
    private ScrollChangeListener scrollChangeListener;
    /**
     * Current shift of the content in pixels, where 0 means closed. isOpened treats any positive
     * value as open, even partway through a slide.
     */
    private int offset;

    public LeftSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnScrollChangedListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    public boolean isOpened() {
        return offset > 0;
    }

    public boolean isScrolling() {
        return !scroller.isFinished();
    }

    public void toggle() {
        slideTo(isOpened() ? 0 : getMenuWidth());
    }

    public void close() {
        slideTo(0);
    }

    private int getMenuWidth() {
        // The open position is four fifths of this layout's width, for example 288 px on a 360 px
        // wide layout.
        return getWidth() * 4 / 5;
    }

    private void slideTo(int target) {
        // Starts from the stored offset, not from the target of a slide still running, so
        // reversing mid slide continues smoothly from where the content is.
        scroller.startScroll(offset, 0, target - offset, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            View content = getChildAt(getChildCount() - 1);
            // offsetLeftAndRight is relative, so only the difference since the last frame is
            // applied before offset catches up.
            content.offsetLeftAndRight(scroller.getCurrX() - offset);
            offset = scroller.getCurrX();
            if (scrollChangeListener != null) {
                // Integer percentage: offset 144 on a 288 px menu reports 50.
                scrollChangeListener.onScrollChanged(offset * 100 / getMenuWidth());
            }
            postInvalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout puts the content back at 0, so the slide is applied again.
        getChildAt(getChildCount() - 1).offsetLeftAndRight(offset);
    }
}
