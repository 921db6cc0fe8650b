/*
 * Immutable holder whose three fields are final and set once by the constructor.
 */
package com.drarino.appstore.main.ui;

/**
 * One left menu entry: its title and icon resources and the id of its action.
 */
class MenuItem {
    final int titleRes;
    final int iconRes;
    final int action;

    MenuItem(int titleRes, int iconRes, int action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.action = action;
    }
}
