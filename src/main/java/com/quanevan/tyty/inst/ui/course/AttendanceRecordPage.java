/*
 * Shows one user's attendance records for one course as a paged pull-to-refresh table, with
 * summary counts in a bottom bar. initUi builds the header and bottom bar, then fetches the user.
 * Only after that fetch does it create the pager, which calls back into onRequesterData for each
 * page and into createView and bindView for each row. The stored user must be set before any row
 * is bound or the summary is built, because both read user.isAudition. Row buttons open a menu, a
 * detail page, a leave dialog or a consume-edit dialog, and each successful action, as well as
 * event 41, refreshes the pager.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.DateChecker;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.InputFilters;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.ui.common.ActionBarItem;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

import java.math.BigDecimal;

public class AttendanceRecordPage extends BaseSubview implements DataRequester<SUserAttendanceRecord>, ItemViewFactory<SUserAttendanceRecord> {
    private final String userId;
    private final String courseId;
    private PullToRefreshPager<SUserAttendanceRecord, ListView> recordPager;
    private TextView attendCountView;
    private TextView leaveCountView;
    private TextView absenteeismCountView;
    private TextView consumingCountView;
    private SUser user;
    /**
     * Text size the edit button had when first bound. bindView caches it so that rows which are
     * not finished can restore it on recycled views.
     */
    private float editButtonTextSize;

    public AttendanceRecordPage(BaseActivity activity, String userId, String courseId) {
        super(activity);
        this.userId = userId;
        this.courseId = courseId;
    }

    @Override
    protected void initUi() {
        super.initUi();

        // Uses one title when the listed user is the signed-in user and another when it is someone
        // else.
        setTitleItem(new ActionBarItem(solid.ren.skinlibrary.b.g.c(userId.equals(AppInitializer.userSession.user.userId) ? R.string.title_wdcqjl : R.string.title_xycqjl)));

        // 头
        addHeaderColumn(R.string.description_k_jie, AttendanceRecordCell.getColumnWidths()[0]);
        addHeaderColumn(R.string.description_sksj, AttendanceRecordCell.getColumnWidths()[1]);
        addHeaderColumn(R.string.description_z_tai, AttendanceRecordCell.getColumnWidths()[2]);
        addHeaderColumn(R.string.description_k_hao, AttendanceRecordCell.getColumnWidths()[3]);
        addHeaderColumn(R.string.description_c_zuo_cao, AttendanceRecordCell.getColumnWidths()[4]);

        completeHeader();

        // 记录列表
        PullToRefreshListView recordListView = (PullToRefreshListView) createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        getContentView().setBackgroundColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));

        // Creating the pager waits for fetchUser, so the list loads only after the user is known.
        // If that fetch fails, or returns no user, the pager is never created.
        showContent();
        // 初始化
        this.fetchUser((user) -> initRecordList(recordListView, user));
        // 添加底部
        initBottomBar();

        // 收到事件时刷新列表
        registerEvent(41, (tag, data) -> refreshRecords(tag, data));
    }

    /**
     * user is stored before load() so that bindView and buildWarningText can read it for the first
     * page. Pages are requested 20 rows at a time.
     */
    private void initRecordList(PullToRefreshListView recordListView, SUser user) {

        this.user = user;

        this.recordPager = new PullToRefreshPager<>(getBaseActivity(), this, this, recordListView, 20);
        recordPager.load();
    }

    /**
     * The event can arrive before fetchUser has created the pager, so the pager is null-checked
     * first.
     */
    private void refreshRecords(int tag, Object data) {
        if (recordPager != null) {
            recordPager.refresh();
        }
    }

    /**
     * The callback runs only when ResponseChecker accepts the response and it carries a non-null
     * user. Otherwise nothing further happens.
     */
    private void fetchUser(final FinishCallback2<SUser> callback) {
        ServiceLocator.userService.getUserDetail(userId, (getUserResponse, exception) -> {
            if (ResponseChecker.check(getBaseActivity(), getUserResponse, exception)) {
                if (getUserResponse.user != null) {
                    callback.onFinish(getUserResponse.user);
                }
            }
        });
    }

    /**
     * Creates the four count views that showSummary writes to when the first page arrives. This
     * must happen before that response is handled.
     */
    public void initBottomBar() {
        setBottomLayout(R.layout.bottom_attendence_record);

        TextView attendanceLabel = (TextView) findView(R.id.attendenece_tv);
        TextView leaveLabel = (TextView) findView(R.id.leave_tv);
        TextView absenteeismLabel = (TextView) findView(R.id.absenteeism_tv);
        TextView consumingLabel = (TextView) findView(R.id.consuming_tv);

        setLabelText(attendanceLabel, R.string.description_c_qin_sub);
        setLabelText(leaveLabel, R.string.description_q_jia_sub);
        setLabelText(absenteeismLabel, R.string.description_k_ke_sub);
        setLabelText(consumingLabel, R.string.description_h_ke_sub);

        attendCountView = (TextView) findView(R.id.attendenece_count_tv);
        leaveCountView = (TextView) findView(R.id.leave_count_tv);
        absenteeismCountView = (TextView) findView(R.id.absenteeism_count_tv);
        consumingCountView = (TextView) findView(R.id.consuming_count_tv);
        consumingCountView.setFilters(InputFilters.getFilters());

    }

    /**
     * Despite the parameter names, onRequesterData passes the attendance, leave and absenteeism
     * counts, in that order. Each count goes to the view of matching position.
     */
    private void showSummary(int countLeave, int countAuto, int countMoral, BigDecimal consumingPeriod, BigDecimal exceedPeriod, BigDecimal consumingDuration, BigDecimal exceedDuration) {
        attendCountView.setText(String.valueOf(countLeave));
        leaveCountView.setText(String.valueOf(countAuto));
        absenteeismCountView.setText(String.valueOf(countMoral));

        SpannableString consumingString = buildWarningText(consumingPeriod, exceedPeriod, consumingDuration, exceedDuration, countLeave, countAuto, countMoral);

        consumingCountView.setText(consumingString);
    }

    /**
     * Chooses the summary text from the signs of the four values. Up to two parts appear, a period
     * part and a day part, joined by "/". A part is included when its exceed value is positive, or
     * when its consumed value is positive and the other part is shown for a reason. All-zero
     * values with all-zero counts show a dash. For audition users the result is replaced at the
     * end.
     */
    private SpannableString buildWarningText(BigDecimal consumingPeriod, BigDecimal exceedPeriod, BigDecimal consumingDuration, BigDecimal exceedDuration, int countLeave, int countAuto, int countAbsent) {

        SpannableString warnString;
        if (consumingPeriod.doubleValue() == 0 && consumingDuration.doubleValue() == 0 && exceedDuration.doubleValue() == 0 && exceedPeriod.doubleValue() == 0) {
            if (countLeave == 0 && countAuto == 0 && countAbsent == 0) {
                warnString = new SpannableString("—");
            } else {
                // Some records exist but nothing was consumed, so the period part is shown with 0
                // instead of a dash.
                String text = formatQuota(R.string.description_course_warn_left, 0, R.string.description_chaoshang_x_keshi, 0);
                warnString = colorizeNumbers(text, consumingPeriod, exceedPeriod, consumingDuration, exceedDuration);
            }
        } else if (exceedPeriod.doubleValue() > 0 && exceedDuration.doubleValue() > 0) {
            String keshiExceedStr = formatQuota(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
            String dayExceedStr = formatQuota(R.string.description_course_warn_left_day, consumingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());
            String text = String.format("%s/%s", keshiExceedStr, dayExceedStr);
            warnString = colorizeNumbers(text, consumingPeriod, exceedPeriod, consumingDuration, exceedDuration);
        } else if (exceedPeriod.doubleValue() > 0 && exceedDuration.doubleValue() == 0) {
            String keshiExceedStr = formatQuota(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
            String dayExceedStr = formatQuota(R.string.description_course_warn_left_day, consumingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

            String text;
            if (consumingDuration.doubleValue() > 0) {
                text = String.format("%s/%s", keshiExceedStr, dayExceedStr);
            } else {
                text = keshiExceedStr;
            }
            warnString = colorizeNumbers(text, consumingPeriod, exceedPeriod, consumingDuration, exceedDuration);
        } else if (exceedPeriod.doubleValue() == 0 && exceedDuration.doubleValue() > 0) {
            String keshiExceedStr = formatQuota(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
            String dayExceedStr = formatQuota(R.string.description_course_warn_left_day, consumingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

            String text;
            if (consumingPeriod.doubleValue() > 0) {
                text = String.format("%s/%s", keshiExceedStr, dayExceedStr);
            } else {
                text = dayExceedStr;
            }

            warnString = colorizeNumbers(text, consumingPeriod, exceedPeriod, consumingDuration, exceedDuration);
        } else {
            String keshiExceedStr = formatQuota(R.string.description_course_warn_left, consumingPeriod.doubleValue(), R.string.description_chaoshang_x_keshi, exceedPeriod.doubleValue());
            String dayExceedStr = formatQuota(R.string.description_course_warn_left_day, consumingDuration.doubleValue(), R.string.description_chaoshang_x_day, exceedDuration.doubleValue());

            String text = keshiExceedStr;
            if (consumingDuration.doubleValue() > 0 && consumingPeriod.doubleValue() > 0) {
                text = String.format("%s/%s", keshiExceedStr, dayExceedStr);
            } else if (consumingDuration.doubleValue() > 0) {
                text = dayExceedStr;
            }
            warnString = colorizeNumbers(text, consumingPeriod, exceedPeriod, consumingDuration, exceedDuration);
        }

        // Audition users always get the fixed audition description, so the branches above matter
        // only for other users.
        if (user.isAudition()) {
            warnString = new SpannableString(solid.ren.skinlibrary.b.g.c(R.string.description_stbkks));
        }
        return warnString;
    }

    /**
     * Fills the left template with the consumed value, and appends the right template filled with
     * the exceed value only when that value is positive. Example: exceedPeriod 0 returns the left
     * part alone.
     */
    private String formatQuota(int left, double consumingPeriod, int right, double exceedPeriod) {
        String keshiLeftStr = String.format(solid.ren.skinlibrary.b.g.c(left), PriceFormatter.formatter.formatNumber(consumingPeriod));
        String keshiExceedStr = exceedPeriod > 0 ?
                String.format("%s%s", keshiLeftStr, String.format(solid.ren.skinlibrary.b.g.c(right), PriceFormatter.formatter.formatNumber(exceedPeriod))) :
                keshiLeftStr;
        return keshiExceedStr;
    }

    /**
     * The four numbers are formatted with the same formatNumber call that formatQuota used, so
     * these strings are the ones that occur in text and can be highlighted there.
     */
    private SpannableString colorizeNumbers(String text, BigDecimal consumingPeriod, BigDecimal exceedPeriod, BigDecimal consumingDuration, BigDecimal exceedDuration) {
        int color = solid.ren.skinlibrary.b.g.a(R.color.text_stress_color);

        String keshi1 = PriceFormatter.formatter.formatNumber(consumingPeriod.doubleValue());
        String keshi2 = PriceFormatter.formatter.formatNumber(exceedPeriod.doubleValue());

        String day1 = PriceFormatter.formatter.formatNumber(consumingDuration.doubleValue());
        String day2 = PriceFormatter.formatter.formatNumber(exceedDuration.doubleValue());

        return HighlightText.highlight(text, color, new String[]{keshi1, keshi2, day1, day2});
    }

    @Override
    public void onRequesterData(int pos, int rows, final ArrayReceiver<SUserAttendanceRecord> arrayReceiver) {
        ServiceLocator.socialNoticeService.getAttendanceRecords(userId, courseId, pos, rows, (attendanceRecordResponse, exception) -> {
            // On success the page's records go to the receiver. On failure the receiver gets null
            // data and the wrapped exception instead.
            if (ResponseChecker.checkWithTip(getBaseActivity(), attendanceRecordResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.description_hqsj))) {
                arrayReceiver.receiveArray(attendanceRecordResponse.records, null);

                // 首页数据时刷新底部统计
                if (pos == 0) {
                    showSummary(
                            attendanceRecordResponse.attendence,
                            attendanceRecordResponse.leave,
                            attendanceRecordResponse.absenteeism,
                            attendanceRecordResponse.consumingPeriod,
                            attendanceRecordResponse.exceedPeriod,
                            attendanceRecordResponse.consumingDuration,
                            attendanceRecordResponse.exceedDuration
                    );
                }
            } else {
                arrayReceiver.receiveArray(null, new ExceptionWrapper(exception));
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return AttendanceRecordCell.class;
    }

    @Override
    public void onItemSelected(View view, boolean needFix) {

    }

    @Override
    public View createView(ViewGroup parent) {
        return AttendanceRecordCell.createItemView(this.getInflater(), parent);
    }

    @Override
    public void bindView(int position, View view, SUserAttendanceRecord data) {
        // The tag is the holder that createItemView stored, so views given to bindView must come
        // from createView.
        AttendanceRecordCell cell = (AttendanceRecordCell) view.getTag();
        cell.bindData(position, data, false);
        cell.bindPeriod(data, user.isAudition());

        // editButton exists only for rows built while the session was editable. Both branches
        // below set the size, background, color, enabled state and text, so a recycled view never
        // keeps the look of its previous row.
        if (cell.editButton != null) {
            RelativeLayout.LayoutParams layoutParams = null;
            // Existing RelativeLayout params are reused. Otherwise new wrap-content params
            // centered in the parent are created.
            if (cell.editButton.getLayoutParams() != null && cell.editButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) cell.editButton.getLayoutParams();
            } else {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            // The size is captured from the first bound button before any finished-course row
            // shrinks it. Later rows restore this value.
            if (editButtonTextSize == 0) {
                editButtonTextSize = cell.editButton.getTextSize();
            }
            // A finished course turns the button into plain gray, disabled text whose size depends
            // on the app language.
            if (data.hasCourseEnd) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                cell.editButton.setBackground(null);
                cell.editButton.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_gray));
                cell.editButton.setEnabled(false);

                float settingSize = ViewUtils.getDimenTextSize(getBaseActivity(),
                        AppInitializer.kidsSetting.language == eLan.en ? R.dimen.font_text_t9 : R.dimen.text_content_normal_font);
                cell.editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingSize);
                cell.editButton.setText(solid.ren.skinlibrary.b.g.c(R.string.description_finish_not_update));

            } else {
                layoutParams.width = ViewUtils.getDimenWidth(getBaseActivity(), R.dimen.list_rect_button_w);
                layoutParams.height = ViewUtils.getDimenHeight(getBaseActivity(), R.dimen.list_rect_button_h);


                cell.editButton.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.background_theme_stroke_short));
                cell.editButton.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                cell.editButton.setEnabled(true);
                cell.editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, editButtonTextSize);
                cell.editButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_x_gai));
            }
            cell.editButton.setLayoutParams(layoutParams);

            // A finished course gets no click listener, so a recycled view does not keep a
            // listener from an earlier row.
            cell.editButton.setOnClickListener(data.hasCourseEnd ? null : v -> onEditClick(data, v));
        }

        // 更多
        if (cell.actionButton != null) {
            // The listener is set again on each bind so that it captures this row's data and
            // holder.
            cell.actionButton.setOnClickListener(v -> onMoreClick(data, cell, v));
        }
    }

    private void onEditClick(SUserAttendanceRecord data, View view) {
        requestChangeConsume(data);
    }

    private void onMoreClick(SUserAttendanceRecord data, AttendanceRecordCell holder, View view) {
        showActionMenu(data, holder);
    }

    /**
     * 弹出菜单
     */
    private void showActionMenu(SUserAttendanceRecord data, AttendanceRecordCell holder) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();

        // Leave is offered only when the feature is on, DateChecker accepts the student's lecture
        // time, and the lecture is not already a leave. The same flag is passed to the detail
        // page.
        boolean enableLeave = AppInitializer.hasLeaveIndependently() &&
                DateChecker.check(data.studentLectureTime) &&
                data.lectureStatus != eLectureStatus.leave;

        builder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_ckxq), v -> openLectureDetail(data, enableLeave, v));

        if (enableLeave) {
            builder.addItem(solid.ren.skinlibrary.b.g.c(R.string.description_q_jia), v -> onLeaveClick(data, v));
        }

        builder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_khdp), v -> openRemarkDetail(data, v));

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu width is 180 for Chinese and 200 for other languages.
        builder.setWidth(AppInitializer.kidsSetting.language == eLan.ch ? 180 : 200);
        builder.setAnchor(getBaseActivity(), holder.actionButton);
        builder.show();
    }

    private void openLectureDetail(SUserAttendanceRecord data, boolean enableLeave, View v) {
        CourseLessonDetailActivity.startWithMinDuration(getBaseActivity().getLauncher(), String.valueOf(data.lectureId), enableLeave, data.leaveDuration, AppInitializer.userSession.isEditable(),
                (resultCode, intent) -> onLectureDetailResult(resultCode, intent));
    }

    /**
     * The list is refreshed whatever result code the detail page returns.
     */
    private void onLectureDetailResult(int resultCode, Intent data) {
        recordPager.refresh();
    }

    private void onLeaveClick(SUserAttendanceRecord data, View v) {
        // lectureId is a string here, so it must parse as a long or parseLong throws
        // NumberFormatException.
        requestLeave(Long.parseLong(data.lectureId), data.leaveDuration);
    }

    private void openRemarkDetail(SUserAttendanceRecord data, View v) {
        RemarkDetailWebActivity.start(getBaseActivity(), false, String.valueOf(data.userId), data.studentName, data.courseTitle,
                String.valueOf(data.lectureId), data.lessonIndex);
    }

    private void requestLeave(long lectureId, String leaveDuration) {
        LectureLeaveHelper.showLeaveDialog(getBaseActivity(), lectureId, leaveDuration, lectureLeaveArgu -> onLeaveArgu(lectureLeaveArgu));
    }

    /**
     * The loading indicator shown here is hidden in onLeaveResult, whatever the result.
     */
    private void onLeaveArgu(SLectureLeaveArgu lectureLeaveArgu) {
        showLoading();

        LectureLeaveHelper.applyLeave(lectureLeaveArgu, result -> onLeaveResult(result));
    }

    /**
     * Only a successful leave refreshes the list and shows the toast.
     */
    private void onLeaveResult(boolean result) {
        hideLoading();
        if (result) {
            recordPager.refresh();

            ToastUtils.show(getBaseActivity(), R.string.description_q_jia);
        }
    }

    private void requestChangeConsume(SUserAttendanceRecord data) {
        SConsumePeriod consumePeriod = buildConsumePeriod(data);
        // Uses the showLeaveDialog overload that takes a consume period and the user. That dialog
        // starts from the values copied by buildConsumePeriod.
        LectureLeaveHelper.showLeaveDialog(getBaseActivity(), consumePeriod, user, leaveArgu -> submitLeave(leaveArgu));
    }

    private void submitLeave(SLectureLeaveArgu leaveArgu) {
        showLoading();
        // The Handler is created on the calling thread. Success and cancel are reported through
        // separate callbacks, and each refreshes the list only when it receives true.
        LectureLeaveHelper.submitLeave(new Handler(), leaveArgu, succeed -> onSubmitResult(succeed), cancel -> onCancelResult(cancel));
    }

    private void onSubmitResult(boolean succeed) {
        hideLoading();
        if (succeed) {
            recordPager.refresh();
        }
    }

    private void onCancelResult(boolean result) {
        if (result) {
            recordPager.refresh();
        }
    }

    /**
     * Copies the record's fields into a new SConsumePeriod for the dialog. Both classPeriod and
     * consumePeriod start at the record's classPeriod, and numeric fields are passed as strings.
     */
    private SConsumePeriod buildConsumePeriod(SUserAttendanceRecord data) {
        SConsumePeriod consumePeriod = new SConsumePeriod();
        consumePeriod.setLectureId(data.lectureId);
        consumePeriod.setAutoConsume(data.autoConsume);
        consumePeriod.setHasGratis(data.hasGratis);
        consumePeriod.setClassPeriod(String.valueOf(data.classPeriod));
        consumePeriod.setConsumePeriod(String.valueOf(data.classPeriod));
        consumePeriod.setLectureStatus(data.lectureStatus);
        consumePeriod.setRecordMessage(data.message);
        consumePeriod.setExceedPeriod(String.valueOf(data.exceedPeriod));
        consumePeriod.setExceedPeriodStatus(data.exceedPeriodStatus);
        return consumePeriod;
    }
}
