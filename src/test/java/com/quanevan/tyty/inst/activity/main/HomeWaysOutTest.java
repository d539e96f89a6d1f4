/*
 * Robolectric tests that log in as demo users and follow the home screen's buttons and tiles into
 * later screens, asserting what each screen starts, shows or returns. Each step between screens
 * goes through AppHarness.nextStarted, and when a screen's result matters it is handed back to the
 * caller by hand with receiveResult or CourseScreens.returnResult. labelsReadOnTheirOwn and its
 * recursive helper collectLabels form a layout check that two tests run in native graphics mode.
 * Pictures is a content provider that the size-limit test fills with two file paths and then
 * registers under the media store authority, so the image picker lists those files.
 */
package com.quanevan.tyty.inst.activity.main;

import static com.quanevan.tyty.inst.activity.main.HomeTest.shows;
import static com.quanevan.tyty.inst.activity.main.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.quanevan.testing.AppHarness.find;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ChangeCoverActivity;
import com.quanevan.tyty.inst.activity.PaletteWorksActivity;
import com.quanevan.tyty.inst.activity.SwitchCampusActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.ImageSelectorActivity;
import com.quanevan.tyty.inst.ui.course.progress.CourseScreens;
import com.quanevan.tyty.inst.ui.course.remark.LectureRemarkDetailActivity;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.ui.attainment.MoreBookActivity;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.msgcenter.MessageCenterActivity;
import com.quanevan.tyty.inst.ui.homework.custom.CreateAgcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solid.ren.skinlibrary.b.g;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The home's ways out that go on past the first screen: the QR image saved, the attainment books,
 * a drawing published, another campus, a picture picked for a remark, the cover pictures; the homes read as pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class HomeWaysOutTest {

    @Test
    public void studentSavesTheParentHelperQrImageFromHisPersonalInfo() {
        // Each test starts from its own login; the returned activity is the first screen after
        // login, which the test then drives.
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home, g.c(R.string.home_tile_user_center));
        UserCenterActivity center = AppHarness.nextStarted(home, UserCenterActivity.class);
        tap(center, g.c(R.string.button_parent_communication_small_routine));
        // The QR code appears in a dialog rather than an activity, so it is taken from
        // Robolectric's record of the most recently shown dialog.
        Dialog qr = ShadowDialog.getLatestDialog();
        assertNotNull(AppHarness.find(qr.getWindow().getDecorView(), "家长助手"));
        // Long-pressing the code image starts the save; the test then waits until the latest
        // toast's text equals the save-success message.
        qr.findViewById(R.id.min_long_iv).performLongClick();
        AppHarness.idleUntil(() -> g.c(R.string.message_tst_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void studentOpensTheMessageCenterFromHisUserCentre() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        TextView stars = home.findViewById(R.id.main_star_tv);
        AppHarness.idleUntil(() -> stars.length() > 0); // the home's info is in: his school has message entries
        tap(home, g.c(R.string.home_tile_user_center));
        UserCenterActivity center = AppHarness.nextStarted(home, UserCenterActivity.class);
        tap(center, g.c(R.string.title_message_center));
        AppHarness.nextStarted(center, MessageCenterActivity.class);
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
    public void studentDrawsAPictureAndPublishesItAmongHerWorks() throws Exception {
        Activity home = AppHarness.loginAs("13800000007", "123456"); // Lucy, a personal user: her works wall
        tap(home, "画板");
        DrawingBoardActivity board = AppHarness.nextStarted(home, DrawingBoardActivity.class);
        View canvas = board.getBoard().getDoodleView();
        // All four events share one down time and event time t; each pair gives an action and one
        // coordinate used for both x and y, so the stroke runs diagonally from (20,20) through
        // (60,60) to (120,120) and lifts at (120,120).
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] p : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_UP, 120}}) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, p[0], p[1], p[1], 0));
        }
        ((EditText) board.findViewById(R.id.drawing_board_title)).setText("My cat");
        board.findViewById(R.id.drawing_board_done).performClick();
        // The board hands its drawing back as an activity result, so its result code and intent
        // are passed to the home by hand; only then does the home start the publish screen.
        shadowOf(home).receiveResult(board.getIntent(), shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        CreateAgcActivity create = AppHarness.nextStarted(home, CreateAgcActivity.class);
        create.findViewById(R.id.btn_agc_publish).performClick();
        // The publish screen's result is read only after it has finished itself, so the code and
        // intent forwarded below are the ones it set on publishing.
        AppHarness.idleUntil(create::isFinishing);
        shadowOf(home).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        Activity works = AppHarness.nextStarted(home, PaletteWorksActivity.class);
        shows(works, "My cat");
        SharesResponse[] shares = {null}; // its picture was uploaded: an address that loads, not the board's file
        // The callback stores the response in a one-element array because a lambda may only
        // capture effectively final locals; the next line waits until it has been set.
        ServiceLocator.shareService.getShares(eQueryMeidaType.agc, 0, 19, (response, e) -> shares[0] = response);
        AppHarness.idleUntil(() -> shares[0] != null);
        // If no share is titled "My cat", findFirst().get() throws and the test fails there.
        String url = shares[0].shares.stream().filter(w -> "My cat".equals(w.title)).findFirst().get().snapshotUrl;
        // At least one byte must come back from the snapshot address for the assertion to hold.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(url, in.readAllBytes().length > 0);
        }
        tap(home, "作品秀");
        Activity wall = AppHarness.nextStarted(home, com.quanevan.tyty.inst.ui.recordshow.ProductionWallActivity.class);
        wall.findViewById(R.id.ll_production_content_mine).performClick();
        shows(wall, "My cat");
    }

    /**
     * No two labels of the screen (texts of two or more letters, side labels) touch or cover
     * each other: between the letters of any two there is a gap.
     */
    public static void labelsReadOnTheirOwn(Activity screen) {
        // Advancing the main looper by one second lets pending layout passes run, so the bounds
        // read below are current.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // laid out anew
        java.util.List<android.graphics.Rect> labels = new java.util.ArrayList<>();
        collectLabels(screen.getWindow().getDecorView(), labels);
        // Every pair is compared once: with 4 labels that is 6 intersection checks, and the
        // message names both rectangles.
        for (int i = 0; i < labels.size(); i++) {
            for (int j = i + 1; j < labels.size(); j++) {
                assertTrue(labels.get(i) + " and " + labels.get(j), !android.graphics.Rect.intersects(labels.get(i), labels.get(j)));
            }
        }
    }

    private static void collectLabels(View v, java.util.List<android.graphics.Rect> labels) {
        android.graphics.Rect r = new android.graphics.Rect();
        // A view that is not shown or has no visible part on screen is dropped together with its
        // whole subtree, since the return comes before the recursion.
        if (!v.isShown() || !v.getGlobalVisibleRect(r)) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 1) {
            android.widget.TextView t = (android.widget.TextView) v;
            // For a text of two or more characters the rectangle shrinks from the view's visible
            // box to its first line of text: for example, visible left 100, scroll 0, left padding
            // 8, line left 4 and line right 50.3 give a left of 112 and a right of 159, with the
            // layout's full height below the padded top.
            int left = r.left - v.getScrollX() + t.getTotalPaddingLeft(), top = r.top + t.getTotalPaddingTop();
            android.text.Layout text = t.getLayout();
            r.set(left + (int) text.getLineLeft(0), top, left + (int) Math.ceil(text.getLineRight(0)), top + text.getHeight());
        }
        // A VerticalTextView keeps its visible box; both kinds are then widened by one pixel on
        // each side, so Rect.intersects reports labels whose boxes touch or sit 1 pixel apart, and
        // only a horizontal gap of 2 pixels or more passes, while no vertical gap is required.
        if (v instanceof VerticalTextView || v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 1) {
            r.inset(-1, 0);
            labels.add(r);
        }
        // Children are searched even under a view that was itself collected as a label.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectLabels(((android.view.ViewGroup) v).getChildAt(i), labels);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theManagersHomeReadsAsAPicture() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        HomeTest.shows(home, HomeTest.tile("course"));
        AppHarness.idleUntil(() -> find(home.getWindow().getDecorView(), "0") != null); // the score card
        labelsReadOnTheirOwn(home);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teacherSwitchesToHisOtherCampusAndItsHomeShows() {
        Activity picker = AppHarness.loginAs("13800000001", "123456");
        RecyclerView subjects = picker.findViewById(R.id.subject_select_view);
        // Waiting for both subject rows to be bound; the first is the one tapped next.
        AppHarness.idleUntil(() -> subjects.getChildCount() == 2);
        subjects.getChildAt(0).findViewById(R.id.subject_content_layout).performClick(); // English
        // The home starts only after the subject tap has been processed, so the test waits until a
        // started activity can be peeked.
        AppHarness.idleUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Activity home = AppHarness.nextStarted(picker, MainNoveltyActivity.class);
        shows(home, "Demo");
        labelsReadOnTheirOwn(home);
        home.findViewById(R.id.main_campus_btn).performClick();
        SwitchCampusActivity campuses = AppHarness.nextStarted(home, SwitchCampusActivity.class);
        shows(campuses, "Art");
        tap(campuses, "Art");
        AppHarness.idleUntil(() -> shadowOf(campuses).peekNextStartedActivity() != null);
        // Picking another campus finishes the old home before the new one is started.
        assertTrue(home.isFinishing());
        Activity artHome = AppHarness.nextStarted(campuses, MainNoveltyActivity.class);
        shows(artHome, "Demo Art");
        shows(artHome, "Art"); // the picked subject is the home's subject
        artHome.findViewById(R.id.main_campus_btn).performClick(); // and back
        SwitchCampusActivity again = AppHarness.nextStarted(artHome, SwitchCampusActivity.class);
        tap(again, "English");
        AppHarness.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        shows(AppHarness.nextStarted(again, MainNoveltyActivity.class), "Demo");
    }

    @Test
    public void artManagerSeesTheCoverPicturesThatHisHomeLoaded() {
        Activity home = AppHarness.loginAs("13800000006", "123456");
        home.findViewById(R.id.main_mode_manage).performClick();
        tap(home, g.c(R.string.home_tile_change_cover));
        ChangeCoverActivity cover = AppHarness.nextStarted(home, ChangeCoverActivity.class);
        // The background and the frame picture are each waited for in turn, until each holds a
        // drawable.
        for (int id : new int[]{R.id.change_cover_bg_iv, R.id.change_cover_frame_iv}) {
            ImageView picture = cover.findViewById(id);
            AppHarness.idleUntil(() -> picture.getDrawable() != null);
        }
    }

    /** The device's pictures as its media store lists them. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric creates sees the two paths the test
         * stored before registering it; the query lists them in slot order.
         */
        static final String[] paths = new String[2];

        @Override
        public boolean onCreate() {
            // Returning true reports successful creation; the provider needs no setup.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single-column cursor, whatever its uri, projection,
            // selection or order, with one row per slot, including a null row for any slot left
            // unset.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider stores nothing: insert returns null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureOverTheRemarksSizeLimitIsNotPickedAndTheUserIsToldWhy() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (int i = 0; i < 2; i++) {
            File picture = new File(dir, "picture" + i + ".jpg");
            try (RandomAccessFile f = new RandomAccessFile(picture, "rw")) {
                // 10L << 20 is 10 × 1,048,576 = 10,485,760 bytes, against 2048 for the first file;
                // setLength gives each file its size without writing picture data.
                f.setLength(i == 0 ? 2048 : 10L << 20); // the second is over the remark's 9 MB
            }
            Pictures.paths[i] = picture.getPath();
        }
        // Registered under the media store authority, so the picker's media queries are answered
        // by Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Activity hub = CourseScreens.openHub(R.string.button_khdp);
        CourseScreens.waitFor(hub, "Phonics 1");
        CourseScreens.tap(hub, "Phonics 1");
        RemarkActivity remark = CourseScreens.next(hub, RemarkActivity.class);
        CourseScreens.waitFor(remark, "Amy");
        CourseScreens.tapInRow(remark, "Amy", "点评");
        LectureRemarkDetailActivity detail = CourseScreens.next(remark, LectureRemarkDetailActivity.class);
        detail.findViewById(R.id.remark_image_add_img).performClick();
        AppHarness.clickText(CourseScreens.dialog().getWindow().getDecorView(), g.c(R.string.button_select_images));
        ImageSelectorActivity picker = CourseScreens.next(detail, ImageSelectorActivity.class);
        // Tapping the oversized picture by its path must give the limit message filled with 9,
        // rather than selecting it.
        tap(picker, Pictures.paths[1]);
        assertEquals(String.format(g.c(R.string.mesage_tst_selected_img_limit_size_enq_s), 9), ShadowToast.getTextOfLatestToast());
        tap(picker, Pictures.paths[0]);
        picker.findViewById(R.id.media_ok_btn).performClick();
        // The picker's result is forwarded to the remark screen by hand, as the home's results are
        // in the other tests.
        CourseScreens.returnResult(detail, picker);
        RecyclerView pictures = detail.findViewById(R.id.remark_img_recycle);
        // Exactly one picture reaches the remark's list, which shows that the oversized one was
        // left out.
        AppHarness.idleUntil(() -> pictures.getAdapter().getItemCount() == 1);
    }
}
