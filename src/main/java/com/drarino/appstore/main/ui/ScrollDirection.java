/*
 * Three constants with no fields or methods of their own.
 */
package com.drarino.appstore.main.ui;

/**
 * 布局滑动方向
 */
enum ScrollDirection {
    UP, DOWN, STILL
}
