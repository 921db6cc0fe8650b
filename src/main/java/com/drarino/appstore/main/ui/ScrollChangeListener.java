/*
 * Single-method callback that LeftSliderLayout calls on every frame of its slide.
 */
package com.drarino.appstore.main.ui;

/**
 * Called with how far the slider is open, from 0 (closed) to 100 (open).
 */
public interface ScrollChangeListener {
    void onScrollChanged(int percentage);
}
