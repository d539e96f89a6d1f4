/*
 * Asks for a template name in an InputDialog, saves a new SRemarkTemplate with that name through
 * the evaluation service, and passes the checked outcome to the callback.
 */
package com.quanevan.tyty.inst.customView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Adds a scoring template for remarks: asks its name and creates it on the server.
 */
public class RemarkTemplateDialog {
    private final BaseActivity activity;
    private final FinishCallback callback;

    public RemarkTemplateDialog(BaseActivity activity, boolean isNew, FinishCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        new InputDialog(activity, "", g.c(R.string.home_template_name), name -> {
            // A null or blank name closes the input without a request or a callback; otherwise the
            // name is trimmed, so "  Math " becomes "Math".
            if (name == null || name.trim().isEmpty()) {
                return;
            }
            SRemarkTemplate template = new SRemarkTemplate();
            template.templateTitle = name.trim();
            // The callback receives what ResponseChecker.check returns for the result and the
            // error, so it runs after the server answers, not when the input closes.
            ServiceLocator.evaluationService.saveRemarkTemplate(template, true, (result, e) ->
                    callback.onFinish(ResponseChecker.check(activity, result, e, g.c(R.string.home_template_add), true, true)));
        }).show();
    }
}
