/*
 * Drives the smart-classroom teaching screen through chained helpers. outline opens a course's
 * outline from the series-course tile on the hub's scheduling tab, lessons opens the unit so the
 * attend and prepare buttons appear, and teach starts the class and waits for the first step's
 * first of two pages. Tests then click tool buttons and check the popup, dialog or toast raised,
 * the children of the subview container, and private fields read by reflection. Material is added
 * through materialPicker and pick, and the lecture-backed tests reuse WorksTest.lectureFlow
 * through lectureFlowTool and showsSlides.
 */
package com.quanevan.tyty.inst.ui.opw;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.next;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.returnResult;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.s;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tap;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tapInRow;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tile;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.model.audio.AudioInfo;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.CourseTypeActivity;
import com.quanevan.tyty.inst.ui.opw.items.PaintPopup;
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity;
import com.quanevan.tyty.inst.ui.opw.ui.LessonPreparationActivity;
import com.quanevan.tyty.inst.ui.opw.ui.ProcedureSubview;
import com.quanevan.tyty.inst.ui.opw.ui.StepFactory;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.inst.ui.opw.ui.step.AgcPicAudio;
import com.quanevan.tyty.inst.ui.opw.ui.step.BaseStep;
import com.quanevan.tyty.inst.ui.recordshow.WorksTest;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The smart-classroom teaching flow: a series course's outline from the course hub's scheduling
 * tab, a lesson prepared and taught from it, and the material at hand while teaching (pen,
 * whiteboard, the step's teacher book, a lesson picked from a book, the lecture's files as slides).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class TeachFlowTest {

    /**
     * Searches the tree depth-first for a shown TextView whose text equals the title and whose
     * grandparent is a RecyclerView, marking it as a list cell's label, and returns the first
     * ImageView among that cell's children; if nothing matches anywhere, null is returned.
     */
    static View tileIcon(View v, String title) {
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText()) && v.isShown()
                && v.getParent().getParent() instanceof RecyclerView) {
            ViewGroup cell = (ViewGroup) v.getParent();
            // A matching cell with no ImageView child falls through; the TextView has no children,
            // so that branch gives null and the search goes on with its siblings.
            for (int i = 0; i < cell.getChildCount(); i++) if (cell.getChildAt(i) instanceof ImageView) return cell.getChildAt(i);
        }
        // The instanceof test in the loop's condition keeps leaves from being cast; for them the
        // loop body never runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tileIcon(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    static CourseOutlineActivity outline(String course) {
        CourseActivity hub = com.quanevan.tyty.inst.ui.course.CourseHubTest.openHub("13800000034"); // the Plus school: smart classroom, exam papers
        waitFor(hub, s(R.string.title_course_scheduling));
        tap(hub, s(R.string.title_course_scheduling));
        String series = tile(eMainItemActionType.seriesCourses);
        // tileIcon keeps no state, so the icon is looked up again after the wait; the wait passes
        // once the tile has been bound and shown in its list.
        AppHarness.idleUntil(() -> tileIcon(hub.getWindow().getDecorView(), series) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the click filter
        tileIcon(hub.getWindow().getDecorView(), series).performClick();
        CourseTypeActivity courses = next(hub, CourseTypeActivity.class);
        waitFor(courses, course);
        // The course's row is found by its name and the add-lecture-books label in that row is
        // tapped, which opens the outline.
        tapInRow(courses, course, s(R.string.description_add_lecturebooks_desc));
        return next(courses, CourseOutlineActivity.class);
    }

    static CourseOutlineActivity lessons() {
        CourseOutlineActivity outline = outline("Smart Phonics");
        waitFor(outline, "Smart Phonics"); // the unit, opened by a tap onto its lessons
        tap(outline, "Smart Phonics");
        // The attend button is awaited by id, so lessons returns only once the unit's lessons have
        // produced it; teach and the preparation test click it or the preparation button straight
        // away.
        AppHarness.idleUntil(() -> outline.findViewById(R.id.btn_attend_class) != null);
        return outline;
    }

    static TeachFlowActivity teach() {
        CourseOutlineActivity outline = lessons();
        outline.findViewById(R.id.btn_attend_class).performClick();
        TeachFlowActivity flow = next(outline, TeachFlowActivity.class);
        waitFor(flow, "Smart Phonics 1"); // the seeded course lesson 1401, its first step's pages
        // 1/2 is the page counter: the first step is open on the first of its two pages.
        waitFor(flow, "1/2");
        return flow;
    }

    @Test
    public void theTeacherAnnotatesThePageWithThePen() {
        TeachFlowActivity flow = teach();
        flow.findViewById(R.id.iv_tool_brush).performClick(); // paint mode
        flow.findViewById(R.id.iv_tool_brush).performClick(); // its pen settings
        // The pen settings are a popup window, so the check goes through the application shadow's
        // latest popup and requires both its type and that it is showing.
        PopupWindow pen = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pen instanceof PaintPopup && pen.isShowing());
    }

    @Test
    public void aLessonOfTheOutlineIsTaught() {
        TeachFlowActivity flow = teach();
        // Tapping next turns the step from page 1/2 to 2/2 before the material dialog is opened.
        tap(flow, s(R.string.opw_next));
        waitFor(flow, "2/2");
        flow.findViewById(R.id.iv_tool_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_tool_more_textbook).performClick();
        // Clearing the shadow's toasts first keeps the latest-toast text null until the dialog
        // pick raises one, so an earlier toast cannot satisfy the wait or the assertion.
        ShadowToast.reset();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3); // slides: the outline's flow has no lecture
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(s(R.string.opw_lecture_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLessonIsPreparedFromTheOutline() {
        CourseOutlineActivity outline = lessons();
        outline.findViewById(R.id.btn_lesson_preparation).performClick();
        LessonPreparationActivity prepare = next(outline, LessonPreparationActivity.class);
        // The preparation screen's text is matched as one string: the lesson's name and its
        // numbered steps, each ended by a newline.
        waitFor(prepare, "Smart Phonics 1\n1. Warm up\n2. Story\n"); // the lesson's steps
    }

    @Test
    public void theWhiteboardOpensOverTheLesson() {
        TeachFlowActivity flow = teach();
        flow.findViewById(R.id.iv_tool_whiteboard).performClick();
        ViewGroup boards = flow.findViewById(R.id.subview_container);
        // The first click adds exactly one child to the subview container and shows it.
        assertTrue(boards.getChildCount() == 1 && boards.getChildAt(0).isShown());
        flow.findViewById(R.id.iv_tool_whiteboard).performClick(); // back to the lesson
        // The second click hides the whiteboard but leaves it in the container, so its first child
        // is still there to check.
        assertFalse(boards.getChildAt(0).isShown());
    }

    @Test
    public void aBooksPicturesWithTheirAudioAreAddedAsExtraMaterial() {
        TeachFlowActivity flow = teach();
        flow.findViewById(R.id.iv_tool_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.iv_tool_more_textbook).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // pictures with audio, from a book
        SelectBookActivity picker = next(flow, SelectBookActivity.class);
        waitFor(picker, s(R.string.button_ydq));
        tap(picker, s(R.string.button_ydq));
        waitFor(picker, "Picture Books");
        tap(picker, "Picture Books");
        waitFor(picker, "The Hungry Cat");
        tap(picker, "The Hungry Cat");
        // The result is handed back only after the picker is finishing, so the picker has set its
        // result before the flow receives it.
        AppHarness.idleUntil(picker::isFinishing);
        returnResult(flow, picker);
        ViewGroup pages = flow.findViewById(R.id.subview_container);
        AppHarness.idleUntil(() -> pages.getChildCount() == 1 && AppHarness.find(pages, "1/1") != null); // its first lesson's picture
        // currentView and its stepFactory are private and read by reflection; the current step is
        // the added book's, and its private audioInfo holds the audio path.
        Object step = ((StepFactory) ReflectionHelpers.getField(ReflectionHelpers.getField(flow, "currentView"), "stepFactory")).getCurrentStep();
        AudioInfo audio = ReflectionHelpers.getField(step, "audioInfo");
        assertTrue(audio.getPath().endsWith("lesson-951.wav")); // with its audio
    }

    /** The flow's material dialog: the source at the index picked, its book picker open on the tab. */
    static SelectBookActivity materialPicker(TeachFlowActivity flow, int source, String tab) {
        flow.findViewById(R.id.iv_tool_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_tool_more_textbook).performClick();
        // source is the dialog's item index: in these tests 2 opens book pictures with audio, 3
        // asks for slides and 4 opens exam papers.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(source);
        SelectBookActivity picker = next(flow, SelectBookActivity.class);
        waitFor(picker, tab);
        tap(picker, tab);
        return picker;
    }

    /** The picker closes on the pick, and the flow gets its result. */
    static void pick(TeachFlowActivity flow, SelectBookActivity picker, String category, String item) {
        waitFor(picker, category);
        tap(picker, category);
        waitFor(picker, item);
        tap(picker, item);
        // Same order as the book test above: wait for the picker to finish, then return its result
        // to the flow.
        AppHarness.idleUntil(picker::isFinishing);
        returnResult(flow, picker);
    }

    @Test
    public void anExamPaperIsAddedAsExtraMaterial() {
        TeachFlowActivity flow = teach();
        SelectBookActivity picker = materialPicker(flow, 4, s(R.string.description_exampaper_library));
        pick(flow, picker, "Exam Papers", "Unit 1 Quiz");
        ViewGroup pages = flow.findViewById(R.id.subview_container);
        AppHarness.idleUntil(() -> pages.getChildCount() == 1 && pages.getChildAt(0).isShown()); // over the lesson
        Object step = ((StepFactory) ReflectionHelpers.getField(ReflectionHelpers.getField(flow, "currentView"), "stepFactory")).getCurrentStep();
        // The exam step's view, built by getView with a null argument, has a WebView as its first
        // child, and the shadow reports the URL it last loaded.
        WebView paper = (WebView) ((ViewGroup) ((BaseStep) step).getView(null)).getChildAt(0);
        assertTrue(shadowOf(paper).getLastLoadedUrl().endsWith("/exam/906")); // the paper's page
    }

    @Test
    public void aCreationsPicturesWithTheAudioOfEachPageAreAddedAsExtraMaterial() {
        TeachFlowActivity flow = teach();
        SelectBookActivity picker = materialPicker(flow, 2, s(R.string.button_ydq));
        pick(flow, picker, "有声图画", "Spring story");
        ViewGroup pages = flow.findViewById(R.id.subview_container);
        AppHarness.idleUntil(() -> pages.getChildCount() == 1 && AppHarness.find(pages, "1/3") != null); // its three pages
        Object step = ((StepFactory) ReflectionHelpers.getField(ReflectionHelpers.getField(flow, "currentView"), "stepFactory")).getCurrentStep();
        // The three audios match the three pages shown by the 1/3 counter.
        assertTrue(((AgcPicAudio) step).getAudioCount() == 3); // each with its audio
    }

    @Test
    public void theStepsTeacherBookOpensFromMoreAndAWordGameOnlyWithOne() {
        TeachFlowActivity flow = teach();
        flow.findViewById(R.id.iv_tool_more).performClick();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(more.findViewById(R.id.rl_tool_book_container).isShown());
        assertFalse(more.findViewById(R.id.rl_tool_word_container).isShown()); // lesson 1401 has no word gate
        more.findViewById(R.id.iv_tool_more_book).performClick();
        ViewGroup pages = flow.findViewById(R.id.subview_container);
        AppHarness.idleUntil(() -> pages.getChildCount() == 1 && AppHarness.find(pages, "1/1") != null); // step 1's book, lesson 951
    }

    @Test
    public void backFromTheTeacherBookToTheWhiteboardTurnsTheWhiteboardsPages() {
        TeachFlowActivity flow = teach();
        flow.findViewById(R.id.iv_tool_whiteboard).performClick();
        flow.findViewById(R.id.iv_tool_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_tool_more_book).performClick();
        ViewGroup pages = flow.findViewById(R.id.subview_container);
        // With the whiteboard open, the book is stacked as a second child of the container rather
        // than replacing it, so the count is two.
        AppHarness.idleUntil(() -> pages.getChildCount() == 2 && AppHarness.find(pages, "1/1") != null); // the book over the whiteboard
        // Back is clicked once, so only the book over the whiteboard is left before next is
        // tapped.
        flow.findViewById(R.id.teach_flow_back).performClick(); // back to the whiteboard
        tap(flow, s(R.string.opw_next)); // a new whiteboard page
        waitFor(flow, "2/2");
        assertEquals(0, ((ProcedureSubview) ReflectionHelpers.getField(flow, "mainView")).getCurrentIndex()); // the lesson stays on its first step
    }

    /** Lecture 531's flow (with its copy 1453 of lecture 512's file 1452): a tool of its "more" strip tapped. */
    static TeachFlowActivity lectureFlowTool(int toolId) {
        TeachFlowActivity flow = WorksTest.lectureFlow();
        // The more button is awaited until it exists and is shown, because lectureFlow returns as
        // soon as the flow activity opens.
        AppHarness.idleUntil(() -> flow.findViewById(R.id.iv_tool_more) != null && flow.findViewById(R.id.iv_tool_more).isShown());
        flow.findViewById(R.id.iv_tool_more).performClick();
        // toolId picks the entry of the more popup: the note entry lists the lecture's files, the
        // textbook entry opens the material dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(toolId).performClick();
        return flow;
    }

    /** The flow's board shows file 1452 as slides, over the lesson. */
    static void showsSlides(TeachFlowActivity flow) {
        // Each getter in the chain is null-checked, so the wait passes only once the ppt
        // controller exists, has its file info, and that file's download URL ends in
        // /files/live/1452.pdf.
        AppHarness.idleUntil(() -> flow.getFlowHelper().getPptController() != null && flow.getFlowHelper().getPptController().getFileInfo() != null
                && flow.getFlowHelper().getPptController().getFileInfo().downloadUrl.endsWith("/files/live/1452.pdf"));
        ViewGroup pages = flow.findViewById(R.id.subview_container);
        // The slides then fill the container as its single shown child.
        assertTrue(pages.getChildCount() == 1 && pages.getChildAt(0).isShown());
    }

    @Test
    public void theLecturesFilesAreListedAndThePickedOneOpensAsSlides() {
        TeachFlowActivity flow = lectureFlowTool(R.id.iv_tool_more_note);
        // The file list appears in the latest popup; the wait polls it for the Story slides entry,
        // which is then looked up again and clicked.
        AppHarness.idleUntil(() -> AppHarness.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Story slides") != null);
        AppHarness.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Story slides").performClick();
        showsSlides(flow);
    }

    @Test
    public void theLecturesSlidesAreAddedAsExtraMaterial() {
        TeachFlowActivity flow = lectureFlowTool(R.id.iv_tool_more_textbook);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices).clickOnItem(3); // slides, from the lecture's files
        // Choosing slides opens a second dialog; waiting until the latest dialog is no longer the
        // first one makes the click land on the new list, whose item 0 is taken.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != choices);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        showsSlides(flow);
    }
}
