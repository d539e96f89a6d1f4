package com.quanevan.inst.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.Utils.permission.PermissionGroups;
import com.quanevan.common.ali.oss.OssUploader;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.course.app.activity.InitActivity;
import com.quanevan.inst.kids.activity.INSTInitActivity;
import com.quanevan.inst.kids.activity.SplashActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.app.subjectmodel.ArtSubjectModel;
import com.quanevan.tyty.inst.activity.UserLoginRegistActivity;
import com.quanevan.tyty.inst.activity.main.HomeTest;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start on its own application (KidsApplication → KidsAppInitializer → AppBootstrap →
 * InstApp → AppInitializer) and the backend stand-in: SplashActivity → INSTInitActivity → the
 * start-up checks (privacy, permissions, server-line discovery, institution, update) → the login
 * screen; the login → the home; a saved session → the home after a restart, until logout; the
 * course flavour's start (InitActivity → RouteNavigator's routes).
 * {@code mvn test -Dtest=StartChainTest#launcherShowsTheLoginScreen} prints each screen of the start
 * and saves a picture of the first one it stops at as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Every login in this class uses this password.
     */
    private static final String PASSWORD = "123456";

    /** A new run of the app on what it kept (as after its process was ended). */
    private static void restartApp() {
        // Nothing is cleared first, so the new run starts from whatever the earlier run stored.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsTheLoginScreen() throws Exception {
        // Printing is on only around the launch and is switched off in finally, so a failed launch
        // does not leave it on for other tests.
        AppHarness.printScreens = true;
        Activity first;
        try {
            first = AppHarness.launch();
        } finally {
            AppHarness.printScreens = false;
        }
        // The landed screen's decor view is drawn into an ARGB bitmap and written as PNG, which is
        // lossless, so the quality argument 100 has no effect.
        View screen = first.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        // mkdirs creates target if it is missing; its false result for an existing folder is
        // ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // The launch must stop at login with the start-up steps done: privacy agreed, addresses
        // filled, institution looked up and online.
        assertEquals(UserLoginRegistActivity.class, first.getClass());
        assertTrue("the privacy terms were agreed", AppInitializer.kidsSetting.isAllowPravicy);
        assertTrue("server-line discovery filled the services' addresses", GlobalConfig.isBaseUrlValid());
        assertEquals("the build's institution was looked up", "1", GlobalConfig.user.institutionId);
        assertTrue("a start with network is online", AppInitializer.commonAppConfig.isOnline());
    }

    @Test
    public void loginOpensTheHomeAndASavedSessionOpensItAgainUntilLogout() {
        // Logs in and waits for the upload storage, then restarts twice. The first restart keeps
        // the session and lands on home; the second comes after logout and lands on login.
        Activity home = AppHarness.loginAs("13800000000", PASSWORD);
        assertEquals(MainNoveltyActivity.class, home.getClass());
        assertNotNull("the home's layout was loaded", AppInitializer.appRuntime.customNoveltyConfig);
        AppHarness.idleUntil(OssUploader.getInstance()::isReady); // the storage for uploads, from the start-up answer

        restartApp();
        assertEquals(MainNoveltyActivity.class, AppHarness.launch().getClass());

        AppInitializer.logout();
        restartApp();
        assertEquals(UserLoginRegistActivity.class, AppHarness.launch().getClass());
        assertFalse(AppInitializer.isUserLoggedIn());

        // A second account logs in after the logout; the last check asserts that the given failure
        // toast was never shown on the way.
        Activity personal = AppHarness.loginAs("13800000007", PASSWORD); // a personal-version user's home
        AppHarness.idleUntil(() -> AppHarness.find(personal.getWindow().getDecorView(), "Personal") != null);
        assertFalse(ShadowToast.showedToast("获取机构信息失败"));
    }

    @Test
    public void leavingTheStartDuringItsLoadingSpinAsksNothingLater() {
        AppHarness.launch(); // a first start: the privacy terms agreed
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionGroups.required); // taken back in the phone's settings
        ShadowChoreographer.setPaused(true); // frames as the clock gives them: the spin takes its 2.7 s
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // INSTInitActivity is built from the intent the splash screen started, as the real start
        // opens it.
        ActivityController<INSTInitActivity> start = Robolectric.buildActivity(INSTInitActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        start.pause().stop().destroy(); // the user leaves while the loading image turns
        // 40 steps of 100 ms make 4 s of main-looper time, past the 2.7 s spin.
        for (int i = 0; i < 40; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // past the spin's end
        assertNull("no permission asked after the user left", shadowOf(start.get()).getLastRequestedPermission());
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    /**
     * Runs the course flavour's InitActivity with the required permissions granted and returns the
     * intent it starts next. It waits until the screen finishes or shows the privacy dialog,
     * clicks agree in the second case, then waits for it to finish.
     */
    private static Intent courseStart() {
        AppHarness.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.required);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        AppHarness.idleUntil(() -> init.isFinishing() || agreeButton() != null);
        if (!init.isFinishing()) agreeButton().performClick(); // the user agrees to the privacy terms
        AppHarness.idleUntil(init::isFinishing);
        Intent next = shadowOf(init).getNextStartedActivity();
        // When the activity recorded no started intent, the application is asked, since the next
        // screen may be started from either.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Null unless the latest dialog is still showing and holds that label.
     */
    private static View agreeButton() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? AppHarness.find(d.getWindow().getDecorView(), "同意") : null;
    }

    @Test
    public void courseFlavourOpensLoginThenTheTeachingFlow() {
        assertEquals(UserLoginRegistActivity.class.getName(), courseStart().getComponent().getClassName());

        AppHarness.loginAs("13800000001", PASSWORD);
        restartApp();
        assertEquals(TeachFlowActivity.class.getName(), courseStart().getComponent().getClassName());
    }

    @Test
    public void theSubjectATeacherPicksIsTheHomesSubject() {
        // The folder is resolved before login so the same one is checked at the end.
        File crashes = new File(AppGlobals.environment.crashLogDir);
        Activity subjects = AppHarness.loginAs("13800000001", PASSWORD); // English and Art
        AppHarness.idleUntil(() -> AppHarness.find(subjects.getWindow().getDecorView(), "Art") != null);
        AppHarness.tap(AppHarness.find(subjects.getWindow().getDecorView(), "Art"));
        AppHarness.idleUntil(() -> shadowOf(subjects).peekNextStartedActivity() != null);
        Activity home = AppHarness.nextStarted(subjects, MainNoveltyActivity.class);
        assertTrue(AppInitializer.subjectModelConfig instanceof ArtSubjectModel);
        AppHarness.idleUntil(() -> AppHarness.find(home.getWindow().getDecorView(), "Art") != null);
        assertEquals("no background error on the way (the subject's icon loads on the main thread)",
                0, crashes.exists() ? crashes.list().length : 0);
    }

    /** Scrolls every list of the screen to its last item, as the user scrolls the tiles along. */
    private static void scrollToEnd(View v) {
        // Lists without an adapter are skipped. The walk still goes into every child group, so
        // nested lists scroll as well.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) scrollToEnd(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    @Config(qualifiers = "w1280dp-h2400dp") // every tile of the home on screen
    public void aNewUsersBigCatOpensTheGradedReaderWithNoStoredLevel() {
        Activity home = AppHarness.loginAs("13800000000", PASSWORD); // English, the tiled home
        String bigCat = HomeTest.tile("bigCat");
        HomeTest.shows(home, HomeTest.tile("classes"));
        scrollToEnd(home.getWindow().getDecorView());
        HomeTest.shows(home, bigCat);
        HomeTest.tap(home, bigCat);
        AppHarness.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent reader = shadowOf(home).peekNextStartedActivity();
        assertEquals(NGMainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("no level chosen yet: no book", "", reader.getStringExtra("mediaId"));
        assertNull(reader.getStringExtra("series"));
    }

    @Test
    @Config(qualifiers = "w1280dp-h2400dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHomesDrawerShowsTheTeachersCommonFunctions() {
        Activity home = AppHarness.loginAs("13800000005", PASSWORD); // a teacher on the tiled home
        AppHarness.idleUntil(() -> AppHarness.find(home.getWindow().getDecorView(), home.getString(com.quanevan.tyty.inst.R.string.description_main_common_function_msg)) != null);
        com.quanevan.tyty.inst.activity.main.HomeWaysOutTest.labelsReadOnTheirOwn(home); // the drawer's guide apart from his name
        View arrow = home.findViewById(com.quanevan.tyty.inst.R.id.btn_swipe_left);
        AppHarness.idleUntil(() -> arrow.getVisibility() == View.VISIBLE);
        AppHarness.tap(arrow);
        View drawer = home.findViewById(com.quanevan.tyty.inst.R.id.rv_app);
        // Each name gets its own wait. name is effectively final in each pass, so the lambda may
        // capture it.
        for (int name : new int[]{com.quanevan.tyty.inst.R.string.home_tile_classes, com.quanevan.tyty.inst.R.string.home_tile_homework}) {
            AppHarness.idleUntil(() -> AppHarness.find(drawer, home.getString(name)) != null);
        }
        assertNull("an admin function is not the teacher's", AppHarness.find(drawer, home.getString(com.quanevan.tyty.inst.R.string.home_tile_student)));
    }

    @Test
    public void aBackgroundErrorAfterASecondStartIsLoggedAsItself() throws Exception {
        AppHarness.launch();
        restartApp();
        AppHarness.launch();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("the real error");
        });
        worker.start();
        // The uncaught exception is handled before the thread dies, so after join the log is
        // already written when the folder is read.
        worker.join();
        File[] logs = new File(AppGlobals.environment.crashLogDir).listFiles();
        assertEquals("one crash log", 1, logs.length);
        // The log is read with the platform's default charset.
        String log = new String(java.nio.file.Files.readAllBytes(logs[0].toPath()));
        assertTrue(log.contains("IllegalStateException: the real error"));
        assertFalse(log.contains("StackOverflowError"));
    }
}
