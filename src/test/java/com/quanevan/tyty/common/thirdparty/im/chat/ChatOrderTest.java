/*
 * Drives the app through its screens from login to the live classroom, then sends two chat lines
 * and checks that they are listed in the order they were sent. The helpers tap and next wait with
 * AppHarness.idleUntil before they act, so each step runs only once the text it needs is laid out
 * or the intent it needs has been queued. The permissions the room uses are granted before the
 * lesson is opened. After each send, the IM manager's message list is read back after one idle of
 * the main looper, with no wait for the server.
 */
package com.quanevan.tyty.common.thirdparty.im.chat;

import static com.quanevan.testing.AppHarness.find;
import static com.quanevan.testing.AppHarness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.course.timetable.AllMyTimetableActivity;
import com.quanevan.tyty.inst.ui.live.LiveRTCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's chat from the app's start: Teacher Li goes to class in today's live lesson
 * and sends two lines; they are listed in the order they were sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class ChatOrderTest {

    /**
     * Waits until some view under the decor view shows the text, then taps it, so the tap is never
     * made on a lookup that ran before the text was laid out.
     */
    private static void tap(Activity screen, String text) {
        idleUntil(() -> find(screen.getWindow().getDecorView(), text) != null);
        AppHarness.tap(find(screen.getWindow().getDecorView(), text));
    }

    /**
     * Waits until the from screen has queued a start intent, then lets AppHarness.nextStarted
     * build that activity as type T.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHarness.nextStarted(from, type);
    }

    @Test
    public void linesAreListedInTheOrderTheyArrive() {
        Activity subjects = AppHarness.loginAs("13800000001", "123456");
        tap(subjects, "English");
        Activity home = next(subjects, MainNoveltyActivity.class);
        tap(home, "教学");
        tap(home, RuntimeEnvironment.getApplication().getString(R.string.home_tile_timetable));
        Activity timetable = next(home, AllMyTimetableActivity.class);
        // Granted before the lesson row is tapped, so the permissions are already held when the
        // room activity is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        idleUntil(() -> find(timetable.getWindow().getDecorView(), "19:00—19:30") != null);
        // The time text sits inside the lesson's row. The loop below climbs its parents until one
        // contains "去上课", so the tap hits that lesson's button and not another row's.
        View row = find(timetable.getWindow().getDecorView(), "19:00—19:30");
        while (find(row, "去上课") == null) row = (View) row.getParent();
        AppHarness.tap(find(row, "去上课"));
        LiveRTCActivity room = next(timetable, LiveRTCActivity.class);

        List<String> listed = new ArrayList<>();
        // Each pass opens the input dialog from the popup's send view, types the line and sends
        // it. It then rebuilds listed from scratch, so after the second pass listed is the full
        // order as the manager holds it.
        for (String line : new String[]{"first line", "second line"}) {
            room.getChatPopup().getContentView().findViewById(R.id.live_im_sendmsg_tv).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.chat_input_edit)).setText(line);
            input.findViewById(R.id.chat_input_send).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // listed as it arrives, with no wait for the server
            listed.clear();
            for (ChatMessage m : room.getController().getImManager().getMessages()) {
                // Only texts ending in " line" are kept, so any other messages in the list are
                // left out of the comparison.
                if (m.text != null && m.text.endsWith(" line")) listed.add(m.text);
            }
        }
        // Fails if the lines are reversed, missing or duplicated.
        assertEquals(List.of("first line", "second line"), listed);
    }
}
