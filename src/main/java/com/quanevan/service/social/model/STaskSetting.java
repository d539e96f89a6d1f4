/*
 * Holds one task setting and extends ServiceResult, so the same type can also carry a server
 * result. Static factories start a setting with fixed defaults: period 365 and taskCount 1 for the
 * custom and lesson tasks, and per-type counts with period 1 for initTaskSetting.
 * createSTaskSetting fills a setting from a task and its element. copy and clone duplicate a
 * setting, and SerialCustomSettingArgu flattens one per day. Fields are public and mutable, so a
 * factory result is only a starting point that callers keep changing.
 */
package com.quanevan.service.social.model;

import android.text.TextUtils;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.SElmTask;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.utils.ArrayUtils;

import java.io.Serializable;
import java.util.List;

public class STaskSetting extends ServiceResult implements Serializable, Cloneable {

    public static final String KEY = "KEY_STaskSetting";

    public String id; // 任务ID
    public eTaskType taskType; // 任务类型
    public String contentId; // 内容ID
    public int taskCount; // 内容每天任务数量
    public long contentTimestamp; // 每个购买课程中对应的数据 时间戳ID：预留
    /**
     * Both lesson indices start at -1 rather than 0. No method here reads or sets them, and copy
     * does not carry them, so a copy always holds -1.
     */
    public int mStartLessonIndex = -1; // 开始lessonIndex
    public int mEndLessonIndex = -1; // 结束lessonIndex
    public String mediaTitle; // 媒体的名字，歌谣，书籍名字
    public String mediaSanpShotUrl; // 媒体封面
    public String taskSanpShotUrl; // 任务封面
    public String lessonTitle; // 课程标题
    public String days; // 日期显示
    public String lessonId; // 课程ID
    public int lessonCount; // 课程数量
    public int lessonPos; // 课程pos
    public String endLessonId; // 最后一个课程ID
    public String endLessonTitle; // 最后一个课程Title
    public eContentType contentType; // 内容类型，课本
    public boolean enabled; // 是否生效
    public boolean isEmpty = false;
    public boolean isAuto; // 是否是自动任务
    public String taskTitle; // ui显示名字
    public int cycle = 1; // 周期（几天中设置几个任务）
    public boolean isWordExercise() { // 是否是单词本练习
        return this.taskType == eTaskType.word;
    }

    public String examUrl;
    public eExamType examType; // 1、试卷 2、学堂习题
    public String oneOrMoreExamType; // 1、试卷 2、学堂习题
    public String openUrl;

    public int period; // 频率
    public boolean pageAssign; // 任务试卷是否按照页分配

    public Integer[] contentIndexs; // 作业所选页码
    public String wordbookId; // 绑定单词本的id
    public List<WordItem> wordItems; // 作业所选单词

    public int duration; //考试和游戏时长

    public String photoUrl;

    public String title;
    public String paidBookType;
    public String sourceContentId;
    public eContentType sourceContentType;

    /**
     * Builds a custom-content task with contentType CustomTask, taskCount 1 and period 365.
     * taskTitle also becomes lessonTitle, which createCustomTask does not set, and the type comes
     * from the caller instead of being fixed to custom.
     */
    public static STaskSetting createTask(eTaskType taskType, String taskTitle, String mediaTitle, String contentId) {
        STaskSetting task = new STaskSetting();
        task.taskTitle = taskTitle;
        task.mediaTitle = mediaTitle;
        task.lessonTitle = taskTitle;
        task.contentId = contentId;
        task.contentType = eContentType.CustomTask;
        task.taskType = taskType;
        task.period = 365;
        task.taskCount = 1;
        task.enabled = true;
        return task;
    }

    /**
     * @deprecated use {@link #createTask(eTaskType, String, String, String)}
     */
    @Deprecated
    public static STaskSetting createCustomTask(String taskTitle, String mediaTitle, String contentId) {
        STaskSetting task = new STaskSetting();
        task.taskTitle = taskTitle;
        task.mediaTitle = mediaTitle;
        task.contentId = contentId;
        task.contentType = eContentType.CustomTask;
        task.taskType = eTaskType.custom;
        task.period = 365;
        task.taskCount = 1;
        task.enabled = true;
        return task;
    }

