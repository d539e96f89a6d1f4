package com.quanevan.tyty.inst.ui.homework.workcell.presenter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.STaskSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a serial workcell's day tasks: a task is named, then its days are set on the
 * practice card screen; a template task is reused as a copy.
 */
public class SerialWorkcellPresenter extends WorkcellPresenter {

    public SerialWorkcellPresenter(BaseActivity activity, WorkcellView view) {
        super(activity, view);
    }

    /**
     * Names a new task of the given task's type.
     */
    public void prepareTask(STaskSetting task, FinishCallback2<STaskSetting> callback) {
        askTitle(task.taskTitle, title -> {
            task.taskTitle = title;
            task.lessonTitle = title;
            task.mediaTitle = title;
            task.isEmpty = false;
            callback.onFinish(task);
        });
    }

    public void selectTasks(STaskSetting task, FinishCallback2<List<STaskSetting>> callback) {
        selectTasks(task.taskType, callback);
    }

    public void selectPractice(STaskSetting task, boolean multiple, FinishCallback2<List<STaskSetting>> callback) {
        selectTasks(task.taskType, callback);
    }

    /**
     * The template, copied, as the next task.
     */
    public void selectByTemplate(STaskSetting template, FinishCallback2<List<STaskSetting>> callback) {
        STaskSetting copy = template.clone();
        copy.id = "";
        List<STaskSetting> tasks = new ArrayList<>();
        tasks.add(copy);
        callback.onFinish(tasks);
    }

    public void editAgcTask(STaskSetting task, FinishCallback2<STaskSetting> callback) {
        editTask(task, callback);
    }

    public void editAgcPractice(STaskSetting task, FinishCallback2<STaskSetting> callback) {
        editTask(task, callback);
    }
}
