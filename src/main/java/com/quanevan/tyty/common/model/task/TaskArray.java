package com.quanevan.tyty.common.model.task;

import com.quanevan.service.media.model.SElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The elements of one task type of a day, in the order they arrived.
 */
public class TaskArray implements Serializable {
    public final List<TaskElement> elements = new ArrayList<>();

    public void addTaskElement(SElement element, String assignmentId) {
        elements.add(new TaskElement(element, assignmentId));
    }

    /**
     * Replaces the element of the same task (and assignment) with the given one; an unknown task
     * is left out.
     */
    public void updateTask(TaskElement taskElement) {
        for (int i = 0; i < elements.size(); i++) {
            TaskElement old = elements.get(i);
            if (old.task != null && taskElement.task != null && old.task.taskId != null
                    && old.task.taskId.equals(taskElement.task.taskId)
                    && (old.assignmentId == null || old.assignmentId.equals(taskElement.assignmentId))) {
                elements.set(i, taskElement);
                return;
            }
        }
    }

    public int size() {
        return elements.size();
    }

    public TaskElement get(int index) {
        return elements.get(index);
    }
}
