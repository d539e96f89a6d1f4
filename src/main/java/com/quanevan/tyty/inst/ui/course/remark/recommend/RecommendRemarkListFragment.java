/*
 * Paged list of remark categories for one comment type, where each category expands to show
 * remarks the user can tick. loadData and loadSearchData both call loadCategories, so a search
 * keyword has no effect. bindCell gives each row its own adapter whose select callback keeps
 * selectedRemarks in step with each remark's isSelected flag. Save reports the usage, returns the
 * selection in the intent extras with result code 43969 and closes the activity; cancel closes it
 * with no result.
 */
package com.quanevan.tyty.inst.ui.course.remark.recommend;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.remark.RecommendRemarkDet;
import com.quanevan.service.social.model.remark.RecommendRemarkListResponse;
import com.quanevan.service.social.model.remark.SRecommendRemark;
import com.quanevan.service.social.model.remark.SelectedRemarksBean;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.BaseListView;
import com.quanevan.tyty.inst.ui.opw.ui.step.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * 常用评价列表
 */
public class RecommendRemarkListFragment extends BaseListView<SRecommendRemark> {
    private PullToRefreshListView remarkListView;
    private ColorFiltButton cancelButton;
    private ColorFiltButton saveButton;

    private eCommentType commentType;
    /**
     * Page size passed to the pager when the list is set up.
     */
    private int pageSize = 20;
    /**
     * Holds the remark objects whose isSelected is true, in the order they were ticked.
     */
    private ArrayList<RecommendRemarkDet> selectedRemarks = new ArrayList<>();

    public RecommendRemarkListFragment(BaseActivity activity, eCommentType type) {
        super(activity, R.layout.subview_recommed_remark);
        commentType = type;
    }

    @Override
    protected void onInit() {
        remarkListView = (PullToRefreshListView) findViewById(R.id.recommend_remark_list);
        cancelButton = (ColorFiltButton) findViewById(R.id.cfbtnCancle);
        saveButton = (ColorFiltButton) findViewById(R.id.cfbtnSave);

        // The pager must exist before the refresh call below, which starts the first load.
        initListView(R.id.recommend_remark_list, pageSize);
        // The padding is 20 pixels on each side, in raw pixels rather than dp.
        remarkListView.setPadding(20, 0, 20, 0);
        pager.refresh();

        ListViewUtils.setDividerHeight(remarkListView, 40);

        bindButtonClicks();
    }

    private void bindButtonClicks() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the user sees a toast and no result is set.
                if (selectedRemarks.size() == 0) {
                    ToastUtils.showToastShort(activity, g.c(R.string.description_qxzpy));
                    return;
                }

                // The usage report runs asynchronously; the result is set and the activity
                // finishes without waiting for it.
                submitSelectedRemarks();

