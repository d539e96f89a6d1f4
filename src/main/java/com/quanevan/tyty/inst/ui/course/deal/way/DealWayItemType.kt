package com.quanevan.tyty.inst.ui.course.deal.way

/**
 * Kind of the refund rows of a deal screen, after those of BuyCourseViewTypes.
 */
object DealWayItemType {
    @JvmStatic
    fun refundCourseType(): Int = 3
}