    /**
     * Builds a one-lesson textbook task: contentType EduBook, lessonCount 1, lessonPos 0, period
     * 365, taskCount 1 and cycle 1. id stays null unless updateTask sets it.
     */
    public static STaskSetting createTask(String contentId, eTaskType taskType, String lessonId) {
        STaskSetting sTaskSetting = new STaskSetting();
        sTaskSetting.contentType = eContentType.EduBook;
        sTaskSetting.enabled = true;
        sTaskSetting.lessonCount = 1;
        sTaskSetting.lessonId = lessonId;
        sTaskSetting.lessonPos = 0;
        sTaskSetting.contentId = contentId;
        sTaskSetting.period = 365;
        sTaskSetting.taskCount = 1;
        sTaskSetting.taskType = taskType;
        sTaskSetting.cycle = 1;
        return sTaskSetting;
    }

    /**
     * 创建空壳对象，选择任务创建任务时创建
     */
    public static STaskSetting createEmptyClassTask(eTaskType taskType) {
        STaskSetting sTaskSetting = new STaskSetting();
        sTaskSetting.taskType = taskType;
        sTaskSetting.enabled = true;
        sTaskSetting.taskCount = 1;
        sTaskSetting.period = 365;
        sTaskSetting.cycle = 1;
        return sTaskSetting;
    }

    /**
     * Same defaults as createTask for contentId, type and lessonId, plus the id passed in.
     */
    public static STaskSetting updateTask(String id, String contentId, eTaskType taskType, String lessonId) {
        STaskSetting sTaskSetting = createTask(contentId, taskType, lessonId);
        sTaskSetting.id = id;
        return sTaskSetting;
    }

    /**
     * Picks default counts by type, always with period 1. listen gets taskCount 3, read and record
     * get 2, and spell and every other type get 1; for example, read gives taskCount 2 and period
     * 1. taskType must not be null, because equals is called on it.
     */
    public static STaskSetting initTaskSetting(eTaskType taskType) {
        STaskSetting sTaskSetting = new STaskSetting();
        sTaskSetting.taskType = taskType;
        sTaskSetting.enabled = true;

        if (taskType.equals(eTaskType.listen)) {
            sTaskSetting.taskCount = 3;
            sTaskSetting.period = 1;
        } else if (sTaskSetting.taskType.equals(eTaskType.read) || sTaskSetting.taskType.equals(eTaskType.record)) { // 朗读，2

            sTaskSetting.taskCount = 2;
            sTaskSetting.period = 1;
        } else if (sTaskSetting.taskType.equals(eTaskType.spell)) { // 单词本，
            sTaskSetting.taskCount = 1;
            sTaskSetting.period = 1;
        } else {
            sTaskSetting.taskCount = 1;
            sTaskSetting.period = 1;
        }
        return sTaskSetting;
    }

    /**
     * Field-by-field copy into a fresh object. id, type, content fields, counts, titles, lesson
     * fields, cycle and examUrl are carried over. Fields such as examType, openUrl, contentIndexs,
     * wordItems, wordbookId, duration and isAuto keep their new-object defaults. settingEx must
     * not be null.
     */
    public static STaskSetting copy(STaskSetting settingEx) {
        STaskSetting sTaskSetting = new STaskSetting();
        sTaskSetting.id = settingEx.id;
        sTaskSetting.taskType = settingEx.taskType;
        sTaskSetting.contentId = settingEx.contentId;
        sTaskSetting.contentTimestamp = settingEx.contentTimestamp;
        sTaskSetting.contentType = settingEx.contentType;
        sTaskSetting.period = settingEx.period;
        sTaskSetting.taskCount = settingEx.taskCount;
        sTaskSetting.enabled = settingEx.enabled;
        sTaskSetting.mediaTitle = settingEx.mediaTitle;
        sTaskSetting.mediaSanpShotUrl = settingEx.mediaSanpShotUrl;
        sTaskSetting.taskSanpShotUrl = settingEx.taskSanpShotUrl;
        sTaskSetting.lessonTitle = settingEx.lessonTitle;
        sTaskSetting.days = settingEx.days;
        sTaskSetting.lessonId = settingEx.lessonId;
        sTaskSetting.lessonCount = settingEx.lessonCount;
        sTaskSetting.lessonPos = settingEx.lessonPos;
        sTaskSetting.endLessonId = settingEx.endLessonId;
        sTaskSetting.taskTitle = settingEx.taskTitle;
        sTaskSetting.endLessonTitle = settingEx.endLessonTitle;
        sTaskSetting.cycle = settingEx.cycle;
        sTaskSetting.examUrl = settingEx.examUrl;
        return sTaskSetting;
    }

