package com.quanevan.tyty.common.adapter;

import android.app.Activity;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.BaseItem;

import java.util.List;

/**
 * A BaseItemAdapter over a list the host fills: its rows are the list's items, a user shown by
 * name and photo.
 */
public class ItemListAdapter extends BaseItemAdapter {
    private final List<?> items;

    public ItemListAdapter(Activity activity, AdapterType type, List<?> items) {
        super(activity, type);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        Object item = items.get(position);
        if (item instanceof SUser) {
            SUser user = (SUser) item;
            BaseItem row = new BaseItem();
            row.name = user.getShowName();
            row.imageUrl = user.photourl;
            row.hxName = user.hxUsername;
            return row;
        }
        return item;
    }
}
