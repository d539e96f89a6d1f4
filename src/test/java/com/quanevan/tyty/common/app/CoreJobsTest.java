package com.quanevan.tyty.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.quanevan.common.Utils.permission.PermissionGroups;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.adapter.BaseItemAdapter;
import com.quanevan.tyty.common.app.subjectmodel.ArtSubjectModel;
import com.quanevan.tyty.common.customView.Media.SuperPlayerView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.BaseItem;
import com.quanevan.tyty.common.ui.common.PullRefreshHelper;
import com.quanevan.tyty.inst.ui.common.HeaderBar;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app core's jobs on the backend stand-in, below the screens: the start-up call and the
 * institution lookup, the login bookkeeping and the saved session across a restart, logout,
 * remembered accounts, settings kept across a restart and switching the subject.
 * ("Restart" runs the core's start, AppInitializer.start2, again on what the app kept.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreJobsTest {
    /**
     * Phones of seeded accounts; MANAGER is expected to log in as user "1001" with manager rights,
     * and "13800000002", used literally below, as a student. PASSWORD is shared by all of them.
     */
    private static final String MANAGER = "13800000000";
    private static final String TEACHER = "13800000001";
    private static final String PASSWORD = "123456";

    /** The core's start as the app runs it (InstApp.initialize's call) on the stand-in. */
    public static Activity startCore() {
        AppHarness.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionGroups.required);
        // Running this again within one test is what the tests call a restart.
        AppInitializer.start2(app, "1", "demo", null, true, false, "4");
        AppHarness.server();
        // setup creates and resumes the activity; it only serves as context for the core steps.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Makes a callback-style step blocking: done::set is passed as the step's FinishCallback, the
     * looper is idled until a result is set, and that result is returned. A step that never calls
     * back fails in idleUntil after TIMEOUT_MILLIS, so the unboxing below never sees null.
     */
    public static boolean call(java.util.function.Consumer<com.quanevan.common.cominterface.FinishCallback> step) {
        AtomicReference<Boolean> done = new AtomicReference<>();
        step.accept(done::set);
        AppHarness.idleUntil(() -> done.get() != null);
        return done.get();
    }

    /** The start-up checks, then the login answer taken as the login screen takes it. */
    private static boolean logIn(Activity activity, String phone) {
        // startUp must succeed first: it fills the service addresses that the login call uses.
        assertTrue("server-line discovery", call(cb -> IntentExtras.startUp(activity, false, cb)));
        AtomicReference<AuthResponse> answer = new AtomicReference<>();
        // Only the response is kept; if the service answers with a null response, the wait below
        // ends on its timeout.
        ServiceLocator.userService.login(AppInitializer.isRegularMode(), phone, PASSWORD, (r, e) -> answer.set(r));
        AppHarness.idleUntil(() -> answer.get() != null);
        // verifyLogin does the login screen's bookkeeping on the answer; its callback result is
        // logIn's result.
        return call(cb -> IntentExtras.verifyLogin(activity, answer.get(), cb));
    }

    @Test
    public void startUpFillsTheServiceAddressesFromTheOneSetting() {
        Activity activity = startCore();
        assertTrue(call(cb -> IntentExtras.startUp(activity, false, cb)));
        assertTrue(GlobalConfig.isBaseUrlValid());
        // The derived user-service address begins with the one base URL the harness set, so it was
        // built from that setting.
        assertTrue(GlobalConfig.UserServiceBaseUrl.startsWith(AppHarness.server().baseUrl()));
        // The institution is looked up without a login: the id is filled while isUserLoggedIn
        // stays false.
        assertTrue("the build's institution is looked up before login",
                call(cb -> IntentExtras.ensureInstitution(activity, cb)));
        assertEquals("1", GlobalConfig.user.institutionId);
        assertFalse(AppInitializer.isUserLoggedIn());
    }

    @Test
    public void loginIsKeptAcrossARestartUntilLogout() {
        Activity activity = startCore();
        assertTrue(logIn(activity, MANAGER));
        assertTrue(AppInitializer.isUserLoggedIn());
        assertEquals("1001", AppInitializer.kidsSetting.currentUser);
        assertEquals("1001", GlobalConfig.user.userId);
        assertFalse(GlobalConfig.user.token.isEmpty());
        assertTrue(AppInitializer.userSession.isManager());

        // A restart in the same Application: the harness does not log out again, so the session
        // must come back from what the core saved.
        startCore();
        assertTrue("the saved session is restored", AppInitializer.isUserLoggedIn());
        assertEquals(MANAGER, AppInitializer.userSession.user.mobile);
        assertEquals("1001", GlobalConfig.user.userId);

        AppInitializer.logout();
        assertFalse(AppInitializer.isUserLoggedIn());
        assertEquals("", AppInitializer.kidsSetting.currentUser);
        assertTrue(GlobalConfig.user.token == null || GlobalConfig.user.token.isEmpty());
        AtomicReference<MyProfileResponse> profile = new AtomicReference<>();
        ServiceLocator.userService.getMyProfile((r, e) -> profile.set(r));
        AppHarness.idleUntil(() -> profile.get() != null);
        assertEquals("a call that needs the login's token is refused", -401, profile.get().code);
        startCore();
        assertFalse("logged out after a restart too", AppInitializer.isUserLoggedIn());
    }

    @Test
    public void theLoginGoesToTheServerItIsGiven() {
        Activity activity = startCore();
        assertTrue(call(cb -> IntentExtras.startUp(activity, false, cb)));
        String server = GlobalConfig.getServer();
        GlobalConfig.setDomain("127.0.0.1:1", false); // the session's addresses name another server
        AtomicReference<AuthResponse> answer = new AtomicReference<>();
        // A null response is replaced by an empty AuthResponse so the wait ends and the null user
        // fails the assertion instead of a timeout.
        ServiceLocator.userSessionService.login(AppInitializer.isRegularMode(), MANAGER, PASSWORD, server, (r, e) -> answer.set(r != null ? r : new AuthResponse()));
        AppHarness.idleUntil(() -> answer.get() != null);
        assertNotNull("logged in on the given server", answer.get().user);
        assertEquals("1001", answer.get().user.userId);
    }

    @Test
    public void settingsAndRememberedAccountsSurviveARestart() {
        startCore();
        AppInitializer.setLanguage(eLan.en);
        // Changing the field alone is not kept; save() writes it so the restart can read 3 back.
        AppInitializer.themeLocalVar.chVar.mainVersion = 3;
        AppInitializer.themeLocalVar.save();
        AppInitializer.localMapConfig.saveByKey("lastMap", "north");
        // Two accounts added and one deleted: exactly one must remain after the restart, so the
        // deletion has to be saved, not just the additions.
        AppInitializer.accountManager.addUser(TEACHER, "secret", "Li");
        AppInitializer.accountManager.addUser("13800000002", "secret2", "Tom");
        AppInitializer.accountManager.delUser(TEACHER);

        startCore();
        assertEquals(eLan.en, AppInitializer.kidsSetting.language);
        assertEquals(3, AppInitializer.themeLocalVar.chVar.mainVersion);
        assertEquals("north", AppInitializer.localMapConfig.getStringValueByKey("lastMap"));
        AccountManager accounts = AppInitializer.accountManager;
        assertNull(accounts.getUser(TEACHER));
        assertEquals("secret2", accounts.getUser("13800000002").password);
        assertEquals(1, accounts.getUserList().size());
    }

    @Test
    public void switchingTheSubjectChangesTheActiveSubjectModel() {
        Activity activity = startCore();
        assertTrue(logIn(activity, TEACHER));
        assertTrue(call(cb -> IntentExtras.prepareEnter(activity, cb)));
        SSubject art = null;
        // Takes the last subject with courseType "art" among those the teacher may switch to; null
        // means the profile brought none.
        for (SSubject s : AppInitializer.userSession.subjectProvider.getSubjectsCanSwitchForSale()) {
            if ("art".equals(s.courseType)) art = s;
        }
        assertNotNull("the teacher's subjects came with the profile", art);

        SwitchSubjectControl control = SwitchSubjectControl.getInstance();
        // Selecting for UserInfo swaps the active subject model to ArtSubjectModel and records art
        // in kidsSetting.
        control.selectSubject(art, SwitchSubjectControl.eActionType.UserInfo);
        assertTrue(AppInitializer.subjectModelConfig instanceof ArtSubjectModel);
        assertEquals(eSubjectType.art, AppInitializer.kidsSetting.subjectModel);

        // Resetting with the same action type is expected to put back a subject model other than
        // art.
        control.reset(SwitchSubjectControl.eActionType.UserInfo);
        assertFalse("leaving the page restores the subject", AppInitializer.subjectModelConfig instanceof ArtSubjectModel);
        control.release();
    }

    /**
     * Each call restarts the core within one test, so no logout happens between calls; logIn's new
     * answer replaces the earlier session. updateCustomConfig fetches the home configuration
     * before isItemShown is asked.
     */
    private static boolean homeShows(String phone, eMainItemActionType item) {
        Activity activity = startCore();
        assertTrue(logIn(activity, phone));
        assertTrue(call(cb -> IntentExtras.updateCustomConfig(activity, cb)));
        return MainPageConfigHelper.isItemShown(item);
    }

    @Test
    public void theHomeShowsTheItemsOfTheUsersRole() {
        // Four logins in one test: the manager sees studentCount and homework, the student
        // homework only.
        assertTrue("a manager sees the school's numbers", homeShows(MANAGER, eMainItemActionType.studentCount));
        assertTrue(homeShows(MANAGER, eMainItemActionType.homework));
        assertFalse("a student does not", homeShows("13800000002", eMainItemActionType.studentCount));
        assertTrue(homeShows("13800000002", eMainItemActionType.homework));
    }

    @Test
    public void aHeaderBarTakesASheetMenuWithItsIconBeforeItsViewExists() {
        Activity activity = startCore();
        HeaderBar bar = new HeaderBar();
        // The menu is added before createView, so the bar must hold it and attach it when the view
        // is created.
        SheetMenuControllerView menu = bar.addSheetMenu(0, com.quanevan.tyty.inst.R.drawable.opw_arrange_course);
        bar.createView(new FrameLayout(activity));
        LinearLayout row = bar.findView(com.quanevan.tyty.inst.R.id.header_bar_base_btn_container);
        assertSame("the queued menu is attached with the view", menu, row.getChildAt(0));
        // In the menu's layout the icon is its second child.
        ImageView icon = (ImageView) menu.getChildAt(1);
        assertEquals(com.quanevan.tyty.inst.R.drawable.opw_arrange_course, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRecycledRequestRowActsOnTheRequestItNowShows() throws Exception {
        Activity activity = startCore();
        ArrayList<BaseItem> requests = new ArrayList<>();
        for (String name : new String[]{"Tom", "Amy"}) {
            BaseItem item = new BaseItem();
            item.name = name;
            requests.add(item);
        }
        // The adapter is created by class name; tapped records the position each child click
        // reports.
        BaseItemAdapter adapter = BaseItemAdapter.createAdapter("com.quanevan.tyty.common.adapter.b", activity, requests);
        List<Integer> tapped = new ArrayList<>();
        adapter.childClickListener = (position, action) -> tapped.add(position);
        View row = adapter.getView(0, null, null);
        // Passing row back for position 1 imitates a list reusing the first row on scroll.
        assertSame("scrolling reuses the row", row, adapter.getView(1, row, null));
        ((ViewGroup) row.findViewById(com.quanevan.tyty.common.R.id.segment_control)).getChildAt(0).performClick();
        // The tap must report 1, the item the reused row now shows, not 0, the one it was first
        // built for.
        assertEquals(List.of(1), tapped);
    }

    @Test
    public void theSeekBarFollowsThePlayback() {
        Activity activity = startCore();
        Intent intent = new Intent(activity, TxVideoPLayerActivity.class).putExtra("url", "http://localhost/lesson.mp4").putExtra("title", "Lesson 1");
        TxVideoPLayerActivity player = Robolectric.buildActivity(TxVideoPLayerActivity.class, intent).setup().get();
        SuperPlayerView view = player.findViewById(com.quanevan.tyty.common.R.id.videoplayer_view);
        VideoView video = (VideoView) view.getChildAt(0);
        // The shadow VideoView loads nothing from the URL, so duration and preparation are driven
        // by hand.
        shadowOf(video).setDuration(60000);
        shadowOf(video).getOnPreparedListener().onPrepared(null); // it starts
        video.seekTo(5000); // five seconds played
        // One second of looper time lets the player's progress update run once the position is
        // 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The seek bar is the third child of the player view's second child; its progress is
        // expected in milliseconds, 5000 for a seek to 5000.
        SeekBar bar = (SeekBar) ((ViewGroup) view.getChildAt(1)).getChildAt(2);
        assertEquals(5000, bar.getProgress());
    }

    @Test
    public void aRecycledRowWithoutAPhotoShowsTheDefaultHead() {
        Activity activity = startCore();
        ImageView avatar = new ImageView(activity);
        avatar.setImageResource(com.quanevan.tyty.inst.R.drawable.ls_head); // the row's previous user
        // An empty address must reset the view to the default user_head, not leave the previous
        // row's ls_head.
        AppInitializer.imageLoader.loadAvatar("", avatar);
        assertEquals(com.quanevan.tyty.inst.R.drawable.user_head, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFailedPullDownRefreshKeepsTheShownItems() {
        Activity activity = startCore();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        activity.setContentView(layout);
        List<String> items = new ArrayList<>(List.of("Tom", "Amy"));
        // The reference lets the listener reach the helper it is passed to while the helper is
        // being built.
        AtomicReference<PullRefreshHelper<String>> helper = new AtomicReference<>();
        helper.set(new PullRefreshHelper<>(layout, items, new PullRefreshHelper.Listener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // onLoadFinished(false, true) reports the failed load from inside the refresh
                // callback; items must keep Tom and Amy.
                helper.get().onLoadFinished(false, true); // the load fails
            }
        }));
        // autoRefresh posts the refresh; idling the looper runs it and the listener.
        layout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Tom", "Amy"), items);
    }

    @Test
    public void aPagesIconColumnsShowWithoutCompletingTheHeader() {
        startCore();
        ViewBaseActivity page = Robolectric.buildActivity(ViewBaseActivity.class).setup().get();
        // Adding one icon column, with no other header setup, must make the header row visible.
        page.addIconColumn("Attendance", com.quanevan.tyty.inst.R.drawable.ls_icon_material_help, 6, v -> { });
        assertTrue(page.getRightBaseLayout().getHeaderRow().isShown());
    }
}
