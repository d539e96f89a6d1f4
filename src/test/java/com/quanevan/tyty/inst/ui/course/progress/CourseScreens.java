package com.quanevan.tyty.inst.ui.course.progress;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the progress, remark and non-finance tests do on screen, from the app's start. */
public final class CourseScreens {
    private CourseScreens() {
    }

    public static String s(int res) {
        return solid.ren.skinlibrary.b.g.c(res);
    }

    public static View find(View v, String text) {
        return AppHarness.find(v, text);
    }

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text, or the nearest clickable view around it. */
    public static void tap(Activity a, String text) {
        View v = find(a, text);
        assertNotNull("no view shows " + text, v);
        // a person's pace: the screens drop taps that follow one another within half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppHarness.tap(v);
    }

    /** Taps the clickable view showing buttonText in the list row that shows rowText. */
    public static void tapInRow(Activity a, String rowText, String buttonText) {
        View v = find(a, rowText);
        assertNotNull("no row shows " + rowText, v);
        View button = null;
        while (button == null && v.getParent() instanceof View) {
            v = (View) v.getParent();
            button = find(v, buttonText);
        }
        assertNotNull("no " + buttonText + " in the row of " + rowText, button);
        button.performClick();
    }

    /** Taps the item showing the text in the drop-down menu (a popup window) shown last. */
    @SuppressWarnings("unchecked")
    public static void tapMenuItem(String text) {
        AppHarness.idleUntil(() -> menuItem(text) != null);
        menuItem(text).performClick();
    }

    static View menuItem(String text) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<View> roots = new java.util.ArrayList<>((java.util.List<View>) views.get(global));
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = find(roots.get(i), text);
                while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
                if (v != null) return v;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitFor(Activity a, String text) {
        AppHarness.idleUntil(() -> find(a, text) != null);
    }

    public static void waitGone(Activity a, String text) {
        AppHarness.idleUntil(() -> find(a, text) == null);
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHarness.nextStarted(from, type);
    }

    /** The dialog shown last, still showing. */
    public static Dialog dialog() {
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static void confirm() {
        dialog().findViewById(R.id.dialog_confirm_ok).performClick();
    }

    /** Hands the finished child's result back to the screen that started it. */
    public static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The title the home gives a tile's action (the server's word, else the action's name). */
    public static String tile(eMainItemActionType action) {
        return MainPageConfigHelper.getItemTitle(action);
    }

    /** The manager's course hub (the home's "course" tile), on the given tab. */
    public static CourseActivity openHub(int tabRes) {
        // the tap filter's last tap is static, and each test's clock starts anew
        AppHarness.forgetLastTap();
        Activity home = AppHarness.loginAs("13800000000", "123456");
        AppHarness.idleUntil(() -> find(home, tile(eMainItemActionType.course)) != null);
        tap(home, tile(eMainItemActionType.course));
        CourseActivity hub = next(home, CourseActivity.class);
        waitFor(hub, s(tabRes));
        tap(hub, s(tabRes));
        return hub;
    }
}
