package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for the name "com.quanevan.tyty.common.adapter.b":
 * List rows.
 */
public class ListItemAdapter extends ItemListAdapter {
    public ListItemAdapter(Activity activity, ArrayList items) {
        super(activity, AdapterType.List, items);
    }
}
