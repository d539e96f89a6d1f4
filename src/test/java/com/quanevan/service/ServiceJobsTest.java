package com.quanevan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.service.user.model.SUser;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserCenterActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.main.MainActivity;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.attainment.BooksJobsTest;
import com.quanevan.tyty.inst.customView.MedialSelector.ImageSelectorActivity;
import com.quanevan.tyty.inst.ui.group.GroupInfoActivity;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity;
import com.quanevan.tyty.inst.ui.group.GroupManageActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.intention.ClueManageActivity;
import com.quanevan.tyty.inst.ui.manage.Steps;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * The service jobs that no screen's test already takes, from the app's start on the backend
 * stand-in: a class's members and the leads in pages, the evaluation's students, the own password,
 * a book's favourite, an exchange code held for another book, a group's new photo, a deleted
 * student and the external course token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class ServiceJobsTest {

    /** Finds the pull-to-refresh list of the screen (the first one, depth first). */
    private static PullToRefreshListView list(View v) {
        // Depth-first: a view is checked before its children, and the first match is returned.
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
        loadsTheNextPage(members, 22, row -> ((SUser) row).nickname); // row offsets (start, count)
    }

    @Test
    public void theLeadsComeInPagesCountedFromOne() {
        Activity home = Steps.manage(MainNoveltyActivity::openCluesManage);
        Activity clues = Steps.opened(home, ClueManageActivity.class);
        loadsTheNextPage(clues, 23, row -> ((SIntentionStudent) row).studentName); // page 1, then page 2
    }

    /** The screen's list shows its first page; pulled up at its end, it shows the rest: all n rows, none twice. */
    private static void loadsTheNextPage(Activity screen, int n, Function<Object, String> name) {
        PullToRefreshListView pull = list(screen.getWindow().getDecorView());
        // A count of at least 20 means the first page is in. The next assertion needs it to be
        // short of n, so a second page is due.
        AppHarness.idleUntil(() -> pull.getRefreshableView().getAdapter() != null && pull.getRefreshableView().getAdapter().getCount() >= 20);
        ListAdapter rows = pull.getRefreshableView().getAdapter();
        assertTrue(rows.getCount() < n);
        // Selecting the last row scrolls the list to its end, where an upward drag counts as a
        // pull-up.
        pull.getRefreshableView().setSelection(rows.getCount() - 1); // to the list's end, then a pull up
        long t = SystemClock.uptimeMillis();
        // Down at y 800, a move to y 300 after 50 ms and up after 100 ms make a 500-pixel drag
        // upward.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // Waits for exactly n rows, then counts distinct names. A repeated row would leave the set
        // smaller than n, and a missing one would keep the wait from ending.
        AppHarness.idleUntil(() -> rows.getCount() == n);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) names.add(name.apply(rows.getItem(i)));
        assertEquals(n, names.size());
    }

    @After
    public void closeBookScreens() {
        // Closing the screens after every test keeps them from carrying into the next one.
        BooksJobsTest.closeScreens();
    }

    /** The device's pictures: the one file of {@link #path}. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the test before the provider is registered; it is static because Robolectric
         * creates the provider instance itself.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Any query, whatever its filters, answers one row whose DATA column holds path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * Writes are not served: insert answers null, and delete and update report zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The group of that title in the screen's class list (once loaded). */
    private static SGroupInfo listed(View v, String title) {
        // Scans the items of any adapter view for a group with that title, then recurses into its
        // children; the first match is returned.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) {
                Object item = ((AdapterView<?>) v).getAdapter().getItem(i);
                if (item instanceof SGroupInfo && title.equals(((SGroupInfo) item).title)) return (SGroupInfo) item;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SGroupInfo found = listed(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGroupsNewPhotoIsUploadedAndTheServerKeepsIt() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "staff.jpg");
        byte[] bytes = "the staff's photo".getBytes("UTF-8");
        Files.write(picture.toPath(), bytes);
        Pictures.path = picture.getPath();
        // Registering under the media store's authority makes the picker's media query reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Activity home = Steps.fromHome(eMainItemActionType.classes);
        GroupListActivityNew list = Steps.opened(home, GroupListActivityNew.class);
        Steps.waitFor(list, "Staff Group");
        Steps.tap(list, "Staff Group");
        GroupMainActivity group = Steps.opened(list, GroupMainActivity.class);
        Steps.tap(group, "成员管理");
        GroupManageActivity manage = Steps.opened(group, GroupManageActivity.class);
        Steps.tap(manage, "群组信息");
        GroupInfoActivity info = Steps.opened(manage, GroupInfoActivity.class);
        info.findViewById(R.id.group_info_avatar).performClick();
        ImageSelectorActivity picker = Steps.opened(info, ImageSelectorActivity.class);
        Steps.tap(picker, picture.getPath()); // one picture: picked at once
        Steps.returnTo(info, picker);
        AppHarness.idleUntil(() -> !info.isLoading() && !picture.exists()); // sent, and the local copy removed

        Steps.close(info);
        Steps.close(manage);
        Steps.close(group);
        Steps.close(list);
        Steps.tap(home, com.quanevan.tyty.common.tools.MainPageConfigHelper.getItemTitle(eMainItemActionType.classes)); // the classes again, from the server
        GroupListActivityNew again = Steps.opened(home, GroupListActivityNew.class);
        // The reopened list loads from the server, and the wait ends once the group is among its
        // items.
        AppHarness.idleUntil(() -> listed(again.getWindow().getDecorView(), "Staff Group") != null);
        String url = listed(again.getWindow().getDecorView(), "Staff Group").photoUrl;
        // The URL doubles as the assertion message, so a mismatch shows where the photo was read
        // from.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(url, Arrays.equals(bytes, in.readAllBytes()));
        }
    }

    @Test
    public void theEvaluationListsTheSchoolsStudentsAndNoStaff() {
        Activity students = BooksJobsTest.openTile("13800000002", R.string.home_tile_measure);
        Steps.waitFor(students, "Amy");
        assertTrue(Steps.shows(students, "Ben"));
        assertFalse(Steps.shows(students, "Teacher Li"));
        assertFalse(Steps.shows(students, "Manager Wang"));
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
