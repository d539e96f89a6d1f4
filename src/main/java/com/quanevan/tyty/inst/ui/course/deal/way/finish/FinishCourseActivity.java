/*
 * Sets or clears the class-end mark on the lessons of one course for one user. The start intent
 * supplies the user, nickname, course and title, and a FinishCourseListPage fills the content
 * area. The requery and finish buttons take the selected rows and keep only those in the matching
 * end state. After a confirmation dialog they send setCourseEnd, then clear the selection and
 * reload the list. Any successful call marks the screen as changed, and finish() then reports
 * RESULT_OK to the caller.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.finish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.CourseEndLogResponse;
import com.quanevan.service.social.model.course.SCourseEndLog;
import com.quanevan.service.social.model.course.SCourseInfoAndState;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.callback.ResultCallback;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class FinishCourseActivity extends ViewBaseActivity {

    /**
     * Intent extra keys: startForResult writes them and onCreate reads them back.
     */
    public static String EXTRA_IS_FINISH = "is_finish";
    public static String EXTRA_USER_ID = "user_id";
    public static String EXTRA_NICKNAME = "nickname";
    public static String EXTRA_COURSE_ID = "course_id";
    public static String EXTRA_COURSE_TITLE = "course_title";

    private FinishCourseListPage listPage;
    private View finishButton, requeryButton, endLogButton;
    private String userId, nickname, courseId, courseTitle;
    /**
     * Becomes true once a finish or requery call succeeds; finish() turns it into RESULT_OK so the
     * result callback can tell that something was changed.
     */
    private boolean changed = false;

    /**
     * Launches through the host activity's startForResult so that callback receives this screen's
     * result; isFinished becomes the list page's preselection filter.
     */
    public static void startForResult(BaseActivity activity, boolean isFinished, String userId, String nickname, String courseId, String courseTitle, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, FinishCourseActivity.class);
        intent.putExtra(EXTRA_IS_FINISH, isFinished);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_COURSE_TITLE, courseTitle);

        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag defaults to true, so the list preselects the courses whose class has not
        // ended yet.
        boolean isFinished = getIntent().getBooleanExtra(EXTRA_IS_FINISH, true);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID);
        courseTitle = getIntent().getStringExtra(EXTRA_COURSE_TITLE);

        WorkcellHeader header = new WorkcellHeader(g.c(R.string.button_course_jk));
        setHeader(header);
        // Buttons are added in the order end log, requery, finish. The end-log button starts
        // hidden and this class never shows it again, so the end log is reached through the
        // per-row link.
        setupEndLogButton(header);
        setupRequeryButton(header);
        setupFinishButton(header);

        listPage = new FinishCourseListPage(this, isFinished, userId, courseId);
        // Fires when a row's end-state link is tapped, and opens the end log for that row's course
        // rather than the screen's own courseId.
        listPage.setOnItemClick((state) -> {
            onCourseStateChosen(state);
        });

        listPage.attach(getContentContainer());

        listPage.setOnSelectionChanged((chosenStates) -> {
            discardList(chosenStates);
        });
    }

    private void onCourseStateChosen(SCourseInfoAndState state) {
        loadEndLog(state.courseId);
    }

    private void setupEndLogButton(WorkcellHeader header) {
        endLogButton = header.addButton(R.string.button_course_jkjl);
        endLogButton.setVisibility(View.GONE);
        endLogButton.setOnClickListener((v) -> {
            onEndLogClick(v);
        });
    }

    private void onEndLogClick(View v) {
        loadEndLog(courseId);
    }

    /**
     * Shows the loading indicator, which showEndLog hides again. That works because onEndLogResult
     * calls back on every outcome, passing an empty string when there is nothing to show.
     */
    private void loadEndLog(String courseId) {
        showLoading();
        fetchEndLog(courseId, (endLog) -> {
            showEndLog(endLog);
        });
    }

    private void showEndLog(String endLog) {
        hideLoading();
        // An empty string stands for either a failed request or an empty log, and both end in the
        // same toast.
        if (TextUtils.isEmpty(endLog)) {
            ToastUtils.showToastShort(this, g.c(R.string.message_tst_non_course_end_log));
        } else {
            showEndLogDialog(endLog);
        }
    }

    private void setupRequeryButton(WorkcellHeader header) {
        requeryButton = header.addButton(R.string.button_course_cxjk);
        requeryButton.setOnClickListener((v) -> {
            onRequeryClick(v);
        });
    }

    private void onRequeryClick(View v) {
        List<SCourseInfoAndState> selected = listPage.getSelectedCourses();
        if (selected.isEmpty()) {
            ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_please_select_course));
        } else {
            // Only courses whose class has already ended can be requeried. For a selection of A
            // (ended) and B (not ended), only A's id is sent.
            List<String> courseIds = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).hasClassEnd) {
                    courseIds.add(selected.get(i).courseId);
                }
            }
            // Every selected course is still open, so there is nothing to requery.
            if (courseIds.isEmpty()) {
                ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_non_finish_course_repeat_submit));
            } else {
                showRequeryConfirm((contentView) -> {
                    requeryCourses(courseIds, contentView);
                });
            }
        }
    }

    private void requeryCourses(List<String> courseIds, View contentView) {
        showLoading();
        // Passing false clears the class-end mark for the listed courses.
        ServiceLocator.courseService.setCourseEnd(userId, false, courseIds.toArray(new String[0]), (result, e) -> {
            onRequeryResult(result, e);
        });
    }

    private void onRequeryResult(ServiceResult result, Exception e) {
        hideLoading();
        // On success the selection is cleared and the list reloaded, so the rows show their new
        // end state; on failure the selection is left as it was.
        if (ResponseChecker.checkWithToast(getActivity(), result, e, g.c(R.string.button_course_cxjk),false, true)) {
            changed = true;
            ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_successfully_cxjk));

            listPage.clearCourses();
        }
    }

    private void setupFinishButton(WorkcellHeader header) {
        finishButton = header.addButton(R.string.button_course_jk);
        finishButton.setOnClickListener((v) -> {
            onFinishClick(v);
        });
    }

    private void onFinishClick(View v) {
        List<SCourseInfoAndState> selected = listPage.getSelectedCourses();
        if (selected.isEmpty()) {
            ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_please_select_course));
        } else {
            // Mirrors the requery filter: only courses not yet ended are sent, so for A (ended)
            // and B (not ended) only B is finished.
            List<String> courseIds = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                if (!selected.get(i).hasClassEnd) {
                    courseIds.add(selected.get(i).courseId);
                }
            }
            if (courseIds.isEmpty()) {
                ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_finish_course_repeat_submit));
            } else {
                showFinishConfirm(getActivity(), nickname, courseTitle, (contentView)->{
                    finishCourses(courseIds, contentView);
                });
            }
        }
    }

    private void finishCourses(List<String> courseIds, View contentView) {
        showLoading();
        // Passing true sets the class-end mark for the listed courses.
        ServiceLocator.courseService.setCourseEnd(userId, true, courseIds.toArray(new String[0]), (result, e)-> {
            onFinishResult(result, e);
        });
    }

    private void onFinishResult(ServiceResult result, Exception e) {
        hideLoading();
        if (ResponseChecker.checkWithToast(getActivity(), result, e, g.c(R.string.button_course_jk),false, true)) {
            changed = true;
            ToastUtils.showToastShort(getActivity(), g.c(R.string.message_tst_successfully_jk));

            listPage.clearCourses();
        }
    }

    private void fetchEndLog(String courseId, ResultCallback<String> callback) {
        ServiceLocator.courseService.getCourseEndLog(courseId, userId, (response, e) -> {
            onEndLogResult(callback, response, e);
        });
    }

    /**
     * Builds one text block from the log entries: a heading line, then one line per entry. Each
     * entry line has a label chosen by hasCourseEnd, the creation date, two spaces, an operator
     * label and the operator's nickname. Newlines go only between lines, so two entries give
     * heading, newline, entry one, newline, entry two, with no trailing newline.
     */
    private void onEndLogResult(ResultCallback callback, CourseEndLogResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e) && response.infoList != null && !response.infoList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(g.c(R.string.message_alt_course_jkczjl_sub));
            builder.append("\n");
            for (int i = 0; i < response.infoList.size(); i++) {
                SCourseEndLog endLog = response.infoList.get(i);
                if (endLog.hasCourseEnd) {
                    builder.append(g.c(R.string.message_alt_course_attribute_jksj_sub));
                    builder.append(endLog.dateCreated);
                    builder.append("  ");
                    builder.append(g.c(R.string.message_alt_course_attribute_operator));
                    builder.append(endLog.nickname);
                } else {
                    builder.append(g.c(R.string.message_alt_course_attribute_cxsj_sub));
                    builder.append(endLog.dateCreated);
                    builder.append("  ");
                    builder.append(g.c(R.string.message_alt_course_attribute_operator));
                    builder.append(endLog.nickname);
                }
                if (i < response.infoList.size() - 1) {
                    builder.append("\n");
                }
            }
            callback.onSuccess(builder.toString());
        } else {
            // A failed check, a null list and an empty list all report an empty string, which
            // showEndLog turns into a toast.
            callback.onSuccess("");
        }
    }

    private void showEndLogDialog(String endLog) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.button_course_jkjl));
        dialog.setSubtitle(endLog);
        dialog.setButtonStyle(0);
        dialog.setCancelText(g.c(R.string.button_g_bi));
        dialog.show();
    }

    /**
     * Asks for confirmation before a requery. Only the first occurrence of the stress text in the
     * message is coloured. For example, a two-character stress found at index 5 is spanned from 5
     * to 7, end exclusive. When the stress text is absent, the message is shown without a span.
     */
    private void showRequeryConfirm(ConfirmDialog.DialogClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.title_t_shi));
        dialog.setSubtitle(g.c(R.string.subtitle_alt_course_cxjk));
        dialog.setButtonStyle(1);
        String message = g.c(R.string.message_alt_course_cxjk);
        SpannableString msg = new SpannableString(message);
        String stress = g.c(R.string.message_alt_course_attribute_jk);
        int start = message.indexOf(stress);
        int stressLen = stress.length();
        int color = g.a(R.color.text_stress_color);
        if (start != -1) {
            msg.setSpan(new ForegroundColorSpan(color), start, start + stressLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setSpannedContent(msg);
        } else {
            dialog.setContent(message);
        }
        dialog.setContentGravity(Gravity.START, true);
        dialog.setCancelText(g.c(R.string.button_q_xiao));
        dialog.setConfirmButton(g.c(R.string.button_q_ding), listener);
        dialog.show();
    }

    /**
     * Formats the finish message with the finisher and the course title, then colours three pieces
     * of it: the finisher, the title and the stress text. Each span covers the first occurrence
     * that indexOf finds.
     */
    public void showFinishConfirm(BaseActivity context, String finisher, String courseTitle, ConfirmDialog.DialogClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText(g.c(R.string.title_t_shi));

        String message = String.format(g.c(R.string.message_alt_course_jk), finisher, courseTitle);
        SpannableString msg = new SpannableString(message);
        int finisherStart = message.indexOf(finisher);
        int finisherLen = finisher.length();
        int courseTitleStart = message.indexOf(courseTitle);
        int courseTitleLen = courseTitle.length();
        String stress = g.c(R.string.message_alt_course_attribute_jk);
        int stressStart = message.indexOf(stress);
        int stressLen = stress.length();
        int color = g.a(R.color.text_stress_color);
        msg.setSpan(new ForegroundColorSpan(color), finisherStart, finisherStart + finisherLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setSpan(new ForegroundColorSpan(color), courseTitleStart, courseTitleStart + courseTitleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg.setSpan(new ForegroundColorSpan(color), stressStart, stressStart + stressLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog.setSpannedMessage(msg);
        dialog.setButtonStyle(0);
        dialog.setCancelText(g.c(R.string.button_q_xiao));
        dialog.setConfirmButton(g.c(R.string.button_q_ding), listener);
        dialog.show();
    }

    @Override
    public void finish() {
        // Without a change the result is left unset, so the caller gets Android's default,
        // RESULT_CANCELED.
        if (changed) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the list page's pager before the activity itself is torn down.
        listPage.destroy();
        super.onDestroy();
    }

    private static void discardList(List<SCourseInfoAndState> chosenStates) {

    }
}
