/*
 * Adapts PlanHomeworkController to a WorkcellShareSource and an SUser. The share id becomes the
 * workcell id, the user's id chooses whose tasks show, and the same user is passed as the viewer.
 * Options extends the plan builder with a title factory and two flags.
 */
package com.quanevan.tyty.inst.ui.group.homework.adapter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.group.homework.check.PlanHomeworkController;
import com.quanevan.tyty.inst.ui.mine.source.WorkcellShareSource;

/**
 * The user's own tasks of a homework shared with the class.
 */
public class MyHomeworkAdapter extends PlanHomeworkController {

    public static class Options extends PlanHomeworkController.Builder {
        boolean pullRefresh, loadMore;

        /**
         * The title set here is shown above the list; without it the title row is hidden.
         */
        public static Options withTitle(String title) {
            Options options = new Options();
            options.title = title;
            return options;
        }

        public Options enablePullRefresh() {
            pullRefresh = true;
            return this;
        }

        public Options enableLoadMore() {
            loadMore = true;
            return this;
        }
    }

    public MyHomeworkAdapter(BaseActivity activity, String workcellName, WorkcellShareSource source, SUser user, Options options) {
        // source and user must be non-null because their fields are read at once. The title comes
        // from options, not from workcellName.
        super(activity, source.shareId, user.userId, user, options);
    }
}
