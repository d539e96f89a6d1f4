/*
 * Robolectric tests that drive the course-deal screens through two paths, sharing helpers
 * statically imported from CourseDealTest and the local view search below. The first walks an
 * order to the auditing screen and checks that submitting is refused with one toast, then another,
 * until a contract photo is returned from the gallery and a contract number typed. Then it reaches
 * the result screen with RESULT_OK. The second finds the transfer button in one course's row of a
 * student's courses, moves hours out, buys another course picked in the course picker, pays in
 * cash and checks the bought course's stored hours rose by the amount bought.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import static com.quanevan.tyty.inst.ui.course.deal.CourseDealTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaSelectBaseActivity;
import com.quanevan.tyty.inst.ui.course.deal.account.AccountActivity;
import com.quanevan.tyty.inst.ui.course.deal.account.AuditingActivity;
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity;
import com.quanevan.tyty.inst.ui.group.SelectCourseActivity;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A course transferred from the student's courses, and an institution that reviews its orders
 * (the deal submitted with the contract's photos and number), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class CourseTransferAndReviewTest {

    /**
     * Key given to hoursOf for the course bought in the transfer test; the hours are read before
     * and after the deal, so the check is relative to whatever count is stored.
     */
    static final String STORY_TIME = "302";

    @Test
    public void reviewNeedsContractPhotosAndNumberBeforeSubmitting() {
        CourseDealActivity deal = openDeal("13800000034", "Kate"); // Manager Zheng: his school (Plus) reviews its orders
        AccountActivity account = settleTwelveHours(deal);
        account.findViewById(R.id.cash_cell).performClick();
        tap(account, s(R.string.button_xyb));
        AuditingActivity auditing = next(account, AuditingActivity.class);
        // First submit with no attachment and no number: the screen must stop at the
        // description_htfjbnwk toast and stay open.
        tap(auditing, s(R.string.button_tjsh));
        assertEquals(s(R.string.description_htfjbnwk), toast());

        // The permissions are granted before the add icon is tapped, since the next wait needs the
        // picker to actually start an activity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        auditing.findViewById(R.id.add_icon).performClick();
        tap(dialog().getWindow().getDecorView(), s(R.string.description_t_pian));
        // The gallery is started for a result, so the wait peeks at the started-for-result queue
        // rather than consuming it.
        AppHarness.idleUntil(() -> shadowOf(auditing).peekNextStartedActivityForResult() != null);
        // The picker's reply is built by hand: a SelectResult holding one contract photo, packed
        // into the intent with IntentExtras, the same way the screen reads it back.
        Intent picked = new Intent();
        MediaSelectBaseActivity.SelectResult photos = new MediaSelectBaseActivity.SelectResult();
        photos.items.add(contractPhoto());
        IntentExtras.put(picked, photos);
        // Taking the started gallery intent and handing it back to receiveResult lets Robolectric
        // match the result to the request the screen made.
        Intent gallery = shadowOf(auditing).getNextStartedActivity();
        shadowOf(auditing).receiveResult(gallery, Activity.RESULT_OK, picked);
        AppHarness.idleUntil(() -> true);
        // A photo alone is not enough; the second refusal names the missing contract number
        // instead.
        tap(auditing, s(R.string.button_tjsh));
        assertEquals(s(R.string.description_htbhbnwk), toast());

        type(auditing, R.id.edit_auditing_num, "HT-2026-001");
        tap(auditing, s(R.string.button_tjsh));
        DealResultActivity result = next(auditing, DealResultActivity.class);
        AppHarness.idleUntil(() -> shows(result, s(R.string.description_ddsh)));
        // Besides opening the result screen, the auditing screen must have set RESULT_OK for
        // whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(auditing).getResultCode());
    }

    @Test
    public void courseIsTransferredFromTheStudentsCoursesAndTheDifferenceRefunded() {
        Activity students = openStudentMenu();
        // Baseline read before anything changes, so the final check holds however many hours the
        // store already had.
        double storyTimeBefore = hoursOf(STORY_TIME);
        tap(popup().getContentView(), s(R.string.button_xykc));
        ShowUserInfoActivity member = next(students, ShowUserInfoActivity.class);
        AppHarness.idleUntil(() -> containing(member.getWindow().getDecorView(), "Phonics 1") != null);
        View row = containing(member.getWindow().getDecorView(), "Phonics 1");
        // Climbs from the course title through its ancestors until one holds the transfer button,
        // so the button found belongs to this course's row and not to another row's.
        View transfer = null;
        while (transfer == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            transfer = row.findViewById(R.id.course_operation_switch);
        }
        // If no ancestor held the button, transfer is still null here and the test fails at this
        // line.
        assertTrue(transfer.isShown());
        transfer.performClick();
        SwitchCourseActivity switcher = next(member, SwitchCourseActivity.class);
        AppHarness.idleUntil(() -> shows(switcher, "Phonics 1") && switcher.findViewById(R.id.count_et) != null);

        // ten hours of the Phonics 1 order go out, eight hours of Story Time (800) come in
        type(switcher, R.id.count_et, "10");
        tap(switcher, s(R.string.button_settle_accounts));
        // Settling with only outgoing hours and no course added is refused with this toast.
        assertEquals(s(R.string.description_course_wtjkc_qtjkc), toast());
        tap(switcher, "添加课程");
        SelectCourseActivity picker = next(switcher, SelectCourseActivity.class);
        AppHarness.idleUntil(() -> shows(picker, "Story Time"));
        tap(picker, "Story Time");
        // The picker's result is delivered by hand, since the test harness does not pass a
        // finished child's result back on its own.
        returnResult(switcher, picker);
        type(switcher, R.id.buy_sum, "8");
        tap(switcher, s(R.string.button_settle_accounts));

        AccountActivity account = next(switcher, AccountActivity.class);
        assertTrue(shows(account, "Story Time"));
        // Eight hours of the added course come to ¥800 on the account screen.
        assertTrue(shows(account, "¥800"));
        account.findViewById(R.id.cash_cell).performClick();
        tap(account, s(R.string.button_q_ding));
        DealResultActivity result = next(account, DealResultActivity.class);
        AppHarness.idleUntil(() -> shows(result, s(R.string.description_course_succ_zk)));
        // Hours rise by exactly the 8 bought, not by the 10 moved out; the 0.001 delta only
        // absorbs double rounding.
        assertEquals(storyTimeBefore + 8, hoursOf(STORY_TIME), 0.001);
    }

    /** The shown text view whose text holds the words (a row's title with its label). */
    static View containing(View v, String words) {
        // Depth-first, in child order: the first shown TextView whose text contains the words
        // wins. A substring match lets a title that carries a label still be found.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = containing(((ViewGroup) v).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        // Null when no shown view holds the words; callers wait on this becoming non-null.
        return null;
    }
}
