package com.quanevan.tyty.inst.ui.course.deal.way

/**
 * What a general-hours purchase line needs from its deal: the price limit of the hours and the
 * deal's lines.
 */
interface BuyCourseController {
    class PriceInfo {
        /** The most the hours may cost; null when unlimited. */
        var maxPrice: Double? = null
    }

    val priceInfo: PriceInfo

    fun addOrderInfo(orderInfo: CourseOrderInfo)

    fun onClear()

    fun setPriceRange(min: Double, max: Double)
}
