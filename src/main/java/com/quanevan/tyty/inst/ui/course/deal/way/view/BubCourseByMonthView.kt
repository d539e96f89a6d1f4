/*
 * Shows one month-based course purchase entry: a package title, a gift-duration cell, a start date
 * and a computed end date. bindItem fills the title from the order's price info and hooks the
 * start-date callback. calculateEndDate adds the bought months, then the gift months or gift days,
 * to the start date and shows the result. It runs on date selection, on binding a stored start
 * date and through onCourseNumChanged. validateInput checks the fields, and applyToOrder writes
 * the gift duration and type back into the order info.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.isEmpty
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.EndDateCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GivenMonthCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.StartDateCell
import solid.ren.skinlibrary.b.g

class BubCourseByMonthView(context: Context) : BuyCourseView(context, null, 0, null) {

    /**
     * The getter always returns the month layout, and the setter discards any value assigned.
     */
    override var layoutId: Int
        get() = R.layout.course_buy_month_item
        set(value) {}

    private val givenMonthCell: GivenMonthCell = findViewById(R.id.course_given_month_cell)
    private val startDateCell: StartDateCell = findViewById(R.id.course_start_date)
    private val endDateCell: EndDateCell = findViewById(R.id.course_end_date)


    override fun bindItem(myOrderInfo: CourseOrderInfo) {
        super.bindItem(myOrderInfo)
        // The third format argument is empty when the quantity is exactly 1.0, so a single unit
        // shows no quantity text.
        packageNameCell.setTitle(String.format(g.c(R.string.description_brackets_yuan_per_month), myOrderInfo!!.getPriceInfo().getPriceName(), PriceFormatter.courseFormatter.formatPrice(myOrderInfo!!.getPriceInfo().getTotalPrice()), if (myOrderInfo!!.getPriceInfo().getQuantity() == 1.0) "" else PriceFormatter.courseFormatter.formatQuantity(myOrderInfo!!.getPriceInfo().getQuantity())))
        val orderInfo = myOrderInfo!!.getOrderInfo()

        if (orderInfo != null) {
            myOrderInfo!!.getPriceInfo()
            // 设置赠送时长
            givenMonthCell!!.setMinusClickable(orderInfo.giftPeriod > 0)
            // 设置开始时间
            startDateCell.callback = object : StartDateCell.DateCallback {
                override fun onDateSelected(date: String) {
                    orderInfo.startDate = date
                    startDateCell.text = date
                    calculateEndDate()
                }
            }

            // Restores a previously chosen start date and computes its end date, because the
            // callback above only fires on a new selection.
            if (!TextUtils.isEmpty(myOrderInfo.getOrderInfo().startDate)) {
                startDateCell.text = myOrderInfo.getOrderInfo().startDate
                calculateEndDate()
            }
        }

    }

    /**
     * 计算结束日期：预计结束日期 = 开始日期 + 购买月数 - 1天 + 赠送时长（按月或按天）
     */
    private fun calculateEndDate() {
        // Returns with the end-date cell unchanged when no start date is set.
        val startDate = startDateCell!!.text
        if (startDate == null || startDate.isEmpty()) return
        // The bought months are added first and then one day is taken off, so the term ends the
        // day before the same day-of-month. For example, a start on the 10th with 3 months bought
        // gives the 9th, three months on.
        var finalDate = addMonthsAndDays(startDate, courseBuySumCell.getCourseNum().toInt(), -1)
        // Gift time goes on top of that end. Using the example above, 2 gift days move the end to
        // the 11th; any period type other than month or day adds nothing.
        if(givenMonthCell!!.givenNum > 0 ) {
            when(givenMonthCell.periodType) {
                ePeriodType.month-> finalDate = addMonths(finalDate,givenMonthCell!!.givenNum.toInt())
                ePeriodType.day-> finalDate = DateUtils.date.getDateOffsetDay(finalDate, givenMonthCell!!.givenNum.toInt())
                else -> {}
            }
        }
        endDateCell!!.setText(finalDate)
    }

    private fun addMonthsAndDays(startDate: String, months: Int, days: Int): String {
        // The month offset result is forced non-null before the day offset is applied.
        val date = DateUtils.date.getDateOffsetMonth(startDate, months)
        return DateUtils.date.getDateOffsetDay(date!!, days)
    }
    private fun addMonths(startDate: String, months: Int): String {
        return DateUtils.date.getDateOffsetMonth(startDate, months)
    }

    fun getGiveType(): ePeriodType? {
        return givenMonthCell.periodType
    }

    /**
     * Reads the gift field's raw text: empty text gives 0, and text that is not an integer makes
     * toInt throw NumberFormatException.
     */
    fun getGiveNum(): Int {
        val value = givenMonthCell.editText.getText()
        return if (value.isEmpty()) {
            0;
        } else {
            givenMonthCell.editText.getText().toString().toInt()
        }
    }

    /**
     * The superclass result is returned unchanged, and the gift duration and type are written into
     * the order info even when that result is an error.
     */
    override fun applyToOrder(): String? {
        val error = super.applyToOrder()

        val info = data.getOrderInfo()
        info.giftPeriod = givenMonthCell.givenNum
        info.giftPeriodType = givenMonthCell.periodType

        return error
    }

    /**
     * Keeps the shown end date in step when the purchase count changes.
     */
    override fun onCourseNumChanged() {
        calculateEndDate()
    }

    override fun validateInput(): String? {
        val buySum = findViewById<EditText>(R.id.buy_sum)

        // A missing purchase count is an error only if the gift field is empty too, so a gift-only
        // entry passes this check.
        if (!PriceFormatter.courseFormatter.hasValue(buySum)) {
            if (!PriceFormatter.courseFormatter.hasValue(givenMonthCell.editText)) {
                LSLogUtils.financeError("按月，购课数量未填写")
                return g.c(R.string.no_buy_sum)
            }
        }

        // A start date is always required; null means every check passed.
        if (isEmpty(startDateCell.startDateTv)) {
            return g.c(R.string.description_course_czyxkcwxzkkrq);
        }
        return null
    }
}
