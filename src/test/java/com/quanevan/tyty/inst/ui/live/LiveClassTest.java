/*
 * Drives the live classroom under Robolectric against an in-process IM. The teacher comes in
 * through join or joinOneToMany and the student through joinAsStudent, each going from login
 * through the timetable to the 去上课 button of one lesson's row. What the app sends is collected by
 * a CommandLog registered with TIMManager. receive injects commands into the room's IM group as if
 * another member had sent them. Tests press the room's tool buttons, then wait with idleUntil for
 * a logged command, a view or a controller state. Private parts of the room, board and controller
 * are read by reflection where no getter exists.
 */
package com.quanevan.tyty.inst.ui.live;

import static com.quanevan.testing.AppHarness.find;
import static com.quanevan.testing.AppHarness.idleUntil;
import static com.quanevan.testing.AppHarness.loginAs;
import static com.quanevan.testing.AppHarness.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.ilive.IMManager;
import com.quanevan.ilive.bean.CMDList;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.CourseMsgData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.timetable.AllMyTimetableActivity;
import com.quanevan.tyty.inst.ui.live.whiteboard.TEduBoardSubview;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

/**
 * The live class from the teacher's side: joining from the app's start, its chat and the class
 * commands that its tools send and receive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class LiveClassTest {
    static final String TEACHER = "13800000001";
    static final String PASSWORD = "123456";
    static final String LESSON = "19:00—19:30"; // lecture 512 (Story Time, Lesson 2), live
    /**
     * The student's IM identity. receive sends as this member, and after his ENTER the room lists
     * him under the name "Tom".
     */
    static final String STUDENT_IM = "tx1003";
    static final String ONE_TO_MANY = "Phonics Live"; // lecture 521, a one-to-many class going on now

    /**
     * Everything the in-process IM carries, as the class commands it holds.
     */
    static class CommandLog implements TIMMessageListener {
        /**
         * Commands in arrival order. The tests read this list inside their idleUntil conditions,
         * and the roll-call test counts its LIVE_ROLLCALL_START entries.
         */
        final List<CourseIMRecData> commands = new ArrayList<>();

        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            // Each custom element's bytes are decoded with the platform's default charset and
            // parsed by Gson into a CourseIMRecData. Elements of any other kind are skipped.
            for (TIMMessage m : list) {
                for (int i = 0; i < m.getElementCount(); i++) {
                    TIMElem e = m.getElement(i);
                    if (e instanceof TIMCustomElem) {
                        CourseIMRecData d = new Gson().fromJson(new String(((TIMCustomElem) e).getData()), CourseIMRecData.class);
                        // The sender comes from the message itself, so a test can check which
                        // member a command came from.
                        d.senderId = m.getSender();
                        commands.add(d);
                    }
                }
            }
            // Returning false leaves the messages to the IM's other listeners, so the room under
            // test still receives them.
            return false;
        }

        /**
         * A command counts whether cmd or cmdo carries the type. uid is ignored, so this holds as
         * soon as any command of that type has been logged, including an earlier one.
         */
        boolean has(eCmdType type) {
            for (CourseIMRecData d : commands) {
                if (CMDList.parse(d.cmd) == type || CMDList.parse(d.cmdo) == type) return true;
            }
            return false;
        }

        /** The command was sent for the member (uid), or for the whole room when uid is null. */
        boolean has(eCmdType type, String uid) {
            // Only cmd is checked here. Objects.equals makes a null uid match only commands that
            // have no uid, not a command sent for any member.
            return commands.stream().anyMatch(d -> CMDList.parse(d.cmd) == type && java.util.Objects.equals(uid, d.uid));
        }
    }


    /** Taps the text, or the nearest view around it that takes a click. */
    static void tap(Activity screen, String text) {
        // Waits for the text to appear first, since the screen may still be loading its data when
        // the tap is asked for.
        idleUntil(() -> find(screen.getWindow().getDecorView(), text) != null);
        AppHarness.tap(find(screen.getWindow().getDecorView(), text));
    }

    /** Clicks the first view under v (v included) that takes a click. */
    static boolean clickInside(View v) {
        // Depth first. A view with its own listener is clicked and its result returned without
        // looking inside it. A false result lets the parent's loop go on to the next sibling, and
        // a leaf without a listener yields false.
        if (v.hasOnClickListeners()) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickInside(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits until the screen has started something, so nextStarted is never asked before the
        // start has been queued.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return nextStarted(from, type);
    }

    /**
     * Teacher Li from the app's start: picks the subject, opens the timetable from the teaching
     * home, and goes to class in the row of today's live lesson.
     */
    static LiveRTCActivity join(String lessonTime, CommandLog log) {
        // The teacher account's first screen after login is the subject picker. Picking "English"
        // leads to the home, whose 教学 tab holds the timetable tile.
        Activity subjects = loginAs(TEACHER, PASSWORD);
        tap(subjects, "English");
        Activity home = next(subjects, MainNoveltyActivity.class);
        tap(home, "教学");
        tap(home, RuntimeEnvironment.getApplication().getString(R.string.home_tile_timetable));
        Activity timetable = next(home, AllMyTimetableActivity.class);
        // Camera, microphone and phone-state permissions are granted before the room is started,
        // so the room opens with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // The log is registered before the room opens so that the ENTER the room sends on entering
        // is caught. With a null log nothing is recorded.
        if (log != null) {
            TIMManager.getInstance().addMessageListener(log);
        }
        idleUntil(() -> find(timetable.getWindow().getDecorView(), lessonTime) != null);
        // Climbing from the lesson's time text to the first ancestor that contains 去上课 selects
        // that lesson's own button.
        View row = find(timetable.getWindow().getDecorView(), lessonTime);
        while (find(row, "去上课") == null) row = (View) row.getParent();
        AppHarness.tap(find(row, "去上课"));
        return next(timetable, LiveRTCActivity.class);
    }

    /**
     * A class command from another member of the room (the student), as the IM delivers it.
     */
    static void receive(LiveRTCActivity room, String sender, eCmdType type, String uid, String txt) {
        LiveRoom liveRoom = room.getController().getLiveRoom();
        // The timestamp is in whole seconds. The room id comes from the joined room, so the
        // command is addressed to this class.
        CourseMsgData data = new CourseMsgData(liveRoom.getRoomId(), type, uid, txt, System.currentTimeMillis() / 1000);
        TIMMessage m = new TIMMessage();
        TIMCustomElem e = new TIMCustomElem();
        e.setData(data.toJsonByte());
        m.addElement(e);
        m.setSender(sender);
        // Sent into the room's group conversation, named by its txGroupId, under the given sender
        // with a null callback. The room receives it the same way as a command from a real member.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(liveRoom.getRoomInfo().txGroupId)).sendMessage(m, null);
    }

    @Test
    public void teacherJoinsLiveClassAndEntersTheRoom() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        // IM login and the teacher role are already in place when join returns. The ENTER command
        // is waited for rather than asserted at once.
        assertTrue(IMManager.getInstance().isLoggedIn());
        assertTrue(room.getController().getLiveRoom().isTeacherRole());
        idleUntil(() -> log.has(eCmdType.ENTER));
        assertNotNull(room.findViewById(R.id.live_board_container));
    }

    @Test
    public void chatShowsSentAndReceivedMessages() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        // The chat's send entry lives in the chat popup, not in the activity layout. It opens an
        // input dialog whose send button sends the text into the room.
        room.getChatPopup().getContentView().findViewById(R.id.live_im_sendmsg_tv).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.chat_input_edit)).setText("good morning");
        input.findViewById(R.id.chat_input_send).performClick();
        idleUntil(() -> log.commands.stream().anyMatch(d -> "good morning".equals(d.txt)));
        receive(room, STUDENT_IM, eCmdType.TEXT, null, "hello teacher");
        // The student's reply is checked in the IM manager's message list, not on screen.
        idleUntil(() -> room.getController().getImManager().getMessages().stream().anyMatch(m -> "hello teacher".equals(m.text)));
        // Opening the chat after the reply must show the popup and hide the unread badge.
        room.findViewById(R.id.live_chat_btn).performClick();
        assertTrue(room.getChatPopup().isShowing());
        assertEquals(View.GONE, room.findViewById(R.id.live_chat_unread).getVisibility());
    }

    /** The app's listener of the IM connection, as the IM holds it. */
    static TIMConnListener connection() throws ReflectiveOperationException {
        // Reads the IM singleton's private userConfig and its connectionListener by reflection, so
        // a test can call the app's listener directly. A field that isn't there throws
        // NoSuchFieldException.
        Field config = TIMManager.class.getDeclaredField("userConfig");
        config.setAccessible(true);
        Field listener = TIMUserConfig.class.getDeclaredField("connectionListener");
        listener.setAccessible(true);
        return (TIMConnListener) listener.get(config.get(TIMManager.getInstance()));
    }

    @Test
    public void chatSentWhileDisconnectedShowsAfterTheReconnect() throws Exception {
        LiveRTCActivity room = join(LESSON, null);
        TIMConnListener connection = connection();
        // Only the app's listener is told of the drop. The in-process IM still delivers the
        // messages sent below.
        connection.onDisconnected(6208, "offline");
        Thread.sleep(1100); // the messages are stamped after the second of the disconnect
        // Indices 0 through 100 make 101 messages. The wait after the reconnect is for "message
        // 0", the oldest, so it passes only if the reconnect reaches back far enough.
        for (int i = 0; i <= 100; i++) { // more than the five pages of history that a reconnect fetches
            receive(room, STUDENT_IM, eCmdType.TEXT, null, "message " + i);
        }
        // The main looper is drained before onConnected, so the deliveries made while offline are
        // handled before the reconnect starts.
        shadowOf(Looper.getMainLooper()).idle();
        connection.onConnected();
        idleUntil(() -> room.getController().getImManager().getMessages().stream().anyMatch(m -> "message 0".equals(m.text)));
    }

    @Test
    public void rollCallWithNoStudentOnlineSaysSo() {
        LiveRTCActivity room = join(LESSON, null);
        // With no ENTER injected, no student is online. Starting the roll must show the
        // message_live_tool_zwzxxy text instead of picking anyone.
        room.findViewById(R.id.live_rollcall_btn).performClick();
        room.findViewById(R.id.rl_start_random_container).performClick();
        String none = RuntimeEnvironment.getApplication().getString(R.string.message_live_tool_zwzxxy);
        idleUntil(() -> find(room.getWindow().getDecorView(), none) != null);
    }

    @Test
    public void aStudentWhoLeftAndCameBackIsRolledAgain() throws InterruptedException {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        // A second student gives the roll a choice between two members.
        String ben = "tx1005";
        receive(room, STUDENT_IM, eCmdType.ENTER, null, null);
        receive(room, ben, eCmdType.ENTER, null, null);
        idleUntil(() -> room.getController().getOnlineUserList().find(STUDENT_IM).online && room.getController().getOnlineUserList().find(ben).online);
        room.findViewById(R.id.live_rollcall_btn).performClick();
        View roll = room.findViewById(R.id.rl_start_random_container);
        // Re-reads the log on each call, so every count sees the rolls logged so far. Each roll's
        // uid names the student it picked.
        java.util.function.Supplier<java.util.stream.Stream<CourseIMRecData>> rolls = () -> log.commands.stream().filter(d -> CMDList.parse(d.cmd) == eCmdType.LIVE_ROLLCALL_START);
        roll.performClick();
        // Every later click also waits first for the button to be enabled again, so it never lands
        // while a roll is still running.
        idleUntil(() -> log.has(eCmdType.LIVE_ROLLCALL_START) && roll.isEnabled());
        // The first roll may pick either student. Whoever it picked is the one made to leave and
        // come back.
        String first = rolls.get().findFirst().get().uid;
        receive(room, first, eCmdType.LEAVE, null, null);
        idleUntil(() -> !room.getController().getOnlineUserList().find(first).online);
        roll.performClick(); // the other student, the only one online
        // has would already be true from the first roll, so the count of 2 is what proves the
        // second roll happened.
        idleUntil(() -> rolls.get().count() == 2 && roll.isEnabled());
        receive(room, first, eCmdType.ENTER, null, null);
        idleUntil(() -> room.getController().getOnlineUserList().find(first).online);
        Thread third = new Thread(roll::performClick); // off the main thread, so that a roll that never ends fails here
        third.setDaemon(true);
        third.start();
        // The roll gets ten seconds to return. The daemon flag keeps a click that never returns
        // from holding the JVM open.
        third.join(10_000);
        assertFalse("the roll never ends", third.isAlive());
        // Three rolls must be logged in all once the picked student is back online.
        idleUntil(() -> log.has(eCmdType.LIVE_ROLLCALL_START, first) && rolls.get().count() == 3);
    }

    @Test
    public void anAnswerCardQuestionGoesToTheClassAndCountsTheAnswers() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        room.findViewById(R.id.live_answer_card_btn).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ViewGroup options = card.findViewById(R.id.dialog_answer_car_ry);
        // The option list fills after the dialog opens. The first option is chosen through
        // clickInside because its click listener may sit on a child of the item view.
        idleUntil(() -> options.getChildCount() > 0);
        clickInside(options.getChildAt(0));
        card.findViewById(R.id.confirm).performClick();
        idleUntil(() -> log.has(eCmdType.ANSWER_CARD_START));
        receive(room, STUDENT_IM, eCmdType.ANSWER_CARD_SUBMIT, null, null); // Tom answers
        TextView count = room.findViewById(R.id.live_answer_card_count);
        // One injected submission must bring the shown count to "1".
        idleUntil(() -> "1".contentEquals(count.getText()));
        room.findViewById(R.id.live_answer_card_end).performClick();
        idleUntil(() -> log.has(eCmdType.ANSWER_CARD_END));
        // Ending the round must send ANSWER_CARD_END and hide the answer card panel.
        assertEquals(View.GONE, room.findViewById(R.id.live_answer_card_panel).getVisibility());
    }

    @Test
    public void theTeacherOpensTheWhiteboardForTheClass() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        // The board must report itself ready before the button is pressed.
        idleUntil(() -> room.getBoardSubview().isViewReady());
        room.findViewById(R.id.live_whiteboard_btn).performClick();
        idleUntil(() -> log.has(eCmdType.OPEN_WB));
        assertEquals(TEduBoardSubview.eBoardMode.White, room.getBoardSubview().getBoardMode());
        room.findViewById(R.id.live_whiteboard_btn).performClick(); // closed
        idleUntil(() -> log.has(eCmdType.CLOSE_WB) && !room.getBoardSubview().isWhiteActive());
        room.findViewById(R.id.live_whiteboard_btn).performClick(); // and opened again
        // has(OPEN_WB) is already true from the first opening, so the reopening is proven by a
        // second OPEN_WB in the log.
        idleUntil(() -> log.commands.stream().filter(d -> CMDList.parse(d.cmd) == eCmdType.OPEN_WB).count() == 2);
        assertTrue(room.getBoardSubview().isWhiteActive());
    }

    @Test
    public void theTeacherOpensTheLecturesMaterialOnTheBoard() {
        LiveRTCActivity room = join(LESSON, null);
        idleUntil(() -> room.getBoardSubview().isViewReady());
        room.findViewById(R.id.live_material_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Story slides") != null);
        AppHarness.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Story slides"));
        TEduBoardSubview board = room.getBoardSubview();
        idleUntil(() -> board.isDocReady() && board.hasDocPages() && room.findViewById(R.id.live_board_seekbar).isShown()); // its pages, its sound
        // currentDocument is private to the board and read by reflection. The material must be on
        // page 3 and ready.
        com.quanevan.tyty.inst.ui.whitebord.WhiteBoardDocument material = org.robolectric.util.ReflectionHelpers.getField(board, "currentDocument");
        assertEquals(3, material.getCurrentPage());
        assertTrue(material.isReady());
        int[] toolbar = new int[2];
        room.findViewById(R.id.live_tool_bar).getLocationInWindow(toolbar);
        // getLocationInWindow fills x then y. Each view's bottom, its y plus its height, must not
        // pass the toolbar's top, and a view of zero height fails the check.
        for (int id : new int[] {R.id.live_board_page, R.id.live_board_seekbar}) { // above the toolbar, not under it
            View v = room.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v.getHeight() > 0 && at[1] + v.getHeight() <= toolbar[1]);
        }
        ViewGroup bar = room.findViewById(R.id.live_board_seekbar); // its times in the page label's light colour
        int light = ((TextView) room.findViewById(R.id.live_board_page)).getCurrentTextColor();
        // Children 1 and 3 of the seek bar are taken as its time labels, and both must use the
        // page label's text colour.
        assertEquals(light, ((TextView) bar.getChildAt(1)).getCurrentTextColor());
        assertEquals(light, ((TextView) bar.getChildAt(3)).getCurrentTextColor());
    }

    @Test
    public void aBuzzerRoundGoesToTheClassAndTheStudentWhoAnswersIsShown() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        receive(room, STUDENT_IM, eCmdType.ENTER, null, null);
        // Tom must be online before the round starts, so that he can answer.
        idleUntil(() -> room.getController().getOnlineUserList().find(STUDENT_IM).online);
        room.findViewById(R.id.live_forestall_btn).performClick();
        // The start button is searched for through the decor view and waited for, since it appears
        // only after the buzzer tool opens.
        idleUntil(() -> room.getWindow().getDecorView().findViewById(R.id.ll_start_big_btn) != null);
        room.getWindow().getDecorView().findViewById(R.id.ll_start_big_btn).performClick();
        idleUntil(() -> log.has(eCmdType.LIVE_RESPONDER_START));
        receive(room, STUDENT_IM, eCmdType.LIVE_RESPONDER_CALL, null, null);
        // Tom's injected call must make the teacher's side end the round in his name, with
        // LIVE_RESPONDER_END carrying his uid. His name must then show in the room.
        idleUntil(() -> log.commands.stream().anyMatch(d -> CMDList.parse(d.cmd) == eCmdType.LIVE_RESPONDER_END && STUDENT_IM.equals(d.uid)));
        idleUntil(() -> find(room.getWindow().getDecorView(), "Tom") != null);
    }

    @Test
    public void theVolumeDialogSetsTheMediaVolume() {
        LiveRTCActivity room = join(LESSON, null);
        room.findViewById(R.id.live_volume_btn).performClick();
        Dialog volume = ShadowDialog.getLatestDialog();
        ((android.widget.SeekBar) volume.findViewById(R.id.seek_bar_media_volume)).setProgress(3);
        android.media.AudioManager audio = (android.media.AudioManager) room.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The dialog's seek bar must pass its progress straight through as the music stream
        // volume: progress 3 gives volume 3.
        assertEquals(3, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    }

    static Object pageBridge(View v) {
        // Searches depth first for the JavaScript interface that a WebView registered under
        // "external". A WebView without one yields null, and the search goes on among the
        // remaining views.
        if (v instanceof android.webkit.WebView) return shadowOf((android.webkit.WebView) v).getJavascriptInterface("external");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Object found = pageBridge(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aDiceRollOnTheToolPageGoesToTheClass() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        room.findViewById(R.id.live_dice_btn).performClick();
        // The tool page's WebView and its bridge appear some time after the button is pressed.
        idleUntil(() -> pageBridge(room.getWindow().getDecorView()) != null);
        ((com.quanevan.tyty.common.ui.common.JsBridge) pageBridge(room.getWindow().getDecorView())).command("{\"diceStatus\":\"start\"}");
        // The page's diceStatus start message, sent through the bridge, must make the room send
        // DICE_START.
        idleUntil(() -> log.has(eCmdType.DICE_START));
    }

    /** Runs the main looper's due work a task at a time, at most 300 tasks; true once none is left. */
    static boolean settles() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A resend that keeps posting itself never lets the looper go idle. After 300 tasks the
        // method then returns false instead of spinning forever.
        for (int i = 0; i < 300 && !looper.isIdle(); i++) looper.runOneTask();
        return looper.isIdle();
    }

    @Test
    public void aDiceRollThatCannotBeSentIsNotSentOverAndOver() {
        LiveRTCActivity room = join(LESSON, null);
        room.findViewById(R.id.live_dice_btn).performClick();
        idleUntil(() -> pageBridge(room.getWindow().getDecorView()) != null);
        TIMManager.getInstance().unInit(); // the IM is down: each send, and the log-in before its resend, fails
        try {
            ((com.quanevan.tyty.common.ui.common.JsBridge) pageBridge(room.getWindow().getDecorView())).command("{\"diceStatus\":\"start\"}");
            // True only if the failed roll leaves no more work behind within 300 tasks. The close
            // button below is held to the same rule.
            assertTrue("the failed roll is sent again and again", settles());
            room.findViewById(R.id.tv_dice_close).performClick();
            assertTrue("the failed close is sent again and again", settles());
        } finally {
            // The IM is brought back with its own SDK config whether the test passes or fails.
            TIMManager.getInstance().init(room, TIMManager.getInstance().getSdkConfig());
        }
    }

    static android.webkit.WebView webView(View v) {
        // Uses the same depth-first search as pageBridge, returning the first WebView found.
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theTimerOpensItsToolPage() {
        LiveRTCActivity room = join(LESSON, null);
        room.findViewById(R.id.live_timer_btn).performClick();
        // String.valueOf turns a URL that is still null into the text "null", so the contains
        // check keeps waiting instead of throwing.
        idleUntil(() -> webView(room.getWindow().getDecorView()) != null
                && String.valueOf(shadowOf(webView(room.getWindow().getDecorView())).getLastLoadedUrl()).contains("timer"));
    }

    @Test
    public void askingForHelpOpensTheProblemReport() {
        LiveRTCActivity room = join(LESSON, null);
        room.findViewById(R.id.live_help_btn).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // Submitting with no member chosen must open a second dialog, not reuse the help dialog.
        // That dialog must be showing and carry the problem report title.
        help.findViewById(R.id.seek_help_submit).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report != help && report.isShowing());
        String title = RuntimeEnvironment.getApplication().getString(R.string.title_problem_report);
        assertNotNull(find(report.getWindow().getDecorView(), title));
    }

    @Test
    public void aStudentWhoEntersIsOnlineAndIsBroughtOnStage() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        receive(room, STUDENT_IM, eCmdType.ENTER, null, null);
        room.findViewById(R.id.live_online_btn).performClick();
        ViewGroup list = room.findViewById(R.id.live_online_list);
        // Both Tom's row in the list and his online flag are waited for before the row is used.
        idleUntil(() -> find(list, "Tom") != null && room.getController().getOnlineUserList().find(STUDENT_IM).online);
        View row = find(list, "Tom");
        while (row.getParent() != list) row = (View) row.getParent();
        // Climbing until the parent is the list itself gives Tom's whole row, so the status views
        // found next are his. tom is a fresh, effectively final copy so the lambda can use it.
        View tom = row;
        idleUntil(() -> tom.findViewById(R.id.iv_chat_status).getVisibility() == View.VISIBLE);
        tom.findViewById(R.id.item_up_platform_status).performClick();
        // Bringing a student on stage asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        idleUntil(() -> log.commands.stream().anyMatch(d -> CMDList.parse(d.cmd) == eCmdType.UP_PLATFORM && STUDENT_IM.equals(d.uid)));
        // The cast expects the teacher's controller to be a StudentRoomController. Any other type
        // fails here with ClassCastException.
        assertTrue(((com.quanevan.tyty.inst.ui.live.controller.room.StudentRoomController) room.getController()).isUserOnStage(STUDENT_IM));
    }

    /** Teacher Li in the one-to-many class going on now (lecture 521, under 30 minutes left: in class), Tom online in it. */
    static LiveRTCActivity joinOneToMany(CommandLog log) {
        LiveRTCActivity room = join(ONE_TO_MANY, log);
        receive(room, STUDENT_IM, eCmdType.ENTER, null, null);
        // The null check comes first, so the wait doesn't throw while Tom is not yet in the online
        // list.
        idleUntil(() -> room.getController().getOnlineUserList().find(STUDENT_IM) != null
                && room.getController().getOnlineUserList().find(STUDENT_IM).online);
        return room;
    }

    @Test
    public void aRolledStudentIsBroughtOnStageInAOneToManyClass() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = joinOneToMany(log);
        room.findViewById(R.id.live_rollcall_btn).performClick();
        room.findViewById(R.id.rl_start_random_container).performClick();
        // button_sjt shows once the roll has picked someone. Tom, the only student online, is the
        // one picked, so the stage command must carry his uid.
        String up = RuntimeEnvironment.getApplication().getString(R.string.button_sjt);
        idleUntil(() -> find(room.getWindow().getDecorView(), up) != null);
        room.findViewById(R.id.ll_random_btn_container).performClick();
        idleUntil(() -> log.has(eCmdType.UP_PLATFORM, STUDENT_IM));
        idleUntil(() -> find(room.findViewById(R.id.live_speaker_container), "Tom") != null); // the speaker row
    }

    /** Tom's row in the room's member list, opened from its button. */
    private static View tomsRowOfTheMemberList(LiveRTCActivity room) {
        // Opens the member list first. Climbing to the list's direct child gives the whole row,
        // whose own status buttons the tests then click.
        room.findViewById(R.id.live_online_btn).performClick();
        ViewGroup list = room.findViewById(R.id.live_online_list);
        idleUntil(() -> find(list, "Tom") != null);
        View row = find(list, "Tom");
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    @Test
    public void theTeacherSetsMicsAndBrushesFromTheOneToManyMemberList() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = joinOneToMany(log);
        View row = tomsRowOfTheMemberList(room);
        row.findViewById(R.id.item_mic_status).performClick(); // his open mic
        idleUntil(() -> log.has(eCmdType.CLOSE_MIC, STUDENT_IM));
        row.findViewById(R.id.iv_item_board_paint_status).performClick(); // his brush
        idleUntil(() -> log.has(eCmdType.LIVE_AUTHORIZED_BRUSH, STUDENT_IM));
        room.findViewById(R.id.mic_enable_iv).performClick(); // every mic
        // MIC_BAN with a null uid is the room-wide form, and the room's mute flag must follow it.
        idleUntil(() -> log.has(eCmdType.MIC_BAN, null) && room.getController().getLiveRoom().getRoomInfo().mute);
    }

    @Test
    public void aFixedLayoutStaysWhenAStudentLeavesTheStage() {
        CommandLog log = new CommandLog(); // lecture 521's room has the video layout, fixed
        LiveRTCActivity room = joinOneToMany(log);
        View row = tomsRowOfTheMemberList(room);
        // The same button toggles the stage: the first click brings Tom up, the second takes him
        // down.
        row.findViewById(R.id.item_up_platform_status).performClick(); // on the stage
        idleUntil(() -> log.has(eCmdType.UP_PLATFORM, STUDENT_IM));
        row.findViewById(R.id.item_up_platform_status).performClick(); // and off it
        idleUntil(() -> log.has(eCmdType.DOWN_PLATFORM, STUDENT_IM));
        // slotLayout is private to the controller and read by reflection. Its mode must still be 3
        // after the student leaves the stage.
        com.quanevan.tyty.inst.ui.live.controller.LiveController.SlotLayout slots = org.robolectric.util.ReflectionHelpers.getField(room.getController(), "slotLayout");
        assertEquals(3, slots.getMode()); // a room that is not fixed goes back to 1
    }

    @Test
    public void aStudentLeavingTheStageOfAMutedClassHasHisMicClosedAgain() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = joinOneToMany(log);
        View row = tomsRowOfTheMemberList(room);
        // Muting every mic comes first, so the mic that the stage opened must be closed again when
        // Tom leaves it.
        room.findViewById(R.id.mic_enable_iv).performClick(); // every mic
        idleUntil(() -> room.getController().getLiveRoom().getRoomInfo().mute);
        row.findViewById(R.id.item_up_platform_status).performClick(); // on the stage, his mic open
        idleUntil(() -> log.has(eCmdType.OPEN_MIC, STUDENT_IM));
        row.findViewById(R.id.item_up_platform_status).performClick(); // and off it
        idleUntil(() -> log.has(eCmdType.CLOSE_MIC, STUDENT_IM));
    }

    /**
     * Tom (a student) from the app's start: his home's timetable, the row of the lesson that is
     * on now (Phonics Live, lecture 521), 去上课.
     */
    static LiveRTCActivity joinAsStudent() {
        // The student's login lands straight on a screen with the timetable tile, with no subject
        // or 教学 step. No CommandLog is registered here.
        Activity home = loginAs("13800000002", PASSWORD);
        tap(home, RuntimeEnvironment.getApplication().getString(R.string.home_tile_timetable));
        Activity timetable = next(home, AllMyTimetableActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        idleUntil(() -> find(timetable.getWindow().getDecorView(), ONE_TO_MANY) != null);
        View row = find(timetable.getWindow().getDecorView(), ONE_TO_MANY);
        while (find(row, "去上课") == null) row = (View) row.getParent();
        AppHarness.tap(find(row, "去上课"));
        return next(timetable, LiveRTCActivity.class);
    }

    @Test
    public void aStudentJoinsTheClassAndWatchesTheTeacher() {
        LiveRTCActivity room = joinAsStudent();
        LiveRoom liveRoom = room.getController().getLiveRoom();
        assertTrue(!liveRoom.isTeacherRole());
        // trtcManager is private to the room and read by reflection. The student must end up
        // receiving the teacher's stream.
        com.quanevan.tyty.inst.ui.live.helper.TrtcManager av = org.robolectric.util.ReflectionHelpers.getField(room, "trtcManager");
        idleUntil(() -> av.isRemoteStreaming(liveRoom.getTeacherId()));
    }

    @Test
    public void aStudentsRoomFollowsTheTeachersCommands() {
        LiveRTCActivity room = joinAsStudent();
        String teacher = room.getController().getLiveRoom().getTeacherId();
        // Each command is injected as the teacher and addressed to Tom by uid, and the room must
        // react to each one in turn.
        receive(room, teacher, eCmdType.MESSAGE_BAN, STUDENT_IM, null);
        View send = room.getChatPopup().getContentView().findViewById(R.id.live_im_sendmsg_tv);
        idleUntil(() -> !send.isEnabled());
        receive(room, teacher, eCmdType.LIVE_AUTHORIZED_BRUSH, STUDENT_IM, null);
        idleUntil(() -> room.getController().getLiveRoom().isDrawEnabled());
        idleUntil(() -> room.getBoardSubview().isViewReady());
        receive(room, teacher, eCmdType.OPEN_WB, null, null); // before the board has a page
        idleUntil(() -> room.getBoardSubview().isWhiteActive());
        receive(room, teacher, eCmdType.UPLOAD_ROOM_STATUS, STUDENT_IM, null); // the teacher asked help for Tom
        String title = RuntimeEnvironment.getApplication().getString(R.string.title_problem_report);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
    }

    @Test
    public void aStudentBuzzesInWhenTheTeacherStartsARound() {
        LiveRTCActivity room = joinAsStudent();
        // The log is registered only after joining, so it records from the round's start onward.
        CommandLog log = new CommandLog();
        TIMManager.getInstance().addMessageListener(log);
        receive(room, room.getController().getLiveRoom().getTeacherId(), eCmdType.LIVE_RESPONDER_START, null, null);
        // The buzzer's popup is private, reached through forestallController and then its
        // forestallView by reflection.
        Object panel = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.util.ReflectionHelpers.getField(room, "forestallController"), "forestallView");
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(panel, "popupWindow");
        idleUntil(popup::isShowing);
        View buzzer = popup.getContentView().findViewById(R.id.btn_quick_answer);
        idleUntil(buzzer::isShown); // after the 3-2-1 countdown
        buzzer.performClick();
        // senderId, stamped by CommandLog from the message, shows that the call came from Tom's
        // own IM identity.
        idleUntil(() -> log.commands.stream().anyMatch(d -> CMDList.parse(d.cmd) == eCmdType.LIVE_RESPONDER_CALL && STUDENT_IM.equals(d.senderId)));
    }

    @Test
    public void askingForHelpForAStudentAsksHisRoomToReport() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        receive(room, STUDENT_IM, eCmdType.ENTER, null, null);
        idleUntil(() -> room.getController().getOnlineUserList().find(STUDENT_IM).online);
        room.findViewById(R.id.live_help_btn).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        android.widget.ListView people = help.findViewById(R.id.seek_help_user_list);
        idleUntil(() -> find(people, "Tom") != null);
        int tom = people.indexOfChild(find(people, "Tom"));
        // The row's child index serves as both position and id for the item click that selects
        // Tom.
        people.performItemClick(people.getChildAt(tom), tom, tom);
        help.findViewById(R.id.seek_help_submit).performClick();
        // Submitting with Tom selected must send UPLOAD_ROOM_STATUS with his uid.
        idleUntil(() -> log.commands.stream().anyMatch(d -> CMDList.parse(d.cmd) == eCmdType.UPLOAD_ROOM_STATUS && STUDENT_IM.equals(d.uid)));
    }

    @Test
    public void leavingTheRoomTellsTheClassAndCloses() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        room.findViewById(R.id.live_exit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        idleUntil(room::isFinishing);
        assertTrue(log.has(eCmdType.LEAVE));
        // Leaving must send LEAVE and finish the room with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(room).getResultCode());
    }

    @Test
    public void leavingAfterTheImLoginLapsedStillTellsTheClass() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        // ENTER is waited for so that the logout comes after the room's IM login, not before it.
        idleUntil(() -> log.has(eCmdType.ENTER));
        TIMManager.getInstance().logout(null); // the next send fails with 6014: log in again, then send
        room.findViewById(R.id.live_exit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok).performClick();
        idleUntil(() -> room.isFinishing() && log.has(eCmdType.LEAVE));
    }

    @Test
    public void theTeacherMutesTheWholeClassFromTheMemberList() {
        CommandLog log = new CommandLog();
        LiveRTCActivity room = join(LESSON, log);
        room.findViewById(R.id.live_online_btn).performClick();
        room.findViewById(R.id.chat_enable_iv).performClick();
        // The chat switch bans chat for the whole room, a MESSAGE_BAN with no uid. Afterwards the
        // room and every listed user must lose hasSpeak.
        idleUntil(() -> log.commands.stream().anyMatch(d -> CMDList.parse(d.cmd) == eCmdType.MESSAGE_BAN && d.uid == null));
        idleUntil(() -> !room.getController().getLiveRoom().getRoomInfo().hasSpeak);
        assertTrue(room.getController().getOnlineUserList().getUsers().stream().noneMatch(u -> u.hasSpeak));
    }
}
