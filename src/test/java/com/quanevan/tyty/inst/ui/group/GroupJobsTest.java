package com.quanevan.tyty.inst.ui.group;

import static com.quanevan.tyty.inst.ui.manage.Steps.opened;
import static com.quanevan.tyty.inst.ui.manage.Steps.shows;
import static com.quanevan.tyty.inst.ui.manage.Steps.tap;
import static com.quanevan.tyty.inst.ui.manage.Steps.tapShown;
import static com.quanevan.tyty.inst.ui.manage.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.AssignHomeworkActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkStatusActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;
import com.quanevan.tyty.inst.ui.manage.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Classes: the list, a class's home and its management, from the home's "classes" tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class GroupJobsTest {

    static GroupMainActivity sunflower() {
        Activity home = Steps.fromHome("classes");
        GroupListActivityNew list = opened(home, GroupListActivityNew.class);
        waitFor(list, "Sunflower Class");
        assertTrue(shows(list, "Rainbow Class"));
        tap(list, "Sunflower Class");
        return opened(list, GroupMainActivity.class);
    }

    @Test
    public void classHomeTabsOpenAHomeworksStatus() {
        GroupMainActivity group = sunflower();
        waitFor(group, "课程");
        tap(group, "作业");
        waitFor(group, "Phonics practice");
        tap(group, "Read: The Hungry Cat");
        CheckHomeworkStatusActivity status = opened(group, CheckHomeworkStatusActivity.class);
        waitFor(status, "Read: The Hungry Cat");
        assertTrue(shows(status, "Teacher Li")); // who set it
    }

    @Test
    public void manageAClassesStudentsAndTeachers() {
        GroupMainActivity group = sunflower();
        tap(group, "班级管理");
        GroupManageActivity manage = opened(group, GroupManageActivity.class);
        waitFor(manage, "Amy");
        assertTrue(shows(manage, "Teacher Li"));
        assertTrue(shows(manage, "Tom"));
        tap(manage, "添加");
        tapShown("通过联系人添加学员"); // add students from the institution's contacts
        Activity add = Steps.next(manage);
        assertTrue(add instanceof com.quanevan.tyty.inst.ui.group.addUser.AddStudentsNewActivity);
        waitFor(add, "Old Sam"); // the institution's student without a class
        assertTrue(!shows(add, "Amy")); // already in the class
    }

    @Test
    public void assignAStudentToAClass() {
        Activity home = Steps.manage(MainNoveltyActivity::openStudentCount);
        StuManageActivity students = opened(home, StuManageActivity.class);
        waitFor(students, "Ben");
        tap(students.getWindow().getDecorView(), "操作", 3); // Ben's row
        tapShown("分配班级");
        GroupListActivityNew classes = opened(students, GroupListActivityNew.class);
        waitFor(classes, "Sunflower Class");
        tap(classes, "Sunflower Class");
        tap(classes, "确定");
        waitFor(classes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
    }

    @Test
    public void assignHomeworkByHandOrAsAPlan() {
        Activity home = Steps.fromHome("homework");
        AssignHomeworkActivity assign = opened(home, AssignHomeworkActivity.class);
        tap(assign, "手动布置");
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast()); // no class yet
        tap(assign, "请选择班级");
        tapShown("Sunflower Class");
        tapShown("确定");
        waitFor(assign, "Sunflower Class");
        ((EditText) assign.findViewById(R.id.et_assign_title)).setText("Week words");
        tap(assign, "手动布置");
        CreateCardByHandActivity byHand = opened(assign, CreateCardByHandActivity.class);
        waitFor(byHand, "第1天（无任务）"); // the new serial homework's first day, no task yet
        tap(assign, "布置计划作业");
        EditTaskActivity plan = opened(assign, EditTaskActivity.class);
        waitFor(plan, "添加"); // the new plan's task list, to add tasks to
    }
}
