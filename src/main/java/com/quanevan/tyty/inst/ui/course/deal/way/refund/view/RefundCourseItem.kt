package com.quanevan.tyty.inst.ui.course.deal.way.refund.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.RefundCell

/**
 * One period of a bought order given back: how much of what is left (at most all of it), and
 * what that is worth at the order's unit price.
 */
class RefundCourseItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {
    private val titleTv: TextView
    private val moneyTv: TextView
    private val refundCell: RefundCell
    private var presenter: CourseDealController<*>? = null
    private var orderInfo: CourseOrderInfo? = null
    private var available = 0.0

    init {
        LayoutInflater.from(context).inflate(R.layout.course_refund_item, this, true)
        titleTv = findViewById(R.id.refund_item_title)
        moneyTv = findViewById(R.id.refund_item_money)
        refundCell = findViewById(R.id.refund_item_cell)
    }

    fun setRefundPresenter(presenter: CourseDealController<*>) {
        this.presenter = presenter
    }

    /** The only period of its order: all of it is given back at once. */
    fun markSingle() {
        refundCell.setMinusClickable(false)
        refundCell.setPlusClickable(false)
    }

    fun setOrderInfo(info: CourseOrderInfo) {
        orderInfo = info
        val period = info.orderPeriod
        available = PriceFormatter.parseNumber(period?.avaiable).toDouble()
        titleTv.text = info.courseOrder?.title ?: ""
        info.orderInfo.courseId = info.courseOrder?.courseId
        info.orderInfo.sourceOrderId = period?.orderId
        info.orderInfo.periodType = period?.rollinPeriodType
        refundCell.changeCallback = object : RefundCell.ValueCallback {
            override fun onValueChanged(value: Double) {
                update(value)
            }
        }
        refundCell.setValueAndMax(available, available)
        presenter?.addOrderInfo(info)
        update(available)
    }

    private fun update(count: Double) {
        val info = orderInfo ?: return
        val unitPrice = info.orderPeriod?.price ?: 0.0
        val money = count * unitPrice
        info.orderInfo.period = PriceFormatter.format(count)
        info.orderInfo.payPrice = money
        info.orderInfo.totalPrice = money
        moneyTv.text = "¥" + PriceFormatter.format(money)
        presenter?.onFlagChanged(true)
    }

    /** An error to show when the count given back is not possible, or null. */
    fun checkError(): String? {
        val count = refundCell.num
        if (count < 0 || count > available) {
            return context.getString(R.string.no_buy_sum)
        }
        return null
    }
}
