/*
 * Drives the login flows end to end on the test server's seeded accounts: a successful login,
 * three refused logins, a forced password change, SMS registration, an SMS password reset, a
 * teacher picking one of two subjects, and adding, switching and deleting saved accounts from the
 * settings. Each test starts from AppHarness.launch or AppHarness.loginAs. Results are read from
 * the next queued intent, the latest toast or dialog, and the shared AppInitializer.userSession
 * and accountManager. SMS codes are read back through AppHarness.server() once idleUntil sees
 * them, so a code request must be clicked before its code can be typed.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.inst.kids.R;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.activity.main.HomeTest;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.customView.password.ChangePasswordDialog;
import com.quanevan.tyty.common.app.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in, registering and resetting a forgotten password, from the app's start on the backend
 * stand-in's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginWithPhoneAndPasswordOpensTheHome() {
        // loginAs returns the screen the login lands on. For this account that is the app's main
        // activity, checked by class.
        Activity home = AppHarness.loginAs("13800000000", "123456");
        assertEquals(AppInitializer.appHelper.mainActivityClass, home.getClass());
        assertEquals("13800000000", AppInitializer.userSession.user.mobile);
    }

    @Test
    public void wrongPasswordEmptyPhoneOrExpiredAccountStaysOnTheLoginScreen() {
        // The first attempt clicks login with both fields untouched, which is the empty-phone
        // case.
        Activity login = AppHarness.launch();
        login.findViewById(R.id.login_btn).performClick();
        // The toast shows that the login handler has answered, and only after that is the missing
        // start intent meaningful.
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Cleared so that the next wait cannot pass at once on the previous attempt's toast.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The ternary yields "logged in" only when the session reports a login, so the assertion
        // fails with that message after a wrong password is accepted.
        assertNull(AppInitializer.userSession.isLoggedIn() ? "logged in" : null);

        // an account past its end date is refused
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000009");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Unlike the first two cases, which only wait for some toast, this one checks the exact
        // toast text.
        assertEquals("账号已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aTeacherWhoseProfileAsksForANewPasswordChangesItOnTheHome() {
        AppHarness.loginAs("13800000008", "123456");
        // No tap opens the dialog; login alone brings it up. The wait checks the latest dialog's
        // type, so it passes only once the password dialog is the most recent one.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ChangePasswordDialog);
        Dialog change = ShadowDialog.getLatestDialog();
        // When a dialog is not cancelable, back presses and taps outside it cannot dismiss it.
        assertFalse("an institution's role cannot put it off", shadowOf(change).isCancelable());
        ((EditText) change.findViewById(R.id.old_pwd_et)).setText("123456");
        ((EditText) change.findViewById(R.id.new_pwd_et)).setText("abc123");
        ((EditText) change.findViewById(R.id.confirm_pwd_et)).setText("abc123");
        // The old password matches the login password, and the new and confirm fields agree, so
        // the click goes on to the server.
        change.findViewById(R.id.change_pwd_btn).performClick();
        AppHarness.idleUntil(() -> !change.isShowing()); // closed once the server took the new password
    }

    @Test
    public void registerWithPhoneAndSmsCodeThenEnterTheHome() {
        Activity login = AppHarness.launch();
        login.findViewById(R.id.login_regist_tv).performClick();
        // Built from the intent the login screen queued when the register text was clicked.
        UserRegistActivity regist = AppHarness.nextStarted(login, UserRegistActivity.class);
        String phone = "13912340001";
        ((EditText) regist.findViewById(R.id.user_regsit_name_et)).setText(phone);
        ((EditText) regist.findViewById(R.id.user_regist_pwd_et)).setText("abc123");
        // The server holds a code for this phone only after this request; smsCode stays null until
        // then, which the wait below relies on.
        regist.findViewById(R.id.user_regist_get_code_btn).performClick();
        AppHarness.idleUntil(() -> AppHarness.server().smsCode(phone) != null);
        ((EditText) regist.findViewById(R.id.user_regist_smscode_et)).setText(AppHarness.server().smsCode(phone));
        regist.findViewById(R.id.user_regsit_done_btn).performClick();
        AppHarness.idleUntil(() -> shadowOf(regist).peekNextStartedActivity() != null);
        // Only the queued intent is inspected, so the target is compared by class name.
        assertEquals(AppInitializer.appHelper.mainActivityClass.getName(),
                shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetAForgottenPasswordBySmsThenLogIn() {
        Activity login = AppHarness.launch();
        login.findViewById(R.id.login_forget_pwd_tv).performClick();
        RetrievePasswordActivity retrieve = AppHarness.nextStarted(login, RetrievePasswordActivity.class);
        String phone = "13800000002";
        ((EditText) retrieve.findViewById(R.id.name_et)).setText(phone);
        retrieve.findViewById(R.id.verification_btn).performClick();
        AppHarness.idleUntil(() -> AppHarness.server().smsCode(phone) != null);
        ((EditText) retrieve.findViewById(R.id.code_et)).setText(AppHarness.server().smsCode(phone));
        // conform_btn is clicked twice. This first click submits the code and reveals the
        // new-password layout, and the second click submits the password.
        retrieve.findViewById(R.id.conform_btn).performClick();
        // The password layout is shown only after the code is accepted, so this wait gates the
        // second click.
        AppHarness.idleUntil(() -> retrieve.findViewById(R.id.retrieve_input_pwd_layout).isShown());
        ((EditText) retrieve.findViewById(R.id.new_pwd)).setText("123456");
        retrieve.findViewById(R.id.conform_btn).performClick();
        AppHarness.idleUntil(() -> shadowOf(retrieve).peekNextStartedActivity() != null);
        // The reset ends logged in, with a user in the session and the main activity started.
        assertNotNull(AppInitializer.userSession.user);
        assertEquals(AppInitializer.appHelper.mainActivityClass.getName(),
                shadowOf(retrieve).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherWithTwoSubjectsPicksOneThenEntersTheHome() {
        Activity picker = AppHarness.loginAs("13800000001", "123456");
        // This account has two subjects, so the login lands on the subject picker rather than the
        // home.
        assertEquals(SelectSubjectActivity.class, picker.getClass());
        RecyclerView subjects = picker.findViewById(R.id.subject_select_view);
        // There is one row per subject, and getChildAt(1) below picks the second.
        AppHarness.idleUntil(() -> subjects.getChildCount() == 2);
        // Cleared before the pick, so the toast checked at the end comes from this login.
        ShadowToast.reset();
        subjects.getChildAt(1).findViewById(R.id.subject_content_layout).performClick();
        AppHarness.idleUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        assertEquals(AppInitializer.appHelper.mainActivityClass.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // The latest toast must equal the text obtained for R.string.message_tst_login_success.
        assertEquals(solid.ren.skinlibrary.b.g.c(R.string.message_tst_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", AppInitializer.userSession.user.mobile);
    }

    @Test
    public void savedAccountsAreAddedSwitchedAndDeletedFromTheSettings() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        // HomeTest.tap asserts that the view exists, so it waits here for the settings text first.
        AppHarness.idleUntil(() -> AppHarness.find(home.getWindow().getDecorView(), "设置") != null);
        HomeTest.tap(home, "设置");
        Activity settings = AppHarness.nextStarted(home, SystemSettingActivity.class);
        HomeTest.tap(settings, solid.ren.skinlibrary.b.g.c(R.string.description_change_app_account));
        SelectAccountActivity accounts = AppHarness.nextStarted(settings, SelectAccountActivity.class);
        RecyclerView list = accounts.findViewById(R.id.user_list_view);
        AppHarness.idleUntil(() -> list.getChildCount() == 2); // the account and the "add" row

        // add: the login screen in add mode, then the new account's home
        list.getChildAt(1).findViewById(R.id.account_add_layout).performClick();
        // Adding opens the login screen class. A login there switches the session to the new
        // account, and the account manager then holds two users.
        Activity login = AppHarness.nextStarted(accounts, UserLoginRegistActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        AppHarness.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("13800000002", AppInitializer.userSession.user.mobile);
        assertEquals(2, AppInitializer.accountManager.getUserList().size());

        // switch back to the first account
        SelectAccountActivity again = Robolectric.buildActivity(SelectAccountActivity.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.user_list_view);
        AppHarness.idleUntil(() -> rows.getChildCount() == 3);
        HomeTest.tap(again, "13800000000");
        // The switch is proven first by the session's mobile and then by the list screen
        // finishing.
        AppHarness.idleUntil(() -> "13800000000".equals(AppInitializer.userSession.user.mobile));
        AppHarness.idleUntil(again::isFinishing); // the switch ends in the home

        // delete the other one
        SelectAccountActivity edit = Robolectric.buildActivity(SelectAccountActivity.class).setup().get();
        RecyclerView editRows = edit.findViewById(R.id.user_list_view);
        AppHarness.idleUntil(() -> editRows.getChildCount() == 3);
        // In edit mode the list shows two rows instead of three, which the next wait relies on.
        HomeTest.tap(edit, "编辑");
        AppHarness.idleUntil(() -> editRows.getChildCount() == 2);
        // find returns the phone's text view. The loop below climbs to the RecyclerView's direct
        // child, so findViewById searches only that row and gets its own delete button.
        View other = AppHarness.find(editRows, "13800000002");
        while (other.getParent() != editRows) other = (View) other.getParent();
        other.findViewById(R.id.account_delete_btn).performClick();
        // Nothing is deleted until "确定" is clicked in the confirmation dialog, after which the
        // manager holds one user.
        AppHarness.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(1, AppInitializer.accountManager.getUserList().size());
    }
}
