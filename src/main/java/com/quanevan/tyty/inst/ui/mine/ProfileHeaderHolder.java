/*
 * Inflates the profile header layout and keeps its photo, name, count and button views in a holder
 * tagged on the root view. bind then fills those views from a session user and the achievement
 * figures. createView is what sets the fields that bind and setOnButtonClickListener read, so it
 * must be used to make the view.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.SessionUser;
import com.quanevan.tyty.inst.R;

/**
 * The head of the personal settings: the user's photo, name and counts, and a button (praise).
 */
public class ProfileHeaderHolder {
    public ImageView photoView;
    public TextView nameView;
    public TextView countView;
    public View button;

    public static View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_profile_header, parent, false);
        ProfileHeaderHolder holder = new ProfileHeaderHolder();
        holder.photoView = view.findViewById(R.id.profile_header_photo);
        holder.nameView = view.findViewById(R.id.profile_header_name);
        holder.countView = view.findViewById(R.id.profile_header_count);
        holder.button = view.findViewById(R.id.profile_header_button);
        // Callers reach this holder later through the view's tag.
        view.setTag(holder);
        return view;
    }

    public void bind(SessionUser user, GetAchievementResponse achievement) {
        // The avatar loads from the user's photourl into the photo view.
        AppInitializer.imageLoader.loadAvatar(user.photourl, photoView);
        nameView.setText(user.nickname);
        // With no achievement the counts line is blank. Otherwise the %1 and %2 markers are
        // replaced by plain text replacement, not String.format; star 5 and flower 2 put 5 in
        // place of %1 and 2 in place of %2.
        countView.setText(achievement == null ? "" : solid.ren.skinlibrary.b.g.c(R.string.description_profile_counts)
                .replace("%1", String.valueOf(achievement.star)).replace("%2", String.valueOf(achievement.flower)));
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
