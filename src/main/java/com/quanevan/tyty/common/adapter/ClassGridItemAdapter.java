package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for the name "com.quanevan.tyty.common.adapter.a":
 * ClassGrid rows.
 */
public class ClassGridItemAdapter extends ItemListAdapter {
    public ClassGridItemAdapter(Activity activity, ArrayList items) {
        super(activity, AdapterType.ClassGrid, items);
    }
}
