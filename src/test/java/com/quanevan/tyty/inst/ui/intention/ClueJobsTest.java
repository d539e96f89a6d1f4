/*
 * Drives the manager's lead screens end to end under Robolectric on a tall 1280dp by 2400dp
 * screen. Every test starts from clues(), which opens the lead list from the manager's home and
 * waits until it has loaded. The tests then tap tabs, rows, popups and menu entries by their shown
 * text through the Steps helpers. They check what each screen lists, the toast raised on a bad
 * submit and the result code a form finishes with.
 */
package com.quanevan.tyty.inst.ui.intention;

import static com.quanevan.tyty.inst.ui.manage.Steps.opened;
import static com.quanevan.tyty.inst.ui.manage.Steps.shows;
import static com.quanevan.tyty.inst.ui.manage.Steps.tap;
import static com.quanevan.tyty.inst.ui.manage.Steps.tapShown;
import static com.quanevan.tyty.inst.ui.manage.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;

import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceManageActivity;
import com.quanevan.tyty.inst.ui.intention.trace.TraceTodayActivity;
import com.quanevan.tyty.inst.ui.manage.Steps;
import com.quanevan.tyty.inst.ui.user.subject.TraceListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Intention leads and their follow-ups, from the manager's home (its leads entry). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class ClueJobsTest {

    /**
     * Each test shares this entry. The home is opened through Steps.manage, with the home's
     * openCluesManage as the step. The lead list counts as loaded once "Lily" is on screen, so
     * later checks don't race the first page of data.
     */
    static ClueManageActivity clues() {
        Activity home = Steps.manage(MainNoveltyActivity::openCluesManage);
        ClueManageActivity clues = opened(home, ClueManageActivity.class);
        waitFor(clues, "Lily");
        return clues;
    }

    @Test
    public void leadListsAllPoolAndRecycleBin() {
        // The default tab holds "Max" but not "Zoe". Each later tab switch is proven by waiting
        // for a row that only the new tab holds. The assertFalse then shows that the previous
        // tab's rows are gone.
        ClueManageActivity clues = clues();
        assertTrue(shows(clues, "Max"));
        assertFalse(shows(clues, "Zoe"));
        tap(clues, "我的线索");
        waitFor(clues, "暂无意向学员"); // the manager follows no lead himself
        tap(clues, "公海池");
        waitFor(clues, "Zoe");
        assertFalse(shows(clues, "Lily"));
        tap(clues, "回收站");
        waitFor(clues, "Leo");
        assertFalse(shows(clues, "Zoe"));
    }

    @Test
    public void viewALeadItsFollowUpsAndFormalizeIt() {
        ClueManageActivity clues = clues();
        tap(clues, "Lily");
        IntentionDetailActivity detail = opened(clues, IntentionDetailActivity.class);
        waitFor(detail, "Sunny Primary");
        tap(detail, "跟进信息");
        waitFor(detail, "Invite to a trial lesson");
        tap(detail, "添加跟进信息"); // Lily's tracer is Teacher Li: no 该线索还没有跟进人 to confirm
        assertTrue(ShadowDialog.getLatestDialog() instanceof TraceListDialog);
        tapShown("跟进"); // the lead's follow-up plan "Invite to a trial lesson"
        // The follow-up editor is a popup window rather than a dialog, so its content view is
        // taken from the application shadow's latest popup.
        android.view.View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A submit with the content still empty must be refused with the 请输入跟进内容 toast. Only then
        // is the text filled in and submitted again.
        tap(editor, "提交", 0);
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_trace_content)).setText("Booked a trial on Friday");
        tap(editor, "提交", 0);
        waitFor(detail, "Booked a trial on Friday"); // the plan, followed up
        tap(detail, "基本信息");
        tap(detail, "转正");
        // Waiting for "13900000001" to show keeps the submit tap from running before the form has
        // its content.
        FormalizationActivity form = opened(detail, FormalizationActivity.class);
        waitFor(form, "13900000001");
        tap(form, "提交");
        waitFor(form::isFinishing);
        // The form must finish with result code 1, the value of Activity.RESULT_FIRST_USER, not
        // RESULT_OK.
        assertEquals(1, shadowOf(form).getResultCode());
    }

    @Test
    public void followUpListsAcrossStudentsAndToday() {
        ClueManageActivity clues = clues();
        tap(clues, "跟进管理");
        TraceManageActivity manage = opened(clues, TraceManageActivity.class);
        waitFor(manage, "Send the trial lesson address"); // the manager's plans, across his leads
        assertTrue(shows(manage, "Leo"));
        // Leo's plan followed up from its row: completed in place, no second row
        android.view.View row = com.quanevan.testing.AppHarness.find(manage.getWindow().getDecorView(), "Ask about the summer class");
        while (row.findViewById(R.id.iv_trace_more) == null) row = (android.view.View) row.getParent();
        // The row was found by climbing from its text to the nearest ancestor that holds its own
        // iv_trace_more button. Counting 待跟进 inside it therefore checks this row's state and not a
        // neighbour's.
        assertEquals(1, Steps.count(row, "待跟进"));
        row.findViewById(R.id.iv_trace_more).performClick();
        tapShown("完成跟进");
        android.view.View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) editor.findViewById(R.id.et_trace_content)).setText("Booked the summer class");
        tap(editor, "提交", 0);
        waitFor(manage, "Booked the summer class");
        // The old plan text must be gone, and the row found by its new content must be marked 已完成
        // once. So the follow-up replaced the plan in place rather than adding a second row.
        assertFalse(shows(manage, "Ask about the summer class"));
        row = com.quanevan.testing.AppHarness.find(manage.getWindow().getDecorView(), "Booked the summer class");
        while (row.findViewById(R.id.iv_trace_more) == null) row = (android.view.View) row.getParent();
        assertEquals(1, Steps.count(row, "已完成"));
        // Today's plans open from the lead screen's own 待跟进 entry, not from the follow-up manager.
        tap(clues, "待跟进");
        TraceTodayActivity today = opened(clues, TraceTodayActivity.class);
        waitFor(today, "Max"); // today's plan only
        assertFalse(shows(today, "Leo"));
    }
}
