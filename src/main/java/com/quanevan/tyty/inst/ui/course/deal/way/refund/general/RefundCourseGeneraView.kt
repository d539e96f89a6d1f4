/*
 * Shows general lesson hours given back in a transfer: a count cell capped at the student's
 * balance, a price-per-hour field and a total cell. Any change to the count or the price runs
 * update, which multiplies the two and writes the result into this view's own refund order. It
 * then reports the total to the callback. The order is created once per view and handed to the
 * presenter at construction only when register is true.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund.general

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GeneralPriceCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.RefundCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.TotalMoneyCell

/**
 * General lesson hours given back in a transfer: how many (at most the student's balance) at
 * which price per hour; the total is reported to the callback as it changes.
 */
class RefundCourseGeneraView(context: Context, attrs: AttributeSet?, defStyle: Int,
                             private val presenter: CourseDealController<*>, private val register: Boolean)
    : LinearLayout(context, attrs, defStyle) {

    /**
     * Receives the refund total each time update runs.
     */
    interface AutoAccountCallback {
        fun onAutoAccount(totalPrice: Double?)
    }

    private val countCell: RefundCell
    private val priceCell: GeneralPriceCell
    private val totalCell: TotalMoneyCell
    private var callback: AutoAccountCallback? = null
    /**
     * A refund-type order on an empty course argument. The init block fills in its title and
     * ordinary period type before the order can be registered.
     */
    private val orderInfo = CourseOrderInfo(CourseOrderInfo.refundType(), SCourseArgu()).initOrder()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.course_refund_general_view, this, true)
        countCell = findViewById(R.id.refund_general_count)
        priceCell = findViewById(R.id.refund_general_price)
        totalCell = findViewById(R.id.refund_general_total)
        orderInfo.courseArgu.title = context.getString(R.string.title_generalhour)
        orderInfo.orderInfo.periodType = ePeriodType.ordinary
        // Both the count cell and the price field lead to the same update, so the total always
        // uses the current value of each.
        countCell.changeCallback = object : RefundCell.ValueCallback {
            override fun onValueChanged(value: Double) {
                update()
            }
        }
        bindNumCallback(findViewById(R.id.buy_price_num), object : BuyNumChangeListener {
            override fun onNumChanged(num: String) {
                update()
            }

            // Clearing the price also recomputes, so the order does not keep a total built on the
            // old price.
            override fun onNumCleared() {
                update()
            }
        })
        // With register false the view still computes and reports totals, but its order is not
        // added to the presenter's deal.
        if (register) {
            presenter.addOrderInfo(orderInfo)
        }
    }

    fun setTitle(title: String) {
        countCell.title = title
    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    fun setAutoAccountCallback(callback: AutoAccountCallback) {
        this.callback = callback
    }

    /** The student's general hours: the most that can be given back. */
    fun setLimitCourseNum(limit: Double) {
        // The value and the maximum are both set to the limit, so the count starts at the full
        // balance and can only go down. A limit of 12 shows 12.
        countCell.setValueAndMax(limit, limit)
        update()
    }

    /**
     * Replaces the refund type the order was created with.
     */
    fun bindType(orderType: Int) {
        orderInfo.orderType = orderType
    }

    /**
     * Example: a count of 3 at 40 per hour gives a total of 120. The order stores period "3",
     * goodPrice 40, and payPrice and totalPrice 120, and the callback gets 120. Pay and total are
     * equal because this row has no discount.
     */
    private fun update() {
        val count = countCell.num
        val total = count * priceCell.getBuyNum()
        totalCell.setMoney(total)
        orderInfo.orderInfo.period = PriceFormatter.format(count)
        orderInfo.orderInfo.goodPrice = priceCell.getBuyNum()
        orderInfo.orderInfo.payPrice = total
        orderInfo.orderInfo.totalPrice = total
        callback?.onAutoAccount(total)
    }
}
