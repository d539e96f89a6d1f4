/*
 * Exercises the user-centre, settings, mall and class-member screens under Robolectric; each test
 * logs in and moves between screens by their visible labels. Most navigation goes through helpers
 * statically imported from BooksJobsTest (openTile, next, rowOf, tap, tapInRow). Steps is used
 * where a screen has to be awaited by its class, a result handed back to its opener, or a screen
 * destroyed while a request is pending. openSunflowerClass, openMember and openTomsProfile chain
 * into each other, so the profile tests share one route. Two tests change static AppInitializer
 * settings before acting, and the @After hook hands cleanup of opened screens to
 * BooksJobsTest.closeScreens.
 */
package com.quanevan.tyty.inst.ui.mine;

import static com.quanevan.testing.AppHarness.find;
import static com.quanevan.tyty.inst.ui.attainment.BooksJobsTest.next;
import static com.quanevan.tyty.inst.ui.attainment.BooksJobsTest.openTile;
import static com.quanevan.tyty.inst.ui.attainment.BooksJobsTest.rowOf;
import static com.quanevan.tyty.inst.ui.attainment.BooksJobsTest.tap;
import static com.quanevan.tyty.inst.ui.attainment.BooksJobsTest.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.SUser;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.ReadHistoryCell;
import com.quanevan.tyty.inst.ui.attainment.BooksJobsTest;
import com.quanevan.tyty.inst.ui.course.deal.way.finish.FinishCourseActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.manage.Steps;
import com.quanevan.tyty.inst.ui.select.media.SelectBookShareToFriend;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import solid.ren.skinlibrary.b.g;
import stubserver.TestServer;

