/*
 * Builds the title by walking taskTypes in order, so the names follow that list's order, not the
 * map's. A type missing from the map, or whose tasks are all empty, is skipped. If no type
 * qualifies, the result is the empty string.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.presenter;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.ui.homework.TaskTypeSelector;

import java.util.List;
import java.util.Map;

/**
 * The default title of a workcell: the names of its task types that hold tasks, joined with
 * " + " (for example "Listen + Read").
 */
public class WorkcellTitleBuilder {

    public static String build(eWorkcellType workcellType, List<eTaskType> taskTypes, Map<eTaskType, List<STaskSetting>> tasksByType) {
        TaskTypeSelector names = new TaskTypeSelector();
        StringBuilder title = new StringBuilder();
        for (eTaskType type : taskTypes) {
            List<STaskSetting> tasks = tasksByType.get(type);
            if (tasks == null) {
                continue;
            }
            boolean hasTask = false;
            for (STaskSetting task : tasks) {
                // Accumulates with OR over the whole list, so one filled task is enough; for
                // example, [empty, filled] gives true.
                hasTask |= !task.isEmpty;
            }
            if (hasTask) {
                if (title.length() > 0) {
                    title.append(" + ");
                }
                title.append(names.getTypeName(type));
            }
        }
        return title.toString();
    }
}
