/*
 * Shows a learner's lecture timetable as a paged RecyclerView inside a subview, with action-bar
 * controls to filter by live-lecture type and time range, open help and live-now dialogs, and jump
 * to other course screens. The adapter calls onRequesterData, which refreshes the user, fetches
 * lectures for currentDate, filterDate and liveLectureType, and passes the list through
 * cacheUnfinishedLectures, which records the first list index of each MM/dd day in dateIndexMap.
 * onBindCell reads that map to place day headers and adds today's rows to countdownItems, which
 * startCountdown re-renders every second through updateStatusViews. Filter changes, messages 41
 * and 76, screen results and a 30-second Timer all lead to resetAndReload, which clears both
 * shared collections before refreshing so they are rebuilt from the new list. onShow and onHide
 * start and stop the Timer, and onDestroy releases views and timers.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.message.MessageListener;
import com.quanevan.common.route.RouteNavigator;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.VideoPlayCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.OverScrollLayout;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.StickyHeaderHelper;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.EmptyViewHelper;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.course.CourseActivity;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseUtils;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.LiveNowDialog;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.lecture.LectureHelper;
import com.quanevan.tyty.inst.ui.live.helper.LiveRoomJoiner;
import com.quanevan.tyty.inst.ui.opw.beans.LessonEvent;
import com.quanevan.tyty.inst.ui.opw.items.LessonItemLoader;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import solid.ren.skinlibrary.b.g;

public class StuTimetablePage extends BaseSubview implements DataRequester<SLecture>, CellAdapter<SLecture, StuTimetableViewHolder2> {

    /**
     * Set to null in onDestroy, so the idle-scroll listener checks it for null before use.
     */
    protected RecyclerView timetableList;
    protected AutoLinearLayout headerContainer;
    protected AutoRelativeLayout tableContainer;
    protected ImageView returnTopView;
    protected EmptyViewHelper emptyPlaceholder;
    /**
     * Sent to getLectures as the query day. It is set to today at construction and again when the
     * first user refresh returns.
     */
    protected String currentDate = DateUtils.dayUtil.today();
    /**
     * Written only by applyTimeFilter. It holds either a date some days after today or an empty
     * string, and is sent to getLectures with currentDate.
     */
    protected String filterDate;
    /**
     * Holds slots for today's lectures that have been bound, at most one per lecture id. Each
     * countdown tick uses a slot's position to find the visible holder. It is cleared on reload,
     * when the day changes, and in onDestroy, which also sets it to null.
     */
    protected List<StudentTimetableView.LectureSlot> countdownItems = new ArrayList<>();
    /**
     * Becomes false after the first user-refresh callback. It differs from initialLoad, which
     * changes only after a successful lecture response.
     */
    protected boolean firstLoad = true;
    /**
     * One of the conditions editLecture needs before it passes true as the second argument to
     * ShowBooksParameter.edit.
     */
    protected boolean editable = true;
    /**
     * Created only for users who are neither teacher nor assistant. For those roles it stays null.
     */
    public SheetMenuControllerView liveTypeFilterMenu;
    /**
     * Sent to getLectures. It starts as teacherLecture, which matches the spinner's initially
     * selected item, and the three spinner items overwrite it.
     */
    public eLiveLectureType liveLectureType = eLiveLectureType.teacherLecture;
    private PagedRecyclerAdapter<SLecture, StuTimetableViewHolder2> lectureAdapter;
    private Timer refreshTimer;
    private CountDownTimer refreshCountDown;
    private StickyHeaderHelper stickyHeaderHelper;
    /**
     * Lets notifyCourseActivityEmpty act only while no lecture response has succeeded yet.
     */
    private boolean initialLoad = true;
    /**
     * Parallel to filterDayOffsets. Both are indexed by filterIndex, and item i of the time menu
     * sets filterIndex to i.
     */
    private String[] filterLabels = {
            g.c(R.string.button_sheet_menu_jqt),
            g.c(R.string.button_sheet_menu_ygy),
            g.c(R.string.button_sheet_menu_jt)
    };
    /**
     * Day offset for each filter label. An offset of 0 makes applyTimeFilter store an empty
     * filterDate instead of computing a date.
     */
    private int[] filterDayOffsets = {6, 29, 0};
    private int filterIndex = 0;
    /**
     * Maps a lecture's start day, formatted as MM/dd with no year, to the first index that day has
     * in the loaded list. onBindCell compares this index with the row position to decide which
     * rows show a day header.
     */
    HashMap<String, Integer> dateIndexMap = new HashMap<>();

    public StuTimetablePage(BaseActivity activity) {
        super(activity);
    }

    /**
     * Builds the whole page and then starts the first load. The time filter is applied before the
     * adapter exists, so filterDate is ready for the first request.
     */
    protected void onInit() {
        super.onInit();

        ActionBarItem actionBarItem = new ActionBarItem("");

        // Inflates the page layout into the container, then swaps the ViewStub for the action bar
        // item's own layout and binds the item to it.
        ViewGroup viewGroup = this.getContainer();
        this.getInflater().inflate(R.layout.subview_stu_timetable, viewGroup, true);
        ViewStub titleStu = viewGroup.findViewById(R.id.header_fbr);
        titleStu.setLayoutResource(actionBarItem.getLayoutId());
        View view = titleStu.inflate();
        actionBarItem.bindView(view);

        // The live-type spinner is added only when the user is neither teacher nor assistant.
        if (!AppInitializer.userSession.isTeacher() && !AppInitializer.userSession.isAssistant()) {
            liveTypeFilterMenu = actionBarItem.addSpinner(ViewUtils.getDimensionSize(getActivity(), R.dimen.spinner_4_length_w));
            liveTypeFilterMenu.setTextSize(AppInitializer.kidsSetting.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t5);
            // Each item sets the spinner text and liveLectureType, then reloads the list from the
            // start.
            new ActionSheet.SheetMenuBuilder()
                    .addItem(g.c(R.string.button_course_s_ke), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            liveTypeFilterMenu.setText(g.c(R.string.button_course_s_ke));
                            liveLectureType = eLiveLectureType.teacherLecture;
                            resetAndReload();
                        }
                    })
                    .addItem(g.c(R.string.button_course_x_ke), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            liveTypeFilterMenu.setText(g.c(R.string.button_course_x_ke));
                            liveLectureType = eLiveLectureType.patrolLecture;
                            resetAndReload();
                        }
                    })
                    .addItem(g.c(R.string.button_course_q_bu), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            liveTypeFilterMenu.setText(g.c(R.string.button_course_q_bu));
                            liveLectureType = eLiveLectureType.all;
                            resetAndReload();
                        }
                    })
                    .setOffset(AppInitializer.appRuntime.densityUtil.scale(5))
                    .setSelectedItem(g.c(R.string.button_course_s_ke))
                    .setCheckable(true)
                    .attach(getActivity(), liveTypeFilterMenu)
                    .build();
        }

        TextView guide = actionBarItem.addButton(g.c(R.string.description_how_jsbj));
        // Reads the raw pixel offset, scales it through densityUtil and applies it in pixel units.
        // The dimension chosen depends on the language setting.
        guide.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scale(getDimensionPixelOffset(AppInitializer.kidsSetting.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t7)));

        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });

        TextView liveNowBtn = actionBarItem.addButton(g.c(R.string.button_live_now));
        liveNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scale(getDimensionPixelOffset(AppInitializer.kidsSetting.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t7)));
        liveNowBtn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        onLiveNowClicked();
    }
});

        ColorFiltButton tvKtableBtn = actionBarItem.addButton(g.c(R.string.button_k_biao));
        tvKtableBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppInitializer.appRuntime.densityUtil.scale(getDimensionPixelOffset(AppInitializer.kidsSetting.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t7)));

        tvKtableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full timetable screen. Any result reloads the list, and that reload
                // restarts the countdown if currentDate is still today.
                AllMyTimetableActivity.start(getActivity().getResultHost(), new ActivityResultHost.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        onDateSelected(DateUtils.dayUtil.today());
                    }
                });

                // Stops the per-second status ticks as soon as the other screen is launched.
                StuTimetablePage.this.cancelCountdown();
            }
        });

        // The course-list button is added only for users who are not restricted.
        if (!AppInitializer.userSession.isRestricted()) {
            TextView tvCourse = actionBarItem.addButton(g.c(R.string.button_wdkc));
            tvCourse.setPadding(0, 0, 0, 0);
            tvCourse.setEllipsize(TextUtils.TruncateAt.END);
            tvCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyCourseDetailAcivity.start(getActivity());
                }
            });
        }

        InstApp.instMediaHelper.attach(activity, true);

        SheetMenuControllerView btnSelectDate = (SheetMenuControllerView) findView(R.id.time_filter_view);
        btnSelectDate.setVisibility(View.VISIBLE);
        // Each time-range item stores its index, recomputes filterDate, scrolls to the top and
        // reloads.
        new ActionSheet.SheetMenuBuilder()
                .addItem(filterLabels[0], false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterIndex = 0;
                        applyTimeFilter();
                        resetAndReload();
                    }
                })
                .addItem(filterLabels[1], false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterIndex = 1;
                        applyTimeFilter();
                        resetAndReload();
                    }
                })
                .addItem(filterLabels[2], false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterIndex = 2;
                        applyTimeFilter();
                        resetAndReload();
                    }
                })
                .setSelectedItem(filterLabels[0])
                .setCheckable(true)
                .attach(getActivity(), btnSelectDate)
                .build();
        // Sets filterDate from the default index 0. lectureAdapter is still null at this point, so
        // no scroll happens.
        applyTimeFilter();

        // Pulling right is disabled. An over-scroll callback opens the history screen through
        // onOverScroll.
        OverScrollLayout overScrollLayout = (OverScrollLayout) findView(R.id.ll_over_scroll);
        overScrollLayout.setCanPullRight(false);
        overScrollLayout.setCriticalValue(300);
        overScrollLayout.setScrollListener((left, right) -> onOverScroll(left, right));

        headerContainer = (AutoLinearLayout) findView(R.id.stu_timetable_header_container);
        headerContainer.setVisibility(View.VISIBLE);
        headerContainer.setOnClickListener(v -> onHeaderClick(v));

        timetableList = (RecyclerView) findView(R.id.stu_timetable_rc);
        stickyHeaderHelper = new StickyHeaderHelper();
        timetableList.setItemViewCacheSize(20);
        timetableList.setDrawingCacheEnabled(true);
        timetableList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // setup registers this page as both the data requester and the cell adapter, so the
        // adapter calls onRequesterData and onCreateCell/onBindCell back on this object.
        lectureAdapter = new PagedRecyclerAdapter<>(getActivity(), timetableList, null, 1, 1);
        lectureAdapter.setup(this, this, -1);

        returnTopView = (ImageView) findView(R.id.stu_timetable_return_top);
        returnTopView.setOnClickListener(v -> onReturnTopClick(v));
        timetableList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) timetableList.getLayoutManager();
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    int offset = stickyHeaderHelper.computeOffset(linearLayoutManager, true);
                    stickyHeaderHelper.applyOffset(headerContainer, offset);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && timetableList != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) timetableList.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        returnTopView.setVisibility(firstVisiblePosition == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        tableContainer = (AutoRelativeLayout) findView(R.id.table_container);
        // The placeholder is attached to the table container with its content hidden.
        // onLecturesResult switches it on or off depending on whether lectures came back.
        emptyPlaceholder = new EmptyViewHelper(activity, true);
        emptyPlaceholder.attachTo(tableContainer);
        emptyPlaceholder.setContentVisible(false);

        // Starts the first load through onRequesterData. The empty-state icon and message are set
        // right after.
        lectureAdapter.load();
        showPlaceholder(R.drawable.ls_default_teaching_material_icon, g.c(R.string.nodata_message_header_no_course_today), "");
        // Message type 41 on the activity and type 76 on this subview both trigger a full reload.
        getActivity().addMessageListener(41, new MessageListener() {
            @Override
            public void onNotifyMessage(int msgType, Object value) {
                resetAndReload();
            }
        });

        startRefreshTimer();
        addMessageListener(76, new MessageListener() {
            @Override
            public void onNotifyMessage(int msgType, Object value) {
                resetAndReload();
            }
        });

        // The help dialog opens automatically unless the stored "doNotShowAgain" flag is true.
        if (!AppInitializer.kidsSetting.getBooleanValueByKey("doNotShowAgain")) {
            showTipDialog();
        }
    }

    /**
     * Both direction flags are ignored. The history screen opens only when
     * ClickFilter.allowClick() returns true.
     */
    private void onOverScroll(boolean left, boolean right) {
        if (ClickFilter.allowClick()) {
            openHistory();
        }
    }

    private void onHeaderClick(View v) {
        if (ClickFilter.allowClick()) {
            openHistory();
        }
    }

    private void onReturnTopClick(View v) {
        lectureAdapter.scrollToPosition(0, true);
    }

    /**
     * Returns unscaled pixels. Callers here pass the result through densityUtil.scale before
     * setting text sizes.
     */
    public int getDimensionPixelOffset(int dimenId) {
        return getActivity().getResources().getDimensionPixelOffset(dimenId);
    }

    /**
     * When the stored "paramShowLiveNowAgain" flag is true, or this is the ordinary-course
     * version, the live-now dialog opens directly. Otherwise a reminder dialog comes first: its
     * checkbox writes the flag, and its confirm button opens the live-now dialog.
     */
    private void onLiveNowClicked() {
        boolean showFlag = AppInitializer.kidsSetting.getBooleanValueByKey("paramShowLiveNowAgain") || AppInitializer.isOrdinaryCourseVersion();
        if (showFlag) {
            showLiveNowDialog();
        } else {
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setMessageText(g.c(R.string.description_live_immediately_remind));
            dialog.setButtonText(g.c(R.string.button_zdl));
            dialog.setCheckVisible(true);
            dialog.show();

            // The box is unchecked before its listener is installed, so this initial state is not
            // saved. Only a change the user makes writes the preference.
            dialog.setChecked(false);
            dialog.setOnCheckedChangeListener((buttonView, isChecked) -> saveLiveNowReminder(buttonView, isChecked));

            dialog.setOnConfirmListener(() -> showLiveNowDialog());
        }
    }

    /**
     * Writes the checkbox state under "paramShowLiveNowAgain". A stored true makes
     * onLiveNowClicked skip the reminder next time.
     */
    private static void saveLiveNowReminder(CompoundButton buttonView, boolean isChecked) {
        AppInitializer.kidsSetting.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    private void showLiveNowDialog() {
        // Builds the dialog text from a format string, filling in the formatted user name and the
        // current time in parentheses.
        LiveNowDialog.launch(getActivity(), String.format(g.c(R.string.description_tea_live_course_enq_s), UserNameFormatter.format(AppInitializer.userSession.user.toSUser()), "(" + DateUtils.currentTimeText() + ")"));
    }

    private void showTipDialog() {
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setMessageText(g.c(R.string.message_layout_tip_show));
        dialog.setButtonText(g.c(R.string.button_zdl));
        dialog.setMessageGravity(3);
        dialog.setOnButtonClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCheckVisible(true);
        dialog.show();

        // The checkbox is loaded from the stored flag before the listener is attached, so loading
        // it does not write the preference back.
        dialog.setChecked(AppInitializer.kidsSetting.getBooleanValueByKey("doNotShowAgain"));
        dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppInitializer.kidsSetting.saveByKey("doNotShowAgain", isChecked);
            }
        });
    }

    /**
     * Only admins or lectures with hasEditContent reach ShowBooksParameter.edit. The second
     * argument is true only when groupId is not empty and editable is true. editEnable is also
     * false for offline series courses.
     */
    private void editLecture(SLecture lecture) {
        boolean seriesOfflineCourse = lecture.getOpenType() == eCourseOpenType.seriesCourses && lecture.isOffline();
        boolean editEnable = (AppInitializer.userSession.isAdmin() || lecture.hasEditContent) && !seriesOfflineCourse;
        if (AppInitializer.userSession.isAdmin() || lecture.hasEditContent) {
            ShowBooksParameter.edit(getActivity(), lecture, !(StringUtils2.isEmptyId(lecture.groupId) || !editable), editEnable);
        }
    }

    // updates the status of today's visible lectures every second
    protected void startCountdown() {
        // Any running timer is cancelled first, so at most one ticks at a time.
        cancelCountdown();

        // Runs for 86,400,000 ms and ticks every 1,000 ms, so it stops by itself after one day.
        refreshCountDown = new CountDownTimer(86400000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (countdownItems == null || countdownItems.size() <= 0) {
                    return;
                }

                for (int i = 0; i < countdownItems.size(); i++) {
                    // Returns null for positions that are not laid out, so off-screen slots are
                    // skipped. The lecture is read again from the adapter at the slot's position.
                    RecyclerView.ViewHolder viewHolder = timetableList.findViewHolderForAdapterPosition(countdownItems.get(i).position);
                    if (viewHolder != null) {
                        StuTimetableViewHolder2 holder = (StuTimetableViewHolder2) viewHolder;
                        updateStatusViews(lectureAdapter.getItem(countdownItems.get(i).position), holder.statusText, holder.actionButton, holder.clockImage);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Clears the field when the full duration ends, so the next startCountdown starts
                // a fresh timer.
                cancelCountdown();
            }
        };
        refreshCountDown.start();
    }

    /**
     * Safe to call repeatedly. The null check makes later calls do nothing.
     */
    public void cancelCountdown() {
        if (refreshCountDown != null) {
            refreshCountDown.cancel();
            refreshCountDown = null;
        }
    }

    /**
     * Does nothing after onDestroy has released the placeholder. Extra button labels are passed
     * straight to setSubMessage.
     */
    private void showPlaceholder(int imgResId, String message, String subMessage, String... btnMessage) {
        if (emptyPlaceholder != null) {
            emptyPlaceholder.setIconSize(120);
            emptyPlaceholder.setIcon(imgResId);
            emptyPlaceholder.setMessage(message);
            emptyPlaceholder.setSubMessage(true, subMessage, btnMessage);
        }
    }

    @Override
    public void onRequesterData(final int from, int size, final ArrayReceiver<SLecture> receiver) {

        showLoading();

        ServiceLocator.userService.refresh(new ServiceCallback() {
            @Override
            public void onFinish(Object o, Exception e) {
                onResult((ServiceResult) o, e);
            }

            public void onResult(ServiceResult result, Exception error) {
                hideLoading();

                // On the first response only, the query day is reset to today.
                if (firstLoad) {
                    currentDate = DateUtils.dayUtil.today();
                    firstLoad = false;
                }

                // Shows the indicator again, because hideLoading just ran and the lecture request
                // is still ahead.
                showLoading();

                // If currentDate is no longer today, the running countdown and its slots belong to
                // another day, so both are dropped.
                if (!DateUtils.dayUtil.isSameDay(currentDate, DateUtils.dayUtil.today())) {
                    cancelCountdown();
                    countdownItems.clear();
                }

                ServiceLocator.socialEventService.getLectures(AppInitializer.userSession.user.userId, liveLectureType, currentDate, filterDate, new ServiceCallback() {
                    @Override
                    public void onFinish(Object o, Exception e) {
                        onLecturesResult((LecturesResponse) o, e);
                    }

                    private void onLecturesResult(LecturesResponse response, Exception e) {
                        if (ResponseChecker.check(getActivity(), response, e, g.c(R.string.description_hqsj))) {
                            // The list reaches the receiver unchanged. cacheUnfinishedLectures
                            // only fills dateIndexMap and the red-dot store on the way.
                            receiver.receiveArray(cacheUnfinishedLectures(response.lectures), null);

                            // A null or empty list hides the content and may hand off to series
                            // courses when this is the first load.
                            if (response.lectures == null || (response.lectures != null && response.lectures.size() == 0)) {
                                if (emptyPlaceholder != null) {
                                    emptyPlaceholder.setContentVisible(false);
                                }
                                notifyCourseActivityEmpty();
                            } else if (emptyPlaceholder != null) {
                                emptyPlaceholder.setContentVisible(true);
                            }

                            // The per-second countdown is restarted only when the queried day is
                            // today.
                            if (DateUtils.dayUtil.isSameDay(currentDate, DateUtils.dayUtil.today())) {
                                startCountdown();
                            }

                            initialLoad = false;
                        } else {
                            // On failure the receiver gets a null list and the wrapped exception,
                            // and the content is hidden.
                            receiver.receiveArray(null, new ExceptionWrapper(e));
                            if (emptyPlaceholder != null) {
                                emptyPlaceholder.setContentVisible(false);
                            }
                        }
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Returns its input as is and has two side effects. dateIndexMap gets the first index of each
     * start day. Lectures starting today are stored under "kUnFinishCourseNumber" in the red-dot
     * map. Entries with an empty startTime are skipped for both, and a null or empty list stores
     * nothing. Example: start days 03/01, 03/01, 03/02 give {03/01→0, 03/02→2}.
     */
    private List<SLecture> cacheUnfinishedLectures(List<SLecture> list) {
        if (list != null && list.size() != 0) {
            List<SLecture> unfinishedCourses = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SLecture lecture = list.get(i);
                if (!TextUtils.isEmpty(lecture.startTime)) {
                    recordDateIndex(lecture.startTime, i);
                    if (DateUtils.dayUtil.isSameDay(lecture.startTime, DateUtils.dayUtil.today())) {
                        unfinishedCourses.add(lecture);
                    }
                }
            }
            AppInitializer.appRuntime.redDots.lectureDots.put("kUnFinishCourseNumber", unfinishedCourses);
        }
        return list;
    }

    /**
     * Acts only before the first successful load and only when the host activity is a
     * CourseActivity.
     */
    private void notifyCourseActivityEmpty() {
        if (initialLoad && activity instanceof CourseActivity) {
            ((CourseActivity) activity).openSeriesCourses();
        }
    }

    /**
     * Reloads using the current filters and currentDate.
     */
    public void onDateSelected(String date) {
        resetAndReload();
    }

    /**
     * Example: filterIndex 1 gives offset 29, so filterDate becomes dateAfterDays(29). filterIndex
     * 2 gives offset 0, so filterDate becomes empty. The scroll to the top is skipped until the
     * adapter exists.
     */
    public void applyTimeFilter() {
        int offset = filterDayOffsets[filterIndex];
        if (offset != 0) {
            filterDate = DateUtils.dayUtil.dateAfterDays(offset);
        } else {
            filterDate = "";
        }
        if (lectureAdapter != null) {
            lectureAdapter.scrollToPosition(0, true);
        }
    }

    /**
     * Both collections are cleared before the refresh. Entries left over from the old list would
     * carry positions that point at different lectures in the new one.
     */
    private void resetAndReload() {
        dateIndexMap.clear();
        countdownItems.clear();
        if (lectureAdapter != null) {
            lectureAdapter.refresh();
        }
    }

    @Override
    public StuTimetableViewHolder2 onCreateCell(ViewGroup parent, int pos) {
        return new StuTimetableViewHolder2(parent, pos);
    }

    @Override
    public void onBindCell(StuTimetableViewHolder2 holder, int position, SLecture lecture) {
        SLecture displayLecture = lectureAdapter.getItem(position);
        boolean isToday = DateUtils.dayUtil.isSameDay(displayLecture.startTime, DateUtils.dayUtil.today());

        if (lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setVisibility(View.VISIBLE);

            holder.titleText.setText(displayLecture.title);
            holder.subtitleText.setText(displayLecture.courseTitle);
        } else {
            holder.titleText.setVisibility(TextUtils.isEmpty(displayLecture.courseTitle) ? View.GONE : View.VISIBLE);
            holder.subtitleText.setVisibility(TextUtils.isEmpty(displayLecture.title) || (displayLecture.title.equals(displayLecture.courseTitle)) ? View.GONE : View.VISIBLE);
            holder.titleText.setText(displayLecture.courseTitle);
            holder.subtitleText.setText(displayLecture.title);
        }

        // Series courses use the series cover with its own error drawable. Other lectures use the
        // center-cropped cover. The unused image is made INVISIBLE, not GONE, so it keeps its
        // layout space.
        if (displayLecture.getOpenType() == eCourseOpenType.seriesCourses) {
            AppInitializer.imageLoader.loadImage(displayLecture.snapshotUrl, holder.seriesCoverImage, R.drawable.img_opw_book_error);
            g.a(holder.seriesCoverImage, R.drawable.ls_course_opw_course_bg_cover_phone);
            holder.seriesCoverImage.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
        } else {
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setBackground(null);
            AppInitializer.imageLoader.loadImage(displayLecture.snapshotUrl, holder.coverImage, R.drawable.ls_course_default_bg);
            holder.seriesCoverImage.setVisibility(View.INVISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }

        holder.headerSpace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // A row gets a date title only when it is the first index recorded for its day. Example:
        // with {03/01→0, 03/02→2}, row 2 shows "03/02" and the weekday, and row 1 shows nothing. A
        // missing day returns -1, which never matches a position.
        int index = getDateIndex(displayLecture.startTime);
        String dateTitle = "";
        if (isToday) {
            if (index == position) {
                dateTitle = g.c(R.string.title_jrkc);
            }
        } else {
            if (index == position) {
                dateTitle = formatDateTitle(displayLecture.startTime);
            }
        }

        holder.setDateTitle(dateTitle, isToday);
        // The header flag is true only for the first row of a day that is either at the top or
        // follows a row starting today.
        holder.setDateHeader(isToday, index == position && (position == 0 || isNotPast(lectureAdapter.getItem(position - 1))));

        holder.timeText.setText(String.format("%s\u2014%s", CourseUtils.formatTime(displayLecture.startTime), CourseUtils.formatTime(displayLecture.endTime)));

        // The foreign teacher's name is shown for foreign_teacher_offline lectures that have one.
        // Otherwise the regular teacher's name is shown.
        String teacherName = UserNameFormatter.format(lecture.lectureType == eLectureType.foreign_teacher_offline && lecture.foreignTeacher != null ? displayLecture.foreignTeacher : displayLecture.teacher);
        holder.teacherText.setText(teacherName);

        // When an assistant is present, the subtitle is hidden, overriding the visibility chosen
        // above.
        if (displayLecture.assistant != null) {
            holder.subtitleText.setVisibility(View.GONE);
            holder.assistantLayout.setVisibility(View.VISIBLE);
            holder.assistantText.setText(UserNameFormatter.format(displayLecture.assistant));
        } else {
            holder.assistantLayout.setVisibility(View.GONE);
        }

        holder.groupText.setText(displayLecture.groupName);
        holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtils.getTextSize(holder.typeText.getContext(),
                        AppInitializer.kidsSetting.language == eLan.en && displayLecture.isOnline() ? R.dimen.font_text_t10 : R.dimen.font_text_t9)
        );
        holder.typeText.setText(IntentExtras.lectureTypeName(displayLecture.lectureType));
        // The type label background depends on whether the lecture type is offline.
        if (lecture.lectureType.isOffline()) {
            holder.typeText.setBackground(g.b(R.drawable.bg_color_theme_6));
        } else {
            holder.typeText.setBackground(g.b(R.drawable.bg_course_style));
        }

        holder.itemContainer.setOnClickListener(v -> openLectureDetail(lecture, v));

        // The static clock is set again on every bind, because recycled holders may still show the
        // animated clock that updateStatusViews loaded.
        holder.clockImage.setImageDrawable(g.b(R.drawable.ls_course_card_clock));

        holder.actionButton.setOnClickListener(v -> onActionButtonClick(displayLecture, holder, v));
        // Today's rows get live status text and join countdownItems once per lecture id, found by
        // a linear scan. Other days hide the status and get the label that onActionButtonClick
        // sends to onLectureClick.
        if (isToday) {
            holder.statusText.setVisibility(View.VISIBLE);
            updateStatusViews(displayLecture, holder.statusText, holder.actionButton, holder.clockImage);
            boolean containItem = false;
            for (int i = 0; i < countdownItems.size(); i++) {
                if (displayLecture.id == countdownItems.get(i).lecture.id) {
                    containItem = true;
                }
            }
            if (!containItem) {
                StudentTimetableView.LectureSlot newSlot = new StudentTimetableView.LectureSlot();
                newSlot.lecture = displayLecture;
                newSlot.statusView = holder.statusText;
                newSlot.actionButton = holder.actionButton;
                newSlot.position = position;
                countdownItems.add(newSlot);
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.actionButton.setText(g.c(R.string.button_course_b_ke));
        }
    }

    /**
     * The clicked view is not used. After uiHelper.onNavigate, the detail screen opens, and any
     * result refreshes the adapter.
     */
    private void openLectureDetail(SLecture lecture, View v) {
        AppInitializer.uiHelper.onNavigate();
        CourseDetailNewActivity.start(getActivity().getResultHost(), lecture, (resultCode, data) -> onCourseDetailResult(resultCode, data));
    }

    private void onCourseDetailResult(int resultCode, Intent data) {
        if (lectureAdapter != null) {
            lectureAdapter.refresh();
        }
    }

    /**
     * Routes the click by the button's current text, which updateStatusViews or onBindCell set.
     * The remark label is checked first, then the b_ke label. Any other text goes to
     * onLectureClick for offline lectures and to onEnterLecture for online ones.
     */
    private void onActionButtonClick(SLecture displayLecture, StuTimetableViewHolder2 holder, View v) {
        String actionText = ((Button) v).getText().toString();
        if (actionText.contains(g.c(R.string.button_qdp))) {
            RemarkActivity.start(getActivity(), displayLecture);
        } else if (actionText.contains(g.c(R.string.button_course_b_ke))) {
            onLectureClick(displayLecture);
        } else {
            if (displayLecture.isOffline()) {
                onLectureClick(displayLecture);
            } else {
                onEnterLecture(displayLecture, holder.actionButton);
            }
        }
    }

    public void openHistory() {
        HistoryCourseActivity.start(getActivity());
    }

    /**
     * Only the first index seen for a day is kept. Because resetAndReload clears the map, indices
     * come from the latest list only.
     */
    private void recordDateIndex(String lectureStartTime, int index) {
        String groupName = DateUtils.timeUtil.format(lectureStartTime, "MM/dd");
        if (!dateIndexMap.containsKey(groupName)) {
            dateIndexMap.put(groupName, index);
        }
    }

    private int getDateIndex(String lectureStartTime) {
        String groupName = DateUtils.timeUtil.format(lectureStartTime, "MM/dd");
        if (dateIndexMap.containsKey(groupName)) {
            return dateIndexMap.get(groupName);
        }
        return -1;
    }

    /**
     * Returns true only when the lecture starts today. A null lecture or empty startTime returns
     * false.
     */
    private boolean isNotPast(SLecture lecture) {
        if (lecture == null || TextUtils.isEmpty(lecture.startTime)) {
            return false;
        }
        return DateUtils.dayUtil.isSameDay(lecture.startTime, DateUtils.dayUtil.today());
    }

    /**
     * Produces the MM/dd date, a space, and the day-of-week text from DateUtils.
     */
    private String formatDateTitle(String startTime) {
        return String.format("%s %s", DateUtils.timeUtil.format(startTime, "MM/dd"), DateUtils.dayOfWeek(startTime));
    }

    /**
     * Offline series-course lectures first load their lesson by course id and lesson index, then
     * open the course. Every other lecture goes to editLecture.
     */
    private void onLectureClick(final SLecture lecture) {
        boolean checkSourceCourse = lecture.isOffline() && lecture.getOpenType() == eCourseOpenType.seriesCourses;
        if (checkSourceCourse) {
            LessonItemLoader.getInstance().loadCourse(getActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), lessonEvent -> openCourseSource(lecture, lessonEvent));
        } else {
            editLecture(lecture);
        }
    }

    /**
     * A null lesson event stops here, so the course opens only after a successful load.
     */
    private void openCourseSource(SLecture lecture, LessonEvent lessonEvent) {
        if (lessonEvent == null) {
            return;
        }
        RouteNavigator.openCourse(getActivity(), String.valueOf(lecture.id), String.valueOf(lecture.courseId), lecture.sourceCourseId, true);
    }

    /**
     * Sets the status text, button label and visibility, and clock image from lecture type, status
     * and server time. Online lectures that are doing or done are handled first. For the rest, an
     * end time before now means the ended text with the remark label.
     */
    private void updateStatusViews(SLecture lecture, TextView statusView, Button actionButton, ImageView imgClock) {
        String now = getCurrentTime();
        statusView.setVisibility(View.VISIBLE);
        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            boolean isEndingSoon = isEndingSoon(lecture.endTime);
            statusView.setText(isEndingSoon ? g.c(R.string.description_zzsk) : g.c(R.string.description_yjs));
            if (isEndingSoon) {
                actionButton.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            } else {
                showReviewedLabel(lecture, actionButton);
            }
        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            statusView.setText(g.c(R.string.description_yjs));
            showReviewedLabel(lecture, actionButton);
        } else {
            actionButton.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));

            if (DateUtils.timeUtil.isBefore(lecture.endTime, now)) {
                statusView.setText(g.c(R.string.description_yjs));
                showReviewedLabel(lecture, actionButton);
            } else {
                // For an online lecture before its start, the animated clock appears when fewer
                // than 10 minutes remain, and the button is hidden when 24 hours or more remain.
                // Example: 25 minutes is 1,500,000 ms, so there is no animation and the button
                // stays visible. After the start, the countdown shows 0.
                if (lecture.isOnline()) {
                    if (DateUtils.timeUtil.isBefore(now, lecture.startTime)) {
                        long gap = DateUtils.millisUntil(lecture.startTime);
                        if (gap < 10 * 60 * 1000) {
                            Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ls_course_card_clock_gif)).into(imgClock);
                        }

                        actionButton.setVisibility(gap >= 24 * 60 * 60 * 1000 ? View.GONE : View.VISIBLE);
                        statusView.setText(DateUtils.formatCountdown(activity, DateUtils.millisUntil(lecture.startTime)));
                    } else {
                        statusView.setText(DateUtils.formatCountdown(activity, 0L));
                    }
                    actionButton.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
                } else {
                    statusView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The lecture argument is ignored. The remark label set here makes onActionButtonClick open
     * RemarkActivity.
     */
    private void showReviewedLabel(SLecture lecture, TextView actionButton) {
        actionButton.setText(g.c(R.string.button_qdp));
    }

    /**
     * Compares whole minutes from server time to endTime with 30, using integer division. 29.9
     * minutes gives 29, so true. 45 minutes gives false. A past end gives a negative value, so
     * true.
     */
    private boolean isEndingSoon(String endTime) {
        return DateUtils.millisBetween(getCurrentTime(), endTime) / (60 * 1000) < 30;
    }

    /**
     * Checks live support first. A lecture counts as finished when it is done, or when it is doing
     * with isEndingSoon false, because && binds tighter than ||. Finished lectures play
     * recordings. Others enter the live room after the institution and null checks, so a null
     * lecture only reaches the null guard.
     */
    private void onEnterLecture(final SLecture lecture, final View anchor) {

        if (!AppInitializer.appRuntime.liveSupported) {
            showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }

        boolean isFinished = lecture != null && (lecture.lectureStatus == eLectureStatus.done
                || lecture.lectureStatus == eLectureStatus.doing && !isEndingSoon(lecture.endTime));

        if (isFinished) {
            if (!lecture.hasRecordVideo()) {
                final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitleText(g.c(R.string.title_t_shi));
                dialog.setMessageText(g.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                dialog.setButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }

            // One recording plays at once. Several recordings open a menu in which each position
            // maps to the same index in records.
            if (lecture.records.size() == 1) {
                playVideo(lecture.records.get(0).videoUrl);
            } else {
                ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
                List<String> videoNames = new ArrayList<>();
                int index = 0;
                // The index is incremented before each label is built, so labels are numbered from
                // 1. Three recordings give label1, label2, label3.
                while (index < lecture.records.size()) {
                    String videoLabel = g.c(R.string.button_video);
                    index++;
                    videoNames.add(videoLabel + index);
                }
                builder.addItems(
                        videoNames,
                        false,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                playVideo(lecture.records.get(position).videoUrl);
                            }
                        }
                );
                builder.attach(getActivity(), anchor)
                        .setWidth(180)
                        .setOffset(AppInitializer.appRuntime.densityUtil.scale(10))
                        .setStyle(LSSheetMenu.Style.itemStyle)
                        .showAt(1, AppInitializer.appRuntime.densityUtil.scale(265));
            }
        } else {
            if (!AppInitializer.appRuntime.liveSupported) {
                showToast(R.string.message_tst_current_device_not_support_live);
                return;
            }

            if (AppInitializer.userSession.institution.hasProhibitLive) {
                showToast(R.string.description_xxdzbgnygt);
                return;
            }
            if (lecture == null) {
                return;
            }

            // Whatever result the live room returns, the list is reloaded through
            // onLiveRoomResult.
            LiveRoomJoiner.enterLiveRoom(getActivity(), lecture, (resultCode, data) -> onLiveRoomResult(resultCode, data));
        }
    }

    private void onLiveRoomResult(int resultCode, Intent data) {
        resetAndReload();
    }

    /**
     * Launches the player with the given URL and an empty second argument. The close callback only
     * calls the default behaviour.
     */
    private void playVideo(String url) {
        TxVideoPLayerActivity.launch(getActivity(), url, "", new VideoPlayCallback() {
            @Override
            public void onClose() {
                super.onClose();
            }
        });
    }

    /**
     * Server-side time, used by updateStatusViews and isEndingSoon for all before/after
     * comparisons.
     */
    public String getCurrentTime() {
        return AppInitializer.commonAppConfig.serverClock.now();
    }

    /**
     * Each show restarts the 30-second reload timer. startRefreshTimer cancels any existing one,
     * so repeated calls leave a single timer.
     */
    @Override
    public void onShow() {
        super.onShow();
        startRefreshTimer();
    }

    @Override
    public void onHide() {
        super.onHide();
        stopRefreshTimer();
    }

    /**
     * Stops both timers and releases views and collections before the superclass teardown. Nulling
     * lectureAdapter makes any later timer callback do nothing.
     */
    @Override
    public void onDestroy() {

        stopRefreshTimer();
        timetableList = null;
        if (emptyPlaceholder != null) {
            emptyPlaceholder.release();
            emptyPlaceholder = null;
        }
        cancelCountdown();
        if (countdownItems != null) {
            countdownItems.clear();
            countdownItems = null;
        }
        dateIndexMap.clear();
        if (lectureAdapter != null) {
            lectureAdapter = null;
        }
        super.onDestroy();
    }

    // refresh
    void startRefreshTimer() {
        // The old Timer is cancelled first, so onInit and onShow calls never stack two schedules.
        stopRefreshTimer();
        refreshTimer = new Timer();
        // A java.util.Timer task runs on its own thread, so the work is posted to the UI thread.
        // It first runs after 30,000 ms and then every 30,000 ms.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> {
                    // Skipped once onDestroy has cleared the adapter. The countdown stops here,
                    // and the reload's response restarts it when currentDate is today.
                    if (lectureAdapter != null) {
                        countdownItems.clear();
                        cancelCountdown();
                        resetAndReload();
                    }
                });
            }
        }, 30000, 30000);
    }

    /**
     * Safe to call repeatedly. The null check makes later calls do nothing.
     */
    void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
