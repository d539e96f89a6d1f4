/*
 * Lists trace follow-up records page by page and filters them through one shared TraceManageArgu
 * query object. The header menus, the student search dialog and the tab header each write their
 * fields into queryArgu, then refresh or reload the pager. The pager's loadData and loadSearchData
 * both route into loadTracePage and onPageLoaded, which fetch a page from the user profile
 * service. Per-item menus open popups and dialogs that add, edit, delete or cancel a record
 * through the same service, and a successful reply refreshes the list. Each successful load also
 * stores the quick-search options that the tab header reads back.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.service.social.model.TraceManageList;
import com.quanevan.service.social.model.TraceManageResponse;
import com.quanevan.service.user.model.AddTraceArgu;
import com.quanevan.service.user.model.EnumItemBean;
import com.quanevan.service.user.model.QuickChosen;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.TraceManageArgu;
import com.quanevan.service.user.model.eTraceManagerArg;
import com.quanevan.service.user.model.eTraceStatus;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TraceEditDialog;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.quanevan.tyty.inst.ui.manage.BaseListView;
import com.quanevan.tyty.inst.ui.user.info.dialog.TextInputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin's Trace list-
 * 历史跟进管理-列表
 */

public class TraceAdminListPage extends BaseListView<TraceManageList.TraceDetail>
{
    /**
     * Used both as the list view's page size and to turn a row offset into a 1-based page number
     * in loadTracePage.
     */
    private final int pageSize = 20;

    /**
     * Fixed at construction. It shows the subject filter, hides the tracer column, is copied onto
     * every bound detail, and forces isAllTraces to false.
     */
    private final boolean saleMode;
    private CustomPullDownButton stageButton;
    private CustomPullDownButton statusButton;
    private CustomPullDownButton subjectButton;
    private TraceAddPopup addTracePopup;
    /**
     * Created in initViews, so refreshList must not be called before the views are initialised.
     */
    private TraceListLoader listLoader;

    // query argu
    public TraceManageArgu queryArgu = new TraceManageArgu();
    /**
     * Holds the shared runtime list reference rather than a copy. It may be null, which
     * showStageMenu and indexOfStage both check for.
     */
    public List<EnumItemBean> stageList = AppInitializer.appRuntime.traceStageList;
    /**
     * Filled in a fixed order by the constructor. Menu positions are this index plus one, because
     * position 0 is the clearing entry.
     */
    public List<eTraceStatus> statusList = new ArrayList<>();
    public List<SSubject> subjectList = AppInitializer.appRuntime.subjectList;

    /**
     * Replaced on every successful page load and stays null until the first one succeeds. The tab
     * header reads it to build its quick-search menu.
     */
    public List<QuickChosen> quickChosenList;
    /**
     * Set to true by the tab header when an option is picked; nothing in this class sets it back
     * to false.
     */
    public boolean quickSearchSelected;

    // 查询学生
    private boolean studentSearching = false;

    /**
     * isAll selects the ALL or MINE tab key, which later decides the tracer column visibility and
     * the isMine flag on items. The four statuses added here become the status menu entries in
     * this order.
     */
    public TraceAdminListPage(BaseActivity activity, boolean isAll, boolean isSale) {
        super(activity, R.layout.subview_trace_list_admin);
        this.saleMode = isSale;
        queryArgu.tabKey = isAll ? eTraceManagerArg.ALL.mName : eTraceManagerArg.MINE.mName;
        statusList.add(eTraceStatus.HANGING);
        statusList.add(eTraceStatus.COMPLETED);
        statusList.add(eTraceStatus.OVERDUE);
        statusList.add(eTraceStatus.CANCEL);
    }

