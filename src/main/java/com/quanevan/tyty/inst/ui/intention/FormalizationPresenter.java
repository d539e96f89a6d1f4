/*
 * Inflates the form into a container and fills the name and phone from the given intended user. On
 * submit it sends both, with the user's id, to formalizeStudent. bind must run before any tap,
 * since the edit fields are found only there. The public busy flag is set from the request until
 * its reply, and submit returns early while it is set.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.FormalizeUserArgu;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The form that turns an intended student into a formal one (or adds a course to a formalized
 * one): the name and phone, then submit. While the request runs the presenter is busy; on success
 * the screen closes with result 1.
 */
public class FormalizationPresenter {

    /**
     * Set only around the formalizeStudent call; it keeps a second tap from sending the same
     * request twice.
     */
    public boolean busy;

    private final BaseActivity activity;
    private final SIntendUser user;
    private EditText nameEdit;
    private EditText phoneEdit;

    public FormalizationPresenter(BaseActivity activity, SIntendUser user) {
        this.activity = activity;
        this.user = user;
    }

    public void bind(ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_formalization, container, false);
        container.addView(view);
        ((TextView) view.findViewById(R.id.formal_name_title)).setText(g.c(R.string.description_x_ming_sub));
        ((TextView) view.findViewById(R.id.formal_phone_title)).setText(g.c(R.string.description_sjh_sub));
        nameEdit = (EditText) view.findViewById(R.id.formal_name_et);
        phoneEdit = (EditText) view.findViewById(R.id.formal_phone_et);
        // With a null user the fields start empty, and submit later returns without doing
        // anything.
        if (user != null) {
            nameEdit.setText(user.studentName);
            phoneEdit.setText(user.phone);
        }
        Button submit = (Button) view.findViewById(R.id.formal_submit_btn);
        submit.setText(g.c(R.string.button_t_jiao));
        submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        if (busy || user == null) {
            return;
        }
        // Both values are trimmed, so a name or phone of only spaces counts as empty and gets the
        // toast.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtils.showToastShort(activity, g.c(R.string.message_tst_input_name_and_phone));
            return;
        }
        FormalizeUserArgu argu = new FormalizeUserArgu();
        argu.intendedStudentId = user.id;
        argu.studentName = name;
        argu.phone = phone;
        // Busy and loading are set before the call and cleared first in the callback on success or
        // failure, so a failed request leaves the form usable for another try.
        busy = true;
        activity.showLoading();
        ServiceLocator.userProfileService.formalizeStudent(argu, (response, e) -> {
            busy = false;
            activity.hideLoading();
            // Only a passing check sets result 1 and closes the screen; otherwise the form stays
            // open with the user's input.
            if (ResponseChecker.check(activity, response, e, g.c(R.string.description_z_zheng))) {
                activity.setResult(1);
                activity.finish();
            }
        });
    }
}
