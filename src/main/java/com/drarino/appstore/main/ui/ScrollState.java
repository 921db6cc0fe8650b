/*
 * Two constants, RESET and SCROLLING, with no fields or methods.
 */
package com.drarino.appstore.main.ui;

/**
 * 布局滑动状态
 */
enum ScrollState {
    RESET, SCROLLING
}
