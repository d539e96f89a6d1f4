/*
 * Builds a template row in code with CellBuilder: the title, the items and an enable check box. It
 * binds the row to one SRemarkTemplate and keeps that template. A tap on the box writes the new
 * enable flag into that template and saves it through the evaluation service while the activity
 * shows its loading indicator. When the response is accepted the update listener is told;
 * otherwise the flag and the box go back to their earlier state.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.remark.template.RemarkTemplateListener;
import com.quanevan.tyty.inst.ui.course.remark.template.RemarkTemplateUpdateListener;

import solid.ren.skinlibrary.b.g;

/**
 * A scoring template to set up: its title, its items and the switch that enables it. A change is
 * saved, then the update listener is told.
 */
public class SetupRemarkTemplateCell implements AdapterCallback {
    private final BaseActivity activity;
    private final FinishCallback finishCallback;
    private final RemarkTemplateListener templateListener;
    private final RemarkTemplateUpdateListener updateListener;
    /**
     * The template bound last; saveEnabled changes this object in place, so any code holding the
     * same object sees the new flag.
     */
    private SRemarkTemplate template;
    public TextView titleView;
    public TextView itemsView;
    public CheckBox enableBox;

    public SetupRemarkTemplateCell(BaseActivity activity, FinishCallback finishCallback, RemarkTemplateListener templateListener,
                                   RemarkTemplateUpdateListener updateListener) {
        this.activity = activity;
        this.finishCallback = finishCallback;
        this.templateListener = templateListener;
        this.updateListener = updateListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        titleView = builder.addTextView(3, 2);
        itemsView = builder.addTextView(6, 2);
        enableBox = builder.addCheckBox(1);
        enableBox.setText(R.string.cell_enable);
        // A check box toggles itself before its click listener runs, so isChecked here is the
        // state the user just chose.
        enableBox.setOnClickListener(v -> saveEnabled(enableBox.isChecked()));
        builder.getView().setTag(this);
        return builder.getView();
    }

    private void saveEnabled(boolean enabled) {
        // A tap before any bind has nothing to save.
        if (template == null) {
            return;
        }
        // Captured now so that if the row is bound to another template while the save is pending,
        // the revert below still changes the template that was saved.
        final SRemarkTemplate item = template;
        // Set before the request so that the saved object carries the new flag.
        item.enable = enabled;
        activity.showLoading();
        ServiceLocator.evaluationService.saveRemarkTemplate(item, false, (response, error) -> {
            // Runs on success and on failure alike, pairing the showLoading above.
            activity.hideLoading();
            if (ResponseChecker.check(activity, response, error, g.c(R.string.button_b_cun))) {
                updateListener.onTemplateUpdated();
            } else {
                // Restores both the model and the box; for example, ticking on and then failing
                // leaves enable false and the box unticked.
                item.enable = !enabled;
                enableBox.setChecked(!enabled);
            }
        });
    }

    public void bind(SRemarkTemplate template) {
        // Kept for saveEnabled, which saves this template when the box is tapped.
        this.template = template;
        titleView.setText(template.templateTitle);
        StringBuilder items = new StringBuilder();
        if (template.vdoings != null) {
            for (SRemarkTemplate.VdoingsBean item : template.vdoings) {
                if (items.length() > 0) {
                    items.append("、");
                }
                items.append(item.vdoingTitle);
            }
        }
        itemsView.setText(items);
        // setChecked does not fire the click listener, so binding never starts a save.
        enableBox.setChecked(template.enable);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        bind((SRemarkTemplate) data);
    }
}
