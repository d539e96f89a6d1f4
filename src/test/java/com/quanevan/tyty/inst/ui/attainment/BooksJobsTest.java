package com.quanevan.tyty.inst.ui.attainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.AmuseLearnActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.EvaluateCenterActivity;
import com.quanevan.tyty.inst.ui.evaluatecenter.MeasureListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import solid.ren.skinlibrary.b.g;

/**
 * The books and the evaluation of the home's tiles, from the app's start on the stand-in's data. Its helpers (find,
 * tap, next, openTile) serve the other p12 job tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class BooksJobsTest {

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text (waiting for it), or the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        AppHarness.idleUntil(() -> find(root, text) != null);
        View v = find(root, text);
        if (v instanceof CompoundButton) {
            v.performClick();
            return;
        }
        while (v != null && !v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull(text + " takes no tap", v);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
    }

    /** Taps the button showing buttonText in the list row that shows rowText. */
    public static void tapInRow(View root, String rowText, String buttonText) {
        AppHarness.idleUntil(() -> find(root, rowText) != null);
        View row = find(root, rowText);
        while (find(row, buttonText) == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        tap(row, buttonText);
    }

    /** The screen that the activity starts next, created and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the tile of the account's home opens (in the home's teaching mode). */
    public static Activity openTile(String phone, int tile) {
        Activity home = AppHarness.loginAs(phone, "123456");
        View root = home.getWindow().getDecorView();
        if (find(root, "教学") != null) tap(root, "教学");
        tap(root, g.c(tile));
        return next(home);
    }

    @Test
    public void amuseLearnListsTheSeriesBooksAndPlaysOne() {
        Activity books = openTile("13800000002", R.string.home_tile_amuse_learn);
        assertEquals(AmuseLearnActivity.class, books.getClass());
        View root = books.getWindow().getDecorView();
        AppHarness.idleUntil(() -> find(root, "Rainy Day") != null);
        tap(root, "The Hungry Cat");
        Activity player = next(books);
        assertEquals(MultiPlayerActivity.class, player.getClass());
        AppHarness.idleUntil(() -> find(player.getWindow().getDecorView(), "The Hungry Cat - part 1") != null);
    }

    @Test
    public void evaluationListsTheStudentsAndOpensOnesEvaluation() {
        Activity students = openTile("13800000002", R.string.home_tile_measure);
        assertEquals(MeasureListActivity.class, students.getClass());
        View root = students.getWindow().getDecorView();
        tapInRow(root, "Amy", "去测评");
        Activity evaluation = next(students);
        assertEquals(EvaluateCenterActivity.class, evaluation.getClass());
        assertEquals("Amy", IntentExtras.get(evaluation.getIntent(), SUser.class).nickname);
    }
}
