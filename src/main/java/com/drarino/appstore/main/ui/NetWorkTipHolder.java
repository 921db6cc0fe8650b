package com.drarino.appstore.main.ui;

/**
 * Carries a NetWorkTipView reference and no other state.
 */
public class NetWorkTipHolder {
    final NetWorkTipView tipView;

    public NetWorkTipHolder(NetWorkTipView tipView) {
        this.tipView = tipView;
    }
}
