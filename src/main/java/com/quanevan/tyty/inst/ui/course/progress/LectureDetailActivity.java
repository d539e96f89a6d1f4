/*
 * Shows one lecture's attendance roster as a paged list of SUserLecture rows, with totals in a
 * bottom bar and actions for single-student leave and whole-class sign-in. onCreate reads the
 * extras written by start, builds the header, columns and bottom bar, then hands the list to a
 * PullToRefreshPager that calls back into onRequesterData, createItemView and bindItemView. The
 * lecture and first-page response kept from loading feed later actions: remarks, leave forms and
 * the hidden-users screen. Sign-in for all runs checkExceedUsers, then requestSigninAll, then a
 * once-per-second status poll that the refreshing flag and refreshExecutor control until a reply
 * or onDestroy ends it.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.course.ExceedUsersResponse;
import com.quanevan.service.social.model.course.LectureUsersResponse;
import com.quanevan.service.social.model.course.SConsumePeriod;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.course.eHandleResult;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.BitmapFileUtils;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.PagedListDelegate;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.PullToRefreshListView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.course.LectureLeaveHelper;
import com.quanevan.tyty.inst.ui.course.dialog.UserLectureMenuDialog;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.timetable.UserLectureCell;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import solid.ren.skinlibrary.b.g;

/**
 * Acts as its own PagedListDelegate, so the pager calls back into this activity for data, row
 * views and item clicks.
 */
public class LectureDetailActivity extends ViewBaseActivity implements PagedListDelegate<SUserLecture> {

    /**
     * Read from intent extras in onCreate; datePeriod is the formatted start-to-end text built in
     * start and is shown in the header title.
     */
    private String groupId, startTime, datePeriod;

    /**
     * Defaults to 0 when the extra is missing, and is sent as a string to every service call here.
     */
    private long lectureId;

    private PullToRefreshPager<SUserLecture, ListView> userListPager;

    private TextView totalText, doneText, leaveText, absentText;
    private ColorFiltButton signinAllButton;
    /**
     * Replaced by response.lecture on every successful page load and null until then, so
     * openRemark checks it while buildConsumePeriod depends on a load having set it.
     */
    private SLecture lecture;
    private eAssignType assignType;
    private eLectureType lectureType;
    /**
     * Hidden until a first-page load returns non-empty hideLectureUsers; showHiddenUsersDialog
     * does nothing while it is GONE.
     */
    private ImageView hiddenUsersButton;
    /**
     * Response of the last first-page load (start 0), passed whole to LectureHiddenUserActivity.
     */
    private LectureUsersResponse usersResponse;