                Intent intent = new Intent();
                IntentExtras.put(intent, new SelectedRemarksBean(selectedRemarks));
                // The caller's result callback receives code 43969 and the selected remarks packed
                // as a SelectedRemarksBean.
                activity.setResult(43969, intent);
                activity.finish();
            }
        });
    }

    @Override
    protected void loadData(int from, int pageSize, ArrayReceiver<SRecommendRemark> callback) {
        loadCategories(from, pageSize, callback);
    }

    @Override
    protected void loadSearchData(String keyword, int from, int pageSize, ArrayReceiver<SRecommendRemark> callback) {
        // The keyword is ignored, so a search returns the same category list.
        loadCategories(from, pageSize, callback);
    }

    private void loadCategories(int from, int pageSize, ArrayReceiver<SRecommendRemark> callback) {
        ServiceLocator.evaluationService.loadRemarkAndCategory(from, pageSize, commentType, false, "", new ServiceCallback<RecommendRemarkListResponse>() {
            @Override
            public void onFinish(RecommendRemarkListResponse o, Exception e) {
                if (ResponseChecker.check(getActivity(), o, e, g.c(R.string.description_get_remarks))) {
                    // On success the categories for this page go to the pager; on failure the
                    // response and the exception are wrapped together.
                    callback.receiveArray(o.remarkCategorys, null);
                } else {
                    callback.receiveArray(null, new ExceptionWrapper(o, e));
                }
            }
        });
        // Runs right after the request is sent, not when the response arrives.
        hideLoading();
    }

    @Override
    public Class<?> getCellClass() {
        return RecommendRemarkGroupHolder.class;
    }

    @Override
    public View createView(ViewGroup parent) {
        RecommendRemarkGroupHolder holder = new RecommendRemarkGroupHolder();
        return holder.createView(getInflater(), parent);
    }

    @Override
    public void bindCell(int index, View convertView, SRecommendRemark remark) {
        if (!(convertView.getTag() instanceof RecommendRemarkGroupHolder)) return;

        RecommendRemarkGroupHolder holder = (RecommendRemarkGroupHolder) convertView.getTag();

        g
                .b(holder.groupTitleView, R.color.ls_color_theme);
        holder.groupTitleView
                .setText(remark.getCategoryName());
        // Expansion is stored on the data object, so it survives scrolling and rebinding.
        holder.groupTitleView.setOnClickListener(view -> {
            onCategoryToggle(remark, holder, view);
        });

        // A new adapter is built on each bind; tick state lives on the RecommendRemarkDet objects,
        // so ticks show again after rebinding.
        AdapterRemarkList adapter = new AdapterRemarkList(activity, remark.remarkList, new ViewHolderRemarkList.OnRemarkSelectListener() {
            @Override
            public void onRemarkSelected(RecommendRemarkDet remark) {
                toggleRemarkSelection(remark);
            }
        });
        holder.remarkListView.setAdapter(adapter);
        holder.remarkListView.setLayoutManager(new LinearLayoutManager(activity));

        // Reapplies the stored expansion, because a recycled holder still shows the previous row's
        // state.
        updateCategoryExpand(holder, remark.isPullDown);
    }

    @Override
    public void onItemSelectChanged(View view, boolean isSelected) {
        // Passes the selection mode only to cells tagged as AdapterCallback; other views are left
        // unchanged.
        if (view.getTag() instanceof AdapterCallback) {
            AdapterCallback worksCell = (AdapterCallback) view.getTag();
            worksCell.setSelectionMode(isSelected);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pager != null) {
            pager.onPause();
        }
    }

    private void onCategoryToggle(SRecommendRemark remark, RecommendRemarkGroupHolder holder, View clickView) {
        remark.isPullDown = !remark.isPullDown;

        // Flips the stored flag first, so the icon and visibility match the new value.
        updateCategoryExpand(holder, remark.isPullDown);
    }

    private void toggleRemarkSelection(RecommendRemarkDet remarkDet) {
        // ViewHolderRemarkList has already flipped isSelected, so true means just ticked (add) and
        // false means just unticked (remove); two taps add the remark and then remove it again.
        if (remarkDet.isSelected)
            selectedRemarks.add(remarkDet);
        else
            selectedRemarks.remove(remarkDet);
    }

    private void updateCategoryExpand(RecommendRemarkGroupHolder holder, boolean isPullDown) {
        g
                .a(holder.groupIcon, isPullDown ? R.drawable.klxt_st_arrows_down : R.drawable.klxt_st_arrows_right);

        // GONE makes a collapsed category take no space in the row.
        holder.remarkListView.setVisibility(isPullDown ? View.VISIBLE : View.GONE);
    }

    // Reports the chosen remarks to the server so their usage count is recorded
    private void submitSelectedRemarks() {
        // Collects the ids in the order the remarks were ticked.
        List<String> remarkIds = new ArrayList<>();
        for (int i = 0; i < selectedRemarks.size(); i++) {
            remarkIds.add(selectedRemarks.get(i).remarkId);
        }

        ServiceLocator.evaluationService.submitMarkUsedCount(remarkIds, commentType, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult o, Exception e) {
                // A failed report is only logged with the error and the selection as JSON; the
                // selection has already been returned to the caller.
                if (!ResponseChecker.check(getActivity(), o, e)) {
                    String jsonString=new Gson().toJson(selectedRemarks);
                    LSLogUtils.d("记录使用次数失败 ："+"\n"+String.valueOf(e)+"\n"+jsonString);
                }
            }
        });
    }
}
