/*
 * Shows five payment-method cells and turns the user's picks into PayInfo records for an order.
 * The init block inflates the layout and registers each cell through bindCell. Its click listener
 * either splits totalMoney across several selected cells or keeps exactly one cell selected and
 * records it in payType, depending on canMultiSelect. buildPayInfos and isPayable then read that
 * state according to orderType: pay orders use the selected cells and selectedCount, while other
 * orders use payType and totalMoney. totalMoney should be set before cells are clicked, since
 * click handling reads it.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.service.order.model.PayInfo
import com.quanevan.service.order.model.ePayType
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import solid.ren.skinlibrary.b.g as SkinResourcesUtils

/**
 * 支付方式选择栏
 */
class AccountFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Changes only on multi-select clicks; single-select clicks leave it untouched, so for pay
     * orders isPayable depends on multi-select picks.
     */
    private var selectedCount : Int = 0
    /**
     * Sum of each selected cell's result, or totalMoney for non-pay orders, recomputed from zero
     * on every buildPayInfos call.
     */
    var result : Double = 0.0
        private set
    /**
     * Amount the cells must cover; a newly selected cell in multi-select mode is offered whatever
     * part of it the other cells do not already hold.
     */
    var totalMoney : Double = 0.0
    /**
     * Type of the one selected cell in single-select mode, null when none is selected.
     */
    var payType : ePayType? = null
    /**
     * Cells in registration order, which is also the order of the PayInfo list built for pay
     * orders.
     */
    private val cells = ArrayList<AccountCell>()

    private val wechatCell: AccountCell
    private val cashCell: AccountCell
    private val alipayCell: AccountCell
    private val eBankCell: AccountCell
    private val posCell: AccountCell

    var canMultiSelect = true
        set(b) {
            field = b
            for (cell in cells){
                // Pushed to every registered cell so each cell's own selection behavior follows
                // the footer's mode.
                cell.canMultiSelect = canMultiSelect
            }
        }

    var orderType = CourseOrderInfo.PayWayType.payOrderType()
        set(value) {
            field = value
            // Refund orders retitle the header; other order types keep the layout's title.
            if (orderType == CourseOrderInfo.PayWayType.refundOrderType()) {
                val titleTv = findViewById<TextView>(R.id.way_title)
                titleTv.text = SkinResourcesUtils.c(R.string.title_course_tkfs)
            }else if (orderType == CourseOrderInfo.PayWayType.otherOrderType()) {

            }
        }

    init {
        // Inflation must come first because every findViewById below looks up a cell inside this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.course_acount_type, this)

        wechatCell = findViewById<View>(R.id.wechat_cell) as AccountCell
        wechatCell.setView(ePayType.WeChatPay, R.drawable.ic_financial_weixin, SkinResourcesUtils.c(R.string.title_course_pay_type_weixin))
        bindCell(wechatCell)
        cashCell = findViewById<View>(R.id.cash_cell) as AccountCell
        cashCell.setView(ePayType.ReadyMoney, R.drawable.ic_financial_cash, SkinResourcesUtils.c(R.string.title_course_pay_type_cash))
        bindCell(cashCell)

        alipayCell = findViewById<View>(R.id.alipay_cell) as AccountCell
        alipayCell.setView(ePayType.ALiPay, R.drawable.ic_financial_alipay, SkinResourcesUtils.c(R.string.title_course_pay_type_ali))
        bindCell(alipayCell)

        eBankCell = findViewById<View>(R.id.e_bank_cell) as AccountCell
        eBankCell.setView(ePayType.EBank, R.drawable.ic_financial_bank, SkinResourcesUtils.c(R.string.title_course_pay_type_bank))
        bindCell(eBankCell)

        posCell = findViewById<View>(R.id.pos_cell) as AccountCell
        posCell.setView(ePayType.POS, R.drawable.ic_financial_pos, SkinResourcesUtils.c(R.string.title_course_pay_type_pos))
        bindCell(posCell)
    }

    /**
     * Returns an empty list when nothing is chosen; for example, a non-pay order with payType null
     * gives no entries and result 0.0.
     */
    fun buildPayInfos() : List<PayInfo> {
        result = 0.0
        val list = ArrayList<PayInfo>()
        // Pay orders emit one PayInfo per selected cell carrying that cell's money, so with WeChat
        // 30 and cash 70 selected the list has two entries, WeChat first.
        if (orderType == CourseOrderInfo.PayWayType.payOrderType()) {
            for (cell in cells){
                if (cell.isSelected) {
                    val payInfo = PayInfo()
                    payInfo.payPrice = cell.money
                    payInfo.payType = cell.type
                    list.add(payInfo)
                    result += cell.result
                }
            }
        } else {
            // Non-pay orders emit a single PayInfo for the whole totalMoney under the
            // single-selected type.
            val pay_type = payType
            if (pay_type != null) {
                result = totalMoney
                val payInfo = PayInfo()
                payInfo.payPrice = totalMoney.toString()
                payInfo.payType = pay_type
                list.add(payInfo)
            }
        }
        return list
    }

    private fun bindCell(target: AccountCell) {
        cells.add(target)
        target.setOnClickListener(object: OnClickListener{
            override fun onClick(v: View?) {
                // Selection flips first, so the branches below see the new state.
                target.toggleSelected()
                if (canMultiSelect) {
                    if (target.isSelected) {
                        // Money held by all other cells, selected or not, is summed, matching by
                        // type identity. Example: totalMoney 100 and the others hold 30 and 0, so
                        // the clicked cell gets 70; if the others held 120, it gets 0 rather than
                        // a negative amount.
                        var total = 0.0
                        for (cell in cells){
                            if (cell.type !== target.type) {
                                total += cell.money.toDouble()
                            }
                        }
                        if (totalMoney < total) {
                            target.setMoney(0.0)
                        } else {
                            target.setMoney(totalMoney - total)
                        }
                        selectedCount++
                    }else {
                        // Deselecting zeroes the cell's money so it no longer counts against later
                        // selections.
                        selectedCount--
                        target.setMoney(0.0)
                    }
                }else {
                    // In single-select mode a newly selected cell becomes payType and every other
                    // selected cell is toggled off; deselecting clears payType.
                    target.updateSingleSelect()

                    if (target.isSelected) {
                        payType = target.type
                        for (cell in cells){
                            if (cell.type !== payType) {
                                if (cell.isSelected) {
                                    cell.toggleSelected()
                                }
                            }
                        }
                    }else {
                        payType = null
                    }
                }
            }

        })
    }

    val isPayable: Boolean
        get() = if (orderType == CourseOrderInfo.PayWayType.payOrderType()) {
            selectedCount > 0
        }else {
            payType != null
        }

}
