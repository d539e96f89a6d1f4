package com.quanevan.tyty.inst.ui.group;

import static com.quanevan.tyty.inst.ui.manage.Steps.opened;
import static com.quanevan.tyty.inst.ui.manage.Steps.shows;
import static com.quanevan.tyty.inst.ui.manage.Steps.tap;
import static com.quanevan.tyty.inst.ui.manage.Steps.tapShown;
import static com.quanevan.tyty.inst.ui.manage.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.SUser;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.course.courselist.ChargeModeSettingActivity;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.adapter.cell.ClassItemCell;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsNewActivity;
import com.quanevan.tyty.inst.ui.group.assign.AssignDispatcher;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkStatusActivity;
import com.quanevan.tyty.inst.ui.group.homework.GroupHomeworkStatusActivity;
import com.quanevan.tyty.inst.ui.group.homework.OnKeyCheckWorkcellListActivity;
import com.quanevan.tyty.inst.ui.group.homework.SerialDetailActivity;
import com.quanevan.tyty.inst.ui.group.homework.TaskDetailActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;
import com.quanevan.tyty.inst.ui.manage.Steps;
import com.quanevan.tyty.inst.nonfinance.addstu.NFAddStudentsActivity;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Classes: the list, a class's home and its management, from the home's "classes" tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class GroupJobsTest {

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static GroupMainActivity sunflower() {
        Activity home = Steps.fromHome(eMainItemActionType.classes);
        GroupListActivityNew list = opened(home, GroupListActivityNew.class);
        waitFor(list, "Sunflower Class");
        assertTrue(shows(list, "Rainbow Class"));
        waitFor(() -> cell(list, "Sunflower Class").avatarView.getDrawable() != null); // its picture, looked up by the class
        tap(list, "Sunflower Class");
        return opened(list, GroupMainActivity.class);
    }

    /** The named class, from the home's classes tile and its class list. */
    static GroupMainActivity classFromHome(Activity home, String className) {
        String tile = MainPageConfigHelper.getItemTitle(eMainItemActionType.classes);
        waitFor(home, tile);
        tap(home, tile);
        GroupListActivityNew list = opened(home, GroupListActivityNew.class);
        waitFor(list, className);
        tap(list, className);
        return opened(list, GroupMainActivity.class);
    }

    /** The student's class (Sunflower Class) on its homework tab, from the home's own classes tile. */
    static GroupMainActivity studentsHomework() {
        GroupMainActivity group = classFromHome(AppHarness.loginAs("13800000002", "123456"), "Sunflower Class");
        waitFor(group, "作业");
        tap(group, "作业");
        waitFor(group, "Phonics practice");
        return group;
    }

    @Test
    public void aStudentsProgressOnASharedHomeworkAndAClassmatesTasks() {
        GroupMainActivity group = studentsHomework();
        tap(group, "Read: The Hungry Cat");
        GroupHomeworkStatusActivity status = opened(group, GroupHomeworkStatusActivity.class);
        waitFor(status, "Read aloud"); // my tasks
        assertTrue(shows(status, "已完成1/1"));
        tap(status, "班级完成情况");
        waitFor(status, "Amy");
        assertTrue(AppHarness.describe(status).contains("[Tom]\n  [1/1]\n  [Amy]\n  [0/1]"));
        tap(status, "Amy");
        TaskDetailActivity amy = opened(status, TaskDetailActivity.class);
        waitFor(amy, "未完成");
        assertTrue(shows(amy, "已完成0/1"));
    }

    @Test
    public void aStudentsSerialHomeworkDetail() {
        GroupMainActivity group = studentsHomework();
        tap(group, "Phonics practice");
        SerialDetailActivity serial = opened(group, SerialDetailActivity.class);
        waitFor(serial, "Listen"); // the selected day's task, not done
        assertTrue(shows(serial, "未完成"));
        assertTrue(shows(serial, "Teacher Li")); // who set it
        tap(serial, "班级完成情况");
        waitFor(serial, "Amy");
    }

    @Test
    public void aSubmittedWorkIsReviewedWithAComment() {
        Activity home = AppHarness.loginAs("13800000002", "123456");
        waitFor(home, "个人中心");
        tap(home, "个人中心");
        Activity center = Steps.next(home);
        tap(center, text(R.string.title_my_creations));
        waitFor(center, "Tom reads The Hungry Cat");
        tap(center, "Tom reads The Hungry Cat");
        CustomeHomeworkReviewActivity review = opened(center, CustomeHomeworkReviewActivity.class);
        tap(review, "发送");
        assertEquals("请输入点评", ShadowToast.getTextOfLatestToast()); // no comment yet
        ((EditText) review.findViewById(R.id.et_review_text)).setText("Clear and loud, well done");
        tap(review, "发送");
        waitFor(review::isFinishing); // stored on the server with the work
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
    }

    @Test
    public void classHomeTabsOpenAHomeworksStatus() {
        GroupMainActivity group = sunflower();
        waitFor(group, "课程");
        tap(group, "作业");
        waitFor(group, "Phonics practice");
        tap(group, "Read: The Hungry Cat"); // a custom homework: each student's completion of it
        GroupHomeworkStatusActivity custom = opened(group, GroupHomeworkStatusActivity.class);
        tap(custom, "班级完成情况");
        waitFor(custom, "Amy");
        assertTrue(AppHarness.describe(custom).contains("[Tom]\n  [1/1]\n  [Amy]\n  [0/1]"));
        Steps.close(custom);
        tap(group, "Phonics practice");
        CheckHomeworkStatusActivity status = opened(group, CheckHomeworkStatusActivity.class);
        waitFor(status, "Phonics practice");
        assertTrue(shows(status, "Teacher Li")); // who set it
        LSCalendarView week = (LSCalendarView) find(status.getWindow().getDecorView(), LSCalendarView.class);
        DayOfWeek day = LocalDate.now().minusDays(4).getDayOfWeek(); // the day of Tom's work
        if (day.compareTo(LocalDate.now().getDayOfWeek()) > 0) week.previousWeek();
        week.getChildAt(day.getValue() - 1).performClick();
        tap(status, "一键检查"); // Tom's work is checked; its score is to be confirmed
        OnKeyCheckWorkcellListActivity scores = opened(status, OnKeyCheckWorkcellListActivity.class);
        waitFor(scores, "+");
        tap(scores, "+");
        tap(scores, "提交");
        waitFor(() -> scores.getString(R.string.message_tst_commit_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void manageAClassesStudentsAndTeachers() {
        GroupMainActivity group = sunflower();
        tap(group, "班级管理");
        GroupManageActivity manage = opened(group, GroupManageActivity.class);
        waitFor(manage, "Amy");
        assertTrue(shows(manage, "Tom"));
        assertFalse(shows(manage, "Teacher Li")); // the students tab lists the students only
        tap(manage, "添加");
        tapShown("通过联系人添加学员"); // add students from the institution's contacts
        AddStudentsNewActivity add = opened(manage, AddStudentsNewActivity.class);
        waitFor(add, "Old Sam"); // the institution's student without a class
        assertTrue(!shows(add, "Amy")); // already in the class
        tap(add, text(R.string.button_s_suo));
        tapShown(text(R.string.button_q_ding)); // no name to search for
        assertEquals(add.getString(R.string.message_tst_input_username), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(add, text(R.string.button_s_suo))); // still not searching
        tap(add, "Old Sam");
        waitFor(() -> !shows(add, "Old Sam")); // added: no longer a candidate
        Steps.returnTo(manage, add);
        waitFor(manage, "Old Sam"); // the class's students, loaded again
        tap(manage, "老师管理");
        waitFor(manage, "Teacher Li"); // the class's teachers
        assertFalse(shows(manage, "Amy"));
        tap(manage, "添加");
        tapShown("通过联系人添加老师");
        AddUsersActivity teachers = opened(manage, AddUsersActivity.class);
        waitFor(teachers, "Teacher Zhao"); // the institution's teachers
        tap(teachers, "Teacher Zhao");
        tapShown("确定");
        waitFor(() -> "添加老师成功".equals(ShadowToast.getTextOfLatestToast())); // added on the server
        Steps.returnTo(manage, teachers);
        waitFor(manage, "Teacher Zhao"); // the class's teachers, loaded again
        Steps.close(manage);
    }

    @Test
    public void theNonFinanceEditionAddsAStudentWithoutAClassAndRenamesTheClass() {
        Activity home = AppHarness.loginAs("13800000036", "123456"); // Manager Feng: the Basic school is in this edition
        waitFor(() -> com.quanevan.tyty.common.tools.MainPageConfigHelper.getItemTitle(eMainItemActionType.classes) != null);
        String classes = com.quanevan.tyty.common.tools.MainPageConfigHelper.getItemTitle(eMainItemActionType.classes);
        waitFor(home, classes);
        tap(home, classes);
        NFGroupListActivityNew list = opened(home, NFGroupListActivityNew.class);
        waitFor(list, "Sunflower Class");
        tap(list, "Sunflower Class");
        GroupMainActivity group = opened(list, GroupMainActivity.class);
        tap(group, "班级管理");
        GroupManageActivity manage = opened(group, GroupManageActivity.class);
        waitFor(manage, "Amy");
        tap(manage, "添加");
        tapShown("通过联系人添加学员");
        NFAddStudentsActivity add = opened(manage, NFAddStudentsActivity.class);
        tap(add, "未分班学员");
        waitFor(add, "Old Sam"); // in no class yet
        tap(add, "Old Sam");
        waitFor(() -> !shows(add, "Old Sam")); // added: in a class now
        Steps.returnTo(manage, add);
        waitFor(manage, "Old Sam"); // the class's students, loaded again
        tap(manage, "修改名称"); // this edition renames the class in a plain input dialog
        View rename = Steps.shownRoot(text(R.string.button_q_ding));
        ((EditText) rename.findViewById(R.id.dialog_confirm_input)).setText("Sunflower Stars");
        tap(rename, text(R.string.button_q_ding), 0);
        waitFor(manage, "Sunflower Stars"); // the header's title, renamed on the server
        Steps.close(manage);
    }

    @Test
    public void linkCoursesToAClassAndSetAPrice() {
        GroupMainActivity group = sunflower();
        tap(group, "班级管理");
        GroupManageActivity manage = opened(group, GroupManageActivity.class);
        tap(manage, "修改名称"); // the class's info: its name and its courses
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(info, "Phonics 1/Phonics Live/Smart Phonics", 0);
        RelatedCoursesActivity courses = opened(manage, RelatedCoursesActivity.class);
        waitFor(courses, "Story Time");
        tap(courses, "去关联"); // Story Time, the first course not linked
        tapShown("确定");
        waitFor(() -> Steps.count(courses.getWindow().getDecorView(), "去关联") == 1); // only Phonics 2 left unlinked
        tap(courses, "已定价"); // Phonics 1's prices
        ChargeModeSettingActivity prices = opened(courses, ChargeModeSettingActivity.class);
        waitFor(prices, "12 lessons");
        tap(prices, "保存");
        waitFor(prices::isFinishing);
        Steps.returnTo(courses, prices);
        courses.onBackPressed(); // hands the changed course list back
        Steps.returnTo(manage, courses);
        assertEquals(1, Steps.count(info, "Phonics 1/Phonics Live/Smart Phonics/Story Time"));
        tap(info, "取消", 0);
        Steps.close(manage);
    }

    @Test
    public void aGroupsInfoScreenListsItsMembersAndAddsAFriend() {
        Activity home = Steps.fromHome(eMainItemActionType.classes);
        GroupListActivityNew list = opened(home, GroupListActivityNew.class);
        waitFor(list, "Staff Group"); // a plain group, not a class
        tap(list, "Staff Group");
        GroupMainActivity group = opened(list, GroupMainActivity.class);
        tap(group, "成员管理");
        GroupManageActivity manage = opened(group, GroupManageActivity.class);
        tap(manage, "群组信息");
        GroupInfoActivity info = opened(manage, GroupInfoActivity.class);
        waitFor(info, "Teacher Zhao"); // its members
        assertTrue(shows(info, "Teacher Li"));
        tap(info, "添加成员");
        AddUsersActivity add = opened(info, AddUsersActivity.class); // the manager's friends to add
        waitFor(add, "Tom");
        tap(add, "Tom");
        tapShown("确定");
        waitFor(() -> "添加学员成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A teacher of the institution (not the group's admin) may manage a plain group: its info screen names its button's deleting. */
    @Test
    public void aGroupsInfoScreenNamesWhatItsDeleteOrExitButtonDoes() {
        Activity subjects = AppHarness.loginAs("13800000001", "123456"); // Teacher Li, a teacher in Staff Group
        tap(subjects, "English");
        GroupMainActivity group = classFromHome(opened(subjects, MainNoveltyActivity.class), "Staff Group");
        tap(group, "成员管理");
        GroupManageActivity manage = opened(group, GroupManageActivity.class);
        tap(manage, "群组信息");
        GroupInfoActivity info = opened(manage, GroupInfoActivity.class);
        waitFor(info, "Teacher Zhao");
        assertTrue(shows(info, solid.ren.skinlibrary.b.g.c(R.string.button_scqz))); // a tap deletes the group
        assertFalse(shows(info, solid.ren.skinlibrary.b.g.c(R.string.button_tcqz)));
    }

    @Test
    public void publishAClassMoment() {
        GroupMainActivity group = sunflower();
        tap(group, "班级动态");
        waitFor(group, "暂无动态");
        tap(group, "发布班级动态");
        PublishContentActivity publish = opened(group, PublishContentActivity.class);
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("Bring your books");
        tap(publish, "发布");
        waitFor(publish::isFinishing);
        Steps.returnTo(group, publish);
        waitFor(group, "Bring your books"); // the class's feed, loaded again
    }

    @Test
    public void aNoticeNeedsItsRulesReadATextAndItsClasses() {
        GroupMainActivity group = sunflower();
        tap(group, "班级动态");
        tap(group, "发布通知");
        PublishContentActivity publish = opened(group, PublishContentActivity.class);
        tap(publish, "发布");
        tapShown("确定"); // the notice rules
        tap(publish, "发布");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("No class on Friday");
        tap(publish, "发布");
        tapShown("确定"); // no class picked
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        tap(publish, "发布");
        tapShown("Rainbow Class");
        tapShown("确定");
        waitFor(publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }

    @Test
    public void assignAStudentToAClass() {
        Activity home = Steps.manage(MainNoveltyActivity::openStudentCount);
        StuManageActivity students = opened(home, StuManageActivity.class);
        waitFor(students, "Ben");
        pickClassForBen(students, "分配班级", "Sunflower Class");
        // Ben is no audition student yet: the classes he may join, through the assign requester, his own shown checked
        tap(students.getWindow().getDecorView(), "操作", 3);
        tapShown("试听");
        GroupListActivityNew classes = opened(students, GroupListActivityNew.class);
        waitFor(classes, "Rainbow Class"); // listed, then checked
        waitFor(() -> checked(classes, "Rainbow Class"));
        assertTrue(checked(classes, "Sunflower Class")); // just assigned
    }

    /** A user who is no member of the institution (a teacher) is added to the class picked for him. */
    @Test
    public void allotAClassToATeacher() {
        MainNoveltyActivity home = Steps.manage(h -> { });
        SUser zhao = new SUser();
        zhao.userId = "1006"; // Teacher Zhao
        new AssignDispatcher(home).assign(zhao, true);
        GroupListActivityNew classes = opened(home, GroupListActivityNew.class);
        waitFor(classes, "Sunflower Class");
        tap(classes, "Sunflower Class");
        tap(classes, "确定");
        waitFor(classes::isFinishing); // added to the class on the server
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
    }

    /** Ben's row → the action → the class picker → the class, shown checked, confirmed. */
    private static void pickClassForBen(StuManageActivity students, String action, String className) {
        tap(students.getWindow().getDecorView(), "操作", 3); // Ben's row
        tapShown(action);
        GroupListActivityNew classes = opened(students, GroupListActivityNew.class);
        waitFor(classes, className);
        assertFalse(checked(classes, className));
        tap(classes, className);
        assertTrue(checked(classes, className));
        tap(classes, "确定");
        waitFor(classes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
    }

    /** Whether the class's cell in the picker shows its check box checked. */
    private static boolean checked(Activity picker, String className) {
        CheckBox check = cell(picker, className).selectCheck;
        return check.isShown() && check.isChecked();
    }

    /** The class's cell in a class list. */
    private static ClassItemCell cell(Activity list, String className) {
        View v = AppHarness.find(list.getWindow().getDecorView(), className);
        while (!(v.getTag() instanceof ClassItemCell)) v = (View) v.getParent();
        return (ClassItemCell) v.getTag();
    }

    /** Picks Sunflower Class on the assign page and names the homework "Week words". */
    static void forSunflowerAsWeekWords(AssignHomeworkActivity assign) {
        tap(assign, "请选择班级");
        tapShown("Sunflower Class");
        tapShown("确定");
        waitFor(assign, "Sunflower Class");
        ((EditText) assign.findViewById(R.id.et_assign_title)).setText("Week words");
    }

    @Test
    public void assignHomeworkByHandOrAsAPlan() {
        Activity home = Steps.fromHome(eMainItemActionType.homework);
        AssignHomeworkActivity assign = opened(home, AssignHomeworkActivity.class);
        tap(assign, "手动布置");
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast()); // no class yet
        forSunflowerAsWeekWords(assign);
        tap(assign, "手动布置");
        CreateCardByHandActivity byHand = opened(assign, CreateCardByHandActivity.class);
        waitFor(byHand, "第1天（无任务）"); // the new serial homework's first day, no task yet
        byHand.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)); // the volume, turned up
        assertFalse(byHand.isFinishing()); // only back closes the editor
        byHand.findViewById(R.id.add_tasktype_btn).performClick();
        tapShown("听"); // a listening task for day 1, named
        View name = Steps.shownRoot(text(R.string.button_q_ding));
        ((EditText) name.findViewById(R.id.dialog_confirm_input)).setText("Listen: rain and thunder");
        tap(name, text(R.string.button_q_ding), 0);
        waitFor(byHand, "Listen: rain and thunder"); // saved for day 1 and listed again from the server
        assertTrue(shows(byHand, "修改"));
        tap(assign, "布置计划作业");
        EditTaskActivity plan = opened(assign, EditTaskActivity.class);
        waitFor(plan, "添加"); // the new plan's task list, to add tasks to
        tapShown("听"); // the task's type
        tapShown(text(R.string.button_q_ding)); // its title: the type's name
        waitFor(plan, "1/1");
        assertTrue(AppHarness.describe(plan).contains("[重复次数：]\n  [1]"));
        tap(plan, "重复次数：");
        tapShown("3");
        waitFor(() -> AppHarness.describe(plan).contains("[重复次数：]\n  [3]"));
        plan.findViewById(R.id.header_back).performClick(); // the unit's title, saved, then published to the class
        View unit = Steps.shownRoot("编辑作业单元");
        ((EditText) unit.findViewById(R.id.et_workcell_title)).setText("Listening week");
        tap(unit, "确定", 0);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(plan.isFinishing());
    }

    @Test
    public void aNewPlanLeftEmptyStaysUsableWhenItsDeleteFails() {
        Activity home = Steps.fromHome(eMainItemActionType.homework);
        AssignHomeworkActivity assign = opened(home, AssignHomeworkActivity.class);
        forSunflowerAsWeekWords(assign);
        tap(assign, "布置计划作业");
        EditTaskActivity plan = opened(assign, EditTaskActivity.class);
        waitFor(plan, "添加");
        plan.findViewById(R.id.header_back).performClick(); // no task yet: delete the plan?
        String site = GlobalConfig.SocialServiceBaseUrl;
        GlobalConfig.SocialServiceBaseUrl = "http://127.0.0.1:1"; // the network is down
        tapShown(text(R.string.button_q_ding));
        waitFor(() -> !plan.isLoading()); // the page is not left blocked
        GlobalConfig.SocialServiceBaseUrl = site;
        assertFalse(plan.isFinishing());
    }

    @Test
    public void aPlansStatusListsTheClassesStudentsPageByPage() {
        Activity home = AppHarness.loginAs("13800000010", "123456"); // Teacher Zhou, whose class has 22 students
        String tile = MainPageConfigHelper.getItemTitle(eMainItemActionType.classes);
        waitFor(home, tile);
        tap(home, tile);
        GroupMainActivity group = opened(home, GroupMainActivity.class); // his one class
        waitFor(group, "作业");
        tap(group, "作业");
        tap(group, "布置作业"); // a plan for the class
        AssignHomeworkActivity assign = opened(group, AssignHomeworkActivity.class);
        ((EditText) assign.findViewById(R.id.et_assign_title)).setText("Rain words");
        tap(assign, "布置计划作业");
        EditTaskActivity plan = opened(assign, EditTaskActivity.class);
        waitFor(plan, "添加");
        tapShown("听");
        tapShown(text(R.string.button_q_ding));
        waitFor(plan, "1/1");
        plan.findViewById(R.id.header_back).performClick();
        View unit = Steps.shownRoot("编辑作业单元");
        ((EditText) unit.findViewById(R.id.et_workcell_title)).setText("Rain words");
        tap(unit, "确定", 0);
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())); // published to the class
        Steps.returnTo(group, assign);
        waitFor(group, "Rain words");
        tap(group, "Rain words");
        CheckHomeworkStatusActivity status = opened(group, CheckHomeworkStatusActivity.class);
        waitFor(status, "Pupil 01");
        assertEquals("Pupil 01,Pupil 02,Pupil 03,Pupil 04,Pupil 05,Pupil 06,Pupil 07,Pupil 08,Pupil 09,Pupil 10,"
                + "Pupil 11,Pupil 12,Pupil 13,Pupil 14,Pupil 15,Pupil 16,Pupil 17,Pupil 18,Pupil 19,Pupil 20", rows(status)); // the first page
        pullUp(status);
        waitFor(() -> rows(status).endsWith("Pupil 22"));
        assertTrue(rows(status).endsWith("Pupil 19,Pupil 20,Pupil 21,Pupil 22")); // the next rows: no repeat, no gap
    }

    /** The students' names of the status list's rows, scrolled through from the first to the last. */
    private static String rows(Activity status) {
        RecyclerView list = (RecyclerView) find(find(status.getWindow().getDecorView(), SmartRefreshLayout.class), RecyclerView.class);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.check_homework_item_stuName_txt);
            names.append(i > 0 ? "," : "").append(name.getText());
        }
        return names.toString();
    }

    /** The user drags the screen's pull-to-refresh list up past its end. */
    private static void pullUp(Activity screen) {
        View layout = find(screen.getWindow().getDecorView(), SmartRefreshLayout.class);
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
