/*
 * Narrows PlanHomeworkController to one day of a serial homework. request fetches the assignments
 * of workcellId for the current date, and the inherited load filters and shows them as it does for
 * a plan. The date comes from the builder or else today. selectDate swaps the date and reloads,
 * and the parent's sequence check drops replies for a day that has since been replaced.
 */
package com.quanevan.tyty.inst.ui.group.homework.check;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.mine.model.UserRef;

/**
 * One student's tasks of a serial homework on one day (today unless set).
 */
public class SerialHomeworkController extends PlanHomeworkController {

    public static class Builder extends PlanHomeworkController.Builder {
        String date;
        boolean editable;
        boolean header;

        public Builder withDefaults() {
            return this;
        }

        public Builder withHeader() {
            header = true;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setFlag(boolean editable) {
            this.editable = editable;
            return this;
        }
    }

    private String date;

    public SerialHomeworkController(BaseActivity activity, String workcellId, UserRef user, SUser viewer, Builder options) {
        this(activity, workcellId, user.userId, viewer, options);
    }

    protected SerialHomeworkController(BaseActivity activity, String workcellId, String userId, SUser viewer, Builder options) {
        super(activity, workcellId, userId, viewer, options);
        // options must be non-null because its date is read here; a null date becomes today.
        date = options.date != null ? options.date : DateUtils.today();
    }

    public void selectDate(String date) {
        // Before initView the load returns at once, but the new date is kept for initView's first
        // load.
        this.date = date;
        load();
    }

    public String getDate() {
        return date;
    }

    @Override
    protected void request(ServiceCallback<AssignmentsResponse> callback) {
        // Uses the date field at the time of the call, so each load asks for the day then
        // selected.
        ServiceLocator.socialCircleService.getSerialAssignments(workcellId, date, 0, 200, callback);
    }
}