    @Override
    protected void initViews() {
        stageButton = (CustomPullDownButton) findView(R.id.cpbIntentionStage);
        stageButton.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.list_header_title_gjjd));

        statusButton = (CustomPullDownButton) findView(R.id.cpbStatusSelect);
        statusButton.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.description_z_tai));

        subjectButton = (CustomPullDownButton) findView(R.id.cpbIntentionSubject);
        subjectButton.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_yxxk));
        ((TextView) findView(R.id.tv_tracer)).setVisibility(saleMode || eTraceManagerArg.MINE.mName.equals(queryArgu.tabKey) ? View.GONE : View.VISIBLE);
        subjectButton.setVisibility(saleMode ? View.VISIBLE : View.GONE);
        initListView(R.id.trace_list_view, pageSize);
        // The pager is reset right after initListView so the first page loads with the tab key set
        // in the constructor.
        pager.reset();
        pager.setEmptyView(R.drawable.ls_default_class_icon, solid.ren.skinlibrary.b.g.c(R.string.description_zwgjxx), "");
        // Tapping a row opens the detail popup. Returning false from onDetailClick leaves the
        // click otherwise unhandled.
        pager.setOnItemClickListener((position, traceFollowUp) -> onDetailClick(position, traceFollowUp));
        listLoader = new TraceListLoader(getActivity(), this);
        // After the header buttons are wired, an activity event listener is registered. Its
        // payload is passed to onAddTraceClick, which opens the add-trace popup for it.
        bindHeaderButtons();

        //跟进
        getActivity().registerEventListener(96, (eventType, data) -> onAddTraceClick(eventType, data));
    }

    private boolean onDetailClick(int position, TraceManageList.TraceDetail detail) {
        showDetailPopup(detail);
        return false;
    }

    /**
     * The payload is cast to SIntendTrace without a check, so any other payload type throws
     * ClassCastException. It is converted to a TraceDetail so the add popup gets the same model as
     * list rows.
     */
    private void onAddTraceClick(int eventType, Object data) {
        SIntendTraceList.SIntendTrace trace = (SIntendTraceList.SIntendTrace) data;
        TraceManageList.TraceDetail detail = trace.toTraceDetail();
        showAddTracePopup(detail);
    }

    private void bindHeaderButtons() {
        // 跟进阶段
        stageButton.setOnClickListener((View view) -> {
            showStageMenu(view);
        });

        // 跟进状态
        statusButton.setOnClickListener((View view) ->
        {
            showStatusMenu(view);
        });

        // 意向学科
        subjectButton.setOnClickListener((View view) ->
        {
            showSubjectMenu(view);
        });
    }

    /**
     * Returns true only for a non-sale page whose tab key is ALL.
     */
    public boolean isAllTraces() {
        return !saleMode && eTraceManagerArg.ALL.mName.equals(queryArgu.tabKey);
    }

    public void refreshList() {
        listLoader.refresh();
    }

    /**
     * Runs the base reload and then resets the pager, so loading restarts from the first page with
     * the current queryArgu.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        pager.reset();
    }

    /**
     * The pager's page size argument is ignored here; loadTracePage always uses the pageSize
     * field.
     */
    @Override
    protected void loadData(int fromIndex, int pageSize, ArrayReceiver<TraceManageList.TraceDetail> receiver) {
        loadTracePage(fromIndex, receiver);
    }


    /**
     * searchKey is not used. Search-style filtering (such as the student name) already sits in
     * queryArgu, so a search load is the same request as a normal load.
     */
    @Override
    protected void loadSearchData(String searchKey, int fromIndex, int pageSize, ArrayReceiver<TraceManageList.TraceDetail> receiver) {
        loadTracePage(fromIndex, receiver);
    }

    /**
     * Works as a toggle. While a search is active, it clears the name, relabels the activity's
     * lock button and reloads everything. Otherwise it asks for a name and passes it to
     * searchStudent. This assumes the host activity is a TraceManageActivity.
     */
    public void toggleStudentSearch() {
        if (studentSearching) {
            studentSearching = false;
            solid.ren.skinlibrary.b.g.a(((TraceManageActivity) getActivity()).getLockButton(), R.string.button_s_suo);
            queryArgu.studentName = "";
            reloadData();
        } else {
            new InputDialog(getActivity(), "", solid.ren.skinlibrary.b.g.c(R.string.description_qsrxynnjxss),
                    s -> searchStudent(s))
                    .show();

        }
    }

    /**
     * An empty or null name returns early, so the search flag, the button label and the query all
     * stay unchanged.
     */
    private void searchStudent(String studentName) {
        if (TextUtils.isEmpty(studentName)) {
            return;
        }
        studentSearching = true;
        solid.ren.skinlibrary.b.g.a(((TraceManageActivity) getActivity()).getLockButton(), R.string.button_q_xiao);
        queryArgu.studentName = studentName;
        reloadData();
    }

    @Override
    public Class<?> getHolderClass() {
        return TraceItemHolder.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        TraceItemHolder holder = new TraceItemHolder();
        return holder.createView(getContext(), parent);
    }

    /**
     * Only views whose tag is a TraceItemHolder get bound. The sale and mine flags are written
     * onto the detail before binding so the holder can adjust its display, and the more-button
     * listener is replaced on every bind so it targets the current row.
     */
    @Override
    public void bindItemView(int position, View convertView, TraceManageList.TraceDetail detail) {
        if (convertView.getTag() instanceof TraceItemHolder) {
            TraceItemHolder holder = (TraceItemHolder) convertView.getTag();
            detail.isSale = saleMode;
            detail.isMine = eTraceManagerArg.MINE.mName.equals(queryArgu.tabKey);
            holder.bind(detail);
            holder.moreButton.setOnClickListener(view -> onItemMenuClick(detail, holder, view));
        }
    }

    private void onItemMenuClick(TraceManageList.TraceDetail detail, TraceItemHolder holder, View view) {
        showItemMenu(detail, holder);
    }

    /**
     * Changes the whole window's alpha. Popups dim it to 0.5 and their result or dismiss handlers
     * restore it to 1.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * "View details" is always offered. Delete and cancel appear only for operable records, and
     * complete and edit appear only when the record is also non-regular (isRegular is 0). For
     * example, a HANGING record with isRegular 1 shows view, delete and cancel only.
     */
    private void showItemMenu(TraceManageList.TraceDetail detail, TraceItemHolder holder) {
        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
        menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_ckxq), view -> onViewClick(detail, view));
        if (isOperable(detail)) {
            if (detail.isRegular == 0) {
                menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.pull_down_title_wcgj), view -> onFollowUpClick(detail, view));
                menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.pull_down_title_xggj), view -> onEditClick(detail, view));
            }
            menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.pull_down_title_scgj), view -> onDeleteClick(detail, view));
            menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.pull_down_title_qxgj), view -> onCancelClick(detail, view));
        }
        menuBuilder.setCheckable(false);
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(220);
        menuBuilder.showAt(getActivity(), holder.moreButton);
        menuBuilder.refresh();
    }

    private void onViewClick(TraceManageList.TraceDetail detail, View view) {
        showDetailPopup(detail);
    }

    private void onFollowUpClick(TraceManageList.TraceDetail traceDetail, View view) {
        showAddTracePopup(traceDetail);
    }

    private void onEditClick(TraceManageList.TraceDetail traceDetail, View view) {
        showEditDialog(traceDetail);
    }

    private void onDeleteClick(TraceManageList.TraceDetail traceDetail, View view) {
        showDeleteDialog(traceDetail);
    }

    private void onCancelClick(TraceManageList.TraceDetail traceDetail, View view) {
        showCancelDialog(traceDetail);
    }

    /**
     * 弹出"查看详情"弹窗
     */
    private void showDetailPopup(TraceManageList.TraceDetail detail) {
        // The window is dimmed after the popup is shown. onDetailPopupResult undoes the dimming.
        TraceDetailPopup popup = new TraceDetailPopup(getActivity(), detail);
        popup.showAtLocation(getContentView(), Gravity.RIGHT, 0, 0);
        setWindowAlpha(.5f);
        popup.setOnResultListener(result -> onDetailPopupResult(result));
    }

    /**
     * The popup reports whether its data changed; the list reloads only then, but the alpha is
     * restored in every case.
     */
    private void onDetailPopupResult(boolean refresh) {
        if (refresh) {
            reloadData();
        }
        setWindowAlpha(1);
    }

    /**
     * 弹出"添加跟进"弹窗
     */
    public void showAddTracePopup(TraceManageList.TraceDetail detail) {
        // A new popup is built on every call. The field keeps only the latest one so
        // onAddTraceResult can dismiss it once the save succeeds.
        addTracePopup = new TraceAddPopup(getActivity(), getContentView(), addTraceArgu -> onAddTraceSubmit(detail, addTraceArgu));
        addTracePopup.showAtLocation(getContentView(), Gravity.RIGHT, 0, 0);
        setWindowAlpha(.5f);
        // Restores full alpha however the popup closes.
        addTracePopup.setOnDismissListener(() -> resetWindowAlpha());

        // The detail is set after the popup is shown.
        addTracePopup.setDetail(detail);
    }

    private void onAddTraceSubmit(TraceManageList.TraceDetail detail, AddTraceArgu addData) {
        submitAddTrace(addData, detail.intendedStudentId);
    }

    private void resetWindowAlpha() {
        setWindowAlpha(1);
    }

    /**
     * 提交新增的跟进记录
     */
    private void submitAddTrace(AddTraceArgu addData, String intendedStudentId) {
        // The student id from the row always overwrites whatever the popup put into addData.
        addData.intendedStudentId = intendedStudentId;
        ServiceLocator.userProfileService.addTrace(addData, (result, response) ->
                onAddTraceResult(result, response));
    }

    private void onAddTraceResult(ServiceResult result, Exception exception) {
        // On success the list refreshes and the popup closes. On failure the popup stays open with
        // the user's input.
        if (ResponseChecker.check(getActivity(), result, exception, solid.ren.skinlibrary.b.g.c(R.string.button_g_jin), false)) {
            reloadList();
            if (addTracePopup != null) {
                addTracePopup.dismiss();
            }
        }
    }

    /**
     * 编辑弹窗
     */
    private void showEditDialog(TraceManageList.TraceDetail data) {
        TraceEditDialog editDialog = new TraceEditDialog(getActivity(), data.planTime, data.content,
                (String time, String content) -> updateTrace(data, time, content));
        editDialog.show();

    }

    /**
     * 更新跟进记录
     */
    private void updateTrace(TraceManageList.TraceDetail traceDetail, String planTime, String traceContent) {
        ServiceLocator.userProfileService.editTrace(traceDetail.id, planTime, traceContent, (result, response) ->
                onUpdateResult(result, response));
    }

    private void onUpdateResult(ServiceResult result, Exception exception) {
        // A successful edit only refreshes the list; TraceEditDialog is not dismissed here.
        if (ResponseChecker.check(getActivity(), result, exception, solid.ren.skinlibrary.b.g.c(R.string.button_follow_info), false, false)) {
            reloadList();
        }
    }


    /**
     * 弹出删除对话框
     */
    private void showDeleteDialog(TraceManageList.TraceDetail detail) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_t_shi)).setSubtitle(solid.ren.skinlibrary.b.g.c(R.string.description_delete_follow_tip_title)).setSubtitleGravity(Gravity.CENTER)
                .setContent(solid.ren.skinlibrary.b.g.c(R.string.description_delete_follow_tip_content)).setContentGravity(Gravity.CENTER)
                .setCancelText(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao)).setConfirmButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), view -> deleteTrace(detail, dialog, view))
                .show();

    }

    private void deleteTrace(TraceManageList.TraceDetail detail,
                             final ConfirmDialog dialog, View view) {
        ServiceLocator.userProfileService.deleteTrace(detail.id, (result, response) ->
                onDeleteResult(dialog, result, response));
    }

    private void onDeleteResult(final ConfirmDialog dialog, ServiceResult result, Exception exception) {
        handleDeleteResult(result, exception, dialog);
    }

    private void handleDeleteResult(ServiceResult result, Exception exception, ConfirmDialog dialog) {
        // The confirm dialog is dismissed only after the server accepts the delete; on failure it
        // stays open.
        if (ResponseChecker.check(getActivity(), result, exception, solid.ren.skinlibrary.b.g.c(R.string.button_s_chu), false, false)) {
            reloadList();
            dialog.dismiss();
        }
    }

    /**
     * 更新列表
     */
    public void reloadList() {
        // Guards against calls made before initListView has created the pager. It refreshes
        // without the full reset done by reloadData.
        if (pager != null) {
            pager.refresh();
        }
    }

    /**
     * 弹出取消对话框
     */
    private void showCancelDialog(TraceManageList.TraceDetail detail) {
        TextInputDialog inputDialog = new TextInputDialog(getActivity());
        inputDialog.setHint(solid.ren.skinlibrary.b.g.c(R.string.description_input_placeholder_qtxqxyy));
        // Makes a cancel reason mandatory, using the given message when the input is left empty.
        inputDialog.setRequired(true, solid.ren.skinlibrary.b.g.c(R.string.message_cancel_reason_empty));
        inputDialog.setOnConfirmListener((view, input) -> cancelTrace(detail, inputDialog, view, input));
        inputDialog.show();
        // The title and input focus are set after show.
        inputDialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.pull_down_title_qxgj));
        inputDialog.requestInputFocus();
    }

    private void cancelTrace(TraceManageList.TraceDetail detail, TextInputDialog inputDialog, View view, String input) {
        ServiceLocator.userProfileService.cancelTrace(detail.id, input, (result, response) ->
                onCancelResult(inputDialog, result, response));
    }

    private void onCancelResult(TextInputDialog inputDialog, ServiceResult result, Exception exception) {
        handleCancelResult(result, exception, inputDialog);
    }

    private void handleCancelResult(ServiceResult result, Exception exception, TextInputDialog inputDialog) {
        // As with delete, the reason dialog closes only on success, so a failed cancel keeps the
        // typed reason.
        if (ResponseChecker.check(getActivity(), result, exception, solid.ren.skinlibrary.b.g.c(R.string.button_s_chu), false, false)) {
            reloadList();
            inputDialog.dismiss();
        }
    }

    /**
     * 判断该条item是否可操作
     */
    private boolean isOperable(TraceManageList.TraceDetail detail) {
        // Only HANGING and OVERDUE records accept changes. The comparison is made on the enum
        // side, so a null traceStatus simply yields false.
        return (eTraceStatus.HANGING.mState.equals(detail.traceStatus) ||
                eTraceStatus.OVERDUE.mState.equals(detail.traceStatus));
    }

    @Override
    public void setItemState(View convertView, boolean isCanceled) {
        // Forwards the canceled state to any tag that implements AdapterCallback; other tags are
        // ignored.
        if (convertView.getTag() instanceof AdapterCallback) {
            ((AdapterCallback) convertView.getTag()).setState(isCanceled);
        }
    }

    /**
     * Always returns false, so onClickItem reports every click as unhandled.
     */
    public boolean onItemClick(int position, TraceManageList.TraceDetail model) {
        return false;
    }

    @Override
    public boolean onClickItem(int position, TraceManageList.TraceDetail tag) {
        return onItemClick(position, tag);
    }

    /**
     * 获取历史跟进列表
     */
    public void loadTracePage(int fromIndex, ArrayReceiver<TraceManageList.TraceDetail> receiver) {
        // Converts a 0-based row offset to a 1-based page. With pageSize 20, fromIndex 0 gives
        // page 1 and fromIndex 40 gives page 3; integer division also maps 45 to page 3.
        int pageIndex = fromIndex / pageSize + 1;
        pager.setLoading(true);
        ServiceLocator.userProfileService.getTraceList(pageIndex, pageSize, queryArgu,
                (traceManageResponse, exception) -> onPageLoaded(receiver, traceManageResponse, exception));
    }


    /**
     * Returns the position of the option whose type string equals queryArgu.quickSearch. It falls
     * back to 0, the first option, when nothing matches or no options have been loaded.
     */
    public int getQuickSearchIndex() {
        int qsIndex = 0;
        if (quickChosenList != null) {
            for (int i = 0; i < quickChosenList.size(); i++) {
                if (TextUtils.equals(queryArgu.quickSearch, quickChosenList.get(i).type.toString())) {
                    qsIndex = i;
                    break;
                }
            }
        }
        return qsIndex;
    }


    /**
     * On success it keeps the server's quick-search options and passes the page rows to the
     * receiver. On failure it passes null rows with a wrapped error so the pager can show the
     * failure.
     */
    private void onPageLoaded(ArrayReceiver<TraceManageList.TraceDetail> receiver, TraceManageResponse traceManageResponse, Exception exception) {
        if (ResponseChecker.check(getActivity(), traceManageResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.description_title_gjgl))) {
            quickChosenList = traceManageResponse.data.quickChosenList;
            receiver.receiveArray(traceManageResponse.data.list, null);
        } else {
            receiver.receiveArray(null, new ExceptionWrapper(traceManageResponse, exception));
        }
    }

    /**
     * Stage menu
     * 阶段菜单
     */
    private void showStageMenu(View view) {
        // The first entry clears the stage filter, and then each known stage follows in stageList
        // order.
        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
        menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_q_bu), v -> clearQuickSearch(v));
        if (stageList != null) {
            for (int i = 0; i < stageList.size(); i++) {
                EnumItemBean item = stageList.get(i);
                menuBuilder.addItem(item.title, v -> selectStage(item, v));
            }
        }
        // Whichever way the menu closes, the button's pressed state is reset.
        menuBuilder.setOnDismissListener(() -> resetStageButton(view));
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(AppInitializer.kidsSetting.language == eLan.en ? 250 : 200);
        menuBuilder.showAt(getActivity(), view);
        // indexOfStage already adds one for the clearing entry. For example, if traceStage equals
        // the type of stageList[2], the result is 3 and the third stage row is highlighted; no
        // match gives 0, which highlights the clearing entry.
        int selectedIndex = indexOfStage(stageList, queryArgu.traceStage);
        menuBuilder.setSelection(selectedIndex, 460);
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    /**
     * 清除阶段筛选
     */
    private void clearQuickSearch(View v) {
        // Clears the stage filter only: it restores the default label, empties traceStage and
        // refreshes, leaving the status, subject and quick-search filters as they are.
        stageButton.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.list_header_title_gjjd));
        queryArgu.traceStage = "";
        pager.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private void selectStage(EnumItemBean item, View v) {
        stageButton.setButtonText(item.title);
        // The stage's type code, not its title, goes into the query; the title is used only for
        // the button label.
        queryArgu.traceStage = item.type;
        pager.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private static void resetStageButton(View view) {
        ((CustomPullDownButton) view).setButtonStatus(false);
    }

    /**
     * 跟进状态菜单
     */
    private void showStatusMenu(View view) {
        // Same layout as the stage menu: a clearing entry followed by the four statuses from the
        // constructor.
        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
        menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_q_bu), v -> clearStatusFilter(v));
        for (int i = 0; i < statusList.size(); i++) {
            eTraceStatus status = statusList.get(i);
            menuBuilder.addItem(status.mName, v -> selectStatus(status, v));
        }

        menuBuilder.setOnDismissListener(() -> resetStatusButton(view));
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(AppInitializer.kidsSetting.language == eLan.en ? 230 : 180);
        menuBuilder.showAt(getActivity(), view);
        // indexOfStatus returns the list index plus one, or 0, which selects the clearing entry.
        menuBuilder.setSelectedIndex(indexOfStatus(statusList, queryArgu.traceStatus));
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    private void clearStatusFilter(View v) {
        statusButton.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_z_tai));
        // An empty traceStatus removes the status filter from the next request.
        queryArgu.traceStatus = "";
        pager.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private void selectStatus(eTraceStatus status, View v) {
        statusButton.setButtonText(status.mName);
        // The label shows mName while the query carries mState, the same code isOperable compares
        // against.
        queryArgu.traceStatus = status.mState;
        pager.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private static void resetStatusButton(View view) {
        ((CustomPullDownButton) view).setButtonStatus(false);
    }

    /**
     * Subject list menu
     */
    private void showSubjectMenu(View view) {
        // Subject filtering goes through instId, not the course name shown in the menu.
        ActionSheet.SheetMenuBuilder menuBuilder = new ActionSheet.SheetMenuBuilder();
        menuBuilder.addItem(solid.ren.skinlibrary.b.g.c(R.string.button_q_bu), v -> clearSubjectFilter(v));
        if (subjectList != null) {
            for (int i = 0; i < subjectList.size(); i++) {
                SSubject sSubject = subjectList.get(i);
                menuBuilder.addItem(sSubject.courseName, v -> selectSubject(sSubject, v));
            }
        }

        menuBuilder.setOnDismissListener(() -> resetSubjectButton(view));
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(AppInitializer.kidsSetting.language == eLan.en ? 230 : 180);
        menuBuilder.showAt(getActivity(), view);
        // With no subject chosen, instId is empty, no subject matches and the clearing entry (0)
        // is selected.
        menuBuilder.setSelectedIndex(indexOfSubject(subjectList, queryArgu.instId));
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    private void clearSubjectFilter(View v) {
        subjectButton.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_yxxk));
        queryArgu.instId = "";
        pager.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private void selectSubject(SSubject sSubject, View v) {
        subjectButton.setButtonText(sSubject.courseName);
        // The subject's instId is written into the query; the other filters stay as they are.
        queryArgu.instId = sSubject.instId;
        pager.refresh();
        ((CustomPullDownButton) v).setButtonStatus(false);
    }

    private static void resetSubjectButton(View view) {
        ((CustomPullDownButton) view).setButtonStatus(false);
    }

    /**
     * 根据阶段code 获取下标
     */
    private int indexOfStage(List<EnumItemBean> list, String code) {
        // A null list yields 0. A match returns its index plus one to skip the clearing entry at
        // menu position 0, so 0 also means no match.
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            EnumItemBean item = list.get(i);
            if (item.type.equals(code)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 根据状态code 获取下标
     */
    private int indexOfStatus(List<eTraceStatus> list, String status) {
        // Same offset-by-one mapping as indexOfStage, but it iterates the list without a null
        // check.
        for (int i = 0; i < list.size(); i++) {
            eTraceStatus item = list.get(i);
            if (item.mState.equals(status)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 根据学科code 获取下标
     */
    private int indexOfSubject(List<SSubject> list, String instId) {
        // Matches on instId, with 0 for a null list or no match, and otherwise the index plus one.
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            SSubject subject = list.get(i);
            if (subject.instId.equals(instId)) {
                return i + 1;
            }
        }
        return 0;
    }
}
