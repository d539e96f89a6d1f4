/*
 * Robolectric tests walk a manager through a course deal: login, student management's lesson hours
 * tab, a student's 操作 popup, the deal screen, settlement, payment and the result screen. The
 * static helpers find views by their visible text, wait on the looper through
 * AppHarness.idleUntil, and return the next started activity, the latest dialog or the latest
 * popup. Robolectric does not carry results between activities here, so returnResult hands a
 * finished child's result to its parent. Each step uses the screen the previous helper returned,
 * so the calls must stay in that order. Some tests read the service behind ServiceLocator directly
 * to compare hour balances before and after a deal.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import static com.quanevan.testing.AppHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.StuPeriodResponse;
import com.quanevan.service.social.model.SUserPeriodInfo;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.testing.AppHarness;
import com.quanevan.tyty.inst.ui.course.progress.CourseScreens;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.account.AccountActivity;
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo;
import com.quanevan.tyty.inst.ui.course.deal.way.view.BubCourseByMonthView;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;
import com.quanevan.tyty.inst.ui.group.SelectCourseActivity;
import com.quanevan.tyty.inst.ui.manage.StuManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The course deal, from the app's start on the stand-in's data: the manager opens student
 * management (the home's manage tiles), the "lesson hours" tab, a student's "operate" menu and "buy proper lesson hours".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2400dp")
public class CourseDealTest {


    /** Taps the view showing the text (its nearest clickable view). */
    static void tap(View root, String text) {
        // find returns the view showing exactly this text; the assert names the missing text, so a
        // failure says what was absent instead of failing inside AppHarness.tap.
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        AppHarness.tap(v);
        // Nothing in particular is awaited; the always-true condition only gives AppHarness its
        // idling step after the tap.
        AppHarness.idleUntil(() -> true);
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Without this wait, a start that the tapped screen posts for later would not yet be recorded,
     * and nextStarted would find no intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        AppHarness.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppHarness.nextStarted(from, type);
    }

    static String s(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        // ShadowDialog only keeps the most recent dialog, so after several dialogs this returns
        // the last one, once it is showing.
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static PopupWindow popup() {
        // Popups are tracked per application, not per activity, so this returns whichever popup
        // opened last anywhere in the app.
        AppHarness.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void returnResult(Activity parent, Activity child) {
        // The child's own launching intent serves as the request, with the result code and data it
        // set. Call this only after the child has set its result, usually once it is finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHarness.idleUntil(() -> true);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppHarness.idleUntil(() -> true);
    }

    /** Tom's "operate" menu in student management's lesson hours, from the home. */
    static Activity openStudentMenu() {
        return openStudentMenu("13800000000", "Tom");
    }

    /** The student's "operate" menu in student management's lesson hours, from the manager's home. */
    static Activity openStudentMenu(String manager, String student) {
        Activity home = AppHarness.loginAs(manager, "123456");
        // The home's tiles arrive asynchronously, so the list is scrolled only after the course
        // tile shows.
        AppHarness.idleUntil(() -> shows(home, CourseScreens.tile(eMainItemActionType.course)));
        // the home's next area holds the school management tiles
        ((RecyclerView) home.findViewById(R.id.main_novelty_middle_view).findViewById(R.id.recycler_view)).scrollToPosition(1);
        AppHarness.idleUntil(() -> shows(home, CourseScreens.tile(eMainItemActionType.studentCount)));
        tap(home, CourseScreens.tile(eMainItemActionType.studentCount));
        Activity students = next(home, StuManageActivity.class);
        // The lesson hours tab lists each student with an 操作 button on the student's row.
        tap(students, s(R.string.button_stu_course_lesson));
        AppHarness.idleUntil(() -> shows(students, student));
        View row = find(students.getWindow().getDecorView(), student);
        View operate = null;
        // The climb starts at the student's name and stops at the first ancestor that contains a
        // 操作 view. That ancestor is this student's row, so climbing further up the tree could
        // reach a different student's button.
        while (operate == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            operate = find(row, "操作");
        }
        operate.performClick();
        // The students screen is returned, not the popup, because it is the activity that starts
        // the next screen.
        return students;
    }

    /** The deal screen for the student Tom, from the home. */
    static CourseDealActivity openDeal() {
        return openDeal("13800000000", "Tom");
    }

    /** The deal screen for the student, from the manager's home. */
    static CourseDealActivity openDeal(String manager, String student) {
        Activity students = openStudentMenu(manager, student);
        // popup() is the 操作 menu that openStudentMenu just opened.
        tap(popup().getContentView(), s(R.string.button_buy_proper_course_time));
        CourseDealActivity deal = next(students, CourseDealActivity.class);
        // The student's name showing on the deal screen marks that the screen has loaded its data.
        AppHarness.idleUntil(() -> shows(deal, student));
        return deal;
    }

    /** Adds a course to the deal through the course picker. */
    static void addCourse(CourseDealActivity deal, String title) {
        tap(deal, "添加课程");
        SelectCourseActivity picker = next(deal, SelectCourseActivity.class);
        AppHarness.idleUntil(() -> shows(picker, title));
        tap(picker, title);
        // The picker's selection reaches the deal screen only through this hand-off.
        returnResult(deal, picker);
    }

    static AccountActivity settle(CourseDealActivity deal) {
        // Settling with valid input starts AccountActivity; invalid input leaves a toast instead,
        // as the first test checks.
        tap(deal, s(R.string.button_settle_accounts));
        return next(deal, AccountActivity.class);
    }

    @Test
    public void purchaseLineTotalsHoursGiftAndDiscount() {
        CourseDealActivity deal = openDeal();
        addCourse(deal, "Phonics 1");
        tap(deal, s(R.string.button_settle_accounts));
        // With a course added but no hour count, settling is refused with the no_buy_sum toast.
        assertEquals(s(R.string.no_buy_sum), toast());

        // Phonics 1's default plan is 1200 for 12 hours, so 12 hours cost 12 × 100 = ¥1200.
        type(deal, R.id.buy_sum, "12");
        assertTrue(shows(deal, "¥1200"));
        // An empty discount field leaves the full price in place.
        type(deal, R.id.buy_discount_num, ""); // no discount entered: the full price
        assertTrue(shows(deal, "¥1200"));
        // The 2 gift hours add to the hours but not to the price. In minus mode the discount is an
        // amount, so 1200 − 200 = ¥1000.
        type(deal, R.id.given_it, "2");
        tap(deal, s(R.string.button_minus));
        type(deal, R.id.buy_discount_num, "200");
        assertTrue(shows(deal, "¥1000"));

        AccountActivity account = settle(deal);
        assertTrue(shows(account, "Phonics 1"));
        assertTrue(shows(account, s(R.string.title_receipt) + ":¥1000"));
        // The first order line carries the hour count as the string "12", the gift as a number,
        // the price after discount and the discount mode.
        com.quanevan.service.order.model.SOrderInfo line = account.intentOrders.getOrderArg().orderInfos.get(0);
        assertEquals("12", line.period);
        assertEquals(2.0, line.giftPeriod, 0.001);
        assertEquals(1000.0, line.payPrice, 0.001);
        assertEquals(com.quanevan.service.order.model.eDiscountType.minus, line.discountType);
    }

    /** A line bought by the month shows its cells: 3 months from 10 January end on 9 April. */
    @Test
    public void aMonthLineShowsTheEndOfTheMonthsBought() {
        CourseDealActivity deal = openDeal();
        // The line is built by hand and bound directly to the month view, without going through
        // the picker.
        CourseOrderInfo line = new CourseOrderInfo().initOrder();
        line.priceInfo = new CoursePrice();
        line.priceInfo.priceName = "Monthly";
        line.priceInfo.priceType = ePeriodType.month;
        line.priceInfo.quantity = 1.0;
        line.priceInfo.totalPrice = 300.0;
        line.orderInfo.period = "3";
        line.orderInfo.startDate = "2030-01-10";
        BubCourseByMonthView month = new BubCourseByMonthView(deal);
        month.bindItem(line);
        // The end date is the start plus the 3 months less one day: 2030-01-10 + 3 months =
        // 2030-04-10, so the last day is 2030-04-09.
        assertEquals("2030-04-09", ((TextView) month.findViewById(R.id.buy_course_course_end_time)).getText().toString());
    }

    /** Tom's deal with 12 hours of Phonics 1 (¥1200), settled: the receipt screen. */
    static AccountActivity settleTwelveHours(CourseDealActivity deal) {
        addCourse(deal, "Phonics 1");
        type(deal, R.id.buy_sum, "12");
        return settle(deal);
    }

    @Test
    public void belongerIsPickedConfirmedAndCleared() {
        CourseDealActivity deal = openDeal();
        // The belonger's delete button only shows once a belonger is picked.
        assertTrue(!shows(deal, "删除"));
        tap(deal, "请选择");
        SelectUsersActivity users = next(deal, SelectUsersActivity.class);
        // the staff grid: the first member shown is picked
        AdapterView<?> grid = adapterView(users.getWindow().getDecorView());
        // The child views must be laid out as well, since performItemClick is passed
        // getChildAt(0).
        AppHarness.idleUntil(() -> grid.getCount() > 0 && grid.getChildCount() > 0);
        SUser picked = (SUser) grid.getItemAtPosition(0);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        // Picking a member opens a confirm dialog, and confirming it finishes the picker.
        tap(dialog().getWindow().getDecorView(), s(R.string.button_q_ding));
        assertTrue(users.isFinishing());
        returnResult(deal, users);
        TextView belonger = deal.findViewById(R.id.course_buy_belonger_show);
        assertEquals(picked.nickname, belonger.getText().toString());

        AccountActivity account = settleTwelveHours(deal);
        // The order credits the picked member through performanceUserId.
        assertEquals(picked.userId, account.intentOrders.getOrderArg().performanceUserId);
        account.finish();
        // Deleting the belonger empties its field, and the next settlement carries no
        // performanceUserId.
        deal.findViewById(R.id.course_buy_delete_belonger_btn).performClick();
        assertEquals("", belonger.getText().toString());
        assertEquals(null, settle(deal).intentOrders.getOrderArg().performanceUserId);
    }

    @Test
    public void pricePlanIsChosenFromTheCoursePrices() {
        CourseDealActivity deal = openDeal();
        addCourse(deal, "Phonics 1");
        // Tapping the plan name opens a popup listing the course's price plans.
        tap(deal, "12 lessons");
        PopupWindow prices = popup();
        // Each popup row shows the plan's name, its total and its hours.
        assertNotNull(find(prices.getContentView(), "12 lessons（1200元/12课时）"));
        tap(prices.getContentView(), "24 lessons（2200元/24课时）");
        assertTrue(!prices.isShowing());
        assertTrue(shows(deal, "24 lessons（2200元/24课时）"));
        type(deal, R.id.buy_sum, "24");
        // The 24-hour plan costs 2200 in all, so 24 hours come to exactly ¥2200.
        assertTrue(shows(deal, "¥2200"));
    }

    @Test
    public void orderMetaCarriesOperatorNoteAndRejectsADuplicateCourse() {
        CourseDealActivity deal = openDeal();
        // The logged-in manager shows as the deal's handler.
        assertTrue(shows(deal, "Manager Wang"));
        addCourse(deal, "Phonics 1");
        addCourse(deal, "Phonics 1");
        // Adding the same course again adds no second line, so exactly one shown view reads "12
        // lessons".
        assertEquals(1, all(deal.getWindow().getDecorView(), "12 lessons").size());
        type(deal, R.id.course_buy_desc, "paid at the desk");
        // "paid at the desk" is 16 characters, so the counter reads 16/100.
        assertTrue(shows(deal, "16/100"));
        type(deal, R.id.buy_sum, "12");
        AccountActivity account = settle(deal);
        assertEquals("paid at the desk", account.intentOrders.getOrderArg().desc);
        assertEquals("1001", account.intentOrders.getOrderArg().handlingUserId);
        // The handling date is today in ISO form, and the handler's id is the logged-in manager's.
        assertEquals(java.time.LocalDate.now().toString(), account.intentOrders.getOrderArg().handlingDate);
        assertEquals(1, account.intentOrders.getOrderArg().orderInfos.size());
    }

    @Test
    public void splitPaymentMustMatchThenTheResultFollowsTheOrder() {
        CourseDealActivity deal = openDeal();
        // The balance is read before the deal so that the result screen can be checked against it
        // plus 12.
        double hoursBefore = phonicsHours();
        AccountActivity account = settleTwelveHours(deal);
        tap(account, s(R.string.button_q_ding));
        // Confirming with no payment method chosen does not complete the deal.
        assertTrue(!shows(account, "交易成功"));
        account.findViewById(R.id.cash_cell).performClick();
        account.findViewById(R.id.wechat_cell).performClick();
        ((EditText) account.findViewById(R.id.cash_cell).findViewById(R.id.account_cell_money)).setText("1000");
        tap(account, s(R.string.button_q_ding));
        // Cash of 1000 alone does not match the 1200 due, so the amounts are rejected.
        assertEquals(s(R.string.description_course_srjeyxyzfjebyz), toast());
        ((EditText) account.findViewById(R.id.wechat_cell).findViewById(R.id.account_cell_money)).setText("200");
        tap(account, s(R.string.button_q_ding));
        // 1000 cash + 200 WeChat = 1200, so the deal goes through with one pay entry for each
        // method.
        assertEquals(2, account.intentOrders.getOrderArg().payInfos.size());

        DealResultActivity result = next(account, DealResultActivity.class);
        AppHarness.idleUntil(() -> shows(result, "交易成功"));
        // the student's Phonics 1 hours to handle now hold the 12 bought
        String after = PriceFormatter.format(hoursBefore + 12);
        AppHarness.idleUntil(() -> shows(result, after));
        // 继续 starts a fresh deal screen.
        tap(result, "继续");
        next(result, CourseDealActivity.class);
    }

    /** Tom's Phonics 1 hours left, as the stand-in has them now. */
    static double phonicsHours() {
        // "301" is Phonics 1's course id.
        return hoursOf("301");
    }

    /** Tom's hours left of the course, as the stand-in has them now. */
    static double hoursOf(String courseId) {
        // The one-element array lets the callback lambda store the response for the waiting loop.
        StuPeriodResponse[] answer = {null};
        ServiceLocator.socialPeriodService.getStudentPeriod("1003", (response, e) -> answer[0] = (StuPeriodResponse) response);
        AppHarness.idleUntil(() -> answer[0] != null);
        // The first record matching the course id gives the hours available; a student with no
        // record for the course counts as 0.
        for (SUserPeriodInfo info : answer[0].studentPeriod.userPeriodInfoList) {
            if (courseId.equals(info.courseId)) return info.available;
        }
        return 0;
    }

    static AdapterView<?> adapterView(View v) {
        // The search is depth first and returns the first AdapterView found, or null if the tree
        // holds none.
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> found = adapterView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String all(View v) {
        StringBuilder b = new StringBuilder();
        // Each TextView's text is wrapped in brackets, hidden ones included, which gives a
        // readable dump of a view tree.
        if (v instanceof TextView) b.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(all(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** A picture of the signed contract, as the gallery hands it over. */
    static String contractPhoto() {
        try {
            // A 16×16 solid blue PNG is written to a temporary file, and its path is returned the
            // way a gallery pick supplies one.
            java.io.File file = java.io.File.createTempFile("contract", ".png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(android.graphics.Color.BLUE);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            // An IOException fails the test instead of forcing every caller to handle it.
            throw new AssertionError(e);
        }
    }

    static java.util.List<View> all(View root, String text) {
        // Only views that are shown and whose text matches exactly are collected.
        java.util.List<View> out = new java.util.ArrayList<>();
        collect(root, text, out);
        return out;
    }

    static void collect(View v, String text, java.util.List<View> out) {
        // contentEquals compares the whole text, so partial matches are left out, and isShown
        // drops views hidden directly or through a parent.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

}
