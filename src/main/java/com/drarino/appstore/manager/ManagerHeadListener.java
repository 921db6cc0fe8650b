/*
 * Header click handler for ManagerFragment: the left button calls the fragment's goBack, and both
 * right-button callbacks do nothing.
 */
package com.drarino.appstore.manager;

import com.drarino.appstore.view.HeaderViewClickListener;

class ManagerHeadListener implements HeaderViewClickListener {
    ManagerHeadListener(ManagerFragment owner) {
        fragment = owner ;
    }

    final ManagerFragment fragment ;

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTwoClick() {

    }

    @Override
    public void onLeftClick() {
        fragment.goBack();
    }
}
