/*
 * Lets a GridView show header and footer rows that span all columns. addHeader and addFooter wrap
 * each view in a GridRowView, and setAdapter wraps the given adapter in a GridRowsAdapter that
 * reads this grid's header, footer and column counts on every call.
 */
package com.drarino.appstore.main.ui;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose headers and footers each take a full row, above and below the adapter's items.
 */
public class GridListView extends GridView {
    final List headers = new ArrayList();
    final List footers = new ArrayList();
    /**
     * Starts at 1 and changes only through setNumColumns, which keeps it equal to the grid's
     * column count for the adapter's position math.
     */
    int columns = 1;

    public GridListView(Context context) {
        super(context);
    }

    public void addHeader(View view) {
        headers.add(new GridRowView(this, view));
    }

    public void addFooter(View view) {
        footers.add(new GridRowView(this, view));
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new GridRowsAdapter(this, adapter));
    }
}
