package com.quanevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.attainment.IntoBookActivity;
import com.quanevan.tyty.inst.ui.manage.Steps;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/**
 * The service jobs that no screen's test already takes, from the app's start on the backend
 * stand-in: through the home where it calls them, else through the services the start builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class ServiceJobsTest {

    /** The answer the service hands its callback (fails on an exception). */
    static <T> T answer(Consumer<ServiceCallback<T>> call) {
        final Object[] box = new Object[1];
        call.accept((response, e) -> box[0] = e != null ? e : response);
        AppHarness.idleUntil(() -> box[0] != null);
        if (box[0] instanceof Exception) throw new AssertionError((Exception) box[0]);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    @Test
    public void aFriendRequestShowsOnTheOtherUsersHome() {
        AppHarness.loginAs("13800000001", "123456");
        ServiceResult sent = answer(cb -> ServiceLocator.socialStarService.requestFriend("1003", "Hello Tom", cb));
        assertTrue(sent.isSucess());

        AppInitializer.logout();
        AppHarness.loginAs("13800000002", "123456");
        AppHarness.idleUntil(() -> AppInitializer.appRuntime.redDots.friendDots.getCount() == 1);
    }

    @Test
    public void anEditedNicknameComesBackWithTheProfile() {
        AppHarness.loginAs("13800000002", "123456");
        String name = "Tom \"the Cat\"";
        ServiceResult saved = answer(cb -> ServiceLocator.userService.updateProfile(UserService.eUpdateProfileKey.nickname, name, cb));
        assertTrue(saved.isSucess());
        AppInitializer.userSession.user.nickname = "";
        MyProfileResponse profile = answer(AppInitializer.userSession::loadMyProfile);
        assertTrue(profile.isSucess());
        assertEquals(name, AppInitializer.userSession.user.nickname);
    }

    @Test
    public void aBookIsCollectedOnItsPageAndUncollectedAgain() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        IntoBookActivity.start(home, "901", "The Hungry Cat");
        IntoBookActivity book = AppHarness.nextStarted(home, IntoBookActivity.class);
        AppHarness.clickText(book.getWindow().getDecorView(), "Favorite");
        AppHarness.idleUntil(() -> Steps.shows(book, "Favorited"));
        book.finish();

        IntoBookActivity.start(home, "901", "The Hungry Cat"); // the server keeps it
        IntoBookActivity again = AppHarness.nextStarted(home, IntoBookActivity.class);
        AppHarness.idleUntil(() -> Steps.shows(again, "Favorited"));
        AppHarness.clickText(again.getWindow().getDecorView(), "Favorited");
        AppHarness.idleUntil(() -> Steps.shows(again, "Favorite"));
    }

    @Test
    public void aDeletedStudentLeavesTheInstitutionsStudentList() {
        Activity home = Steps.manage(MainNoveltyActivity::openStudentCount);
        StuManageActivity students = Steps.opened(home, StuManageActivity.class);
        Steps.waitFor(students, "Ben");
        Steps.tap(students.getWindow().getDecorView(), "操作", 3); // Ben's row: after the header, Tom and Amy
        Steps.tapShown("删除");
        Steps.tapShown("确定");
        Steps.waitFor(() -> !Steps.shows(students, "Ben"));
        assertTrue(Steps.shows(students, "Amy"));
    }

    @Test
    public void theOwnPasswordIsChangedInThePersonalInfoAndTheNewOneLogsIn() {
        MainActivity home = (MainActivity) AppHarness.loginAs("13800000002", "123456");
        home.openUserCenter();
        UserCenterActivity center = Steps.opened(home, UserCenterActivity.class);
        Steps.waitFor(center, "Password");
        Steps.tap(center, "Password");
        UserChangePwdActivity change = Steps.opened(center, UserChangePwdActivity.class);
        ((EditText) change.findViewById(R.id.old_pwd_et)).setText("123456");
        ((EditText) change.findViewById(R.id.new_pwd_et)).setText("654321");
        ((EditText) change.findViewById(R.id.confirm_pwd_et)).setText("654321");
        change.findViewById(R.id.change_pwd_btn).performClick();
        AppHarness.idleUntil(change::isFinishing);

        AppInitializer.logout();
        assertNotNull(AppHarness.loginAs("13800000002", "654321"));
    }

    @Test
    public void theWatermelonCourseOpensWithATokenFromTheExternalService() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        ((MainActivity) home).openWatermelonCourse();
        AppHarness.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent web = shadowOf(home).getNextStartedActivity();
        String url = web.getStringExtra("webUrl");
        assertTrue(url, url.startsWith(GlobalConfig.WatermelonCourseMapWebUrl + "?token=ext-"));
    }
}
