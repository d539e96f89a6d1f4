package com.quanevan.tyty.inst.ui.manage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the class, homework and lead screens in the tests: taps shown texts, waits for screens. */
public final class Steps {

    private Steps() {
    }

    /**
     * The manager's home from the app's start, after the action of one of its manage-mode tiles
     * (the home's own entry, as the tile calls it).
     */
    public static MainNoveltyActivity manage(java.util.function.Consumer<MainNoveltyActivity> tile) {
        MainNoveltyActivity home = (MainNoveltyActivity) AppHarness.loginAs("13800000000", "123456");
        tile.accept(home);
        return home;
    }

    /** The manager's home from the app's start, with the home tile of the action tapped (by the title the app gives it). */
    public static Activity fromHome(com.quanevan.service.apppages.model.eMainItemActionType action) {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        waitFor(() -> com.quanevan.tyty.common.tools.MainPageConfigHelper.getItemTitle(action) != null);
        String tile = com.quanevan.tyty.common.tools.MainPageConfigHelper.getItemTitle(action);
        waitFor(home, tile);
        tap(home, tile);
        return home;
    }

    /** Taps the n-th (from 0) shown view with the text: its nearest clickable view or list row. */
    public static void tap(View root, String text, int n) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        assertNotNull("no " + text, n < found.size() ? found.get(n) : null);
        AppHarness.tap(found.get(n));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text, 0);
    }

    /** Taps the text in the menu, popup or dialog shown last. */
    public static void tapShown(String text) {
        tap(shownRoot(text), text, 0);
    }

    public static View shownRoot(String text) {
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return popup != null && popup.isShowing() && count(popup.getContentView(), text) > 0
                    || dialog != null && dialog.isShowing() && count(dialog.getWindow().getDecorView(), text) > 0;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && count(popup.getContentView(), text) > 0) return popup.getContentView();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static void waitFor(java.util.function.BooleanSupplier done) {
        AppHarness.idleUntil(done);
    }

    /** Waits until the screen shows the text. */
    public static void waitFor(Activity screen, String text) {
        try {
            AppHarness.idleUntil(() -> shows(screen, text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on " + AppHarness.describe(screen), e);
        }
    }

    public static boolean shows(Activity screen, String text) {
        return count(screen.getWindow().getDecorView(), text) > 0;
    }

    /** The screen that {@code from} opens (waiting for it), created and resumed. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppHarness.nextStarted(from, type);
    }

    /** Hands the finished screen's result back to the screen that opened it for a result. */
    public static void returnTo(Activity opener, Activity finished) {
        finished.finish();
        shadowOf(opener).receiveResult(new android.content.Intent(opener, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Closes a screen for good (finished and destroyed), so its pages hear no more messages. */
    public static void close(Activity screen) {
        screen.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
    }

    /** Whatever screen {@code from} opens next (waiting a little), created and resumed; null if none. */
    public static Activity next(Activity from) {
        long end = System.currentTimeMillis() + 3000;
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
        android.content.Intent in = shadowOf(from).getNextStartedActivity();
        if (in == null) return null;
        try {
            @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
            Activity a = org.robolectric.Robolectric.buildActivity(c, in).setup().get();
            long e2 = System.currentTimeMillis() + 1500;
            AppHarness.idleUntil(() -> System.currentTimeMillis() > e2);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static int count(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        return found.size();
    }

    private static void collect(View v, String text, List<View> found) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, found);
        }
    }
}