/**
 * The user's own pages, from the app's start on the stand-in's data: reading records and exam
 * results and my creations in the user centre (the home's tile), the system settings, the mall,
 * and a member's profile (share a book, give points).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class MineJobsTest {

    @After
    public void closeScreens() {
        BooksJobsTest.closeScreens();
    }

    @Test
    public void readingRecordsListTheStudentsBooksReopenOneAndDeleteOne() {
        // Opens the user-centre tile for a student account; the class check catches the tile
        // leading anywhere else.
        Activity center = openTile("13800000002", R.string.home_tile_user_center);
        assertEquals(UserCenterActivity.class, center.getClass());
        View root = center.getWindow().getDecorView();
        tap(root, g.c(R.string.title_ydsq));
        // Records load asynchronously, so both titles must be listed before one is tapped and the
        // other is later deleted.
        AppHarness.idleUntil(() -> find(root, "The Hungry Cat") != null && find(root, "Sam and the Sun") != null);
        tap(root, "The Hungry Cat");
        // The test checks only that the tap opened some screen, not which one.
        assertNotNull(next(center));

        // Climbs from the title view to the list's direct child, which is the row whose tag holds
        // its ReadHistoryCell and so its delete button.
        View row = find(root, "Sam and the Sun");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        ((ReadHistoryCell) row.getTag()).deleteBtn.performClick();
        // Waiting for the deleted title to vanish, then still finding the other title, shows that
        // only the one record went.
        AppHarness.idleUntil(() -> find(root, "Sam and the Sun") == null);
        assertNotNull(find(root, "The Hungry Cat"));
    }

    /** The user confirms clearing his reading records and closes the user centre before the server answers. */
    @Test
    public void readingRecordsClearedAsTheUserCentreClosesEndWithoutACrash() {
        // Logs in directly rather than through openTile, so the user centre is the screen taken by
        // Steps.opened and can be destroyed by Steps.close.
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home.getWindow().getDecorView(), g.c(R.string.home_tile_user_center));
        Activity center = Steps.opened(home, UserCenterActivity.class); // the harness's screen: closed here, not again after the test
        View root = center.getWindow().getDecorView();
        tap(root, g.c(R.string.title_ydsq));
        AppHarness.idleUntil(() -> find(root, "The Hungry Cat") != null);
        tap(root, g.c(R.string.button_s_chu));
        tap(root, g.c(R.string.button_q_kong));
        // The confirmation dialog is awaited before its confirm button is looked up inside it.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), g.c(R.string.button_q_ding));
        // Steps.close both finishes and destroys the screen, so the pending answer meets a
        // destroyed page rather than one that is merely finishing.
        Steps.close(center);
        // Taken after the close, the newest dialog is the one the clear request put up, and the
        // test passes once it is dismissed without a crash.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppHarness.idleUntil(() -> !progress.isShowing()); // the answer came to the closed page
    }

    @Test
    public void examResultsListTheQuizzesAndReopenOne() {
        Activity center = openTile("13800000002", R.string.home_tile_user_center);
        View root = center.getWindow().getDecorView();
        tap(root, g.c(R.string.title_ztjl));
        // tapInRow confines the search to that quiz's row, so the view button tapped is that
        // quiz's and not one in another row.
        tapInRow(root, "Unit 1 Quiz (retry)", g.c(R.string.button_c_kan));
        String screen = next(center).getClass().getSimpleName();
        // Either exercise screen is accepted, and the class name goes in the message to show what
        // opened instead.
        assertTrue(screen, screen.equals("ExerciseActivity") || screen.equals("ExamTaskActivity"));
    }

    @Test
    public void personalInfoShowsTheLevelInItsRowAndOpensJoiningAClass() {
        Activity center = openTile("13800000002", R.string.home_tile_user_center);
        View root = center.getWindow().getDecorView();
        // rowOf looks the row up by its label and returns the value view inside it, so the level
        // is read from its own row.
        TextView level = (TextView) rowOf(root, g.c(R.string.description_level), R.id.profile_item_value);
        assertTrue(level.getText().toString(), level.getText().toString().startsWith("Lv"));
        // An empty validity value is expected, as the message notes, because this account has no
        // end date.
        assertEquals("Tom's account has no end", "", ((TextView) rowOf(root, g.c(R.string.description_yxq), R.id.profile_item_value)).getText().toString());
        tap(root, g.c(R.string.button_jrbj));
        assertEquals(ClassCodeActivity.class, next(center).getClass());
    }

    @Test
    public void systemSettingsTurnTheClickSoundOff() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        tap(home.getWindow().getDecorView(), "设置");
        Activity settings = next(home);
        assertEquals(SystemSettingActivity.class, settings.getClass());
        // Forced on first, so turning it off is a real change whatever earlier tests left in this
        // static field.
        AppInitializer.kidsSetting.click_voice = true;
        tap(settings.getWindow().getDecorView(), g.c(R.string.title_operating_sound));
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both taps go to the same dialog: the first picks the off option and the second confirms,
        // which writes the static setting checked below.
        tap(dialog.getWindow().getDecorView(), g.c(R.string.button_g_bi));
        tap(dialog.getWindow().getDecorView(), g.c(R.string.button_q_ding));
        assertFalse(AppInitializer.kidsSetting.click_voice);
    }

    @Test
    public void myCreationsListTheStudentsWorksAndOpensOne() {
        Activity center = openTile("13800000002", R.string.home_tile_user_center);
        View root = center.getWindow().getDecorView();
        tap(root, g.c(R.string.title_my_creations));
        tap(root, "Tom reads The Hungry Cat");
        assertEquals(CustomeHomeworkReviewActivity.class, next(center).getClass());
    }

    @Test
    public void theMallOpensTheStoreSignedInAsTheUser() {
        Activity mall = openTile("13800000002", R.string.home_tile_mall);
        assertEquals(MallActivity.class, mall.getClass());
        // The URL is read from the WebView's shadow as the last one the mall asked it to load.
        String url = shadowOf((WebView) mall.findViewById(R.id.mall_webview)).getLastLoadedUrl();
        // The store path must carry the username as the first query parameter; the token check is
        // bounded by & on both sides, so the token must be a middle parameter and match its whole
        // value.
        assertTrue(url, url.startsWith(AppHarness.server().baseUrl() + "/web/store?username=" + AppInitializer.userSession.user.username + "&"));
        assertTrue(url, url.contains("&token=" + GlobalConfig.user.token + "&"));
    }

    /** Teacher Li's class Sunflower (English → 教学 → 我的班级 → Sunflower Class). */
    static Activity openSunflowerClass() {
        // This account opens on a subject list; picking English leads to its home, whose teaching
        // tab holds the class list.
        Activity subjects = AppHarness.loginAs("13800000001", "123456");
        tap(subjects.getWindow().getDecorView(), "English");
        Activity home = next(subjects);
        tap(home.getWindow().getDecorView(), "教学");
        tap(home.getWindow().getDecorView(), "我的班级");
        Activity classes = next(home);
        tap(classes.getWindow().getDecorView(), "Sunflower Class");
        return next(classes);
    }

    /** Teacher Li's view of his student Tom (my classes → Sunflower → class members → Tom). */
    public static Activity openTomsProfile() {
        return openMember(openSunflowerClass(), "Tom");
    }

    /** A member's profile from the class's members. */
    static Activity openMember(Activity group, String name) {
        // Each step takes the screen the tap opened from next before tapping inside it.
        tap(group.getWindow().getDecorView(), "班级成员");
        Activity members = next(group);
        tap(members.getWindow().getDecorView(), name);
        return next(members);
    }

    @Test
    public void aMembersProfileSharesSeveralPickedBooksWithTheMember() {
        Activity home = AppHarness.loginAs("13800000010", "123456"); // Teacher Zhou: Art shares its books with others
        tap(home.getWindow().getDecorView(), "我的班级"); // his one class opens
        Activity member = openMember(next(home), "Pupil 01");
        tap(member.getWindow().getDecorView(), "分享书籍");
        Activity picker = next(member);
        View page = picker.getWindow().getDecorView();
        tap(page, g.c(R.string.button_scnr_shou)); // his favourite books
        for (String book : new String[]{"The Hungry Cat", "Rainy Day"}) {
            // Cleared before each book, so the wait sees this share's success toast and not the
            // one left by the previous book.
            ShadowToast.reset();
            tap(page, book);
            AppHarness.idleUntil(() -> g.c(R.string.message_tst_share_success).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse("the picker stays for the next book", picker.isFinishing());
        }
        // Leaving by back after several shares must still finish the picker with RESULT_OK.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /** A subject of sheet music: the book picker's school-music tab lists the school's own content. */
    @Test
    public void aSheetMusicPickersSchoolMusicTabListsTheSchoolsContent() {
        Activity home = AppHarness.loginAs("13800000010", "123456");
        // Set before the picker starts so that it builds the school-music tab; the finally block
        // restores false even if a step fails.
        AppInitializer.subjectModelConfig.hasSheetMusicContent = true;
        try {
            // Started directly with an empty SUser; the result callback ignores what comes back
            // because only the listing is checked.
            SelectMusicCourseActivity.start((BaseActivity) home, SelectBookShareToFriend.forUser(new SUser()),
                    new SelectMusicCourseActivity.Parameter(true, "eFromShareFriend", false, false), (code, data) -> { });
            View page = next(home).getWindow().getDecorView();
            tap(page, g.c(R.string.button_school_muisc));
            AppHarness.idleUntil(() -> find(page, "The Hungry Cat") != null);
        } finally {
            AppInitializer.subjectModelConfig.hasSheetMusicContent = false;
        }
    }

    @Test
    public void aStudentsCourseRowEndsTheRunningCourseAndThenOffersToReopenIt() {
        Activity member = openTomsProfile();
        View page = member.getWindow().getDecorView();
        tap(page, g.c(R.string.title_my_courses));
        // The row label is the course name put through course_title_label, so every lookup must
        // use the same formatted text.
        String phonics = String.format(g.c(R.string.course_title_label), "Phonics 1");
        View row = rowOf(page, phonics, R.id.alterable_bg_layout);
        AppHarness.idleUntil(() -> row.getWidth() > 0); // laid out: the operations' group applies
        // the seed leaves Tom's Phonics 1 running: it can be switched or ended, not reopened
        assertNull(find(row, g.c(R.string.description_course_finished)));
        assertNull(find(row, g.c(R.string.button_unfinish_course)));
        assertNotNull(find(row, g.c(R.string.button_switch_course)));
        tap(row, g.c(R.string.button_finish_course));
        Activity finish = next(member);
        assertEquals(FinishCourseActivity.class, finish.getClass());
        Steps.waitFor(finish, "Phonics 1");
        Steps.tap(finish.getWindow().getDecorView(), g.c(R.string.button_course_jk), 1); // the header's button, after its title
        // Confirms in the dialog that the header's button raises; the success toast then shows the
        // server accepted it.
        Steps.tapShown(g.c(R.string.button_q_ding));
        AppHarness.idleUntil(() -> g.c(R.string.message_tst_successfully_jk).equals(ShadowToast.getTextOfLatestToast()));
        // Finishes the course screen, feeds its result code and intent to the profile as a
        // received result and then idles, as a real return would.
        Steps.returnTo(member, finish);
        // ended: the row now offers to reopen it, no more to switch or end it
        AppHarness.idleUntil(() -> find(rowOf(page, phonics, R.id.alterable_bg_layout), g.c(R.string.button_unfinish_course)) != null);
        View ended = rowOf(page, phonics, R.id.alterable_bg_layout);
        assertNotNull(find(ended, g.c(R.string.description_course_finished)));
        assertNull(find(ended, g.c(R.string.button_finish_course)));
    }

    /** The give-points dialog of Teacher Li's student Tom; the amount field. */
    private static EditText givePoints() {
        Activity member = openTomsProfile();
        tap(member.getWindow().getDecorView(), "奖励积分");
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Returns only the amount field; callers reach the dialog itself again through
        // ShadowDialog.getLatestDialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.give_point_custom_point_et);
    }

    @Test
    public void pointsGoToAMemberOnlyWithAnAmountOfAtMostTheLargestPreset() {
        EditText amount = givePoints();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty amount gives a toast asking for points and leaves the dialog
        // open.
        amount.setText("");
        tap(dialog.getWindow().getDecorView(), g.c(R.string.button_q_ding));
        assertEquals(g.c(R.string.message_tst_please_select_the_number_of_points), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        amount.setText("20");
        // Typing 20 leaves 15 in the field, so the value is capped as it is entered, before any
        // confirm.
        assertEquals("capped at 15", "15", amount.getText().toString());
        // A preset is picked before confirming again, and the dialog closing marks the points as
        // sent.
        dialog.findViewById(R.id.give_point_radio_1).performClick();
        tap(dialog.getWindow().getDecorView(), g.c(R.string.button_q_ding));
        AppHarness.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void aMembersProfileDialsTheMemberAndAsksHimToBeAFriend() {
        Activity member = openTomsProfile();
        tap(member.getWindow().getDecorView(), g.c(R.string.button_contact_user));
        // The dial is checked by taking its intent off the shadow's queue of started activities.
        Intent dial = shadowOf(member).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // The friend request goes through a confirm dialog whose input and OK views are filled and
        // clicked by id.
        tap(member.getWindow().getDecorView(), "加好友");
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_confirm_input)).setText("Hello Tom");
        dialog.findViewById(R.id.dialog_confirm_ok).performClick();
        // The expected toast is built from the same format resource, with the member's name filled
        // in.
        String sent = String.format(g.c(R.string.message_tst_send_friend_ask_success), "Tom");
        AppHarness.idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aClassesHomeworkListsEachStudentsCompletion() {
        Activity group = openSunflowerClass();
        // Switches to the class's homework tab before tapping the task, which opens the completion
        // screen.
        tap(group.getWindow().getDecorView(), "作业");
        tap(group.getWindow().getDecorView(), "Daily listening");
        Activity status = next(group);
        AppHarness.idleUntil(() -> find(status.getWindow().getDecorView(), "Tom") != null); // today's, with no tap on a day
        assertNotNull(find(status.getWindow().getDecorView(), "Amy"));
        TextView toms = (TextView) rowOf(status.getWindow().getDecorView(), "Tom", R.id.check_homework_item_complete_txt);
        // The completion cell reads the tasks done over the tasks assigned.
        assertEquals("Tom did his one task", "1/1", toms.getText().toString());
    }

    @Test
    public void quickTapsOnTheVersionUploadTheLogs() throws Exception {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        tap(home.getWindow().getDecorView(), "设置");
        Activity settings = next(home);
        // An IM log where the IM SDK is told to write them, and a line in the logger folder.
        File imLogs = new File(AppInitializer.appRuntime.storageRootPath + "thirdparty" + File.separator + "tim");
        // The folder is created first, because Files.write does not create parent directories.
        imLogs.mkdirs();
        Files.write(new File(imLogs, "imsdk.log").toPath(), "im log".getBytes());
        Files.write(new File(AppInitializer.appRuntime.loggerPath, "app.log").toPath(), "app log".getBytes());
        for (int i = 0; i < 7; i++) tap(settings.getWindow().getDecorView(), g.c(R.string.description_dqbb)); // the first starts the count
        // The start toast is already there right after the seventh tap, before the upload
        // finishes.
        assertEquals("开始上传", ShadowToast.getTextOfLatestToast());
        TestServer storage = AppHarness.server();
        // The test waits for both the success toast and two stored objects, one archive each for
        // the IM logs and the app logs.
        AppHarness.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) && storage.objectPaths().size() == 2);
        String paths = storage.objectPaths().toString();
        // The exact list shape pins both archive names: an im_ zip and then a logger_ zip, each
        // stamped with 14 digits.
        assertTrue(paths, paths.matches("\\[\\S*/im_\\d{14}\\.zip, \\S*/logger_\\d{14}\\.zip]"));
    }

    @Test
    public void aMembersProfileChatsWithTheMember() {
        Activity member = openTomsProfile();
        tap(member.getWindow().getDecorView(), "发消息");
        // The chat input is looked for on the profile screen itself, not on a newly started one.
        AppHarness.idleUntil(() -> member.findViewById(R.id.chat_input) != null);
        ((EditText) member.findViewById(R.id.chat_input)).setText("Hello Tom");
        member.findViewById(R.id.chat_send).performClick();
        // The sent line shows as the chat_me label, a colon and the message.
        String line = g.c(R.string.description_chat_me) + ": Hello Tom";
        AppHarness.idleUntil(() -> find(member.getWindow().getDecorView(), line) != null);
    }
    @Test
    public void aMembersProfileAssignsHimToAClass() {
        // next here is BooksJobsTest's, and it takes the student screen that the home entry
        // started.
        Activity students = next(Steps.manage(MainNoveltyActivity::openStudentCount));
        Steps.waitFor(students, "Ben");
        Steps.tap(students, "Ben");
        Activity profile = next(students);
        Steps.waitFor(profile, "分配班级");
        Steps.tap(profile, "分配班级");
        Activity classes = next(profile);
        assertEquals(GroupListActivityNew.class, classes.getClass());
        Steps.waitFor(classes, "Sunflower Class");
        Steps.tap(classes, "Sunflower Class");
        // Picks the class and confirms, which finishes the class list with RESULT_OK for the
        // profile.
        Steps.tap(classes, g.c(R.string.button_q_ding));
        AppHarness.idleUntil(classes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
        Steps.tap(profile, "分配班级"); // the server now counts Ben in Sunflower Class (Tom, Amy, Ben)
        Activity again = next(profile);
        Steps.waitFor(again, "Sunflower Class");
        // Reopening the picker must show the class with a count of 3 right after its name in the
        // dump.
        assertTrue(AppHarness.describe(again).contains("[Sunflower Class]\n  [3]\n"));
    }
}
