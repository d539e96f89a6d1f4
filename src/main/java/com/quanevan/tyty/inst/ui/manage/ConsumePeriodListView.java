/*
 * Shows a paged list of one user's lecture consumption records for one lecture status, and lets
 * staff act on each record. initView loads that user first, then builds a pager of 20 rows whose
 * onRequesterData queries the social event service with the current search parameters. Row buttons
 * lead to dialog chains: restoring a lecture, deducting extra periods (course price check,
 * deduction terms, then either submitting or a purchase flow), or a leave request through
 * LectureLeaveHelper. Successful deductions and restores reload the pager and set dataChanged,
 * while successful leave requests go to the DataChangeListener instead.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.BiFinishCallback;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.UserPeriodArgu;
import com.quanevan.service.social.model.course.ConsumePeriodResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseDeductionArgu;
import com.quanevan.service.social.model.course.SCourseDeductionResponse;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.eDeductionType;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.OptionDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RemarkDetailWebActivity;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.course.LectureLeaveHelper;
import com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity;
import com.quanevan.tyty.inst.ui.course.courselist.LessonRecordCell;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;
import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 消耗课时
 */

public class ConsumePeriodListView extends BaseMusicPlayerView implements DataRequester<SConsumePeriod>, ItemViewFactory<SConsumePeriod> {

    /**
     * Null until the user request in initView succeeds; reloadList and updateSearchParam do
     * nothing while it is null.
     */
    private PullToRefreshPager<SConsumePeriod, ListView> pager;

    /**
     * Id of the user whose records are listed; it is also sent with user lookups, deductions and
     * restores.
     */
    private final String userId;
    private final eLectureStatus lectureStatus;
    private SPeriodSearchParam searchParam;
    /**
     * Told when a leave request succeeds; deductions and restores do not call it.
     */
    private final DataChangeListener listener;
    /**
     * Set after a successful deduction or restore and read through isDataChanged; nothing in this
     * class clears it.
     */
    private boolean dataChanged;

    /**
     * The user loaded in initView; bindItemView reads its audition flag.
     */
    private SUser user;

    public interface DataChangeListener {
        void onDataChanged();
    }

    public ConsumePeriodListView(BaseActivity context, String userId, eLectureStatus lectureStatus, SPeriodSearchParam searchParam, DataChangeListener listener) {
        super(context, R.layout.subview_lesson_record);
        this.userId = userId;
        this.lectureStatus = lectureStatus;
        this.listener = listener;
        // The base parameter is always built from userId and lectureStatus, and only the caller's
        // non-empty filters are copied in, so a null caller parameter leaves just the base.
        this.searchParam = new SPeriodSearchParam(userId, lectureStatus);
        mergeSearchParam(searchParam);
    }

    @Override
    protected void initView() {
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
        listView.setDividerHeight(0);
        // The pager is built only inside this callback. If the user request fails, the list is
        // never set up, and because rows exist only after this point, bindItemView can rely on
        // user being set.
        fetchCurrentUser(user -> {
            setupPager(listView, user);
        });
    }

    private void setupPager(PullToRefreshListView listView, SUser user) {
        this.user = user;
        pager = new PullToRefreshPager<>(getActivity(), this, this, listView, 20);
        // The row click listener is cleared, so actions come from the cell's own buttons.
        pager.setItemClickListener(null);
        // Starts the first request through onRequesterData.
        pager.loadFirstPage();
    }

    public void mergeSearchParam(SPeriodSearchParam searchParam) {
        // A null argument changes nothing.
        if (this.searchParam == null || searchParam == null) {
            return;
        }
        // Null or empty strings are skipped, so a merge can add or replace filters but never clear
        // them.
        if (!TextUtils.isEmpty(searchParam.getGroupId())) {
            this.searchParam.setGroupId(searchParam.getGroupId());
        }
        if (!TextUtils.isEmpty(searchParam.getGroupName())) {
            this.searchParam.setGroupName(searchParam.getGroupName());
        }
        if (!TextUtils.isEmpty(searchParam.getArrangeCourseId())) {
            this.searchParam.setArrangeCourseId(searchParam.getArrangeCourseId());
        }
        if (!TextUtils.isEmpty(searchParam.getArrangeCourseName())) {
            this.searchParam.setArrangeCourseName(searchParam.getArrangeCourseName());
        }
        if (!TextUtils.isEmpty(searchParam.getTeacherId())) {
            this.searchParam.setTeacherId(searchParam.getTeacherId());
        }
        if (!TextUtils.isEmpty(searchParam.getTeacherName())) {
            this.searchParam.setTeacherName(searchParam.getTeacherName());
        }
        // The status filters are merged only into the list of done lectures; for any other status,
        // a caller's lecture status and exceed-period status are ignored.
        if (eLectureStatus.done.equals(lectureStatus)) {
            if (searchParam.getLectureStatus() != null) {
                this.searchParam.setLectureStatus(searchParam.getLectureStatus());
            }
            if (searchParam.getExceedPeriodStatus() != null) {
                this.searchParam.setExceedPeriodStatus(searchParam.getExceedPeriodStatus());
            }
        }
    }

