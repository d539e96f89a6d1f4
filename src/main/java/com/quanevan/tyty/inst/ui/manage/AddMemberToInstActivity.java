/*
 * Collects a name and phone for one new institution user, prefilled from an applicant passed by
 * the caller, and sends them either through a supplied AddUserUtils or straight to the user
 * service. The starter packs all options into intent extras, and onCreate reads them back and sets
 * up the form. submit validates the input, writes it into the same applicant object and reports
 * the service's user through the activity result.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;

import solid.ren.skinlibrary.b.g;

/**
 * Adds a user to the institution by name and phone, as a student or, in teacher mode, as a
 * teacher; given an AddUserUtils (a class, for example) the user is also added there. Success
 * closes the screen with RESULT_OK and the added user under "user".
 */
public class AddMemberToInstActivity extends BaseActivity {

    /**
     * These keys are shared by start and by the reads in onCreate and submit; changing one side
     * alone loses that option.
     */
    private static final String EXTRA_TITLE = "kTitle";
    private static final String EXTRA_APPLICANT = "kApplicant";
    private static final String EXTRA_ADDER = "kAddUserUtils";
    private static final String EXTRA_READ_ONLY = "kReadOnly";
    private static final String EXTRA_TEACHER = "kTeacherMode";
    private static final String EXTRA_KEEP_OPEN = "kKeepOpen";

    private SInstApplicant applicant;
    private AddUserUtils adder;
    private boolean teacherMode;
    private EditText nameEdit;
    private EditText phoneEdit;

    /**
     * readOnly keeps the given name and phone unchangeable; keepOpen leaves the screen open after
     * an add, for the next user.
     */
    public static void start(BaseActivity activity, String title, SInstApplicant applicant, AddUserUtils adder, boolean readOnly,
                             boolean teacherMode, boolean keepOpen, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, AddMemberToInstActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_APPLICANT, applicant);
        intent.putExtra(EXTRA_ADDER, adder);
        intent.putExtra(EXTRA_READ_ONLY, readOnly);
        intent.putExtra(EXTRA_TEACHER, teacherMode);
        intent.putExtra(EXTRA_KEEP_OPEN, keepOpen);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_to_inst);
        applicant = (SInstApplicant) getIntent().getSerializableExtra(EXTRA_APPLICANT);
        // Without an applicant extra an empty one is used, so the fields and submit always have an
        // object to read and write.
        if (applicant == null) {
            applicant = new SInstApplicant();
        }
        // A null adder selects the plain addInstUser path in submit.
        adder = (AddUserUtils) getIntent().getSerializableExtra(EXTRA_ADDER);
        teacherMode = getIntent().getBooleanExtra(EXTRA_TEACHER, false);
        boolean readOnly = getIntent().getBooleanExtra(EXTRA_READ_ONLY, false);

        ((TextView) findViewById(R.id.tv_add_member_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_add_member_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_add_member_role)).setText(g.c(teacherMode ? R.string.title_l_shi : R.string.title_x_yuan));
        nameEdit = (EditText) findViewById(R.id.et_add_member_name);
        phoneEdit = (EditText) findViewById(R.id.et_add_member_phone);
        nameEdit.setHint(g.c(R.string.description_x_ming_sub));
        phoneEdit.setHint(g.c(R.string.description_sjh_sub));
        nameEdit.setText(applicant.name);
        phoneEdit.setText(applicant.phone);
        // Read-only mode only locks the two fields; submit still sends whatever they hold.
        nameEdit.setEnabled(!readOnly);
        phoneEdit.setEnabled(!readOnly);
        Button confirm = (Button) findViewById(R.id.btn_add_member_confirm);
        confirm.setText(g.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Both inputs are trimmed first, so a name made only of spaces is rejected. The phone must
        // also pass IntentExtras.isPhoneNumber, and on any failure nothing is sent.
        if (TextUtils.isEmpty(name) || !IntentExtras.isPhoneNumber(phone)) {
            showToast(g.c(R.string.message_tst_input_name_and_phone));
            return;
        }
        // The applicant is updated in place and reused, so in keep-open mode each add starts from
        // the previous add's object with a new name and phone.
        applicant.name = name;
        applicant.phone = phone;
        showLoading();
        ServiceCallback<UserInfoResponse> callback = (response, e) -> {
            // Loading is hidden before the check, so it ends on both success and failure.
            hideLoading();
            if (ResponseChecker.check(this, response, e, getIntent().getStringExtra(EXTRA_TITLE))) {
                Intent data = new Intent();
                data.putExtra("user", response.user);
                // setResult runs on every success, so in keep-open mode the caller only gets the
                // last added user; for example, after two adds "user" holds the second.
                setResult(RESULT_OK, data);
                if (getIntent().getBooleanExtra(EXTRA_KEEP_OPEN, false)) {
                    // Clearing both fields readies the form for the next user while the screen
                    // stays open.
                    nameEdit.setText("");
                    phoneEdit.setText("");
                } else {
                    finish();
                }
            }
        };
        // teacherMode goes to whichever path runs, so the role choice reaches either one.
        if (adder != null) {
            adder.addApplicant(applicant, teacherMode, callback);
        } else {
            ServiceLocator.userService.addInstUser(applicant, null, teacherMode, callback);
        }
    }
}
