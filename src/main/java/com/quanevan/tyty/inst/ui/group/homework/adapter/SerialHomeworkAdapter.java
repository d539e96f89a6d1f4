/*
 * Adapts SerialHomeworkController to a WorkcellShareSource and an SUser. The share id is the
 * workcell, the user's id is the student and the user is the viewer. Options maps the names its
 * callers use onto the serial builder.
 */
package com.quanevan.tyty.inst.ui.group.homework.adapter;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.group.homework.check.SerialHomeworkController;
import com.quanevan.tyty.inst.ui.mine.source.WorkcellShareSource;

/**
 * The user's own tasks of a serial homework shared with the class, for one day.
 */
public class SerialHomeworkAdapter extends SerialHomeworkController {

    public static class Options extends SerialHomeworkController.Builder {
        public static Options create() {
            return new Options();
        }

        /**
         * Returns the builder unchanged.
         */
        public Options enablePullRefresh() {
            return this;
        }

        public Options enableLoadMore() {
            return this;
        }

        /**
         * A null date makes the controller load today, since it substitutes today for null.
         */
        public Options setInitDate(String date) {
            setDate(date);
            return this;
        }

        public Options setEditable(boolean editable) {
            // Stored as the builder's editable value.
            setFlag(editable);
            return this;
        }
    }

    public SerialHomeworkAdapter(BaseActivity activity, String workcellName, WorkcellShareSource source, SUser user, Options options) {
        // source and user must be non-null because their fields are read at once.
        super(activity, source.shareId, user.userId, user, options);
    }
}