    private int getEmptyTextResId() {
        if (eLectureStatus.done.equals(lectureStatus)) {
            // Picks one of four messages: done or not done, each with a variant for when
            // hasSearchExtraKey reports extra search filters.
            return searchParam.hasSearchExtraKey() ? R.string.message_zwfhtjdysmjl : R.string.message_zwysmjl;
        } else {
            return searchParam.hasSearchExtraKey() ? R.string.message_zwfhtjdwysmjl : R.string.message_zwwsmjl;
        }
    }

    public void reloadList() {
        if (pager != null) {
            pager.reload();
        }
    }

    /**
     * Replaces the whole parameter, unlike mergeSearchParam. A null argument keeps the current
     * one, but the list still refreshes if the pager exists.
     */
    public void updateSearchParam(SPeriodSearchParam searchParam) {
        if (searchParam != null) {
            this.searchParam = searchParam;
        }
        if (pager != null) {
            pager.refresh();
        }
    }

    public SPeriodSearchParam getSearchParam() {
        // Rebuilds the base parameter from userId and lectureStatus if none is set.
        if (searchParam == null) {
            searchParam = new SPeriodSearchParam(userId, lectureStatus);
        }
        return searchParam;
    }

    @Override
    public void onRequesterData(int skip, int count, ArrayReceiver<SConsumePeriod> receiver) {
        // 上课消课记录
        ServiceLocator.socialEventService.getConsumePeriods(searchParam, skip, count, (response, e) -> onPeriodsReceived(receiver, response, e));
    }

    private void onPeriodsReceived(ArrayReceiver receiver, ConsumePeriodResponse response, Exception e) {
        // The empty view is set again on every response, so its text follows the current search
        // parameters.
        pager.setEmptyView(R.drawable.ls_default_teaching_material_icon, getEmptyTextResId());
        if (ResponseChecker.checkResult(getActivity(), response, e)) {
            // On success the records go to the pager with no error. On failure, any records the
            // response carries (or null) are passed along with the wrapped exception.
            receiver.receiveArray(response.consumePeriods, null);
        } else {
            receiver.receiveArray(response != null ? response.consumePeriods : null, new ExceptionWrapper(e));
        }
    }

    @Override
    public Class<?> getItemViewClass() {
        return LessonRecordCell.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new LessonRecordCell().createView(getContext(), parent);
    }

