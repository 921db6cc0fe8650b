/*
 * Keeps one HeadView in a public field, set through the constructor.
 */
package com.drarino.appstore.main.ui.header;

import com.drarino.appstore.view.HeadView;

public class HeadViewRef {
    public HeadView headView ;

    public HeadViewRef(HeadView headView) {
        this.headView = headView ;
    }
}
