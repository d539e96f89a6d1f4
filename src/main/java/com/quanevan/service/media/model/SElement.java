/*
 * An element of homework or exam work with its task, statuses, content reference and handed-in
 * answer. It is either built empty and filled field by field, or built from an exam result. isDone
 * and isAnswerContentIdValid answer questions from its state.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

import com.quanevan.service.social.model.course.SExamResults;

import com.quanevan.service.social.model.eExamType;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eRedoStatus;

public class SElement implements java.io.Serializable {
    public SElement() {
    }

    /** The element of an exam result, to open the exam again. */
    public SElement(SExamResults result, eContentType contentType) {
        // Only these four fields are set here, and the rest keep Java defaults.
        this.title = result.title;
        this.contentId = result.taskId;
        this.openUrl = result.examUrl;
        this.contentType = contentType;
    }

    public String openUrl;
    public com.quanevan.service.social.model.eExamType examType;
    public String oneOrMoreExamType;
    public String title;
    public SElmTask task;
    public eTaskStatus taskStatus;
    public eRedoStatus redoStatus;
    public String contentId;
    public eContentType contentType;
    public boolean shared;
    public SElementAnswer answer;

    public boolean isDone() {
        return taskStatus == eTaskStatus.done;
    }

    public boolean isAnswerContentIdValid() {
        // True only when an answer exists and its contentId is non-null, non-empty and not "0".
        // For example, "0" gives false and "12" gives true.
        return answer != null && answer.contentId != null && !answer.contentId.isEmpty() && !"0".equals(answer.contentId);
    }
}
