package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for the name "com.quanevan.tyty.common.adapter.i":
 * SimpleGrid rows.
 */
public class SimpleGridItemAdapter extends ItemListAdapter {
    public SimpleGridItemAdapter(Activity activity, ArrayList items) {
        super(activity, AdapterType.SimpleGrid, items);
    }
}
