/*
 * Shows one lesson's details under a header of action buttons for save, report, leave request and
 * join-class or playback, and returns a result to the caller. One of four static starters packs
 * the extras into the Intent, and onCreate reads them back. When no lecture object was passed, the
 * lecture is fetched by id, and the join button and LessonDetailView are bound only once it
 * arrives. For online lectures, refreshButtons sets the join button's label, enabled state and
 * visibility from the lecture status and the server clock, and may run a CountDownTimer that
 * reveals the button near the start time. Returning from a live room fetches the lecture again and
 * rebuilds that button, and onDestroy cancels the timer and releases the detail view.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.PlayerCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.timetable.LessonDetailView;
import com.quanevan.tyty.inst.ui.lecture.LectureHelper;
import com.quanevan.tyty.inst.ui.live.helper.LiveRoomJoiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseLessonDetailActivity extends ViewBaseActivity {
    /**
     * Intent extra keys that the starters write and onCreate reads.
     */
    public static String KEY_LECTURE = "klecture";
    public static String KEY_CAN_EDIT = "kCanEdit";
    public static String KEY_LESSON_ID = "kLessonId";
    public static String KEY_LECTURE_IDS = "kLectureIds";
    public static String KEY_DEF_POSITION = "kDefPosition";
    public static String KEY_CAN_ASK_LEAVE = "kCanAskLeave";
    public static String KEY_MIN_LIMIT_DURATION = "kMinLimitDuration";
    private WorkcellHeader header;
    private TextView gotoClassButton, askLeaveButton, seeReportButton;
    private SLecture lecture;
    private boolean canEdit, canAskLeave;
    private String lessonId, minLimitDuration;
    /**
     * Only startWithLesson sets this, so it is null otherwise and LessonDetailView then gets a
     * null id list.
     */
    private String[] lectureIds;
    private ColorFiltButton saveButton;
    private LessonDetailView timetableView;
    /**
     * Created by refreshButtons. It is cancelled and nulled on refresh, on finish and in
     * onDestroy, so a stale timer stops changing the button.
     */
    private CountDownTimer countDownTimer;
    /**
     * Index of the entry in lectureIds to show first. It is 0 when absent.
     */
    private int defPosition;

    /**
     * Opens one lecture within a list of lecture ids, with position as the entry shown first. The
     * list is copied into a String[] because that is the array form Intent extras accept. No
     * lesson id or leave flag is written, so canAskLeave stays false and no ask-leave button is
     * added.
     */
    public static void startWithLesson(ActivityResultHost host, int position, List<String> list, SLecture lecture, boolean canEdit,ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(host.getContext(), CourseLessonDetailActivity.class);
        intent.putExtra(KEY_CAN_EDIT, canEdit);
        String[] lectureIds = new String[list.size()];
        list.toArray(lectureIds);
        intent.putExtra(KEY_LECTURE_IDS, lectureIds);
        intent.putExtra(KEY_DEF_POSITION, position);
        IntentExtras.putObject(intent, lecture);
        host.launchForResult(intent, callback);
    }

    /**
     * The lecture must be non-null because its id and times are read here. Leave is offered only
     * when independent leave is enabled, the student's lecture time has not passed, and the user
     * has not already taken leave. The id is stored as a string that onAskLeaveClick later parses
     * back with Long.parseLong.
     */
    public static void startWithLecture(ActivityResultHost host, SLecture lecture, boolean canEdit, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(host.getContext(), CourseLessonDetailActivity.class);
        intent.putExtra(KEY_CAN_EDIT, canEdit);
        IntentExtras.putObject(intent, lecture);
        intent.putExtra(KEY_LESSON_ID, String.valueOf(lecture.id));
        intent.putExtra(KEY_CAN_ASK_LEAVE, AppInitializer.hasLeaveIndependently() && DateChecker.isNotPassed(lecture.studentLectureTime) && lecture.lectureUserStatus != eLectureStatus.leave);
        intent.putExtra(KEY_MIN_LIMIT_DURATION, lecture.leaveDuration);
        host.launchForResult(intent, callback);
    }

    /**
     * Passes only the id, so onCreate finds no lecture object and fetches it, and canAskLeave
     * defaults to false.
     */
    public static void startWithLessonId(ActivityResultHost context, String lessonId, boolean canEdit, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(context.getContext(), CourseLessonDetailActivity.class);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        intent.putExtra(KEY_CAN_EDIT, canEdit);
        context.launchForResult(intent, callback);
    }

    /**
     * The caller decides leave eligibility here. minLimitDuration is handed unchanged to the leave
     * dialog.
     */
    public static void startWithMinDuration(ActivityResultHost context, String lessonId, boolean canAskLeave, String minLimitDuration, boolean canEdit, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(context.getContext(), CourseLessonDetailActivity.class);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        intent.putExtra(KEY_CAN_ASK_LEAVE, canAskLeave);
        intent.putExtra(KEY_MIN_LIMIT_DURATION, minLimitDuration);
        intent.putExtra(KEY_CAN_EDIT, canEdit);
        context.launchForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonId = getIntent().getStringExtra(KEY_LESSON_ID);
        canAskLeave = getIntent().getBooleanExtra(KEY_CAN_ASK_LEAVE, false);
        minLimitDuration = getIntent().getStringExtra(KEY_MIN_LIMIT_DURATION);
        lecture = IntentExtras.getObject(getIntent(), SLecture.class);
        // Defaults to true when the extra is absent.
        canEdit = getIntent().getBooleanExtra(KEY_CAN_EDIT, true);
        lectureIds = getIntent().getStringArrayExtra(KEY_LECTURE_IDS);
        defPosition = getIntent().getIntExtra(KEY_DEF_POSITION, 0);
        InstApp.instMediaHelper.register(activityHost, true);
        setupViews();
    }

    private void setupViews() {
        header = new WorkcellHeader(solid.ren.skinlibrary.b.g.c(R.string.title_kjxq));
        setHeader(header);

        // Only institution users get a save button, so saveButton stays null for everyone else.
        if (AppInitializer.userSession.isInstitutionUser()) {
            saveButton = header.addRightButton(solid.ren.skinlibrary.b.g.c(R.string.button_b_cun), R.dimen.spinner_2_length_w);
            saveButton.setOnClickListener((View v) -> onSaveClick(v));
        }

        seeReportButton = header.addTextButton(R.string.button_see_report);
        // For any language other than eLan.ch, the text size is set in pixels to
        // ViewUtils.scaleSize(30).
        if (AppInitializer.kidsSetting.language != eLan.ch) {
            seeReportButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(30));
        }
        seeReportButton.setOnClickListener((View v) -> onRemarkClick(v));
        // This button exists only when the starter set KEY_CAN_ASK_LEAVE, and those starters also
        // set lessonId, which onAskLeaveClick needs.
        if (canAskLeave) {
            askLeaveButton = header.addTextButton(R.string.description_q_jia);
            askLeaveButton.setOnClickListener((View v) -> onAskLeaveClick(v));
        }

        // The join button and the detail view both need the lecture. When it was not passed in,
        // they are built in onLectureLoaded after the fetch.
        if (lecture == null) {
            fetchLecture(lessonId, (response, e) -> onLectureLoaded(response, e));
        } else {
            bindHeaderButtons(header);
        }
    }

    private void onSaveClick(View v) {
        // timetableView is null until bindHeaderButtons runs, so a tap before the lecture loads
        // does nothing.
        if (timetableView != null) {
            timetableView.save();
        }
    }

    private void onRemarkClick(View v) {
        // Non-personal users open RemarkActivity with the current lecture. Personal users get the
        // web report, which does nothing while the lecture is still null.
        if (!AppInitializer.userSession.isPersonalUser()) {
            RemarkActivity.start(activityHost, lecture);
        } else {
            openRemarkDetail();
        }
    }

    private void onAskLeaveClick(View v) {
        // lessonId must be a numeric string, otherwise Long.parseLong throws.
        submitLeave(Long.parseLong(lessonId), minLimitDuration);
    }

    private void onLectureLoaded(LectureResponse response, Exception e) {
        // When the check fails, lecture stays null and neither the header buttons nor the detail
        // view are bound.
        if (ResponseChecker.check(response, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_course_lesson_detail))) {
            lecture = response.lecture;
            bindHeaderButtons(header);
        }
    }

    /**
     * The dialog builds the leave arguments from the lecture id and the minimum duration. Only a
     * confirmed result reaches sendLeaveArgu.
     */
    private void submitLeave(long lectureId, String leave) {
        LectureLeaveHelper.showLeaveDialog(getActivity(), lectureId, leave, (SLectureLeaveArgu argu) -> {
            sendLeaveArgu(argu);
        });
    }

    private void sendLeaveArgu(SLectureLeaveArgu leaveArgu) {
        showLoading();
        LectureLeaveHelper.applyLeave(leaveArgu, isSuccess -> {
            handleLeaveResult(isSuccess);
        });
    }
    /**
     * Loading is hidden in both outcomes. Success sets RESULT_OK for the caller's callback and
     * removes the ask-leave button so the same leave cannot be requested twice.
     */
    private void handleLeaveResult(boolean isSuccess) {
        hideLoading();
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
            ToastUtils.showSuccessToastRes(this, R.string.description_q_jia);
            if (header != null && askLeaveButton != null) {
                header.removeButton(askLeaveButton);
            }
        }
    }

    /**
     * Each call adds another text button to the header, so it must run once per activity after
     * lecture is set. The join button starts GONE, and only online lectures go through
     * refreshButtons, which can show it, so for other lectures it stays hidden.
     */
    private void bindHeaderButtons(WorkcellHeader header) {
        gotoClassButton = header.addTextButton(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass);
        if (AppInitializer.kidsSetting.language != eLan.ch) {
            gotoClassButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(30));
        }
        gotoClassButton.setVisibility(View.GONE);

        gotoClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGotoClassClick();
            }
        });
        if (lecture.isOnline()) {
            refreshButtons();
        }

        // Arrays.asList gives a fixed-size list view over the id array.
        List<String> idList = null;
        if (lectureIds != null) {
            idList = Arrays.asList(lectureIds);
        }

        timetableView = new LessonDetailView(getActivity(), defPosition, idList, lecture, canEdit);
        timetableView.attachTo(getContentContainer());
    }

    public String getServerTime() {
        return AppInitializer.commonAppConfig.clock.getTimeString();
    }

    /**
     * Takes the difference DateUtils.diffMillis reports between server time and endTime, in whole
     * minutes by truncating division, and tests whether it is below 30. For example, 1,799,999 ms
     * gives 29, which is true, while 1,800,000 ms gives 30, which is false. Any negative
     * difference is also true.
     */
    private boolean isStartingSoon(String endTime) {
        return ((DateUtils.diffMillis(getServerTime(), endTime) / 60000L) < 30);
    }

    private void openRemarkDetail() {
        if (lecture != null) {
            // True for every lecture type except offline and one-to-one live.
            boolean isCheckAll = (lecture.lectureType != eLectureType.offline) && (lecture.lectureType != eLectureType.one_to_one_live);
            RemarkDetailWebActivity.start(activityHost, isCheckAll, AppInitializer.userSession.userInfo.userId, AppInitializer.userSession.userInfo.nickname, lecture.courseTitle, String.valueOf(lecture.id), lecture.lessonIndex);
        }
    }

    private void onGotoClassClick() {
        boolean hasPlayback = false;
        AppInitializer.commonAppConfig.clock.getTimeString();
        // Playback is chosen when the lecture is done, or when it has started and
        // isStartingSoon(endTime) is false. A null lecture goes down the live path.
        if (lecture != null) {
            hasPlayback = (lecture.lectureStatus == eLectureStatus.done ||
                    (lecture.lectureStatus != eLectureStatus.not_start && !isStartingSoon(lecture.endTime)));
        }
        //playback
        if (hasPlayback) {
            // Without a recorded video, a one-button notice is shown and nothing plays.
            if (!lecture.hasRecordVideo()) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitleText(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi));
                dialog.setMessageText(solid.ren.skinlibrary.b.g.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dialog.setConfirmButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            // A single record plays directly. With several records, an action sheet lists one
            // entry per record, labelled with a 1-based suffix: three records give entries ending
            // in 1, 2 and 3, and the tapped position maps back to the same index in records.
            if (lecture.records.size() == 1) {
                playVideo(lecture.records.get(0).videoUrl);
            } else {
                ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
                List<String> items = new ArrayList<String>();
                for (int i = 0; i < lecture.records.size(); i++) {
                    items.add(solid.ren.skinlibrary.b.g.c(R.string.button_s_pin) + (i + 1));
                }
                builder.setItems(items, false, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        playVideo(lecture.records.get(position).videoUrl);
                    }
                });
                // The sheet is anchored to the join button.
                builder.build(getActivity(), gotoClassButton)
                        .setMenuWidth(180)
                        .setMenuPadding(AppInitializer.appRuntime.screenAdapter.scale(10))
                        .setMenuStyle(LSSheetMenu.Style.itemStyle)
                        .showAtOffset(0, AppInitializer.appRuntime.screenAdapter.scale(265));
            }
            return;
        }

        // The live path checks device support first and then the user's live prohibition, and
        // enters the room only if both pass.
        if (!AppInitializer.appRuntime.liveSupported) {
            showToast(solid.ren.skinlibrary.b.g.c(R.string.message_tst_current_device_not_support_live));
            return;
        }

        if(AppInitializer.userSession.userSettings.hasProhibitLive){
            showToastRes(R.string.description_xxdzbgnygt);
            return;
        }
        // Whatever the result code, returning from the room triggers a fresh fetch of the lecture.
        LiveRoomJoiner.enterLiveRoom(getActivity(), lecture,(resultCode, data)->{
            onLiveResult(resultCode,data);
        });
    }
    private void onLiveResult(int resultCode,Intent data){
        //刷新lecture
        fetchLecture(String.valueOf(lecture.id),(lectureResponse,e)->{
            onLectureRefreshed(lectureResponse,e);
        });
    }
    /**
     * On success the lecture is replaced. For online lectures the old timer is cancelled before
     * refreshButtons creates a new one, so two timers never drive the button at once.
     */
    private void onLectureRefreshed(LectureResponse response,Exception e){
        if (ResponseChecker.check(response, e, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_course_lesson_detail))) {
            lecture = response.lecture;
            if (lecture.isOnline()) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                refreshButtons();
            }
        }
    }

    /**
     * Shows loading and hides it before passing the response and error to the caller's callback,
     * so each caller runs with the spinner already dismissed, whether the call succeeded or
     * failed.
     */
    private void fetchLecture(String id, final ServiceCallback<LectureResponse> callback) {
        showLoading();

        ServiceLocator.socialEventService.getLecture(id, new ServiceCallback<LectureResponse>() {
            @Override
            public void onFinish(LectureResponse response, Exception e) {
                onLoaded(response, e);
            }

            public void onLoaded(LectureResponse response, Exception e) {
                hideLoading();
                callback.onFinish(response, e);
            }
        });
    }

    /**
     * Opens the player through activityHost for the given URL.
     */
    private void playVideo(String url) {
        TxVideoPLayerActivity.launch(activityHost, url, "", new PlayerCallback() {
            @Override
            public void onPlayerClosed() {
                super.onPlayerClosed();
            }
        });
    }

    /**
     * time is the number of milliseconds until startTime. The timer ticks every second:
     * institution users see the button once under 24 hours (86,400,000 ms) remain, and personal
     * users once under 60,000 ms remain. Ticks only ever show the button and never hide it again.
     * The timer is created on every call but started only in the not-yet-started branch.
     */
    private void refreshButtons() {
        long time = DateUtils.millisFromNow(lecture.startTime);
        String serverTime = AppInitializer.commonAppConfig.clock.getTimeString();
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AppInitializer.userSession.isInstitutionUser() && millisUntilFinished < 24 * 60 * 60 * 1000) {
                    gotoClassButton.setVisibility(View.VISIBLE);
                } else if (AppInitializer.userSession.isPersonalUser() && millisUntilFinished < 1 * 60 * 1000) {
                    gotoClassButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Clears the field so later refreshes and onDestroy see no running timer.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        };
        // While a lecture is in progress, a false isStartingSoon switches the button to the
        // playback label. It is enabled only with a recorded video and hidden when hasFiltered is
        // true. A true isStartingSoon keeps the join label and shows the button.
        if (lecture != null && lecture.lectureStatus == eLectureStatus.doing) {
            if (!isStartingSoon(lecture.endTime)) {
                gotoClassButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_gkhf));
                ViewUtils.setEnabledState(gotoClassButton, lecture.hasRecordVideo());
                gotoClassButton.setVisibility(lecture.hasFiltered() ? View.GONE : View.VISIBLE);
            } else {
                gotoClassButton.setText(solid.ren.skinlibrary.b.g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
                gotoClassButton.setVisibility(View.VISIBLE);
            }
        } else if (lecture != null && lecture.lectureStatus == eLectureStatus.done) {
            gotoClassButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_gkhf));
            ViewUtils.setEnabledState(gotoClassButton, lecture.hasRecordVideo());
            gotoClassButton.setVisibility(lecture.hasFiltered() ? View.GONE : View.VISIBLE);
        } else {
            gotoClassButton.setText(solid.ren.skinlibrary.b.g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            // notStarted means server time is before startTime. ended means endTime is at or
            // before server time. A lecture in neither state shows the button at once, and an
            // ended one leaves it as it was.
            boolean notStarted = DateUtils.comparator.isBefore(serverTime, lecture.startTime);
            boolean ended = DateUtils.comparator.isNotAfter(lecture.endTime, serverTime);
            if (notStarted) {
                countDownTimer.start();
            } else if (!ended) {
                gotoClassButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The detail view handles back first. Institution users always return RESULT_OK before the
        // activity finishes.
        if (timetableView != null) {
            timetableView.onBack();
        }
        if (AppInitializer.userSession.isInstitutionUser()) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the views after destruction, and the detail view is
        // released and dropped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timetableView != null) {
            timetableView.release();
            timetableView = null;
        }
    }

}
