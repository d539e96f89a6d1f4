/*
 * Runs a two-step course assignment. First a CourseBuyDialog is shown for the chosen user, group
 * and course list. Confirming it opens a CourseSelectDialog over the same course list. Going back
 * from the select dialog re-shows the buy dialog and calls buyCourses on it. Finishing dismisses
 * the buy dialog and reports true through the caller's FinishCallback. index is read when
 * showCourseDialog runs, so setIndex must come first; allowBatch is read only when the buy dialog
 * is confirmed.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.ui.course.dialog.CourseBuyDialog;
import com.quanevan.tyty.inst.ui.course.dialog.CourseSelectDialog;

import java.util.List;

public class CourseAssignController {
    /**
     * Held in a field so the select dialog's callbacks, created later inside onConfirm, can reach
     * the buy dialog again.
     */
    private CourseBuyDialog dialog;
    /**
     * Passed to the buy dialog's setMode on each showCourseDialog call; stays 0 until setIndex is
     * called.
     */
    private int index;
    private boolean allowBatch;

    public void showCourseDialog(BaseActivity activity, SUser selectUser, List<SCourseArgu> courseList, SGroupInfo groupInfo, boolean canRight, FinishCallback callback) {
        dialog = new CourseBuyDialog(activity, selectUser, courseList, groupInfo, callback, new CourseBuyDialog.OnBuyListener() {
            @Override
            public void onConfirm() {
                CourseSelectDialog courseDialog = new CourseSelectDialog(activity, courseList, allowBatch, new CourseSelectDialog.OnCourseSelectListener() {
                    @Override
                    public void onSelectCourse(SCourseArgu courseArgu) {

                    }

                    @Override
                    public void onBack() {
                        if (dialog != null) {
                            // needsPurchase is cleared before show and buyCourses, so returning
                            // from the select dialog continues without requiring a purchase.
                            dialog.needsPurchase = false;
                            dialog.show();
                            dialog.buyCourses();
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Success is reported even when dialog is null; only the dismiss is
                        // skipped.
                        callback.onFinish(true);
                    }
                });
                // The same canRight flag puts both the select dialog and the buy dialog into
                // join-group mode.
                courseDialog.setJoinGroupMode(canRight);
                courseDialog.show();

            }
        });

        dialog.setJoinGroupMode(canRight);
        dialog.setMode(index);
        dialog.show();
    }

    public void setAllowBatch(boolean allowBatch) {
        this.allowBatch = allowBatch;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
