/*
 * Routes clicks from the header's three buttons to the matching HeaderViewClickListener method,
 * chosen by view id. Clicks are dropped while no listener is set, and any other id falls through
 * without effect.
 */
package com.drarino.appstore.view;

import android.view.View;

import com.drarino.appstore.R;

class HeadViewClickHandler implements View.OnClickListener {
    final HeadView headView;

    HeadViewClickHandler(HeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick(View v) {
        if (headView.headerViewClickListener != null) {
            switch (v.getId()) {
            case R.id.rightview:
                headView.headerViewClickListener.onRightClick();
                break;
            case R.id.righttwoview:
                headView.headerViewClickListener.onRightTwoClick();
                break;
            case R.id.leftview:
                headView.headerViewClickListener.onLeftClick();
                break;
            }
        }
    }
}
