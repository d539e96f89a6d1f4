/*
 * Groups the elements of assignments into one TaskArray per task type, kept in taskArrayMap.
 * addElements fills the map and creates a TaskArray the first time a type appears. getTasks reads
 * one type's bucket back, replaceElements passes an updated element to the bucket of its type, and
 * clearTask empties every bucket. Elements with no task, or with a task that has no type, are
 * skipped.
 */
package com.quanevan.tyty.common.model.task;

import android.text.TextUtils;

import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.utils.LSLogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DailyTask implements Serializable {

    public final eTaskType[] taskTypes = new eTaskType[]{
            eTaskType.listen,
            eTaskType.read,
            eTaskType.record,//宝贝录制
            eTaskType.word,
            eTaskType.spell,
            eTaskType.practice,
            eTaskType.custom,
            eTaskType.video,
            eTaskType.exam,
            eTaskType.examinationPaper,//课文考试
            eTaskType.dubbing,
    };


    /**
     * Holds buckets only for types that have appeared in added elements; addElements creates them
     * on demand and clearTask removes them all.
     */
    public Map<eTaskType, TaskArray> taskArrayMap = new HashMap<eTaskType, TaskArray>();

    /**
     * Returns null both for a null type and for a type with no bucket yet, so callers must
     * null-check.
     */
    public TaskArray getTasks(eTaskType taskType) {
        if (taskType != null && taskArrayMap.containsKey(taskType)) {
            return taskArrayMap.get(taskType);
        }
        return null;
    }

    public void clearTask() {
        taskArrayMap.clear();
    }

    /**
     * Each element is stored with its assignment's id, so elements from several assignments can
     * share one TaskArray. A blank taskId is logged but the element is still added.
     */
    public void addElements(SAssignment assignment) {
        String assignmentId = assignment.assignmentId;
        for (SElement element : assignment.elements) {
            if (element.task != null && element.task.taskType != null) {
                if(TextUtils.isEmpty(element.task.taskId)){
                    // 记录taskId为空的异常数据
                    LSLogUtils.dAli("程序异常，\n检测到SElement.task.taskId为空" + "taskType: %s, assignmentId: %s", element.task.taskType, assignment.assignmentId);
                }
                TaskArray taskArray = taskArrayMap.get(element.task.taskType);
                if (taskArray == null) {
                    taskArray = new TaskArray();
                    taskArrayMap.put(element.task.taskType, taskArray);
                }

                taskArray.addTaskElement(element, assignmentId);
            }
        }
    }

    /**
     * Only updates a bucket that already exists. An element whose type has no bucket is ignored,
     * not added.
     */
    public void replaceElements(TaskElement taskElement) {
        if (taskElement != null && taskElement.task != null && taskElement.task.taskType != null  //找到分类
                && taskArrayMap.containsKey(taskElement.task.taskType)) {  //能找到TaskArray
            TaskArray taskArray = taskArrayMap.get(taskElement.task.taskType);
            if (taskArray == null) {
                return;
            }

            taskArray.updateTask(taskElement);
        }
    }
}
