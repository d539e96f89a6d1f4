/*
 * List of remark templates with a single checked row, plus cancel and confirm buttons. Rows come
 * in through loadData with skip and limit. Each bind compares the row with templateId and records
 * the checked one in the static selectedTemplate. A click changes templateId and rebinds the rows.
 * Confirm shows a dialog whose positive button puts selectedTemplate into a result intent and
 * finishes the activity; cancel just finishes it. Because selectedTemplate is static, the dialog
 * returns whatever the last bind or click stored, whichever instance did it.
 */
package com.quanevan.tyty.inst.ui.course.remark.template;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.course.SRemarkTemplateResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.SelectRemarkTemplateCell;
import com.quanevan.tyty.inst.ui.manage.BaseListView;

import solid.ren.skinlibrary.b.g;

public class SelectRemarkTemplateSubview extends BaseListView<SRemarkTemplate> {

    /**
     * Static, so the dialog callbacks need no subview instance; the positive button returns
     * selectedTemplate and the negative button does nothing.
     */
    public static void showSelectConfirmDialog(BaseActivity aty) {
        String msg = g.c(R.string.description_qdyqhmbm);
        String reason = g.c(R.string.description_zqhmbhdqdpdnrjbqkxycxdp);
        SpannableString title = HighlightText.createColored(msg, "", g.a(R.color.text_stress_color));
        // The message text is passed as its own highlight part, whereas the title passes an empty
        // highlight.
        SpannableString message = HighlightText.createColored(reason, reason, g.a(R.color.ls_color_light));

        ConfirmDialog.show(aty, g.c(R.string.title_t_shi),
                title, message,
                g.c(R.string.button_q_xiao),
                v -> onDialogCancel(v),
                g.c(R.string.button_q_ding),
                v -> returnSelectedTemplate(aty, v));
    }

    /**
     * Puts the static selectedTemplate into the result intent through IntentExtras, sets result
     * code 43970 and finishes the activity.
     */
    private static void returnSelectedTemplate(BaseActivity aty, View v) {
        Intent returnItent = new Intent();
        IntentExtras.putExtra(returnItent, selectedTemplate);
        aty.setResult(43970, returnItent);
        aty.finish();
    }

    private static void onDialogCancel(View v) {
    }

    @Override
    public Class<?> getCellClass() {
        return SelectRemarkTemplateCell.class;
    }

    @Override
    public View createItemView(ViewGroup parent) {
        return new SelectRemarkTemplateCell().createView(getInflater(), parent);
    }

    @Override
    public void bindItem(int index, View view, SRemarkTemplate i) {
        bindTemplateView(index, view, i);
    }

    @Override
    public boolean onClickItem(int index, SRemarkTemplate i) {
        return selectTemplate(index, i);
    }

    /**
     * Shared by all instances; written by bindTemplateView and selectTemplate, read only by
     * returnSelectedTemplate.
     */
    private static SRemarkTemplate selectedTemplate;
    /**
     * Id of the row to show as checked; starts as the caller's value and is replaced by the id of
     * each clicked row.
     */
    private String templateId;

    public SelectRemarkTemplateSubview(BaseActivity aty, String templateId) {
        super(aty, R.layout.subview_select_remark_model);
        this.templateId = templateId;
    }

    @Override
    protected void loadData(int skip, int limit, ArrayReceiver receiver) {
        // Passes "1" as the first argument, where the setup list passes null; the response goes to
        // onTemplatesLoaded with the same receiver.
        ServiceLocator.evaluationService.loadRemarkTemplates("1", skip, limit, (resp, ex) -> onTemplatesLoaded(receiver, resp, ex));
    }

    private void onTemplatesLoaded(ArrayReceiver receiver, SRemarkTemplateResponse resp, Exception ex) {
        // When the check fails, neither hideLoading nor the receiver is called; on success the
        // page's templates go to the receiver with a null second argument.
        boolean isSuccess = ResponseChecker.checkForActivity(getActivity(), resp, ex, g.c(R.string.description_hqkc));
        if(isSuccess) {
            hideLoading();
            receiver.receiveArray(resp.templates, null);
        }
    }

    @Override
    protected void loadSearchData(String searchKey, int skip, int limit, ArrayReceiver receiver) {

    }

    @Override
    protected void initView() {
        initListView(R.id.remark_model_listview, 20);
        pager.refresh();
        // In regular mode the content text argument is 0 rather than a string id.
        pager.setEmptyInfo(R.drawable.ls_default_class_icon, R.string.nodata_message_header_no_user_yet,
                AppInitializer.userSession.isRegularMode() ? 0 : R.string.nodata_message_content_no_user_yet, new int[] { R.string.nodata_message_content_add_stx });

        ColorFiltButton cancalButton = (ColorFiltButton) findView(R.id.btn_cancel);
        ColorFiltButton ensureButton = (ColorFiltButton) findView(R.id.btn_ensure);

        cancalButton.setOnClickListener((v)->onCancelClick(v));
        ensureButton.setOnClickListener((v)->onEnsureClick(v));
    }

    private void onCancelClick(View v) {
        getActivity().finish();
    }

    private void onEnsureClick(View v) {
        // The confirm button does not return directly; the dialog's positive button does that.
        showSelectConfirmDialog(getActivity());
    }

    @Override
    public void onSwitchView(View view, boolean isForward) {

    }

    /**
     * Example: with templateId empty, row 0 is checked and stored as selectedTemplate, and later
     * rows are unchecked. With templateId "t7", only a row whose templateId equals "t7" is checked
     * and stored. Views whose tag is not a SelectRemarkTemplateCell are left unbound.
     */
    public void bindTemplateView(int i, View view, SRemarkTemplate template) {
        if (view.getTag()instanceof SelectRemarkTemplateCell) {
            SelectRemarkTemplateCell cell = (SelectRemarkTemplateCell) view.getTag();
            if(StringUtils2.isEmpty(templateId)) {
                cell.bind(template, i==0);
                if(i==0) {
                    selectedTemplate = template;
                }
            } else {
                boolean isSelected = templateId.equals(template.templateId);
                cell.bind(template, isSelected);
                if(isSelected) {
                    selectedTemplate = template;
                }
            }
        }
    }

    /**
     * Records the clicked item first, then notifyDataChanged rebinds rows against the new
     * templateId so the previous check mark clears; the base class's click result is returned.
     */
    public boolean selectTemplate(int index, SRemarkTemplate item) {
        templateId = item.templateId;
        SelectRemarkTemplateSubview.selectedTemplate = item;
        pager.notifyDataChanged();
        return super.onClickItem(index, item);
    }
}
