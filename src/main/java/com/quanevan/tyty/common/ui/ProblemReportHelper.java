package com.quanevan.tyty.common.ui;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.InputDialog;

/**
 * Reports a problem in a live room: asks what went wrong and sends it, with the room and the user
 * it concerns, to the log service.
 */
public class ProblemReportHelper {

    public static void open(BaseActivity activity, SV2Room room, String userId) {
        InputDialog dialog = new InputDialog(activity, "", solid.ren.skinlibrary.b.g.c(R.string.description_problem_report_hint),
                text -> send(activity, room, userId, text));
        dialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_problem_report));
        dialog.show();
    }

    static void send(BaseActivity activity, SV2Room room, String userId, String description) {
        String roomId = room == null ? "" : room.cloudRoomId + "/" + room.txGroupId;
        ServiceLocator.analyticsLogService.log(eLogTopic.infoCollection, "live", "problem_" + userId,
                "room: " + roomId + ", description: " + description);
        ToastUtils.showSuccessToastRes(activity, R.string.message_tst_commit_success);
    }
}
