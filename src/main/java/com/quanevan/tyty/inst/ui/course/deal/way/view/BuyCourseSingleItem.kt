/*
 * Shows one course in a buy list, held inside a parent buy item whose presenter acts as the
 * controller. bindOrderInfo prepares the order, choosing the course's first price plan when none
 * is set and the controller's buy type. showLine then builds and binds the line view that matches
 * the plan's period type. Picking another plan through the controller clears the bought count and
 * rebuilds the line. getSelectedId makes the line write into the order and returns its error.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.common.cominterface.FinishCallback2
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.course.CoursePrice
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.BuyTypeCell

/**
 * One course bought: its title, the price plan (tap to choose another), the class to join, a
 * delete button, the buy type and the line view of the plan's kind.
 */
class BuyCourseSingleItem(private val parent: BuyCourseItem) {
    private val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.course_buy_single_item, parent, false)
    private val titleTv: TextView = itemView.findViewById(R.id.course_item_title)
    private val priceTv: TextView = itemView.findViewById(R.id.course_item_price)
    private val groupTv: TextView = itemView.findViewById(R.id.course_item_group)
    private val deleteBtn: View = itemView.findViewById(R.id.course_item_delete)
    private val lineContainer: FrameLayout = itemView.findViewById(R.id.course_item_line)
    private val buyTypeCell: BuyTypeCell = itemView.findViewById(R.id.course_item_buy_type)
    private var orderInfo: CourseOrderInfo? = null
    private var lineView: BuyCourseView? = null
    private var groupInfo: SGroupInfo? = null

    /**
     * Read from the parent on every use, so the item follows whatever presenter the parent holds
     * at that moment.
     */
    private val controller: CourseDealController<*>
        get() = parent.buyPresenter

    init {
        priceTv.setOnClickListener { choosePrice() }
        groupTv.setOnClickListener {
            // A tap before any order is bound does nothing.
            val info = orderInfo ?: return@setOnClickListener
            controller.onItemBound(this, info)
        }
        // Deleting releases the parent's presenter first, then reports the parent to the
        // controller.
        deleteBtn.setOnClickListener {
            parent.releasePresenter()
            controller.onBuyItemSelected(parent)
        }
    }

    fun getItemView(): View = itemView

    /**
     * Throws if called before bindOrderInfo.
     */
    fun getOrderInfo(): CourseOrderInfo = orderInfo!!

    fun bindOrderInfo(info: CourseOrderInfo) {
        orderInfo = info
        if (info.orderInfo == null) info.initOrder()
        titleTv.text = info.courseArgu?.title ?: info.courseOrder?.title ?: ""
        // A plan chosen earlier is kept; a course without plans leaves it null, and showLine then
        // shows only the prompt with no line.
        if (info.priceInfo == null) {
            info.priceInfo = info.courseArgu?.coursePrices?.firstOrNull()
        }
        buyTypeCell.selectBuyType(controller.buyType)
        buyTypeCell.selectCallback = object : BuyTypeCell.SelectCallback {
            override fun onBuyTypeSelected(buyType: com.quanevan.service.order.model.eBuyType) {
                info.orderInfo.buyType = buyType
            }
        }
        // Sets the starting buy type; the callback above keeps the order in step with later
        // choices.
        info.orderInfo.buyType = controller.buyType
        showLine(info)
    }

    private fun choosePrice() {
        val info = orderInfo ?: return
        controller.fetchPrice(info, FinishCallback2<CoursePrice> { price ->
            if (price != null) {
                info.priceInfo = price
                // The period is cleared because bindItem refills the count only from a non-empty
                // period, so the new plan starts empty instead of with the old plan's count.
                info.orderInfo.period = null
                showLine(info)
                controller.onFlagChanged(true)
            }
        })
    }

    private fun showLine(info: CourseOrderInfo) {
        val price = info.priceInfo
        priceTv.text = price?.priceName ?: parent.context.getString(R.string.title_financial_qxzkc)
        // The old line is removed and forgotten before the early return, so a plan reset to null
        // leaves no stale line.
        lineContainer.removeAllViews()
        lineView = null
        if (price == null) return
        // Month and day get their own views; any other type, null included, gets the ordinary one.
        val view: BuyCourseView = when (price.priceType) {
            ePeriodType.month -> BuyCourseByMonthView(parent.context, null, 0, controller)
            ePeriodType.day -> BuyCourseByDayView(parent.context, null, 0, controller)
            else -> BuyCourseOrdinaryView(parent.context, null, 0, controller)
        }
        lineContainer.addView(view)
        view.bindItem(info)
        lineView = view
    }

    fun getLineView(): BuyCourseView? = lineView

    /** Writes the line into its order; an error to show, or null. */
    fun getSelectedId(): String? {
        // With no line, this returns the same "choose a plan" text shown on the price label, so an
        // item without a plan counts as an error.
        val view = lineView ?: return parent.context.getString(R.string.title_financial_qxzkc)
        return view.applyToOrder()
    }

    fun setDelEnable(enable: Boolean) {
        deleteBtn.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setGroupInfo(group: SGroupInfo) {
        showGroup(group)
    }

    /** The class the student joins with this course. */
    fun showGroup(group: SGroupInfo?) {
        groupInfo = group
        groupTv.text = group?.title ?: parent.context.getString(R.string.message_tst_pls_select_class)
        // A null group also clears the order's class id.
        orderInfo?.orderInfo?.groupId = group?.id
    }

    /** A class chosen together with more of its courses: they become one merged line. */
    fun showGroupCourses(group: SGroupInfo?, courses: List<SCourseArgu>, allGroups: List<SCourseArgu>) {
        showGroup(group)
        if (group != null) {
            // Passes the current line view, which is null when no plan is chosen.
            parent.setBuyCourseByGroup(group, courses, allGroups, lineView)
        }
    }

    fun setSelectClzEnable(enable: Boolean) {
        groupTv.isEnabled = enable
    }

    fun setItemEnable(enable: Boolean) {
        priceTv.isEnabled = enable
        lineContainer.isEnabled = enable
    }

    fun setBuyTypeRightMargin(margin: Int) {
        buyTypeCell.setRenewalMargins(rightMargin = margin)
    }
}
