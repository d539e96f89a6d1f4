package com.quanevan.tyty.inst.ui.opw;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.next;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.openHub;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.s;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tap;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tapInRow;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tile;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The smart-classroom teaching flow: a series course's outline from the course hub's scheduling
 * tab, and a lesson taught from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TeachFlowTest {

    static View tileIcon(View v, String title) {
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText()) && v.isShown()
                && v.getParent().getParent() instanceof RecyclerView) {
            ViewGroup cell = (ViewGroup) v.getParent();
            for (int i = 0; i < cell.getChildCount(); i++) if (cell.getChildAt(i) instanceof ImageView) return cell.getChildAt(i);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tileIcon(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    static CourseOutlineActivity outline(String course) {
        AppHarness.server().setInstitutionConfig("1", "hasSmartClassroom", true);
        AppHarness.server().addHomeItem("manage", "seriesCourses");
        CourseActivity hub = openHub(R.string.title_course_scheduling);
        String series = tile(eMainItemActionType.seriesCourses);
        AppHarness.idleUntil(() -> tileIcon(hub.getWindow().getDecorView(), series) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the click filter
        tileIcon(hub.getWindow().getDecorView(), series).performClick();
        CourseTypeActivity courses = next(hub, CourseTypeActivity.class);
        waitFor(courses, course);
        tapInRow(courses, course, s(R.string.description_add_lecturebooks_desc));
        return next(courses, CourseOutlineActivity.class);
    }

    static TeachFlowActivity teach() {
        CourseOutlineActivity outline = outline("Smart Phonics");
        waitFor(outline, "Smart Phonics"); // the unit, opened by a tap onto its lessons
        tap(outline, "Smart Phonics");
        AppHarness.idleUntil(() -> outline.findViewById(R.id.btn_attend_class) != null);
        outline.findViewById(R.id.btn_attend_class).performClick();
        TeachFlowActivity flow = next(outline, TeachFlowActivity.class);
        waitFor(flow, "Smart Phonics 1"); // the seeded course lesson 1401, its first step's pages
        waitFor(flow, "1/2");
        return flow;
    }

    @Test
    public void theTeacherAnnotatesThePageWithThePen() {
        TeachFlowActivity flow = teach();
        flow.findViewById(R.id.iv_tool_brush).performClick(); // paint mode
        flow.findViewById(R.id.iv_tool_brush).performClick(); // its pen settings
        android.widget.PopupWindow pen = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        org.junit.Assert.assertTrue(pen instanceof com.quanevan.tyty.inst.ui.opw.items.PaintPopup && pen.isShowing());
    }

    @Test
    public void aLessonOfTheOutlineIsTaught() {
        TeachFlowActivity flow = teach();
        tap(flow, "Next");
        waitFor(flow, "2/2");
    }
}
