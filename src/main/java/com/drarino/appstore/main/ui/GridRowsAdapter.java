/*
 * Maps the grid's flat cell positions onto header rows, item cells and footer rows, computing the
 * counts on every call from the grid's lists and columns. getView returns the wrapped adapter's
 * views for item cells, the stored GridRowView for the first cell of a header or footer row, and a
 * new empty GridRowView for every other cell. Data-set observers go straight to the wrapped
 * adapter.
 */
package com.drarino.appstore.main.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Lays the grid's header rows, the adapter's items and the footer rows one after another. A header
 * or footer sits in the first cell of its row and the rest of that row, like the unused end of the
 * last item row, is filled with empty cells.
 */
class GridRowsAdapter extends BaseAdapter {
    final GridListView grid;
    final ListAdapter adapter;

    GridRowsAdapter(GridListView grid, ListAdapter adapter) {
        this.grid = grid;
        this.adapter = adapter;
    }

    private int headerCells() {
        return grid.headers.size() * grid.columns;
    }

    private int itemCells() {
        // Rounds the items up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells.
        return (adapter.getCount() + grid.columns - 1) / grid.columns * grid.columns;
    }

    @Override
    public int getCount() {
        // With 2 headers, 7 items, 1 footer and 3 columns the grid has 6 + 9 + 3 = 18 cells.
        return headerCells() + itemCells() + grid.footers.size() * grid.columns;
    }

    @Override
    public Object getItem(int position) {
        int index = position - headerCells();
        return index >= 0 && index < adapter.getCount() ? adapter.getItem(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCells();
        // Cells outside the items report ITEM_VIEW_TYPE_IGNORE, so the grid does not recycle them
        // as item views.
        return index >= 0 && index < adapter.getCount() ? adapter.getItemViewType(index) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = position - headerCells();
        if (index >= 0 && index < adapter.getCount()) {
            return adapter.getView(index, convertView, parent);
        }
        // In the 18-cell example, positions 13 and 14 are spacers after the last item, and
        // position 4 is a spacer in the second header row.
        if (position % grid.columns != 0 || (index >= 0 && index < itemCells())) {
            return new GridRowView(grid, null);
        }
        if (index < 0) {
            // Position 3 is the first cell of the second row, so it gets header 3 / 3 = 1.
            return (View) grid.headers.get(position / grid.columns);
        }
        // Position 15 has index 9, which gives footer (9 - 9) / 3 = 0.
        return (View) grid.footers.get((index - itemCells()) / grid.columns);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
