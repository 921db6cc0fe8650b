/*
 * Callbacks for the header's left, right and second-right buttons, fired either by clicks or by
 * bus events.
 */
package com.drarino.appstore.view;

/**
 * 自定义头部按钮的接口
 */
public interface HeaderViewClickListener {
    public void onLeftClick();

    public void onRightClick();

    public void onRightTwoClick();
}
