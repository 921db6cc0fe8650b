/*
 * Click handler for one tag image. When AppContext is ready and a callback is set, it builds list
 * parameters from its Recommend tag and passes them to onTagClick, together with the tag's grid
 * position.
 */
package com.drarino.appstore.main.ui;

import android.view.View;

import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.model.Recommend;
import com.drarino.appstore.utils.AppContext;

class TagClickListener implements View.OnClickListener {
    final BannerView banner;
    final Recommend tag;
    final int position;

    TagClickListener(BannerView banner, Recommend tag, int position) {
        this.banner = banner;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (AppContext.isReady()) {
            if (banner.clickListener != null) {
                // A new ListParams is built on each click. It asks for the tag's list from item 0,
                // using the tag's id as the container id, its count, list type 2 and its title as
                // the extra.
                ListParams lp = new ListParams();
                lp.setContainerId(tag.getId());
                lp.setCount(tag.getCount());
                lp.setStart(0);
                lp.setListType(2);
                lp.setExtra(tag.getTitle());
                // The path gets a TAG: suffix.
                banner.clickListener.onTagClick(position, lp, banner.getWholePath() + "TAG:");
            }
        }
    }
}
