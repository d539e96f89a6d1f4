package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The list adapter that BaseItemAdapter.createAdapter makes for the name "com.quanevan.tyty.common.adapter.j":
 * Avatar rows.
 */
public class AvatarItemAdapter extends ItemListAdapter {
    public AvatarItemAdapter(Activity activity, ArrayList items) {
        super(activity, AdapterType.Avatar, items);
    }
}
