/*
 * Copies from an SElement the fields a task list needs to open the element, together with the
 * assignment id it came under. TaskArray builds these and later matches them by task id when one
 * is replaced.
 */
package com.quanevan.tyty.common.model.task;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.SElmTask;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.eOpenType;

import java.io.Serializable;

/**
 * One element of an assignment, tagged with its assignment id; what a task list opens.
 */
public class TaskElement implements Serializable {
    public String assignmentId;
    public String title;
    public String contentId;
    public eContentType contentType;
    public eTaskStatus taskStatus;
    public String openUrl;
    /**
     * Transient, so a copy passed through Java serialization comes back with task null, and
     * TaskArray.updateTask then finds no match for it.
     */
    public transient SElmTask task;
    public String mediaId;
    public String paidBookType;
    public eOpenType openType;
    public boolean isLock;
    public boolean isPractiseHomework;

    public TaskElement() {
    }

    public TaskElement(SElement element, String assignmentId) {
        this.assignmentId = assignmentId;
        this.title = element.title;
        this.contentId = element.contentId;
        this.contentType = element.contentType;
        this.taskStatus = element.taskStatus;
        this.openUrl = element.openUrl;
        this.task = element.task;
        this.mediaId = element.contentId;
    }
}
