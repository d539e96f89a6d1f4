package com.quanevan.tyty.inst.ui.course;

import static com.quanevan.testing.AppHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.EditCourseTypeActivity;
import com.quanevan.tyty.inst.ui.course.progress.LectureDetailActivity;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.inst.ui.course.timetable.TeacherTimeableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The course hub, the course list, the institution timetable and a student's attendance, from the app's start on the
 * stand-in's data: the manager's home opens the hub from its "course" tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class CourseHubTest {


    /** Taps the view showing the text (a choice), or the nearest clickable view of the cell around it. */
    static void tap(Activity activity, String text) {
        tapIn(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view under root (a screen's or a dialog's) that shows the text. */
    static void tapIn(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        if (v instanceof CompoundButton) {
            v.performClick();
            return;
        }
        View target = null;
        while (target == null && v != null) {
            target = clickable(v);
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull(text + " is not clickable", target);
        target.performClick();
    }

    /** Taps the list row (of a ListView or GridView) that shows the text. */
    static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list row under root (a screen's or a dialog's) that shows the text. */
    static void tapRow(View root, String text) {
        View v = row(root, text);
        android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    /** The list row (of a ListView or GridView) under root that shows the text. */
    static View row(View root, String text) {
        View v = find(root, text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof android.widget.AbsListView)) {
            assertNotNull(text + " is in no list", v.getParent() instanceof View ? v.getParent() : null);
            v = (View) v.getParent();
        }
        return v;
    }

    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen the activity starts next, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHarness.nextStarted(from, type);
    }

    static String s(int res) {
        return solid.ren.skinlibrary.b.g.c(res);
    }

    /** Waits until the activity shows the text. */
    static void waitFor(Activity activity, String text) {
        AppHarness.idleUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** Taps the button showing buttonText in the list row that shows rowText. */
    static void tapInRow(Activity activity, String rowText, String buttonText) {
        View v = find(activity.getWindow().getDecorView(), rowText);
        assertNotNull("no row shows " + rowText, v);
        View button = null;
        while (button == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
            button = find(v, buttonText);
        }
        assertNotNull("no " + buttonText + " in the row of " + rowText, button);
        button.performClick();
    }

    /** The dialog shown last, still showing. */
    static Dialog dialog() {
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static CourseActivity openHub() {
        return openHub("13800000000");
    }

    /** The course hub of the manager with the phone (Manager Zheng's school has the smart classroom). */
    public static CourseActivity openHub(String manager) {
        Activity home = AppHarness.loginAs(manager, "123456");
        String course = com.quanevan.tyty.inst.activity.main.HomeTest.tile("course");
        waitFor(home, course);
        tap(home, course);
        return next(home, CourseActivity.class);
    }

    @Test
    public void managerHubHasTheRoleTabsAndTheLiveMinutesBalance() {
        CourseActivity hub = openHub();
        View root = hub.getWindow().getDecorView();
        for (int tab : new int[]{R.string.button_jgkb, R.string.button_skjd, R.string.button_khdp, R.string.button_stu_course_lesson}) {
            assertNotNull(s(tab), find(root, s(tab)));
        }
        AppHarness.idleUntil(() -> find(hub.getWindow().getDecorView(), "70小时0分钟") != null);
        tap(hub, "70小时0分钟");
        next(hub, CourseChargeActivity.class);
    }

    @Test
    public void theInstitutionTimetableListsEveryTeachersLessons() {
        CourseActivity hub = openHub();
        tap(hub, s(R.string.button_jgkb));
        TeacherTimeableActivity timetable = next(hub, TeacherTimeableActivity.class);
        waitFor(timetable, "Teacher Li/Teacher Zhao");
        tapInRow(timetable, "18:00—18:45", s(R.string.button_c_kan));
        LectureDetailActivity lecture = next(timetable, LectureDetailActivity.class);
        waitFor(lecture, "Tom");
    }

    /** The hub's timetable choice: "my timetable" opens the manager's own lessons (none of the seeded ones are his). */
    @Test
    public void theTimetableChoiceOpensTheManagersOwnTimetable() {
        CourseActivity hub = openHub();
        waitFor(hub, s(R.string.button_wdkb));
        tap(hub, s(R.string.button_wdkb));
        com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity mine = next(hub, com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity.class);
        waitFor(mine, s(R.string.nodata_message_header_no_course_today));
        assertNull(find(mine.getWindow().getDecorView(), "Lesson 3"));
        assertNull(filterOf(mine.getWindow().getDecorView())); // no teach/observe filter: not a teacher
    }

    /** A teacher's own timetable (the teach-or-learn tile of his tiled home) has the teach/observe filter. */
    @Test
    public void aTeachersTimetableHasTheTeachObserveFilter() {
        Activity home = AppHarness.loginAs("13800000005", "123456");
        String mine = com.quanevan.tyty.inst.activity.main.HomeTest.tile("teachOrLearn");
        waitFor(home, mine);
        tap(home, mine);
        Activity timetable = next(home, com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity.class);
        AppHarness.idleUntil(() -> filterOf(timetable.getWindow().getDecorView()) != null);
    }

    /** The header's teach/observe filter (not the list's time filter), if it shows. */
    static View filterOf(View v) {
        if (v instanceof com.quanevan.tyty.common.customView.SheetMenuControllerView && v.isShown() && v.getId() != R.id.time_filter_view) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = filterOf(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** Students' lesson hours: the summary lists each student's hours; searching by name keeps that student's only. */
    @Test
    public void theLessonHoursSummaryIsSearchedByName() {
        CourseActivity hub = openHub();
        tap(hub, s(R.string.button_stu_course_lesson));
        waitFor(hub, "Ben");
        assertNotNull(find(hub.getWindow().getDecorView(), "Tom"));
        tap(hub, s(R.string.button_s_suo));
        Dialog search = dialog();
        ((EditText) search.findViewById(R.id.dialog_confirm_input)).setText("Ben");
        search.findViewById(R.id.dialog_confirm_ok).performClick();
        AppHarness.idleUntil(() -> find(hub.getWindow().getDecorView(), "Tom") == null);
        assertNotNull(find(hub.getWindow().getDecorView(), "Ben"));
    }

    /** A list-pick dialog: after a transfer, "go on transferring" picks the course to give up from the student's bought courses. */
    @Test
    public void anotherTransferPicksTheCourseToGiveUpFromAListDialog() {
        CourseActivity hub = openHub();
        tap(hub, s(R.string.button_stu_course_lesson));
        waitFor(hub, "Tom");
        tapRow(hub, "Tom");
        Activity member = next(hub, com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity.class);
        waitFor(member, s(R.string.title_my_courses));
        tap(member, s(R.string.title_my_courses));
        AppHarness.idleUntil(() -> member.findViewById(R.id.course_operation_switch) != null);
        // Phonics 1, the first course
        assertTrue(member.findViewById(R.id.course_operation_switch).isShown());
        member.findViewById(R.id.course_operation_switch).performClick();
        Activity switcher = next(member, com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity.class);
        AppHarness.idleUntil(() -> switcher.findViewById(R.id.count_et) != null);
        ((EditText) switcher.findViewById(R.id.count_et)).setText("10");
        tap(switcher, "添加课程");
        Activity picker = next(switcher, com.quanevan.tyty.inst.ui.group.SelectCourseActivity.class);
        waitFor(picker, "Story Time");
        tapRow(picker, "Story Time");
        returnResult(switcher, picker);
        AppHarness.idleUntil(() -> switcher.findViewById(R.id.buy_sum) != null);
        ((EditText) switcher.findViewById(R.id.buy_sum)).setText("8");
        tap(switcher, s(R.string.button_settle_accounts));
        Activity account = next(switcher, com.quanevan.tyty.inst.ui.course.deal.account.AccountActivity.class);
        account.findViewById(R.id.cash_cell).performClick();
        tap(account, s(R.string.button_q_ding));
        Activity result = next(account, com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity.class);
        waitFor(result, s(R.string.description_course_succ_zk));

        result.findViewById(R.id.result_go_on_buy_btn).performClick();
        Activity again = next(result, com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity.class);
        again.findViewById(R.id.refund_course_layout).performClick();
        AppHarness.idleUntil(() -> dialog().isShowing() && find(dialog().getWindow().getDecorView(), "Phonics Live") != null); // past the loading one
        Dialog courses = dialog();
        tapRow(courses.getWindow().getDecorView(), "Phonics Live");
        AppHarness.idleUntil(() -> !courses.isShowing() && "Phonics Live".contentEquals(((TextView) again.findViewById(R.id.refund_course_show)).getText()));
    }

    @Test
    public void aStudentsAttendanceRecordTakesAChangedStatus() {
        CourseActivity hub = openHub();
        tap(hub, s(R.string.button_stu_course_lesson));
        waitFor(hub, s(R.string.title_xykc));
        tap(hub, s(R.string.title_xykc));
        waitFor(hub, "Phonics 1 - Sunflower");
        tapRow(hub, "Phonics 1 - Sunflower");
        AttendanceRecordActivity record = next(hub, AttendanceRecordActivity.class);
        waitFor(record, s(R.string.button_x_gai));
        assertEquals(String.format(s(R.string.description_course_warn_left), 2), ((TextView) record.findViewById(R.id.consuming_count_tv)).getText().toString()); // the 耗课 summary
        String leave = eLectureStatus.leave.getStatusString(), absent = eLectureStatus.absent.getStatusString();
        assertNull(find(record.getWindow().getDecorView(), leave));
        // an emptied amount is consumed automatically
        tap(record, s(R.string.button_x_gai));
        Dialog fix = dialog();
        tapIn(fix.getWindow().getDecorView(), absent);
        ((EditText) fix.findViewById(R.id.dialog_confirm_input)).setText("");
        fix.findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(record, absent);
        assertNotNull(find(row(record.getWindow().getDecorView(), absent), s(R.string.description_financial_anzdxh)));
        tap(record, s(R.string.button_x_gai));
        fix = dialog();
        tapIn(fix.getWindow().getDecorView(), leave);
        ((EditText) fix.findViewById(R.id.dialog_confirm_input)).setText("2");
        fix.findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(record, leave);
        assertNotNull(find(row(record.getWindow().getDecorView(), leave), "2"));
    }

    /** The offline category of the scheduling tab, as the hub opens it. */
    static CourseTypeActivity openOfflineCourses() {
        CourseActivity hub = openHub();
        tap(hub, s(R.string.title_course_scheduling));
        waitFor(hub, s(R.string.button_offline));
        tap(hub, s(R.string.button_offline));
        CourseTypeActivity courses = next(hub, CourseTypeActivity.class);
        waitFor(courses, "Phonics 1");
        return courses;
    }

    @Test
    public void pickingTheOfflineCategoryListsItsCourses() {
        CourseTypeActivity courses = openOfflineCourses();
        assertNotNull(find(courses.getWindow().getDecorView(), "Phonics 2"));
        assertNull(find(courses.getWindow().getDecorView(), "Story Time"));
    }

    /** Creates the course "Art Club" with its lessons in the course list's editor. */
    static void createArtClub(CourseTypeActivity courses, String lessons) {
        tap(courses, s(R.string.button_c_jian));
        EditCourseTypeActivity editor = next(courses, EditCourseTypeActivity.class);
        ((EditText) editor.findViewById(R.id.edit_course_title)).setText("Art Club");
        ((EditText) editor.findViewById(R.id.edit_course_number)).setText(lessons);
        tap(editor, s(R.string.button_b_cun));
        AppHarness.idleUntil(editor::isFinishing);
        returnResult(courses, editor);
        waitFor(courses, "Art Club");
    }

    @Test
    public void aCreatedCourseIsFoundBySearchThenDeleted() {
        CourseTypeActivity courses = openOfflineCourses();
        createArtClub(courses, "5");

        tap(courses, s(R.string.button_s_suo));
        Dialog search = dialog();
        ((EditText) search.findViewById(R.id.dialog_confirm_input)).setText("Art");
        search.findViewById(R.id.dialog_confirm_ok).performClick();
        AppHarness.idleUntil(() -> find(courses.getWindow().getDecorView(), "Phonics 1") == null);
        assertNotNull(find(courses.getWindow().getDecorView(), "Art Club"));
        assertNotNull(find(courses.getWindow().getDecorView(), "Manager Wang")); // its creator by name

        tapInRow(courses, "Art Club", s(R.string.button_s_chu));
        Dialog confirm = dialog();
        confirm.findViewById(R.id.dialog_confirm_ok).performClick();
        AppHarness.idleUntil(() -> find(courses.getWindow().getDecorView(), "Art Club") == null);
    }

    /** A course's row "编辑" opens its editor; the changed name is saved and listed. */
    @Test
    public void anEditedCourseIsListedUnderItsNewName() {
        CourseTypeActivity courses = openOfflineCourses();
        tapInRow(courses, "Phonics 2", s(R.string.button_b_ji_bian));
        EditCourseTypeActivity editor = next(courses, EditCourseTypeActivity.class);
        AppHarness.idleUntil(() -> "Phonics 2".contentEquals(((EditText) editor.findViewById(R.id.edit_course_title)).getText()));
        ((EditText) editor.findViewById(R.id.edit_course_title)).setText("Phonics Two");
        tap(editor, s(R.string.button_b_cun));
        AppHarness.idleUntil(editor::isFinishing);
        returnResult(courses, editor);
        waitFor(courses, "Phonics Two");
        assertNull(find(courses.getWindow().getDecorView(), "Phonics 2"));
    }

    /** Pricing an own course changes its prices only: it is then scheduled with all its lessons. */
    @Test
    public void anOwnCoursePricedIsScheduledWithAllItsLessons() {
        CourseTypeActivity courses = openOfflineCourses();
        createArtClub(courses, "6");
        tapInRow(courses, "Art Club", s(R.string.button_course_price));
        Activity prices = next(courses, com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity.class);
        prices.findViewById(R.id.switch_mode).performClick(); // per lesson
        prices.findViewById(R.id.ll_add_item).performClick();
        AppHarness.idleUntil(() -> prices.findViewById(R.id.tv_table_item_name) != null);
        ((EditText) prices.findViewById(R.id.tv_table_item_name)).setText("6 lessons");
        ((EditText) prices.findViewById(R.id.tv_table_item_number)).setText("6");
        ((EditText) prices.findViewById(R.id.tv_table_item_total_price)).setText("600");
        tap(prices, s(R.string.button_b_cun));
        AppHarness.idleUntil(prices::isFinishing);
        returnResult(courses, prices);
        AppHarness.idleUntil(() -> find(row(courses.getWindow().getDecorView(), "Art Club"), s(R.string.description_ydj)) != null);
        ScheduleToCourseActivity schedule = openScheduling(courses, "Art Club", "Rainbow Class");
        assertEquals("6", ((EditText) shown(schedule.getWindow().getDecorView(), R.id.schedule_course_lesson_total)).getText().toString());
    }

    /** The course editor needs a name and at least one lesson before it saves. */
    @Test
    public void theCourseEditorNeedsANameAndLessons() {
        CourseTypeActivity courses = openOfflineCourses();
        tap(courses, s(R.string.button_c_jian));
        EditCourseTypeActivity editor = next(courses, EditCourseTypeActivity.class);
        tap(editor, s(R.string.button_b_cun));
        assertEquals(s(R.string.description_please_enter_the_name), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edit_course_title)).setText("Art Club");
        ((EditText) editor.findViewById(R.id.edit_course_number)).setText("0");
        tap(editor, s(R.string.button_b_cun));
        assertEquals(s(R.string.message_tst_total_lessons_limit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
    }

    /** A course's title opens its detail; its "已定价" opens the table of its prices. */
    @Test
    public void aCoursesDetailAndPricesOpenFromItsRow() {
        CourseTypeActivity courses = openOfflineCourses();
        tap(courses, "Phonics 1");
        Dialog detail = dialog();
        assertEquals(s(R.string.description_zkjs_sub) + 12, ((TextView) detail.findViewById(R.id.course_detail_number)).getText().toString());
        assertEquals("Letters and sounds", ((TextView) detail.findViewById(R.id.course_detail_desc)).getText().toString());
        detail.dismiss();
        tapInRow(courses, "Phonics 1", s(R.string.description_ydj));
        AppHarness.idleUntil(() -> dialog() != detail && find(dialog().getWindow().getDecorView(), "24 lessons") != null);
    }

    /** The scheduling screen of the course for the class, opened from the course's row through the class picker. */
    static ScheduleToCourseActivity openScheduling(CourseTypeActivity courses, String course, String className) {
        tapInRow(courses, course, s(R.string.description_p_ke));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            tapIn(dialog().getWindow().getDecorView(), s(R.string.button_continue_arranging)); // no price yet
        }
        com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew classes = next(courses, com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew.class);
        waitFor(classes, className);
        tapRow(classes, className);
        ScheduleToCourseActivity schedule = next(classes, ScheduleToCourseActivity.class);
        com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam param = (com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam) schedule.getIntent().getSerializableExtra("kParameter");
        assertEquals(className, param.mClassName);
        assertEquals(course, param.mCourseName);
        return schedule;
    }

    static ScheduleToCourseActivity openScheduling() {
        return openScheduling(openOfflineCourses(), "Phonics 1", "Rainbow Class"); // a class linked to another course may take this one
    }

    /** Taps the add-time footer and takes the preset weekly time. */
    static void addTime(ScheduleToCourseActivity schedule) {
        tap(schedule, "+ " + s(R.string.button_t_jia));
        ok(dialog());
    }

    /** Opens the date picker of the shown view with the id and takes its preset day (today). */
    static void pickToday(Activity screen, int id) {
        shown(screen.getWindow().getDecorView(), id).performClick();
        ok(dialog());
    }

    /** The positive button of a platform dialog; its handler runs on the main looper. */
    static void ok(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHarness.idleUntil(() -> true);
    }

    /** A course's row "排课" opens the class picker; the picked class gets the course's weekly lessons. */
    @Test
    public void aCourseIsScheduledWeeklyForAPickedClass() {
        ScheduleToCourseActivity schedule = openScheduling();
        // The regular page: the course's 12 lessons from the picked start date at the preset weekly time.
        assertEquals("12", ((EditText) shown(schedule.getWindow().getDecorView(), R.id.schedule_course_lesson_total)).getText().toString());
        pickToday(schedule, R.id.schedule_course_start_date_tv);
        addTime(schedule);
        tap(schedule, s(R.string.button_q_ding));
        AppHarness.idleUntil(schedule::isFinishing);
        assertEquals(171, shadowOf(schedule).getResultCode());
    }

    /** Choosing the course's main teacher on the scheduling form: the teacher picked in the teacher list is taken. */
    @Test
    public void theSchedulingFormTakesAPickedMainTeacher() {
        ScheduleToCourseActivity schedule = openScheduling();
        View form = schedule.getWindow().getDecorView();
        assertEquals("Manager Wang", ((TextView) shown(form, R.id.schedule_course_teacher_name)).getText().toString());
        shown(form, R.id.schedule_course_select_teacher_iv).performClick();
        com.quanevan.tyty.inst.ui.group.addUser.AddTeachersActivity teachers = next(schedule, com.quanevan.tyty.inst.ui.group.addUser.AddTeachersActivity.class);
        waitFor(teachers, "Teacher Zhao");
        tapRow(teachers, "Teacher Zhao");
        returnResult(schedule, teachers);
        AppHarness.idleUntil(() -> "Teacher Zhao".contentEquals(((TextView) shown(form, R.id.schedule_course_teacher_name)).getText()));
    }

    /** Scheduling on picked dates: the calendar page takes a picked day at the picked time. */
    @Test
    public void aCourseIsScheduledOnPickedDates() throws Exception {
        ScheduleToCourseActivity schedule = openScheduling();
        tap(schedule, s(R.string.description_rlpk));
        shown(schedule.getWindow().getDecorView(), R.id.btn_add).performClick();
        Dialog dates = dialog();
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(2);
        android.widget.CalendarView calendar = dates.findViewById(R.id.date_picker_calendar);
        java.lang.reflect.Field delegate = android.widget.CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(calendar);
        java.lang.reflect.Field listener = d.getClass().getDeclaredField("mOnDateChangeListener");
        listener.setAccessible(true); // a tap on the day, as the calendar reports it
        ((android.widget.CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        tapIn(dates.getWindow().getDecorView(), s(R.string.button_q_ding));
        AppHarness.idleUntil(() -> dialog() != dates);
        tapIn(dialog().getWindow().getDecorView(), s(R.string.button_q_ding));
        tap(schedule, s(R.string.button_q_ding));
        if (!schedule.isFinishing() && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick(); // one lesson of the course's 12
        }
        AppHarness.idleUntil(schedule::isFinishing);
        assertEquals(171, shadowOf(schedule).getResultCode());
    }

    /** Scheduling needs a start date, and fewer lessons than the course has are confirmed first. */
    @Test
    public void schedulingNeedsAStartDateAndAsksBeforeDroppingLessons() {
        ScheduleToCourseActivity schedule = openScheduling();
        addTime(schedule);
        tap(schedule, s(R.string.button_q_ding));
        assertEquals(s(R.string.message_tst_please_select_start_date), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pickToday(schedule, R.id.schedule_course_start_date_tv);
        ((EditText) shown(schedule.getWindow().getDecorView(), R.id.schedule_course_lesson_total)).setText("10");
        tap(schedule, s(R.string.button_q_ding));
        Dialog confirm = dialog();
        assertEquals(String.format(s(R.string.description_changed_lecture_count_warning), "12", "10"),
                ((TextView) confirm.findViewById(R.id.dialog_confirm_message)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm_ok).performClick();
        AppHarness.idleUntil(schedule::isFinishing);
    }

    /** A live course's scheduling form picks the classroom skin on its own screen and keeps it for the next time. */
    @Test
    public void aLiveCoursesSchedulingPicksTheClassroomSkin() {
        CourseActivity hub = openHub();
        tap(hub, s(R.string.title_course_scheduling));
        waitFor(hub, s(R.string.button_online));
        tap(hub, s(R.string.button_online));
        CourseTypeActivity courses = next(hub, CourseTypeActivity.class);
        tap(courses, s(R.string.button_online_one_to_many));
        waitFor(courses, "Phonics Live");
        ScheduleToCourseActivity schedule = openScheduling(courses, "Phonics Live", "Sunflower Class");
        shown(schedule.getWindow().getDecorView(), R.id.schedule_lesson_room_color_iv).performClick();
        SelectRoomLayoutActivity skins = next(schedule, SelectRoomLayoutActivity.class);
        tap(skins, s(R.string.description_class_color_cartoon));
        returnResult(schedule, skins);
        AppHarness.idleUntil(() -> true);
        assertEquals(s(R.string.description_class_color_cartoon), ((TextView) shown(schedule.getWindow().getDecorView(), R.id.schedule_lesson_room_color_tv)).getText().toString());
        assertEquals(com.quanevan.service.social.model.course.eClassColorType.cartoon, com.quanevan.tyty.common.app.AppInitializer.kidsSetting.classColorType);
    }

    /** The hub's series tab lists the series; a series opens its course list with the series' courses, whose pictures a user sees. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSeriesOfTheSeriesTabOpensWithItsCourses() {
        CourseActivity hub = openHub("13800000034");
        tap(hub, com.quanevan.tyty.inst.activity.main.HomeTest.tile("seriesCourses"));
        View root = hub.getWindow().getDecorView();
        AppHarness.idleUntil(() -> shown(root, R.id.rc) != null && ((ViewGroup) shown(root, R.id.rc)).getChildCount() > 0);
        ((ViewGroup) shown(root, R.id.rc)).getChildAt(0).performClick(); // Phonics Path (a picture)
        com.quanevan.tyty.inst.ui.opw.ui.CourseListActivity list = next(hub, com.quanevan.tyty.inst.ui.opw.ui.CourseListActivity.class);
        com.quanevan.tyty.inst.ui.opw.beans.SeriesParam series = (com.quanevan.tyty.inst.ui.opw.beans.SeriesParam) list.getIntent().getSerializableExtra("seriesParam");
        androidx.recyclerview.widget.RecyclerView shownCourses = list.findViewById(R.id.opw_course_list);
        AppHarness.idleUntil(() -> shownCourses.getChildCount() == 4); // a picture of each of its four courses
        assertEquals("281", series.seriesId);
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (com.quanevan.service.social.model.offlineCourse.CourseResponse.Course c : series.courses) ids.add(c.getCourseId());
        assertTrue(ids.toString(), ids.containsAll(java.util.Arrays.asList("301", "303")) && !ids.contains("302")); // Phonics 1 and 2, not Story Time
        assertTrue("only [Back] shows: the course pictures vanish on the back photo", picturesStandOut(settled(list.getWindow().getDecorView()), shownCourses));
    }

    /** The screen as drawn once it has stopped changing for a while (its pictures are loaded). */
    static Bitmap settled(View screen) {
        Bitmap[] last = {null};
        long[] since = {0};
        AppHarness.idleUntil(() -> {
            Bitmap now = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(now));
            if (last[0] == null || !now.sameAs(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1500;
        });
        return last[0];
    }

    /** In the picture, each cell of the list shows at its centre something other than the back photo below the cells. */
    static boolean picturesStandOut(Bitmap picture, ViewGroup cells) {
        int[] at = new int[2];
        cells.getLocationInWindow(at);
        int back = picture.getPixel(at[0] + 1, at[1] + cells.getHeight() - 2);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            cell.getLocationInWindow(at);
            if (cell.getWidth() == 0 || cell.getHeight() == 0
                    || picture.getPixel(at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2) == back) return false;
        }
        return true;
    }

    /** The class list's "创建班级" opens the create dialog; the named class is made and listed. */
    @Test
    public void aClassNamedInTheCreateDialogJoinsTheClassList() {
        Activity classes = openClassList();
        tap(classes, s(R.string.description_create_class));
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.dialog_edit_class)).setText("Moon Class");
        tapIn(create.getWindow().getDecorView(), s(R.string.button_q_ding));
        waitFor(classes, "Moon Class");
    }

    /** Renaming a class: its manage screen's name edit opens the class dialog; the new name is saved and shown. */
    @Test
    public void aClassRenamedOnItsManageScreenShowsItsNewName() {
        Activity classes = openClassList();
        tapRow(classes, "Rainbow Class");
        Activity group = next(classes, com.quanevan.tyty.inst.ui.group.GroupMainActivity.class);
        View root = group.getWindow().getDecorView();
        AppHarness.idleUntil(() -> shown(root, R.id.class_manage_btn) != null || shown(root, R.id.group_manage_btn) != null);
        (shown(root, R.id.class_manage_btn) != null ? shown(root, R.id.class_manage_btn) : shown(root, R.id.group_manage_btn)).performClick();
        Activity manage = next(group, com.quanevan.tyty.inst.ui.group.GroupManageActivity.class);
        AppHarness.idleUntil(() -> shown(manage.getWindow().getDecorView(), R.id.group_manage_edit_name) != null);
        shown(manage.getWindow().getDecorView(), R.id.group_manage_edit_name).performClick();
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_class)).setText("Rainbow Stars");
        tapIn(edit.getWindow().getDecorView(), s(R.string.button_q_ding));
        waitFor(manage, "Rainbow Stars");
    }

    /** The scheduling tab's "live now": a lesson for the whole school starts at once in its live room. */
    @Test
    public void goingLiveNowArrangesALessonAndEntersItsRoom() {
        CourseActivity hub = openLiveNow();
        tapIn(dialog().getWindow().getDecorView(), s(R.string.button_live_begin));
        assertLiveRoomOpened(hub);
    }

    /** Live now after 23:00: the lesson starts within today (hour 23, not 24), and its room opens. */
    @Test
    public void goingLiveNowLateInTheEveningEntersItsRoom() {
        CourseActivity hub = openLiveNow();
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.time.ZonedDateTime utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC);
        int offset = Math.floorMod(23 * 60 + 30 - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720; // now 23:30 here
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(offset * 60)));
        try {
            tapIn(dialog().getWindow().getDecorView(), s(R.string.button_live_begin));
            assertLiveRoomOpened(hub);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** Live now for a class: the class picked in the live-now class list is taken, and the lesson starts in its room. */
    @Test
    public void goingLiveNowForAPickedClassEntersItsRoom() {
        CourseActivity hub = openLiveNow();
        View live = dialog().getWindow().getDecorView();
        tapIn(live, s(R.string.button_live_class));
        tapIn(live, s(R.string.message_tst_pls_select_class));
        com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew classes = next(hub, com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew.class);
        waitFor(classes, "Rainbow Class");
        tapRow(classes, "Rainbow Class");
        AppHarness.idleUntil(() -> classes.isFinishing() || find(classes.getWindow().getDecorView(), s(R.string.button_q_ding)) != null);
        if (!classes.isFinishing()) tap(classes, s(R.string.button_q_ding)); // several classes may be picked
        returnResult(hub, classes);
        AppHarness.idleUntil(() -> find(live, "Rainbow Class") != null);
        tapIn(live, s(R.string.button_live_begin));
        assertLiveRoomOpened(hub);
    }

    /** Live now needs a lesson title, and a class for the class type; nothing starts without them. */
    @Test
    public void goingLiveNowNeedsATitleAndAClass() {
        CourseActivity hub = openLiveNow();
        Dialog live = dialog();
        tapIn(live.getWindow().getDecorView(), s(R.string.button_live_class));
        tapIn(live.getWindow().getDecorView(), s(R.string.button_live_begin));
        assertEquals(s(R.string.message_tst_pls_select_class), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) live.findViewById(R.id.live_now_create_course_title)).setText("");
        tapIn(live.getWindow().getDecorView(), s(R.string.button_live_begin));
        assertEquals(s(R.string.message_tst_please_input_course_name), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppHarness.idleUntil(() -> true);
        assertNull(shadowOf(hub).peekNextStartedActivity());
    }

    /** The manager's class list, from the home's classes tile. */
    private static Activity openClassList() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        String classesTile = com.quanevan.tyty.inst.activity.main.HomeTest.tile("classes");
        waitFor(home, classesTile);
        tap(home, classesTile);
        Activity classes = next(home, com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew.class);
        waitFor(classes, "Rainbow Class");
        return classes;
    }

    /** The scheduling tab's "live now", past its reminder: the hub, with the live-now dialog showing. */
    private static CourseActivity openLiveNow() {
        CourseActivity hub = openHub();
        tap(hub, s(R.string.title_course_scheduling));
        waitFor(hub, s(R.string.button_live_now));
        shadowOf(hub.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        tap(hub, s(R.string.button_live_now));
        Dialog remind = dialog();
        remind.findViewById(R.id.dialog_confirm_ok).performClick();
        AppHarness.idleUntil(() -> dialog() != remind);
        return hub;
    }

    private static void assertLiveRoomOpened(Activity hub) {
        AppHarness.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(com.quanevan.tyty.inst.ui.live.LiveRTCActivity.class.getName(), shadowOf(hub).peekNextStartedActivity().getComponent().getClassName());
    }

    /** A class page's course tab: each course arranged for the class is one row. */
    @Test
    public void aClassPagesCourseTabListsEachArrangedCourseOnce() {
        Activity classes = openClassList();
        tapRow(classes, "Sunflower Class");
        Activity group = next(classes, com.quanevan.tyty.inst.ui.group.GroupMainActivity.class);
        waitFor(group, s(R.string.button_kcjd));
        tap(group, s(R.string.button_kcjd));
        waitFor(group, "Phonics 1 - Sunflower");
        android.widget.ListView list = (android.widget.ListView) row(group.getWindow().getDecorView(), "Phonics 1 - Sunflower").getParent();
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** The class page's course tab arranges a course: the picked course opens its scheduling form for the class. */
    @Test
    public void aClassPagesCourseTabArrangesAPickedCourse() {
        Activity classes = openClassList();
        tapRow(classes, "Rainbow Class");
        Activity group = next(classes, com.quanevan.tyty.inst.ui.group.GroupMainActivity.class);
        waitFor(group, s(R.string.button_kcjd));
        tap(group, s(R.string.button_kcjd));
        shown(group.getWindow().getDecorView(), R.id.arrange_btn).performClick();
        java.util.function.Supplier<View> noStudents = () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? null
                : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s(R.string.button_continue_arranging));
        AppHarness.idleUntil(() -> shadowOf(group).peekNextStartedActivity() != null || noStudents.get() != null);
        if (noStudents.get() != null) noStudents.get().performClick(); // no students in the class yet: go on
        com.quanevan.tyty.inst.ui.group.SelectCourseActivity picker = next(group, com.quanevan.tyty.inst.ui.group.SelectCourseActivity.class);
        waitFor(picker, "Phonics 2");
        tapRow(picker, "Phonics 2");
        ScheduleToCourseActivity schedule = next(picker, ScheduleToCourseActivity.class);
        com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam param = (com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam) schedule.getIntent().getSerializableExtra("kParameter");
        assertEquals("Rainbow Class", param.mClassName);
        assertEquals("Phonics 2", param.mCourseName);
    }

    /** The shown view with the id under root (a screen's pages may hold the same ids). */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
