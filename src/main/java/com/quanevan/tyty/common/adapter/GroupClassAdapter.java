/*
 * A grid adapter for picking people or groups. Each Item wraps one object and its class name, and
 * carries two flags: added and selected. getView reuses or builds a vertical cell with the avatar
 * first and the name second. A user cell shows the formatted name and the avatar; any other object
 * shows its string form. Added cells are dimmed, and the selected state shows only when the
 * adapter was made with showSelection.
 */
package com.quanevan.tyty.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.UserNameFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of people (or groups) to pick for a group: each cell shows the avatar and the name; a
 * cell already added to the group is dimmed.
 */
public class GroupClassAdapter extends BaseAdapter {

    /**
     * One cell: the object shown (of the class named className) and whether it was added.
     */
    public static class Item {
        /**
         * Any object can go here; only an SUser gets the avatar and the formatted name.
         */
        public Object data;
        public String className;
        /**
         * An added cell is drawn at 40% opacity.
         */
        public boolean added;
        /**
         * The selection shows only if the adapter's showSelection is true.
         */
        public boolean selected;

        public Item(Object data, String className) {
            this.data = data;
            this.className = className;
        }
    }

    private final Context context;
    private final String groupType;
    private final boolean showSelection;
    private List<Item> items;

    public GroupClassAdapter(Context context, String groupType, List<Item> items, boolean showSelection) {
        this.context = context;
        this.groupType = groupType;
        // A null list becomes an empty one, so getCount and getView never see null.
        this.items = items == null ? new ArrayList<>() : items;
        this.showSelection = showSelection;
    }

    /**
     * The cells of a list of objects of one class (null for a null list).
     */
    public static List<Item> toItems(List<?> objects, String className) {
        if (objects == null) {
            // Null stays null here; the constructor and setItems turn it into an empty list.
            return null;
        }
        List<Item> list = new ArrayList<>();
        for (Object object : objects) {
            list.add(new Item(object, className));
        }
        return list;
    }

    public void setItems(List<Item> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public String getGroupType() {
        return groupType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a LinearLayout is reused. The children are read by index, so createCell's order
        // (avatar 0, name 1) must hold.
        LinearLayout cell = convertView instanceof LinearLayout ? (LinearLayout) convertView : createCell();
        ImageView avatar = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        Item item = items.get(position);
        if (item.data instanceof SUser) {
            SUser user = (SUser) item.data;
            name.setText(UserNameFormatter.format(user));
            AppInitializer.imageLoader.loadAvatar(user.photourl, avatar);
        } else {
            // A null object shows as "null" through String.valueOf.
            name.setText(String.valueOf(item.data));
        }
        cell.setAlpha(item.added ? 0.4f : 1f);
        // With showSelection false, no cell shows as selected, whatever its flag says.
        cell.setSelected(showSelection && item.selected);
        return cell;
    }

    private LinearLayout createCell() {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp are turned into pixels; at a density of 2 this gives 16 px of padding.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        ImageView avatar = new ImageView(context);
        // The avatar is 48 dp square; at a density of 3 that is 144 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        cell.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        // The colour is opaque, with the alpha byte FF, in ARGB form.
        name.setTextColor(0xFF333333);
        cell.addView(name);
        return cell;
    }
}
