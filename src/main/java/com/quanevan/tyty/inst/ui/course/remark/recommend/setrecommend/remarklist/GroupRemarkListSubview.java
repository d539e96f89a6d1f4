/*
 * Loads every remark of one category from the evaluation service and shows them in a
 * pull-to-refresh list, with per-row edit and delete and a batch mode for selecting many rows.
 * loadData and loadSearchData both go through requestRemarks, which stores the returned list in
 * allRemarks and adjusts the add buttons and bottom bar. Each bound row then reads managerStatus,
 * selectAllState and selectedRemarks to draw its checkbox. Batch regrouping first fetches the
 * category list, lets the user pick a target in RemarkGroupDialog and saves the moved remarks.
 * Single and batch deletes pass through one confirmation dialog, and after a delete succeeds or a
 * regroup finishes the pager reloads.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.RecommendRemarkListResponse;
import com.quanevan.service.social.model.remark.RemarkTeacherArgu;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.service.social.model.remark.eRemarkCategoryType;
import com.quanevan.service.social.model.remark.eRemarkSource;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.RemarkGroupDialog;
import com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.addnewremark.EditRecommendRemarkActivity;
import com.quanevan.tyty.inst.ui.manage.BaseListView;
import com.quanevan.tyty.inst.ui.opw.ui.step.ListViewHelper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Shows the remarks of one category and supports a batch mode for selecting, regrouping and
 * deleting them. While selectAllState is all, selectedRemarks holds every remark of the group.
 */
public class GroupRemarkListSubview extends BaseListView implements View.OnClickListener {

    private PullToRefreshListView remarkListView;
    private int pageIndex = 0;
    private ImageView selectAllIcon;
    private ColorFilterTextView selectAllText;
    private ColorFilterTextView addGroupText;
    private AutoRelativeLayout addGroupLayout;
    private AutoRelativeLayout addGroupLayout2;
    private AutoRelativeLayout selectAllLayout;
    private ColorFilterTextView addGroupText2;
    private AutoLinearLayout bottomBar;
    private Button setGroupButton, deleteButton;
    private ColorFiltImageView batchCloseButton, batchButton;
    /**
     * True while batch mode is on; it shows the row checkboxes and hides the per-row edit and
     * delete buttons.
     */
    private boolean managerStatus = false;
    private eCommentType commentType;
    private eRemarkCategoryType categoryType;
    private String categoryId;
    private String categoryName;
    /**
     * One of none, part or all; it drives the header checkbox and, in batch mode, how
     * bindRemarkItem treats selectedRemarks.
     */
    private eSelectAll selectAllState = eSelectAll.none;
    /**
     * Holds the remark objects themselves, matched by remarkId, so regrouping edits them in place;
     * toggleSelect can replace its contents with allRemarks.
     */
    private ArrayList<RecommendRemarkDet> selectedRemarks = new ArrayList<>();
    /**
     * Replaced by the list from each successful load; used to refill the selection when every row
     * ends up selected.
     */
    private List<RecommendRemarkDet> allRemarks = new ArrayList<>();

    @Override
    public void onBindItem(int itemIndex, View itemView, Object itemData) {
        bindRemarkItem(itemIndex, itemView, (RecommendRemarkDet) itemData);
    }

    @Override
    public boolean onClickItem(int itemIndex, Object itemData) {
        return handleItemClick(itemIndex, (RecommendRemarkDet) itemData);
    }

    /**
     * Copies the category fields out of group once; commentType and categoryId are then sent with
     * every load and preset on every new remark.
     */
    public GroupRemarkListSubview(BaseActivity activity, eCommentType type, SRecommendRemark group) {
        super(activity, R.layout.subview_group_remark_list);
        commentType = type;
        categoryType = group.categoryType;
        categoryId = group.categoryId;
        categoryName = group.getCategoryName();
    }

