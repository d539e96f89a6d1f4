package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for the name "com.quanevan.tyty.common.adapter.c":
 * Grid rows.
 */
public class GridItemAdapter extends ItemListAdapter {
    public GridItemAdapter(Activity activity, ArrayList items) {
        super(activity, AdapterType.Grid, items);
    }
}
