/*
 * Shows a month-based course purchase and keeps its end date derived from the start date, the
 * purchased month count and an optional gift period counted in months or days. Every edit that can
 * move the end date (gift amount, gift unit, start date, course count) leads to updateEndDate,
 * which reads the current cell contents rather than the order record. bindItem installs the start
 * date callback and restores a stored start date. applyToOrder lets the base class write its
 * fields first and then copies the gift settings into the shared orderInfo.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.EditText
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.isEmpty
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseBuySumCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.EndDateCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GivenMonthCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.StartDateCell
import solid.ren.skinlibrary.b.g

internal class BuyCourseByMonthView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, buyCourse: CourseDealController<*>) : BuyCourseView(context, attrs, defStyleAttr, buyCourse) {

    private val givenMonthCell: GivenMonthCell
    private val startDateCell: StartDateCell
    private val endDateCell: EndDateCell
    override var layoutId: Int
        get() = R.layout.course_buy_month_item
        set(value) {}

    init {
        val buyPriceNum = findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).buyNumTv
        buyPriceNum.inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<CourseBuySumCell>(R.id.course_buy_sum_cell).setBuyTypeText(g.c(R.string.description_buy_course_by_month))
        givenMonthCell = findViewById(R.id.course_given_month_cell)
        // Gift amount changes are written to the order at once, so the stored giftPeriod follows
        // the cell even before applyToOrder runs.
        givenMonthCell.changeCallback = object : GivenMonthCell.ChangeCallback {
            override fun onValueChanged(giftPeriod: Double) {
                data.orderInfo.giftPeriod = giftPeriod
                updateEndDate()
            }
        }
        givenMonthCell.switcherBtn.switchClickListener = object : SwitchBtn.SwitchListener {
            override fun onSwitch(o: Any?) {
                val info = data.orderInfo
                // The switch delivers an untyped value, and the cast throws if anything other than
                // an ePeriodType arrives. Clearing the amount keeps a number entered for the
                // previous unit from being applied under the new one.
                info.giftPeriodType = o as ePeriodType
                givenMonthCell.clearText()
                updateEndDate()
            }
        }
        // Raw edits and clears in the gift field also recompute the end date.
        bindNumCallback(givenMonthCell.editText, object : BuyNumChangeListener {
            override fun onNumChanged(num: String) {
                updateEndDate()
            }

            override fun onNumCleared() {
                updateEndDate()
            }
        })
        startDateCell = findViewById(R.id.course_start_date)
        endDateCell = findViewById(R.id.course_end_date)
    }

    override fun bindItem(myOrderInfo: CourseOrderInfo) {
        super.bindItem(myOrderInfo)
        // The format takes the price name, the formatted total price and a count that is left
        // blank when the quantity is exactly 1.0, so a single unit shows no number.
        val title = String.format(g.c(R.string.description_brackets_yuan_per_month), myOrderInfo.priceInfo.priceName,
                PriceFormatter.formatPrice(myOrderInfo.priceInfo.totalPrice),
                if (myOrderInfo.priceInfo.quantity == 1.0) "" else PriceFormatter.formatCount(myOrderInfo.priceInfo.quantity))
        packageNameCell.setTitle(title)
        val orderInfo = myOrderInfo.orderInfo
        if (orderInfo != null) {
            val info = myOrderInfo.courseArgu
            // The minus control is enabled only while a positive gift period is stored.
            givenMonthCell.setMinusClickable(orderInfo.giftPeriod > 0)
            startDateCell.callback = object : StartDateCell.DateCallback {
                override fun onDateSelected(date: String) {
                    orderInfo.startDate = date
                    startDateCell.text = date
                    updateEndDate()
                }
            }
            // A start date already on the order is shown again, and the end date is rebuilt from
            // it.
            if (!TextUtils.isEmpty(myOrderInfo.orderInfo.startDate)) {
                startDateCell.text = myOrderInfo.orderInfo.startDate
                updateEndDate()
            }
        }
    }

    private fun updateEndDate() {
        val sDate = startDateCell.text
        if (sDate != null && sDate.isNotEmpty()) {
            // Whole months are added and one day is taken back, so the range is inclusive: three
            // months starting on the 10th end on the 9th three months later. toInt truncates a
            // fractional course count, so 2.5 becomes 2.
            var endDate = addMonthsAndDays(sDate, courseBuySumCell.getCourseNum().toInt(), -1)
            // The gift is added after that step, in months or in days depending on the unit. Any
            // other unit leaves the end date unchanged.
            if (givenMonthCell.givenNum > 0) {
                val type = givenMonthCell.periodType
                when (type) {
                    ePeriodType.month -> endDate = addMonths(endDate, givenMonthCell.givenNum.toInt())
                    ePeriodType.day -> endDate = DateUtils.date.getDateOffsetDay(endDate, givenMonthCell.givenNum.toInt())
                    else -> {
                    }
                }
            }
            endDateCell.setText(endDate)
        }
    }


    private fun addMonthsAndDays(date: String, monthNum: Int, dayNum: Int): String {
        var tempDate = DateUtils.date.getDateOffsetMonth(date, monthNum)
        tempDate = DateUtils.date.getDateOffsetDay(tempDate, dayNum)
        return tempDate
    }

    private fun addMonths(date: String, monthNum: Int): String {
        var tempDate = DateUtils.date.getDateOffsetMonth(date, monthNum)
        return tempDate
    }

    val giveType: ePeriodType
        get() = givenMonthCell.periodType

    val giveNum: Int
        get() {
            // An empty field counts as 0. Otherwise the text is parsed as a whole number.
            if (givenMonthCell.editText.text.isEmpty()) {
                return 0
            }
            return givenMonthCell.editText.text.toString().toInt()
        }

    override fun applyToOrder(): String? {
        // The base class writes its fields first. The gift amount and unit are then overwritten
        // from the cell's current state.
        val orderId = super.applyToOrder()
        val info = data.orderInfo
        info.giftPeriod = givenMonthCell.givenNum
        info.giftPeriodType = givenMonthCell.periodType
        return orderId
    }

    override fun onCourseNumChanged() {
        updateEndDate()
    }

    override fun validateInput(): String? {
        val buySum = findViewById<EditText>(R.id.buy_sum)
        // Either a purchase quantity or a gift amount satisfies this check, so an order made only
        // of gift time passes it. The first error message found is returned, or null when both
        // checks pass.
        if (!PriceFormatter.hasInput(buySum) && !PriceFormatter.hasInput(givenMonthCell.editText)) {
            LSLogUtils.financeError("按月，购课数量未填写")
            return g.c(R.string.no_buy_sum)
        }
        if (isEmpty(startDateCell.startDateTv)) {
            return g.c(R.string.description_course_czyxkcwxzkkrq)
        }
        return null
    }
}
