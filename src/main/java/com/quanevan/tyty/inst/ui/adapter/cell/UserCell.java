package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

/**
 * A user of a pick list: picture, name and phone, an optional watch time, and the "add" mark of a
 * user that a tap adds. The cell is its view's tag.
 */
public class UserCell {
    public final View view;
    public final ImageView avatarView;
    public final TextView nameView;
    public final TextView detailView;
    public final TextView checkView;

    private UserCell(View view) {
        this.view = view;
        avatarView = view.findViewById(R.id.user_cell_avatar);
        nameView = view.findViewById(R.id.user_cell_name);
        detailView = view.findViewById(R.id.user_cell_detail);
        checkView = view.findViewById(R.id.user_cell_check);
    }

    public static View create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_user, parent, false);
        view.setTag(new UserCell(view));
        return view;
    }

    /** The user's picture, name and phone. */
    public void setDefaultData(int position, SUser user) {
        nameView.setText(user.getShowName());
        detailView.setText(user.mobile != null ? user.mobile : "");
        if (TextUtils.isEmpty(user.photourl)) {
            avatarView.setImageResource(R.drawable.user_head);
        } else {
            AppInitializer.imageLoader.loadAvatar(user.photourl, avatarView);
        }
    }

    /** The time the user watched lessons (seconds); none shown for 0. */
    public void setWatchTime(SUser user, int seconds) {
        if (seconds > 0) {
            detailView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
        }
    }

    /** Shows or hides the "add" mark. */
    public void setChecked(SUser user, boolean showMark) {
        checkView.setVisibility(showMark ? View.VISIBLE : View.GONE);
    }

    // The names the pages call for the members above.

    public void bind(int position, SUser user) {
        setDefaultData(position, user);
    }

    public void bindMode(SUser user, int seconds) {
        setWatchTime(user, seconds);
    }

    public void bindFlag(SUser user, boolean showMark) {
        setChecked(user, showMark);
    }
}
