package com.quanevan.tyty.inst.ui.homework;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * For whom a homework is being made: the classes it is published to once its tasks are set.
 * Travels to the homework editors in their intents.
 */
public class HomeworkContext implements Serializable {

    public final ArrayList<String> groupIds = new ArrayList<>();

    public HomeworkContext(List<String> groupIds) {
        if (groupIds != null) {
            this.groupIds.addAll(groupIds);
        }
    }

    /**
     * A workcell without tasks has nothing to publish.
     */
    public boolean isContentEmpty(SWorkcell workcell) {
        return workcell == null || workcell.taskSettings == null || workcell.taskSettings.isEmpty();
    }

    /**
     * Publishes the workcell to the classes, tells the homework lists (tasksChanged and dotsChanged) and
     * closes the editor.
     */
    public void openWorkcell(View anchor, BaseActivity activity, SWorkcell workcell, EShowViewType showViewType) {
        activity.showLoading();
        ServiceLocator.socialCircleService.publishWorkcell(workcell.workcellId, groupIds, (result, e) -> {
            activity.hideLoading();
            if (ResponseChecker.check(activity, result, e, g.c(R.string.button_f_bu))) {
                activity.showToast(g.c(R.string.message_tst_publish_success));
                AppInitializer.appRuntime.eventBus.post(EventKeys.tasksChanged, null);
                AppInitializer.appRuntime.eventBus.post(EventKeys.dotsChanged, null);
                activity.finish();
            }
        });
    }
}
