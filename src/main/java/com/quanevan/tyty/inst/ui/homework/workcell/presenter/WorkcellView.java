package com.quanevan.tyty.inst.ui.homework.workcell.presenter;

import com.quanevan.service.social.model.STaskSetting;

import java.util.List;

/**
 * The screen a workcell presenter reports to: new tasks to add, a changed task to save. Each
 * screen takes the reports it handles.
 */
public interface WorkcellView {

    default void addTaskSettings(List<STaskSetting> taskSettings) {
    }

    default void updateTask(STaskSetting taskSetting) {
    }

    default void onTasksSaved(List<STaskSetting> taskSettings) {
    }

    default void onTaskEdited(STaskSetting taskSetting) {
    }
}
