package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for "com.quanevan.tyty.common.adapter.j":
 * Avatar rows.
 */
public class j extends ItemListAdapter {
    public j(Activity activity, ArrayList items) {
        super(activity, AdapterType.Avatar, items);
    }
}
