/*
 * Covers students' works through three tests and two helpers. The record-show test walks the
 * home's works tile, a class and two tabs to one work's detail; the star-pick test starts the
 * recommend screen directly; the photo test opens a lecture's teaching flow, shoots works up to
 * the limit, closes the show and asks the share service what was uploaded. lectureFlow, which
 * TeachFlowTest also calls, builds on artHub to reach that flow.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import static com.quanevan.tyty.inst.ui.manage.Steps.fromHome;
import static com.quanevan.tyty.inst.ui.manage.Steps.opened;
import static com.quanevan.tyty.inst.ui.manage.Steps.tap;
import static com.quanevan.tyty.inst.ui.manage.Steps.waitFor;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.s;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.progress.CourseDetailActivity;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.inst.ui.opw.ui.producttionshow.ProductionShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Students' works: the record-show lists from the home and a work's detail, and a work
 * photographed in class from the teaching flow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class WorksTest {

    @Test
    public void recordShowListsTheWorksAndOpensOne() {
        Activity home = fromHome(eMainItemActionType.workShow);
        RecordShowActivity show = opened(home, RecordShowActivity.class);
        waitFor(show, "Sunflower Class");
        tap(show, "Sunflower Class"); // its works of every day, asked for with the month's first day
        // Each list entry reads as the work's title, two spaces, then the student's name.
        waitFor(show, "Amy draws a cat  Amy");
        // After each tab tap the test waits for that tab's expected work before going on.
        tap(show, s(R.string.button_qxzp)); // the school's
        waitFor(show, "Tom sings Twinkle Star  Tom");
        tap(show, s(R.string.button_lszp));
        waitFor(show, "Tom reads The Hungry Cat  Tom");
        tap(show, "Tom reads The Hungry Cat  Tom");
        UserRecordActivity work = opened(show, UserRecordActivity.class);
        waitFor(work, "Tom reads The Hungry Cat");
    }

    @Test
    public void starPickListsTheClassesWorks() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        // The screen is started directly with the home cast to BaseActivity, product as media type
        // and a callback that ignores its result; only the listed work is checked.
        RecommendStroiesActivity.start((BaseActivity) home, eQueryMeidaType.product, ok -> { });
        RecommendStroiesActivity pick = opened(home, RecommendStroiesActivity.class);
        waitFor(pick, "Tom reads The Hungry Cat");
    }

    /** The Art manager (a subject with picture frames, so works are shown in class) on the course hub's lessons. */
    static CourseActivity artHub() {
        Activity home = AppHarness.loginAs("13800000006", "123456");
        waitFor(home, s(R.string.home_tile_course_manage));
        tap(home, s(R.string.home_tile_course_manage));
        CourseActivity hub = opened(home, CourseActivity.class);
        waitFor(hub, s(R.string.button_skjd));
        tap(hub, s(R.string.button_skjd));
        return hub;
    }

    /** Lecture 1 of Smart Phonics - Sunflower (lecture 531), taught from its course lesson. */
    public static TeachFlowActivity lectureFlow() {
        CourseActivity hub = artHub();
        waitFor(hub, "Smart Phonics - Sunflower");
        tap(hub, "Smart Phonics - Sunflower");
        CourseDetailActivity course = opened(hub, CourseDetailActivity.class);
        // The lecture is found by its row number 1, and the class button in that row is tapped to
        // open the teaching flow.
        waitFor(course, "1");
        tapInRow(course, "1", s(R.string.button_course_s_ke));
        return opened(course, TeachFlowActivity.class);
    }

    @Test
    public void worksArePhotographedInClassUpToNine() {
        // A camera is declared on Robolectric's package manager before the flow opens, so every
        // later check for FEATURE_CAMERA_ANY in this test finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        TeachFlowActivity flow = lectureFlow();
        AppHarness.idleUntil(() -> flow.findViewById(R.id.iv_tool_production) != null && flow.findViewById(R.id.iv_tool_production).isShown());
        flow.findViewById(R.id.iv_tool_production).performClick();
        ProductionShowActivity show = opened(flow, ProductionShowActivity.class);
        TextView count = show.findViewById(R.id.production_count);
        // Each pass waits until the counter shows that pass's number, so shot i is counted before
        // shot i + 1 is sent; after nine passes the counter reads 9.
        for (int i = 1; i <= 9; i++) {
            String n = String.valueOf(i);
            show.findViewById(R.id.production_shoot).performClick();
            AppHarness.idleUntil(() -> n.contentEquals(count.getText()));
        }
        show.findViewById(R.id.production_shoot).performClick(); // nine works at most
        // The tenth shot raises the limit toast and leaves the counter at 9.
        assertEquals(s(R.string.opw_production_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("9", count.getText().toString());
        show.findViewById(R.id.production_back).performClick(); // the works go up as the class's works
        AppHarness.idleUntil(show::isFinishing);
        // A one-element array lets the callback lambda store the response, which is then polled
        // for until it arrives.
        SharesResponse[] works = {null};
        ServiceLocator.shareService.getShares(eQueryMeidaType.agc, 0, 19, (response, e) -> works[0] = response);
        AppHarness.idleUntil(() -> works[0] != null);
        // Exactly nine shares titled from Lesson 1 in group 201 must exist, so every counted shot
        // was uploaded and the refused tenth was not.
        assertEquals(9, works[0].shares.stream().filter(w -> w.title.startsWith("Lesson 1 ") && "201".equals(w.groupId)).count());
    }
}
