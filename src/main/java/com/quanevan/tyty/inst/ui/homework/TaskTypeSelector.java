/*
 * Keeps the list of task types to offer, maps each type to its display string, and opens the
 * type-picking dialog. show first calls load to filter the fixed list, then hands this selector to
 * the dialog, which can read the filtered types and their labels by index.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.dialog.TaskTypeDialog;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The task types a homework can hold, their names, and the dialog to pick one.
 */
public class TaskTypeSelector {

    /**
     * Fixed order of the offered types; the filtered list, and so the indexes passed to
     * getLabelAt, follow this order.
     */
    private static final eTaskType[] ALL_TYPES = {eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.word, eTaskType.spell,
            eTaskType.practice, eTaskType.custom, eTaskType.video, eTaskType.exam, eTaskType.examinationPaper, eTaskType.dubbing};

    /**
     * Until load runs, every type is offered, practice included.
     */
    private eTaskType[] taskTypes = ALL_TYPES;

    /**
     * Loads the types to offer; without practice the practice cards are left out.
     */
    public void load(boolean withPractice) {
        List<eTaskType> types = new ArrayList<>();
        for (eTaskType type : ALL_TYPES) {
            // Only practice is dropped when withPractice is false, so the eleven types become ten.
            if (withPractice || type != eTaskType.practice) {
                types.add(type);
            }
        }
        taskTypes = types.toArray(new eTaskType[0]);
    }

    public eTaskType[] getTaskTypes() {
        return taskTypes;
    }

    public eTaskType[] getItems() {
        return taskTypes;
    }

    /**
     * index counts within the filtered list, so after load(false) it no longer matches ALL_TYPES
     * for the types past practice.
     */
    public String getLabelAt(int index) {
        return getTypeName(taskTypes[index]);
    }

    public String getTypeName(eTaskType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case listen:
                return g.c(R.string.task_type_listen);
            case read:
                return g.c(R.string.task_type_read);
            case record:
                return g.c(R.string.task_type_record);
            case word:
                return g.c(R.string.task_type_word);
            case spell:
                return g.c(R.string.task_type_spell);
            case practice:
                return g.c(R.string.task_type_practice);
            case video:
                return g.c(R.string.task_type_video);
            case exam:
                return g.c(R.string.task_type_exam);
            case examinationPaper:
                return g.c(R.string.task_type_paper);
            case dubbing:
                return g.c(R.string.task_type_dubbing);
            // custom, and any type not listed above, falls back to the custom label.
            default:
                return g.c(R.string.task_type_custom);
        }
    }

    /**
     * Shows the type dialog; withPractice offers the practice cards too.
     */
    public void show(BaseActivity activity, boolean withPractice, TaskTypeDialog.OnTaskTypeSelectListener listener) {
        load(withPractice);
        new TaskTypeDialog(activity, this, listener).show();
    }
}
