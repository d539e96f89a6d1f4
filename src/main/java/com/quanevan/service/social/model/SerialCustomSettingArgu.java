/*
 * Per-day flattened form of a task setting, storing the content and task types as their string
 * names.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.WordItem;

import java.util.List;

public class SerialCustomSettingArgu {
    public String id;
    public int dayIndex; // 0表示第一天，1表示第二天，依次类推
    public String contentId; // 内容ID
    public String wordbookId; // 绑定单词本的id
    public String contentType;// 内容类型，eContentType
    public String lessonId; // 课程ID
    public String taskType; // 任务类型
    public boolean pageAssign; // 任务试卷是否按照页分配
    public Integer[] contentIndexs; // 作业所选页码
    public List<WordItem> wordItems;  // 作业所选单词

    public SerialCustomSettingArgu() {
    }

    /**
     * Copies the setting's fields and tags them with dayIndex. source.contentType and
     * source.taskType must be non-null, because toString is called on them. contentIndexs and
     * wordItems are the same array and list as in source, not copies.
     */
    public SerialCustomSettingArgu(STaskSetting source, int dayIndex) {
        this.id = source.id;
        this.dayIndex = dayIndex;
        this.contentId = source.contentId;
        this.wordbookId = source.wordbookId;
        this.contentType = source.contentType.toString();
        this.lessonId = source.lessonId;
        this.taskType = source.taskType.toString();
        this.pageAssign = source.pageAssign;
        this.contentIndexs = source.contentIndexs;
        this.wordItems = source.wordItems;
    }
}