    /**
     * 缓存任务所属互动作业信息，提供给任务选择
     */
    public static STaskSetting createSTaskSetting(SElmTask task, SElement seleCurent, String parentWisdomTrainningTaskId, eContentType contentType) {
        STaskSetting study = new STaskSetting();
        study.lessonTitle = task.title;
        study.taskTitle = task.title;
        study.taskType = task.taskType;
        study.lessonId = String.valueOf(task.lessonId);
        study.taskSanpShotUrl = task.snapShotUrl;
        study.isEmpty = false;
        // Falls back to parentWisdomTrainningTaskId when the task's contentId is null or empty;
        // for example, a task with contentId "" takes the parent id.
        study.contentId = !TextUtils.isEmpty(task.contentId) ? task.contentId : parentWisdomTrainningTaskId;
        study.contentType = contentType;

        study.id = task.taskId;

        // Open URL and both exam-type fields come from the element, not the task, so seleCurent
        // must not be null.
        study.openUrl = seleCurent.openUrl;
        study.examType = seleCurent.examType;
        study.oneOrMoreExamType = seleCurent.oneOrMoreExamType;
        study.examUrl = task.examUrl;
        study.pageAssign = task.pageAssign;

        // Page indices are converted to boxed Integers by ArrayUtils.toIntegerArray, whereas
        // wordItems below is the same list object the task holds.
        study.contentIndexs = ArrayUtils.toIntegerArray(task.contentIndexs);
        study.wordbookId = task.wordbookId;
        study.wordItems = task.wordItems;

        study.mediaTitle = seleCurent.title;

        return study;
    }

    /**
     * Shallow copy through Object.clone. Unlike copy, every field is carried, but contentIndexs
     * and wordItems still point at the original array and list, so changing their contents affects
     * both objects.
     */
    @Override
    public STaskSetting clone() {
        try {
            return (STaskSetting) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Same per-type defaults as the one-argument initTaskSetting, and it also records in isAuto
     * whether the task is automatic.
     */
    public static STaskSetting initTaskSetting(eTaskType taskType, boolean auto) {
        STaskSetting sTaskSetting = new STaskSetting();
        sTaskSetting.taskType = taskType;
        sTaskSetting.enabled = true;
        sTaskSetting.isAuto = auto;
        if (taskType.equals(eTaskType.listen)) {
            sTaskSetting.taskCount = 3;
            sTaskSetting.period = 1;
        } else if (sTaskSetting.taskType.equals(eTaskType.read) || sTaskSetting.taskType.equals(eTaskType.record)) { // 朗读，2

            sTaskSetting.taskCount = 2;
            sTaskSetting.period = 1;
        } else if (sTaskSetting.taskType.equals(eTaskType.spell)) { // 单词本，
            sTaskSetting.taskCount = 1;
            sTaskSetting.period = 1;
        } else {
            sTaskSetting.taskCount = 1;
            sTaskSetting.period = 1;
        }
        return sTaskSetting;
    }

    /**
     * Resets taskCount and period on the given object itself, using the same per-type table as
     * initTaskSetting. It returns that same object, so every holder of the reference sees the
     * change; for example, an earlier period of 365 becomes 1.
     */
    public static STaskSetting defaultCount(STaskSetting sTaskSetting) {
        if (sTaskSetting.taskType.equals(eTaskType.listen)) {
            sTaskSetting.taskCount = 3;
            sTaskSetting.period = 1;
        } else if (sTaskSetting.taskType.equals(eTaskType.read) || sTaskSetting.taskType.equals(eTaskType.record)) { // 朗读，2

            sTaskSetting.taskCount = 2;
            sTaskSetting.period = 1;
        } else if (sTaskSetting.taskType.equals(eTaskType.spell)) { // 单词本，
            sTaskSetting.taskCount = 1;
            sTaskSetting.period = 1;
        } else {
            sTaskSetting.taskCount = 1;
            sTaskSetting.period = 1;
        }
        return sTaskSetting;
    }
}
