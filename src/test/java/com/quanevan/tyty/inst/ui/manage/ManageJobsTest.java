/*
 * Drives the manager's management screens end to end under Robolectric on a tall screen qualifier.
 * Each test logs in through Steps.manage, runs one home entry method, takes the started activity
 * with Steps.opened and waits for seeded text before it acts. Every interaction goes through
 * Steps, which matches visible TextViews by exact text in view-tree order and idles the main
 * looper after each tap. So index arguments count matches in that order, and a check right after a
 * tap sees its immediate effects. Changes that depend on the server are awaited with polling
 * waitFor conditions instead.
 */
package com.quanevan.tyty.inst.ui.manage;

import static com.quanevan.tyty.inst.ui.manage.Steps.opened;
import static com.quanevan.tyty.inst.ui.manage.Steps.shows;
import static com.quanevan.tyty.inst.ui.manage.Steps.tap;
import static com.quanevan.tyty.inst.ui.manage.Steps.tapShown;
import static com.quanevan.tyty.inst.ui.manage.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Students, lesson hours, employees and warnings, from the manager's home (its manage entries). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class ManageJobsTest {

    /**
     * Shared opener for the student tests; it returns only after the list shows a "Ben" view, so
     * callers can tap rows and tabs at once.
     */
    static StuManageActivity students() {
        Activity home = Steps.manage(MainNoveltyActivity::openStudentCount);
        StuManageActivity students = opened(home, StuManageActivity.class);
        waitFor(students, "Ben");
        return students;
    }

    @Test
    public void studentListOpensAStudentsConsumptionRecord() {
        StuManageActivity students = students();
        tap(students.getWindow().getDecorView(), "操作", 3); // Ben's row: after the header, Tom and Amy
        tapShown("已消课记录");
        LessonRecordActivity record = opened(students, LessonRecordActivity.class);
        waitFor(record, "已结束");
        assertTrue(AppHarness.describe(record).contains("Story Time\nLesson 1"));
    }

    @Test
    public void lessonHoursTabShowsEachStudentsTotalUsedAndLeft() {
        StuManageActivity students = students();
        tap(students, "学员课时");
        // Waits for an exact-text "11" view as the sign that the hours tab has loaded its figures.
        waitFor(students, "11");
        String screen = AppHarness.describe(students);
        // The screen dump is the failure message, so a mismatch shows what was actually rendered.
        assertTrue(screen, screen.contains("[Ben]\n  [12]\n  [11]\n  [1]"));
        // sorted by what is left, fewest first: Ben's used-up Story Time heads the list
        tap(students, "剩余数量");
        tapShown("剩余课时升序");
        // This uses a polling lambda rather than waitFor(screen, text), because the check is a
        // substring of the whole dump, not one view's exact text.
        waitFor(() -> AppHarness.describe(students).contains("[剩余数量]\n  [Ben]\n  [8]\n  [8]\n  [0]"));
    }

    @Test
    public void employeesAndTheRolePicture() {
        Activity home = Steps.manage(MainNoveltyActivity::openEmployeeCount);
        UserManageActivity employees = opened(home, UserManageActivity.class);
        waitFor(employees, "Teacher Zhao");
        assertTrue(shows(employees, "Teacher Li"));
        tap(employees, "角色权限");
        RoleAuthorityActivity roles = opened(employees, RoleAuthorityActivity.class);
        tap(roles, "我知道了");
        assertTrue(roles.isFinishing());
    }

    @Test
    public void warningsNotifyAStudent() {
        Activity home = Steps.manage(MainNoveltyActivity::openRenewWarning);
        WarningListActivity warnings = opened(home, WarningListActivity.class);
        waitFor(warnings, "Ben");
        tap(warnings, "通知"); // nobody selected
        // The toast is read straight after the tap because Steps.tap has already idled the main
        // looper.
        assertEquals("请选择用户", ShadowToast.getTextOfLatestToast());
        tap(warnings.getWindow().getDecorView(), "通知", 1); // the first row's button
        tapShown("确定");
        // the list reloads from the server: the first row's state is no longer "not informed"
        waitFor(() -> Steps.count(warnings.getWindow().getDecorView(), "—") == 1);
    }

    @Test
    public void validityWarningsNotifyAStudentWhoseLessonsEndSoon() {
        Activity home = Steps.manage(MainNoveltyActivity::openRenewWarning);
        WarningListActivity warnings = opened(home, WarningListActivity.class);
        waitFor(warnings, "Ben");
        tap(warnings, "有效期预警");
        // The tab loads its rows asynchronously, so findViewById returns null until a row with the
        // notify icon exists; once one does, the next line clicks the first such icon.
        waitFor(() -> warnings.findViewById(R.id.iv_notify) != null);
        warnings.findViewById(R.id.iv_notify).performClick(); // Ben's Phonics 1 ends in 10 days
        View inform = Steps.shownRoot("有效期即将到期的学员");
        String text = ((TextView) inform.findViewById(R.id.et_inform_msg)).getText().toString();
        assertTrue(text, text.contains("您的课程有效期还剩"));
        // Index 0 counts only inside the dialog root, so "确定" views on the activity behind it are
        // not counted.
        Steps.tap(inform, "确定", 0);
        waitFor(() -> Steps.count(warnings.getWindow().getDecorView(), "—") == 1); // informed now
    }

    @Test
    public void warningsFilteredByAPickedTeacher() {
        Activity home = Steps.manage(MainNoveltyActivity::openRenewWarning);
        WarningListActivity warnings = opened(home, WarningListActivity.class);
        waitFor(warnings, "Phonics 1");
        tap(warnings, "筛选");
        android.view.View filter = Steps.shownRoot("请选择老师");
        // Tapping the selector's own label opens the teacher list, which tapShown then finds in
        // the newest popup or dialog.
        Steps.tap(filter, "请选择老师", 0);
        tapShown("Teacher Zhao"); // she assists Story Time only
        // Exactly one match inside the filter shows that the pick was written back into the
        // selector.
        assertTrue(Steps.count(filter, "Teacher Zhao") == 1);
        Steps.tap(filter, "确定", 0);
        // The list reloads after confirming, so the test waits for the other course to vanish
        // before it checks the kept one.
        waitFor(() -> !Steps.shows(warnings, "Phonics 1"));
        assertTrue(Steps.shows(warnings, "Story Time"));
    }
}
