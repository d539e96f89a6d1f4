package com.quanevan.tyty.inst.ui.course.deal.way

/**
 * Kinds of the rows of a deal screen (header, course lines, sub-titles, refund rows).
 */
object BuyCourseViewTypes {
    @JvmStatic
    fun headerType(): Int = 0
    @JvmStatic
    fun courseType(): Int = 1
    @JvmStatic
    fun subTitleType(): Int = 2
}
