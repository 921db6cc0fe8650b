/*
 * Wraps a single HeadView in a public field, assigned once by the constructor.
 */
package com.drarino.appstore.main.ui.header;

import com.drarino.appstore.view.HeadView;

public class HeadViewHolder {
    public HeadView headView ;

    public HeadViewHolder(HeadView headView) {
        this.headView = headView ;
    }
}
