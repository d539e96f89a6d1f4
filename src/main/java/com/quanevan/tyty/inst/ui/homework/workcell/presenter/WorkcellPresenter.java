package com.quanevan.tyty.inst.ui.homework.workcell.presenter;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.TaskSettingHelper;
import com.quanevan.tyty.inst.ui.homework.TaskTypeSelector;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Makes and changes the tasks of a workcell for an editing screen: a new task of a type is named
 * by the teacher; a task can be renamed and its repeat cycle set (1 to 7 days). Exam tasks need
 * the lesson to have an exam.
 */
public class WorkcellPresenter {

    protected final BaseActivity activity;
    protected final WorkcellView view;
    protected final TaskTypeSelector typeSelector = new TaskTypeSelector();

    public WorkcellPresenter(BaseActivity activity, WorkcellView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Asks the new task's name; the task goes to the screen's addTaskSettings.
     */
    public void addTask(eTaskType taskType) {
        selectTasks(taskType, tasks -> view.addTaskSettings(tasks));
    }

    public void selectTasks(eTaskType taskType, FinishCallback2<List<STaskSetting>> callback) {
        askTitle(typeSelector.getTypeName(taskType), title -> {
            STaskSetting task = STaskSetting.createTask(taskType, title, title, null);
            if (taskType == eTaskType.exam) {
                TaskSettingHelper helper = new TaskSettingHelper(activity, typeSelector);
                helper.checkHasExam(task, hasExam -> {
                    if (hasExam) {
                        deliver(task, callback);
                    } else {
                        helper.showNoExamDialog(1, 1, ok -> {
                        });
                    }
                });
            } else {
                deliver(task, callback);
            }
        });
    }

    private static void deliver(STaskSetting task, FinishCallback2<List<STaskSetting>> callback) {
        List<STaskSetting> tasks = new ArrayList<>();
        tasks.add(task);
        callback.onFinish(tasks);
    }

    /**
     * Renames the task; the changed task goes to the screen's updateTask.
     */
    public void editTask(STaskSetting task) {
        editTask(task, edited -> view.updateTask(edited));
    }

    public void editTask(STaskSetting task, FinishCallback2<STaskSetting> callback) {
        askTitle(task.taskTitle, title -> {
            task.taskTitle = title;
            task.lessonTitle = title;
            callback.onFinish(task);
        });
    }

    /**
     * Sets in how many days the task repeats.
     */
    public void editTaskCycle(STaskSetting task) {
        new TaskSettingHelper(activity, typeSelector).showDayPicker(days -> {
            task.cycle = days;
            view.updateTask(task);
        });
    }

    protected void askTitle(String text, FinishCallback2<String> callback) {
        new InputDialog(activity, text == null ? "" : text, g.c(R.string.description_input_task_title), value -> {
            if (value != null && !TextUtils.isEmpty(value.trim())) {
                callback.onFinish(value.trim());
            }
        }).show();
    }
}
