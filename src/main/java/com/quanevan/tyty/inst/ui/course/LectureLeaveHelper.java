package com.quanevan.tyty.inst.ui.course;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Leave of a lesson: a student asks for leave with a reason; staff set a student's outcome of a
 * lesson (attended, leave, absent) and the periods it consumes.
 */
public class LectureLeaveHelper {

    /**
     * Asks the student for the leave reason. minLimitDuration (hours before the lesson by which
     * leave must be asked) is shown as the hint when given.
     */
    public static void showLeaveDialog(Context context, long lectureId, String minLimitDuration, FinishCallback2<SLectureLeaveArgu> callback) {
        String hint = TextUtils.isEmpty(minLimitDuration) ? g.c(R.string.description_qsrqjyy)
                : String.format(g.c(R.string.description_leave_duration_limit), minLimitDuration);
        InputDialog dialog = new InputDialog(context, "", hint, 100, text -> {
            SLectureLeaveArgu argu = new SLectureLeaveArgu();
            argu.lectureId = String.valueOf(lectureId);
            argu.lectureStatus = eLectureStatus.leave;
            argu.comment = text;
            callback.onFinish(argu);
        });
        dialog.setTitle(g.c(R.string.description_q_jia));
        dialog.show();
    }

    /**
     * Lets staff set the user's outcome of the lesson and the periods it consumes, starting from
     * the period's current values.
     */
    public static void showLeaveDialog(Context context, SConsumePeriod period, SUser user, FinishCallback2<SLectureLeaveArgu> callback) {
        eLectureStatus[] choices = {eLectureStatus.done, eLectureStatus.leave, eLectureStatus.absent};
        String[] names = new String[choices.length];
        int selected = 0;
        for (int i = 0; i < choices.length; i++) {
            names[i] = choices[i].getStatusString();
            if (choices[i] == period.getLectureStatus()) {
                selected = i;
            }
        }
        InputDialog dialog = new InputDialog(context, period.getConsumePeriod(), g.c(R.string.description_consume_period), null);
        dialog.setTitle(user != null ? user.nickname : g.c(R.string.description_consume_period));
        dialog.setOptionTips(names);
        dialog.setSelection(selected);
        dialog.setOnAcceptListener(text -> {
            int index = dialog.getSelection();
            SLectureLeaveArgu argu = new SLectureLeaveArgu();
            argu.lectureId = period.getLectureId();
            argu.userId = user != null ? user.userId : null;
            argu.lectureStatus = index >= 0 ? choices[index] : period.getLectureStatus();
            argu.consumePeriod = text.trim();
            callback.onFinish(argu);
        });
        dialog.show();
    }

    /**
     * Sends the student's leave; the callback gets whether it was accepted.
     */
    public static void applyLeave(SLectureLeaveArgu argu, FinishCallback callback) {
        ServiceLocator.socialEventService.applyLeave(argu, (response, e) ->
                callback.onFinish(ResponseChecker.check(response, e, g.c(R.string.description_q_jia), false, true)));
    }

    /**
     * Sends the outcome staff set (the roll call: attended, leave or absent, and the periods it
     * consumes); the callback gets whether it was stored.
     */
    public static void submitLeave(SLectureLeaveArgu argu, FinishCallback callback) {
        ServiceLocator.socialEventService.updateConsumePeriod(argu, (response, e) ->
                callback.onFinish(ResponseChecker.check(response, e, g.c(R.string.description_consume_period), false, true)));
    }

    /**
     * Sends the outcome staff set; result hears whether it was stored, then refresh (posted on
     * handler) is told to reload when it was.
     */
    public static void submitLeave(Handler handler, SLectureLeaveArgu argu, FinishCallback result, FinishCallback refresh) {
        submitLeave(argu, success -> {
            result.onFinish(success);
            if (success && refresh != null) {
                handler.post(() -> refresh.onFinish(true));
            }
        });
    }
}
