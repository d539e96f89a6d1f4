/*
 * Robolectric tests of the non-finance edition as a manager and a teacher of one school use it: a
 * course is created, renamed and deleted, courses are scheduled to an existing or a new class, a
 * class's members are listed, a student's lesson hours are added and filtered, and a quick live
 * lesson is opened. openHub and openCourses bring each course test to the hub tab it needs, and
 * the recursive walkers texts and icon read a list row's strings and find its clickable image.
 * Moving between screens goes through the statically imported CourseScreens helpers next,
 * returnResult, waitFor, tapInRow, tapMenuItem and dialog.
 */
package com.quanevan.tyty.inst.nonfinance;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.quanevan.testing.AppHarness.clickText;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.live.LiveRTCActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;
import com.quanevan.tyty.inst.ui.group.GroupManageActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.CourseBooksActivity;
import com.quanevan.tyty.inst.ui.course.courselist.EditCourseTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The non-finance edition (the institution's useOrdinaryCourseVersion), from the app's start: the
 * course hub's course-type tab is the edition's course list. The Basic school is in this edition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class NonFinanceTest {

    static final String MANAGER = "13800000036", TEACHER = "13800000037"; // Manager Feng, Teacher Zhao of the Basic school

    /** The manager's course hub on the tab. */
    static CourseActivity openHub(int tabRes) {
        // The tab label is waited for before it is tapped, so the tap lands once the hub has drawn
        // its tabs.
        CourseActivity hub = com.quanevan.tyty.inst.ui.course.CourseHubTest.openHub(MANAGER);
        waitFor(hub, s(tabRes));
        tap(hub, s(tabRes));
        return hub;
    }

    static CourseActivity openCourses() {
        CourseActivity hub = openHub(R.string.button_course_type);
        // A seeded course must be listed and the tab label still present, which ties this tab to
        // the edition's course list.
        waitFor(hub, "Phonics 1");
        assertNotNull(find(hub, s(R.string.button_course_type)));
        return hub;
    }

    @Test
    public void aCreatedCourseIsListedThenDeleted() {
        CourseActivity hub = openCourses();
        tap(hub, s(R.string.button_c_jian));
        EditCourseTypeActivity editor = next(hub, EditCourseTypeActivity.class);
        ((EditText) editor.findViewById(R.id.edit_course_title)).setText("Art Club");
        ((EditText) editor.findViewById(R.id.edit_course_number)).setText("5");
        tap(editor, s(R.string.button_b_cun));
        // The editor sets its result when it saves, so the result is forwarded only after the
        // editor is finishing.
        AppHarness.idleUntil(editor::isFinishing);
        returnResult(hub, editor);
        waitFor(hub, "Art Club");

        // Opening the row's edit button brings up a menu whose items rename or delete the course.
        tapInRow(hub, "Art Club", s(R.string.button_b_ji_bian));
        tapMenuItem(s(R.string.button_xgkc));
        EditCourseTypeActivity edit = next(hub, EditCourseTypeActivity.class);
        EditText title = edit.findViewById(R.id.edit_course_title);
        // The edit screen fills in the existing title after it opens; waiting for that title means
        // the new one is typed after the load, not before it.
        AppHarness.idleUntil(() -> "Art Club".contentEquals(title.getText()));
        title.setText("Art Club 2");
        tap(edit, s(R.string.button_b_cun));
        AppHarness.idleUntil(edit::isFinishing);
        returnResult(hub, edit);
        waitFor(hub, "Art Club 2");

        tapInRow(hub, "Art Club 2", s(R.string.button_b_ji_bian));
        tapMenuItem(s(R.string.button_sckc));
        // Deleting asks for confirmation; the row must then be gone from the list.
        confirm();
        waitGone(hub, "Art Club 2");
    }

    @Test
    public void aCourseScheduledToAnExistingClassOpensItsScheduling() {
        CourseActivity hub = openCourses();
        tapInRow(hub, "Phonics 1", s(R.string.description_p_ke));
        tapMenuItem(s(R.string.button_arrange_created_class));
        NFSelectMyClassActivity classes = next(hub, NFSelectMyClassActivity.class);
        waitFor(classes, "Rainbow Class");
        tap(classes, "Rainbow Class");
        ScheduleToCourseActivity schedule = next(classes, ScheduleToCourseActivity.class);
        // The scheduling screen receives its parameters as a serializable extra under
        // "kParameter", which is checked for the class and course names.
        ScheduleCourseParam param = (ScheduleCourseParam) schedule.getIntent().getSerializableExtra("kParameter");
        assertEquals("Rainbow Class", param.mClassName);
        assertEquals("Phonics 1", param.mCourseName);
    }

    @Test
    public void aCourseScheduledToANewClassThroughATeacherOpensItsScheduling() {
        CourseActivity hub = openCourses();
        tapInRow(hub, "Phonics 1", s(R.string.description_p_ke));
        tapMenuItem(s(R.string.button_arrange_new_class));
        com.quanevan.tyty.inst.ui.course.deal.SelectUsersActivity teachers = next(hub, com.quanevan.tyty.inst.ui.course.deal.SelectUsersActivity.class);
        waitFor(teachers, "Teacher Zhao");
        tap(teachers, "Teacher Zhao");
        ScheduleToCourseActivity schedule = next(teachers, ScheduleToCourseActivity.class);
        ScheduleCourseParam param = (ScheduleCourseParam) schedule.getIntent().getSerializableExtra("kParameter");
        assertNotNull(param.mClassId); // the class made for it
        // Scheduling through a teacher makes a new class, which takes the course's name.
        assertEquals("Phonics 1", param.mClassName);
        assertEquals("Phonics 1", param.mCourseName);
    }

    @Test
    public void theClassListOpensAClassesMembersUnderTheirColumnTitles() {
        AppHarness.forgetLastTap();
        Activity home = AppHarness.loginAs(MANAGER, "123456");
        // The classes tile is looked up only once the home has placed it.
        AppHarness.idleUntil(() -> find(home, tile(eMainItemActionType.classes)) != null);
        tap(home, tile(eMainItemActionType.classes));
        NFGroupListActivityNew classes = next(home, NFGroupListActivityNew.class);
        waitFor(classes, "Sunflower Class");
        tap(classes, "Sunflower Class");
        GroupMainActivity group = next(classes, GroupMainActivity.class);
        waitFor(group, s(R.string.button_bjgl));
        tap(group, s(R.string.button_bjgl));
        GroupManageActivity manage = next(group, GroupManageActivity.class);
        waitFor(manage, "Tom");
        assertNotNull(find(manage, "Amy"));
        assertNotNull(find(manage, s(R.string.description_yxq))); // the members' column titles
    }

    @Test
    public void aCoursesBooksOpenFromItsRow() {
        CourseActivity hub = openCourses();
        tapInRow(hub, "Phonics 2", s(R.string.description_add_lecturebooks_desc));
        next(hub, CourseBooksActivity.class);
    }

    static void texts(View v, java.util.List<String> out) {
        // Texts are collected depth-first in child order and empty ones are skipped, so the last
        // entry of a row is its rightmost text field, which the lesson-hours test reads as the
        // balance.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    static View icon(View v) {
        // Returns the first ImageView with a click listener in depth-first order, or null when the
        // subtree has none.
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = icon(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aStudentsLessonHoursAreListedAndAdded() {
        CourseActivity hub = openHub(R.string.button_stu_course_lesson);
        waitFor(hub, "Old Sam"); // the Basic school's own students; Ben is of the Demo school only
        assertNull(find(hub, "Ben"));
        // Climbs from Tom's name to the view directly under the ListView, which is the whole row.
        View row = find(hub, "Tom");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        java.util.List<String> texts = new java.util.ArrayList<>();
        texts(row, texts);
        // the row: name, total, consumed, balance
        String balance = texts.get(texts.size() - 1);
        // A delta of 0 makes this an exact comparison: Tom starts with a balance of zero.
        assertEquals(0, Double.parseDouble(balance), 0); // this school's Tom, who has no hours yet
        // With a balance of "0" the expected text is 0 + 2 formatted as "2.00"; Locale.US keeps
        // the decimal point a dot whatever the default locale.
        String expected = String.format(java.util.Locale.US, "%.2f", Double.parseDouble(balance) + 2);
        // The row's clickable image opens the dialog for adding hours.
        icon(row).performClick();
        android.app.Dialog add = dialog();
        ((EditText) add.findViewById(R.id.et_period_amount)).setText("2");
        clickText(add.getWindow().getDecorView(), s(R.string.button_q_ding));
        waitFor(hub, expected);
        tap(hub, s(R.string.descritpion_surplus_lesson)); // the balance column's filter: only students with hours left
        tapMenuItem(s(R.string.button_xys));
        // After the filter, Old Sam drops out, while Tom stays because of the two hours just
        // added.
        waitGone(hub, "Old Sam");
        assertNotNull(find(hub, "Tom"));
    }

    @Test
    public void aTeachersQuickLiveForAClassOpensTheLiveRoom() {
        AppHarness.forgetLastTap();
        Activity subjects = AppHarness.loginAs(TEACHER, "123456");
        tap(subjects, "English");
        Activity home = next(subjects, com.quanevan.tyty.inst.activity.main.MainNoveltyActivity.class);
        AppHarness.idleUntil(() -> find(home, tile(eMainItemActionType.course)) != null);
        tap(home, tile(eMainItemActionType.course));
        CourseActivity timetable = next(home, CourseActivity.class); // a teacher's hub opens on the timetable
        // The camera, microphone and phone-state permissions are granted to the application before
        // the live button is tapped.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        waitFor(timetable, s(R.string.button_live_now));
        tap(timetable, s(R.string.button_live_now)); // this edition skips the reminder
        android.app.Dialog live = dialog();
        live.findViewById(R.id.live_now_stu_names_tv).performClick(); // the classes to teach
        NFSelectMyClassActivity classes = next(timetable, NFSelectMyClassActivity.class);
        waitFor(classes, "Sunflower Class");
        tap(classes, "Sunflower Class");
        tap(classes, s(R.string.button_q_ding));
        // The chosen class goes back to the timetable as a result, which the live dialog then uses
        // before the lesson is started.
        returnResult(timetable, classes);
        clickText(live.getWindow().getDecorView(), s(R.string.button_live_begin));
        next(timetable, LiveRTCActivity.class);
    }
}
