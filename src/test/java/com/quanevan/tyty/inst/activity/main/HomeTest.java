/*
 * Logs in as seeded accounts and drives the home screens. It covers the manager's novelty home and
 * its tiles, the student's native home, the music panel and playlist, the homework check list,
 * friend requests, the course-map web screen and its bridge, settings, and the institution
 * moments. The public helper tap is also used by LoginTest. It clears toasts and waits out the
 * click filter before each tap. started then waits for either a new intent or a toast and fails on
 * a toast, so a tile that answers with a message fails under that tile's name. Tile titles come
 * from MainPageConfigHelper through tile, so the tests follow the titles the loaded page config
 * gives.
 */
package com.quanevan.tyty.inst.activity.main;

import static com.quanevan.testing.AppHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.common.JsBridge;
import com.quanevan.tyty.common.ui.common.WebViewController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.inst.activity.StoreActivity;
import com.quanevan.tyty.inst.activity.WatermelonCourseWebActivity;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerController;
import com.quanevan.tyty.inst.ui.adapter.cell.CheckCommentsCell;
import com.quanevan.tyty.inst.ui.adapter.cell.PlaylistItemCell;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import solid.ren.skinlibrary.b.g;

import java.time.Duration;

/**
 * The home in both forms, from the app's start on the stand-in's accounts: the institution
 * manager gets the novelty home (tiles, drawer), the tiles open the other parts' screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class HomeTest {

    /** Taps the tile, card or row showing the text (its nearest clickable view). */
    public static void tap(Activity activity, String text) {
        // A missing text fails here with the text named in the message.
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        // Cleared so that started, which fails on any toast, sees only the toasts this tap causes.
        ShadowToast.reset();
        // Advancing the main looper by the filter's interval makes sure the previous tap's window
        // has passed, so a tap in quick succession is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickFilter.INTERVAL_MS)); // no double tap
        AppHarness.tap(v);
    }


    /** The title the home gives a tile's action (the server's word for it). */
    public static String tile(String action) {
        // valueOf throws IllegalArgumentException for a name that is not a constant of
        // eMainItemActionType, so a misspelled action fails at once.
        eMainItemActionType type = eMainItemActionType.valueOf(action);
        // A title reads as empty until the page config is loaded, and this wait keeps the return
        // below from being an empty string.
        AppHarness.idleUntil(() -> !MainPageConfigHelper.getItemTitle(type).isEmpty());
        return MainPageConfigHelper.getItemTitle(type);
    }

    /**
     * Waits until some view in the window shows the text, with no assertion of its own.
     */
    public static void shows(Activity activity, String text) {
        AppHarness.idleUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The class name of the screen the activity starts next (waiting for it). */
    static String started(Activity activity) {
        // An empty description gives failure messages that name no tile.
        return started(activity, "");
    }

    public static String started(Activity activity, String what) {
        // The wait is bounded by ten seconds of wall-clock time, not by the looper's simulated
        // time.
        long end = System.currentTimeMillis() + 10_000;
        // The loop ends on either a queued intent or a toast. A toast then fails the next
        // assertion, so a screen that refuses with a message fails at once instead of timing out.
        while (shadowOf(activity).peekNextStartedActivity() == null && ShadowToast.getTextOfLatestToast() == null) {
            assertTrue(what + " opened nothing", System.currentTimeMillis() < end);
            AppHarness.idleUntil(() -> true);
            // Each pass runs pending work and then moves the main looper 100 ms ahead, so delayed
            // posts that start the screen get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(what, ShadowToast.getTextOfLatestToast());
        // Unlike peek, getNextStartedActivity takes the intent off the queue, so the next call to
        // started waits for a new one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void managerGetsTheNoveltyHomeWhoseTilesOpenTheirScreens() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        // The manager account gets MainNoveltyActivity together with the exclusive design UI flag.
        assertTrue(home instanceof MainNoveltyActivity);
        assertTrue(AppInitializer.isExclusiveDesignUI());
        shows(home, tile("instMoment"));
        AppHarness.idleUntil(() -> AppInitializer.userSession.user.userAchievement != null);
        // Once the achievement data has loaded into the session, the flower count shown on the
        // home must equal its flower value.
        assertEquals(String.valueOf(AppInitializer.userSession.user.userAchievement.flower), text(home, R.id.main_flower_score));

        // Each pair holds a tile title and the class name its tap must start. Settings is found by
        // its literal text rather than through tile.
        String[][] tiles = {
                {tile("classes"), "com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew"},
                {tile("course"), "com.quanevan.tyty.inst.ui.course.CourseActivity"},
                {tile("homework"), "com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity"},
                {tile("instMoment"), SchoolMomentActivity.class.getName()},
                {tile("mall"), "com.quanevan.tyty.common.activity.MallActivity"},
                {tile("workShow"), "com.quanevan.tyty.inst.ui.recordshow.RecordShowActivity"},
                {tile("teachOrLearn"), "com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity"},
                {tile("prize"), "com.quanevan.tyty.inst.ui.prize.PrizeActivity"},
                {tile("messageCenter"), "com.quanevan.tyty.inst.ui.msgcenter.MessageCenterActivity"},
                {"设置", SystemSettingActivity.class.getName()},
        };
        // Each tap clears toasts, and started takes the intent off the queue, so one tile's result
        // cannot leak into the next check.
        for (String[] tile : tiles) {
            tap(home, tile[0]);
            assertEquals(tile[0], tile[1], started(home, tile[0]));
        }
    }

    @Test
    public void managerScrollsToTheManageTilesAndTheModeFollowsTheTile() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        shows(home, tile("course"));
        // swipes the middle of the home to its next area, the school management
        ((RecyclerView) home.findViewById(com.quanevan.tyty.inst.R.id.main_novelty_middle_view)
                .findViewById(com.quanevan.tyty.inst.R.id.recycler_view)).scrollToPosition(1);
        // The manage tiles are looked up only after the scroll above has brought that area in.
        shows(home, tile("courseManage"));

        tap(home, tile("employeeCount"));
        assertEquals("com.quanevan.tyty.inst.ui.manage.UserManageActivity", started(home));
        tap(home, tile("studentCount"));
        assertEquals("com.quanevan.tyty.inst.ui.manage.StuManageActivity", started(home));
        tap(home, tile("courseManage"));
        assertEquals("com.quanevan.tyty.inst.ui.course.CourseActivity", started(home));
        // Opening CourseActivity from courseManage records eMainMode.manage. The end of the test
        // checks that the plain course tile turns the mode back to teach.
        assertEquals(eMainMode.manage, AppInitializer.kidsSetting.lastMainMode);
        tap(home, tile("classesManage"));
        assertEquals("com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew", started(home));
        ((RecyclerView) home.findViewById(com.quanevan.tyty.inst.R.id.main_activity_middle_item_recycler_view_v)).scrollToPosition(7);
        // Waits for the tiles revealed by the scroll of the other recycler above before their
        // titles are read.
        shows(home, tile("dataStatistics"));
        String[][] tiles = {
                {tile("renewWarning"), "com.quanevan.tyty.inst.ui.warn.WarningListActivity"},
                {tile("dataStatistics"), "com.quanevan.tyty.inst.activity.data.DataStatisticsActivity"},
                {tile("cluesManage"), "com.quanevan.tyty.inst.ui.intention.ClueManageActivity"},
                {tile("followToday"), "com.quanevan.tyty.inst.ui.intention.trace.TraceTodayActivity"},
        };
        for (String[] tile : tiles) {
            tap(home, tile[0]);
            assertEquals(tile[0], tile[1], started(home, tile[0]));
        }
        // Tapped last so that the mode check sees it replace manage with teach. started is called
        // only to take its intent off the queue.
        tap(home, tile("course"));
        started(home);
        assertEquals(eMainMode.teach, AppInitializer.kidsSetting.lastMainMode);
    }

    @Test
    public void studentGetsTheNativeHomeWhoseTilesOpenTheirScreens() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        // Without the exclusive design UI this account gets the native home.
        assertFalse(AppInitializer.isExclusiveDesignUI());
        assertNotNull(find(home.getWindow().getDecorView(), "Tom"));
        // the scores come from the server when the home opens
        AppHarness.idleUntil(() -> AppInitializer.userSession.user.userAchievement != null);
        // The expected flower and star values are read from the loaded session data rather than
        // fixed in the test.
        GetAchievementResponse scores = AppInitializer.userSession.user.userAchievement;
        assertEquals(String.valueOf(scores.flower), text(home, R.id.main_flower_tv));
        assertEquals(String.valueOf(scores.star), text(home, R.id.main_star_tv));
        // a student has no manage mode; online, no reconnect button
        assertNull(find(home.getWindow().getDecorView(), "管理"));
        assertNull(find(home.getWindow().getDecorView(), "重新联网"));

        // These tiles are matched by their literal labels and not through tile. The "English" tile
        // opens the subject picker, not a content screen.
        String[][] tiles = {
                {"English", "com.quanevan.tyty.inst.activity.SelectSubjectActivity"},
                {"消息", "com.quanevan.tyty.inst.ui.msgcenter.MessageCenterActivity"},
                {"我的班级", "com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew"},
                {"课程", "com.quanevan.tyty.inst.ui.course.CourseActivity"},
                {"我的课表", "com.quanevan.tyty.inst.ui.course.timetable.AllMyTimetableActivity"},
                {"作业", "com.quanevan.tyty.inst.activity.TaskViewActivity"},
                {"布置作业", "com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity"},
                {"机构动态", SchoolMomentActivity.class.getName()},
                {"奖品", "com.quanevan.tyty.inst.ui.prize.PrizeActivity"},
                {"作品秀", "com.quanevan.tyty.inst.ui.recordshow.RecordShowActivity"},
                {"测评", "com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity"},
                {"画板", "com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity"},
                {"轮廓画", "com.quanevan.tyty.inst.activity.ContourActivity"},
                {"音乐课", "com.quanevan.tyty.inst.ui.books.MusicCourseActivity"},
                {"实时对话", "com.quanevan.tyty.inst.ui.realdialogue.RealDialoguectivity"},
                {"趣学", "com.quanevan.tyty.inst.ui.books.AmuseLearnActivity"},
                {"绘本", "com.quanevan.tyty.inst.ui.attainment.MoreBookActivity"},
                {"冠军书", "com.quanevan.tyty.inst.ui.ngbook.NGMainActivity"},
                {"离线内容", "com.quanevan.tyty.inst.ui.books.ContentManagerActivity"},
                {"商城", "com.quanevan.tyty.common.activity.MallActivity"},
                {"主页", "com.quanevan.tyty.inst.activity.HomePageActivity"},
                {"个人中心", "com.quanevan.tyty.inst.activity.UserCenterActivity"},
                {"创作空间", "com.quanevan.tyty.inst.ui.watermelon.CreativeSpaceActivity"},
                {"编程课程", "com.quanevan.tyty.inst.activity.WatermelonCourseWebActivity"},
                {"编程作品", "com.quanevan.tyty.inst.ui.watermelon.WaterMelonDetailActivity"},
        };
        for (String[] tile : tiles) {
            tap(home, tile[0]);
            assertEquals(tile[0], tile[1], started(home, tile[0]));
        }
        // Granted before the music panel is opened, since the song copy counted in the audio
        // folder below is written after that.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(home, tile("listenMusic")); // his playing list: English keeps it here, no server playlists
        // The playlist list becomes visible once the panel is open.
        AppHarness.idleUntil(() -> home.findViewById(R.id.playlist_list).isShown());
        tap(home, "音乐课"); // the school's songs
        AppHarness.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity songs = AppHarness.nextStarted(home, com.quanevan.tyty.inst.ui.books.MusicCourseActivity.class);
        shows(songs, "Twinkle Star");
        tap(songs, "Twinkle Star"); // joins his playing list and shows in the panel
        AppHarness.idleUntil(() -> find(home.findViewById(R.id.playlist_list), "Twinkle Star") != null);
        // Exactly one .listen file after one song. The second song is added only after this count.
        assertEquals(1, new java.io.File(AppInitializer.appRuntime.audioFolder).list((d, n) -> n.endsWith(".listen")).length); // its copy lies in the audio folder
        tap(songs, "ABC Song");
        ViewGroup list = home.findViewById(R.id.playlist_list);
        AppHarness.idleUntil(() -> find(list, "ABC Song") != null);
        for (String song : new String[] {"Twinkle Star", "ABC Song"}) { // each row shows its index or state icon, title and duration inside it, readable
            // Starting at the title's view, the loop below climbs to the row whose tag is its
            // PlaylistItemCell.
            View row = find(list, song);
            while (!(row.getTag() instanceof PlaylistItemCell)) row = (View) row.getParent();
            PlaylistItemCell cell = (PlaylistItemCell) row.getTag();
            // The row's background must be a ColorDrawable, or the cast throws ClassCastException.
            // Its color is the fill for the contrast check.
            int fill = ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor();
            // When the state icon is shown it stands in place of the index, so the index text is
            // checked only when the index is the mark.
            View mark = cell.stateIcon.isShown() ? cell.stateIcon : row.findViewById(R.id.cell_playlist_index);
            if (mark instanceof TextView) assertEquals("2", ((TextView) mark).getText().toString()); // the second row: Twinkle Star, the first, is current
            for (View part : new View[] {mark, cell.title, cell.durationText}) {
                // Each part must be shown, have width, and end within the row's width, so nothing
                // is clipped past the right edge.
                assertTrue(song, part.isShown() && part.getWidth() > 0 && part.getRight() <= row.getWidth());
                // calculateContrast gives the contrast ratio of the text color to the fill, which
                // runs from 1 for equal colors to 21 for black against white. At least 3 is
                // required.
                if (part instanceof TextView) assertTrue(song, androidx.core.graphics.ColorUtils.calculateContrast(((TextView) part).getCurrentTextColor(), fill) >= 3);
            }
        }
    }

    @Test
    public void settingsLogOutToTheLoginScreen() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        AppHarness.idleUntil(() -> find(home.getWindow().getDecorView(), "设置") != null);
        tap(home, "设置");
        SystemSettingActivity settings = AppHarness.nextStarted(home, SystemSettingActivity.class);
        tap(settings, "退出");
        // Leaving asks for confirmation. Only after "确定" is the session logged out and the login
        // class started from the settings.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHarness.clickText(confirm.getWindow().getDecorView(), "确定");
        assertFalse(AppInitializer.userSession.isLoggedIn());
        assertEquals(AppInitializer.appHelper.loginActivityClass.getName(), started(settings));
    }

    @Test
    public void managerPlaysASongOfHisPlaylistFromTheMusicPanel() {
        MainNoveltyActivity home = (MainNoveltyActivity) AppHarness.loginAs("13800000033", "123456"); // dance: the server's playlists
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        for (String id : new String[]{"1101", "1102"}) { // the songs' audio as this machine's player knows it
            // Each URL gets an 80 000 ms duration and a 0 ms preparation delay, so
            // ShadowMediaPlayer can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHarness.server().baseUrl() + "/files/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(80_000, 0));
        }
        // frames as the clock gives them: the disc's endless turn must not run the clock to the song's end
        ShadowChoreographer.setPaused(true);
        // The choreographer was paused just above, so the panel's animation cannot push the looper
        // clock forward on its own.
        tap(home, tile("listenMusic"));
        AppHarness.idleUntil(() -> find(home.getWindow().getDecorView(), "ABC Song") != null);
        // Before any tap, the lyric line shows the list's first song.
        assertEquals("Twinkle Star", text(home, R.id.disc_music_lyric));
        // musicPlayer is a private field, read by reflection to check the player's status.
        MusicPlayerController player = ReflectionHelpers.getField(home, "musicPlayer");
        tap(home, "ABC Song");
        // The tapped song is second in the list, so it has index 1.
        assertEquals(1, home.audioPlayer.getCurrentIndex());
        assertEquals(ePlayerStatus.Playing, player.getPlayerStatus());
        assertEquals("ABC Song", text(home, R.id.disc_music_lyric));
        // 30 s of looper time is under the 80 s duration registered above, so the song must still
        // be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(ePlayerStatus.Playing, player.getPlayerStatus()); // halfway through the 80 s song
        home.findViewById(R.id.disc_next_btn).performClick();
        // With two songs, next from index 1 wraps round to index 0.
        assertEquals(0, home.audioPlayer.getCurrentIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ePlayerStatus.Playing, player.getPlayerStatus());
        home.findViewById(R.id.playlist_edit).performClick(); // a song of his playlist ticked to remove: asked first, by its name
        AppHarness.tap(find(home.findViewById(R.id.rv_music), "Twinkle Star"));
        home.findViewById(R.id.delete_music_playlist).performClick();
        // The confirmation text quotes the ticked song's title inside 《》.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定从当前歌单移除歌曲《Twinkle Star》吗？"));
        // Any file in crashLogDir counts as an error. A folder that does not exist, where list
        // returns null, counts as none.
        String[] errors = new java.io.File(com.quanevan.common.app.AppGlobals.environment.crashLogDir).list();
        assertTrue("no background error", errors == null || errors.length == 0);
    }

    /** The user drags the playing song's progress bar and lets it go: the song plays on, heard. */
    @Test
    public void aSongMovedOnItsProgressBarPlaysOnHeard() {
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // The listener collects every ShadowMediaPlayer the app creates, so the playing one can be
        // picked out after the drag.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        MainNoveltyActivity home = (MainNoveltyActivity) AppHarness.loginAs("13800000033", "123456"); // dance: the server's playlists
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        for (String id : new String[]{"1101", "1102"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHarness.server().baseUrl() + "/files/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(80_000, 0));
        }
        ShadowChoreographer.setPaused(true);
        tap(home, tile("listenMusic"));
        AppHarness.idleUntil(() -> find(home.getWindow().getDecorView(), "ABC Song") != null);
        tap(home, "ABC Song");
        SeekBar bar = home.findViewById(R.id.disc_music_progress);
        // Calling the listener directly mimics a drag: start tracking, move to half of max, and
        // stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        drag.onStopTrackingTouch(bar);
        // The first player in STARTED state is the song, and get throws NoSuchElementException if
        // none has started.
        ShadowMediaPlayer song = players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).findFirst().get();
        // The left volume must be exactly 1 after the drag is released.
        assertEquals(1f, song.getLeftVolume(), 0f);
    }

    @Test
    public void aTeacherOpensAmysWorkFromTheHomeworkTilesCheckList() {
        Activity subjects = AppHarness.loginAs("13800000001", "123456"); // Teacher Li, of Sunflower Class
        shows(subjects, "English");
        tap(subjects, "English");
        AppHarness.idleUntil(() -> shadowOf(subjects).peekNextStartedActivity() != null);
        Activity home = AppHarness.nextStarted(subjects, MainNoveltyActivity.class);
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shows(home, g.c(R.string.home_tile_assign_homework));
        // The same resource string that the wait above used finds the tile.
        tap(home, g.c(R.string.home_tile_assign_homework)); // the homework tile of his home
        AppHarness.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        AssignHomeworkActivity homework = AppHarness.nextStarted(home, AssignHomeworkActivity.class);
        tap(homework, g.c(R.string.title_jczy));
        shows(homework, "Amy draws a cat"); // the works submitted in his class, each with its time and state
        // The row is found by title; its cell gives the time, state and button of that work.
        CheckCommentsCell amy = checkRow(homework, "Amy draws a cat");
        // The expected time is built from LocalDate.now(), so it follows the day the test runs,
        // followed by 08:00.
        assertEquals(java.time.LocalDate.now() + " 08:00", amy.timeView.getText().toString());
        assertEquals(g.c(R.string.description_djc), amy.statusView.getText().toString());
        assertEquals(g.c(R.string.description_yjc), checkRow(homework, "Tom sings Twinkle Star").statusView.getText().toString());
        // The button is tapped without tap, so the click filter's interval is waited out here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickFilter.INTERVAL_MS));
        AppHarness.tap(amy.operateButton);
        CustomeHomeworkReviewActivity review = AppHarness.nextStarted(homework, CustomeHomeworkReviewActivity.class);
        AppHarness.idleUntil(() -> "Amy draws a cat".equals(text(review, R.id.tv_review_title)));
        assertEquals("Amy", text(review, R.id.tv_review_author));
    }

    /**
     * Climbs from the title's view to the first ancestor tagged with a CheckCommentsCell. A
     * missing title gives a NullPointerException.
     */
    private static CheckCommentsCell checkRow(Activity screen, String work) {
        View v = find(screen.getWindow().getDecorView(), work);
        while (!(v.getTag() instanceof CheckCommentsCell)) v = (View) v.getParent();
        return (CheckCommentsCell) v.getTag();
    }

    @Test
    public void aFriendRequestFromAProfileShowsOnTheOtherUsersHomeAtHisNextLogin() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        shows(home, tile("course"));
        tap(home, tile("course"));
        Activity hub = AppHarness.nextStarted(home, CourseActivity.class);
        tap(hub, g.c(R.string.button_stu_course_lesson));
        shows(hub, "Ben");
        tap(hub, "Ben");
        AppHarness.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Activity member = AppHarness.nextStarted(hub, ShowUserInfoActivity.class);
        // Waits until the make-friend button both exists and is shown before clicking it.
        AppHarness.idleUntil(() -> member.findViewById(R.id.baseinfo_make_friend) != null && member.findViewById(R.id.baseinfo_make_friend).isShown());
        member.findViewById(R.id.baseinfo_make_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // String.format fills the resource's placeholder with the requested user's name.
        assertEquals(String.format(g.c(R.string.message_tst_send_friend_ask_success), "Ben"), ShadowToast.getTextOfLatestToast());
        // The logout goes through the home, which is still alive behind the profile screens.
        tap(home, "设置");
        SystemSettingActivity settings = AppHarness.nextStarted(home, SystemSettingActivity.class);
        tap(settings, "退出");
        AppHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(AppInitializer.appHelper.loginActivityClass.getName(), started(settings));
        Activity ben = AppHarness.loginAs("13800000004", "123456"); // Ben's home counts the request on its friend dot
        // Exactly one pending request must be counted.
        AppHarness.idleUntil(() -> AppInitializer.appRuntime.redDots.friendDots.getCount() == 1);
        TextView badge = ben.findViewById(R.id.main_notice_badge); // and shows it on the 消息 badge
        // contentEquals compares the badge's CharSequence directly with "1".
        AppHarness.idleUntil(() -> badge.isShown() && "1".contentEquals(badge.getText()));
    }

    @Test
    public void studentOpensTheWatermelonCourseMapWithHisTokenAndItsStore() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home, "编程课程");
        AppHarness.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null); // after the server's token
        WatermelonCourseWebActivity map = AppHarness.nextStarted(home, WatermelonCourseWebActivity.class);
        // webViewHelper is private, so it is read by reflection.
        WebViewController web = ReflectionHelpers.getField(map, "webViewHelper");
        String url = shadowOf(web.getWebView()).getLastLoadedUrl();
        // Pattern.quote makes the course-map URL match literally, dots and all. It must be
        // followed by ?token= and a value with no whitespace.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(GlobalConfig.WatermelonCourseMapWebUrl) + "\\?token=\\S+"));
        map.findViewById(R.id.cfiv_store).performClick();
        // started fails if the click produces a toast instead of opening the mall.
        assertEquals(MallActivity.class.getName(), started(map, "store"));
        // the page's exchange asks for a code of the course's catalogue
        bridge(map).exchange("{\"catalogOid\":\"wm-1\"}");
        // The bridge call is made directly on the registered interface, without running any page
        // script.
        assertEquals(ExchangeCodeActivity_V2.class.getName(), started(map, "exchange"));
    }

    @Test
    public void aSchoolThatForbidsCodePurchasesShowsNoStoreOnTheCourseMap() {
        Activity home = AppHarness.loginAs("13800000035", "123456"); // Kate, of the Plus school
        tap(home, "编程课程");
        AppHarness.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        WatermelonCourseWebActivity map = AppHarness.nextStarted(home, WatermelonCourseWebActivity.class);
        // GONE, so the store button takes no space, not merely INVISIBLE.
        assertEquals(View.GONE, map.findViewById(R.id.cfiv_store).getVisibility());
    }

    static JsBridge bridge(WatermelonCourseWebActivity map) {
        WebViewController web = ReflectionHelpers.getField(map, "webViewHelper");
        // The page's interface is registered under "xgWebAndroid" on the controller's WebView. The
        // cast to JsBridge fails if some other object is there.
        return (JsBridge) shadowOf(web.getWebView()).getJavascriptInterface("xgWebAndroid");
    }

    @Test
    public void aMessageOfTheCourseMapEndsTheSessionOnTheHome() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        tap(home, "编程课程");
        AppHarness.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        WatermelonCourseWebActivity map = AppHarness.nextStarted(home, WatermelonCourseWebActivity.class);
        bridge(map).postMessage("Your login has expired");
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your login has expired") != null);
        Dialog expired = ShadowDialog.getLatestDialog();
        // no way out but the logout: one button, not cancelable; a second message shows nothing more
        assertFalse(expired.findViewById(com.quanevan.tyty.common.R.id.dialog_confirm_cancel).isShown());
        assertFalse(shadowOf(expired).isCancelable());
        // A second post must not stack another dialog, so the latest dialog is still the first
        // one.
        bridge(map).postMessage("Your login has expired");
        AppHarness.idleUntil(() -> true);
        assertEquals(expired, ShadowDialog.getLatestDialog());
        // The only button logs out, and the login class is then started from the home.
        AppHarness.clickText(expired.getWindow().getDecorView(), g.c(R.string.button_q_ding));
        assertFalse(AppInitializer.userSession.isLoggedIn());
        assertEquals(AppInitializer.appHelper.loginActivityClass.getName(), started(home));
    }

    @Test
    public void settingsSwitchPointReadingToSentences() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        shows(home, "设置");
        tap(home, "设置");
        SystemSettingActivity settings = AppHarness.nextStarted(home, SystemSettingActivity.class);
        assertNotNull(find(settings.getWindow().getDecorView(), g.c(R.string.button_pointread_chapter)));
        tap(settings, g.c(R.string.title_pointread_set));
        ReadPointModeSettingActivity mode = AppHarness.nextStarted(settings, ReadPointModeSettingActivity.class);
        // The first container turns on isNewReadPoint and closes the mode screen.
        mode.findViewById(R.id.room_layout_container_0).performClick();
        assertTrue(AppInitializer.kidsSetting.isNewReadPoint);
        assertTrue(mode.isFinishing());
        // Robolectric does not hand results back by itself. receiveResult passes the mode screen's
        // result to settings, which then shows the sentence label.
        shadowOf(settings).receiveResult(mode.getIntent(), shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        shows(settings, g.c(R.string.button_pointread_sentence));
    }

    @Test
    public void studentReadsTheInstitutionMomentsAndOpensTheStore() {
        Activity home = AppHarness.loginAs("13800000035", "123456"); // Kate: the Plus school has the store
        tap(home, "机构动态");
        SchoolMomentActivity moments = AppHarness.nextStarted(home, SchoolMomentActivity.class);
        shows(moments, "Parents are welcome this Saturday.");
        tap(moments, g.c(R.string.button_yxxd));
        StoreActivity store = AppHarness.nextStarted(moments, StoreActivity.class);
        WebViewController web = ReflectionHelpers.getField(store, "mallWebView");
        // An exact string, so the order of the token and origin parameters matters.
        assertEquals(GlobalConfig.StoreServiceUrl + "?&token=" + GlobalConfig.user.token + "&origin=android",
                shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