    @Override
    protected void initView() {
        addGroupLayout = findView(R.id.rlAddRemarkGroup);
        selectAllLayout = findView(R.id.rlSelectAll);
        selectAllIcon = findView(R.id.ivSelectAll);
        selectAllText = findView(R.id.tvSelectAll);
        addGroupText = findView(R.id.cftvAddRemarkGroup);
        addGroupLayout2 = findView(R.id.rlAddRemarkGroup2);
        addGroupText2 = findView(R.id.cftvAddRemarkGroup2);
        remarkListView = findView(R.id.remark_list);
        bottomBar = findView(R.id.manager_user_bottom);
        batchCloseButton = findView(R.id.manager_batch_btn_close);
        setGroupButton = findView(R.id.manager_set_group);
        deleteButton = findView(R.id.manager_delete);
        batchButton = findView(R.id.manager_batch_btn);
        // The list is wired and its first load requested before the empty view is set up; for
        // oftenRemark the empty view shows no buttons.
        initListView(R.id.remark_list, pageIndex);
        pager.refresh();
        if (categoryType == eRemarkCategoryType.oftenRemark) {
            pager.setEmptyView(R.drawable.ls_default_class_icon, g.c(R.string.description_zwzjcy), "", new String[]{""});
            pager.setEmptyButtonsVisible(false);
        }
        ListViewHelper.setup(remarkListView, 40);
        bindListeners();
    }

