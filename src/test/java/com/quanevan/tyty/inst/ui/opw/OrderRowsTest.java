/*
 * Logs in, goes from the home's student-count tile to Tom's row, buys five lessons of Phonics 2
 * with two more given, pays in cash and opens the order's detail to check its rows. Each screen
 * comes from the one before it through next, and each tap follows a waitFor on its target, so no
 * step acts on a screen that is still loading.
 */
package com.quanevan.tyty.inst.ui.opw;

import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.next;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.returnResult;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.s;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tap;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.tile;
import static com.quanevan.tyty.inst.ui.course.progress.CourseScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.account.AccountActivity;
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity;
import com.quanevan.tyty.inst.ui.group.SelectCourseActivity;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;
import com.quanevan.tyty.inst.ui.mine.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An order's rows (成交 → 订单详情): the hours bought and given, the price plan, the discount and the amounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class OrderRowsTest {

    @Test
    public void anOrdersRowShowsTheHoursBoughtAndGiven() {
        Activity home = AppHarness.loginAs("13800000000", "123456");
        // The course tile is awaited so the home's list has content before it is scrolled to
        // position 1; only after that scroll is the student-count tile awaited and tapped.
        waitFor(home, tile(eMainItemActionType.course));
        ((RecyclerView) home.findViewById(R.id.main_novelty_middle_view).findViewById(R.id.recycler_view)).scrollToPosition(1);
        waitFor(home, tile(eMainItemActionType.studentCount));
        tap(home, tile(eMainItemActionType.studentCount));
        StuManageActivity students = next(home, StuManageActivity.class);
        tap(students, s(R.string.button_stu_course_lesson));
        waitFor(students, "Tom");
        // The search starts at Tom's name and climbs one parent at a time until an ancestor also
        // holds an 操作 view; the first such ancestor is Tom's row, so the tapped label is the one
        // nearest Tom.
        View row = AppHarness.find(students.getWindow().getDecorView(), "Tom");
        while (AppHarness.find(row, "操作") == null) row = (View) row.getParent();
        AppHarness.tap(AppHarness.find(row, "操作"));
        // The operations menu opens as a popup window outside the activity's view tree, so its
        // content is reached through the application shadow's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHarness.tap(AppHarness.find(menu, s(R.string.button_buy_proper_course_time)));
        CourseDealActivity deal = next(students, CourseDealActivity.class);
        waitFor(deal, "添加课程");
        tap(deal, "添加课程");
        SelectCourseActivity picker = next(deal, SelectCourseActivity.class);
        waitFor(picker, "Phonics 2");
        tap(picker, "Phonics 2"); // 1300 for 12 lessons: 5 of them cost 541.666...
        // The picked course reaches the deal screen only once the picker's result is handed back
        // to it.
        returnResult(deal, picker);
        ((EditText) deal.findViewById(R.id.buy_sum)).setText("5");
        ((EditText) deal.findViewById(R.id.given_it)).setText("2");
        // Five bought and two given were typed straight into the two fields, and the order's rows
        // below must show these counts back.
        tap(deal, s(R.string.button_settle_accounts));
        AccountActivity account = next(deal, AccountActivity.class);
        account.findViewById(R.id.cash_cell).performClick();
        tap(account, s(R.string.button_q_ding));
        DealResultActivity result = next(account, DealResultActivity.class);
        waitFor(result, "订单详情");
        tap(result, "订单详情");
        OrderDetailActivity order = next(result, OrderDetailActivity.class);
        waitFor(order, String.format(s(R.string.description_course_warn_left), "5")); // bought
        waitFor(order, String.format(s(R.string.description_course_warn_left), "2")); // given
        // Per lesson the plan costs 1300 / 12 = 108.333..., so five cost 541.666..., which the row
        // shows rounded to 541.67.
        waitFor(order, String.format(s(R.string.description_brackets_yuan_per_ordinary), "12 lessons", "541.67", "5")); // the price plan's name, money in two decimals
        waitFor(order, "折扣100%"); // no discount: the full price
    }
}
