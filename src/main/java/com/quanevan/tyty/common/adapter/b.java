package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for "com.quanevan.tyty.common.adapter.b":
 * List rows.
 */
public class b extends ItemListAdapter {
    public b(Activity activity, ArrayList items) {
        super(activity, AdapterType.List, items);
    }
}
