package com.quanevan.inst.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quanevan.common.Utils.permission.PermissionGroups;
import com.quanevan.course.app.activity.InitActivity;
import com.quanevan.inst.kids.app.KidsAppConfig;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.app.InstConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The start chain from the launcher (SplashActivity → INSTInitActivity → the start-up checks:
 * privacy, permissions, server-line discovery, institution, update) and the course flavour's start
 * (InitActivity → RouteNavigator's routes), on the backend stand-in.
 * <p>
 * Interim: the app's own KidsApplication/InstApp wait on the home's screens to compile, so this
 * test's application makes InstApp.initialize's call (AppInitializer.start2 with InstConfig) and
 * registers two plain screens as the login and home classes. When KidsApplication compiles, the
 * same checks move to a test on the real application (AppStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartChainTest.StartApp.class)
public class StartChainTest {
    public static class LoginScreen extends Activity {
    }

    public static class HomeScreen extends Activity {
    }

    public static class TeachFlowScreen extends Activity {
    }

    public static class StartApp extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            InstConfig config = new InstConfig();
            AppInitializer.start2(this, KidsAppConfig.config, config.institutionCode, config.institutionGroup,
                    config.hasPrivacyPolicy, config.hasDefaultWxAppID, "4");
            AppInitializer.appHelper.loginActivityClass = LoginScreen.class;
            AppInitializer.appHelper.mainActivityClass = HomeScreen.class;
            ARouter.getInstance()
                    .register("/login/user/login/", LoginScreen.class)
                    .register("/course/teachflow", TeachFlowScreen.class);
            registerActivityLifecycleCallbacks(AppInitializer.appStatus);
        }
    }

    private static void logInAndRestart(Activity on, String phone) {
        AtomicReference<AuthResponse> answer = new AtomicReference<>();
        ServiceLocator.userService.login(AppInitializer.isRegularMode(), phone, "123456", (r, e) -> answer.set(r));
        AppHarness.idleUntil(() -> answer.get() != null);
        AtomicReference<Boolean> entered = new AtomicReference<>();
        IntentExtras.verifyLogin(on, answer.get(), entered::set);
        AppHarness.idleUntil(() -> entered.get() != null);
        assertTrue(entered.get());
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static Intent courseStart() {
        AppHarness.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.required);
        AppInitializer.kidsSetting.isAllowPravicy = true;
        AppInitializer.kidsSetting.save();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        AppHarness.idleUntil(init::isFinishing);
        Intent next = shadowOf(init).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void launcherOpensLoginWhenLoggedOutAndHomeWithASavedSession() {
        Activity first = AppHarness.launch();
        System.out.println(AppHarness.describe(first));
        assertEquals(LoginScreen.class, first.getClass());
        assertTrue("the privacy terms were agreed", AppInitializer.kidsSetting.isAllowPravicy);
        assertTrue("server-line discovery filled the services' addresses", GlobalConfig.isBaseUrlValid());
        assertEquals("the build's institution was looked up", "1", GlobalConfig.user.institutionId);

        logInAndRestart(first, "13800000000");
        assertEquals(HomeScreen.class, AppHarness.launch().getClass());
    }

    @Test
    public void courseFlavourOpensLoginThenTheTeachingFlow() {
        assertEquals(LoginScreen.class.getName(), courseStart().getComponent().getClassName());

        logInAndRestart(Robolectric.buildActivity(Activity.class).setup().get(), "13800000001");
        assertEquals(TeachFlowScreen.class.getName(), courseStart().getComponent().getClassName());
    }
}
