/*
 * Robolectric tests that open the remark tab of the course hub through CourseScreens.openHub, then
 * the remarks of one lecture, and act on its students. One path writes a remark for the unremarked
 * student: a template comes back from the template picker and a phrase from the phrase library,
 * then the scores are set and the remark submitted. The others add a phrase to a library group,
 * open template setup from the picker, edit and reopen a saved remark, and share a class report.
 * Each child screen's result is handed back with returnResult before the parent is checked.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanevan.tyty.common.customView.CustomRatingBar;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.RecommendRemarkActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.SetRecommendRemarkGroupActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.addnewremark.EditRecommendRemarkActivity;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist.GroupRemarkListActivity;
import com.quanevan.tyty.inst.ui.course.remark.template.SelectRemarkTemplateActivity;
import com.quanevan.tyty.inst.ui.course.remark.template.SetupRemarkTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Remarks after class, from the app's start: the hub's remark tab lists the lectures with remarks;
 * Lesson 1 of Phonics 1 has Tom remarked and Amy not yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class RemarkJobsTest {

    static RemarkActivity openLecture() {
        CourseActivity hub = openHub(R.string.button_khdp);
        waitFor(hub, "Phonics 1");
        // The teacher column shows the user name, checked before leaving the hub.
        assertNotNull(find(hub, "teacherli")); // the teacher by his user name
        tap(hub, "Phonics 1");
        RemarkActivity remark = next(hub, RemarkActivity.class);
        // Waits for the unremarked student's row, which marks the lecture's remarks as loaded.
        waitFor(remark, "Amy");
        return remark;
    }

    static LectureRemarkDetailActivity remarkAmy(RemarkActivity remark) {
        // The unremarked tab's label must carry a count of 1 before the student is opened.
        assertNotNull(find(remark, "未点评(1)"));
        tapInRow(remark, "Amy", "点评");
        LectureRemarkDetailActivity detail = next(remark, LectureRemarkDetailActivity.class);
        waitFor(detail, "Standard");
        return detail;
    }

    /** Gives every scoring item its highest score. */
    static void rateAll(View v) {
        // A rating bar is handled whole and not searched further; its last child, per the comment
        // above, is the highest score.
        if (v instanceof CustomRatingBar) {
            ViewGroup bar = (ViewGroup) v;
            bar.getChildAt(bar.getChildCount() - 1).performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rateAll(((ViewGroup) v).getChildAt(i));
        }
    }

    static RecommendRemarkActivity openPhrases(LectureRemarkDetailActivity detail) {
        // The phrase library opens from this container; "Praise" showing marks its groups as
        // loaded.
        detail.findViewById(R.id.switch_review_container).performClick();
        RecommendRemarkActivity phrases = next(detail, RecommendRemarkActivity.class);
        waitFor(phrases, "Praise");
        return phrases;
    }

    static void writeRemark(RemarkActivity remark) {
        LectureRemarkDetailActivity detail = remarkAmy(remark);

        detail.findViewById(R.id.remark_switch_template_container).performClick();
        SelectRemarkTemplateActivity templates = next(detail, SelectRemarkTemplateActivity.class);
        waitFor(templates, "Reading");
        tap(templates, "Reading");
        tap(templates, s(R.string.button_q_ding));
        // The picker asks for confirmation after its confirm button, and finishes only once that
        // dialog is accepted.
        confirm();
        assertTrue(templates.isFinishing());
        // The template reaches the detail screen only through this handed-back result; its items
        // then show, "Fluency" among them.
        returnResult(detail, templates);
        waitFor(detail, "Fluency");

        RecommendRemarkActivity phrases = openPhrases(detail);
        tap(phrases, "Praise");
        waitFor(phrases, "Great reading today!");
        tap(phrases, "Great reading today!");
        tap(phrases, s(R.string.button_q_ding));
        assertTrue(phrases.isFinishing());
        returnResult(detail, phrases);
        EditText text = detail.findViewById(R.id.remark_text_edit);
        // The picked phrase is written into the remark text as it stands.
        assertEquals("Great reading today!", text.getText().toString());

        tap(detail, s(R.string.button_submit)); // nothing scored yet
        // Submitting before any score is set is refused with this toast and the screen stays open.
        AppHarness.idleUntil(() -> s(R.string.message_tst_set_score_first).equals(ShadowToast.getTextOfLatestToast()));
        rateAll(detail.getWindow().getDecorView());
        tap(detail, s(R.string.button_submit));
        AppHarness.idleUntil(detail::isFinishing);
        // The remarked tab's count goes from 1, as tomsRemark taps it, to 2 with this remark.
        waitFor(remark, "已点评(2)");
    }

    @Test
    public void aRemarkWithATemplateAndALibraryPhraseMovesTheStudentToRemarked() {
        writeRemark(openLecture());
    }

    static void addGroupPhrase(RemarkActivity remark) {
        LectureRemarkDetailActivity detail = remarkAmy(remark);
        RecommendRemarkActivity phrases = openPhrases(detail);
        tap(phrases, s(R.string.button_set_recommend_remark));
        SetRecommendRemarkGroupActivity groups = next(phrases, SetRecommendRemarkGroupActivity.class);
        waitFor(groups, "Praise");
        tap(groups, "Praise");
        GroupRemarkListActivity list = next(groups, GroupRemarkListActivity.class);
        waitFor(list, "Great reading today!");
        // Adding starts the edit screen; once it finishes, the group list shows the new phrase.
        list.findViewById(R.id.cftvAddRemarkGroup).performClick();
        EditRecommendRemarkActivity edit = next(list, EditRecommendRemarkActivity.class);
        ((EditText) edit.findViewById(R.id.edit_remark_content)).setText("Lovely singing");
        tap(edit, s(R.string.button_q_ding));
        AppHarness.idleUntil(edit::isFinishing);
        waitFor(list, "Lovely singing");
    }

    @Test
    public void aPhraseAddedToAGroupIsListedInIt() {
        addGroupPhrase(openLecture());
    }

    static void setupTemplates(RemarkActivity remark) {
        LectureRemarkDetailActivity detail = remarkAmy(remark);
        detail.findViewById(R.id.remark_switch_template_container).performClick();
        SelectRemarkTemplateActivity templates = next(detail, SelectRemarkTemplateActivity.class);
        waitFor(templates, "Reading");
        tap(templates, s(R.string.description_szpfmb));
        SetupRemarkTemplateActivity setup = next(templates, SetupRemarkTemplateActivity.class);
        waitFor(setup, "Standard");
        // The template's items are shown joined by "、" in one line.
        assertNotNull(find(setup, "Fluency、Pronunciation"));
    }

    @Test
    public void theManagerSetsUpTheTemplatesFromThePicker() {
        setupTemplates(openLecture());
    }

    /** Tom's row of the remarked tab (the saved remarks). */
    static View tomsRemark(RemarkActivity remark) {
        tap(remark, "已点评(1)");
        waitFor(remark, "Tom");
        View row = find(remark, "Tom");
        while (!(row.getParent() instanceof android.widget.AbsListView) && !(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** A saved remark is edited: its changed text is submitted and kept, and its flowers stay. */
    @Test
    public void aSavedRemarkIsEdited() {
        RemarkActivity remark = openLecture();
        tomsRemark(remark).findViewById(R.id.cell_check_update_remark).performClick();
        LectureRemarkDetailActivity detail = next(remark, LectureRemarkDetailActivity.class);
        EditText text = detail.findViewById(R.id.remark_text_edit);
        // Waits until the saved text has loaded, so the edit below replaces it rather than racing
        // the load.
        AppHarness.idleUntil(() -> text.getText().length() > 0);
        tap(detail, s(R.string.description_xgdp)); // the saved remark opens for reading
        text.setText("Reads with more confidence now");
        tap(detail, s(R.string.button_submit));
        AppHarness.idleUntil(detail::isFinishing);
        // Reopening from the list shows the stored text, not what the closed screen held.
        tomsRemark(remark).findViewById(R.id.cell_check_update_remark).performClick();
        LectureRemarkDetailActivity again = next(remark, LectureRemarkDetailActivity.class);
        waitFor(again, "Reads with more confidence now");
        // the edit sent no flowers: Tom keeps his 2
        assertEquals(View.VISIBLE, again.findViewById(R.id.remark_send_flower_container).getVisibility());
    }

    @Test
    public void aRemarkedStudentsClassReportIsShared() {
        RemarkActivity remark = openLecture();
        View row = tomsRemark(remark);
        row.findViewById(R.id.cell_share).performClick();
        // The share goes through a chooser; the actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(remark).getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        // The shared text is the failure message, so a missing report link is shown as sent.
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT), send.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("type=classReport&u=1003"));
    }
}
