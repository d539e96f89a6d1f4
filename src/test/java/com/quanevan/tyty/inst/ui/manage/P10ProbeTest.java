package com.quanevan.tyty.inst.ui.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.testing.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** TEMPORARY p10 probe (scratch build only). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class P10ProbeTest {
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) { System.out.println("P10P no " + text); return; }
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        v.performClick();
    }
    static Activity next(Activity from) {
        long end = System.currentTimeMillis() + 3000;
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
        Intent in = shadowOf(from).getNextStartedActivity();
        if (in == null) { System.out.println("P10P nothing from " + from.getClass().getSimpleName()); return null; }
        try {
            @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, in).setup().get();
            long e2 = System.currentTimeMillis() + 1500; AppHarness.idleUntil(() -> System.currentTimeMillis() > e2);
            System.out.println("P10P " + AppHarness.describe(a).replace('\n', ' '));
            return a;
        } catch (Throwable e) { e.printStackTrace(System.out); return null; }
    }

    static void settle() { long e = System.currentTimeMillis() + 1200; AppHarness.idleUntil(() -> System.currentTimeMillis() > e); }
    static void show(Activity a) { System.out.println("P10P " + AppHarness.describe(a).replace('\n', ' ')); }
    static void dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder("P10P dialog ");
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), b); else b.append("none");
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw != null && pw.isShowing()) { b.append(" POPUP "); collect(pw.getContentView(), b); }
        System.out.println(b);
    }
    static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(" [").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
    static void tapIn(View root, String text) {
        View v = find(root, text);
        if (v == null) { System.out.println("P10P no " + text); return; }
        while (v != null && !v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) { System.out.println("P10P unclickable " + text); return; }
        if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
            android.widget.AdapterView<?> lv = (android.widget.AdapterView<?>) v.getParent();
            int pos = lv.getPositionForView(v); lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
        } else v.performClick();
        settle();
    }
    static void tapDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw != null && pw.isShowing() && find(pw.getContentView(), text) != null) tapIn(pw.getContentView(), text);
        else if (d != null) tapIn(d.getWindow().getDecorView(), text);
    }

    @Test
    public void homeNow() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        long e = System.currentTimeMillis() + 6000; AppHarness.idleUntil(() -> System.currentTimeMillis() > e);
        show(home);
    }
}
