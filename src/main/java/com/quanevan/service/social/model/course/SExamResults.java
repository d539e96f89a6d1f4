/*
 * Serializable exam result: its content type, accuracy, score and creation time as unparsed
 * strings, the exam and lesson titles, a channel (exercises or task), an exam URL and a task id.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

import com.quanevan.service.social.model.eChannel;

public class SExamResults implements java.io.Serializable {
    public com.quanevan.service.common.model.eContentType contentType;
    /** As the server sends them, e.g. "85%", "92", "yyyy-MM-dd HH:mm:ss". */
    public String accuracy;
    public String score;
    public String createTime;
    public String title;
    public String lessonTitle;
    public eChannel channel;
    public String examUrl;
    public String taskId;
}
