/*
 * Listens to an animation of the network tip view and acts only when it ends: built with false, it
 * sets the tip GONE; built with true, it leaves visibility alone. A cancelled Animator also
 * reports its end, so a cancel hides the tip too.
 */
package com.drarino.appstore.main.ui;

import android.animation.Animator;
import android.view.View;

class NetTipAnimationListener implements Animator.AnimatorListener {
    final boolean hideOnEnd;
    final NetWorkTipView tipView;

    NetTipAnimationListener(NetWorkTipView tipView, boolean hide) {
        this.tipView = tipView;
        hideOnEnd = hide;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {

    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        if (!hideOnEnd) {
            tipView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAnimationRepeat(final Animator animator) {

    }

    @Override
    public void onAnimationStart(final Animator animator) {

    }
}
