/*
 * Runs a two-step password reset and then signs the user in with the new password. In the first
 * step the user enters a phone number and an SMS code. The code button first asks the user-session
 * service for the account's servers, switches to the first one, sends a password-type SMS and then
 * starts a countdown; the confirm button checks the code. In the second step the stored phone and
 * code go to setPasswordByMobile with the new password, then a login runs and the main activity
 * opens. The `step` field decides what confirm and back do. Leaving without a successful login
 * restores and clears the LoginManager session.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.LoadingDialog.TipDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.g;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    private String phone = null;
    private String verificationCode;
    private String newPassword = null;
    private GetVerificationButton verificationButton;
    private EditText phoneInput, codeInput, newPwdInput;
    private ColorFiltButton confirmButton;
    private ColorFiltImageView returnButton;
    private TextView titleView;
    private AutoLinearLayout inputPwdLayout, verificationLayout;
    private TipDialog loadingDialog;

    private eRetrieveStep step;

    boolean loginSucceeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is fixed by the same landscape check that picks the layout below, so the
        // chosen layout and the screen orientation always agree.
        if (ViewUtils.isLandscape(getActivity())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);

        if (ViewUtils.isLandscape(getActivity())) {
            setContentView(R.layout.activity_retrieve_pwd_land);
        } else {
            setContentView(R.layout.activity_retrieve_pwd_portrait);
        }

        // Every launch starts on the code step; handleStep only moves to ResetPwd after the SMS
        // code is verified.
        step = eRetrieveStep.GetCode;
        initViews();

        // An optional "phone" extra fills the input and the `phone` field. If it is missing or
        // empty, `phone` stays null until the code button is pressed.
        String userPhone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(userPhone)) {
            phone = userPhone;
            phoneInput.setText(userPhone);
        }

    }

    private void initViews() {
        titleView = (TextView) findView(R.id.retrieve_title);
        titleView.setText(g.c(R.string.title_czmm));

        verificationLayout = (AutoLinearLayout) findView(R.id.retrieve_get_verification);
        inputPwdLayout = (AutoLinearLayout) findView(R.id.retrieve_input_pwd_layout);
        newPwdInput = (EditText) findView(R.id.new_pwd);
        newPwdInput.setHint(g.c(R.string.description_qsrxmm));
        phoneInput = (EditText) findViewById(R.id.name_et);
        phoneInput.setHint(g.c(R.string.description_qsrsjh));
        codeInput = (EditText) findViewById(R.id.code_et);
        codeInput.setHint(g.c(R.string.description_qsryzm));
        verificationButton = (GetVerificationButton) findViewById(R.id.verification_btn);
        confirmButton = (ColorFiltButton) findViewById(R.id.conform_btn);
        confirmButton.setText(g.c(R.string.button_xyb));

        returnButton = (ColorFiltImageView) findViewById(R.id.return_btn);

        verificationButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        // The return button, its parent view and the system back key all call handleStep(true), so
        // every back path follows the same step rules.
        findView(R.id.return_btn_parent).setOnClickListener(this);

        bindInputWatchers();

    }

    public void bindInputWatchers() {
        ViewUtils.setupInputs(this, newPwdInput, verificationButton, phoneInput, codeInput);
    }


    /**
     * Routes clicks: confirm moves forward, both return views move back, and the verification
     * button starts the send-code chain.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.conform_btn) {
            handleStep(false);

        } else if (id == R.id.return_btn) {
            handleStep(true);

        } else if (id == R.id.return_btn_parent) {
            handleStep(true);

        } else if (id == R.id.verification_btn) {
            // Stores the trimmed number in the field; resetPassword and login later read this
            // field, not the text box.
            phone = phoneInput.getText().toString().trim();
            if (!IntentExtras.isValidPhone(phone)) {
                ToastUtils.makeToast(this, g.c(R.string.message_tst_input_correct_phone_num), Toast.LENGTH_SHORT).show();
            } else {
                // The steps run strictly one after another: the SMS is only sent once a server has
                // been chosen, and beginCountdown(60) only runs if both calls succeed. A failure
                // in either call leaves the button usable.
                fetchServers(phone, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            sendVerifyCode(phone, new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    if (success) {
                                        verificationButton.beginCountdown(60);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }


    }

    @Override
    public void onBackPressed() {
        handleStep(true);
    }

    /**
     * GetCode plus back finishes the activity; GetCode plus confirm verifies the code. ResetPwd
     * plus back returns to the code layout; ResetPwd plus confirm submits the new password.
     */
    private void handleStep(boolean isBack) {
        switch (step) {
            case GetCode:
                if (isBack) {
                    finish();
                    return;
                }
                verificationCode = codeInput.getText().toString().trim();
                final String mobile = phoneInput.getText().toString().trim();
                // trim() never returns null here, so the test in effect rejects an empty code. For
                // example, "  " becomes "" and shows a toast instead of calling the service.
                if (verificationCode != null && verificationCode.length() > 0) {
                    // Verification uses the current text of phoneInput. `step` only changes inside
                    // the success callback, so pressing confirm again before a reply sends another
                    // verification request.
                    ServiceLocator.userService.verifySms(mobile, verificationCode, false, (result, ex) -> {
                        if (ResponseChecker.check(mActivity, result, ex, g.c(R.string.description_jyyzm))) {
                            verificationLayout.setVisibility(View.GONE);
                            inputPwdLayout.setVisibility(View.VISIBLE);
                            step = eRetrieveStep.ResetPwd;
                            confirmButton.setText(g.c(R.string.button_q_ding));

                        }
                    });

                } else {
                    ToastUtils.makeToast(this, g.c(R.string.description_qsryzm), Toast.LENGTH_SHORT).show();
                }

                break;
            case ResetPwd:
                if (isBack) {
                    // Dropping the stored code means the user must verify again before a reset can
                    // be submitted.
                    verificationCode = null;
                    inputPwdLayout.setVisibility(View.GONE);
                    verificationLayout.setVisibility(View.VISIBLE);
                    step = eRetrieveStep.GetCode;
                    confirmButton.setText(g.c(R.string.button_xyb));

                } else {
                    newPassword = newPwdInput.getText().toString().trim();
                    if (newPassword != null && newPassword.length() > 0) {
                        // Submits the `phone` field and the code saved when verification
                        // succeeded, not whatever is in the inputs now.
                        resetPassword(phone, verificationCode, newPassword);
                    } else {
                        showToast(R.string.message_mmbnwk);
                    }
                }
                break;
        }

    }


    private void resetPassword(String phone, String verifyNum, final String password) {
        // If the password fails the local check, no request is made; any message comes from
        // checkPassword itself.
        if (!IntentExtras.checkPassword(getActivity(), password)) {
            return;
        }
        ServiceLocator.userService.setPasswordByMobile(phone, verifyNum, password, (result, ex) -> {
            if (ResponseChecker.checkWithTip(RetrievePasswordActivity.this, result, ex, g.c(R.string.description_czmm), true)) {
                // Logs in with the activity's `phone` field and the password that was just set, so
                // the user does not have to sign in by hand.
                login(RetrievePasswordActivity.this.phone, password);

            }
        });
    }

    private void login(final String phone, final String password) {
        showLoadingDialog(g.c(R.string.message_dia_logining));
        // The dialog is dismissed before the result is checked, so it closes whether login
        // succeeds or fails.
        ServiceLocator.userService.login(AppInitializer.isRegularMode(), phone, password, (result, ex) -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (ResponseChecker.checkWithTip(RetrievePasswordActivity.this, result, ex, g.c(R.string.description_d_lu), true)) {
                // If a session is already logged in, it is restored and its login state cleared
                // before the new account is recorded.
                if (AppInitializer.userSession != null && AppInitializer.userSession.isLoggedIn()) {
                    LoginManager.restoreSession();
                    IntentExtras.clearLoginState(getApplication(), false);
                }
                // This is set before handleLoginResponse runs, so onActivityFinish skips the
                // session restore and clear even if that handler later reports failure.
                loginSucceeded = true;
                // Saves the phone, password and the returned photo URL to the account manager.
                AppInitializer.accountManager.addUser(phone, password, result.user.photourl);
                IntentExtras.handleLoginResponse(mActivity, result, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success) {
                            gotoHome();
                        }
                    }
                });
            }
        });
    }


    private void gotoHome() {
        // FLAG_ACTIVITY_NO_ANIMATION and overridePendingTransition(0, 0) together remove both the
        // opening and the closing transition.
        Intent intent = new Intent(this, AppInitializer.appHelper.mainActivityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void showLoadingDialog(String default_tip) {
        // The dialog is created once and reused; only its tip text changes between calls.
        if (loadingDialog == null) {
            loadingDialog = new TipDialog(this, R.layout.dialog_login_layout);
        }
        loadingDialog.setTip(default_tip);
        loadingDialog.show();
    }

    /**
     * Reports true only when the lookup passes ResponseChecker.check (given a null tip) and
     * returns at least one server. An empty or null list, or a failed check, reports false without
     * switching servers.
     */
    private void fetchServers(String account, final FinishCallback callback) {
        ServiceLocator.userSessionService.queryUserServers(account, (result, ex) -> {
            if (ResponseChecker.check(RetrievePasswordActivity.this, result, ex, null)) {
                if (result.servers != null && result.servers.size() > 0) {
                    GlobalConfig.switchServer(result.servers.get(0).domain, true);
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            } else {
                callback.onFinish(false);
            }
        });
    }


    /**
     * Sends a password-type SMS with a null second argument and passes the checkWithTip result
     * straight to the caller.
     */
    private void sendVerifyCode(String phoneNumber, final FinishCallback callback) {
        ServiceLocator.userService.sendSms(phoneNumber, null, UserService.eSMSType.password, (result, ex) -> {
            boolean sent = ResponseChecker.checkWithTip(mActivity, result, ex, g.c(R.string.message_tst_send_verify_code), true);
            callback.onFinish(sent);
        });
    }

    /**
     * Any exit without a successful login calls restoreSession and then clearSession before the
     * base class finish handling runs.
     */
    @Override
    protected void onActivityFinish() {
        if (!loginSucceeded) {
            LoginManager.restoreSession();
            LoginManager.clearSession();
        }
        super.onActivityFinish();
    }

    /**
     * The two screens of the flow; handleStep switches on it.
     */
    private enum eRetrieveStep {
        GetCode, ResetPwd
    }
}
