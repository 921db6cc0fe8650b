/*
 * Callback set on TitleBar, whose onClick passes the title's tag as the index.
 */
package com.drarino.appstore.view;

import android.view.View;

/**
 * Called with the tapped title view and its index in the title bar.
 */
public interface OnTitleBarClickListener {
    void onTitleBarClick(View view, int index);
}
