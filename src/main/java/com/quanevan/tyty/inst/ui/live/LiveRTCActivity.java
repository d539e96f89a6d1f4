/*
 * Runs one live lesson screen. onCreate decodes the room and lecture from JSON extras, then builds
 * LiveRoom, the IM manager, the controller for the lecture type and the TRTC manager, in that
 * order. It joins audio/video and then wires chat, tools, board and IM command listeners. The
 * teacher flag from LiveRoom decides which tools are active and which commands are acted on. Most
 * callbacks from IM, TRTC, the board and services are posted to the UI thread with runOnUiThread
 * before they touch views. leaveRoom exits IM, then TRTC, then finishes with RESULT_OK, and
 * onDestroy releases each component that was created.
 */
package com.quanevan.tyty.inst.ui.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityResultHost.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.ilive.bean.CourseIMRecData;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.live.model.DiceArg;
import com.quanevan.service.media.model.gson.OpenSource;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLiveContent;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eResolution;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.ui.ProblemReportHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.answercard.AnswerCardControl;
import com.quanevan.tyty.inst.ui.live.answercard.AnswerCardCoordinator;
import com.quanevan.tyty.inst.ui.live.answercard.AnswerCardPresenter;
import com.quanevan.tyty.inst.ui.live.answercard.StudentAnswerCard;
import com.quanevan.tyty.inst.ui.live.chat.ChatAdapter;
import com.quanevan.tyty.inst.ui.live.chat.ChatPopupWindow;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;
import com.quanevan.tyty.inst.ui.live.controller.DiceController;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.controller.onetomany.OneToManyController;
import com.quanevan.tyty.inst.ui.live.controller.onetoone.OneToOneController;
import com.quanevan.tyty.inst.ui.live.controller.room.StudentRoomController;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;
import com.quanevan.tyty.inst.ui.live.helper.TrtcManager;
import com.quanevan.tyty.inst.ui.live.helper2.ForestallAnswerHelper;
import com.quanevan.tyty.inst.ui.live.helper2.LiveDiceController;
import com.quanevan.tyty.inst.ui.live.helper2.LiveDiceView;
import com.quanevan.tyty.inst.ui.live.helper2.LiveForestallController;
import com.quanevan.tyty.inst.ui.live.helper2.LiveTimerController;
import com.quanevan.tyty.inst.ui.live.helper2.RollCallHelper;
import com.quanevan.tyty.inst.ui.live.helper2.SeekHelpManager;
import com.quanevan.tyty.inst.ui.live.onlinelist.BaseOnlineUserPanel;
import com.quanevan.tyty.inst.ui.live.onlinelist.LiveOnlineUserPanel;
import com.quanevan.tyty.inst.ui.live.onlinelist.OneToManyUserPanel;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;
import com.quanevan.tyty.inst.ui.live.ui.common.LiveChatPanel;
import com.quanevan.tyty.inst.ui.live.ui.o2m.OneToManyView;
import com.quanevan.tyty.inst.ui.live.view.dialog.VolumeSettingDialog;
import com.quanevan.tyty.inst.ui.live.audio.ExtendedplayManage;
import com.quanevan.tyty.inst.ui.live.whiteboard.TEduBoardSubview;
import com.quanevan.tyty.inst.ui.live.whiteboard.WhiteboardManager;
import com.quanevan.tyty.inst.ui.live.whiteboard.manager.BoardToolbar;
import com.quanevan.tyty.inst.ui.whitebord.DocumentFactory;
import com.quanevan.tyty.inst.ui.whitebord.WhiteBoardAudioControl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The live room: the class's audio and video, its chat and class commands over IM, the shared
 * whiteboard and the teacher's class tools (answer card, member list, roll call, buzzer, dice and
 * timer, help, volume). LiveRoomJoiner opens it once the IM groups are joined.
 */
public class LiveRTCActivity extends BaseActivity {
    /**
     * Both extras carry JSON, so the room and lecture cross the intent as strings and are parsed
     * back in onCreate.
     */
    private static final String EXTRA_ROOM = "live_room";
    private static final String EXTRA_LECTURE = "live_lecture";

