/*
 * Builds and fills one row of the class member or teacher table. createView inflates the row,
 * keeps its views in the public fields, sets the fixed audition and operation texts, gives the
 * first children weighted widths and stores the holder as the row's tag so a recycled row leads
 * back to it. bind then fills avatar, name, check box and validity, and bindState fills the state
 * column. createView must run before bind or bindState, since those only write into the fields it
 * set.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityFormatter;

import solid.ren.skinlibrary.b.g;

/**
 * A row of a class's member or teacher table: check box, avatar with level, name (with the
 * audition tag and an extra tag), state, validity and the operation button. The holder is the row's tag. The
 * views are reached under two names each, as the two member tables name them.
 */
public class GroupUserViewHolder {

    /**
     * Relative weights of the first six row children; they sum to 84, so the name column (22) gets
     * about 26% of the row width. Both getters return this same array, so writing into it changes
     * every row laid out afterwards.
     */
    private static final float[] COLUMN_WIDTHS = {6f, 10f, 22f, 16f, 18f, 12f};

    public CheckBox checkBox;
    public DisguiseImageView levelView;
    public TextView nameText, nameView;
    public TextView auditionView;
    public TextView extraView, statusView;
    public TextView stateText;
    public TextView validityText;
    public TextView operateView, actionBtn;

    public static float[] getColumnWidths() {
        return COLUMN_WIDTHS;
    }

    /**
     * Returns the width weights, the same array as getColumnWidths.
     */
    public static float[] getColumnIds() {
        return COLUMN_WIDTHS;
    }

    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent);
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_group_user, parent, false);
        checkBox = (CheckBox) view.findViewById(R.id.group_user_check);
        levelView = (DisguiseImageView) view.findViewById(R.id.group_user_avatar);
        // Both names point at one view, so a caller using either one touches the same text.
        nameText = nameView = (TextView) view.findViewById(R.id.group_user_name);
        auditionView = (TextView) view.findViewById(R.id.group_user_audition);
        extraView = statusView = (TextView) view.findViewById(R.id.group_user_extra);
        stateText = (TextView) view.findViewById(R.id.group_user_state);
        validityText = (TextView) view.findViewById(R.id.group_user_validity);
        // The operation view is also reached as actionBtn.
        operateView = actionBtn = (TextView) view.findViewById(R.id.group_user_operate);
        auditionView.setText(g.c(R.string.button_s_tin));
        operateView.setText(g.c(R.string.description_c_zuo_cao));
        // The cast requires the layout's root to be a LinearLayout.
        setWeights((LinearLayout) view);
        // Lets an adapter get this holder back from a reused row view.
        view.setTag(this);
        return view;
    }

    private static void setWeights(LinearLayout row) {
        // Stops at whichever is shorter, the row's children or the weight array; children past the
        // sixth keep their layout values.
        for (int i = 0; i < row.getChildCount() && i < COLUMN_WIDTHS.length; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getChildAt(i).getLayoutParams();
            // Zero width lets the weight alone decide each column's share.
            lp.width = 0;
            lp.weight = COLUMN_WIDTHS[i];
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
    }

    public void bind(int position, SUser user, boolean selected) {
        levelView.setSourceUrl(user.photourl);
        nameText.setText(UserNameFormatter.format(user));
        checkBox.setChecked(selected);
        validityText.setText(ValidityFormatter.format(user));
        // the teacher table has no validity column
        validityText.setVisibility(user.isMember() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the user's state (not activated, expired, expiring within 7 days, in use) in the
     * state column.
     */
    public void bindState(String activeType, SUser user) {
        // The order of checks matters: a user who is not activated shows that state whatever the
        // end date. An end date one day past (daysUntil -1) is expired, 3 days ahead is expiring,
        // and exactly 7 days ahead falls through to in use. A missing or invalid end date also
        // ends up as in use, in gray.
        int text;
        int color = R.color.ls_color_gray;
        if (!user.isvalidate) {
            text = R.string.description_wjh;
        } else if (ValidityFormatter.isValidDate(user.endDate) && DateUtils.daysUntil(user.endDate) < 0) {
            text = R.string.description_ygq;
            color = R.color.text_stress_color;
        } else if (ValidityFormatter.isValidDate(user.endDate) && DateUtils.daysUntil(user.endDate) < 7) {
            text = R.string.description_yzndq;
            color = R.color.text_stress_color;
        } else {
            text = R.string.description_syz;
        }
        stateText.setText(g.c(text));
        stateText.setTextColor(g.a(color));
    }

    public void setRoleLabel(String activeType, SUser user) {
        // Delegates unchanged to bindState.
        bindState(activeType, user);
    }
}
