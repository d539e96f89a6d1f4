package com.quanevan.tyty.inst.nonfinance;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.*;
import static org.junit.Assert.assertNotNull;
import static com.quanevan.testing.AppHarness.clickText;

import android.view.View;
import android.widget.EditText;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.CourseBooksActivity;
import com.quanevan.tyty.inst.ui.course.courselist.EditCourseTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The non-finance edition (the institution's useOrdinaryCourseVersion), from the app's start: the
 * course hub's course-type tab is the edition's course list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class NonFinanceTest {

    @Before
    public void nonFinanceEdition() {
        AppHarness.server().setInstitutionConfig("1", "useOrdinaryCourseVersion", true);
    }

    @After
    public void financeEdition() {
        AppHarness.server().setInstitutionConfig("1", "useOrdinaryCourseVersion", false);
    }

    static CourseActivity openCourses() {
        CourseActivity hub = openHub(R.string.button_course_type);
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
        AppHarness.idleUntil(editor::isFinishing);
        returnResult(hub, editor);
        waitFor(hub, "Art Club");

        tapInRow(hub, "Art Club", s(R.string.button_b_ji_bian));
        tapMenuItem(s(R.string.button_sckc));
        confirm();
        waitGone(hub, "Art Club");
    }

    @Test
    public void aCoursesBooksOpenFromItsRow() {
        CourseActivity hub = openCourses();
        tapInRow(hub, "Phonics 2", s(R.string.description_add_lecturebooks_desc));
        next(hub, CourseBooksActivity.class);
    }

    static void texts(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    static View icon(View v) {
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
        waitFor(hub, "Tom");
        View row = find(hub, "Tom");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        java.util.List<String> texts = new java.util.ArrayList<>();
        texts(row, texts);
        // the row: name, total, consumed, balance (other tests of the run may have changed them)
        String balance = texts.get(texts.size() - 1);
        String expected = String.format(java.util.Locale.US, "%.2f", Double.parseDouble(balance) + 2);
        icon(row).performClick();
        android.app.Dialog add = dialog();
        ((EditText) add.findViewById(R.id.et_period_amount)).setText("2");
        clickText(add.getWindow().getDecorView(), s(R.string.button_q_ding));
        waitFor(hub, expected);
    }
}
