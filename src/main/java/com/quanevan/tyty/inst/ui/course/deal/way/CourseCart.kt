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
        syncLines()
    }

    override fun removeOrderInfo(orderInfo: CourseOrderInfo) {
        super.removeOrderInfo(orderInfo)
        refundOrderInfos.remove(keyOf(orderInfo))
        buyOrderInfos.remove(keyOf(orderInfo))
        syncLines()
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

    override fun syncLines() {
        // Called from the base constructor too, before this class's maps exist.
        @Suppress("SENSELESS_COMPARISON")
        if (buyOrderInfos == null) return super.syncLines()
        order.orderInfos = ArrayList(buyOrderInfos.values.map { it.orderInfo }.filter { !it.switchOff })
        order.sourceOrderInfos = ArrayList(refundOrderInfos.values.map { it.orderInfo }.filter { !it.switchOff })
        for (source in order.sourceOrderInfos) {
            if (source.sourceType == null) {
                source.sourceType = eOrderSourceType.classOrder
            }
        }
    }

    override fun fillOrderInfos() {
        syncLines()
        refreshPrices()
    }

    /** Rebuilds the order's lists from the lines, so a new try sends what the screen shows. */
    fun resetOrder() {
        syncLines()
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
