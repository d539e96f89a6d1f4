package com.quanevan.tyty.inst.ui.course.deal.way

import com.quanevan.common.Utils.ArithUtils
import com.quanevan.service.order.model.SOrderArgu
import com.quanevan.service.order.model.eOrderSourceType

/**
 * The deal of a course transfer: the lines given back (refund infos, sent as source order infos)
 * and the lines taken on (buy infos). The student pays the buy total less the refund total; a
 * negative difference is paid back.
 */
class CourseCart : BuyCourseImpl() {
    val buyOrderInfos = LinkedHashMap<String, CourseOrderInfo>()
    val refundOrderInfos = LinkedHashMap<String, CourseOrderInfo>()

    val order: SOrderArgu
        get() = argu

    override fun addOrderInfo(orderInfo: CourseOrderInfo) {
        super.addOrderInfo(orderInfo)
        if (orderInfo.isSource) {
            refundOrderInfos[keyOf(orderInfo)] = orderInfo
        } else {
            buyOrderInfos[keyOf(orderInfo)] = orderInfo
        }
    }

    override fun removeOrderInfo(orderInfo: CourseOrderInfo) {
        super.removeOrderInfo(orderInfo)
        refundOrderInfos.remove(keyOf(orderInfo))
        buyOrderInfos.remove(keyOf(orderInfo))
    }

    fun buyTotal(): Double = calculateTotalPrice(buyOrderInfos)

    fun refundTotal(): Double = calculateTotalPrice(refundOrderInfos)

    /** What the lines given back are worth to the student. */
    fun refundBalance(): Double = refundTotal()

    /** Brings the order's prices up to date with the lines. */
    fun refreshPrices() {
        order.payPrice = ArithUtils.sub(buyTotal(), refundTotal())
        order.realPrice = ArithUtils.sub(refundTotal(), buyTotal())
    }

    override fun fillOrderInfos() {
        order.orderInfos = ArrayList(buyOrderInfos.values.map { it.orderInfo }.filter { !it.switchOff })
        order.sourceOrderInfos = ArrayList(refundOrderInfos.values.map { it.orderInfo }.filter { !it.switchOff })
        for (source in order.sourceOrderInfos) {
            if (source.sourceType == null) {
                source.sourceType = eOrderSourceType.classOrder
            }
        }
        refreshPrices()
    }

    /** Clears what fillOrderInfos put in, so a new try starts from the lines again. */
    fun resetOrder() {
        order.orderInfos = ArrayList()
        order.sourceOrderInfos = ArrayList()
    }

    companion object {
        /** The sum of the lines' pay prices, lines switched off left out. */
        @JvmStatic
        fun calculateTotalPrice(orderInfos: Map<String, CourseOrderInfo>): Double {
            var total = 0.0
            for (info in orderInfos.values) {
                val line = info.orderInfo ?: continue
                if (!line.switchOff) {
                    total = ArithUtils.add(total, line.payPrice)
                }
            }
            return total
        }
    }
}