    private void bindListeners() {
        addGroupText.setOnClickListener(this);
        addGroupText2.setOnClickListener(this);
        batchButton.setOnClickListener(this);
        batchCloseButton.setOnClickListener(this);
        setGroupButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        // Any message with id 102 from the hosting activity reloads the list.
        getActivity().addMessageListener(102, new MessageListener() {
            @Override
            public void onNotifyMessage(int id, Object source) {
                pager.refresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cftvAddRemarkGroup || id == R.id.cftvAddRemarkGroup2) {
            // Both add buttons open the editor with a blank remark preset to this category and
            // type.
            EditRecommendRemarkActivity.start(activity, commentType, new RecommendRemarkDet(categoryId, categoryType));
        } else if (id == R.id.manager_batch_btn) {
            toggleBatchMode();
        } else if (id == R.id.manager_batch_btn_close) {
            toggleBatchMode();
        } else if (id == R.id.manager_set_group) {
            onSetGroupClick();
        } else if (id == R.id.manager_delete) {
            onDeleteClick();
        } else if (id == R.id.tvSelectAll) {
            // Switches between all and none; a partial selection becomes all. The list is cleared
            // and, in the all state, refilled with every remark of the group.
            selectAllState = selectAllState == eSelectAll.all ? eSelectAll.none : eSelectAll.all;
            selectedRemarks.clear();
            if (selectAllState == eSelectAll.all) selectedRemarks.addAll(allRemarks);
            updateSelectIcon(selectAllState == eSelectAll.all, selectAllIcon);
            pager.notifyDataChanged();
        }
    }

    /**
     * An empty selection only shows a toast; otherwise the remarkIds of the selected remarks go to
     * the shared confirmation dialog.
     */
    private void onDeleteClick() {
        if (selectedRemarks.size() == 0) {
            ToastUtils.showToastShort(activity, g.c(R.string.description_select));
            return;
        }

        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < selectedRemarks.size(); i++) {
            ids.add(selectedRemarks.get(i).remarkId);
        }
        confirmDelete(ids);
    }

    private void onSetGroupClick() {
        if (selectedRemarks.size() == 0) {
            ToastUtils.showToastShort(activity, g.c(R.string.description_select));
            return;
        }

        // Fetches categories rather than remarks: unlike requestRemarks it passes true and an
        // empty category id, and on success the remarkCategorys of the response become the dialog
        // choices. If the check fails, nothing more happens and the selection stays.
        ServiceLocator.evaluationService.loadRemarkAndCategory(0, 0, commentType, true, "",
                new ServiceCallback<RecommendRemarkListResponse>() {
                    @Override
                    public void onFinish(RecommendRemarkListResponse result, Exception e) {
                        if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.description_get_remarks))) {
                            showGroupPicker(result.remarkCategorys);
                        }
                    }
                });
    }

    private void showGroupPicker(List<SRecommendRemark> remarkCategorys) {
        // Walks backwards so removing an entry never shifts one not yet visited. oftenRemark and
        // recommendRemark categories are dropped from the list passed in, so they can never be a
        // move target.
        for (int i = remarkCategorys.size() - 1; i >= 0; i--) {
            if (remarkCategorys.get(i).categoryType == eRemarkCategoryType.oftenRemark || remarkCategorys.get(i).categoryType == eRemarkCategoryType.recommendRemark) {
                remarkCategorys.remove(i);
            }
        }

        RemarkGroupDialog dialog = new RemarkGroupDialog(getActivity(), remarkCategorys, commentType, new RemarkGroupDialog.OnGroupSelectListener() {

            @Override
            public void onGroupSelected(SRecommendRemark selectedGroup) {
                // Each selected remark gets the target categoryId before the call, and the whole
                // selection is sent in one RemarkTeacherArgu.
                for (int i = 0; i < selectedRemarks.size(); i++) {
                    selectedRemarks.get(i).categoryId = selectedGroup.categoryId;
                }
                ServiceLocator.evaluationService.updateRemarkUser(new RemarkTeacherArgu(selectedRemarks),
                        new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult result, Exception e) {
                                // The selection is cleared and the list reloaded whether or not
                                // the update succeeded.
                                selectedRemarks.clear();
                                ResponseChecker.check(getActivity(), result, e, g.c(R.string.message_tst_modify));
                                refreshView();
                            }
                        });
            }

            @Override
            public void onReload() {
                // Reloading fetches the categories again and opens a new dialog.
                onSetGroupClick();
            }
        });
        dialog.show();
    }

    private void toggleBatchMode() {
        // Leaving batch mode clears the selection and resets the header checkbox, so each batch
        // session starts empty. notifyDataChanged then rebinds the rows so their checkboxes and
        // buttons switch visibility.
        managerStatus = !managerStatus;
        batchButton.setVisibility(managerStatus ? View.GONE : View.VISIBLE);
        addGroupLayout.setVisibility(managerStatus ? View.GONE : View.VISIBLE);
        selectAllLayout.setVisibility(managerStatus ? View.VISIBLE : View.GONE);
        batchCloseButton.setVisibility(managerStatus ? View.VISIBLE : View.GONE);
        setGroupButton.setVisibility(managerStatus ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(managerStatus ? View.VISIBLE : View.GONE);
        if (!managerStatus) {
            selectedRemarks.clear();
            selectAllState = eSelectAll.none;
            updateSelectIcon(false, selectAllIcon);
        }
        pager.notifyDataChanged();
    }

    @Override
    protected void loadData(int pageOffset, int pageSize, ArrayReceiver arrayReceiver) {
        // The paging arguments are ignored, so every call loads the whole category.
        requestRemarks(arrayReceiver);
    }

    @Override
    protected void loadSearchData(String keyword, int searchType, int pageOffset,
                                ArrayReceiver arrayReceiver) {
        // The keyword and search type are ignored too, so a search returns the same full list.
        requestRemarks(arrayReceiver);
    }

    private void requestRemarks(final ArrayReceiver<RecommendRemarkDet> arrayReceiver) {
        ServiceLocator.evaluationService.loadRemarkAndCategory(0, 0, commentType, false, categoryId, new ServiceCallback<RecommendRemarkListResponse>() {
            @Override
            public void onFinish(RecommendRemarkListResponse result, Exception e) {
                if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.description_get_remarks))) {
                    // Only the first category in the response is read, since the request names one
                    // categoryId. receiveArray runs before updateBottomState, which reads the
                    // pager count.
                    allRemarks = result.remarkCategorys.get(0).remarkList;
                    arrayReceiver.receiveArray(result.remarkCategorys.get(0).remarkList, null);
                    updateBottomState();
                } else {
                    // On failure the receiver gets no data but an ExceptionWrapper holding the
                    // result and the exception.
                    arrayReceiver.receiveArray(null, new ExceptionWrapper(result, e));
                }
            }
        });
        // The loading indicator is shown after the request has been issued.
        showLoading();
    }

    /**
     * The lower add button shows only for an empty list outside oftenRemark. The upper add button
     * and bottomBar show only when the list has rows and the category is neither recommendRemark
     * nor oftenRemark. Example: an empty category of another type shows only the lower add button.
     */
    private void updateBottomState() {
        // 隐藏添加按钮
        if (pager.getCount() > 0) {
            addGroupLayout2.setVisibility(View.GONE);
        } else if (categoryType == eRemarkCategoryType.oftenRemark) {
            pager.setEmptyButtonsVisible(false);
            addGroupLayout2.setVisibility(View.GONE);
        } else {
            addGroupLayout2.setVisibility(View.VISIBLE);
        }

        // 隐藏管理按钮
        if (categoryType == eRemarkCategoryType.recommendRemark || categoryType == eRemarkCategoryType.oftenRemark || pager.getCount() == 0) {
            bottomBar.setVisibility(View.GONE);
            addGroupLayout.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            addGroupLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Class<?> getCellClass() {
        return RemarkListCell.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        RemarkListCell cell = new RemarkListCell();
        return cell.createView(getInflater(), parent);
    }

    public void bindRemarkItem(int position, View convertView, final RecommendRemarkDet remark) {
        Object obj = convertView.getTag();
        // Rows whose tag is not a RemarkListCell are left untouched.
        if (!(obj instanceof RemarkListCell))
            return;

        RemarkListCell cell = (RemarkListCell) convertView.getTag();
        bindItemButtons(cell, remark);

        // 配置选择状态
        if (managerStatus) {
            // In the all state each bound row adds itself if missing, so the selection fills as
            // rows are drawn; in the none state the list is emptied. The row's isSelected flag is
            // then recomputed from selectedRemarks by remarkId.
            if (selectAllState == eSelectAll.all) {
                if (!isRemarkSelected(remark)) selectedRemarks.add(remark);
            } else if (selectAllState == eSelectAll.none) {
                selectedRemarks.clear();
            }
            boolean selected = false;
            for (RecommendRemarkDet tempRemark : selectedRemarks) {
                if (TextUtils.equals(tempRemark.remarkId, remark.remarkId)) {
                    selected = true;
                    break;
                }
            }
            remark.isSelected = selected;
            updateSelectIcon(remark.isSelected, cell.selectImage);
        }

        cell.nameText.setText(remark.getContent());

        cell.selectImage.setVisibility(managerStatus ? View.VISIBLE : View.GONE);
        // Edit is hidden in batch mode, in recommendRemark, and for defaultRemark rows of
        // oftenRemark; delete is hidden in batch mode and in both recommendRemark and oftenRemark.
        cell.editButton.setVisibility(
                managerStatus
                        || categoryType == eRemarkCategoryType.recommendRemark
                        || (categoryType == eRemarkCategoryType.oftenRemark && remark.sourceRemark == eRemarkSource.defaultRemark)
                        ? View.GONE : View.VISIBLE);
        cell.deleteLayout.setVisibility(
                managerStatus
                        || categoryType == eRemarkCategoryType.recommendRemark
                        || categoryType == eRemarkCategoryType.oftenRemark
                        ? View.GONE : View.VISIBLE);
    }

    private boolean isRemarkSelected(RecommendRemarkDet remark) {
        for (RecommendRemarkDet tempRemark : selectedRemarks) {
            if (TextUtils.equals(tempRemark.remarkId, remark.remarkId)) return true;
        }
        return false;
    }

    private void bindItemButtons(RemarkListCell cell, final RecommendRemarkDet remark) {
        // Listeners are reset on every bind, so a recycled row always acts on the remark it
        // currently shows. A row delete sends only this remarkId through the same confirmation as
        // a batch delete.
        cell.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditRecommendRemarkActivity.start(activity, commentType, remark);
            }
        });
        cell.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ids = new ArrayList<>();
                ids.add(remark.remarkId);
                confirmDelete(ids);
            }
        });
    }

    private void updateSelectIcon(boolean selected, ImageView selectIcon) {
        if (selected)
            g.a(selectIcon, R.drawable.icon_square_select);
        else
            g.a(selectIcon, R.drawable.icon_square_unselect);
    }

    @Override
    public void setItemChecked(View itemView, boolean selected) {
        // Forwards the checked state only when the row tag implements AdapterCallback.
        if (itemView.getTag() instanceof AdapterCallback<?>) {
            ((AdapterCallback<?>) itemView.getTag()).setChecked(selected);
        }
    }

    @Override
    public void refreshView() {
        // super.refreshView runs first; the list reloads only when pager is non-null.
        super.refreshView();
        if (pager != null) {
            pager.refresh();
        }
    }

    public boolean handleItemClick(int position, RecommendRemarkDet remark) {
        // In batch mode a tap toggles the selection and rebinds the rows. Otherwise it opens a
        // dialog that cannot be cancelled and shows the remark's full content. Both paths return
        // false.
        if (managerStatus) {
            toggleSelect(remark);
            pager.notifyDataChanged();
        } else {
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setCancelable(false);
            dialog.setMessage(remark.getContent());
            dialog.setButtonText(g.c(R.string.button_wzdl_le));
            dialog.show();
        }
        return false;
    }

    private void toggleSelect(RecommendRemarkDet model) {
        // Membership is by remarkId, so the stored instance is removed even when model is a
        // different object. The state is then derived from counts. Example: with 3 rows, selecting
        // the third makes 3 equal the pager count, so the state becomes all and the list is
        // refilled from allRemarks. Deselecting down to 0 gives none, and any other count gives
        // part.
        RecommendRemarkDet remark = null;
        for (RecommendRemarkDet tempSelectRemark : selectedRemarks) {
            if (TextUtils.equals(tempSelectRemark.remarkId, model.remarkId)) {
                remark = tempSelectRemark;
                break;
            }
        }
        if (remark != null)
            selectedRemarks.remove(remark);
        else
            selectedRemarks.add(model);

        // 改变全选/全不选
        if (pager.getCount() == selectedRemarks.size()) {
            selectAllState = eSelectAll.all;
            selectedRemarks.clear();
            selectedRemarks.addAll(allRemarks);
        } else if (selectedRemarks.size() == 0) {
            selectAllState = eSelectAll.none;
        } else {
            selectAllState = eSelectAll.part;
        }

        updateSelectIcon(selectAllState == eSelectAll.all, selectAllIcon);
    }

    private void confirmDelete(final ArrayList<String> remarkIds) {
        // Cancel runs the empty onDialogCancel; confirm passes the captured ids to deleteRemarks.
        String content = g.c(R.string.description_qdyscpym);
        String tip = g.c(R.string.description_zschjbnsygtpyyjdpgdbsyx);
        SpannableString spannableContent = HighlightText.highlight(content, "", g.a(R.color.text_stress_color));
        SpannableString spannableTip = HighlightText.highlight(tip, tip, g.a(R.color.ls_color_light));
        ConfirmDialog.show(getActivity(), g.c(R.string.title_t_shi), spannableContent, spannableTip,
                g.c(R.string.button_q_xiao),
                vw -> onDialogCancel(vw),
                g.c(R.string.button_q_ding),
                vw -> deleteRemarks(remarkIds, vw));
    }

    private void deleteRemarks(ArrayList remarkIds, View view) {
        // Only a successful delete reloads the list and clears the selection; after a failure the
        // selection is kept.
        ServiceLocator.evaluationService.deleteRemarkUsers(remarkIds, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult result, Exception e) {
                if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.message_dia_delete))) {
                    pager.refresh();
                    selectedRemarks.clear();
                }
            }
        });
    }

    private static void onDialogCancel(View vw) {
    }
}
