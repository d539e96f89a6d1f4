/*
 * Shows a scrollable list of the signed-in user's lectures, from currentDate up to an end date set
 * by a day-range filter, and turns each row's button into preparing, entering, reviewing or
 * replaying a lecture. The paged adapter gets this view as both data source and cell binder.
 * onRequesterData refreshes the user, requestLectures queries the course service, and
 * onLecturesLoaded filters the result, records each day's first row in dateFirstIndex and hands
 * the list back. bindViewHolder draws rows and registers today's lectures in slots, which a
 * one-second countdown uses to redraw their status, while a 30-second timer and two bus messages
 * force full reloads.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.common.bus.MessageListener;
import com.quanevan.common.route.RouteNavigator;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.common.activity.player.PlayerCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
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
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.app.InstApp;
import com.quanevan.tyty.inst.ui.course.CourseDetailNewActivity;
import com.quanevan.tyty.inst.ui.course.CourseUtils;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.lecture.LectureHelper;
import com.quanevan.tyty.inst.ui.live.helper.LiveRoomJoiner;
import com.quanevan.tyty.inst.ui.manage.LessonRecordActivity;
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

public class StudentTimetableView extends BaseMusicPlayerView implements DataRequester<SLecture>, CellAdapter {
    /**
     * The day the query starts from. The first requestLectures call resets it to today, changeDate
     * overwrites it, and refreshTimetable measures the filter's end date from it.
     */
    protected String currentDate = DateUtils.dateHelper.today();
    /**
     * Today's bound lectures, each with the adapter position it was bound at. The day countdown
     * redraws the rows at these positions, and the list is cleared whenever the whole list is
     * reloaded by the timer or the day changes.
     */
    protected List<LectureSlot> slots = new ArrayList<>();
    /**
     * True until the first requestLectures call, which resets currentDate to today exactly once.
     */
    protected boolean firstLoad = true;
    /**
     * Combined with a non-empty group id to decide the editing flag passed to the book editor.
     */
    protected boolean editable = true;

    protected AutoRelativeLayout tableContainer;
    protected AutoLinearLayout headerContainer;
    protected RecyclerView recyclerView;
    protected EmptyViewHelper placeholderView;
    protected ImageView returnTopView;
    /**
     * Lecture category sent with every lecture query; refreshLectures replaces it only when given
     * a non-null type.
     */
    public eLiveLectureType liveLectureType = eLiveLectureType.teacherLecture;

    /**
     * When true, onCreateContent skips the filter menu, the over-scroll gesture and the sticky
     * header, rows hide their day labels, and filterIndex stays at 2, so filterDate stays empty.
     */
    public boolean compactMode;

    private StickyHeaderHelper stickyHelper;
    /**
     * Null before onCreateContent builds it and after onDestroy, which is why refreshTimetable,
     * refreshLectures and the result callbacks check it before use.
     */
    private PagedRecyclerAdapter<SLecture, StuTimetableViewHolder2> adapter;

    //周日历选中时间、时间筛选view显示文字、按钮对应展示数目
    private String[] filterLabels = {
            g.c(R.string.button_sheet_menu_jqt),
            g.c(R.string.button_sheet_menu_ygy),
            g.c(R.string.button_sheet_menu_jt)
    };
    /**
     * Parallel to filterLabels: days added to currentDate to form filterDate for each menu entry.
     * An offset of 0 leaves filterDate empty rather than equal to currentDate.
     */
    private int[] filterDayOffsets = {6, 29, 0};//往后多少天
    /**
     * Index into filterLabels and filterDayOffsets. 2 is the compact-mode default; full mode
     * switches to 0 in onCreateContent.
     */
    private int filterIndex = 2;

    /**
     * End date passed to getLectures alongside currentDate; empty when the chosen offset is 0.
     */
    protected String filterDate = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // onCreateViewHolder only ever creates StuTimetableViewHolder2 and the adapter is typed on
        // SLecture, so both casts match what this class supplies.
        bindViewHolder((StuTimetableViewHolder2) holder, position, (SLecture) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    /**
     * compactMode must be fixed here because onCreateContent reads it once to decide which parts
     * of the screen are built.
     */
    public StudentTimetableView(BaseActivity context, boolean compactMode) {
        super(context, R.layout.subview_stu_timetable);
        this.compactMode = compactMode;
    }

    @Override
    protected void onCreateContent() {
        // The media helper is set up before any row can start playback or a live room.
        InstApp.instMediaHelper.init(context, true);
        //周日历
        if (!compactMode) {
            // Full mode starts on the first menu entry so filterIndex agrees with
            // setSelectedItem(filterLabels[0]) below.
            filterIndex = 0;
            SheetMenuControllerView sheetMenuControllerView = findView(R.id.time_filter_view);
            sheetMenuControllerView.setVisibility(View.VISIBLE);
            // Each entry stores its index, recomputes filterDate and scrolls to the top, then
            // reloads. refreshTimetable must run first because the reload reads filterDate.
            new ActionSheet.SheetMenuBuilder()
                    .addItem(filterLabels[0], false, clickedView ->  {
                        filterIndex = 0;
                        refreshTimetable();
                        refreshLectures(null);
                    })
                    .addItem(filterLabels[1], false, clickedView ->  {
                        filterIndex = 1;
                        refreshTimetable();
                        refreshLectures(null);
                    })
                    .addItem(filterLabels[2], false, clickedView ->  {
                        filterIndex = 2;
                        refreshTimetable();
                        refreshLectures(null);
                    })

                    .setSelectedItem(filterLabels[0]).setSelectable(true)
                    .attach(getActivity(), sheetMenuControllerView)
                    .show();

            // Over-scroll events are reported to onOverScroll, which opens the lesson records;
            // pulling right is switched off.
            OverScrollLayout overScrollLayout = findView(R.id.ll_over_scroll);
            overScrollLayout.setCanPullRight(false);
            overScrollLayout.setCriticalValue(300);
            overScrollLayout.setScrollListener((left,right)-> onOverScroll(left,right) );
            // Computes the first filterDate. The adapter does not exist yet at this point, so the
            // scroll-to-top inside is skipped.
            refreshTimetable();
            headerContainer = findView(R.id.stu_timetable_header_container);
            headerContainer.setVisibility(View.VISIBLE);
            // Tapping the header opens the lesson records directly, without the ClickFilter check
            // used by the over-scroll path.
            headerContainer.setOnClickListener(clickedView ->onHeaderClick(clickedView));
        }

        returnTopView = findView(R.id.stu_timetable_return_top);
        returnTopView.setOnClickListener(clickedView -> onReturnTopClick(clickedView));


        recyclerView = findView(R.id.stu_timetable_rc);

        // Only the compact layout gets the rounded white background.
        AutoRelativeLayout tableContainer = findView(R.id.table_container);
        if (compactMode) {
            tableContainer.setBackgroundResource(R.drawable.bg_rec_half_circle_white);
        }

        stickyHelper = new StickyHeaderHelper();

        // performance
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // This view is registered with the adapter both as its DataRequester, answered by
        // onRequesterData, and as its CellAdapter, answered by onCreateViewHolder and
        // onBindViewHolder.
        adapter = new PagedRecyclerAdapter<>(getActivity(), recyclerView, null, 1, 1);
        adapter.setup(this, this, -1);


        // header show and hide
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the list to use a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) StudentTimetableView.this.recyclerView.getLayoutManager();
                int firstShowPosition = layoutManager.findFirstVisibleItemPosition();
                // The sticky header follows the scroll only while row 0 is the first visible row.
                // Once row 0 leaves the screen, this code no longer moves the header.
                if (!compactMode && firstShowPosition == 0) {
                    int gap = stickyHelper.getScrollOffset(layoutManager, true);
                    stickyHelper.offsetHeader(headerContainer, gap);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Updated only when scrolling stops; the field is checked because onDestroy sets
                // it to null.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && StudentTimetableView.this.recyclerView != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) StudentTimetableView.this.recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                        // Hidden while row 0 is the first visible row, shown otherwise.
                        returnTopView.setVisibility(firstItemPosition == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        this.tableContainer = findView(R.id.table_container);
        // place holder
        placeholderView = new EmptyViewHelper(context,true);
        // setContentShown(false) is the starting state; onLecturesLoaded passes true only when the
        // filtered list is non-empty.
        placeholderView.attachTo(this.tableContainer);
        placeholderView.setContentShown(false);
        // First load of the list; every later load goes through reload.
        adapter.load();

        //课表界面显示占位图标
        showEmptyState(R.drawable.ls_default_teaching_material_icon, g.c(R.string.nodata_message_header_no_course_today), "");
        // listen lives changed
        getActivity().registerMessage(41, new MessageListener() {
            // Both registered message types reload the whole list with the current lecture type.
            @Override
            public void onNotifyMessage(int messageType, Object content) {
                refreshLectures(null);
            }
        });
        // The 30-second reload timer starts with the view; onStop stops it and onRestart starts it
        // again.
        startRefreshTimer();
        // listener lecturemode change
        registerMessage(76, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageType, Object content) {
                refreshLectures(null);
            }
        });
    }

    private void onOverScroll(boolean left,boolean right){
        if (ClickFilter.isAllowed()) {
            openLessonRecords();
        }
    }

    private void onHeaderClick(View view){
        openLessonRecords();
    }

    private void onReturnTopClick(View view){
        adapter.scrollToPosition(0, true);
    }

    /**
     * Recomputes filterDate from currentDate and the selected offset and scrolls to the top, but
     * does not reload, so callers follow it with refreshLectures. Example: filterIndex 0 gives
     * offset 6 and a filterDate six days after currentDate; filterIndex 2 gives offset 0 and an
     * empty filterDate.
     */
    public void refreshTimetable() {
        int offset = filterDayOffsets[filterIndex];
        if (offset != 0) {
            filterDate = DateUtils.dateHelper.addDays(currentDate, offset);//得到时间筛选的结束时间
        } else {
            filterDate = "";
        }
        if (adapter != null) {
            adapter.scrollToPosition(0,true);
        }
    }

    /**
     * Passing null keeps the current liveLectureType before the full reload.
     */
    public void refreshLectures(eLiveLectureType type) {
        if (type != null) {
            liveLectureType = type;
        }
        if (adapter != null) {
            adapter.reload();
        }
    }

    //编辑授课内容
    private void openBookEditor(SLecture lesson) {
        // The editing flag needs both a group id and editable. The last flag is true for teachers
        // or when the lecture reports editable content.
        ShowBooksParameter.edit(getActivity(), lesson, !StringUtils2.isEmpty(lesson.groupId) && editable,
                AppInitializer.userSession.isTeacher() || lesson.hasEditContent);
    }

    /**
     * At most one day countdown exists at a time, because startDayCountDown cancels the previous
     * one first.
     */
    private CountDownTimer dayCountDown;

    protected void startDayCountDown() {
        cancelDayCountDown();
        // Ticks every 1000 ms for 24 * 60 * 60 * 1000 = 86,400,000 ms (one day), redrawing the
        // status of each row listed in slots.
        dayCountDown = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (slots == null || slots.size() <= 0) {
                    return;
                }
                for (int i = 0; i < slots.size(); i++) {
                    // Rows are found by the position saved at bind time. Off-screen rows return no
                    // holder and are skipped.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(slots.get(i).position);
                    // Skips updates once the activity is gone or no longer active.
                    if (holder != null && getActivity() != null && getActivity().isActive()) {
                        StuTimetableViewHolder2 viewHolder = (StuTimetableViewHolder2)holder;
                        // The saved position may lie past the end of a list that has since shrunk,
                        // so it is checked against the item count before getItem.
                        if (slots.get(i).position < adapter.getCount()) {
                            updateLectureStatus(adapter.getItem(slots.get(i).position), viewHolder.periodTv, viewHolder.button1, viewHolder.clockImage);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Only drops the reference; the next load of today's list starts a new countdown.
                cancelDayCountDown();
            }
        };
        dayCountDown.start();
    }

    public void cancelDayCountDown() {
        if (dayCountDown != null) {
            dayCountDown.cancel();
            dayCountDown = null;
        }
    }

    /**
     * Does nothing once onDestroy has released the placeholder.
     */
    private void showEmptyState(int resId, String title, String message, String... msg) {
        if (placeholderView != null) {
            placeholderView.setImageSize(120);
            placeholderView.setImage(resId);
            placeholderView.setTitle(title);
            placeholderView.setMessage(true, message, msg);
        }
    }

    //##############################################LOAD DATA####################
    @Override
    public void onRequesterData(int fromIndex, int count, final ArrayReceiver<SLecture> receiver) {
        // fromIndex and count are not used. Each request refreshes the user first, then fetches
        // the whole date range and delivers it in a single receiveArray call.
        showLoading();
        ServiceLocator.userService.refresh((result, exception) -> requestLectures(receiver,result,exception));
    }

    /**
     * Runs after the user refresh; the lecture query is sent whatever that refresh reported.
     */
    private void requestLectures(final ArrayReceiver<SLecture> receiver,ServiceResult result, Exception exception) {
        hideLoading();

        // Only the very first load moves currentDate to today, so a date chosen later through
        // changeDate survives reloads.
        if (firstLoad) {
            currentDate = com.quanevan.tyty.common.tools.DateUtils.dateHelper.today();
            firstLoad = false;
        }

        showLoading();
        // A list for another day needs no live status, so the countdown is stopped and the slots
        // are emptied before the query.
        if (!DateUtils.dateHelper.isSameDay(currentDate, com.quanevan.tyty.common.tools.DateUtils.dateHelper.today())) {
            cancelDayCountDown();
            slots.clear();
        }

        // Asks for the user's lectures of the current type from currentDate up to filterDate.
        ServiceLocator.CourseApi.getLectures(AppInitializer.userSession.user.userId, liveLectureType, currentDate, filterDate,
                (response, e) ->onLecturesLoaded(receiver,response, e));
    }

    /**
     * On success, always calls receiveArray with a list (empty when the response has none) and
     * starts the day countdown when currentDate is today. On failure, passes a wrapped exception
     * instead. The preceding clear of dateFirstIndex keeps day positions from the previous list
     * from being matched.
     */
    private void onLecturesLoaded(final ArrayReceiver<SLecture> receiver,LecturesResponse response, Exception exception) {
        //判断指定日期是否有课
        dateFirstIndex.clear();
        // ResponseChecker decides whether this response counts as success, given the activity and
        // a message string.
        if (ResponseChecker.check(getActivity(), response, exception, g.c(R.string.description_hqsj))) {
            final List<SLecture> lectures = new ArrayList<>();
            if (response.lectures == null) {
                receiver.receiveArray(lectures, null);
                if (placeholderView != null) {
                    placeholderView.setContentShown(false);
                }
            } else {
                for (SLecture t : response.lectures) {
                    // Non-students keep every lecture. For students, a lecture is dropped when its
                    // hide check, given the course-version flag, returns true.
                    if (!AppInitializer.userSession.isStudent() || !t.hide(AppInitializer.isOrdinaryCourseVersion()))
                        lectures.add(t);
                }
                // Indexing must finish before receiveArray, because bindViewHolder reads
                // dateFirstIndex as the rows are bound.
                final List<SLecture> indexedLectures = indexLecturesByDate(lectures);
                receiver.receiveArray(indexedLectures, null);
                // The placeholder's content is shown only for a non-empty list.
                if (indexedLectures.size() == 0) {
                    if (placeholderView != null) {
                        placeholderView.setContentShown(false);
                    }
                } else {
                    if (placeholderView != null) {
                        placeholderView.setContentShown(true);
                    }
                }
            }


            // check stop down count
            if (DateUtils.dateHelper.isSameDay(currentDate, com.quanevan.tyty.common.tools.DateUtils.dateHelper.today())) {
                // Only today's list needs per-second status updates.
                startDayCountDown();
            }
        } else {
            // A null list plus the wrapped exception reports the failure to the adapter.
            receiver.receiveArray(null, new ExceptionWrapper(exception));
            if (placeholderView != null) {
                placeholderView.setContentShown(false);
            }
        }

        hideLoading();
    }
    /**
     * Maps an MM/dd day key to the position of the first lecture on that day. Rebuilt on each load
     * and read by bindViewHolder to decide which row carries the day label.
     */
    HashMap<String, Integer> dateFirstIndex = new HashMap<> ();

    /**将课表中的重复日期标识出来，uncompact课表*/
    private List<SLecture> indexLecturesByDate(final List<SLecture> lectures) {
        // Null or empty lists come back unchanged. In that case dateFirstIndex stays empty and the
        // red-dot entry below is left as it was.
        if (lectures == null || lectures.size() == 0) {
            return lectures;
        }

        //计算今天还有几节课(kUnFinishCourseNumber)
        ArrayList<SLecture> todayLectures = new ArrayList<>();

        // Lectures without a start time get no day entry and are never counted as today's. Order
        // is kept, so the first position found for a day is its smallest.
        for (int i = 0; i < lectures.size(); i++) {
            SLecture lecture = lectures.get(i);
            if(TextUtils.isEmpty(lecture.startTime)){
                continue;
            }
            // rememberDateIndex keeps the first position per day: lectures at 0 and 1 on day A and
            // at 2 on day B give A→0 and B→2.
            rememberDateIndex(lectures.get(i).startTime, i);
            if (DateUtils.dateHelper.isSameDay(lecture.startTime, DateUtils.dateHelper.today()) ){
                todayLectures.add(lecture);
            }
        }

        // Today's lectures, in list order, are published under this key in the shared runtime
        // red-dot map.
        AppInitializer.appRuntime.redDots.lectureDots.put("kUnFinishCourseNumber", todayLectures);
        return lectures;
    }


    /**
     * Switches the start day, recomputes filterDate relative to it, then reloads.
     */
    public void changeDate(String date) {
        currentDate = date;
        refreshTimetable();
        refreshLectures(null);
    }

    //################################ STUFF INSIDE ################################
    public StuTimetableViewHolder2 createViewHolder(ViewGroup parent, int viewType) {
        return new StuTimetableViewHolder2(parent, viewType);
    }

    /**
     * Draws one lecture row: title and cover by course type, the day label and line style in full
     * mode, then time range, teacher, assistant, class and type badge, and finally the status and
     * button. Today's rows get live status from updateLectureStatus and are added to slots once
     * per lecture id. Rows for other days get a fixed button label from setAppointmentLabel or
     * setActionLabel.
     */
    public void bindViewHolder(final StuTimetableViewHolder2 holder, final int position, final SLecture lecture) {
        boolean isLeft = false;
        // Compared with the actual current day, not currentDate.
        boolean isToday = DateUtils.dateHelper.isSameDay(lecture.startTime, com.quanevan.tyty.common.tools.DateUtils.dateHelper.today());
        if (lecture.lectureUserStatus == eLectureStatus.leave) {
            isLeft = true;
        }

        //设置标题
        if(lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            // Series courses show the lecture title above the course title. Other courses swap the
            // two and hide the subtitle when it is empty or repeats the course title.
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.subTitleTv.setVisibility(View.VISIBLE);

            holder.titleTv.setText(lecture.title);
            holder.subTitleTv.setText(lecture.courseTitle);
        }else {
            holder.titleTv.setVisibility(TextUtils.isEmpty(lecture.courseTitle) ? View.GONE : View.VISIBLE);
            holder.subTitleTv.setVisibility((TextUtils.isEmpty(lecture.title)||lecture.title.equals(lecture.courseTitle))?View.GONE:View.VISIBLE);

            holder.titleTv.setText(lecture.courseTitle);
            holder.subTitleTv.setText(lecture.title);
        }
        //设置课程图标
        if(lecture.getOpenType() == eCourseOpenType.seriesCourses) {
            // Series courses show the overlay image and hide the plain cover; the other branch
            // does the reverse, so a recycled holder shows only one.
            AppInitializer.imageLoader.loadImage(lecture.snapshotUrl, holder.coverOverlayImage, R.drawable.img_opw_book_error);
            g.a((View) holder.coverOverlayImage, R.drawable.ls_course_opw_course_bg_cover_phone);
            holder.coverOverlayImage.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.INVISIBLE);
        }else {
            AppInitializer.imageLoader.loadImage(lecture.snapshotUrl, holder.coverImage, R.drawable.ls_course_default_bg);
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverImage.setBackground(null);
            holder.coverOverlayImage.setVisibility(View.INVISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
        }

        //line and date
        if (compactMode){
            // Compact mode hides both the list header row and the per-day label.
            holder.headerContainer.setVisibility(View.GONE);
            holder.dayContainer.setVisibility(View.GONE);
        }else{
            // The header row belongs to the first item only.
            holder.headerContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.dayContainer.setVisibility(View.VISIBLE);
            // index is the first position of this lecture's day, or -1 when the day was never
            // indexed, which matches no row. A day other than today gets its date label only on
            // that first row; today gets the today title there instead. Example: rows 0 and 1 on
            // day A and row 2 on day B put labels on rows 0 and 2 and empty text on row 1.
            int index = findDateIndex(lecture.startTime);
            String dateStr = isToday ? "" : (index == position?formatDateLabel(lecture.startTime):"");
            String dayStr = isToday ? (index == position?g.c(R.string.title_jrkc):"") : dateStr;
            holder.setDayText(dayStr, isToday);
            // The second flag is true for a day's first row when it is row 0 or the row above it
            // starts today.
            holder.setLineBackgrounds(
                    isToday, //如果是今天
                    index == position && (position == 0 || isUpcoming(adapter.getItem(position - 1)))
            );
        }

        // period
        String fromTime = CourseUtils.formatTime(lecture.startTime);
        // Start and end are shown as one range joined by a dash.
        String toTime = CourseUtils.formatTime(lecture.endTime);
        holder.timeTv.setText(String.format("%s—%s", fromTime, toTime));

        // teacher
        String teacherName = UserNameFormatter.format((lecture.lectureType == eLectureType.foreign_teacher_offline
                && lecture.foreignTeacher != null) ? lecture.foreignTeacher : lecture.teacher);
        // An offline foreign-teacher lecture shows its foreign teacher when one is set; otherwise
        // the regular teacher is shown.
        holder.teacherTv.setText(teacherName);
        //设置助教老师姓名
        if(lecture.assistant != null){
            // An assistant replaces the subtitle line with the assistant row, overriding the
            // subtitle visibility set above.
            holder.subTitleTv.setVisibility(View.GONE);
            holder.assTeacherContainer.setVisibility(View.VISIBLE);
            String assName = UserNameFormatter.format(lecture.assistant);
            holder.assTeacherTv.setText(assName);
        }else{
            holder.assTeacherContainer.setVisibility(View.GONE);
        }
        // class name
        holder.classTv.setText(lecture.groupName);


        //课程类型标签
        holder.lessonFlagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(holder.lessonFlagTv.getContext(),
                (AppInitializer.kidsSetting.language == eLan.en && lecture.isOnline()) ?
                        R.dimen.font_text_t10 : R.dimen.font_text_t9));
        // The badge uses the t10 font size only for online lectures under English, otherwise t9.
        // Its background depends on whether the lecture type is offline.
        holder.lessonFlagTv.setText(IntentExtras.getLectureTypeName(lecture.lectureType));
        //判断类型
        if (lecture.lectureType.isOffline()) {
            holder.lessonFlagTv.setBackground(g.b(R.drawable.bg_color_theme_6));
        } else {
            holder.lessonFlagTv.setBackground(g.b(R.drawable.bg_course_style));
        }

        //点击事件(课程详情页面)
        holder.courseCardContainer.setOnClickListener( view -> openCourseDetail(lecture,view));
        // clock icon
        holder.clockImage.setImageDrawable(g.b(R.drawable.ls_course_card_clock));

        //设置时间进度、按钮可见性等
        final boolean isLeftFlag = isLeft;
        // The handler receives a copy of the leave flag because isLeft, having been reassigned,
        // cannot be captured by the lambda.
        holder.button1.setOnClickListener(view -> onActionButtonClick(lecture, isLeftFlag, holder, view));

        // Today's rows get live status now and go into slots so the countdown keeps redrawing
        // them.
        if (isToday) {
            // status
            holder.periodTv.setVisibility(View.VISIBLE);
            updateLectureStatus(lecture, holder.periodTv, holder.button1, holder.clockImage);

            boolean newAdd = true;
            // A lecture already in slots is not added again, so rebinding keeps its first saved
            // position.
            for (int j = 0; j < slots.size(); j++) {
                if (lecture.id == slots.get(j).lecture.id) {
                    newAdd = false;
                }
            }
            if (newAdd) {
                LectureSlot newSlot = new LectureSlot();
                newSlot.lecture = lecture;
                newSlot.statusView = holder.periodTv;
                newSlot.actionButton = holder.button1;
                newSlot.position = position;
                slots.add(newSlot);
            }
        } else {
            // Other days hide the status line unless the user is on leave.
            holder.periodTv.setVisibility(View.GONE);
            if (lecture.lectureUserStatus == eLectureStatus.leave) {
                holder.periodTv.setText(g.c(R.string.description_already_leave));
                holder.periodTv.setVisibility(View.VISIBLE);
            }
            // Future days get the setAppointmentLabel text; today or earlier gets the
            // setActionLabel text.
            if (DateUtils.dateHelper.daysFromToday(lecture.startTime) > 0) {
                setAppointmentLabel(holder.button1);
            } else {
                setActionLabel(lecture, holder.button1);
            }
        }
    }

    private void openCourseDetail(SLecture lecture, View view) {
        AppInitializer.uiHelper.reset();
        // An OK result from the detail screen reloads the list.
        CourseDetailNewActivity.start(getActivity().getResultHandler(), lecture, (resultCode, intent) -> {
            if (resultCode == Activity.RESULT_OK && adapter != null) {
                refreshLectures(null);
            }
        });
    }

    /**
     * Dispatches on the button's current text, which updateLectureStatus, setActionLabel and
     * setAppointmentLabel wrote, so changing those strings changes what a tap does. Labels are
     * tested in order and the first contained match wins. Any other text enters offline or
     * on-leave lectures, and otherwise starts the live room or playback.
     */
    private void onActionButtonClick(SLecture lecture, boolean isLeft, StuTimetableViewHolder2 holder, View view) {
        //自定义按钮点击事件
        String labelStr = ((Button) view).getText().toString();
        if (labelStr.contains(g.c(R.string.button_qdp))) {
            RemarkActivity.start(getActivity(), lecture);
        } else if (labelStr.contains(g.c(R.string.button_ktbg))) {
            openRemarkDetail(lecture);
        } else if (labelStr.contains(g.c(R.string.button_course_b_ke))
                || labelStr.contains(g.c(R.string.button_yu_x))) {
            enterLecture(lecture);
        } else {
            if (lecture.isOffline() || isLeft) {
                enterLecture(lecture);
            } else {
                startLectureOrPlayback(lecture,holder.button1);
            }
        }
    }
    //set day split
    private String formatDateLabel(String start) {
        // Produces month and day as MM/dd, a space, then the weekday text from DateUtils.
        return String.format("%s %s", DateUtils.timeHelper.format(start, "MM/dd"), com.quanevan.tyty.common.tools.DateUtils.weekdayOf(start));
    }

    private void rememberDateIndex(String time, int position) {
        String key = DateUtils.timeHelper.format(time, "MM/dd");
        // Only the first position seen for a day is stored; later lectures on the same day are
        // ignored.
        if (!dateFirstIndex.containsKey(key)) {
            dateFirstIndex.put(key, position);
        }
    }
    //根据日期获取lesson list中相应的position
    private int findDateIndex(String time) {
        // Returns -1 when the day has no entry.
        String tmpDate = DateUtils.timeHelper.format(time,"MM/dd");
        if (dateFirstIndex.containsKey(tmpDate)) {
            return dateFirstIndex.get(tmpDate);
        }
        return -1;
    }

    /**
     * True when the lecture exists, has a start time and starts today. bindViewHolder applies it
     * to the row above to choose the line style.
     */
    private boolean isUpcoming(SLecture lecture) {
        return lecture != null && !TextUtils.isEmpty(lecture.startTime) && DateUtils.dateHelper.isSameDay(lecture.startTime, DateUtils.dateHelper.today());
    }

    /**
     * Teachers go to the course history; everyone else goes to the lesson records for their own
     * user id.
     */
    public void openLessonRecords() {
        if (AppInitializer.userSession.isTeacher()) {
            HistoryCourseActivity.start(getActivity());
        } else {
            LessonRecordActivity.start(getActivity(), com.quanevan.tyty.common.app.AppInitializer.userSession.user.userId );
        }
    }

    private void openRemarkDetail(SLecture lecture) {
        if (lecture !=  null) {
            // The flag is false for offline and one-to-one live lectures and true for every other
            // type.
            RemarkDetailWebActivity.start(getActivity(), (lecture.lectureType != eLectureType.offline && lecture.lectureType != eLectureType.one_to_one_live ), //true：互动课，false：点读课
                    com.quanevan.tyty.common.app.AppInitializer.userSession.user.userId, com.quanevan.tyty.common.app.AppInitializer.userSession.user.nickname,
                    lecture.courseTitle, String.valueOf(lecture.id), lecture.lessonIndex);
        }
    }

    /**
     * A teacher opening an offline series course first loads the course's lesson through
     * LessonItemLoader and then opens it by route. Every other case opens the book editor.
     */
    private void enterLecture(SLecture lecture) {
        //如果是系列课的话，要做如下处理
        if (lecture.isOffline() && lecture.getOpenType() == eCourseOpenType.seriesCourses && AppInitializer.userSession.isTeacher()) {
            LessonItemLoader.getInstance().loadCourse(getActivity(), String.valueOf(lecture.courseId), String.valueOf(lecture.lessonIndex), event -> openCourseAfterSelect(lecture,event));
        } else {
            this.openBookEditor(lecture);
        }
    }

    private void openCourseAfterSelect(SLecture lecture, LessonEvent event) {
        // A null event means nothing was loaded, so no course is opened.
        if (event == null) {
            return;
        }
        RouteNavigator.openCourse(getActivity(), String.valueOf(lecture.id), lecture.courseId, lecture.sourceCourseId, true);
    }

    /**
     * Converts the span DateUtils.millisBetween reports from now to endTimeStr into whole minutes
     * by integer division, and returns true under 30. Example: 2,700,000 ms gives 45 and false;
     * 1,500,000 ms gives 25 and true; a negative span also gives true.
     */
    private boolean isStartingSoon(String endTimeStr) {
        String currentTimeStr = getToday();
        long endTimeStamp = DateUtils.millisBetween(currentTimeStr, endTimeStr);
        long duration = endTimeStamp / 60 / 1000;
        return duration < 30;
    }

    /**
     * Sets the status text, button label and visibility, and possibly an animated clock, from the
     * current time; called at bind time and on every countdown tick for today's rows. It handles
     * three cases: online in progress, online marked done, and everything else. In the last case
     * the end time, start time and user role decide between finished text, a countdown, and the
     * setAppointmentLabel text.
     */
    private void updateLectureStatus(SLecture lecture, TextView statusView, Button button, ImageView clockImage) {
        String today = getToday();

        statusView.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);

        boolean isLeft = lecture.lectureUserStatus == eLectureStatus.leave;

        if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.doing) {
            //在线课直播中

            boolean prepared = isStartingSoon(lecture.endTime);
            // While in progress, isStartingSoon chooses between the in-class text with the
            // button_course_x_ke or button_gotoclass label, and the finished text with the
            // setActionLabel text.
            statusView.setText(g.c(prepared ? R.string.description_zzsk : R.string.description_yjs));
            if (prepared) {
                //正在上课
                button.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));
            } else {
                //已经结束
                setActionLabel(lecture, button);
            }

        } else if (lecture.isOnline() && lecture.lectureStatus == eLectureStatus.done) {
            //在线课上课结束
            statusView.setText(g.c(R.string.description_yjs));
            setActionLabel(lecture, button);

        } else {
            //点读课/(非正在直播的在线课)
            button.setText(g.c(LectureHelper.isLectureEnabled(lecture) ? R.string.button_course_x_ke : R.string.button_gotoclass));

            // ------ 等待上课状态 -----
            if (DateUtils.timeHelper.isBefore(lecture.endTime, today)) {
                //确保已经过期了
                statusView.setText(g.c(R.string.description_yjs));
                setActionLabel(lecture, button);
            } else if (lecture.isOnline()) {

                // Before the start, the status shows the time left; after it, the countdown is
                // shown with zero.
                if (DateUtils.timeHelper.isBefore(today, lecture.startTime)) {

                    long timeleft = DateUtils.millisUntil(lecture.startTime);

                    if (AppInitializer.userSession.isTeacher()) {
                        // 10 * 60 * 1000 = 600,000 ms: teachers see the animated clock in the last
                        // ten minutes.
                        if (timeleft < 10 * 60 * 1000) {
                            Glide.with(getActivity()).load(R.drawable.ls_course_card_clock_gif).into(clockImage);
                        }

                        // 24 * 3600 * 1000 = 86,400,000 ms: teachers get no button a full day or
                        // more ahead.
                        button.setVisibility(timeleft >= 24 * 3600 * 1000 ? View.GONE : View.VISIBLE);
                    } else {

                        // Whole minutes by integer division: 659,000 ms gives 10, not above 10, so
                        // the clock animates; 661,000 ms gives 11 and the setAppointmentLabel text
                        // instead.
                        if (timeleft / 60000 > 10) { // 十分钟
                            setAppointmentLabel(button);
                        } else {
                            Glide.with(getActivity()).load(R.drawable.ls_course_card_clock_gif).into(clockImage);
                        }
                    }

                    statusView.setText(DateUtils.formatCountdown(context, DateUtils.millisUntil(lecture.startTime)));
                } else {
                    statusView.setText(DateUtils.formatCountdown(context, 0));
                }
            } else {
                //离线课但还没上课
                if (DateUtils.timeHelper.isBefore(today, lecture.startTime)) {
                    long timeLeft = DateUtils.millisUntil(lecture.startTime);
                    // Only students more than ten whole minutes early get the setAppointmentLabel
                    // text. Otherwise the label set before the time checks stays.
                    if (AppInitializer.userSession.isStudent() && timeLeft / 60000 > 10) { // 十分钟
                        setAppointmentLabel(button);
                    }
                }
                // Offline lectures that have not ended show no status line.
                statusView.setVisibility(View.GONE);
            }
        }

        // Leave overrides whatever status text the branches wrote, but leaves the button alone.
        if (isLeft) {
            statusView.setText(g.c(R.string.description_already_leave));
        }
    }

    /**
     * Teachers and others get different labels, and onActionButtonClick sends both to
     * enterLecture.
     */
    private void setAppointmentLabel(TextView label) {
        if (AppInitializer.userSession.isTeacher())
            label.setText(g.c(R.string.button_course_b_ke));
        else
            label.setText(g.c(R.string.button_yu_x));
    }

    /**
     * Teachers get button_qdp, which onActionButtonClick routes to RemarkActivity; others get
     * button_ktbg, routed to the remark detail page.
     */
    private void setActionLabel(SLecture lecture, TextView label) {
        if (AppInitializer.userSession.isTeacher())
            label.setText(g.c(R.string.button_qdp));
        else
            label.setText(g.c(R.string.button_ktbg));
    }

    /**
     * Devices without live support stop here with a toast before any other check.
     */
    private void startLectureOrPlayback(SLecture lecture,View view) {
	if(!AppInitializer.appRuntime.supportLive){
	    toast(R.string.message_tst_current_device_not_support_live);
	    return;
	}
        // Finished means marked done, or marked in progress while isStartingSoon returns false.
        boolean hasFinished = lecture != null &&
                (lecture.lectureStatus == eLectureStatus.done ||
                        (lecture.lectureStatus == eLectureStatus.doing && !isStartingSoon(lecture.endTime)));
        /***** the course is finished *****/
        if (hasFinished) {
            // A finished lecture without a recorded video shows a one-button dialog instead of
            // playing.
            if (!lecture.hasRecordVideo()) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setTitle(g.c(R.string.title_t_shi));
                confirmDialog.setMessage(g.c(R.string.message_dig_course_playback_is_generate_or_delete_canot_play));
                confirmDialog.setPositiveButton(g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                return;
            }

            // A single recording plays straight away; more than one opens a menu.
            if (lecture.records.size() == 1) {
                playVideo(lecture.records.get(0).videoUrl);
                return;
            }

            ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
            List<String> labels = new ArrayList<>();
            // Labels are numbered from 1 while positions start at 0, so menu position p plays
            // records[p].
            for (int i=0; i<lecture.records.size(); i++) {
                labels.add(g.c(R.string.button_video) + (i +1));
            }

            menuBuilder.addItems(labels, false, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    playVideo(lecture.records.get(position).videoUrl);
                }
            });

            // The menu is anchored to the tapped button with screen-scaled offsets.
            menuBuilder.attach(getActivity(),view)
                    .setWidth(180)
                    .setOffset(AppInitializer.appRuntime.screen.scale(10))
                    .setStyle(LSSheetMenu.Style.itemStyle)
                    .showAt(1, AppInitializer.appRuntime.screen.scale(265));
        } else {
	    if(!AppInitializer.appRuntime.supportLive){
        toast(R.string.message_tst_current_device_not_support_live);
		return;
	    }
            /***** the course is not finished *****/
            if (com.quanevan.tyty.common.app.AppInitializer.userSession.config.hasProhibitLive) {
                // A user config flag can forbid live lessons entirely.
                toast(R.string.description_xxdzbgnygt);
                return;
            }

            if (lecture == null) return;

            // Any result from the live room reloads the list.
            LiveRoomJoiner.enterLiveRoom(getActivity(), lecture, (resultCode, intent) -> onLiveResult(resultCode,intent));
        }
    }

    private void onLiveResult(int resultCode, Intent intent) {
        if (adapter != null) {
            adapter.reload();
        }
    }

    private void playVideo(String url) {
        TxVideoPLayerActivity.launch(getActivity(), url, "", new PlayerCallback() {
            @Override
            public void onPlayerFinished() {
                super.onPlayerFinished();
            }
        });
    }

    /**
     * Current time from DateUtils.now(), compared with lecture start and end times throughout the
     * status logic.
     */
    public String getToday() {
        return DateUtils.now();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Resumes the periodic reload that onStop halted.
        startRefreshTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshTimer();
    }

    @Override
    public void onDestroy() {
        // The timer stops first so no new reload is scheduled while views are released. A run
        // already posted still finds adapter and slots null and does nothing.
        stopRefreshTimer();

        recyclerView = null;

        if (placeholderView != null) {
            placeholderView.onDestroy();
            placeholderView = null;
        }

        // Cancelled here because its ticks read recyclerView, slots and adapter.
        cancelDayCountDown();

        if (slots != null) {
            slots.clear();
            slots = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        super.onDestroy();
    }

    /**
     * A lecture drawn for today plus the views and adapter position it was bound to; later code
     * reads only its position and lecture id.
     */
    public static class LectureSlot {
        public SLecture lecture;
        public TextView statusView;
        public Button actionButton;
        public int position;
    }


    //################################ timer ################################
    private Timer refreshTimer;

    /**
     * java.util.Timer runs its task on a background thread, so the task switches to the UI thread
     * before touching the list. It stops any existing timer first, so only one is active. The
     * first run comes after 30 s and then every 30 s; each run clears slots and the countdown and
     * reloads, and a load for today starts the countdown again.
     */
    void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final BaseActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // adapter and slots are null after onDestroy, so a run that arrives late does
                    // nothing.
                    if (adapter != null && slots != null) {
                        slots.clear();
                        cancelDayCountDown();
                        adapter.reload();
                    }
                });
            }
        }, 30 * 1000, 30 * 1000);
    }

    /**
     * Cancels and forgets the timer; with no timer it does nothing.
     */
    void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
