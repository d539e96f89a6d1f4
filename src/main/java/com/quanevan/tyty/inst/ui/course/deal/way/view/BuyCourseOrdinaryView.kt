/*
 * Shows one ordinary course purchase row on top of BuyCourseView and adds a gift-period cell.
 * bindItem builds the package title from the price info and connects the gift cell to the order
 * info. applyToOrder writes the gift count back with the ordinary period type, and validateInput
 * checks the purchase sum and the gift count together. Views used by validation are looked up once
 * and kept in a map.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GivenCell
import solid.ren.skinlibrary.b.g

import java.util.HashMap

class BuyCourseOrdinaryView constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0, buyCourse: CourseDealController<*>) : BuyCourseView(context, attributeSet, defStyle, buyCourse) {
    private var cachedViews: HashMap<Int, View?>? = null

    override var layoutId: Int
        get() = R.layout.course_buy_ordinary_item
        set(layoutId) {
        }

    /**
     * Looked up while the object is being constructed, so the layout must already contain this id
     * at that point.
     */
    private val givenCell: GivenCell = findViewById(R.id.course_given_cell)

    override fun bindItem(myOrderInfo: CourseOrderInfo) {
        super.bindItem(myOrderInfo)
        // A quantity of exactly 1.0 leaves the quantity slot empty; any other value, such as 2.5,
        // is formatted into the title.
        val string = String.format(g.c(R.string.description_brackets_yuan_per_ordinary),
                myOrderInfo.getPriceInfo().getPriceName(),
                PriceFormatter.formatPrice(myOrderInfo.getPriceInfo().getTotalPrice()),
                if (myOrderInfo.getPriceInfo().getQuantity() == 1.0) "" else PriceFormatter.formatQuantity(myOrderInfo.getPriceInfo().getQuantity()))
        packageNameCell.setTitle(string)
        // The minus control is clickable only while the gift period is above zero.
        givenCell.setMinusClickable(myOrderInfo.getOrderInfo().giftPeriod > 0)
        val orderInfo = myOrderInfo.getOrderInfo()
        orderInfo?.let {
            givenCell.text = it.giftPeriod
            givenCell.changeCallback = GiftPeriodCallback(it)
        }
    }

    /**
     * Copies the gift count into the order and returns the base class result unchanged.
     */
    override fun applyToOrder(): String? {
        val result = super.applyToOrder()
        val orderInfo = data.getOrderInfo()
        orderInfo.giftPeriod = givenCell.getGivenNum()
        orderInfo.giftPeriodType = ePeriodType.ordinary
        return result
    }

    override fun validateInput(): String? {
        val tv = findCachedView(R.id.buy_sum) as EditText
        // Fails only when both fields are empty, so a gift-only purchase with no buy sum passes.
        if (!PriceFormatter.hasValue(tv) && !PriceFormatter.hasValue(givenCell.givenTv)) {
            LSLogUtils.financeError("按课时，购课数量未填写")
            return g.c(R.string.no_buy_sum)
        }
        return null
    }

    override fun findCachedView(viewId: Int): View? {
        // The map is created on first use. A lookup that returns null is stored as null, so it is
        // repeated on the next call.
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var view = cachedViews!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            cachedViews!![viewId] = view
        }
        return view
    }
}
