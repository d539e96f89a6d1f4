/*
 * Builds the list of billing rows for a course deal screen from an AccountActivity.IntentOrders
 * bundle. The outer view inflates a layout with a title and a row container. setOrderInfos turns
 * each order into an immutable ShowData through the ShowDataFactory companion, wraps each ShowData
 * in an AccountInfoCell and appends it. Each cell chooses how to bind itself from the order type
 * stored in its ShowData, and a transfer flag from the outer view decides whether a direction
 * label shows. Data moves one way, from orders to ShowData to views; nothing is kept beyond the
 * inflated child views.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.common.app.eLan
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.eOrderSourceType
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.tyty.common.ui.StringUtils2
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import solid.ren.skinlibrary.b.g

class AccountView : FrameLayout {
    val titleTv: TextView
    val acountContainer: LinearLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this view as root attaches the layout as children. It must come before
        // the findViewById calls, or they find nothing and the non-null val assignments throw.
        LayoutInflater.from(context).inflate(R.layout.account_info, this)
        titleTv = findViewById(R.id.need_pay_tv)
        acountContainer = findViewById(R.id.account_info_Container)
    }

    /**
     * Builds every row before adding any view. In source-transfer mode the source rows come first,
     * then one row per entry in orderArg.orderInfos. Rows are appended to whatever acountContainer
     * already holds, so calling this twice adds a second set of rows.
     */
    fun setOrderInfos(intentOrders: AccountActivity.IntentOrders) {
        val tempCells: MutableList<AccountInfoCell.ShowData> = ArrayList()
        // Only the source-transfer order type gets rows for the orders being transferred from.
        // Other types skip straight to orderInfos.
        if (intentOrders.orderType == CourseOrderInfo.sourceTransferType()) {
            val showData = intentOrders.orderArg.sourceOrderInfos
            // An empty source list adds no rows here. The orderInfos rows below are still added.
            showData.takeIf { it.isNotEmpty() }?.let { list ->
                // Source orders whose first course is unknown are shown as a single general-hour cell
                if (intentOrders.myOrders.get(list[0].courseId) == null) {
                    AccountInfoCell.ShowDataFactory.buildHourCell(intentOrders)
                            ?.let { tempCells.add(it) }
                } else {
                    // Only the first source order's course is checked for in myOrders. Each order
                    // in the list gets its own row, and any null result from the factory is
                    // dropped.
                    list.forEach {
                        AccountInfoCell.ShowDataFactory.buildCourseOrderCell(
                                it, intentOrders)?.let { data -> tempCells.add(data) }
                    }
                }
            }
        }


        // Quit orders are filtered. Every other type, including source transfer, adds one row for
        // each entry in orderInfos with no filtering.
        if (intentOrders.orderType == CourseOrderInfo.quitType()) {
            intentOrders.orderArg.orderInfos.forEach {
                // return@forEach skips only this order, the same as continue in a loop.
                // Switched-off orders and source types that eOrderSourceType.isFilter accepts get
                // no row.
                if (it.switchOff || eOrderSourceType.isFilter(it.sourceType)) return@forEach
                tempCells.add(
                        AccountInfoCell.ShowDataFactory.buildSubCourseCell(
                                it, intentOrders))
            }
        } else {
            intentOrders.orderArg.orderInfos.forEach {
                tempCells.add(
                        AccountInfoCell.ShowDataFactory.buildCourseCell(
                                it, intentOrders))
            }
        }

        // The transfer flag is true only in source-transfer mode. It is passed to every row,
        // including the orderInfos rows.
        tempCells.forEach {
            acountContainer.addView(createCell(it , intentOrders.orderType == CourseOrderInfo.sourceTransferType()))
        }
    }

    private fun createCell(data: AccountInfoCell.ShowData,isTransfer:Boolean): AccountInfoCell {
        val accountInfoCell = AccountInfoCell(context)
        accountInfoCell.setInfo(data,isTransfer)
        return accountInfoCell
    }

    /**
     * One billing row: a course name, a period description, a price, an icon and an optional
     * direction label. The companion builds its data, and setInfo fills the views.
     */
    class AccountInfoCell(context: Context) : FrameLayout(context) {
        val descTv: TextView
        val nameTv: TextView
        val moneyTv: TextView

        /**
         * money holds the raw price as a string and is formatted only when bound. orderType
         * chooses the binding in setInfo. asSrc chooses the outgoing or incoming direction label.
         */
        data class ShowData(val title: String, val desc: String, val money: String, val orderType: Int, val resId: Int, val asSrc: Boolean)

        companion object ShowDataFactory {
            /**
             * Row for a purchased course. The title comes from the course's courseArgu. The
             * description joins the bought period with any gift period. The icon follows
             * periodType, and the order type is copied from the bundle, so in source-transfer mode
             * these rows also bind as transfers.
             */
            fun buildCourseCell(order: SOrderInfo, intentOrders: AccountActivity.IntentOrders): ShowData {
                var title = ""
                // A null courseId is looked up under the literal key "null". If no course detail
                // or courseArgu is found, the title stays empty.
                val sCourseDetail = intentOrders.myOrders[order.courseId ?: "null"]
                if (sCourseDetail?.courseArgu != null) {
                    title = sCourseDetail.courseArgu.title
                }
                val money = order.payPrice.toString()
                val desc: String
                val giftDesc: String
                // The time icon is the default, so a period type outside the three handled ones
                // still shows it.
                var resId = R.drawable.ic_financial_charge_time
                // Each period type pairs an icon with a format pattern. For example,
                // ePeriodType.month uses the month icon and the month pattern filled with the
                // formatted period.
                when (order.periodType) {
                    ePeriodType.ordinary -> {
                        resId = R.drawable.ic_financial_charge_time
                        desc = String.format(g.c(R.string.description_course_goumks), PriceFormatter.formatText(order.period))
                    }
                    ePeriodType.month -> {
                        resId = R.drawable.ic_financial_charge_month
                        desc = String.format(g.c(R.string.description_course_goum_month), PriceFormatter.formatText(order.period))
                    }
                    ePeriodType.day -> {
                        resId = R.drawable.ic_financial_charge_day
                        desc = String.format(g.c(R.string.description_course_goum_day), PriceFormatter.formatText(order.period))
                    }
                    else -> {
                        // An unknown period type gives an empty description, but any gift text is
                        // still appended after the separator.
                        desc = ""
                    }
                }

                // Gift text is built only when giftPeriod is positive. A gift period of zero or
                // less leaves giftDesc empty, so the description is only the purchase text.
                if (order.giftPeriod > 0) {
                    when (order.giftPeriodType) {
                        ePeriodType.ordinary -> {
                            giftDesc = String.format(g.c(R.string.description_course_zengsks), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        ePeriodType.month -> {
                            giftDesc = String.format(g.c(R.string.description_course_zengs_month), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        ePeriodType.day -> {
                            giftDesc = String.format(g.c(R.string.description_course_zengs_day), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        else -> {
                            giftDesc = ""
                        }
                    }
                } else {
                    giftDesc = ""
                }

                // The separator depends on the app language: an ASCII semicolon for non-Chinese, a
                // full-width semicolon for eLan.ch.
                val douHuo = if (AppInitializer.kidsSetting.language != eLan.ch) ";" else "；"
                // For example, desc "A" with gift "B" gives "A;B" in English and "A；B" in Chinese.
                // With no gift it stays "A".
                val finalDesc:String = if (StringUtils2.isEmpty(giftDesc)) desc else "$desc$douHuo$giftDesc"

                return ShowData(title, finalDesc, money, intentOrders.orderType, resId, false)
            }

            /**
             * Same steps as buildCourseCell but with the "tc" family of format patterns.
             * setOrderInfos uses it only for quit orders, after filtering.
             */
            fun buildSubCourseCell(order: SOrderInfo, intentOrders: AccountActivity.IntentOrders): ShowData {
                var title = ""
                val sCourseDetail = intentOrders.myOrders[order.courseId ?: "null"]
                if (sCourseDetail?.courseArgu != null) {
                    title = sCourseDetail.courseArgu.title
                }
                val money = order.payPrice.toString()
                var resId = R.drawable.ic_financial_charge_time
                val desc: String
                val giftDesc:String
                when (order.periodType) {
                    ePeriodType.ordinary -> {
                        resId = R.drawable.ic_financial_charge_time
                        desc = String.format(g.c(R.string.description_course_tc_goumks), PriceFormatter.formatText(order.period))
                    }
                    ePeriodType.month -> {
                        resId = R.drawable.ic_financial_charge_month
                        desc = String.format(g.c(R.string.description_course_tc_goum_month), PriceFormatter.formatText(order.period))
                    }
                    ePeriodType.day -> {
                        resId = R.drawable.ic_financial_charge_day
                        desc = String.format(g.c(R.string.description_course_tc_goum_day), PriceFormatter.formatText(order.period))
                    }
                    else -> {
                        desc = ""
                    }
                }

                if (order.giftPeriod > 0) {
                    when (order.giftPeriodType) {
                        ePeriodType.ordinary -> {
                            giftDesc = String.format(g.c(R.string.description_course_tc_zengsks), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        ePeriodType.month -> {
                            giftDesc = String.format(g.c(R.string.description_course_tc_zengs_month), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        ePeriodType.day -> {
                            giftDesc = String.format(g.c(R.string.description_course_tc_zengs_day), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        else -> {
                            giftDesc = ""
                        }
                    }
                } else {
                    giftDesc = ""
                }
                val douHuo = if (AppInitializer.kidsSetting.language != eLan.ch) ";" else "；"
                val finalDesc:String = if (StringUtils2.isEmpty(giftDesc)) desc else "$desc$douHuo$giftDesc"
                return ShowData(title, finalDesc, money, intentOrders.orderType, resId, false)
            }

            /**
             * One combined row standing in for all source orders. Its price is the bundle's summed
             * source price and its description is empty. asSrc is true, so the row shows the
             * outgoing label.
             */
            fun buildHourCell(intentOrders: AccountActivity.IntentOrders): ShowData? {
                val title = g.c(R.string.title_generalhour)
                val money = intentOrders.sumSourcePrice().toString()
                return ShowData(title, "", money, CourseOrderInfo.sourceTransferType(), R.drawable.ic_financial_charge_time, true)
            }

            /**
             * Row for one order being transferred from. The title comes from the course detail's
             * courseOrder rather than courseArgu. Both the order type and asSrc come from the
             * course detail, not from the bundle.
             */
            fun buildCourseOrderCell(order: SOrderInfo, intentOrders: AccountActivity.IntentOrders): ShowData? {
                val sCourseDetail = intentOrders.myOrders[order.courseId]
                var title = ""
                // A missing course detail or courseOrder leaves the title empty here, but the
                // return line below still needs the detail.
                if (sCourseDetail?.courseOrder != null) {
                    title = sCourseDetail.courseOrder!!.title
                }
                var resId = R.drawable.ic_financial_charge_time
                val desc :String
                val giftDesc:String
                when (order.periodType) {
                    ePeriodType.ordinary -> {
                        resId = R.drawable.ic_financial_charge_time
                        desc = String.format(g.c(R.string.description_course_zc_goumks),
                                PriceFormatter.formatText(order.period))
                    }
                    ePeriodType.month -> {
                        resId = R.drawable.ic_financial_charge_month
                        desc = String.format(g.c(R.string.description_course_zc_goum_month),
                                PriceFormatter.formatText(order.period))
                    }
                    ePeriodType.day -> {
                        resId = R.drawable.ic_financial_charge_day
                        desc = String.format(g.c(R.string.description_course_zc_goum_day),
                                PriceFormatter.formatText(order.period))
                    }
                    else -> {
                        desc = ""
                    }
                }

                if (order.giftPeriod > 0) {
                    when (order.giftPeriodType) {
                        ePeriodType.ordinary -> {
                            giftDesc = String.format(g.c(R.string.description_course_zc_zengsks), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        ePeriodType.month -> {
                            giftDesc = String.format(g.c(R.string.description_course_zc_zengs_month), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        ePeriodType.day -> {
                            giftDesc = String.format(g.c(R.string.description_course_zc_zengs_day), PriceFormatter.formatNumber(order.giftPeriod));
                        }
                        else -> {
                            giftDesc = ""
                        }
                    }
                } else {
                    giftDesc = ""
                }

                val douHuo = if (AppInitializer.kidsSetting.language != eLan.ch) ";" else "；"
                val finalDesc:String = if (StringUtils2.isEmpty(giftDesc)) desc else "$desc$douHuo$giftDesc"

                val money = order.payPrice.toString()
                // The !! throws if myOrders has no entry for this courseId. setOrderInfos checks
                // only the first source order's course before calling this for every source order.
                return ShowData(title, finalDesc, money, sCourseDetail!!.orderType, resId, sCourseDetail.isSource)
            }
        }

        init {
            // The item layout must be inflated before the three view lookups below. The label and
            // icon views are looked up again on each bind.
            LayoutInflater.from(context).inflate(R.layout.account_item, this)
            nameTv = findViewById(R.id.account_info_name_tv)
            descTv = findViewById(R.id.account_info_desc_tv)
            moneyTv = findViewById(R.id.account_info_money_tv)
        }

        /**
         * Binding depends only on the row's own orderType. A type other than transfer, quit or
         * source transfer leaves the layout's defaults untouched.
         */
        fun setInfo(showData: ShowData, isTransfer:Boolean) {
            val type = showData.orderType
            if (type == CourseOrderInfo.transferType()) {
                bindTransfer(showData,isTransfer)
            } else if (type == CourseOrderInfo.quitType()) {
                bindQuit(showData)
            }else if(type == CourseOrderInfo.sourceTransferType()){
                bindTransfer(showData,true)
            }
        }

        private fun bindTransfer(data: ShowData,isTransfer: Boolean) {
            // The label is hidden when isTransfer is false, so its text is left unset in that
            // case.
            findViewById<TextView>(R.id.account_type_tv).visibility = if(isTransfer) VISIBLE else GONE
            if(isTransfer)
            // asSrc true shows the outgoing label; false shows the incoming label.
            findViewById<TextView>(R.id.account_type_tv).text = g.c(if (data.asSrc) R.string.description_course_tran_out_sub else R.string.description_course_tran_in_sub)
            nameTv.text = data.title
            descTv.text = data.desc
            // The raw price string is formatted and then prefixed with a yuan sign.
            moneyTv.text = String.format("¥%s", PriceFormatter.formatText(data.money))
            findViewById<ImageView>(R.id.account_course_desc_flag).setImageResource(data.resId)
        }

        private fun bindQuit(data: ShowData) {
            // Quit rows always show the label, with the quit text, and never use asSrc.
            findViewById<TextView>(R.id.account_type_tv).visibility = VISIBLE
            findViewById<TextView>(R.id.account_type_tv).text = g.c(R.string.description_course_quit_out_sub)
            nameTv.text = data.title
            descTv.text = data.desc
            moneyTv.text = String.format("¥%s", PriceFormatter.formatText(data.money))
            findViewById<ImageView>(R.id.account_course_desc_flag).setImageResource(data.resId)
        }
    }
}
