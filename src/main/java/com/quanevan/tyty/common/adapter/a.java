package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for "com.quanevan.tyty.common.adapter.a":
 * ClassGrid rows.
 */
public class a extends ItemListAdapter {
    public a(Activity activity, ArrayList items) {
        super(activity, AdapterType.ClassGrid, items);
    }
}
