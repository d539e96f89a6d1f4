package com.quanevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.SUser;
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

import java.util.HashSet;
import java.util.Set;

/**
 * The service jobs that no screen's test already takes, from the app's start on the backend
 * stand-in: a class's members in pages, the own password, a book's favourite, a deleted
 * student and the external course token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class ServiceJobsTest {

    /** Finds the pull-to-refresh list of the screen (the first one, depth first). */
    private static PullToRefreshListView list(View v) {
        if (v instanceof PullToRefreshListView) return (PullToRefreshListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                PullToRefreshListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aBigClassesMembersComeInPagesWithNoRepeatAndNoGap() {
        Activity home = AppHarness.loginAs("13800000010", "123456"); // Teacher Zhou: 22 pupils in the Big Class
        Steps.waitFor(home, "我的班级");
        Steps.tap(home, "我的班级"); // his one class opens
        Activity group = Steps.next(home);
        Steps.tap(group, "班级成员");
        Activity members = Steps.next(group);
        PullToRefreshListView pull = list(members.getWindow().getDecorView());
        ListAdapter rows = pull.getRefreshableView().getAdapter();
        AppHarness.idleUntil(() -> rows.getCount() >= 20); // the first page
        assertTrue(rows.getCount() < 22);
        pull.getRefreshableView().setSelection(rows.getCount() - 1); // to the list's end, then a pull up
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        AppHarness.idleUntil(() -> rows.getCount() == 22);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) names.add(((SUser) rows.getItem(i)).nickname);
        assertEquals(22, names.size());
    }

    @Test
    public void aCollectedBookStaysCollectedAndIsUncollectedAgain() {
        Activity home = AppHarness.loginAs("13800000003", "123456");
        Steps.waitFor(home, "Geography");
        Steps.tap(home, "Geography");
        Steps.waitFor(home, "Ocean Explorers");
        Steps.tap(home, "Ocean Explorers");
        IntoBookActivity book = Steps.opened(home, IntoBookActivity.class);
        String favorite = book.getString(R.string.button_s_cang), favorited = book.getString(R.string.button_ysc);
        Steps.waitFor(book, favorite);
        Steps.tap(book, favorite);
        Steps.waitFor(book, favorited);
        Steps.close(book);

        Steps.waitFor(home, "Geography");
        Steps.tap(home, "Geography");
        Steps.waitFor(home, "Ocean Explorers");
        Steps.tap(home, "Ocean Explorers"); // the server keeps it
        IntoBookActivity again = Steps.opened(home, IntoBookActivity.class);
        Steps.waitFor(again, favorited);
        Steps.tap(again, favorited);
        Steps.waitFor(again, favorite);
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
        String label = center.getString(R.string.description_m_ma);
        Steps.waitFor(center, label);
        Steps.tap(center, label);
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
