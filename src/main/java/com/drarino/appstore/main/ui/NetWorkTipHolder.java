/*
 * Lets callers shift a network tip view's left margin; its layout params are cast to FrameLayout
 * params, so the tip must sit in a FrameLayout.
 */
package com.drarino.appstore.main.ui;

import android.widget.FrameLayout;

public class NetWorkTipHolder {
    final NetWorkTipView tipView;

    public NetWorkTipHolder(NetWorkTipView tipView) {
        this.tipView = tipView;
    }

    public void setLeftMergin(int leftMergin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        params.leftMargin = leftMergin;
        tipView.setLayoutParams(params);
    }
}
