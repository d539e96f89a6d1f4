package com.quanevan.tyty.inst.activity.main;

import static com.quanevan.tyty.inst.activity.main.HomeTest.shows;
import static com.quanevan.tyty.inst.activity.main.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.PaletteWorksActivity;
import com.quanevan.tyty.inst.activity.SwitchCampusActivity;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.ui.attainment.MoreBookActivity;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solid.ren.skinlibrary.b.g;

/**
 * The home's ways out that go on past the first screen: the QR image saved, the attainment books,
 * a drawing published, another campus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class HomeWaysOutTest {

    @Test
    public void studentSavesTheParentHelperQrImageFromHisPersonalInfo() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home, g.c(R.string.home_tile_user_center));
        UserCenterActivity center = AppHarness.nextStarted(home, UserCenterActivity.class);
        tap(center, g.c(R.string.button_parent_communication_small_routine));
        Dialog qr = ShadowDialog.getLatestDialog();
        assertNotNull(AppHarness.find(qr.getWindow().getDecorView(), "家长助手"));
        qr.findViewById(R.id.min_long_iv).performLongClick();
        AppHarness.idleUntil(() -> g.c(R.string.message_tst_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void attainmentHomeListsTheCategorysBooksAndOpensOne() {
        Activity home = AppHarness.loginAs("13800000003", "123456");
        shows(home, "The Hungry Cat");
        assertNotNull(AppHarness.find(home.getWindow().getDecorView(), "Picture Books"));
        tap(home, "The Hungry Cat");
        assertEquals(MultiPlayerActivity.class.getName(), HomeTest.started(home, "book"));
        tap(home, g.c(R.string.button_course_more));
        assertEquals(MoreBookActivity.class.getName(), HomeTest.started(home, "more"));
    }

    @Test
    public void studentDrawsAPictureAndPublishesItAmongHisWorks() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home, "画板");
        DrawingBoardActivity board = AppHarness.nextStarted(home, DrawingBoardActivity.class);
        View canvas = board.getBoard().getDoodleView();
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}}) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], p[1], 0));
        }
        ((EditText) board.findViewById(R.id.drawing_board_title)).setText("My cat");
        board.findViewById(R.id.drawing_board_done).performClick();
        shadowOf(home).receiveResult(board.getIntent(), shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        CreateAgcActivity create = AppHarness.nextStarted(home, CreateAgcActivity.class);
        create.findViewById(R.id.btn_agc_publish).performClick();
        AppHarness.idleUntil(create::isFinishing);
        shadowOf(home).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Activity works = AppHarness.nextStarted(home, PaletteWorksActivity.class);
        shows(works, "My cat");
    }

    @Test
    public void teacherSwitchesToHisOtherCampusAndItsHomeShows() {
        Activity picker = AppHarness.loginAs("13800000001", "123456");
        RecyclerView subjects = picker.findViewById(R.id.subject_select_view);
        AppHarness.idleUntil(() -> subjects.getChildCount() == 2);
        subjects.getChildAt(0).findViewById(R.id.subject_content_layout).performClick(); // English
        AppHarness.idleUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Activity home = AppHarness.nextStarted(picker, MainNoveltyActivity.class);
        shows(home, "Demo");
        home.findViewById(R.id.main_campus_btn).performClick();
        SwitchCampusActivity campuses = AppHarness.nextStarted(home, SwitchCampusActivity.class);
        shows(campuses, "Art");
        tap(campuses, "Art");
        AppHarness.idleUntil(() -> shadowOf(campuses).peekNextStartedActivity() != null);
        assertTrue(home.isFinishing());
        shows(AppHarness.nextStarted(campuses, MainNoveltyActivity.class), "Demo Art");
    }
}
