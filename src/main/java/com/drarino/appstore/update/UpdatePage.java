/*
 * Lays out the update tab: a list of update rows fed by UpdateAdapter, a header holding the ignore
 * control, an update-all button, and an empty view linking to the store. onFinishInflate wires all
 * of these once the children exist.
 */
package com.drarino.appstore.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.R;
import com.drarino.appstore.main.ui.OKListView;

public class UpdatePage extends LinearLayout {
    private UpdateAdapter adapter;
    private View headerView;
    private OKListView listView;
    private TextView updateAllButton;
    private TextView ignoreButton;
    private TextView emptyTextView;
    private TextView visitStoreButton;

    public UpdatePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupHeaderView() {
        LayoutInflater headerViewInflater = LayoutInflater.from(getContext());
        // Inflated without attaching and added through the list's addHeader before setAdapter runs
        // below.
        headerView = headerViewInflater.inflate(R.layout.update_header_view, null, false);
        listView.addHeader(headerView);
        ignoreButton = (TextView) headerView.findViewById(R.id.update_ignore);
        ignoreButton.setOnClickListener(new UpdateCheckListener(this));
    }

    @Override
    public void onFinishInflate() {
        listView = (OKListView) findViewById(R.id.update_list);
        adapter = new UpdateAdapter(this, getContext());
        updateAllButton = (TextView) findViewById(R.id.update_all);
        setupHeaderView();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.gray_bk));
        // Status is chosen from the adapter count at inflate time: a count above zero gives
        // INIT_HAVE_DATA, and zero gives INIT_NO_DATA.
        listView.setStatus(adapter.getCount() > 0 ? LoadStatus.INIT_HAVE_DATA : LoadStatus.INIT_NO_DATA);
        listView.removeFootView();
        ViewGroup emptyViewGroup = (ViewGroup) findViewById(R.id.update_empty_view);
        emptyTextView = (TextView) findViewById(R.id.empty_view_text);
        emptyTextView.setText(R.string.update_empty);
        visitStoreButton = (TextView) findViewById(R.id.visit_app_store);
        visitStoreButton.setText(R.string.visit_app_store);
        visitStoreButton.setOnClickListener(new MainFragmentOpenListener(this));
        // The empty view shows in place of the list whenever the adapter has no rows.
        listView.setEmptyView(emptyViewGroup);
        listView.setEnabled(false);
        adapter.notifyDataSetChanged();
        updateAllButton.setOnClickListener(new UpdateAllClickListener(this));
    }
}
