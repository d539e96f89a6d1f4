package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.media.model.SLesson;
import com.quanevan.tyty.common.model.bookview.LessonItem;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A lesson given as homework: the lesson with the task element it belongs to.
 */
public class TaskLessonItem extends LessonItem {
    private final TaskElement element;

    public TaskLessonItem(SLesson data, TaskElement element) {
        super(data, element != null ? element.mediaId : null);
        this.element = element;
    }

    public TaskElement getElement() {
        return element;
    }
}
