package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.quanevan.service.order.model.eDiscountType
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseBuySumCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseNameCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.DiscountCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.TotalMoneyCell

/**
 * One line of a deal for a price plan: how many units are bought, the discount and the line's
 * total. Subclasses (by lesson hours, by month, by day) add the gift and the dates; each names
 * its layout, which holds the cells course_package_name_cell, course_buy_sum_cell and, where
 * the line is priced, course_discount_cell and course_total_money_cell.
 */
abstract class BuyCourseView(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0,
                             val buyCourse: CourseDealController<*>? = null, inflate: Boolean = true)
    : FrameLayout(context!!, attrs, defStyle) {

    abstract var layoutId: Int

    lateinit var packageNameCell: CourseNameCell
    lateinit var courseBuySumCell: CourseBuySumCell
    private var discountCell: DiscountCell? = null
    private var totalMoneyCell: TotalMoneyCell? = null

    /** The line shown; set by bindItem. */
    lateinit var data: CourseOrderInfo

    init {
        if (inflate) {
            LayoutInflater.from(context).inflate(layoutId, this, true)
            packageNameCell = findViewById(R.id.course_package_name_cell)
            courseBuySumCell = findViewById(R.id.course_buy_sum_cell)
            discountCell = findViewById(R.id.course_discount_cell)
            totalMoneyCell = findViewById(R.id.course_total_money_cell)
            bindNumCallback(courseBuySumCell.buyNumTv, object : BuyNumChangeListener {
                override fun onNumChanged(num: String) {
                    onLineChanged()
                }

                override fun onNumCleared() {
                    onLineChanged()
                }
            })
            // A line starts undiscounted (100 %).
            discountCell?.selectDiscountType(eDiscountType.discount)
            discountCell?.textChanged = object : DiscountCell.TextChangedListener {
                override fun onTextChanged() {
                    updateTotal()
                }
            }
        }
    }

    private fun onLineChanged() {
        onCourseNumChanged()
        updateTotal()
    }

    /** The price of one unit of the line's plan. */
    fun unitPrice(): Double {
        val price = if (::data.isInitialized) data.priceInfo else null
        if (price == null) return 0.0
        // The plan's total for its quantity is exact; its unit price may be rounded (2200 / 24).
        val quantity = price.quantity
        val total = price.totalPrice
        if (quantity != null && quantity > 0 && total != null) return total / quantity
        return price.price ?: total ?: 0.0
    }

    /** The line's total before the discount. */
    fun totalPrice(): Double = courseBuySumCell.getCourseNum() * unitPrice()

    /** What the student pays for the line: the total less the discount, never below 0. */
    fun payPrice(): Double {
        val total = totalPrice()
        val cell = discountCell ?: return total
        val pay = if (cell.getDiscountType() == eDiscountType.minus) total - cell.getDiscount()
        else total * cell.getDiscount() / 100.0
        return if (pay < 0) 0.0 else PriceFormatter.parseNumber(PriceFormatter.format(pay)).toDouble()
    }

    private fun updateTotal() {
        totalMoneyCell?.setMoney(payPrice())
        if (::data.isInitialized && data.orderInfo != null) {
            writePrices()
            buyCourse?.onFlagChanged(true)
        }
    }

    private fun writePrices() {
        val info = data.orderInfo
        info.period = PriceFormatter.format(courseBuySumCell.getCourseNum())
        info.goodPrice = unitPrice()
        info.totalPrice = totalPrice()
        info.payPrice = payPrice()
        discountCell?.let {
            info.discountType = it.getDiscountType()
            info.discount = it.getDiscount()
        }
    }

    /** Shows a line: its plan and what was already entered. */
    open fun bindItem(itemData: CourseOrderInfo) {
        data = itemData
        if (data.orderInfo == null) {
            data.initOrder()
        }
        data.orderInfo.periodType = data.priceInfo?.priceType
        data.orderInfo.priceId = data.priceInfo?.id
        val period = data.orderInfo.period
        if (period != null && period.isNotEmpty()) {
            courseBuySumCell.text = period
        }
        updateTotal()
    }

    /** Writes what was entered into the line's order; returns an error to show, or null. */
    open fun applyToOrder(): String? {
        val error = validateInput()
        if (::data.isInitialized && data.orderInfo != null) {
            writePrices()
        }
        return error
    }

    /** Called when the number bought changes (subclasses recompute their dates). */
    open fun onCourseNumChanged() {
    }

    /** An error to show when what was entered cannot be sent, or null. */
    open fun validateInput(): String? = null

    open fun findCachedView(viewId: Int): View? = findViewById(viewId)
}