    /**
     * Launches the screen; lectureType and assignType go through IntentExtras under the keys
     * "lecturetype" and "kassigntype", which onCreate must read back with the same keys. endTime
     * is not stored itself; only the formatted period built from it is.
     */
    public static void start(Context context, String groupId, long lectureId, eLectureType lectureType, eAssignType assignType, String startTime, String endTime) {

        Intent intent = new Intent(context, LectureDetailActivity.class);
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("startTime", startTime);
        intent.putExtra("datePeriod", DateUtils.formatDatePeriod(startTime, endTime, false));
        intent.putExtra("groupId", groupId);
        IntentExtras.putExtra(intent, assignType, "kassigntype");
        IntentExtras.putExtra(intent, lectureType, "lecturetype");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupId = this.getIntent().getStringExtra("groupId");
        this.startTime = this.getIntent().getStringExtra("startTime");

        this.lectureId = this.getIntent().getLongExtra("lectureId", 0);
        this.datePeriod = this.getIntent().getStringExtra("datePeriod");
        this.lectureType = IntentExtras.getExtra(this.getIntent(), eLectureType.class, "lecturetype");
        this.assignType = IntentExtras.getExtra(this.getIntent(), eAssignType.class, "kassigntype");

        setupViews();

        setupListView();
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) this.getPullListView();
        // The activity is passed as each of the pager's first three arguments, so its
        // PagedListDelegate methods supply the data and the rows.
        this.userListPager = new PullToRefreshPager<>(this, this, this, pullToRefreshListView, 20);
        userListPager.setEmptyPlaceholder(R.drawable.ls_default_class_icon, g.c(R.string.nodata_message_header_no_member_yet), "");
        userListPager.startLoad();
        userListPager.setListener(this);
    }

    /**
     * Builds the header (period title, back button, remark button), four list columns, the bottom
     * stats bar and the sign-in-all button. The bottom bar is 90 dp high with 30 dp margins on
     * left, right and bottom and 30 dp side padding, each converted to pixels through densityUtil.
     */
    private void setupViews() {
        WorkcellHeader workcellHeader = new WorkcellHeader(String.format("%s - %s", datePeriod, g.c(R.string.title_dmy)));
        setHeader(workcellHeader);
        workcellHeader.setLeftButton(R.drawable.ls_new_style_back_btn);
        workcellHeader.addRightTextButton(R.string.button_khdp).setOnClickListener(this::openRemark);

        // This column's icon opens the hidden-users prompt; it starts GONE and only
        // onRequesterData can show it.
        hiddenUsersButton = this.addColumnWithIcon(g.c(R.string.description_x_yuan), R.drawable.ls_icon_material_help, 11, this::onHiddenUsersClick);
        hiddenUsersButton.setVisibility(View.GONE);
        this.addIconColumn(g.c(R.string.description_cqzt), R.drawable.ls_icon_material_help, 6, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAttendanceHelp();
            }
        });
        this.addColumn(g.c(R.string.description_k_hao), 9);
        this.addColumn(g.c(R.string.description_c_zuo_cao), 11);

        setTitleBarLayout(90, 30, 30, 0);

        int heightInDp = 90;
        int margin = 30;
        View bottomView = this.inflateBottomView(R.layout.bottom_lecture_detail);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInitializer.appRuntime.densityUtil.dipToPx(heightInDp));
        layoutParams.leftMargin = AppInitializer.appRuntime.densityUtil.dipToPx(margin);
        layoutParams.rightMargin = AppInitializer.appRuntime.densityUtil.dipToPx(margin);
        layoutParams.bottomMargin = AppInitializer.appRuntime.densityUtil.dipToPx(margin);
        bottomView.setLayoutParams(layoutParams);
        bottomView.setBackgroundResource(R.drawable.bg_rec_half_circle_grey_bottom);
        bottomView.setPadding(AppInitializer.appRuntime.densityUtil.dipToPx(margin), 0, AppInitializer.appRuntime.densityUtil.dipToPx(margin), 0);

        totalText = bottomView.findViewById(R.id.bottom_detail_total);
        doneText = bottomView.findViewById(R.id.bottom_detail_done);
        leaveText = bottomView.findViewById(R.id.bottom_detail_leave);
        absentText = bottomView.findViewById(R.id.bottom_detail_absent);

        TextView totalLabel = bottomView.findViewById(R.id.bottom_lecture_total);
        TextView doneLabel = bottomView.findViewById(R.id.bottom_lecture_attend);
        TextView leaveLabel = bottomView.findViewById(R.id.bottom_lecture_leave);
        TextView absentLabel = bottomView.findViewById(R.id.bottom_lecture_absent);

        g.a(totalLabel, R.string.description_zrs_sub);
        g.a(doneLabel, R.string.description_c_qin_sub);
        g.a(leaveLabel, R.string.description_q_jia_sub);
        g.a(absentLabel, R.string.description_k_ke_sub);

        signinAllButton = (ColorFiltButton) findChildView(R.id.bottom_lecture_signin_all);
        // The sign-in-all container is shown only when lectureType is known and is either offline
        // or interact; a null type or any other online type hides it. Example: interact passes
        // even if isOffline() is false, so the button is skinned and wired to onSigninAllClick.
        if (lectureType == null ||
                !lectureType.isOffline() && lectureType != eLectureType.interact) {
            findChildView(R.id.bottom_lecture_signin_all_container).setVisibility(View.GONE);
        } else {
            BitmapFileUtils.applyButtonSkin(signinAllButton);
            signinAllButton.setText(g.c(R.string.button_qbqd));
            signinAllButton.setOnClickListener(this::onSigninAllClick);
        }
    }

    /**
     * Needs a loaded lecture; before the first successful load a tap only logs.
     */
    private void openRemark(View view) {
        if (lecture != null) {
            RemarkActivity.start(hostActivity, lecture);
        } else {
            LSLogUtils.d("lecture = null");
        }
    }

    private void onHiddenUsersClick(View view) {
        showHiddenUsersDialog();
    }

    private void onSigninAllClick(View view) {
        checkExceedUsers();
    }

    /**
     * Picks the online help text for live, public_course, one_to_many_live and one_to_one_live,
     * and the general text for every other type or a null type.
     */
    private void showAttendanceHelp() {
        ConfirmDialog alert = new ConfirmDialog(this);
        alert.setTitle(R.string.title_t_shi);
        alert.setMessageRes((lectureType != null && (eLectureType.live == lectureType ||
                eLectureType.public_course == lectureType ||
                eLectureType.one_to_many_live == lectureType ||
                eLectureType.one_to_one_live == lectureType))
                ? R.string.message_attendance_status_help_online : R.string.message_attendance_status_help);
        alert.setContentGravity(Gravity.LEFT);
        alert.setPositiveButton(g.c(R.string.button_q_ding), view -> alert.dismiss());
        alert.show();
    }

    /**
     * Fetches one page of lecture users. Each successful page refreshes lecture, the stats bar and
     * the sign-in-all enable state, which is off once the lecture status is done; only the first
     * page (start 0) updates the hidden-users button and usersResponse, so later pages never
     * replace them. On failure the receiver gets null data plus an ExceptionWrapper of the
     * response and exception.
     */
    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<SUserLecture> arrayReceiver) {
        ServiceLocator.socialEventService.getLectureUsers(String.valueOf(this.lectureId), AppInitializer.isOrdinaryCourseVersion(), start, count, (response, exception) -> {

            if (ResponseChecker.check(response, exception, g.c(R.string.description_hqsj))) {
                lecture = response.lecture;
                if (lecture != null) {
                    signinAllButton.setCustomEnable(!eLectureStatus.done.equals(lecture.lectureStatus));
                    showLectureStats(response.lecture);
                }
                if (start == 0) {
                    hiddenUsersButton.setVisibility(hasUsers(response.hideLectureUsers) ? View.VISIBLE : View.GONE);
                    usersResponse = response;
                }
                arrayReceiver.receiveArray(response.lectureUsers, null);
            } else {
                arrayReceiver.receiveArray(null, new ExceptionWrapper(response, exception));
            }
        });
    }

    /**
     * True only for a non-null, non-empty list.
     */
    private boolean hasUsers(List<SUserLecture> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Shows the server counts as they are: total students, attended, on leave and absent.
     */
    private void showLectureStats(SLecture lecture) {
        totalText.setText(String.valueOf(lecture.sdutentNumber));
        doneText.setText(String.valueOf(lecture.attendanceNumber));
        leaveText.setText(String.valueOf(lecture.leaveNumber));
        absentText.setText(String.valueOf(lecture.absentNumber));
    }


    /**
     * Opens the per-student menu, which dismisses itself when done; always returns false, and
     * onClickItem passes that value back to the pager.
     */
    public boolean showUserMenu(int position, SUserLecture userLecture) {
        UserLectureMenuDialog menu = new UserLectureMenuDialog(this);
        menu.setUserLecture(userLecture);
        menu.setOnDoneListener(sul -> menu.dismiss());
        menu.show();
        return false;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        LectureCell cell = new LectureCell();
        return cell.createView(getLayoutInflater(), parent);
    }

    /**
     * Fills a recycled row. Only LectureCell-tagged views are bound, while the press background is
     * applied to every row. The action button's existing RelativeLayout params are reused,
     * otherwise new centered wrap_content params are made.
     */
    @Override
    public void bindItemView(int position, View convertView, SUserLecture userLecture) {
        if (convertView.getTag() instanceof LectureCell) {
            LectureCell cell = (LectureCell) convertView.getTag();
            cell.bind(position, userLecture, false);

            RelativeLayout.LayoutParams layoutParams;
            if (cell.actionButton.getLayoutParams() != null && cell.actionButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                layoutParams = (RelativeLayout.LayoutParams) cell.actionButton.getLayoutParams();
            } else {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            // A finished course shows a grey, disabled text label with no background; an active
            // one gets the list_rect_button size and theme stroke background and opens the leave
            // dialog. Both branches set every property, because a reused row may carry the other
            // state.
            if (userLecture.hasCourseEnd) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                cell.actionButton.setBackground(null);
                cell.actionButton.setTextColor(g.a(R.color.ls_color_gray));
                cell.actionButton.setEnabled(false);
                cell.actionButton.setText(g.c(R.string.description_finish_not_dot));
            } else {
                layoutParams.width = ViewUtils.getDimensionWidth(getActivityContext(), R.dimen.list_rect_button_w);
                layoutParams.height = ViewUtils.getDimensionHeight(getActivityContext(), R.dimen.list_rect_button_h);
                cell.actionButton.setBackground(g.b(R.drawable.background_theme_stroke_short));
                cell.actionButton.setTextColor(g.a(R.color.ls_color_theme));
                cell.actionButton.setEnabled(true);
                cell.actionButton.setText(g.c(R.string.button_d_ming));
            }

            cell.actionButton.setLayoutParams(layoutParams);
            // The listener is cleared for finished rows so a recycled row cannot keep an earlier
            // row's leave handler.
            cell.actionButton.setOnClickListener(userLecture.hasCourseEnd ? null : new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLeaveDialog(userLecture);
                }
            });
        }

        g.a(convertView, R.drawable.bg_btn_press);
    }

    @Override
    public void onItemCheckChanged(View itemView, boolean checked) {

    }

    /**
     * Builds the leave form from this row and the current lecture; the chosen argument is
     * submitted for the same row.
     */
    private void showLeaveDialog(SUserLecture userLecture) {
        LectureLeaveHelper.showLeaveDialog(getActivityContext(), buildConsumePeriod(userLecture), userLecture.getUser(), leaveArgument -> submitLeave(userLecture, leaveArgument));
    }

    private void submitLeave(SUserLecture userLecture, SLectureLeaveArgu leaveArgu) {
        showLoading();

        // Marks the row unhandled and redraws it before the request returns. The list is reloaded
        // from the server once the submit returns.
        userLecture.setHanderResult(eHandleResult.unHandle);
        userListPager.notifyDataSetChanged();

        // onLeaveResult receives the submit outcome and is where the loading indicator is hidden.
        LectureLeaveHelper.submitLeave(leaveArgu, success -> onLeaveResult(success));
    }

    /**
     * Reloads the list whether or not the submit worked; event 110 is posted only on success.
     */
    private void onLeaveResult(boolean success) {
        userListPager.reloadData();
        if (success) {
            AppInitializer.appRuntime.eventCenter.notifyEvent(110, null);
        }
        hideLoading();
    }


    /**
     * Copies leave-form fields from the row and from lecture, which is read without a null check,
     * so this depends on the last load having returned a lecture. A null exceed period becomes
     * "0"; classPeriod and consumedPeriod are sent as their toString text.
     */
    private SConsumePeriod buildConsumePeriod(SUserLecture userLecture) {
        SConsumePeriod consumePeriod = new SConsumePeriod();
        consumePeriod.setAutoConsume(userLecture.isAutoConsume());

        consumePeriod.setHasGratis(lecture.hasGratis);
        consumePeriod.setClassPeriod(lecture.getClassPeriod().toString());
        consumePeriod.setLectureId(String.valueOf(lectureId));
        consumePeriod.setConsumePeriod(userLecture.getConsumedPeriod().toString());
        consumePeriod.setLectureStatus(userLecture.getLectureStatus());
        consumePeriod.setRecordMessage(userLecture.getComment());

        consumePeriod.setExceedPeriod(userLecture.getExceedPeriod() != null ? userLecture.getExceedPeriod().toString() : "0");
        consumePeriod.setExceedPeriodStatus(userLecture.getExceedPeriodStatus());
        consumePeriod.setAutoConsume(userLecture.isAutoConsume());

        return consumePeriod;
    }

    @Override
    public boolean onClickItem(int position, SUserLecture userLecture) {
        return showUserMenu(position, userLecture);
    }

    /**
     * Single-thread scheduler for the sign-in status poll; a new one is created on each successful
     * requestSigninAll and shut down when polling stops or in onDestroy.
     */
    private ScheduledExecutorService refreshExecutor;
    /**
     * True from a successful sign-in-all request until a poll reply ends it or the activity is
     * destroyed; while true, another sign-in-all is refused with a toast and late poll replies are
     * ignored.
     */
    public boolean refreshing;

    @Override
    public Class<?> getCellClass() {
        return LectureCell.class;
    }

    /**
     * In the ordinary-course version it signs in at once. Otherwise it first fetches students over
     * their allowance and joins the nicknames of those whose course has not ended with commas: for
     * A (active), B (ended), C (active) the dialog shows "A,C". If no such student exists, the
     * list is empty, or the lookup fails, sign-in goes ahead without a prompt.
     */
    private void checkExceedUsers() {
        if (refreshing) {
            ToastUtils.showToastLong(this, g.c(R.string.description_qsh_so));
            return;
        }

        if (AppInitializer.isOrdinaryCourseVersion()) {
            requestSigninAll();
        } else {
            ServiceLocator.socialEventService.getExceedUsers(String.valueOf(lectureId), (response, exception) -> {
                if (ResponseChecker.check(response, exception, g.c(R.string.description_hqsj))) {
                    if (response.exceedUsers != null && response.exceedUsers.size() > 0) {
                        StringBuilder names = new StringBuilder();
                        boolean needRemind = false;
                        for (int i = 0; i < response.exceedUsers.size(); i++) {
                            SUserLecture userLecture = response.exceedUsers.get(i);
                            if (!userLecture.hasCourseEnd) {
                                names.append(names.length() > 0 ? "," : "").append(userLecture.getUser().nickname);
                                needRemind = true;
                            }
                        }

                        if (needRemind) {
                            showExceedDialog(names.toString());
                        } else {
                            requestSigninAll();
                        }

                    } else {
                        requestSigninAll();
                    }
                } else {
                    requestSigninAll();
                }
            });
        }
    }

    /**
     * The fixed message is highlighted in black at the normal content text size, followed by a
     * blank line and the names; only the positive button goes on to sign everyone in.
     */
    private void showExceedDialog(String users) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivityContext());
        confirmDialog.setTitleText(g.c(R.string.title_chaoshang_remand));

        String message = g.c(R.string.description_yxxybcjcsshjxwtmdm);
        CharSequence formatMsg = HighlightText.highlight(String.format("%1$s\n\n%2$s", message, users), message, g.a(R.color.ls_color_black), ViewUtils.getDimensionTextSize(getActivityContext(), R.dimen.text_content_normal_font));

        confirmDialog.setMessageText(formatMsg);
        confirmDialog.setNegativeButton(g.c(R.string.button_q_xiao));
        confirmDialog.setPositiveButton(g.c(R.string.button_jxdm), this::onExceedConfirm);
        confirmDialog.show();
    }

    private void onExceedConfirm(View view) {
        requestSigninAll();
    }

    /**
     * Shows an explanation whose second paragraph is highlighted in the theme colour; tapping the
     * dialog content, not the confirm button, opens the hidden-users list.
     */
    private void showHiddenUsersDialog() {
        if (hiddenUsersButton.getVisibility() == View.GONE) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivityContext());
        confirmDialog.setTitleText(g.c(R.string.title_t_shi));
        confirmDialog.setContentGravity(Gravity.CENTER);
        String masage = g.c(R.string.description_stu_yzdyckcwksdycxy) + "\n\n" + g.c(R.string.description_stu_ckbycdxy);
        confirmDialog.setMessageText(HighlightText.highlightWords(masage, g.a(R.color.ls_color_theme),
                new String[]{
                        g.c(R.string.description_stu_ckbycdxy),
                }, null));

        confirmDialog.setConfirmButton(g.c(com.quanevan.tyty.common.R.string.message_dig_dialogue_comfirm), R.drawable.bg_button_common, v -> confirmDialog.dismiss());
        confirmDialog.show();
        confirmDialog.getContentView().setOnClickListener(view -> {
            openHiddenUsers(confirmDialog);
        });
    }

    /**
     * Dismisses the prompt first, then passes the stored first-page response; with none stored,
     * nothing opens.
     */
    private void openHiddenUsers(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
        if (usersResponse != null) {
            showLoading();
            LectureHiddenUserActivity.start(this, usersResponse);
            hideLoading();
        }
    }

    /**
     * Only a successful start refreshes the list and begins polling; a failed check leaves
     * refreshing false, so sign-in-all can be tried again.
     */
    private void requestSigninAll() {
        ServiceLocator.socialEventService.startSigninAll(String.valueOf(lectureId), (result, exception) -> {
            if (ResponseChecker.checkWithContext(getActivityContext(), result, exception, g.c(R.string.title_xgzt))) {
                userListPager.refreshData();
                refreshing = true;
                refreshExecutor = Executors.newSingleThreadScheduledExecutor();
                // Initial delay 0 means the first status poll fires at once, then every 1000 ms
                // until handleSigninPoll or onDestroy shuts the executor down.
                refreshExecutor.scheduleAtFixedRate(() -> pollSigninStatus(), 0, 1000, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Runs on the scheduler's thread once per tick and issues a status request; handleSigninPoll
     * drops any reply that arrives after refreshing is false.
     */
    private void pollSigninStatus() {
        ServiceLocator.socialEventService.getSigninStatus(String.valueOf(lectureId), (result, exception) -> {
            handleSigninPoll(result, exception);
        });
    }


    /**
     * A reply with code -8001 toasts its message and leaves polling running. Every other reply
     * ends polling: refreshing is cleared and the executor shut down whether the check passes or
     * fails. A pass refreshes the list on the UI thread; a failure toasts the result message there
     * if a result exists. Example: replies -8001, -8001, then a passing one give two toasts and
     * one refresh.
     */
    private void handleSigninPoll(ServiceResult result, Exception exception) {
        if (!refreshing) {
            return;
        }
        if (isSessionInvalid(result)) {
            ToastUtils.showToastLong(this, result.message);
            return;
        }
        if (ResponseChecker.checkWithToastOption(getActivityContext(), result, exception, g.c(R.string.message_tst_get_data), false)) {
            refreshing = false;
            if (refreshExecutor != null) {
                refreshExecutor.shutdown();
            }
            runOnUiThread(() -> onSigninFinished());
        } else {
            refreshing = false;
            if (refreshExecutor != null) {
                refreshExecutor.shutdown();
            }

            if (result != null) {
                runOnUiThread(() -> showPollError(result));
            }
        }
    }

    private void onSigninFinished() {
        userListPager.refreshData();
    }

    /**
     * Stops polling with shutdownNow, which also interrupts a running tick, and clears refreshing
     * so a reply still arriving is dropped.
     */
    @Override
    protected void onDestroy() {
        refreshing = false;
        if (refreshExecutor != null) {
            refreshExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    private void showPollError(ServiceResult result) {
        ToastUtils.showToastLong(this, result.message);
    }

    /**
     * Matches only a non-null result whose code is exactly -8001.
     */
    private boolean isSessionInvalid(ServiceResult result) {
        return result != null && -8001 == result.code;
    }

}