    @Override
    public void bindItemView(int position, View convertView, SConsumePeriod period) {
        // Only views tagged with a LessonRecordCell are bound; any other view is left as it is.
        if (convertView.getTag() instanceof LessonRecordCell) {
            LessonRecordCell cell = (LessonRecordCell) convertView.getTag();
            cell.setDoneMode(eLectureStatus.done == lectureStatus);
            cell.bindData(position, period, false);
            cell.bindLectureStatus(eLectureStatus.done.equals(lectureStatus), period);
            // Tapping the consume action leads to the restore confirmation.
            cell.bindConsumeAction(period, user.isAudition(), () -> onCellTap(period));

            cell.helpButton.setOnClickListener(v -> {
                onHelpClick(v);
            });

            cell.helpLink.setOnClickListener(v -> {
                onHelpLinkClick(v);
            });

            LinearLayout.LayoutParams params = null;
            // Existing LinearLayout params are reused. Otherwise fresh wrap-content params are
            // made, because width and height are set below and other param types could not be
            // cast.
            if (cell.rollCallButton.getLayoutParams() == null || !(cell.rollCallButton.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = (LinearLayout.LayoutParams) cell.rollCallButton.getLayoutParams();
            }
            // For an ended course, the roll-call button becomes a disabled plain label at wrap
            // size and the reschedule and cancel-leave buttons are hidden. Otherwise it is a
            // themed button with a fixed scaled size of 110 by 50 dimension units.
            if (period.hasCourseEnd) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.rollCallButton.setBackground(null);
                cell.rollCallButton.setEnabled(false);
                cell.rollCallButton.setText(g.c(R.string.description_finish_not_dot));
                cell.rescheduleButton.setVisibility(View.GONE);
                cell.cancelLeaveButton.setVisibility(View.GONE);
            } else {
                params.width = ViewUtils.getScaledWidth(getActivity(), R.dimen.px_110);
                params.height = ViewUtils.getScaledHeight(getActivity(), R.dimen.px_50);
                cell.rollCallButton.setBackground(g.b(R.drawable.background_theme_stroke_short));
                cell.rollCallButton.setEnabled(true);
                cell.rollCallButton.setText(g.c(R.string.button_d_ming));
            }
            cell.rollCallButton.setLayoutParams(params);
            // The listener is removed for ended courses, so the label does nothing when tapped.
            cell.rollCallButton.setOnClickListener(period.hasCourseEnd ? null : (v) -> {
                onLeaveButtonClick(period, v);
            });

            cell.rescheduleButton.setOnClickListener(v -> {
                onRescheduleClick(period, v);
            });
            cell.cancelLeaveButton.setOnClickListener(v -> {
                onCancelLeaveClick(period, v);
            });
            cell.refundButton.setOnClickListener(v -> {
                onRefundOptionClick(period, v);
            });
            cell.deductButton.setOnClickListener(v -> {
                onDeductOptionClick(period, v);
            });
            cell.remarkButton.setOnClickListener(v -> {
                onRemarkClick(period, v);
            });
        }
    }

    private void onCellTap(SConsumePeriod period) {
        this.confirmRestoreLecture(period);
    }

    private void onHelpClick(View v) {
        showHelpDialog();
    }

    private void onHelpLinkClick(View v) {
        showHelpDialog();
    }

    /**
     * Roll call, reschedule and cancel leave all lead to the same flow: load the user, then open
     * the leave dialog.
     */
    private void onLeaveButtonClick(SConsumePeriod period, View v) {
        requestLectureLeave(period);
    }

    private void onRescheduleClick(SConsumePeriod period, View v) {
        requestLectureLeave(period);
    }

    private void onCancelLeaveClick(SConsumePeriod period, View v) {
        requestLectureLeave(period);
    }


    /**
     * Refund and deduct both open the same option dialog.
     */
    private void onRefundOptionClick(SConsumePeriod period, View v) {
        showDeductOptions(period);
    }

    private void onDeductOptionClick(SConsumePeriod period, View v) {
        showDeductOptions(period);
    }

    private void onRemarkClick(SConsumePeriod period, View v) {
        openRemarkDetail(period);
    }

    private void openRemarkDetail(SConsumePeriod period) {
        // The remark screen gets the signed-in session user's id and nickname, not userId, along
        // with the period's course title, lecture id and lesson index.
        RemarkDetailWebActivity.start(getActivity(), false, AppInitializer.userSession.currentUser.userId, AppInitializer.userSession.currentUser.nickname, period.getCourseTitle(), period.getLectureId(), period.getLessonIndex());
    }

    private void showDeductOptions(final SConsumePeriod period) {
        OptionDialog dialog = new OptionDialog(getActivity());
        // The dialog is shown before it is filled in. The first button restores the lecture and
        // the second starts the deduction flow.
        dialog.show();
        dialog.setCloseButtonVisible(true);
        dialog.setTitleText(g.c(R.string.title_t_shi));
        dialog.setMessageText(g.c(R.string.message_please_select_operation));

        dialog.setFirstButton(g.c(R.string.button_wxbk), v -> onUndoConfirm(period, dialog, v));

        dialog.setSecondButton(g.c(R.string.button_bkks), v -> onDeductConfirm(period, dialog, v));
    }

    private void onUndoConfirm(SConsumePeriod period, OptionDialog dialog, View v) {
        confirmRestoreLecture(period);
        dialog.dismiss();
    }

    private void onDeductConfirm(SConsumePeriod period, OptionDialog dialog, View v) {
        // The option dialog stays open while the course terms load; onCourseArgLoaded dismisses
        // it.
        fetchCourseArgu(period, argu -> onCourseArgLoaded(period, dialog, argu));
    }

