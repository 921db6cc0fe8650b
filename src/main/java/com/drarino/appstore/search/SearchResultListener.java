/*
 * Receives load status and search page results for a SearchListView and writes them into its
 * fields and header. Each status goes to both the list and its footer, and the loading flag is
 * cleared only when a network request finishes. Each result appends the rows of its sections 1 and
 * 7, decides whether the header shows, stores the next start offset and reports the keyword and
 * total row count as a stats event.
 */
package com.drarino.appstore.search;

import android.view.View;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.model.AppInfo;
import com.drarino.appstore.main.ui.PageResult;
import com.drarino.appstore.stats.StatEvent;
import com.drarino.appstore.stats.StatsReporter;
import com.drarino.appstore.utils.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResultListener implements DataCallback {
    final SearchListView listView;

    SearchResultListener(SearchListView view) {
        listView = view;
    }

    @Override
    public void onStatusChanged(LoadStatus status) {
        listView.setStatus(status);
        listView.setFootViewStatus(status);
        if (status == LoadStatus.NET_REQUEST_FINISHED) {
            listView.loading = false;
        }
    }

    public void applyResult(PageResult result) {
        // Container id 1 shows the header and sets noMore; any other id hides the header by
        // pulling it up d130 with negative top padding.
        if (result.containerId != 1L) {
            listView.noMore = false;
            listView.headerLayout.setPadding(0, -1 * AndroidUtils
                    .getDimenPixelSize(R.dimen.d130), 0, 0);
            listView.headerLayout.setVisibility(View.GONE);
        } else {
            listView.headerLayout.setPadding(0, 0, 0, 0);
            listView.headerLayout.setVisibility(View.VISIBLE);
            listView.noMore = true;
        }

        // Sections 1 and 7 each append rows; only real results (section 1) set hasMore, and this
        // method never clears it.
        if (result.tiles.indexOfKey(1) > -1) {
            listView.hasMore = true;
            listView.appendData(result.containerId, AppInfo.toEntities(result.tiles
                    .get(1)));
        }
        if (result.tiles.indexOfKey(7) > -1) {
            listView.appendData(result.containerId, AppInfo.toEntities(result.tiles
                    .get(7)));
            // The hint shows the size of the whole list, counted after the section 7 rows were
            // appended.
            String text = listView.getResources().getString(R.string.top_x_search,
                    listView.getData().size());
            listView.headerHint.setText(text);
        }

        // This second header decision, driven by hasMore, overrides the one above, while the
        // noMore value set above is kept.
        if (listView.hasMore) {
            listView.headerLayout.setPadding(0, -1 * AndroidUtils
                    .getDimenPixelSize(R.dimen.d130), 0, 0);
            listView.headerLayout.setVisibility(View.GONE);
        } else {
            listView.headerLayout.setPadding(0, 0, 0, 0);
            listView.headerLayout.setVisibility(View.VISIBLE);
        }

        // The next page request starts from the offset carried in this result.
        listView.start = result.nextStart;

        JSONObject props = new JSONObject();
        try {
            props.put(StatEvent.SEARCH_KEY.getValue(), listView.keyword);
            // The count is the whole accumulated list, not just this page; a JSON failure skips
            // the report.
            props.put(StatEvent.SEARCH_COUNT.getValue(), listView.getData().size());
            StatsReporter.trackJson(StatEvent.SEARCH_RESULT.getValue(), props, false);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onDataLoaded(Object data) {
        applyResult((PageResult) data);
    }
}
