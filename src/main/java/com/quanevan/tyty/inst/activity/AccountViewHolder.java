/*
 * Holds the views of one row of the saved-accounts list. Every row inflates the same layout, which
 * holds both the account part and the add-account part, so whatever binds the row picks which part
 * to show.
 */
package com.quanevan.tyty.inst.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/**
 * One row of the saved-accounts list: an account (avatar, name, current mark, delete button), or
 * the trailing "add account" row.
 */
public class AccountViewHolder extends RecyclerView.ViewHolder {
    public final View addLayout;
    public final View accountLayout;
    public final TextView nameView;
    public final ImageView avatarView;
    public final View currentMark;
    public final View deleteButton;

    public AccountViewHolder(ViewGroup parent, int cellType) {
        // The row is inflated without attaching it to the parent, as a RecyclerView row must be,
        // and all lookups run once here so binding does not search the tree again.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_select_account, parent, false));
        addLayout = itemView.findViewById(R.id.account_add_layout);
        accountLayout = itemView.findViewById(R.id.account_layout);
        nameView = itemView.findViewById(R.id.account_name_tv);
        avatarView = itemView.findViewById(R.id.account_avatar_iv);
        currentMark = itemView.findViewById(R.id.account_current_mark);
        deleteButton = itemView.findViewById(R.id.account_delete_btn);
    }
}
