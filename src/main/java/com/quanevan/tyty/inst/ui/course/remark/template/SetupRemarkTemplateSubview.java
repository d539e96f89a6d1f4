/*
 * Editable list of all remark templates, loaded from the evaluation service. Each row is bound to
 * a SetupRemarkTemplateCell built with this subview as its FinishCallback, RemarkTemplateListener
 * and RemarkTemplateUpdateListener. Each of those callbacks, and the add dialog's finish in
 * SetupRemarkTemplateActivity, calls pager.refresh, so any change reloads the list.
 */
package com.quanevan.tyty.inst.ui.course.remark.template;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.course.SRemarkTemplateResponse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.SetupRemarkTemplateCell;
import com.quanevan.tyty.inst.ui.manage.BaseListView;

import solid.ren.skinlibrary.b.g;

public class SetupRemarkTemplateSubview extends BaseListView<SRemarkTemplate> implements FinishCallback, RemarkTemplateListener, RemarkTemplateUpdateListener {

    /**
     * Kept for building cells, which take the activity as their first argument.
     */
    private final BaseActivity activity;

    public SetupRemarkTemplateSubview(BaseActivity aty, String resource) {
        super(aty, R.layout.subview_setup_remark_model);
        activity = aty;
    }

    @Override
    protected void loadData(int skip, int limit, final ArrayReceiver receiver) {
        // Passes null as the first argument, where the select list passes "1".
        ServiceLocator.evaluationService.loadRemarkTemplates(null, skip, limit, (resp, ex) -> onTemplatesLoaded(receiver, resp, ex));
    }

    private void onTemplatesLoaded(ArrayReceiver receiver, SRemarkTemplateResponse resp, Exception ex) {
        // When the check fails, the receiver is not called for this page.
        boolean isSuccess = ResponseChecker.checkForActivity(getActivity(), resp, ex, g.c(R.string.description_hqkc));
        if(isSuccess) {
            receiver.receiveArray(resp.templates, null);
        }
    }

    @Override
    protected void loadSearchData(String searchKey, int skip, int limit, ArrayReceiver receiver) {

    }

    @Override
    protected void initView() {
        initListView(R.id.setup_remark_model_listview, 20);
        pager.refresh();
        pager.setEmptyText(R.drawable.ls_default_class_icon, g.c(R.string.description_zwpfmb), "");
    }

    @Override
    public void onSwitchView(View view, boolean isForward) {

    }

    @Override
    public Class<?> getCellClass() {
        return SetupRemarkTemplateCell.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        // The subview passes itself three times, once for each callback interface it implements.
        return new SetupRemarkTemplateCell(activity, this, this, this).createView(getInflater(), parent);
    }

    @Override
    public void bindItem(int index, View view, SRemarkTemplate i) {
        // Rows whose tag is not a SetupRemarkTemplateCell are skipped.
        if (view.getTag() instanceof SetupRemarkTemplateCell) {
            SetupRemarkTemplateCell cell = (SetupRemarkTemplateCell) view.getTag();
            cell.bind(i);
        }
    }

    @Override
    public void onFinish(boolean arg) {
        pager.refresh();
    }

    @Override
    public void onTemplatesChanged() {
        pager.refresh();
    }

    @Override
    public void onTemplateUpdated() {
        pager.refresh();
    }
}
