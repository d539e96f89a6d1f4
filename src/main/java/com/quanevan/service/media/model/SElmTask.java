/*
 * Task data of an element: its type, title and endDate, its lesson, content, task and exam
 * references, pageAssign with contentIndexs, and a wordbookId with its WordItem gates.
 */
package com.quanevan.service.media.model;

import java.io.Serializable;

import java.util.List;

public class SElmTask implements java.io.Serializable {
    public String title;
    public String endDate;
    public eTaskType taskType;
    public String lessonId;
    public String snapShotUrl;
    public String contentId;
    public String taskId;
    public String examUrl;
    public boolean pageAssign;
    public List<Integer> contentIndexs;
    public String wordbookId;
    public List<WordItem> wordItems;
}