    private void onCourseArgLoaded(SConsumePeriod period, OptionDialog dialog, SCourseArgu argu) {
        // There are three outcomes. A course with prices goes on to the deduction terms, using the
        // period's exceed period. A course without prices shows the charge-mode dialog. A null
        // course (a failed request) only closes the dialog.
        if (argu != null && argu.coursePrices != null && argu.coursePrices.size() > 0) {
            fetchDeductionArgu(period.getFormworkCourseId(), userId, period.getExceedPeriod(), deductionArgu -> onDeductionArgLoaded(period, deductionArgu));
        } else if(argu != null) {
            showChargeModeDialog(argu);
        }
        dialog.dismiss();
    }

    private void onDeductionArgLoaded(SConsumePeriod period, SCourseDeductionArgu argu) {
        // Null terms, which onDeductionArguFetched passes for code -2033, lead to the purchase
        // dialog; other terms lead to the summary.
        if (argu == null) {
            showBuyCourseDialog(period);
        } else {
            showDeductionSummary(period, argu);
        }
    }

    private void showChargeModeDialog(SCourseArgu argu) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.title_t_shi));

        // Admins get a cancel button and a button that opens charge-mode settings; other users can
        // only acknowledge the message.
        if (AppInitializer.userSession.isAdmin()) {
            dialog.setMessageText(g.c(R.string.message_gkkcwszdjqxqsz));
            dialog.setCancelText(g.c(R.string.button_q_xiao));
            dialog.setConfirmButton(g.c(R.string.button_qsz), v -> openChargeModeSetting(argu, dialog, v));
        } else {
            dialog.setMessageText(g.c(R.string.message_gkkcwszdjqlxgly));
            dialog.setConfirmButton(g.c(R.string.button_zdl), null);
        }
        dialog.show();
    }

    private void openChargeModeSetting(SCourseArgu argu, ConfirmDialog dialog, View v) {
        ChargeModeSettingActivity.start(getActivity(), argu, (hasChanged) -> onChargeModeResult(hasChanged));
        dialog.dismiss();
    }

    private void onChargeModeResult(boolean hasChanged) {
        // The list reloads only when the settings screen reports a change.
        if (hasChanged) {
            reloadList();
        }
    }

    private void showBuyCourseDialog(final SConsumePeriod period) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.title_bkcskc));
        // The message is formatted with the period's course title.
        dialog.setMessageText(String.format(g.c(R.string.message_syksbzqwxybm), period.getCourseTitle()));
        dialog.setCancelText(g.c(R.string.button_q_xiao));
        dialog.setConfirmButton(g.c(R.string.button_ljgm), v -> onBuyCourseConfirm(period, dialog, v));
        dialog.show();
    }

    private void onBuyCourseConfirm(SConsumePeriod period, ConfirmDialog dialog, View v) {
        // The dialog closes at once; the deal screen opens only after both the user and the course
        // have loaded.
        fetchCourseWithUser(period.getFormworkCourseId(), userId, (user, courses) -> openCourseDeal(user, courses));
        dialog.dismiss();
    }

    private void openCourseDeal(SUser user, List courses) {
        CourseDealActivity.Companion.start(getActivity(), user, true, null, courses, hasChanged -> onDealFinished(hasChanged));
    }

    private void onDealFinished(boolean isFinished) {
        // Reloads whatever value the deal screen reports.
        reloadList();
    }

    private void fetchCourseArgu(SConsumePeriod period, FinishCallback2<SCourseArgu> callback) {
        ServiceLocator.socialEventService.getCourseArgu(period.getFormworkCourseId(), (response, e) -> onCourseArgFetched(callback, response, e));
    }

    private void onCourseArgFetched(FinishCallback2<SCourseArgu> callback, CourseArgResponse response, Exception e) {
        // If the request succeeds but courseDetail is null, the callback is never called, so the
        // option dialog stays open. If the request fails, the callback gets null.
        if (ResponseChecker.checkResponse(getActivity(), response, e)) {
            if (response.courseDetail != null) {
                callback.onFinish(response.courseDetail);
            }
        } else {
            callback.onFinish(null);
        }
    }

    private void fetchCourseWithUser(String courseId, String userId, BiFinishCallback<SUser, List<SCourseArgu>> callback) {
        // Two requests run at once and share these holders. Whichever callback finds the other's
        // result already stored adds the course to the list and calls back. If either request
        // fails, or the course is null, the callback never runs.
        AtomicReference<SUser> user = new AtomicReference<>();
        AtomicReference<SCourseArgu> course = new AtomicReference<>();
        List<SCourseArgu> courses = new ArrayList<>();
        fetchCurrentUser(u -> onUserLoaded(user, course, courses, callback, u));
        ServiceLocator.socialEventService.getCourseArgu(courseId, (response, e) -> onCourseLoaded(course, user, courses, callback, response, e));
    }

    /**
     * Handles the user side: it stores the user and finishes only if the course is already stored.
     */
    private static void onUserLoaded(AtomicReference<SUser> user, AtomicReference<SCourseArgu> course, List<SCourseArgu> courses, BiFinishCallback<SUser, List<SCourseArgu>> callback, SUser u) {
        user.set(u);
        if (course.get() != null) {
            courses.add(course.get());
            callback.onFinish(user.get(), courses);
        }
    }

    private void onCourseLoaded(AtomicReference<SCourseArgu> course, AtomicReference<SUser> user, List<SCourseArgu> courses, BiFinishCallback<SUser, List<SCourseArgu>> callback, CourseArgResponse response, Exception e) {
        // Handles the course side: on failure or a null course nothing is stored, so the callback
        // never fires.
        if (ResponseChecker.checkResponse(getActivity(), response, e)) {
            if (response.courseDetail != null) {
                course.set(response.courseDetail);
                if (user.get() != null) {
                    courses.add(course.get());
                    callback.onFinish(user.get(), courses);
                }
            }
        }
    }

    private void showDeductionSummary(final SConsumePeriod period, SCourseDeductionArgu argu) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.title_bkcskc));
        // Fills in three numbers from the terms, in order: exceed period, consume-period price and
        // available period, each converted to a double and formatted by PriceFormatter.
        dialog.setMessageText(String.format(g.c(R.string.message_xyksczjbkcsdks),
                PriceFormatter.Companion.formatNumber(argu.getExceedPeriod().doubleValue()),
                PriceFormatter.Companion.formatNumber(argu.getConsumePeriodPrice().doubleValue()),
                PriceFormatter.Companion.formatNumber(argu.getAvailablePeriod().doubleValue())));
        dialog.setCancelText(g.c(R.string.button_q_xiao));
        dialog.setConfirmButton(g.c(R.string.button_q_ding_confirm), v -> onDeductionConfirm(period, dialog, v));
        dialog.show();
    }

    private void onDeductionConfirm(SConsumePeriod period, ConfirmDialog dialog, View v) {
        submitLectureDeduction(period);
        dialog.dismiss();
    }

    private void submitLectureDeduction(SConsumePeriod period) {
        // Deduction request for this period's course and lecture for userId, with the lecture
        // deduction type.
        UserPeriodArgu periodArgu = new UserPeriodArgu();
        periodArgu.courseId = period.getFormworkCourseId();
        periodArgu.lectureId = period.getLectureId();
        periodArgu.userId = userId;
        periodArgu.deductionType = eDeductionType.lecture;

        ServiceLocator.socialNoticeService.deduct(periodArgu, (result, e) -> onDeductionSubmitted(result, e));
    }

    private void onDeductionSubmitted(ServiceResult result, Exception e) {
        // The reload and the dataChanged flag both happen only if the pager exists.
        if (ResponseChecker.checkResponse(getActivity(), result, e)) {
            if (pager != null) {
                pager.reload();
                dataChanged = true;
            }
        }
    }

    private void fetchDeductionArgu(String formworkCourseId, String userId, String overdueLimit, FinishCallback2<SCourseDeductionArgu> callback) {
        // The period's exceed-period string is parsed to a number before it is sent.
        ServiceLocator.socialEventService.getCourseDeduction(formworkCourseId, userId, PriceFormatter.Companion.parseNumber(overdueLimit), (result, e) -> onDeductionArguFetched(callback, result, e));
    }

    /**
     * Code 0 passes the course on and -2033 passes null. Any other code shows the server message,
     * and a failed request its error; neither calls the callback.
     */
    private void onDeductionArguFetched(FinishCallback2<SCourseDeductionArgu> callback, SCourseDeductionResponse result, Exception e) {
        if (result == null) {
            ResponseChecker.checkResult(getActivity(), result, e);
            return;
        }
        if (result.code == 0) {
            callback.onFinish(result.course);
        } else if (-2033 == result.code) {
            callback.onFinish(null);
        } else {
            ToastUtils.showToastShort(getActivity(), result.message);
        }
    }

    private void confirmRestoreLecture(SConsumePeriod period) {
        // The confirmation text depends on whether the period was consumed automatically.
        int resid = !period.isAutoConsume() ? R.string.message_qrhctjlwfzjxbk : R.string.message_qrhjbzdbccsjxtx;
        showConfirmDialog(g.c(resid), (aFlag) -> submitLectureRestore(period, aFlag));
    }

    private void submitLectureRestore(SConsumePeriod period, boolean aFlag) {
        // showConfirmDialog calls back only with true, on OK; cancelling closes the dialog without
        // calling back.
        if (aFlag) {
            UserPeriodArgu periodArgu = new UserPeriodArgu();
            periodArgu.courseId = period.getFormworkCourseId();
            periodArgu.lectureId = period.getLectureId();
            periodArgu.userId = userId;
            // Unlike the deduction request, the restore request also sends the period's start
            // date.
            periodArgu.startDate = period.getStartDate();
            periodArgu.deductionType = eDeductionType.lecture;
            ServiceLocator.socialNoticeService.notDeduct(periodArgu, (result, e) -> onRestoreSubmitted(result, e));
        }
    }

    private void onRestoreSubmitted(ServiceResult result, Exception e) {
        // Uses checkResult, where deduction uses checkResponse; on success it reloads and sets
        // dataChanged.
        if (ResponseChecker.checkResult(getActivity(), result, e)) {
            pager.reload();
            dataChanged = true;
        }
    }

    private void showConfirmDialog(String msg, FinishCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.title_t_shi));
        dialog.setMessageText(msg);
        dialog.setCancelText(g.c(R.string.button_q_xiao));
        dialog.setConfirmButton(g.c(R.string.button_q_ding_confirm), v -> onConfirmDialogOk(callback, dialog, v));
        dialog.show();
    }

    private static void onConfirmDialogOk(FinishCallback callback, ConfirmDialog dialog, View v) {
        // The callback runs before the dialog is dismissed.
        callback.onFinish(true);
        dialog.dismiss();
    }

    private void openLectureLeaveDialog(SConsumePeriod period, SUser user) {
        // The helper passes the leave arguments it builds to submitLectureLeave, which ignores
        // null.
        LectureLeaveHelper.showLeaveDialog(getActivity(), period, user, argu -> submitLectureLeave(argu));
    }

    private void requestLectureLeave(SConsumePeriod period) {
        fetchCurrentUser(u -> openLectureLeaveDialog(period, u));
    }

    private void submitLectureLeave(SLectureLeaveArgu argu) {
        if (argu != null) {
            // The activity's loading dialog is shown here and hidden in onLeaveResult.
            getActivity().showLoadingDialog();
            // A new Handler is passed along with two callbacks: one for the submit result and one
            // for a later refresh signal.
            LectureLeaveHelper.submitLeave(new Handler(), argu, aBoolean -> onLeaveResult(aBoolean), aBoolean -> onLeaveRefresh(aBoolean));
        }
    }

    private void onLeaveResult(boolean aBoolean) {
        getActivity().hideLoadingDialog();
        // On success the listener is told instead of reloading the pager, and dataChanged is not
        // set.
        if (aBoolean) {
            if (pager != null) {
                listener.onDataChanged();
            }
        }
    }

    private void onLeaveRefresh(boolean aBoolean) {
        if (aBoolean) {
            if (pager != null) {
                listener.onDataChanged();
            }
        }
    }

    private void fetchCurrentUser(FinishCallback2<SUser> callback) {
        // Loads the details of userId. The callback runs only on success with a non-null user, so
        // on failure the caller's follow-up step never happens.
        ServiceLocator.userService.getUserDetail(userId, (response, e) -> onUserFetched(callback, response, e));
    }

    private void onUserFetched(FinishCallback2<SUser> callback, GetUserResponse response, Exception e) {
        if (ResponseChecker.checkResponse(getActivity(), response, e)) {
            if (response.user != null) {
                callback.onFinish(response.user);
            }
        }
    }

    public void showHelpDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(g.c(R.string.title_t_shi));
        dialog.setConfirmButton(g.c(R.string.button_zdl), null);
        dialog.setMessageText(g.c(R.string.message_help_kxje));
        dialog.show();
    }

    @Override
    public void onItemSelectedChanged(View v, boolean selected) {
    }

    /**
     * True once a deduction or restore has succeeded in this view.
     */
    public boolean isDataChanged() {
        return dataChanged;
    }
}
