package com.quanevan.tyty.inst.ui.course.deal.way

import com.quanevan.service.order.model.SOrderArgu
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.common.tools.DateUtils

/**
 * The deal being made for one student: its order arguments and its lines, kept by course id in
 * the order they were added. Lines switched off stay in the deal but are not sent.
 */
open class BuyCourseImpl {
    protected val argu = SOrderArgu()
    private val validCourses = ArrayList<SCourseArgu>()
    /** The lines of the deal by course id. */
    val orderInfos = LinkedHashMap<String, CourseOrderInfo>()
    var isDealEnabled = true
        private set
    var minPrice = 0.0
    var maxPrice = 0.0

    init {
        syncLines()
    }

    fun setUserId(userId: String?) {
        argu.userId = userId
    }

    fun getOrderArgu(): SOrderArgu = argu

    /** The student's courses still valid (from the student's periods). */
    fun getValidCourses(): MutableList<SCourseArgu> = validCourses

    fun getHandlingDate(): String {
        if (argu.handlingDate == null) {
            argu.handlingDate = DateUtils.today()
        }
        return argu.handlingDate
    }

    fun setHandlingDate(handlingDate: String) {
        argu.handlingDate = handlingDate
    }

    fun getBuyType(): eBuyType = argu.buyType ?: eBuyType.firstBuy

    fun setBuyType(buyType: eBuyType) {
        argu.buyType = buyType
    }

    open fun addOrderInfo(orderInfo: CourseOrderInfo) {
        if (orderInfo.orderInfo == null) {
            orderInfo.initOrder()
        }
        orderInfos[keyOf(orderInfo)] = orderInfo
        syncLines()
    }

    open fun removeOrderInfo(orderInfo: CourseOrderInfo) {
        orderInfos.remove(keyOf(orderInfo))
        syncLines()
    }

    /** A line switched off stays in the deal but is left out of what is sent. */
    fun switchOrderInfo(orderInfo: CourseOrderInfo, switchState: Boolean) {
        addOrderInfo(orderInfo)
        orderInfo.orderInfo.switchOff = !switchState
        syncLines()
    }

    /** Keeps the order's line lists in step with the deal's lines (the screens check them before sending). */
    protected open fun syncLines() {
        argu.orderInfos = ArrayList(activeOrderInfos())
        if (argu.sourceOrderInfos == null) argu.sourceOrderInfos = ArrayList()
    }

    fun setEnabled(enable: Boolean) {
        isDealEnabled = enable
    }

    fun setPriceRange(min: Double, max: Double) {
        minPrice = min
        maxPrice = max
    }

    /** True when the course is already a line of the deal (it cannot be added twice). */
    open fun canBuyCourse(courseArgu: SCourseArgu): Boolean = orderInfos.containsKey(courseArgu.id ?: "")

    /** The lines that are sent: all lines not switched off. */
    fun activeOrderInfos(): List<SOrderInfo> = orderInfos.values.map { it.orderInfo }.filter { !it.switchOff }

    /** Puts the lines into the order arguments; the pay price is their sum. */
    open fun fillOrderInfos() {
        syncLines()
        argu.payPrice = OrderPriceCalculator.sumPrice(orderInfos)
        argu.realPrice = argu.payPrice
    }

    /** Lines are kept by course id, the key the settle screen looks them up by. */
    protected fun keyOf(orderInfo: CourseOrderInfo): String = orderInfo.courseId ?: orderInfo.hashCode().toString()
}
