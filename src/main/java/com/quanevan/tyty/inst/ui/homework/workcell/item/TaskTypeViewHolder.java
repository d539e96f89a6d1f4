package com.quanevan.tyty.inst.ui.homework.workcell.item;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * A tab of the task-type row: the type's name, marked while its tasks are shown.
 */
public class TaskTypeViewHolder extends ViewHolderBase {

    public final TextView nameText;

    public TaskTypeViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.item_task_type, parent, viewType);
        nameText = findView(R.id.tv_task_type_name);
    }
}
