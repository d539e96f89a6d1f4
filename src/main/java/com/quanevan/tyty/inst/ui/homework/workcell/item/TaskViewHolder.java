package com.quanevan.tyty.inst.ui.homework.workcell.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * A task card of the homework editor: cover, title, index, the repeat cycle (plan) or the days
 * and count (serial), the rename, edit, delete and preview buttons; or, for the last card, the
 * add button.
 */
public class TaskViewHolder extends ViewHolderBase {

    public final View contentLayout, addLayout;
    public final ImageView coverImage;
    public final TextView titleText, indexText;
    public final View renameButton, editButton, deleteButton, previewButton;
    public final View cycleLayout, daysLayout;
    public final TextView cycleLabel, cycleText, daysText, countText;

    public TaskViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_task_card, parent, viewType);
        contentLayout = findView(R.id.task_content_layout);
        addLayout = findView(R.id.task_add_layout);
        coverImage = findView(R.id.iv_task_cover);
        titleText = findView(R.id.tv_task_title);
        indexText = findView(R.id.tv_task_index);
        renameButton = findView(R.id.btn_task_rename);
        editButton = findView(R.id.btn_task_edit);
        deleteButton = findView(R.id.btn_task_delete);
        previewButton = findView(R.id.btn_task_preview);
        cycleLayout = findView(R.id.task_cycle_layout);
        cycleLabel = findView(R.id.tv_task_cycle_label);
        cycleText = findView(R.id.tv_task_cycle);
        daysLayout = findView(R.id.task_days_layout);
        daysText = findView(R.id.tv_task_days);
        countText = findView(R.id.tv_task_count);
    }

    public void hideCycle(boolean hide) {
        cycleLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
