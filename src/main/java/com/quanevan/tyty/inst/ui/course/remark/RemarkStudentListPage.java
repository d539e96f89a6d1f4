/*
 * Shows a paged, pull-to-refresh list of students' results for one lecture, split by remarkType
 * into a not-yet-remarked list and a remarked list. initView builds the header columns, the list
 * and, when remarkType is not evaluated, a batch bar. It then starts a PullToRefreshPager that
 * asks onRequesterData for pages of 20; the results come back through onDataLoaded and the rows
 * are drawn by createItemView and bindCell. The filter menu, batch-mode taps and message 105 all
 * change the shared state in currentOper, batchMode and checkedUserIds and then reload or redraw
 * the list. Each successful page also reports the lecture's counts to StudentNumberListener.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.callback.MessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.LectureUserAchieve;
import com.quanevan.service.social.model.course.LectureUserAchieveResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.share.ShareUtil;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.base.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

import java.util.ArrayList;

public class RemarkStudentListPage extends BaseSubview implements DataRequester<LectureUserAchieve>, ItemViewFactory<LectureUserAchieve> {
    /**
     * Called on every successful page load with the four counts from the server response, not
     * counts taken from the rows.
     */
    public interface StudentNumberListener {
        void getStudentNumber(int unRemarkNumber, int remarkNumber, int studentNumber, int attendanceNumber);
    }

    private SLecture lecture;
    private eRemarkType remarkType;
    private PullToRefreshPager<LectureUserAchieve, ListView> pager;
    private StudentNumberListener studentNumberListener;

    private TextView headerTv;
    private CustomPullDownButton filterButton;
    /**
     * Status filter sent with each load; null, the first menu entry, means no status filter.
     */
    private eDataOper currentOper;

    // 批量
    private boolean batchMode;
    /**
     * The batch views are looked up only in initBatchBar, so on the remarked tab they all stay
     * null.
     */
    private ColorFiltImageView batchBtn;
    private ColorFiltImageView batchCloseBtn;
    private Button checkAllBtn;
    private Button checkUsersBtn;
    /**
     * User ids picked in batch mode. They outlive reloads and filter changes and are cleared only
     * on leaving batch mode or on message 105.
     */
    private ArrayList<String> checkedUserIds = new ArrayList<>();

    /**
     * Parallel to filterOpers: filterNames[i] is the menu label for filterOpers[i], so both arrays
     * must keep the same order and length.
     */
    private String[] filterNames = {solid.ren.skinlibrary.b.g.c(R.string.button_q_bu), solid.ren.skinlibrary.b.g.c(R.string.description_c_qin), solid.ren.skinlibrary.b.g.c(R.string.description_q_jia), solid.ren.skinlibrary.b.g.c(R.string.description_k_ke), solid.ren.skinlibrary.b.g.c(R.string.description_qjyb), solid.ren.skinlibrary.b.g.c(R.string.description_kkyb), solid.ren.skinlibrary.b.g.c(R.string.description_wbj)};
    private eDataOper[] filterOpers = {null, eDataOper.consuming, eDataOper.leave, eDataOper.absenteeism, eDataOper.leave_extra_done, eDataOper.absent_extra_done, eDataOper.unlabeled};
    /**
     * Index of the menu entry highlighted when the filter menu is next opened.
     */
    private int filterIndex = 0;

    public RemarkStudentListPage(BaseActivity context, SLecture lecture, eRemarkType remarkType) {
        super(context);
        this.lecture = lecture;
        this.remarkType = remarkType;
    }

    /**
     * Picks the text colour for a row's status. Null and any status not listed fall back to gray,
     * and consuming, leave_extra_done and absent_extra_done share one colour.
     */
    private int getOperColorRes(eDataOper operType) {
        if (operType == null) {
            return R.color.ls_color_gray;
        }

        int colorRes;
        switch (operType) {
            case consuming:
                colorRes = R.color.text_warming_good;
                break;
            case leave:
                colorRes = R.color.text_stress_color;
                break;
            case absenteeism:
                colorRes = R.color.ls_color_red_100;
                break;
            case leave_extra_done:
                colorRes = R.color.text_warming_good;
                break;
            case absent_extra_done:
                colorRes = R.color.text_warming_good;
                break;
            case unlabeled:
                colorRes = R.color.ls_color_light;
                break;
            default:
                colorRes = R.color.ls_color_gray;
                break;
        }

        return colorRes;
    }

    // 界面
    @Override
    protected void initView() {
        super.initView();


        initHeaderViews();

        // The pager created below drives this list, so the content view must exist before the
        // pager is built.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        initListStyle();

        // Batch remarking applies only to students not yet remarked, so the remarked tab gets no
        // bottom bar.
        if (remarkType != eRemarkType.evaluated) {
            initBatchBar();
        }

        setContentLayout(getRootLayout());

        // This page acts both as the data requester (onRequesterData) and as the row factory
        // (createItemView and bindCell), with a page size of 20.
        pager = new PullToRefreshPager<>(context, this, this, listView, 20);

        pager.setItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int i, Object o) {
                return handleClick(i, (LectureUserAchieve) o);
            }

            public boolean handleClick(int index, LectureUserAchieve data) {
                // In batch mode a tap only toggles the row's selection. It then redraws the rows
                // so each checkbox matches isChecked, and refreshes the two bottom buttons.
                if (batchMode) {
                    toggleChecked(data);
                    pager.notifyDataSetChanged();

                    refreshButtons();

                } else if (ClickFilter.isValidClick()) {
                    // 跳转到评论页面
                    LectureRemarkDetailActivity.startForUser(RemarkStudentListPage.this.getActivity(), lecture, data.user.userId, UserNameFormatter.format(data.user),
                            remarkType != eRemarkType.evaluated, eRemarkFromType.fromClass);

                }
                return false;
            }
        });

        // The empty-state text depends on the tab: one message for students not yet remarked,
        // another for remarked ones.
        pager.setEmptyView(R.drawable.ls_default_homework_icon, solid.ren.skinlibrary.b.g.c(remarkType != eRemarkType.evaluated ? R.string.description_not_comment_stu_nodata : R.string.description_has_comment_stu_nodata), "");

        pager.startLoad();


        // On message 105 the selection is dropped before reloading; otherwise onDataLoaded would
        // mark the stale ids as checked again on the fresh rows.
        getActivity().addMessageListener(105, new MessageListener() {
            @Override
            public void onNotifyMessage(int i, Object o) {
                // 清空之前选中的用户并重新加载
                checkedUserIds.clear();
                refreshButtons();
                pager.reload();
            }
        });
    }

    private void initHeaderViews() {
        // This column header starts hidden; toggleBatchMode shows it only while batch mode is on.
        headerTv = addHeaderTextView("", 2);
        headerTv.setVisibility(View.GONE);

        TextView stuNameTv = addHeaderTextView(solid.ren.skinlibrary.b.g.c(R.string.description_comment_stu_name), 11);

        filterButton = addHeaderPullDownButton(solid.ren.skinlibrary.b.g.c(R.string.title_z_tai), 7);
        filterButton.setButtonEnabled(true);
        filterButton.setOnClickListener(view -> onFilterClick(view));

        TextView getFlowerTv = addHeaderTextView(solid.ren.skinlibrary.b.g.c(R.string.description_live_get_flower), 7);

        TextView statisTimeTv = null;
        TextView goUpOntoTimeTv = null;
        TextView accuracyTv = null;
        // The time, go-up and accuracy columns exist only for lectures that are not offline, so
        // these three stay null for offline lectures and are null-checked below.
        if (!lecture.lectureType.isOffline()) {
            statisTimeTv = addHeaderTextView(solid.ren.skinlibrary.b.g.c(R.string.description_live_statistics_time), 6);
            goUpOntoTimeTv = addHeaderTextView(solid.ren.skinlibrary.b.g.c(R.string.description_live_go_up_onto_times), 6);
            accuracyTv = addHeaderTextView(solid.ren.skinlibrary.b.g.c(R.string.description_live_accuracy_rate), 7);
        }

        TextView homeworkTv = addHeaderTextView(solid.ren.skinlibrary.b.g.c(R.string.description_c_zuo_cao), remarkType != eRemarkType.unevaluate ? 10 : 7);


        // 字体适配
        if (AppInitializer.isPhaseSeventeen()) {
            // In phase-seventeen builds every header column uses the font_text_t4 size; the filter
            // button goes through its own text-size setter.
            stuNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPx(getActivity(), R.dimen.font_text_t4));
            filterButton.setButtonTextSize(ViewUtils.getDimensionPx(getActivity(), R.dimen.font_text_t4));
            getFlowerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPx(getActivity(), R.dimen.font_text_t4));

            if (statisTimeTv != null) {
                statisTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPx(getActivity(), R.dimen.font_text_t4));
            }
            if (goUpOntoTimeTv != null) {
                goUpOntoTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPx(getActivity(), R.dimen.font_text_t4));
            }
            if (accuracyTv != null) {
                accuracyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPx(getActivity(), R.dimen.font_text_t4));
            }
            homeworkTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPx(getActivity(), R.dimen.font_text_t4));
        }
    }

    private void onFilterClick(View view) {
        showFilterMenu(view);
    }

    // 批量操作
    private void initBatchBar() {
        // Builds the bottom batch bar from its layout and wires its four buttons. It runs only on
        // the not-yet-remarked tab.
        setBottomPadding(15, 0, 15, 0);

        setBottomLayout(R.layout.subview_batch_remark_bottom);

        batchBtn = (ColorFiltImageView) findView(R.id.remark_batch_btn);
        solid.ren.skinlibrary.b.g.a(batchBtn, R.drawable.ls_batch_operation_btn);
        batchBtn.setOnClickListener(view -> onBatchBtnClick(view));

        batchCloseBtn = (ColorFiltImageView) findView(R.id.remark_batch_btn_close);
        solid.ren.skinlibrary.b.g.a(batchCloseBtn, R.drawable.btn_take_back);
        batchCloseBtn.setOnClickListener(view -> onBatchCloseClick(view));

        checkAllBtn = (Button) findView(R.id.remark_checked_all);
        checkAllBtn.setText(solid.ren.skinlibrary.b.g.c(R.string.button_comment_all_stu));
        checkAllBtn.setOnClickListener(view -> onCheckAllClick(view));

        checkUsersBtn = (Button) findView(R.id.remark_checked_users);
        checkUsersBtn.setText(solid.ren.skinlibrary.b.g.c(R.string.button_comment_select_stu));
        checkUsersBtn.setOnClickListener(view -> onCheckUsersClick(view));
    }

    private void onBatchBtnClick(View view) {
        toggleBatchMode();
    }

    private void onBatchCloseClick(View view) {
        toggleBatchMode();
    }

    /**
     * With nothing loaded the user gets a toast and no batch screen opens.
     */
    private void onCheckAllClick(View view) {
        int count = pager.getCount();
        if (count == 0) {
            ToastUtils.showToastRes(getActivity(), R.string.description_need_comment_stu_nodata);
            return;
        }

        // Remarking all students sends the current filter rather than a list of ids, so the batch
        // covers every student that matches the filter.
        openBatchRemark(true);
    }

    private void onCheckUsersClick(View view) {
        openBatchRemark(false);
    }

    /**
     * The null check matters on the remarked tab, which never builds the batch bar.
     */
    public void updateCheckAllText(String filterName) {
        if (checkAllBtn != null) {
            checkAllBtn.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.button_comment_all_attendtype_stu), filterName));
        }
    }

    /**
     * Flips batch mode. The open button and the close button swap visibility, and the header
     * column and the two action buttons appear or hide with the close button. Leaving batch mode
     * clears the selection. The redraw lets bindCell show or hide the checkboxes and reset
     * isChecked on the rows.
     */
    private void toggleBatchMode() {
        batchMode = !batchMode;
        batchBtn.setVisibility(batchMode ? View.GONE : View.VISIBLE);
        headerTv.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        batchCloseBtn.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        checkAllBtn.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        checkUsersBtn.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        if (!batchMode) {
            checkedUserIds.clear();
        }

        refreshButtons();

        pager.notifyDataSetChanged();
    }

    /**
     * Keeps the two actions exclusive. With 0 users selected, "all" is enabled and "selected" is
     * disabled. With 2 selected it is the other way round.
     */
    private void refreshButtons() {
        if (remarkType != eRemarkType.evaluated) {
            if (checkAllBtn != null) {
                ViewUtils.setViewEnabled(checkAllBtn, checkedUserIds.size() == 0);
            }
            if (checkUsersBtn != null) {
                ViewUtils.setViewEnabled(checkUsersBtn, checkedUserIds.size() > 0);
            }
        }
    }

    /**
     * checkedAll sends the current filter and no ids; otherwise it sends the picked ids and no
     * filter.
     */
    private void openBatchRemark(boolean checkedAll) {
        if (checkedAll) {
            LectureRemarkDetailActivity.startForBatch(getActivity(), lecture, true, currentOper, null, eRemarkFromType.fromClass);

        } else {
            LectureRemarkDetailActivity.startForBatch(getActivity(), lecture, false, null, checkedUserIds, eRemarkFromType.fromClass);
        }
    }

    // 数据
    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<LectureUserAchieve> arrayReceiver) {
        // Sends the lecture id as a string, the tab's remark type, the current filter and the page
        // window from the pager; the answer arrives in onDataLoaded.
        ServiceLocator.evaluationService.loadLectureUserAchieves(String.valueOf(lecture.id), remarkType, currentOper, start, count,
                (achieveResponse, exception) -> onDataLoaded(arrayReceiver, achieveResponse, exception));
    }

    /**
     * On success this reports the counts, marks as checked every returned row whose user id is in
     * checkedUserIds, and passes the list to the pager. The marking keeps a selection visible
     * across reloads and later pages. On failure the pager gets a null list and the wrapped
     * exception.
     */
    private void onDataLoaded(ArrayReceiver arrayReceiver, LectureUserAchieveResponse achieveResponse, Exception exception) {
        if (ResponseChecker.check(achieveResponse, exception, "")) {
            if (studentNumberListener != null) {
                studentNumberListener.getStudentNumber(achieveResponse.unRemarkNum, achieveResponse.remarkNum, achieveResponse.studentNumber, achieveResponse.attendanceNumber);
            }

            if (achieveResponse != null && achieveResponse.lectureUserAchieves != null) {
                for (LectureUserAchieve achieve : achieveResponse.lectureUserAchieves) {
                    if (checkedUserIds.contains(achieve.user.userId)) {
                        achieve.isChecked = true;
                    }
                }
            }

            arrayReceiver.receiveArray(achieveResponse.lectureUserAchieves, null);

        } else {
            arrayReceiver.receiveArray(null, new ExceptionWrapper(exception));
        }
    }

    // 列表
    @Override
    public Class<?> getCellClass() {
        return RemarkChildCell.class;
    }

    @Override
    public View createItemView(ViewGroup viewGroup) {
        return new RemarkChildCell().createView(getInflater(), viewGroup);
    }

    @Override
    public void bindCell(int i, View view, LectureUserAchieve achieve) {
        // Views whose tag is not a RemarkChildCell are left untouched.
        if (view.getTag() instanceof RemarkChildCell) {
            RemarkChildCell cellHolder = (RemarkChildCell) view.getTag();
            // checkbox
            cellHolder.checkboxContainer.setVisibility(batchMode ? View.VISIBLE : View.GONE);
            // Outside batch mode the row's isChecked flag is reset and the checkbox is not
            // updated, since its container is hidden.
            if (!batchMode) {
                achieve.isChecked = false;
            } else {
                cellHolder.checkBox.setChecked(achieve.isChecked);
            }


            // head
            if (achieve.user.dress != null && achieve.user.isMember()) {
                cellHolder.headImg.setDisguise(achieve.user.dress.headPendant);
                cellHolder.headImg.getDisguiseIv().setVisibility(View.VISIBLE);
            } else {
                cellHolder.headImg.getDisguiseIv().setVisibility(View.GONE);
            }
            String level = "";
            // Members get their level badge, and the second argument is true unless the row is the
            // signed-in user. Non-members get an empty level.
            if (achieve.user.isMember()) {
                level = achieve.user.level;
                cellHolder.headImg.setLevelIv(level, !AppInitializer.userSession.isCurrentUser(achieve.user.userId));
            } else {
                cellHolder.headImg.setLevelIv("", false);
            }

            cellHolder.headImg.setSourceUrl(achieve.user.photourl);

            // name
            cellHolder.nameTv.setText(UserNameFormatter.format(achieve.user));

            // 作草状态
            String workStatus = achieve.operateType != null ? achieve.operateType.getName() : "--";
            cellHolder.workStatusTv.setText(workStatus);
            solid.ren.skinlibrary.b.g.b(cellHolder.workStatusTv, getOperColorRes(achieve.operateType));

            //课堂获得小花
            cellHolder.getFlowersTv.setText(String.valueOf(achieve.flower));

            // 课堂正确率
            if (lecture.lectureType.isOffline()) {
                cellHolder.accuracyRateTv.setVisibility(View.GONE);
            } else {
                cellHolder.accuracyRateTv.setVisibility(View.VISIBLE);
                // The rate is shown as a number followed by a percent sign, for example 85 becomes
                // "85%".
                cellHolder.accuracyRateTv.setText(achieve.answerRightRate + "%");
            }
            //课堂剩余时长
            cellHolder.durationTv.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_surplus_live_minute), achieve.studyMinute));

            //课堂上台次数
            cellHolder.goUpOntoTimesTv.setText(String.valueOf(achieve.speakCount));

            //  线下课隐藏
            cellHolder.durationTv.setVisibility(lecture.lectureType.isOffline() ? View.GONE : View.VISIBLE);
            cellHolder.goUpOntoTimesTv.setVisibility(lecture.lectureType.isOffline() ? View.GONE : View.VISIBLE);

            // 操作
            if (remarkType != eRemarkType.evaluated) {
                cellHolder.operationUnEvaluate.setVisibility(View.VISIBLE);
                cellHolder.operationEvaluated.setVisibility(View.GONE);

                // In batch mode the per-row remark button is made unclickable and loses its
                // listener, so a selecting user cannot open a single-student remark. The listener
                // is set again on every bind so that a recycled row refers to the student it now
                // shows.
                ViewUtils.setButtonClickable(cellHolder.goToRemark, !batchMode);

                if (batchMode) {
                    cellHolder.goToRemark.setOnClickListener(null);

                } else {
                    cellHolder.goToRemark.setOnClickListener(v -> onRemarkClick(achieve, v));
                }
            } else {
                cellHolder.operationUnEvaluate.setVisibility(View.GONE);
                cellHolder.operationEvaluated.setVisibility(View.VISIBLE);

                cellHolder.checkUpdateRemark.setOnClickListener(v -> onDetailClick(achieve, v));

                // In phase-seventeen builds the share button is hidden, but its click listener is
                // still attached below.
                if (AppInitializer.isPhaseSeventeen()) {
                    cellHolder.shareBtn.setVisibility(View.GONE);
                }

                cellHolder.shareBtn.setOnClickListener(v -> onShareClick(achieve, v));
            }
        }
    }

    /**
     * Opens the remark screen for one student with editing on (true).
     */
    private void onRemarkClick(LectureUserAchieve achieve, View v) {
        LectureRemarkDetailActivity.startForUser(getActivity(), lecture, achieve.user.userId, UserNameFormatter.format(achieve.user), true, eRemarkFromType.fromClass);

    }

    /**
     * Opens the same screen with editing off (false), for viewing an existing remark.
     */
    private void onDetailClick(LectureUserAchieve achieve, View v) {
        LectureRemarkDetailActivity.startForUser(getActivity(), lecture, achieve.user.userId, UserNameFormatter.format(achieve.user), false, eRemarkFromType.fromClass);
    }

    private void onShareClick(LectureUserAchieve achieve, View v) {
        shareAchieve(achieve);
    }

    /**
     * Builds a subtitle from the student's formatted name, the lecture title and lesson index. A
     * second string from the institution title and the student's name goes in as
     * shareClassReport's last argument, alongside the user id and lecture id.
     */
    public void shareAchieve(LectureUserAchieve achieve) {
        String shareSubTitle = String.format(solid.ren.skinlibrary.b.g.c(R.string.description_khdp_share_content), UserNameFormatter.format(achieve.user), lecture.title, lecture.lessonIndex);
        String shareUrl = String.format(solid.ren.skinlibrary.b.g.c(R.string.title_share_class_report), AppInitializer.userSession.institution.title, UserNameFormatter.format(achieve.user));
        ShareUtil.shareClassReport(getActivity(), achieve.user.userId, String.valueOf(lecture.id), shareSubTitle, shareUrl);
    }

    /**
     * Keeps checkedUserIds and the row's isChecked flag in step; an id is added only when it is
     * absent, so the list holds no duplicates.
     */
    private void toggleChecked(LectureUserAchieve achieve) {
        if (checkedUserIds.contains(achieve.user.userId)) {
            checkedUserIds.remove(achieve.user.userId);
            achieve.isChecked = false;

        } else {
            checkedUserIds.add(achieve.user.userId);
            achieve.isChecked = true;
        }
    }

    @Override
    public void setViewEditMode(View view, boolean b) {

    }

    public void setStudentNumberListener(StudentNumberListener studentNumberListener) {
        this.studentNumberListener = studentNumberListener;
    }

    /**
     * Builds one menu item per filter entry. Picking an item stores its index and filter, relabels
     * the check-all button and reloads the list, so the new rows get their checked state from
     * onDataLoaded. The pull-down button shows its open state while the menu is up and goes back
     * to closed on dismiss.
     */
    private void showFilterMenu(final View v) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        for (int i = 0; i < filterNames.length; i++) {
            final int index = i;
            builder.addItem(filterNames[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterIndex = index;
                    currentOper = filterOpers[index];
                    updateCheckAllText(filterNames[index]);
                    pager.reload();  // 需要刷新一下拿到学生选中的状态
                    ((CustomPullDownButton) view).setButtonStatus(false);
                }
            });
        }
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) v).setButtonStatus(false);
            }
        });
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu is made wider when the app language is English (310 instead of 230), presumably
        // to fit longer labels.
        builder.setWidth((AppInitializer.kidsSetting.language == eLan.en) ? 310 : 230);
        builder.show(getActivity(), v);

        // Highlights the currently chosen filter, for example index 2 after the third item was
        // picked.
        builder.setSelectedIndex(filterIndex);
        ((CustomPullDownButton) v).setButtonStatus(true);
    }
}
