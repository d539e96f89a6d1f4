/*
 * Runs the login flow for a host activity. It checks the input, calls the login service, and then
 * sends the user down one of several asynchronous paths. Super admins load their profile and may
 * see a campus switcher. Non-sales users with more than one course go to subject selection.
 * Everyone else goes through verifyAndEnter, which chains login verification, entry preparation,
 * an optional settings refresh and enterMainScreen. The shared loading dialog is shown when login
 * starts and dismissed at whichever step ends the chain. setTargets and setListener are read
 * inside the callbacks, so call them before login.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.StartupReader;
import com.quanevan.service.user.model.StartupResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.LoadingDialog.TipDialog;
import com.quanevan.tyty.common.tools.LoginChecker;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.activity.evaluate.ClassPermissionChecker;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.books.ContentManagerActivity;
import com.quanevan.tyty.inst.ui.course.timetable.MyTimetableActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;

import solid.ren.skinlibrary.b.g;

public class LoginManager {

    /**
     * Host activity. It is the context for dialogs, toasts and intents, it supplies the "action"
     * extra, and it is finished once the next screen has been started.
     */
    private BaseActivity activity;
    /**
     * Created on the first showLoadingDialog call and reused afterwards, so every step in the
     * chain shows and hides the same dialog.
     */
    private TipDialog loadingDialog;
    /**
     * Optional. It hears true once the response check passes and false when it fails, before any
     * navigation. In offline mode it hears nothing.
     */
    private LoginListener listener;
    /**
     * Simple class name matched by resolveTargetClass. A null or empty value means the app's main
     * activity.
     */
    private String targetActivityName; // 转到目标界面
    /**
     * Checked by ClassPermissionChecker after a successful login to decide whether the saved
     * session must be restored. It defaults to empty rather than null.
     */
    private String loginSource = ""; // 登录方式

    public LoginManager(BaseActivity activity) {
        this.activity = activity;
    }

    public void setTargets(String targetActivityName, String loginSource) {
        this.targetActivityName = targetActivityName;
        this.loginSource = loginSource;
    }

    /**
     * The callback gets true only for a non-null response whose success flag is set. In that case
     * the startup data is applied to GlobalConfig first. A null response or an error shows the
     * unstable-network toast and gives false. This method hides the host activity's own loading
     * indicator, not loadingDialog.
     */
    public void loadStartupData(final FinishCallback callback) {
        ServiceLocator.userService.startUp(new ServiceCallback<StartupResponse>() {
            @Override
            public void onFinish(StartupResponse result, Exception e) {
                onResult(result, e);
            }

            private void onResult(StartupResponse resp, Exception e) {
                activity.hideLoading();
                if (resp != null && resp.isSucess()) {
                    GlobalConfig.applyStartup(new StartupReader(resp));
                    callback.onFinish(true);
                } else {
                    ToastUtils.makeToast(activity,
                            g.c(R.string.message_tst_current_network_not_steady), 1).show();
                    callback.onFinish(false);
                }
            }
        });
    }


    /**
     * 清除session
     */
    public static void clearSession() {
        // Blanks the token but keeps the user tied to the configured server id, and uses the
        // client channel as the institution code. The result is then persisted with saveSession.
        GlobalConfig.user.token = "";
        GlobalConfig.user.serverIdUser = AppInitializer.serverConfig.serverId;
        GlobalConfig.user.institutionCode = AppGlobals.instance.clientInfo.channel;
        GlobalConfig.saveSession();
    }

    /***
     * 恢复session
     */
    public static void restoreSession(){
        // The persisted user is loaded before the global config. login calls this after an account
        // or school switch.
        GlobalConfig.user.load();
        GlobalConfig.load();
    }

    public void login(String mobile, String password) {
        // Invalid input returns before the dialog is shown, so there is nothing to dismiss.
        if (!LoginChecker.checkInput(activity, mobile, password, false)) {
            return;
        }

        showLoadingDialog(g.c(com.quanevan.tyty.inst.R.string.message_dia_logining));

        ServiceLocator.userSessionService.login(AppInitializer.isRegularMode(), mobile, password, GlobalConfig.getServer(), new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(final AuthResponse result, Exception e) {
                // An offline-mode response ends the flow here with only a long toast. The listener
                // is not told, and no session data is saved.
                if (result != null && result.isOfflineMode()) {
                    ToastUtils.makeToast(AppInitializer.appContext, g.c(R.string.message_tst_current_offine_mode_confirm_network_restart), Toast.LENGTH_LONG).show();
                    dismissLoadingDialog();
                } else {
                    if (ResponseChecker.check(activity, result, e, g.c(com.quanevan.tyty.inst.R.string.description_d_lu), false)) {
                        // The listener hears success before any session work, so it runs even if a
                        // later verification step fails.
                        if (listener != null) {
                            listener.onResult(true);
                        }
                        if (ClassPermissionChecker.isAccountSwitch(loginSource) ||
                                ClassPermissionChecker.isSchoolSwitch(loginSource)) {
                            // For an account or school switch, the persisted session and app data
                            // are reloaded before the new login is recorded and used.
                            restoreSession();
                            IntentExtras.reloadData(activity.getApplicationContext(), false );
                        }
                        // 更新“最近登陆用户”列表
                        AppInitializer.accountManager.addUser(mobile, password, result.user.photourl);

                        // 如果是超级管理员
                        if (result.user.isSupperAdmin()) {
                            // Super admin path. The token is also stored and saved as
                            // kidsSetting's admin token. The login dialog closes here, because the
                            // profile load and campus switch that follow run without it.
                            AppInitializer.kidsSetting.adminToken = result.token;
                            AppInitializer.kidsSetting.save();
                            dismissLoadingDialog();

                            AppInitializer.saveAuthResponse(result);
                            AppInitializer.onLogin(result);
                            // loadProfileThen reports false when no campus choice is made, which
                            // means missing school data or exactly one school with one course. It
                            // also reports false when the campus screen returns anything but
                            // RESULT_OK, and reports true on RESULT_OK. verifyAndEnter runs only
                            // on false.
                            LoginManager.this.loadProfileThen(result, new FinishCallback() {
                                @Override
                                public void onFinish(boolean rollbacked) {
                                    if (!rollbacked) {
                                        verifyAndEnter(result, true, new FinishCallback() {
                                            @Override
                                            public void onFinish(boolean success) {

                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // 非销售且有多个课程时，进入科目选择页面
                            if (!result.user.isSaler() && result.courses != null && result.courses.size() > 1) {
                                // Multi-course path. The auth data is saved and onLogin runs
                                // before the server domain is applied. The subject picker opens
                                // once applyServerDomain calls back, whatever flag it passes.
                                AppInitializer.saveAuthResponse(result);
                                AppInitializer.onLogin(result);
                                IntentExtras.applyServerDomain(result.server.domain, activity, new FinishCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        openSubjectSelect(result);
                                        dismissLoadingDialog();
                                    }
                                });
                            } else {
                                // Sales users, and users whose course list is null or holds at
                                // most one entry, skip the picker. With a null callback, nothing
                                // is notified when the entry chain ends.
                                verifyAndEnter(result, true, null);
                            }
                        }
                    } else {
                        // Rejected response: the listener hears false and the dialog closes.
                        if (listener != null) {
                            listener.onResult(false);
                        }
                        dismissLoadingDialog();
                    }
                }
            }
        });
    }

    /***
     * 加载个人信息，之后选择校区
     */
    private void loadProfileThen(final AuthResponse result, final FinishCallback callback) {
        // chooseCampus runs whatever the outcome of the profile load, and receives any error along
        // with the profile.
        AppInitializer.userSession.loadMyProfile((profile, e) -> chooseCampus(callback, result, profile, e));
    }

    private void chooseCampus(FinishCallback callback, AuthResponse result, MyProfileResponse profile, Exception e) {
        // A missing profile, a null school list or an empty school list all count as "no choice".
        // The callback gets false, and the error is only logged.
        if (profile == null || profile.schoolsAndCourses == null || profile.schoolsAndCourses.size() == 0) {
            LSLogUtils.dAli("schoolsAndCourses = null" + (e != null ? ", " + e : ""));
            callback.onFinish(false);
            return;
        }

        // 如果只有一个分校下只有一个课程，则直接执行后续逻辑无需跳转
        if (profile.schoolsAndCourses.size() == 1 && profile.schoolsAndCourses.get(0).courses.size() == 1) {
            // One school holding one course needs no picker, so the flow continues straight on.
            callback.onFinish(false);
            return;
        }

        // Otherwise the campus screen opens and its result code decides the flag: RESULT_OK gives
        // true, a cancel gives false.
        SwitchCampusActivity.start(activity, result, (resultCode, data) -> notifyCampusResult(callback, resultCode, data));
    }

    private static void notifyCampusResult(FinishCallback callback, int resultCode, Intent data) {
        callback.onFinish(resultCode == Activity.RESULT_OK);
    }

    /**
     * 打开科目选择框
     */
    private void openSubjectSelect(AuthResponse result) {
        // In phase-seventeen mode, the host's "action" extra is forwarded to the subject screen.
        // Both branches build the same SubjectParameter from the course list and user name.
        if (AppInitializer.isPhaseSeventeen()) {
            String action = activity.getIntent().getStringExtra("action");
            SelectSubjectActivity.launchWithAction(
                    activity,
                    result,
                    new SelectSubjectActivity.SubjectParameter(result.courses, result.user.username),
                    action, true, false);
        } else {
            SelectSubjectActivity.launch(
                    activity,
                    result,
                    new SelectSubjectActivity.SubjectParameter(result.courses, result.user.username),
                    true,
                    false);
        }
        // The login screen finishes right after launching the picker, so pressing back does not
        // return to it.
        activity.finish();
    }

    /**
     * 用户校验 & 进入主界面
     *
     * @param result  : 登陆结果
     * @param needTip : 是否需要提示“登陆成功”
     */
    public void verifyAndEnter(AuthResponse result, boolean needTip, FinishCallback callback) {
        // First link of the entry chain. verifyLogin leads to onSyncResult, then enterAfterCheck
        // and prepareEnter, then syncData, and finally enterMainScreen.
        IntentExtras.verifyLogin(activity, result, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                onSyncResult(needTip, callback, success);
            }
        });
    }

    private void onSyncResult(boolean needTip, FinishCallback callback, boolean success) {
        // If verification fails, the dialog closes and the callback, if any, gets false. No screen
        // is opened.
        if (success) {
            enterAfterCheck(needTip, callback);
        } else {
            dismissLoadingDialog();

            if (callback != null) {
                callback.onFinish(false);
            }
        }
    }

    public void enterAfterCheck(final boolean needTip, final FinishCallback callback) {
        // syncData goes on to the main screen whatever flag prepareEnter reports.
        IntentExtras.prepareEnter(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                syncData(needTip, callback, success);
            }
        });
    }

    private void syncData(final boolean needTip, final FinishCallback callback, boolean success) {
        // When an institution code exists, settings are refreshed under a new dialog tip before
        // entering. The refresh result and error are not inspected, and finishSetup always runs
        // next.
        if (AppInitializer.hasInstitutionCode()) {
            showLoadingDialog(g.c(com.quanevan.tyty.inst.R.string.description_gxjgxx));

            AppInitializer.userSession.refreshSettings(new ServiceCallback<ServiceResult>() {
                @Override
                public void onFinish(ServiceResult data, Exception e) {
                    onResult(data, e);
                }

                private void onResult(ServiceResult result, Exception e) {
                    // 进入主界面
                    IntentExtras.finishSetup(activity, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            finishEnter(needTip, callback, success);
                        }
                    });
                }

                private void finishEnter(boolean needTip, FinishCallback callback, boolean success) {
                    // The main screen starts before the dialog is dismissed, and the callback
                    // always gets true on this branch.
                    enterMainScreen(needTip);
                    dismissLoadingDialog();

                    if (callback != null) {
                        callback.onFinish(true);
                    }
                }
            });
        } else {
            // 进入主界面
            enterMainScreen(needTip);
            dismissLoadingDialog();

            if (callback != null) {
                callback.onFinish(true);
            }
        }
    }

    private void enterMainScreen(boolean needTip) {
        // The host's "action" extra is read before the host finishes. In special-course mode it is
        // replaced by "seriesCourses".
        String action = activity.getIntent().getStringExtra("action");
        if (needTip) {
            ToastUtils.makeToast(activity, g.c(com.quanevan.tyty.inst.R.string.message_tst_login_success), Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(activity, resolveTargetClass(targetActivityName));
        intent.putExtra("action", AppInitializer.isSpecialCourse() ? "seriesCourses" : action);
        intent.putExtra("islogin", true);
        // The new screen enters without animation, and overridePendingTransition(0, 0) after
        // finish also removes the exit animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private Class<?> resolveTargetClass(String targetActivityName) {
        // This check runs before the switch because switching on a null string throws
        // NullPointerException.
        if (TextUtils.isEmpty(targetActivityName)) {
            return AppInitializer.appHelper.mainActivityClass;
        }
        switch (targetActivityName) {
            case "PrizeActivity":
                return PrizeActivity.class;
            case "TaskViewActivity":
                return TaskViewActivity.class;
            case "MyTimetableActivity":
                return MyTimetableActivity.class;
            case "ContentManagerActivity":
                return ContentManagerActivity.class;
            case "GroupListActivityNew":
                // The same key maps to the NF group list in the ordinary course version and to the
                // regular group list otherwise.
                return AppInitializer.isOrdinaryCourseVersion() ? NFGroupListActivityNew.class : GroupListActivityNew.class;
            case "SchoolMomentActivity":
                return SchoolMomentActivity.class;
            // Unrecognised names fall back to the main activity rather than failing.
            default:
                return AppInitializer.appHelper.mainActivityClass;
        }
    }

    private void showLoadingDialog(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new TipDialog(activity, com.quanevan.tyty.inst.R.layout.dialog_login_layout);
        }
        // The tip is set after show, and each call replaces the text on the same dialog.
        loadingDialog.show();

        loadingDialog.setTip(tip);
    }

    private void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden, so several steps in
        // the chain can call it without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Reports only whether the server accepted the login, not whether the next screen was reached.
     */
    public interface LoginListener {
        void onResult(boolean success);
    }

}
