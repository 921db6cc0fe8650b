/*
 * Click handler for an app tile. When AppContext is ready and a callback is set, it sends the
 * entity's app id and the container id to the banner's callback, with the page path plus "BOOTH:".
 */
package com.drarino.appstore.main.ui;

import android.view.View;

import com.drarino.appstore.utils.AppContext;

class BoothClickListener implements View.OnClickListener {

    final AppItemView itemView;
    final AppEntity entity;
    final long containerId;

    BoothClickListener(AppItemView itemView, AppEntity entity,final long containerId) {
        this.itemView = itemView;
        this.entity = entity;
        this.containerId = containerId;
    }

    @Override
    public void onClick(View v) {
        if (AppContext.isReady()) {
            if (itemView.banner.clickListener != null) {
                itemView.banner.clickListener.onBoothClick(entity.getAppId(), containerId,itemView.banner.getWholePath() + "BOOTH:");
            }
        }
    }

}
