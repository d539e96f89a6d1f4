/*
 * Robolectric tests that log in as the manager through CourseScreens.openHub and drive the course
 * hub's progress tab into one arranged course. From that course screen they end and reopen a
 * student's course, add and delete a lecture, and refresh with the network unreachable, checking
 * that the lecture ids still pass on. They also open the attendance sheet, sign everyone in, call
 * the roll and tap a series tile on the scheduling tab. Small depth-first view searches (icon,
 * clickable, texts, startingWith, shownTexts) find rows and buttons by their text, climbing to the
 * ListView or RecyclerView child that is the row.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.finish.FinishCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Lecture progress from the app's start: the hub's progress tab, one arranged course (Phonics 1 -
 * Sunflower: lectures 1-2 done, 3 today, 4 later), its students and one lecture's roll call. The
 * tests share the stand-in's store, so each leaves lectures 1-3 as it found them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class CourseProgressTest {

    /**
     * Opens the progress tab, taps the course and waits until lecture index "3" is shown, which
     * marks the lecture list as loaded.
     */
    static CourseDetailActivity openCourse() {
        CourseActivity hub = openHub(R.string.button_skjd);
        waitFor(hub, "Phonics 1 - Sunflower");
        tap(hub, "Phonics 1 - Sunflower");
        CourseDetailActivity course = next(hub, CourseDetailActivity.class);
        waitFor(course, "3");
        return course;
    }

    /** The clickable image of the lecture row that shows the index. */
    static View rowIcon(Activity a, String index) {
        // Climbs from the index text to the direct child of the ListView, which is the whole row,
        // then takes the first clickable image inside it.
        View v = find(a, index);
        while (!(v.getParent() instanceof android.widget.ListView)) v = (View) v.getParent();
        return icon(v);
    }

    static View icon(View v) {
        // Pre-order search; an image counts only if it has a click listener and is shown, so
        // decorative icons and hidden ones are skipped.
        if (v instanceof ImageView && v.hasOnClickListeners() && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = icon(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Tom's courses to end or reopen, from the attendance summary (this course preselected). */
    static FinishCourseActivity openFinish() {
        // The student's courses are opened from the attendance summary tab, where tapping the
        // student's row starts the finish screen.
        CourseDetailActivity course = openCourse();
        tap(course, s(R.string.title_cqhz));
        waitFor(course, "Tom");
        tap(course, "Tom");
        FinishCourseActivity finish = next(course, FinishCourseActivity.class);
        waitFor(finish, "Phonics 1");
        // Waits until the finish screen is not finishing, so the caller gets a live screen.
        AppHarness.idleUntil(() -> false == finish.isFinishing());
        return finish;
    }

    static void waitToast(String text) {
        // The latest toast is turned into a String before comparing; with no toast yet it reads
        // "null", which matches no expected text.
        AppHarness.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void reopeningACourseStillRunningOrEndingNothingIsRefused() {
        FinishCourseActivity finish = openFinish();
        // The button_course_cxjk button is tapped while the course is still running; the
        // exact-text, clickable search keeps a title with the same words from being tapped.
        clickable(finish.getWindow().getDecorView(), s(R.string.button_course_cxjk)).performClick();
        waitToast(s(R.string.message_tst_non_finish_course_repeat_submit));
        tap(finish, "Phonics 1"); // unpicked: nothing left to end
        clickable(finish.getWindow().getDecorView(), s(R.string.button_course_jk)).performClick();
        // With the one course unpicked, button_course_jk is refused with a prompt to select a
        // course.
        waitToast(s(R.string.message_tst_please_select_course));
        // No course shows the finished label afterwards, so neither refused action changed
        // anything.
        assertNull(find(finish, s(R.string.description_course_finished)));
    }

    @Test
    public void theAttendanceSummaryOpensAStudentsCoursesToEnd() {
        FinishCourseActivity finish = openFinish();
        // Ending the preselected course needs the confirm dialog; the success toast is awaited
        // before checking the row.
        clickable(finish.getWindow().getDecorView(), s(R.string.button_course_jk)).performClick();
        confirm();
        AppHarness.idleUntil(() -> s(R.string.message_tst_successfully_jk).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // reopened: the ended course is picked by hand, and its end log lists both steps
        waitFor(finish, s(R.string.description_course_finished));
        tap(finish, "Phonics 1");
        clickable(finish.getWindow().getDecorView(), s(R.string.button_course_cxjk)).performClick();
        confirm();
        AppHarness.idleUntil(() -> s(R.string.message_tst_successfully_cxjk).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the reopen, the row's label changes to description_course_non_finish; tapping it
        // opens the log dialog checked below.
        waitFor(finish, s(R.string.description_course_non_finish));
        tap(finish, s(R.string.description_course_non_finish));
        AppHarness.idleUntil(() -> texts(dialog().getWindow().getDecorView()).contains(s(R.string.message_alt_course_jkczjl_sub)));
        String log = texts(dialog().getWindow().getDecorView());
        // The whole dialog text is the failure message, so a missing step shows what the log did
        // hold.
        assertTrue(log, log.contains(s(R.string.message_alt_course_attribute_jksj_sub)) && log.contains(s(R.string.message_alt_course_attribute_cxsj_sub)));
    }

    static String texts(View v) {
        // A TextView gives its text and a newline and ends the branch; groups join their children
        // in order. Hidden views are included, unlike the other searches here.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** A lecture added to the arranged course is listed; deleted in edit mode, its row goes at once. */
    @Test
    public void aLectureAddedToTheArrangedCourseIsListedThenDeleted() {
        CourseDetailActivity course = openCourse();
        // The course starts with four lectures, so index "5" must not exist yet.
        assertNull(find(course, "5"));
        tap(course, s(R.string.button_x_zeng));
        android.app.Dialog pick = dialog();
        ((android.widget.DatePicker) pick.findViewById(R.id.arrange_time_date)).updateDate(2030, 0, 7);
        AppHarness.clickText(pick.getWindow().getDecorView(), s(R.string.button_q_ding));
        waitFor(course, "5");
        // The button_s_chu button switches the list to edit mode, where each row gets a clickable
        // delete image.
        tap(course, s(R.string.button_s_chu));
        // Waits for the new row's delete image, which appears once edit mode has redrawn the rows.
        AppHarness.idleUntil(() -> rowIcon(course, "5") != null);
        rowIcon(course, "5").performClick();
        confirm();
        waitGone(course, "5");
        // Row "4" is still there, so only the added lecture was removed.
        assertNotNull(find(course, "4"));
    }

    /** A refresh that fails (the network down) keeps the rows, and a row's edit still hands on the ids of all four. */
    @Test
    public void aFailedRefreshKeepsTheLectureIdsOfTheRows() {
        CourseDetailActivity course = openCourse();
        View pull = find(course, "3");
        while (!(pull instanceof com.handmark.pulltorefresh.library.PullToRefreshBase)) pull = (View) pull.getParent();
        String site = GlobalConfig.SocialServiceBaseUrl;
        // Port 1 on the loopback has no listener, so the refresh request fails; the finally block
        // restores the static base URL, which would otherwise persist into later tests.
        GlobalConfig.SocialServiceBaseUrl = "http://127.0.0.1:1"; // nothing listens there
        try {
            int toasts = ShadowToast.shownToastCount();
            long t = SystemClock.uptimeMillis(); // a pull down from the first row
            // Down at y 10, a move to y 510 and an up: a 500-pixel drag down from the top, which
            // starts a refresh.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 510, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 510, 0));
            // A new toast, counted against the baseline taken before the drag, marks the failed
            // refresh as reported.
            AppHarness.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            GlobalConfig.SocialServiceBaseUrl = site;
        }
        tapInRow(course, "3", s(R.string.button_b_ji_bian));
        AppHarness.idleUntil(() -> shadowOf(course).peekNextStartedActivity() != null);
        // The edit screen is handed one id per row, four lectures, even though the refresh failed.
        assertEquals(4, shadowOf(course).peekNextStartedActivity().getStringArrayExtra(CourseLessonDetailActivity.KEY_LECTURE_IDS).length);
    }

    @Test
    public void theAttendanceSheetListsEachStudentsStatusPerLecture() {
        CourseDetailActivity course = openCourse();
        tap(course, s(R.string.title_cqhz));
        waitFor(course, "Tom");
        tap(course, s(R.string.button_cqb));
        LectureAttendActivity sheet = next(course, LectureAttendActivity.class);
        waitFor(sheet, "Amy");
        assertNotNull(find(sheet, "Tom"));
        // The sheet shows the absent status by the enum's own status string.
        assertNotNull(find(sheet, com.quanevan.service.social.model.course.eLectureStatus.absent.getStatusString()));
    }

    /** The clickable view (a button, not the title) that shows the text. */
    static View clickable(View v, String text) {
        // Matches the whole text exactly, needs a click listener and must be shown; the first such
        // view in pre-order is returned.
        if (v instanceof TextView && v.hasOnClickListeners() && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void signingEveryoneInMarksTodaysLectureAttended() {
        CourseDetailActivity course = openCourse();
        tap(course, "3");
        LectureDetailActivity rollCall = next(course, LectureDetailActivity.class);
        TextView done = rollCall.findViewById(R.id.bottom_detail_done);
        // Waits for the done count to read 0 before signing in, so the later 2 comes from this
        // tap.
        AppHarness.idleUntil(() -> "0".contentEquals(done.getText()));
        tap(rollCall, s(R.string.button_qbqd));
        // Signing everyone in either updates the count straight away or first asks for
        // confirmation; both outcomes end the wait.
        AppHarness.idleUntil(() -> "2".contentEquals(done.getText()) || dialogShowing());
        if (dialogShowing()) {
            confirm();
        }
        // Two students end up signed in, whichever way the tap went.
        AppHarness.idleUntil(() -> "2".contentEquals(done.getText()));
    }

    /**
     * The roll call of today's lecture: Tom present for 1.5 periods, Amy absent past her hours; both
     * are stored and counted so, and the open attendance summary follows at once.
     */
    @Test
    public void aRollCallStoresPresentAndAbsentAndTheSummaryFollows() {
        CourseDetailActivity course = openCourse();
        tap(course, s(R.string.title_cqhz));
        waitFor(course, "Tom");
        // Baselines from the summary before the roll call, compared after it.
        int tom = attended(course, "Tom"), amy = attended(course, "Amy");
        // The list tab is matched by prefix, since its text begins with the title_kjlb title but
        // need not equal it.
        AppHarness.tap(startingWith(course.getWindow().getDecorView(), s(R.string.title_kjlb)));
        tap(course, "3");
        LectureDetailActivity rollCall = next(course, LectureDetailActivity.class);
        TextView done = rollCall.findViewById(R.id.bottom_detail_done);
        AppHarness.idleUntil(() -> "0".contentEquals(done.getText()));
        callRoll(rollCall, "Tom", eLectureStatus.done, "1.5");
        callRoll(rollCall, "Amy", eLectureStatus.absent, "11"); // one past her 10 left
        callRoll(rollCall, "Amy", eLectureStatus.absent, "12"); // and one more: the overage grows
        // The second student is counted absent once although recorded twice, so the second call
        // replaced the first.
        AppHarness.idleUntil(() -> "1".contentEquals(done.getText()) && "1".contentEquals(((TextView) rollCall.findViewById(R.id.bottom_detail_absent)).getText()));
        assertEquals("0", ((TextView) rollCall.findViewById(R.id.bottom_detail_leave)).getText().toString());
        // Closing the roll call returns to the course screen, where the summary tab is opened
        // again to reload.
        rollCall.finish();
        tap(course, s(R.string.title_cqhz));
        // Only the student marked done gains an attendance; the absent one stays at the baseline.
        AppHarness.idleUntil(() -> attended(course, "Tom") == tom + 1);
        assertEquals(amy, attended(course, "Amy"));
        View row = find(course, "Amy");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        // The expected wording is built from 12 periods charged against the 10 left, an overage of
        // 2.
        assertTrue(texts(row), texts(row).contains("剩余0课时超出2课时"));
    }

    static void callRoll(Activity rollCall, String student, eLectureStatus status, String periods) {
        // Waits for the student's row, then taps the roll button inside that row rather than any
        // other row's.
        waitFor(rollCall, student);
        tapInRow(rollCall, student, s(R.string.button_d_ming));
        android.app.Dialog call = dialog();
        AppHarness.clickText(call.getWindow().getDecorView(), status.getStatusString());
        ((android.widget.EditText) call.findViewById(R.id.dialog_confirm_input)).setText(periods);
        confirm();
        // The dialog must close before the list reload is awaited, or the waiting check could pass
        // on the old list.
        AppHarness.idleUntil(() -> !call.isShowing());
        AppHarness.idleUntil(() -> !texts(rollCall.getWindow().getDecorView()).contains(s(R.string.description_waiting))); // stored: the list is loaded again
    }

    /** The attendance count of the student's row in the attendance summary. */
    static int attended(Activity course, String student) {
        // Climbs to the row, joins its texts one per line and parses the second line; a
        // non-numeric line throws NumberFormatException and fails the test.
        View v = find(course, student);
        while (!(v.getParent() instanceof android.widget.ListView)) v = (View) v.getParent();
        return Integer.parseInt(texts(v).split("\n")[1]); // name, attendance, periods
    }

    static View startingWith(View v, String prefix) {
        // Same pre-order search as the others, matching a shown TextView whose text starts with
        // the prefix.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = startingWith(((ViewGroup) v).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean dialogShowing() {
        // No dialog shown yet counts as not showing rather than a null error.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void theSeriesTileListsTheCoursesOfEachSeries() {
        CourseActivity hub = com.quanevan.tyty.inst.ui.course.CourseHubTest.openHub("13800000034"); // the Plus school has the smart classroom
        waitFor(hub, s(R.string.title_course_scheduling));
        tap(hub, s(R.string.title_course_scheduling));
        // the scheduling tab's tile (the hub's own series tab shows the same title above it)
        java.util.List<View> shown = new java.util.ArrayList<>();
        // Every shown view with the tile's title is collected afresh on each poll; more than one
        // means the scheduling tab's tile has joined the header above it.
        AppHarness.idleUntil(() -> { shown.clear(); return shownTexts(hub.getWindow().getDecorView(), tile(eMainItemActionType.seriesCourses), shown) > 1; });
        // The last match in pre-order is the lower one, the scheduling tab's tile.
        View tile = shown.get(shown.size() - 1);
        while (!(tile.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) tile = (View) tile.getParent();
        tile = icon(tile); // the tile's picture takes the tap
        // Idles 600 ms first, since the screens drop taps within half a second of the last and
        // performClick bypasses the tap helper's pause.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        tile.performClick();
        CourseTypeActivity courses = next(hub, CourseTypeActivity.class);
        waitFor(courses, "Phonics Path");
        waitFor(courses, "Phonics 2");
        // The series lists its own courses and leaves out a course from outside it.
        assertNull(find(courses, "Story Time"));
    }

    static int shownTexts(View v, String text, java.util.List<View> out) {
        // Unlike the other searches this collects every match and keeps descending; the returned
        // size counts entries already in the list.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownTexts(((ViewGroup) v).getChildAt(i), text, out);
        }
        return out.size();
    }
}
