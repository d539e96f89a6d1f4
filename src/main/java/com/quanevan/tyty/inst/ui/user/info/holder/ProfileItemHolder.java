/*
 * Inflates a settings row, keeps its views in a holder stored as the view's tag, and fills them
 * from a ProfileItem. createView must run before bind, and bind before setUserLevel, which
 * overwrites the value only when the bound item is the level row.
 */
package com.quanevan.tyty.inst.ui.user.info.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.UserLevel;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.mine.ProfileItem;

import solid.ren.skinlibrary.b.g;

/**
 * A settings row: title, value, red dot and arrow; the level row also shows the level.
 */
public class ProfileItemHolder {
    public View container;
    public TextView titleView;
    public TextView valueView;
    public View dotView;
    public View arrowView;
    private ProfileItem item;

    public static View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_profile_item, parent, false);
        ProfileItemHolder holder = new ProfileItemHolder();
        holder.container = view.findViewById(R.id.profile_item_container);
        holder.titleView = view.findViewById(R.id.profile_item_title);
        holder.valueView = view.findViewById(R.id.profile_item_value);
        holder.dotView = view.findViewById(R.id.profile_item_dot);
        holder.arrowView = view.findViewById(R.id.profile_item_arrow);
        // The holder is kept as the view's tag so it can be read back from the row with getTag
        // instead of finding the views again.
        view.setTag(holder);
        return view;
    }

    public void bind(int position, ProfileItem item) {
        this.item = item;
        titleView.setText(item.title);
        valueView.setText(item.value);
        // The dot shows for any count above 0 and is GONE otherwise, taking no space. The arrow is
        // only made INVISIBLE, so it still keeps its space when hidden.
        dotView.setVisibility(item.dotCount > 0 ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(item.showArrow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shown in the level row (the rows are told apart by their titles): "Lv" and the level's name.
     */
    public void setUserLevel(UserLevel level) {
        // The level text is "Lv", the level (or "-" when it is empty), a space, then the level
        // name (or nothing). For example, level "3" named "Gold" gives "Lv3 Gold", and an empty
        // level with a null name gives "Lv- ".
        if (item != null && g.c(R.string.description_level).equals(item.title) && level != null) {
            valueView.setText("Lv" + (TextUtils.isEmpty(level.level) ? "-" : level.level) + " " + (level.levelName == null ? "" : level.levelName));
        }
    }
}
