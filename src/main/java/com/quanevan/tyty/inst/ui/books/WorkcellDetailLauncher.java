/*
 * Loads a workcell by id behind a loading indicator, then opens EditTaskActivity with the
 * workcell's type and title.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.HomeworkContext;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Opens a homework (workcell) with its tasks: loads it, then shows it in the task editor.
 */
public class WorkcellDetailLauncher {

    public static void open(BaseActivity activity, String workcellId, boolean fromCheck) {
        activity.showLoading();
        ServiceLocator.socialCircleService.getWorkcell(workcellId, (response, error) -> {
            // The loading indicator is hidden before the result is checked, so it also goes away
            // on failure.
            activity.hideLoading();
            // Nothing opens when ResponseChecker fails or the response has no workcell; the check
            // is given the view-details string.
            if (ResponseChecker.check(activity, response, error, g.c(R.string.button_ckxq)) && response.workcell != null) {
                // Passes the requested workcellId rather than one from the response, together with
                // a HomeworkContext built from null.
                EditTaskActivity.start(activity, new HomeworkContext(null), response.workcell.workcellType, workcellId,
                        response.workcell.title, false);
            }
        });
    }
}
