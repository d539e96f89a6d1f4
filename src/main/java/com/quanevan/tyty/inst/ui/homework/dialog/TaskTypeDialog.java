/*
 * onCreate titles the dialog, inflates the list layout and collects one label per task type by
 * position. A tap closes the dialog, then hands the listener the type at the tapped position.
 * Labels and types share positions, so the selector must give a label for every index of
 * getTaskTypes.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.TaskTypeSelector;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Lists the task types of a selector; a tapped type goes to the listener and closes the dialog.
 */
public class TaskTypeDialog extends BaseDialog2 {

    public interface OnTaskTypeSelectListener {
        void onClick(eTaskType taskType);
    }

    private final TaskTypeSelector selector;
    private final OnTaskTypeSelectListener listener;

    public TaskTypeDialog(BaseActivity activity, TaskTypeSelector selector, OnTaskTypeSelectListener listener) {
        super(activity);
        this.selector = selector;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogTitle(g.c(R.string.title_select_task_type));
        ListView listView = (ListView) setContentLayout(R.layout.dialog_group_picker).findViewById(R.id.group_picker_list);
        List<String> labels = new ArrayList<>();
        // The loop runs over the length of getTaskTypes, fetching the label at each index.
        for (int i = 0; i < selector.getTaskTypes().length; i++) {
            labels.add(selector.getLabelAt(i));
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes before the listener runs, so the listener may open something else
            // at once.
            dismiss();
            // The list position is used directly as the index into getTaskTypes.
            listener.onClick(selector.getTaskTypes()[position]);
        });
    }
}
