package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Where the homework screens lead: a day's tasks, and the preview of a homework being made.
 */
public class HomeworkRouter {

    /**
     * The day's tasks under the title; the flags of the caller do not change the task list.
     */
    public static void openTasks(BaseActivity activity, DailyTask dailyTask, String title, boolean fromClass, boolean showTitle, boolean refresh) {
        TaskViewActivity.start(activity, dailyTask, title);
    }

    /**
     * Loads the homework and shows it with its tasks in the task editor (as
     * WorkcellDetailLauncher.open does, which itself waits on the editor).
     */
    public static void openPreview(BaseActivity activity, HomeworkContext context, String workcellId, String title) {
        activity.showLoading();
        ServiceLocator.socialCircleService.getWorkcell(workcellId, (response, error) -> {
            activity.hideLoading();
            if (ResponseChecker.check(activity, response, error, g.c(R.string.button_ckxq)) && response.workcell != null) {
                EditTaskActivity.start(activity, context != null ? context : new HomeworkContext(null),
                        response.workcell.workcellType, workcellId, title != null ? title : response.workcell.title, false);
            }
        });
    }

    public static void openPlanPreview(BaseActivity activity, HomeworkContext context, String workcellId, String title, boolean needConfirm, boolean fromAutoLearn) {
        openPreview(activity, context, workcellId, title);
    }

    public static void openSerialPreview(BaseActivity activity, HomeworkContext context, String workcellId, String title, boolean newCreated) {
        openPreview(activity, context, workcellId, title);
    }
}
