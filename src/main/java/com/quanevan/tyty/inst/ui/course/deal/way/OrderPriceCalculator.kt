package com.quanevan.tyty.inst.ui.course.deal.way

/**
 * The price of a deal: the sum of its lines' pay prices.
 */
object OrderPriceCalculator {
    @JvmStatic
    fun sumPrice(orders: Map<String, CourseOrderInfo>): Double = CourseCart.calculateTotalPrice(orders)
}
