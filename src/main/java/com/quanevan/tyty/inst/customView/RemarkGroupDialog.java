/*
 * Shows the given groups by category name in a list dialog and hands the tapped group to the
 * listener's onGroupSelected.
 */
package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;
import android.content.Context;

import com.quanevan.service.social.model.remark.SRecommendRemark;

import java.util.List;

/**
 * Picks the remark group that the selected remarks move to.
 */
public class RemarkGroupDialog {

    public interface OnGroupSelectListener {
        void onGroupSelected(SRecommendRemark selectedGroup);

        void onReload();
    }

    private final Context context;
    private final List<SRecommendRemark> groups;
    private final OnGroupSelectListener listener;

    public RemarkGroupDialog(Context context, List<SRecommendRemark> groups, Object commentType, OnGroupSelectListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    public void show() {
        // names follows the order of groups, so the tapped index, which, picks the matching group
        // back out; an empty list shows a dialog with no rows.
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).getCategoryName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> listener.onGroupSelected(groups.get(which)))
                .show();
    }
}
