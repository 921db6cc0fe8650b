/*
 * Mutable result holder. tiles starts empty, nextStart and containerId start at 0, and count is an
 * Integer, so it stays null rather than 0 until assigned.
 */
package com.drarino.appstore.main.ui;

import android.util.SparseArray;

import java.util.List;

/**
 * One tile or list page of a store response: its items keyed by tile type, and its paging values.
 */
public class PageResult {
    public final SparseArray<List> tiles = new SparseArray<List>();
    public int nextStart;
    public long containerId;
    public Integer count;
}
