/*
 * Opens an app list for one game category when its row is tapped, then reports the tap with the
 * category title.
 */
package com.drarino.appstore.game;

import android.view.View;

import com.drarino.appstore.AppListFragment;
import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;

class CategoryClickListener implements View.OnClickListener {

    final CategoryItemView itemView;

    final GameCategory category;

    CategoryClickListener(CategoryItemView itemView, GameCategory category) {
        this.itemView = itemView;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The category id becomes the container id and start and count are both zero; the title
        // goes along as the extra value.
        ListParams params=new ListParams();
        params.setContainerId(category.getCategoryId());
        params.setCount(0);
        params.setListType(2);
        params.setStart(0);
        params.setExtra(category.getTitle());
        // The row's whole page path is passed to the launched list together with the params.
        AppListFragment.launch(params, itemView.getWholePath());
        StatsReporter.trackText(StatEvent.CLICK_GAME_CATEGORY_LIST.getValue(),category.getTitle(),true);
    }
}
