package com.quanevan.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.permission.PermissionGroups;
import com.quanevan.common.message.MessageBus;
import com.quanevan.common.message.MessageListener;
import com.quanevan.inst.kids.R;
import com.quanevan.inst.kids.activity.INSTInitActivity;
import com.quanevan.inst.kids.activity.SplashActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.thread.ThreadPool;
import com.quanevan.tyty.common.ui.ClickFilter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.TestServer;

/**
 * Runs the app as its user would under Robolectric, on the backend stand-in: starts the stand-in
 * once, points the app's server setting at it, launches the app from its launcher activity and
 * goes through the screens the app opens.
 */
public final class AppHarness {
    /**
     * How long idleUntil waits for the app (real time) before it fails.
     */
    public static final long TIMEOUT_MILLIS = 20_000;
    private static TestServer server;
    /** When set, each screen the app opens is printed as its user sees it (the README's start). */
    public static boolean printScreens;
    /** The application of the test that launched last (Robolectric makes one per test). */
    private static Application launchedApp;
    /** The screens the harness opened in the running test. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private AppHarness() {
    }

    /**
     * The backend stand-in, started once; the app's server setting is pointed at it. The first
     * call of a test gives the stand-in its seeded data again and drops a session that an earlier
     * test left in the app's static state (the saved one is gone with the earlier test's
     * Application).
     */
    public static synchronized TestServer server() {
        if (server == null) {
            server = TestServer.start();
        }
        startLoggedOut();
        pointAppAtServer();
        return server;
    }

    /**
     * The first call of a test starts logged out on fresh stand-in data, with the start's static
     * switches as in a new process; a login made in the same test stays.
     */
    private static void startLoggedOut() {
        if (RuntimeEnvironment.getApplication() != launchedApp) {
            // A new test: the app's static session may still hold an earlier test's login.
            launchedApp = RuntimeEnvironment.getApplication();
            closeEarlierScreens();
            forgetLastTap(); // its last tap stems from an earlier test's clock
            server.reset(); // each test on the seed's data, whatever earlier tests changed
            if (!AppInitializer.initialized && AppInitializer.dbManager != null) {
                AppInitializer.dbManager.close(); // the earlier test's database, closed as its process would end
            }
            // As in a new process: the privacy answer's path runs AppInitializer.init again.
            AppInitializer.lessonVersion2Enabled = false;
            if (AppInitializer.userSession != null && AppInitializer.userSession.isLoggedIn()) {
                String institutionCode = GlobalConfig.user.institutionCode;
                AppInitializer.logout();
                GlobalConfig.user.institutionCode = institutionCode; // set by the app's start
            }
        }
    }

    /** The tap filter forgets its last tap (the next tap goes through). */
    public static void forgetLastTap() {
        try {
            Field last = ClickFilter.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -ClickFilter.INTERVAL_MS);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An earlier test's or login's screens stay alive in this process: they are closed, and the
     * requests they left running answer now, under their session, not into the next login's.
     */
    @SuppressWarnings("unchecked")
    private static void closeEarlierScreens() {
        try {
            Field events = BaseActivity.class.getDeclaredField("registeredEvents");
            events.setAccessible(true);
            for (ActivityController<? extends Activity> screen : opened) {
                screen.get().finish();
                if (screen.get() instanceof BaseActivity) { // off the app's message bus, as when destroyed
                    for (Object[] event : (List<Object[]>) events.get(screen.get())) {
                        MessageBus.instance.removeListener((MessageListener) event[1]);
                    }
                }
            }
            opened.clear();
            Field field = ThreadPool.class.getDeclaredField("pool");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(ThreadPool.getInstance());
            long end = System.currentTimeMillis() + 2000;
            do { // an answer handled on the main looper may ask again
                while (pool.getTaskCount() > pool.getCompletedTaskCount() && System.currentTimeMillis() < end) {
                    Thread.sleep(5);
                }
                shadowOf(Looper.getMainLooper()).idle();
            } while (pool.getTaskCount() > pool.getCompletedTaskCount() && System.currentTimeMillis() < end);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void pointAppAtServer() {
        if (AppInitializer.serverConfig != null) {
            AppInitializer.serverConfig.website = server.baseUrl();
        }
        GlobalConfig.setWebsite(server.baseUrl());
    }

    /**
     * Starts the app from SplashActivity as the launcher does; the user agrees to the privacy
     * terms and grants the asked permissions. Returns the first screen the start opens (the login
     * screen when nobody is logged in, the home otherwise). Each test starts logged out (see
     * server()).
     */
    public static Activity launch() {
        closeEarlierScreens();
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionGroups.required);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        ActivityController<SplashActivity> started = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        opened.add(started);
        SplashActivity splash = started.get();
        if (printScreens) System.out.println(describe(splash));
        Activity init = nextStarted(splash, INSTInitActivity.class);
        idleUntil(() -> privacyDialog() != null || shadowOf(init).peekNextStartedActivity() != null);
        Dialog privacy = privacyDialog();
        if (privacy != null) {
            clickText(privacy.getWindow().getDecorView(), "同意");
        }
        idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null);
        return nextStarted(init, classOf(shadowOf(init).peekNextStartedActivity()));
    }

    /**
     * From the app's start, logs in on the login screen with the phone and password and returns
     * the screen the login opens (the home).
     */
    public static Activity loginAs(String phone, String password) {
        Activity login = launch();
        assertEquals("first screen", AppInitializer.appHelper.loginActivityClass, login.getClass());
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return nextStarted(login, classOf(shadowOf(login).peekNextStartedActivity()));
    }

    /**
     * The activity that {@code from} started last, of the given class, created and resumed.
     */
    public static <T extends Activity> T nextStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        opened.add(started);
        T screen = started.get();
        if (printScreens) System.out.println(describe(screen));
        return screen;
    }

    /**
     * Runs the main looper (moving its clock on) and lets background work run until done holds;
     * fails after TIMEOUT_MILLIS.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("the app did not get there in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Dialog privacyDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "同意") != null ? d : null;
    }

    /**
     * Clicks the view showing the text (a button of a dialog or screen).
     */
    /**
     * Taps v as a finger would: the nearest view around it that takes a tap gets the click (a
     * list's row without a listener of its own is clicked as the list's item).
     */
    public static void tap(View v) {
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
    }

    /**
     * The screen as its user sees it, for printing: the activity's class, then the texts of its
     * shown views, top to bottom.
     */
    public static String describe(Activity screen) {
        StringBuilder out = new StringBuilder(screen.getClass().getName());
        collectTexts(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collectTexts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text != null && text.length() > 0) out.append("\n  [").append(text).append(']');
            else if (hint != null && hint.length() > 0) out.append("\n  (").append(hint).append(')');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