    /**
     * Shared by the helpers built in onCreate; it supplies the role, the ids and the draw
     * permission.
     */
    private LiveRoom liveRoom;
    private LiveImManager imManager;
    private TrtcManager trtcManager;
    private LiveRoomController<LiveRoomView, RoomCommand> controller;
    private ChatAdapter chatAdapter;
    private ChatPopupWindow chatPopup;
    private LiveChatPanel chatPanel;
    private AnswerCardCoordinator answerCardCoordinator;
    private AnswerCardControl answerCardControl;
    private StudentAnswerCard studentAnswerCard;
    private LiveOnlineUserPanel onlinePanel;
    private RollCallHelper rollCallHelper;
    private ForestallAnswerHelper forestallHelper;
    private LiveForestallController forestallController;
    private LiveDiceController diceController;
    private LiveTimerController timerController;
    private SeekHelpManager seekHelpManager;
    private WhiteboardManager boardManager;
    private TEduBoardSubview boardSubview;
    /**
     * Makes leaveRoom start only one exit sequence, however many times the leave is confirmed.
     */
    private boolean leaving;

    /**
     * The result of the room (when the user leaves it) goes to callback.
     */
    public static void start(BaseActivity from, SV2Room room, SLecture lecture, ActivityResultCallback callback) {
        Intent intent = new Intent(from, LiveRTCActivity.class);
        intent.putExtra(EXTRA_ROOM, JsonUtils.toJson(room));
        intent.putExtra(EXTRA_LECTURE, JsonUtils.toJson(lecture));
        // Launched through the caller's result host, so the callback receives the result set by
        // leaveRoom.
        from.getResultHost().startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SV2Room room = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_ROOM), SV2Room.class);
        SLecture lecture = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_LECTURE), SLecture.class);
        // If either extra parses to null, the screen ends before any layout or service is created,
        // and onDestroy then finds every field null.
        if (room == null || lecture == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_live_rtc);
        liveRoom = new LiveRoom(room, lecture);

        // Created before the controller and the TRTC manager, because controller.attach and
        // initChat both use it.
        imManager = new LiveImManager(String.valueOf(room.txGroupId), liveRoom.getRoomId(), true, lecture.lectureType);
        createController(lecture.lectureType);

        boolean teacher = liveRoom.isTeacherRole();
        // Of the flags, only the one-to-one flag depends on the lecture type; the resolution is
        // fixed at SD.
        trtcManager = new TrtcManager(this, liveRoom.getTeacherId(), false, lecture.lectureType == eLectureType.one_to_one_live, false, true, eResolution.SD);
        trtcManager.setTrtcListener(trtcManager);
        // The controller must exist at this point, which is why createController runs before the
        // TRTC manager is wired.
        trtcManager.setTrtcListener(controller);
        controller.attach(imManager, trtcManager);
        // The room is joined only after the controller has been attached to both managers.
        enterAvRoom(teacher);

        initChat();
        initTools(teacher);
        initBoard();
        bindCommands(teacher);
        findViewById(R.id.live_exit_btn).setOnClickListener(v -> confirmLeave());
    }

    private void createController(eLectureType lectureType) {
        // Any lecture type other than one-to-many and one-to-one gets the student room controller.
        if (lectureType == eLectureType.one_to_many_live) {
            OneToManyController o2m = new OneToManyController(this, new OneToManyView(this), liveRoom);
            controller = o2m;
        } else if (lectureType == eLectureType.one_to_one_live) {
            controller = new OneToOneController(this, new LiveRoomView(this), liveRoom);
        } else {
            controller = new StudentRoomController(this, new LiveRoomView(this), liveRoom);
        }
        // Every controller gets its RoomCommand here; initTools later hands it to the member
        // panel.
        controller.setRoomCommand(new RoomCommand(controller));
    }

    /**
     * TRTC and the board take a numeric room id. A numeric id string is used as it is, so "10234"
     * gives 10234; any other string maps to the absolute value of its hash code.
     */
    private int avRoomId() {
        try {
            return Integer.parseInt(liveRoom.getRoomId());
        } catch (NumberFormatException e) {
            return Math.abs(liveRoom.getRoomId().hashCode());
        }
    }

    /**
     * The teacher joins the audio/video room as the anchor and shows the camera; students join as
     * the audience and watch the teacher.
     */
    private void enterAvRoom(boolean teacher) {
        ViewGroup videoContainer = findViewById(R.id.live_video_container);
        TXCloudVideoView videoView = new TXCloudVideoView(this);
        videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Passing !teacher makes students enter as audience. The result is posted to the UI thread
        // before any view is touched.
        trtcManager.enterRoom(avRoomId(), !teacher, success -> runOnUiThread(() -> {
            if (!success) {
                // A failed join only shows a toast; the rest of the room stays usable.
                showToast(g.c(R.string.message_live_av_failed));
            } else if (teacher) {
                trtcManager.startPreview(videoView);
            } else {
                trtcManager.startRemoteView(liveRoom.getTeacherId(), videoView);
            }
        }));
    }

    private void initChat() {
        eClassColorType colorType = liveRoom.getRoomInfo().classColorType;
        chatAdapter = new ChatAdapter(this, liveRoom.getTeacherId(), imManager.getMessages(), colorType);
        chatPanel = new LiveChatPanel(this);
        chatPopup = new ChatPopupWindow(this, liveRoom, imManager, chatAdapter, chatPanel);
        // Input is enabled for the teacher, or for a student while hasSpeak is set; MESSAGE_BAN
        // and MESSAGE_ALLOW change it later.
        chatPopup.setInputEnabled(liveRoom.getRoomInfo().hasSpeak || liveRoom.isTeacherRole());
        chatPanel.chatButton.setOnClickListener(v -> toggleChat());
    }

    private void toggleChat() {
        if (chatPopup.isShowing()) {
            chatPopup.dismiss();
        } else {
            // Opening the chat clears the unread marker and scrolls to the newest message.
            chatPanel.unreadView.setVisibility(View.GONE);
            chatPopup.showAtLocation((View) findViewById(R.id.live_main_contain), Gravity.END | Gravity.TOP, 0, 0);
            chatPopup.scrollToLatest();
        }
    }

    public ChatPopupWindow getChatPopup() {
        return chatPopup;
    }

    /**
     * The class tools: the teacher runs them, students take part through the class commands.
     */
    private void initTools(boolean teacher) {
        eClassColorType colorType = liveRoom.getRoomInfo().classColorType;
        View answerCardButton = findViewById(R.id.live_answer_card_btn);
        if (teacher) {
            answerCardControl = new AnswerCardControl(this);
            answerCardCoordinator = new AnswerCardCoordinator(colorType, liveRoom.getRoomId(), imManager, answerCardControl);
            // The teacher's answer card goes through the coordinator. The end button marks the
            // control as ended only when endQuestion reports success.
            answerCardButton.setOnClickListener(v -> answerCardCoordinator.showDialog(this, ok -> {
            }));
            answerCardControl.setOnEndClickListener(v -> answerCardCoordinator.endQuestion(ok -> {
                if (ok) answerCardControl.onAnswerEnded();
            }));
        } else {
            answerCardButton.setVisibility(View.GONE);
            // Students get a card view whose presenter is bound to the room, the teacher and the
            // IM manager; the answer card button is hidden for them.
            studentAnswerCard = new StudentAnswerCard(this, findViewById(R.id.live_stu_answer_view), findViewById(R.id.live_stu_answer_loading), colorType);
            studentAnswerCard.setPresenter(new AnswerCardPresenter(liveRoom.getRoomId(), liveRoom.getTeacher(), imManager, studentAnswerCard));
        }

        View onlineButton = findViewById(R.id.live_online_btn);
        BaseOnlineUserPanel<?> panel;
        // Only StudentRoomController gets the live member panel; every other controller is handled
        // as a OneToManyController here.
        if (controller instanceof StudentRoomController) {
            onlinePanel = new LiveOnlineUserPanel(this, liveRoom, controller.getRoomCommand());
            onlinePanel.setController((StudentRoomController) controller);
            panel = onlinePanel;
        } else {
            OneToManyController o2m = (OneToManyController) controller;
            o2m.initSpeakerList(ok -> {
            });
            // Only the teacher starts the member sync heartbeat, beginning with an empty list of
            // synced user ids.
            if (teacher) {
                o2m.setSyncUserIds(new ArrayList<>());
                o2m.startHeartbeat(null);
            }
            OneToManyUserPanel o2mPanel = new OneToManyUserPanel(this, liveRoom, controller.getRoomCommand());
            o2mPanel.setController(o2m);
            panel = o2mPanel;
        }
        // One button toggles whichever panel was chosen above.
        onlineButton.setOnClickListener(v -> {
            if (panel.isShowing()) panel.hide();
            else panel.show();
        });

        rollCallHelper = new RollCallHelper(this, controller);
        View rollCallButton = findViewById(R.id.live_rollcall_btn);
        View forestallButton = findViewById(R.id.live_forestall_btn);
        // The teacher starts roll call and the buzzer from buttons. Students have those buttons
        // hidden and react to the IM commands bound in bindCommands.
        if (teacher) {
            rollCallButton.setOnClickListener(v -> rollCallHelper.start(null));
            forestallHelper = new ForestallAnswerHelper(this, controller);
            forestallButton.setOnClickListener(v -> forestallHelper.startTimer());
        } else {
            rollCallButton.setVisibility(View.GONE);
            forestallButton.setVisibility(View.GONE);
            forestallController = new LiveForestallController(this, controller);
        }

        // Dice and timer share one tool view. Students keep the dice controller so that DICE_START
        // and DICE_END can drive it.
        LiveDiceView toolPanel = new LiveDiceView(this);
        diceController = new LiveDiceController(liveRoom, toolPanel);
        timerController = new LiveTimerController(liveRoom, toolPanel);
        View diceButton = findViewById(R.id.live_dice_btn);
        View timerButton = findViewById(R.id.live_timer_btn);
        if (teacher) {
            // The teacher's dice gets a DiceController on the IM manager and no preset argument;
            // students get their DiceArg from the command's JSON text instead.
            diceButton.setOnClickListener(v -> diceController.showDice(new DiceController(imManager), null));
            timerButton.setOnClickListener(v -> timerController.showTimer());
        } else {
            diceButton.setVisibility(View.GONE);
            timerButton.setVisibility(View.GONE);
        }

        seekHelpManager = new SeekHelpManager(this, controller);
        seekHelpManager.syncDispatcherState();

        // The volume dialog gets its cartoon style only when the class colour type is cartoon.
        findViewById(R.id.live_volume_btn).setOnClickListener(v ->
                VolumeSettingDialog.Companion.showDialog(this, colorType == eClassColorType.cartoon));
    }

    /**
     * The shared board: the teacher opens and closes it; everyone sees it once it has synced.
     */
    private void initBoard() {
        boardManager = new WhiteboardManager(liveRoom, this);
        boardSubview = new TEduBoardSubview(this, new ExtendedplayManage(trtcManager), boardManager, liveRoom, success -> {
        });
        WhiteBoardAudioControl docControl = new WhiteBoardAudioControl();
        docControl.seekBar = findViewById(R.id.live_board_seekbar);
        docControl.audioPlayer = trtcManager;
        docControl.setViews(findViewById(R.id.live_board_page), findViewById(R.id.live_board_seekbar), findViewById(R.id.live_board_page));
        boardSubview.setDocControl(docControl);
        boardSubview.setLectureType(liveRoom.getLectureType());
        boardSubview.attachTo((ViewGroup) findViewById(R.id.live_board_container));
        ViewGroup toolbarView = findViewById(R.id.live_board_toolbar);
        boardSubview.setToolbarView(toolbarView);
        boardSubview.setToolbar(new BoardToolbar(toolbarView, findViewById(R.id.live_board_cursor), findViewById(R.id.live_board_pen),
                findViewById(R.id.live_board_eraser), findViewById(R.id.live_board_undo), findViewById(R.id.live_board_clear), boardSubview));
        // The board is built only after the manager's init succeeds, and drawing starts from the
        // room's current permission. If init fails, the board stays unbuilt, and the board actions
        // below check isViewReady first.
        boardManager.init(liveRoom.getBoardRatio(), false, liveRoom.getTeacher().userId, avRoomId(), ok -> runOnUiThread(() -> {
            if (ok) {
                boardSubview.initBoard();
                boardSubview.setCanOperate(liveRoom.isDrawEnabled());
            }
        }));
        View boardButton = findViewById(R.id.live_whiteboard_btn);
        View materialButton = findViewById(R.id.live_material_btn);
        // Students never get the board or material buttons; their board follows OPEN_WB and
        // CLOSE_WB.
        if (liveRoom.isTeacherRole()) {
            boardButton.setOnClickListener(v -> toggleBoard());
            materialButton.setOnClickListener(v -> pickMaterial());
        } else {
            boardButton.setVisibility(View.GONE);
            materialButton.setVisibility(View.GONE);
        }
    }

    /**
     * The lecture's teaching material: the teacher picks one, and the board opens it.
     */
    private void pickMaterial() {
        // Does nothing until the board view is ready.
        if (!boardSubview.isViewReady()) {
            return;
        }
        ServiceLocator.socialPraiseService.loadLiveContent(liveRoom.getLectureId(), null, 0, 50, 0, null, (response, e) -> runOnUiThread(() -> {
            if (!ResponseChecker.check(this, response, e, g.c(R.string.live_material))) {
                return;
            }
            // A null content list is treated as empty, and an empty list only shows a toast.
            List<SLiveContent> contents = response.contents != null ? response.contents : new ArrayList<>();
            if (contents.isEmpty()) {
                showToast(g.c(R.string.opw_lecture_none));
                return;
            }
            // The whole list is handed to DocumentFactory before the user picks an item.
            DocumentFactory.addMaterials(contents);
            String[] titles = new String[contents.size()];
            // Dialog rows keep the list order, so the picked index maps straight back to contents.
            for (int i = 0; i < titles.length; i++) {
                titles[i] = contents.get(i).title;
            }
            new AlertDialog.Builder(this)
                    .setTitle(g.c(R.string.live_material))
                    .setItems(titles, (dialog, which) -> openMaterial(contents.get(which)))
                    .show();
        }));
    }

    private void openMaterial(SLiveContent material) {
        OpenSource source = new OpenSource();
        source.id = material.id;
        source.contentType = material.contentType;
        boardSubview.openSource(source, ok -> {
        });
    }

    private void toggleBoard() {
        if (!boardSubview.isViewReady()) {
            return;
        }
        // The local view changes and the matching command goes to students only after the server
        // call succeeds, so a failed call leaves both sides as they were.
        if (boardSubview.isWhiteActive()) {
            boardManager.closeWhiteBoard(ok -> runOnUiThread(() -> {
                if (ok) {
                    boardSubview.hideWhiteBoard();
                    imManager.sendCmd(eCmdType.CLOSE_WB, SendMsgCallback.empty());
                }
            }));
        } else {
            boardManager.openWhiteBoard(ok -> runOnUiThread(() -> {
                if (ok) {
                    boardSubview.addWhiteBoardPage(null); // the first page is added on the first opening
                    imManager.sendCmd(eCmdType.OPEN_WB, SendMsgCallback.empty());
                }
            }));
        }
    }

    public TEduBoardSubview getBoardSubview() {
        return boardSubview;
    }

    public LiveRoomController<LiveRoomView, RoomCommand> getController() {
        return controller;
    }

    private boolean isForMe(CourseIMRecData data) {
        // A command with no uid is meant for everyone in the room; otherwise only the named user
        // acts on it. For example, a MESSAGE_BAN with an empty uid mutes every student, while one
        // with a student's uid mutes only that student.
        return TextUtils.isEmpty(data.uid) || liveRoom.isLocalUser(data.uid);
    }

    /**
     * The class commands that reach this screen's tools.
     */
    private void bindCommands(boolean teacher) {
        // Roll call start and end are registered for both roles but act only for students,
        // starting with the uid the command carries.
        imManager.addCmdListener(eCmdType.LIVE_ROLLCALL_START, data -> {
            if (!teacher) runOnUiThread(() -> rollCallHelper.start(data.uid));
        });
        imManager.addCmdListener(eCmdType.LIVE_ROLLCALL_END, data -> {
            if (!teacher) runOnUiThread(() -> rollCallHelper.stop());
        });
        if (teacher) {
            // The teacher queues each student who buzzes, by sender id; this listener calls the
            // helper without switching to the UI thread.
            imManager.addCmdListener(eCmdType.LIVE_RESPONDER_CALL, data -> forestallHelper.enqueueUser(data.senderId));
        } else {
            imManager.addCmdListener(eCmdType.LIVE_RESPONDER_START, data -> runOnUiThread(() -> forestallController.startForestall()));
            imManager.addCmdListener(eCmdType.LIVE_RESPONDER_END, data -> runOnUiThread(() -> forestallController.onAnswer(data.uid)));
            imManager.addCmdListener(eCmdType.LIVE_RESPONDER_CLOSE, data -> runOnUiThread(() -> forestallController.stopForestall()));
            imManager.addCmdListener(eCmdType.DICE_START, data -> runOnUiThread(() ->
                    diceController.showDice(null, JsonUtils.fromJson(data.txt, DiceArg.class))));
            imManager.addCmdListener(eCmdType.DICE_END, data -> runOnUiThread(() -> diceController.releaseTool()));
            // Students follow the teacher's board opening and closing only once their board view
            // is ready; a command that arrives earlier is dropped.
            imManager.addCmdListener(eCmdType.OPEN_WB, data -> runOnUiThread(() -> {
                if (boardSubview.isViewReady()) boardSubview.addWhiteBoardPage(null); // the first opening adds its page
            }));
            imManager.addCmdListener(eCmdType.CLOSE_WB, data -> runOnUiThread(() -> {
                if (boardSubview.isViewReady()) boardSubview.hideWhiteBoard();
            }));
        }
        // Ban and allow apply only to students, and only when the command is aimed at everyone or
        // at this user.
        imManager.addCmdListener(eCmdType.MESSAGE_BAN, data -> {
            if (!teacher && isForMe(data)) runOnUiThread(() -> chatPopup.setInputEnabled(false));
        });
        imManager.addCmdListener(eCmdType.MESSAGE_ALLOW, data -> {
            if (!teacher && isForMe(data)) runOnUiThread(() -> chatPopup.setInputEnabled(true));
        });
        // Brush permission changes only when the uid names the local user.
        imManager.addCmdListener(eCmdType.LIVE_AUTHORIZED_BRUSH, data -> {
            if (liveRoom.isLocalUser(data.uid)) runOnUiThread(() -> setCanDraw(true));
        });
        imManager.addCmdListener(eCmdType.LIVE_UNAUTHORIZED_BRUSH, data -> {
            if (liveRoom.isLocalUser(data.uid)) runOnUiThread(() -> setCanDraw(false));
        });
        // A room status request opens the problem report only on the device of the named user.
        imManager.addCmdListener(eCmdType.UPLOAD_ROOM_STATUS, data -> {
            if (liveRoom.isLocalUser(data.uid)) {
                runOnUiThread(() -> ProblemReportHelper.open(this, liveRoom.getRoomInfo(), data.uid));
            }
        });
    }

    private void setCanDraw(boolean canDraw) {
        // The permission is stored on LiveRoom even when the board view is not ready, and is
        // applied to the board right away only when it is.
        liveRoom.setStudentDrawEnabled(canDraw);
        if (boardSubview.isViewReady()) {
            boardSubview.setCanOperate(canDraw);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation and leaves through
        // leaveRoom.
        confirmLeave();
    }

    private void confirmLeave() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(g.c(R.string.title_t_shi));
        dialog.setMessage(g.c(R.string.message_live_confirm_leave))
                .setNegativeButton(g.c(R.string.button_q_xiao), null)
                .setConfirmButton(g.c(R.string.button_q_ding), v -> leaveRoom())
                .show();
    }

    /**
     * Leaves the room on the server and in IM (LEAVE), then the audio/video room, and closes.
     */
    public void leaveRoom() {
        if (leaving) return;
        leaving = true;
        showLoading();
        // IM is exited first, and TRTC only in its callback. The screen finishes with RESULT_OK
        // whatever the two steps report, since ok and exited are not checked.
        imManager.exitRoom(ok -> runOnUiThread(() -> trtcManager.exitRoom(exited -> runOnUiThread(() -> {
            hideLoading();
            setResult(RESULT_OK);
            finish();
        }))));
    }

    @Override
    protected void onDestroy() {
        // Each component is released only if it was created, so a screen that finished early in
        // onCreate skips them all; TRTC is released last, before super.onDestroy.
        if (controller != null) {
            controller.onDestroy();
        }
        if (rollCallHelper != null) {
            rollCallHelper.stop();
        }
        if (forestallHelper != null) {
            forestallHelper.stopTimer();
        }
        if (studentAnswerCard != null) {
            studentAnswerCard.release();
        }
        if (chatPopup != null && chatPopup.isShowing()) {
            chatPopup.dismiss();
        }
        if (boardManager != null) {
            boardManager.destroy();
        }
        if (trtcManager != null) {
            trtcManager.release();
        }
        super.onDestroy();
    }
}
