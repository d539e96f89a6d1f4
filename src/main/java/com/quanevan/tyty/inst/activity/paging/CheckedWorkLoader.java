package com.quanevan.tyty.inst.activity.paging;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

/**
 * The work at a position of the homework check list (CheckCommentsPage), loaded as that list loads
 * its rows: the teacher's records of the task type and status filter, each record's elements in
 * order, one row each.
 */
public class CheckedWorkLoader {

    public interface Callback {
        void onLoaded(SAssignment record, SElement element);
    }

    public static void load(BaseActivity activity, int position, eTaskType taskType, String filter, Callback callback) {
        activity.showLoading();
        ServiceLocator.socialCircleService.getAssignmentRecords(AppInitializer.userSession.user.userId, 0, position + 1, taskType, filter, false,
                (response, e) -> {
                    activity.hideLoading();
                    if (!ResponseChecker.check(activity, response, e, g.c(R.string.description_hqdpzy)) || response.assignmentRecords == null) {
                        return;
                    }
                    int row = 0;
                    for (SAssignment record : response.assignmentRecords) {
                        for (SElement element : record.elements == null ? new ArrayList<SElement>() : record.elements) {
                            if (row++ == position) {
                                callback.onLoaded(record, element);
                                return;
                            }
                        }
                    }
                });
    }
}
