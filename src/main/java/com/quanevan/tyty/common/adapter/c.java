package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for "com.quanevan.tyty.common.adapter.c":
 * Grid rows.
 */
public class c extends ItemListAdapter {
    public c(Activity activity, ArrayList items) {
        super(activity, AdapterType.Grid, items);
    }
}
