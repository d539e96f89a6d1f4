/*
 * Shows a user in a pick grid by reusing the UserCell layout and its views, and fills the name,
 * picture, phone and selection mark from an adapter's bind call.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;

/**
 * A user of a pick grid: picture and name, the phone as its detail, and a mark while selected.
 */
public class UserGridCell implements AdapterCallback {
    private final UserCell cell;

    private UserGridCell(UserCell cell) {
        this.cell = cell;
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = UserCell.create(inflater.getContext(), parent);
        // UserCell.create tags the view with its UserCell; this reads that tag and replaces it
        // with the wrapper, so afterwards the view's tag is the UserGridCell.
        view.setTag(new UserGridCell((UserCell) view.getTag()));
        return view;
    }

    public void bindUser(SUser user) {
        // A null user gives an empty name, the default head picture and an empty detail.
        cell.nameView.setText(user != null ? user.getShowName() : "");
        if (user == null || TextUtils.isEmpty(user.photourl)) {
            cell.avatarView.setImageResource(R.drawable.user_head);
        } else {
            AppInitializer.imageLoader.loadAvatar(user.photourl, cell.avatarView);
        }
    }

    public void bindUserDetails(SUser user) {
        cell.detailView.setText(user != null && user.mobile != null ? user.mobile : "");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        bindUser((SUser) data);
        bindUserDetails((SUser) data);
        // Selection is set on every bind, so a reused grid tile drops the mark of the user it
        // showed before.
        setSelected(selected);
    }

    @Override
    public void setSelected(boolean selected) {
        cell.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
