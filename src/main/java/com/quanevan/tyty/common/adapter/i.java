package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for "com.quanevan.tyty.common.adapter.i":
 * SimpleGrid rows.
 */
public class i extends ItemListAdapter {
    public i(Activity activity, ArrayList items) {
        super(activity, AdapterType.SimpleGrid, items);
    }
}
