/*
 * Shows a pull-to-refresh list of follow-up traces for one intended user and lets staff add,
 * complete, edit, cancel or delete them, in either follow-up mode or supplement mode. initViews
 * builds the list and the optional bottom button, starts the first load, and subscribes to
 * activity events 96 and 95, which carry a row's trace. The ListAdapter calls onRequesterData. Its
 * reply puts the plan traces first and the record traces after them, and keeps a copy of the plan
 * traces in planTraces. Each write goes through userProfileService and, on success, calls
 * refreshTraceList, which reloads through that same requester path. Popups dim the window to 0.5
 * alpha, and it goes back to 1 when they close or report a result.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.IntendTraceResponse;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.AddTraceArgu;
import com.quanevan.service.user.model.eTraceState;
import com.quanevan.service.user.model.eTraceStatus;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.ListAdapter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.EditTraceDialog;
import com.quanevan.tyty.inst.ui.adapter.cell.TraceCell;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.intention.trace.TraceAddPopup;
import com.quanevan.tyty.inst.ui.intention.trace.TraceDetailPopup;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.inst.ui.user.info.userinfo.CancelReasonDialog;
import com.quanevan.tyty.inst.ui.user.subject.TraceListDialog;

import java.util.ArrayList;
import java.util.List;

public class IntentionTraceView extends BaseSubview implements DataRequester<SIntendTraceList.SIntendTrace> {

    //组件
    private TraceAddPopup traceEditor;
    /**
     * Stays null until initViews runs, which is why refreshTraceList checks it first.
     */
    private ListAdapter<SIntendTraceList.SIntendTrace, ListView, TraceCell> traceList;
    /**
     * Refilled with the plan section on every successful load. onAddTraceRequested offers these
     * plans for choosing before opening the editor.
     */
    private final List<SIntendTraceList.SIntendTrace> planTraces = new ArrayList<>();

    //数据
    private String userId; //当前用户id
    private String traceType; //用户状态
    private String intendedStudentId; //正式学员id
    private boolean isSupplementMode;//补充信息模式
    /**
     * Set only by the first constructor, from isCycleBin > 0. The second constructor leaves it
     * false.
     */
    private boolean inCycleBin; //是否属于回收站状态
    /**
     * Set only by the first constructor. With the second constructor it stays null, so
     * onFollowButtonClick treats it as 0 and asks for confirmation first.
     */
    private String tracerId; //跟进人id
    /**
     * Set only by the second constructor and passed to getPlanList.
     */
    private String studentKey;

    public IntentionTraceView(BaseActivity activity, SIntendUser user, boolean isSupplementType) {
        super(activity);
        // A null user leaves userId, traceType, tracerId and intendedStudentId null and inCycleBin
        // false.
        if (user != null) {
            userId = user.id;
            traceType = user.traceType;
            tracerId = user.tracerId;
            inCycleBin = user.isCycleBin > 0;
            intendedStudentId = user.formastudentId;
        }
        isSupplementMode = isSupplementType;
    }

    /**
     * 构造器2
     */
    public IntentionTraceView(BaseActivity activity, String userId, String studentKey, String traceType, String intendedStudentId, boolean isSupplementType) {
        super(activity);
        this.userId = userId;
        this.studentKey = studentKey;
        this.traceType = traceType;
        isSupplementMode = isSupplementType;
        this.intendedStudentId = intendedStudentId;
    }

    @Override
    protected void initViews(){

        super.initViews();

        //列表
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        pullToRefreshListView.getRefreshableView().setDivider(solid.ren.skinlibrary.b.g.b(R.drawable.bg_user_info_qing));
        pullToRefreshListView.setDividerHeight(com.zhy.autolayout.c.b_2.a(0));
        pullToRefreshListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        traceList = new ListAdapter<>(activity, this, TraceCell.forMode(isSupplementMode), pullToRefreshListView,
                 0);
        // The empty-list hint text depends on the mode, so supplement and follow-up lists show
        // different messages.
        traceList.setEmptyHint(R.drawable.ls_default_comments_icon, isSupplementMode ? R.string.description_zwbzxx : R.string.description_zwgjxx, 0);
        traceList.setPullEnabled(true);

        setContentPadding(11, 31, 48, 80);

        initContainer(getContainer());

        // Adds at most one button. In follow-up mode the button appears only for a user who is
        // neither formalized nor in the recycle bin. In supplement mode it appears regardless of
        // state. Example: a formalized user in follow-up mode gets no button, but the same user in
        // supplement mode gets one.
        if (!eTraceState.FORMALIZED.mState.equals(traceType) && !inCycleBin) {
            addBottomButton();
        } else if (isSupplementMode) {
            addBottomButton();
        }

        // Starts the first load, which reaches onRequesterData through the adapter.
        traceList.loadData();

        // Event 96 carries a trace. It is cast and passed straight to the editor, so the editor
        // opens prefilled with that trace.
        getActivity().registerEvent(96, (event_code, data) ->
                showTraceEditor((SIntendTraceList.SIntendTrace) data));

        // Event 95 carries a TraceCell.Event. Action 1 opens the row menu at the anchor, 0 opens
        // the detail popup, and 2 shows the plan help dialog.
        getActivity().registerEvent(95, (event_code, data) -> {
            TraceCell.Event event = (TraceCell.Event) data;

            SIntendTraceList.SIntendTrace trace = event.trace;
            View anchorView = event.anchorView;

            switch (event.action) {
                case 1:
                    showTraceMenu(trace, anchorView);
                    break;
                case 0:
                    // Hanging or overdue traces get no detail popup.
                    if (isTraceClosed(trace)) return;
                    TraceDetailPopup popup = null;
                    // The detail popup needs the intend user from the host activity. A host of any
                    // other type leaves popup null, and nothing is shown.
                    if (getActivity() instanceof IntentionDetailActivity) {
                        IntentionDetailActivity act = (IntentionDetailActivity) getActivity();
                        popup = new TraceDetailPopup(getActivity(), trace, act.getIntendUser());
                    } else if (getActivity() instanceof ShowUserInfoActivity) {
                        ShowUserInfoActivity act = (ShowUserInfoActivity) getActivity();
                        popup = new TraceDetailPopup(getActivity(), trace, act.getIntendUser());
                    }
                    if (popup == null) return;
                    popup.showAtLocation(getAnchorView(), Gravity.RIGHT, 0, 0);
                    setWindowAlpha(0.5F);
                    // The popup's result refreshes the list when asked to and always restores the
                    // window alpha.
                    popup.setOnResultListener(this::onTraceEditorResult);
                    break;
                case 2:
                    showTraceHelpDialog();
                    break;
                default:
                    break;
            }
        });
    }

    private void onTraceEditorResult(boolean needRefresh) {
        if (needRefresh) {
            refreshTraceList();
        }
        setWindowAlpha(1);
    }

    /**
     * 是否为挂起或逾期的轨迹
     */
    private boolean isTraceClosed(SIntendTraceList.SIntendTrace trace) {
        // Compares status strings against the enum's mState. A null traceStatus gives false, so
        // such a trace counts as open.
        return eTraceStatus.HANGING.mState.equals(trace.traceStatus)
                || eTraceStatus.OVERDUE.mState.equals(trace.traceStatus);
    }

    /**
     * 添加底部按钮
     */
    private void addBottomButton() {
        // A bottom-right button sized 223 by 80 through the screen adapter. Its label and click
        // behaviour depend on isSupplementMode.
        ColorFiltButton fullBtn = new ColorFiltButton(getActivity());

        fullBtn.setBackground(solid.ren.skinlibrary.b.g.b(R.drawable.ls_right_bottom_button_bg));
        fullBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.text_button_bottom_font));
        fullBtn.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.white));
        fullBtn.setText(solid.ren.skinlibrary.b.g.c(isSupplementMode ? R.string.button_tjbzxx : R.string.button_tjgjxx));

        fullBtn.setPadding(0, AppInitializer.appRuntime.screenAdapter.scaleHeight(2), 0, 0);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(AppInitializer.appRuntime.screenAdapter.scaleWidth(223),
                AppInitializer.appRuntime.screenAdapter.scaleHeight(80));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fullBtn.setLayoutParams(param);
        getContainer().addView(fullBtn);
        fullBtn.setOnClickListener(v -> onBottomButtonClick(v));

    }

    private void onBottomButtonClick(View v) {
        if (isSupplementMode) {
            onAddTraceRequested();
        } else {
            onFollowButtonClick();
        }
    }

    // 添加跟进记录
    private void onFollowButtonClick() {
        // tracerId must be empty, null or numeric text. Empty or null counts as 0, which means no
        // follower is assigned.
        int tracerIdInt= TextUtils.isEmpty(tracerId)?0:Integer.parseInt(tracerId);

        // Without a positive follower id, a confirm dialog appears first. Its positive button
        // continues to the same onAddTraceRequested, and cancelling does nothing.
        if (tracerIdInt > 0) {
            onAddTraceRequested();
        } else {
            ConfirmDialog confirm = new ConfirmDialog(getActivity());
            confirm.setTitleText(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi))
                    .setMessageText(solid.ren.skinlibrary.b.g.c(R.string.message_clue_no_follow_person_tips))
                    .setNegativeButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), null)
                    .setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), this::onNoFollowConfirmed);
            confirm.show();
        }

    }

    private void onNoFollowConfirmed(View v) {
        onAddTraceRequested();
    }

    // 点击显示轨迹添加弹层
    private void onAddTraceRequested() {
        // Supplement mode skips the plan choice and always opens a blank editor.
        if (isSupplementMode) {
            showTraceEditor(null);
            return;
        }
        // When plans exist, TraceListDialog lists them and hands its choice back through
        // showTraceEditor. With no plans, a blank editor opens directly.
        if (planTraces.size() > 0) {
            TraceListDialog dialog = new TraceListDialog(getActivity(), planTraces, this::showTraceEditor);
            dialog.show();
        } else {
            showTraceEditor(null);
        }
    }

    // 显示轨迹添加/编辑弹层
    public void showTraceEditor(SIntendTraceList.SIntendTrace data) {
        // Creates a new popup on each call and replaces the previous reference.
        // onSubmitTraceResult dismisses only the popup held here, that is, the latest one.
        traceEditor = new TraceAddPopup(getActivity(),getAnchorView(),this::submitTrace);

        if (isSupplementMode) {
            traceEditor.setSupplementMode(true);
        }

        traceEditor.showAtLocation(getAnchorView(), Gravity.RIGHT, 0, 0);
        setWindowAlpha(0.5F);
        traceEditor.setOnDismissListener(this::onTraceEditorDismissed);

        // With a trace, the editor is filled after it is shown so the trace can be followed up or
        // edited. With null it stays blank for a new entry.
        if (data != null) {
            //编辑
            traceEditor.setTrace(data);
        }
    }

    private void onTraceEditorDismissed() {
        setWindowAlpha(1);
    }

    /**
     * Rewrites the window's alpha attribute. Callers use 0.5 while a popup is open and 1
     * afterwards.
     */
    private void setWindowAlpha(float temp) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = temp;
        getActivity().getWindow().setAttributes(params);
    }

    // 显示底部操作弹窗（状态判定）
    private void showTraceMenu(SIntendTraceList.SIntendTrace traceData, View anchorView) {

        ActionSheet.SheetMenuBuilder sheetBuilder = new ActionSheet.SheetMenuBuilder();
        // Follow-up and edit items appear only for users who are not formalized. Delete and cancel
        // are always present, so a formalized user sees two items and any other user sees four.
        if (!eTraceState.FORMALIZED.mState.equals(traceType)) {
            sheetBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_g_jin), (v) -> this.onFollowUpMenuItem(traceData, v));
            sheetBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_x_gai), (v) -> this.onEditMenuItem(traceData, v));
        }
        sheetBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_s_chu), (v) -> this.onDeleteMenuItem(traceData, v));
        sheetBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), (v) -> this.onCancelMenuItem(traceData, v));
        sheetBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        sheetBuilder.setItemHeight(120);
        sheetBuilder.setAnchor(getActivity(), anchorView);

        sheetBuilder.show();


    }

    // 弹窗事件
    // 轨迹跟进
    private void onFollowUpMenuItem(SIntendTraceList.SIntendTrace traceData, View v) {
        showTraceEditor(traceData);
    }

    // 轨迹编辑
    private void onEditMenuItem(SIntendTraceList.SIntendTrace traceData, View v) {
        showEditTraceDialog(traceData);
    }

    // 轨迹删除
    private void onDeleteMenuItem(SIntendTraceList.SIntendTrace traceData, View v) {

        showDeleteTraceDialog(traceData);

    }

    // 轨迹取消
    private void onCancelMenuItem(SIntendTraceList.SIntendTrace traceData, View v) {

        showCancelReasonDialog(traceData);
    }



    // 显示轨迹编辑
    private void showEditTraceDialog(SIntendTraceList.SIntendTrace traceData) {
        // The dialog is prefilled with the trace's planTime and content. Its callback saves the
        // edited pair under the trace's id.
        EditTraceDialog editTaceDialog = new EditTraceDialog(getActivity(), traceData.planTime,
                traceData.content, (planTime, content) -> {
                    saveTraceEdit(traceData, planTime, content);
                });
        editTaceDialog.show();
    }

    // 保存编辑后的轨迹
    private void saveTraceEdit(SIntendTraceList.SIntendTrace traceData, String planTime, String content) {
        ServiceLocator.userProfileService.editTrace(traceData.id, planTime, content, (result, ex) -> {
            onSaveTraceEditResult(result, ex);
        });
    }

    private void onSaveTraceEditResult(ServiceResult result, Exception ex) {
        // The list reloads only when the response check passes. On failure the list stays as it
        // was.
        if (ResponseChecker.check(getActivity(), result, ex, solid.ren.skinlibrary.b.g.c(R.string.button_follow_info), false, false)) {
            refreshTraceList();
        }
    }

    // 显示轨迹删除
    private void showDeleteTraceDialog(SIntendTraceList.SIntendTrace traceData) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi))
                .setMessageText(solid.ren.skinlibrary.b.g.c(R.string.description_delete_follow_tip_title)).setMessageGravity(Gravity.CENTER)
                .setContentText(solid.ren.skinlibrary.b.g.c(R.string.description_delete_follow_tip_content)).setContentGravity(Gravity.CENTER)
                .setNegativeText(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao))
                .setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), (v) -> confirmDeleteTrace(traceData, dialog, v))
                .show();

    }

    private void confirmDeleteTrace(SIntendTraceList.SIntendTrace traceData, ConfirmDialog dialog, View v) {
        ServiceLocator.userProfileService.deleteTrace(traceData.id, (result, ex) -> {
            onDeleteTraceResponse(dialog, result, ex);
        });
    }

    /**
     * Only reorders the arguments for onDeleteTraceResult.
     */
    private void onDeleteTraceResponse(ConfirmDialog dialog, ServiceResult result, Exception ex) {
        onDeleteTraceResult(result, ex, dialog);
    }

    private void onDeleteTraceResult(ServiceResult result, Exception ex, ConfirmDialog dialog) {
        if (ResponseChecker.check(getActivity(), result, ex, solid.ren.skinlibrary.b.g.c(R.string.button_s_chu), false, false)) {
            refreshTraceList();
            dialog.dismiss();
        }
    }

    /**
     * 显示取消跟进原因弹层
     */
    private void showCancelReasonDialog(SIntendTraceList.SIntendTrace traceData) {
        CancelReasonDialog reasonDialog = new CancelReasonDialog(getActivity());

        reasonDialog.setHint(solid.ren.skinlibrary.b.g.c(R.string.description_input_placeholder_qtxqxyy));

        // A reason is required. An empty input shows the given message instead of confirming.
        reasonDialog.setRequired(true, solid.ren.skinlibrary.b.g.c(R.string.message_cancel_reason_empty));
        reasonDialog.setOnConfirmListener((v, reason) -> {
            this.confirmCancelTrace(traceData, reasonDialog, v, reason);
        });
        // The title and input focus are set after show().
        reasonDialog.show();
        reasonDialog.setTitleText(solid.ren.skinlibrary.b.g.c(R.string.pull_down_title_qxgj));
        reasonDialog.focusInput();
    }

    // 确认取消跟进记录
    private void confirmCancelTrace(SIntendTraceList.SIntendTrace traceData, CancelReasonDialog reasonDialog, View v, String reason) {
        ServiceLocator.userProfileService.cancelTrace(traceData.id, reason, (result, ex) -> {
            onCancelTraceResult(reasonDialog, result, ex);
        });
    }

    private void onCancelTraceResult(CancelReasonDialog reasonDialog, ServiceResult result, Exception ex) {
        onCancelTraceResponse(result, ex, reasonDialog);
    }

    private void onCancelTraceResponse(ServiceResult result, Exception ex, CancelReasonDialog reasonDialog) {
        // Reuses the same label as delete. On success the list reloads and the reason dialog
        // closes, while on failure it stays open for another try.
        if (ResponseChecker.check(getActivity(), result, ex, solid.ren.skinlibrary.b.g.c(R.string.button_s_chu), false, false)) {
            refreshTraceList();
            reasonDialog.dismiss();
        }
    }

    /**
     * 显示跟进计划的帮助弹窗
     */
    private void showTraceHelpDialog() {
        MessageDialog dialog = new MessageDialog(getActivity());

        dialog.setMessageText(solid.ren.skinlibrary.b.g.c(R.string.description_trace_plan_help));
        dialog.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_zdl));
        dialog.setTextGravity(Gravity.LEFT);
        dialog.setOnButtonClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 提交轨迹（跟进计划\记录）
     */
    private void submitTrace(AddTraceArgu newTrace) {

        // Supplement entries are sent as type 2 against the formal student id, and follow-up
        // entries as type 1 against userId. Example: in follow-up mode with userId "12", the
        // request carries type 1 and intendedStudentId "12".
        newTrace.type = isSupplementMode ? 2 : 1;
        newTrace.intendedStudentId = isSupplementMode ? intendedStudentId : userId;

        // Loading is shown here and hidden in onSubmitTraceResult on every reply, whether it
        // succeeds or fails.
        getActivity().showLoading();
        // A trace with no id is added as new. One that carries an id is sent to completeTrace
        // instead.
        if (TextUtils.isEmpty(newTrace.id)) {
            ServiceLocator.userProfileService.addTrace(newTrace, (result, ex) -> onSubmitTraceResult(result, ex));
        } else {
            ServiceLocator.userProfileService.completeTrace(newTrace, (result, ex) -> onSubmitTraceResult(result, ex));
        }
    }

    private void onSubmitTraceResult(ServiceResult result, Exception ex) {
        getActivity().hideLoading();

        if (ResponseChecker.check(getActivity(), result, ex, solid.ren.skinlibrary.b.g.c(R.string.button_g_jin), false)) {

            refreshTraceList();
            // After a successful save, event 99 is posted with no payload so other listeners can
            // react.
            AppInitializer.appRuntime.eventCenter.post(99, null);

            //添加记录的界面关闭
            if (traceEditor != null) {
                traceEditor.dismiss();
            }
        }


    }

    /**
     * 加载用户跟进轨迹数据
     */
    @Override
    public void onRequesterData(int from, int size, final ArrayReceiver<SIntendTraceList.SIntendTrace> dataReceiver) {
        // from and size are ignored, so every request fetches the whole list. The last argument
        // tells the service whether the host is ShowUserInfoActivity.
        ServiceLocator.userProfileService.getPlanList(String.valueOf(userId), studentKey, intendedStudentId, getActivity() instanceof ShowUserInfoActivity, (response, ex) -> {
            onTraceListLoaded(dataReceiver, response, ex);
        });
    }

    private void onTraceListLoaded(ArrayReceiver dataReceiver, IntendTraceResponse response, Exception ex) {
        if (ResponseChecker.check(getActivity(), response, ex, solid.ren.skinlibrary.b.g.c(R.string.button_follow_info), false, false)) {
            if (response != null && response.data != null) {
                List<SIntendTraceList.SIntendTrace> planList = response.data.plan;
                List<SIntendTraceList.SIntendTrace> list = response.data.list;
                List<SIntendTraceList.SIntendTrace> dataList = new ArrayList<>();

                // Plans are cleared only after a passing check, so a failed load keeps the
                // previous plans for onAddTraceRequested.
                planTraces.clear();

                if (planList != null && planList.size() > 0) {
                    // isFirstItem marks the first row of each section. Example: plans [p1, p2] and
                    // records [r1] give rows p1*, p2, r1*, where * marks a section's first row.
                    planList.get(0).isFirstItem = true;
                    dataList.addAll(planList);
                    planTraces.addAll(planList);
                }

                if (list != null && list.size() > 0) {
                    list.get(0).isFirstItem = true;
                    dataList.addAll(list);
                }

                // A null error tells the receiver that the load succeeded. If the check passes but
                // the response or its data is null, the receiver is not called.
                dataReceiver.receiveArray(dataList, null);
            }
        } else {
            dataReceiver.receiveArray(null, new ExceptionWrapper(response, ex));
        }
        // Load completion is signalled whether or not the response check passes.
        onLoadComplete();
    }

    /**
     * 刷新跟进记录列表
     */
    public void refreshTraceList() {
        // Does nothing before initViews has built the adapter.
        if (traceList != null) {
            traceList.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
