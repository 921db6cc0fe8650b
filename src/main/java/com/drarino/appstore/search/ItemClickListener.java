/*
 * Opens the detail screen for a tapped search result row, passing the entity's app id with the
 * list view's container id and whole path.
 */
package com.drarino.appstore.search;

import android.view.View;

import com.drarino.appstore.AppDetailFragment;
import com.drarino.appstore.main.ui.AppEntity;

class ItemClickListener implements View.OnClickListener {
        final SearchResultAdapter adapter;
        final AppEntity entity;

        ItemClickListener(SearchResultAdapter adapter,AppEntity entity) {
            this.adapter = adapter;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            AppDetailFragment.launch(entity.getAppId(),
                    adapter.listView.getContainerId(), adapter.listView.getWholePath());
        }
    }
