package com.quanevan.tyty.inst.ui.course.deal.way.view

import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GivenCell

/**
 * Writes the gift count typed in a line's gift cell into the line's order.
 */
class GiftPeriodCallback(private val orderInfo: SOrderInfo) : GivenCell.ChangeCallback {
    override fun onValueChanged(num: Double) {
        orderInfo.giftPeriod = num
    }
}
