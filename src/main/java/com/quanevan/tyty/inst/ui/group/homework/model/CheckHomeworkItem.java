package com.quanevan.tyty.inst.ui.group.homework.model;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.SAssignment;

/**
 * A student's row of the homework check: the assignment, its place in the list, and how many of
 * its tasks are done.
 */
public class CheckHomeworkItem {

    public final SAssignment assignment;
    public int sequence;
    public int finishedCount;
    public int totalCount;

    public CheckHomeworkItem(SAssignment assignment) {
        this.assignment = assignment;
        if (assignment.elements != null) {
            totalCount = assignment.elements.size();
            for (SElement element : assignment.elements) {
                if (isDone(element)) {
                    finishedCount++;
                }
            }
        }
    }

    public static boolean isDone(SElement element) {
        return element.taskStatus != null && element.taskStatus != eTaskStatus.doing && element.taskStatus != eTaskStatus.no_start;
    }
}
