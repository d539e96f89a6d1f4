/*
 * Opens for one student passed in the intent. The screen builds a header with the student's name
 * and a shared input model seeded from the student. Below the header it attaches a
 * base-information form and the student's evaluation list to the same content container.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

/**
 * A student's evaluation center: the student's base information to fill in, and the student's
 * evaluated lessons.
 */
public class EvaluateCenterActivity extends ViewBaseActivity {
    private EvaluateInputModel model;
    private BaseInfoInputView baseInfoView;
    private EvaluateListPage listPage;

    public static void start(BaseActivity activity, SUser student) {
        Intent intent = new Intent(activity, EvaluateCenterActivity.class);
        IntentExtras.put(intent, student);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SUser student = IntentExtras.get(getIntent(), SUser.class);
        // Without a student the screen closes before any header or view is built.
        if (student == null) {
            finish();
            return;
        }
        WorkcellHeader header = new WorkcellHeader(student.getShowName());
        header.setOnBackListener(this::finish);
        setHeader(header);
        model = new EvaluateInputModel();
        // Birthday and gender are copied from the student before the form is built, so the form
        // starts with them; height and weight start empty.
        model.info.birthday = student.birthday;
        model.info.gender = student.gender;
        baseInfoView = new BaseInfoInputView(this, student.getShowName(), model);
        baseInfoView.attachTo(getContentContainer());
        listPage = new EvaluateListPage(this, student.userId);
        listPage.attachTo(getContentContainer());
        // One notification after both views are attached; only a listener set on the model by then
        // hears it.
        model.notifyDataChanged();
    }

    /**
     * Gives views of this screen the shared model the base-information form edits.
     */
    public EvaluateInputModel getInputModel() {
        return model;
    }
}
