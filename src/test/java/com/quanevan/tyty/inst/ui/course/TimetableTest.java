package com.quanevan.tyty.inst.ui.course;

import static com.quanevan.testing.AppHarness.find;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.next;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.s;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.tap;
import static com.quanevan.tyty.inst.ui.course.CourseHubTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SelectSubjectActivity;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.course.progress.CourseDetailActivity;
import com.quanevan.tyty.inst.ui.course.timetable.AllMyTimetableActivity;
import com.quanevan.tyty.inst.ui.course.timetable.TeacherTimeableActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddTeachersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * The timetables from the teacher's home (Teacher Li teaches the seeded Sunflower and Rainbow
 * lessons): today's lessons and a lesson's detail, another day of the week calendar, past lessons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TimetableTest {

    /** Teacher Li's home, after picking the subject, on the given mode tab. */
    static Activity teacherHome(String mode) {
        Activity subjects = AppHarness.loginAs("13800000001", "123456");
        tap(subjects, "English");
        Activity home = next(subjects, MainNoveltyActivity.class);
        tap(home, mode);
        return home;
    }

    static AllMyTimetableActivity myTimetable() {
        Activity home = teacherHome("教学");
        tap(home, s(R.string.home_tile_timetable));
        return next(home, AllMyTimetableActivity.class);
    }

    @Test
    public void myTimetableListsTodaysLessonsAndOpensOnesDetail() {
        AllMyTimetableActivity timetable = myTimetable();
        waitFor(timetable, "18:00—18:45");
        assertNotNull(find(timetable.getWindow().getDecorView(), "19:00—19:30"));
        tap(timetable, "Lesson 3");
        CourseDetailNewActivity detail = next(timetable, CourseDetailNewActivity.class);
        waitFor(detail, "Phonics 1");
        assertNotNull(find(detail.getWindow().getDecorView(), "Sunflower Class"));
    }

    @Test
    public void theWeekCalendarShowsAnotherDaysLessons() {
        AllMyTimetableActivity timetable = myTimetable();
        waitFor(timetable, "18:00—18:45");
        // Story Time (assistant Teacher Zhao) at 16:00 lies 5 days ahead and 2 days back: one is in this week.
        LocalDate today = LocalDate.now();
        LocalDate storyDay = today.getDayOfWeek().compareTo(DayOfWeek.TUESDAY) <= 0 ? today.plusDays(5) : today.minusDays(2);
        tap(timetable, String.valueOf(storyDay.getDayOfMonth()));
        waitFor(timetable, "16:00—16:30");
        assertNotNull(find(timetable.getWindow().getDecorView(), "Teacher Zhao"));
        // A seeded Phonics 1 lesson at 09:00 lies 4 days ahead and 3 days back: one is in this week.
        LocalDate day = today.getDayOfWeek().compareTo(DayOfWeek.WEDNESDAY) <= 0 ? today.plusDays(4) : today.minusDays(3);
        tap(timetable, String.valueOf(day.getDayOfMonth()));
        waitFor(timetable, "09:00—09:45");
        assertNotNull(find(timetable.getWindow().getDecorView(), "Phonics 1"));
        assertNull(find(timetable.getWindow().getDecorView(), "Teacher Zhao")); // Phonics 1 has none
    }

    /** The hub's timetable shows the coming week; "one month" also lists a lesson ten days ahead. */
    @Test
    public void theHubsTimetableReachesAMonthAhead() {
        Activity home = teacherHome("教学");
        tap(home, s(R.string.home_tile_course));
        CourseActivity hub = next(home, CourseActivity.class);
        waitFor(hub, "18:00—18:45");
        assertNull(find(hub.getWindow().getDecorView(), "20:00—20:40")); // Phonics Live, Lesson 2: ten days ahead
        CourseHubTest.shown(hub.getWindow().getDecorView(), R.id.time_filter_view).performClick();
        AppHarness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        CourseHubTest.tapIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), s(R.string.button_sheet_menu_ygy));
        AppHarness.idleUntil(() -> { // the month's lessons, down to the last
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) CourseHubTest.shown(hub.getWindow().getDecorView(), R.id.stu_timetable_rc);
            if (list != null && list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return find(hub.getWindow().getDecorView(), "20:00—20:40") != null;
        });
    }

    /** Past lessons list the teacher's ended lessons; one with a recording plays its replay from its detail. */
    @Test
    public void pastLessonsListTheEndedLessonsAndARecordedOnePlaysItsReplay() {
        Activity home = teacherHome("教学");
        tap(home, s(R.string.home_tile_course));
        CourseActivity hub = next(home, CourseActivity.class);
        waitFor(hub, "18:00—18:45");
        tap(hub, "往期课节");
        HistoryCourseActivity history = next(hub, HistoryCourseActivity.class);
        waitFor(history, "Lesson 1");
        assertNotNull(find(history.getWindow().getDecorView(), "Lesson 2")); // Rainbow Class's
        View row = null; // Phonics 1's Lesson 1 (Sunflower Class) has the recording
        for (View v = find(history.getWindow().getDecorView(), "Sunflower Class"); row == null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) row = v;
        }
        assertNotNull(find(row, "Lesson 1") != null ? row : null);
        row.performClick();
        CourseDetailNewActivity detail = next(history, CourseDetailNewActivity.class);
        AppHarness.idleUntil(() -> detail.findViewById(R.id.cl_record_live).isShown());
        detail.findViewById(R.id.cl_record_live).performClick();
        AppHarness.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(com.quanevan.tyty.common.activity.TxVideoPLayerActivity.class.getName(), shadowOf(detail).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStudentAsksForLeaveFromALessonAndReadsHisReasonBack() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home, s(R.string.home_tile_timetable));
        AllMyTimetableActivity timetable = next(home, AllMyTimetableActivity.class);
        waitFor(timetable, "18:00—18:45");
        tap(timetable, "Lesson 3");
        CourseDetailNewActivity detail = next(timetable, CourseDetailNewActivity.class);
        tap(detail, s(R.string.description_q_jia));
        Dialog ask = CourseHubTest.dialog();
        ((EditText) ask.findViewById(R.id.dialog_confirm_input)).setText("A fever");
        ask.findViewById(R.id.dialog_confirm_ok).performClick();
        waitFor(detail, s(R.string.description_already_leave));
        tap(detail, s(R.string.description_already_leave));
        AppHarness.idleUntil(() -> { // the comment dialog (not the loading one)
            Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != ask && d.isShowing() && d.findViewById(R.id.dialog_confirm_input) != null;
        });
        assertEquals("A fever", ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_input)).getText().toString());
    }

    /** The older lesson detail edits a coming lesson: another main teacher for this lesson only, saved. */
    @Test
    public void aTeacherGivesAComingLessonAnotherMainTeacher() {
        AllMyTimetableActivity timetable = myTimetable(); // Lesson 3 at 18:00: editable until 10 minutes before
        waitFor(timetable, "Lesson 3");
        tap(timetable, "Lesson 3");
        CourseDetailNewActivity detail = next(timetable, CourseDetailNewActivity.class);
        waitFor(detail, "Phonics 1");
        detail.findViewById(R.id.course_detail_edit).performClick();
        CourseLessonDetailActivity edit = next(detail, CourseLessonDetailActivity.class);
        waitFor(edit, "Teacher Li");
        giveManagerWangThisLessonOnly(edit);
        save(edit);
        assertNotNull(find(edit.getWindow().getDecorView(), "Manager Wang"));
    }

    /** A lesson of an arranged course given another teacher, not saved: the next lesson shown and saved keeps its own teacher. */
    @Test
    public void anUnsavedEditStaysWithItsLessonWhenTheNextIsSaved() {
        CourseActivity hub = CourseHubTest.openHub();
        waitFor(hub, s(R.string.button_skjd));
        tap(hub, s(R.string.button_skjd));
        waitFor(hub, "Phonics 1 - Sunflower");
        AppHarness.forgetLastTap(); // a person's pace: the tab's tap was just now
        AppHarness.tap(find(hub.getWindow().getDecorView(), "Phonics 1 - Sunflower")); // its list row
        CourseDetailActivity course = next(hub, CourseDetailActivity.class);
        waitFor(course, "3"); // Lesson 3, today at 18:00: still editable
        find(CourseHubTest.row(course.getWindow().getDecorView(), "3"), s(R.string.button_b_ji_bian)).performClick();
        CourseLessonDetailActivity edit = next(course, CourseLessonDetailActivity.class);
        waitFor(edit, "Teacher Li");
        giveManagerWangThisLessonOnly(edit);
        waitFor(edit, "Manager Wang");
        edit.findViewById(R.id.lesson_detail_next).performClick();
        waitFor(edit, "Lesson 4");
        waitFor(edit, "Teacher Li");
        save(edit);
        assertNotNull(find(edit.getWindow().getDecorView(), "Teacher Li")); // Lesson 4 as stored
        assertNull(find(edit.getWindow().getDecorView(), "Manager Wang"));
    }

    /** On the lesson detail: Manager Wang as the main teacher of this lesson only, not yet saved. */
    private static void giveManagerWangThisLessonOnly(CourseLessonDetailActivity edit) {
        edit.findViewById(R.id.lesson_detail_teacher).performClick();
        View picker = CourseHubTest.dialog().getWindow().getDecorView();
        picker.findViewById(R.id.select_course_public_teacher).performClick();
        AddTeachersActivity teachers = next(edit, AddTeachersActivity.class);
        waitFor(teachers, "Manager Wang");
        CourseHubTest.tapRow(teachers, "Manager Wang");
        CourseHubTest.returnResult(edit, teachers);
        AppHarness.idleUntil(() -> true);
        CourseHubTest.tapIn(picker, s(R.string.description_jswbjzjls_teacher));
        CourseHubTest.tapIn(picker, s(R.string.button_q_ding));
    }

    /** Saves the lesson detail and waits for the save's toast. */
    private static void save(CourseLessonDetailActivity edit) {
        tap(edit, s(R.string.button_b_cun));
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().toString().startsWith(s(R.string.button_b_cun)));
    }

    /** The older lesson detail of a coming live lesson picks another classroom layout on the skin screen and saves it. */
    @Test
    public void aComingLiveLessonTakesAnotherClassroomLayout() {
        AllMyTimetableActivity timetable = myTimetable(); // Story Time's Lesson 2, live, at 19:00
        waitFor(timetable, "Story Time"); // its lesson title gives way to the countdown
        tap(timetable, "Story Time");
        CourseDetailNewActivity detail = next(timetable, CourseDetailNewActivity.class);
        waitFor(detail, "Story Time");
        detail.findViewById(R.id.course_detail_edit).performClick();
        CourseLessonDetailActivity edit = next(detail, CourseLessonDetailActivity.class);
        String video = s(R.string.description_class_layout_video), shown = s(R.string.description_class_color_cartoon) + " / " + video;
        waitFor(edit, s(R.string.description_class_color_cartoon) + " / " + s(R.string.description_class_layout_around));
        edit.findViewById(R.id.lesson_detail_style).performClick();
        Dialog style = CourseHubTest.dialog();
        style.findViewById(R.id.select_course_public_teacher).performClick();
        SelectRoomLayoutActivity skins = next(edit, SelectRoomLayoutActivity.class);
        tap(skins, video);
        CourseHubTest.returnResult(edit, skins);
        AppHarness.idleUntil(() -> find(style.getWindow().getDecorView(), video) != null);
        CourseHubTest.tapIn(style.getWindow().getDecorView(), s(R.string.button_q_ding));
        save(edit);
        assertNotNull(find(edit.getWindow().getDecorView(), shown));
    }

    /** A manager (staff, not the lesson's teacher) may observe: the institution timetable's live lesson in progress offers 巡课 and enters its room. */
    @Test
    public void aManagerObservesAnotherTeachersLiveLessonInProgress() {
        CourseActivity hub = CourseHubTest.openHub();
        tap(hub, s(R.string.button_jgkb));
        TeacherTimeableActivity timetable = next(hub, TeacherTimeableActivity.class);
        String oneToMany = com.quanevan.service.social.model.course.eLectureType.one_to_many_live.getTypeName();
        waitFor(timetable, oneToMany); // Phonics Live, Lesson 1: Teacher Li's
        CourseHubTest.tapRow(timetable, oneToMany);
        CourseLessonDetailActivity lesson = next(timetable, CourseLessonDetailActivity.class);
        waitFor(lesson, s(R.string.button_course_x_ke));
        assertFalse(lesson.findViewById(R.id.lesson_detail_teacher).hasOnClickListeners()); // started: no longer editable
        shadowOf(lesson.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        tap(lesson, s(R.string.button_course_x_ke));
        AppHarness.idleUntil(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        assertEquals(com.quanevan.tyty.inst.ui.live.LiveRTCActivity.class.getName(), shadowOf(lesson).peekNextStartedActivity().getComponent().getClassName());
    }
}
