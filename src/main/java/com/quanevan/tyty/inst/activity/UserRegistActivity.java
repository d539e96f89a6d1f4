/*
 * Registration screen. The user enters a phone number, a password and an SMS code. A successful
 * registration is followed by an automatic login that opens the main activity. The get-code button
 * starts a 60-second countdown, and the SMS request is sent from the countdown's finish listener;
 * a successful request then calls tick on the button. Registration temporarily writes a fixed
 * institution code into the global user settings. The previous value is put back when
 * RegisterHelper calls back, whether or not registration succeeded.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.RegisterHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.GetVerificationButton;

import solid.ren.skinlibrary.b.g;

public class UserRegistActivity extends BaseActivity {
    /**
     * The phone number in nameEt serves as both the registration name and the login mobile.
     */
    private EditText nameEt, pwdEt, smsCodeEt;
    private GetVerificationButton getCodeButton;
    private RegisterHelper registerTool;
    private ColorFiltImageView passwordVisibleView;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, UserRegistActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_regist);
        registerTool = new RegisterHelper(getActivity());
        initViews();
    }

    private void initViews() {
        nameEt = (EditText) findView(R.id.user_regsit_name_et);
        pwdEt = (EditText) findView(R.id.user_regist_pwd_et);
        smsCodeEt = (EditText) findView(R.id.user_regist_smscode_et);

        getCodeButton = (GetVerificationButton) findView(R.id.user_regist_get_code_btn);
        passwordVisibleView = (ColorFiltImageView) findView(R.id.regist_password_visible);
        passwordVisibleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Only ACTION_UP toggles, and returning true consumes the whole gesture, so each
                // tap flips the state once.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Switches between a visible-password variation and a masked text password.
                    // The selected state and icon are flipped on the same tap, so they stay in
                    // step with the input type.
                    if (pwdEt.getInputType() != (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    if (passwordVisibleView.isSelected()) {
                        passwordVisibleView.setSelected(false);
                        setImage(passwordVisibleView, R.drawable.ls_close);
                    } else {
                        passwordVisibleView.setSelected(true);
                        setImage(passwordVisibleView, R.drawable.ls_display);
                    }
                }
                return true;
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The code request is made in the countdown's finish listener, using the phone
                // text read at that moment.
                getCodeButton.startCountdown(60, new GetVerificationButton.OnFinishListener() {
                    @Override
                    public void onFinished() {
                        String phone = IntentExtras.getText(nameEt);
                        sendVerificationCode(phone);
                    }
                });
            }
        });
        ColorFiltButton doneBtn = (ColorFiltButton) findView(R.id.user_regsit_done_btn);
        g.a(doneBtn, R.string.button_regist);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are read at click time, so edits made after the code was sent
                // are used.
                final String name = IntentExtras.getText(nameEt);
                final String pwd = IntentExtras.getText(pwdEt);
                final String smsCode = IntentExtras.getText(smsCodeEt);
                register(name, pwd, smsCode);
            }
        });
        findView(R.id.user_regist_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendVerificationCode(String phone) {
        // Input that is not a phone number gets a toast and sends no request.
        if (!IntentExtras.isPhoneNumber(phone)) {
            ToastUtils.makeToast(getActivity(),
                    g.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), 0).show();
            return;
        }
        ServiceLocator.userService.sendSms(phone, null, UserService.eSMSType.register, new ServiceCallback() {
            @Override
            public void onFinish(Object data, Exception e) {
                onResult((ServiceResult) data, e);
            }

            private void onResult(ServiceResult result, Exception e) {
                // tick runs only while the activity is alive, because the response can arrive
                // after the screen has closed.
                if (ResponseChecker.check(getActivity(), result, e, g.c(R.string.tst_q_qiu), true)) {
                    if (isAlive()) {
                        getCodeButton.tick();
                    }
                }
            }
        });
    }

    private void register(final String name, final String pwd, final String smsCode) {
        // 手动设置机构码
        final String institutionCode = GlobalConfig.user.institutionCode;
        // A fixed institution code is written and saved for the registration request only.
        GlobalConfig.user.institutionCode = "170012";// 170012
        GlobalConfig.user.save();
        registerTool.register(UserRegistActivity.this, name, pwd, pwd, null, smsCode, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                // The code is restored on both success and failure. Only success moves on to login
                // with the same phone and password.
                GlobalConfig.user.institutionCode = institutionCode;
                GlobalConfig.user.save();
                if (success) {
                    login(name, pwd, false);
                }
            }
        });
    }

    private void login(String mobile, String password, final boolean autoLogin) {
        if (!IntentExtras.isPhoneNumber(mobile)) {
            ToastUtils.makeToast(getActivity(),
                    g.c(com.quanevan.tyty.common.R.string.message_tst_input_correct_phone_num), 0).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(g.c(R.string.description_qsrmm));
        }

        // Passes the regular-mode flag, the credentials and a callback to userService.login.
        ServiceLocator.userService.login(AppInitializer.isRegularMode(), mobile, password, new ServiceCallback() {
            @Override
            public void onFinish(Object data, Exception e) {
                onResult((AuthResponse) data, e);
            }

            private void onResult(final AuthResponse response, Exception e) {
                // autoLogin is false on this path, and is passed to checkLogin along with the
                // response and error.
                if (ResponseChecker.checkLogin(UserRegistActivity.this.getActivity(), response, e,
                                        g.c(R.string.description_d_lu), autoLogin, true)) {
                    IntentExtras.verifyLogin(getActivity(), response, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            // 转跳主界面
                            Intent intent = new Intent(getActivity(), AppInitializer.appHelper.mainActivityClass);
                            startActivity(intent);
                            AppInitializer.commonAppConfig.activityTracker.track(AppInitializer.appHelper.mainActivityClass);
                        }
                    });
                }
            }
        });
    }
}
