/*
 * Changes a student's lesson count. An input dialog asks for the new count, and a non-blank answer
 * is sent trimmed to the social note service. A loading state is shown around that request, and
 * the callback gets true only after the response passes ResponseChecker.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Changes a student's lesson count: asks the new count and saves it on the server.
 */
public class LessonCountUtils {
    public static void modifyLessonCount(BaseActivity activity, String userId, FinishCallback callback) {
        InputDialog dialog = new InputDialog(activity, "", g.c(R.string.home_lesson_count_hint), count -> {
            // A null or blank answer ends here with no request, so the callback is never called.
            if (count == null || count.trim().isEmpty()) {
                return;
            }
            activity.showLoading();
            ServiceLocator.socialNoteService.updateUserPeriod(userId, count.trim(), (result, e) -> {
                activity.hideLoading();
                if (ResponseChecker.check(activity, result, e, g.c(R.string.home_modify_lesson_count))) {
                    callback.onFinish(true);
                }
            });
        });
        dialog.show();
    }
}
