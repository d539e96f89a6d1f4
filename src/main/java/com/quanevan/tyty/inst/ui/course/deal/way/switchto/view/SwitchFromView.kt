/*
 * Shows the courses being switched out of, inside a vertical panel built around a relabelled
 * RefundCourseView that is wired to the presenter. showCourseOrder fills the order_layout
 * container with one refund row per class order period. addGeneralHourView adds a general-hour
 * block to the same container instead. setFeelMoney and setTotalMoney fill the fee and total
 * fields. The id lookups search this panel's own view tree, so they find the views inside the
 * refund view and the rows added to it.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.refund.general.RefundCourseGeneraView
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseView
import com.zhy.autolayout.AutoLinearLayout
import solid.ren.skinlibrary.utils.SkinResourcesUtils

class SwitchFromView(context: Context, val presenter: CourseDealController<*>) :
    LinearLayout(context) {

    private val refundView: RefundCourseView

    init {
        orientation = VERTICAL
        refundView = RefundCourseView(context)
        // The title inside refundView is relabelled through its id.
        var view = refundView.findViewById<TextView>(R.id.select_course_name)
        view.text = SkinResourcesUtils.getString(R.string.description_course_zckc_sub)
        refundView.buyCourse = presenter
        refundView.bindRefundClick()
        addView(refundView)

        // The same variable is reused for the total label inside refundView.
        view = refundView.findViewById(R.id.total_title)
        view.text = SkinResourcesUtils.getString(R.string.description_course_zchj_sub)
        refundView.setDescription()
    }

    fun resetRefundView() {
        refundView.hideSelectCourse()
    }

    internal fun setCourseSelectorDisable() {
        refundView.setSelectCourseEnable(false)
    }

    fun showCourseOrder(data: SCourseOrder) {
        findViewById<TextView>(R.id.refund_course_show).text =
            data.title

        // Old rows are removed first, so showing another order replaces the list rather than
        // appending to it.
        findViewById<AutoLinearLayout>(R.id.order_layout).removeAllViews()

        presenter.setEnabled(true)
        for (item in data.classOrderPeriods) {

            // Each period becomes a refund-type info that is already checked, carries the whole
            // order, and gets an empty SOrderInfo.
            val orderInfo =
                CourseOrderInfo(CourseOrderInfo.refundType(), item)
            orderInfo.setCourseOrder(data)
            orderInfo.setChecked(true)
            orderInfo.setOrderInfo(SOrderInfo())

            val refundItemView = RefundCourseItem(context)
            refundItemView.setRefundPresenter(presenter)
            // A lone period is marked single. Orders with several periods leave every row
            // unmarked.
            if (data.classOrderPeriods.size == 1) {
                refundItemView.markSingle()
            }
            // The row is attached to the layout before its data is set.
            findViewById<AutoLinearLayout>(R.id.order_layout).addView(refundItemView)
            refundItemView.setOrderInfo(orderInfo)
        }

        findViewById<View>(R.id.account_layout).visibility =
            View.VISIBLE
    }

    fun addGeneralHourView(limitCourseNum: Double) {

        // The general-hour block is built with the presenter and true as its last argument, and it
        // is labelled as a switch-out course.
        val generalHourView =
            RefundCourseGeneraView(context, null, 0, presenter, true)
        val title: String = SkinResourcesUtils.getString(R.string.title_generalhour)
        generalHourView.setTitle(title)
        generalHourView.findViewById<TextView>(R.id.title_head_tv)
            .text = SkinResourcesUtils.getString(R.string.description_course_zckc_sub)
        generalHourView.setAutoAccountCallback(object :
            RefundCourseGeneraView.AutoAccountCallback {
            // totalPrice is shown with a ¥ prefix. onFlagChanged(true) is called first, so the
            // presenter recomputes the buy total and fee before the total appears here.
            override fun onAutoAccount(totalPrice: Double?) {
                val money = "¥" + PriceFormatter.format(totalPrice)
                presenter.onFlagChanged(true)
                setTotalMoney(money)
            }
        })

        // The course-number limit is passed in by the caller.
        generalHourView.setLimitCourseNum(limitCourseNum)

        findViewById<AutoLinearLayout>(R.id.order_layout).addView(generalHourView)
        generalHourView.bindType(CourseOrderInfo.refundType())

        findViewById<View>(R.id.account_layout).visibility =
            View.VISIBLE

        // Two total labels are relabelled: the general-hour block's own label, and the one inside
        // account_layout.
        var view = generalHourView.findViewById<TextView>(R.id.total_title)
        view.text = SkinResourcesUtils.getString(R.string.description_course_zchj_sub)

        view = findViewById<View>(R.id.account_layout).findViewById(R.id.total_title)
        view.text = SkinResourcesUtils.getString(R.string.description_course_zchj_sub)
    }

    fun setFeelMoney(money: String, isService: Boolean) {
        // isService selects the service-fee label and green color. Otherwise the other label and
        // notice color are used for the same two views.
        findViewById<TextView>(R.id.fee_title).text =
            SkinResourcesUtils.getString(if (isService) R.string.description_course_sxf_sub else R.string.description_course_ksf_sub)
        SkinResourcesUtils.b(
            findViewById<TextView>(R.id.fee_tv),
            if (isService) R.color.ls_color_course_green else R.color.ls_notice_create_tip_text_color
        )
        findViewById<TextView>(R.id.fee_tv).text = money
    }

    fun setTotalMoney(money: String) {
        findViewById<TextView>(R.id.total_tv).text = money
    }

    /**
     * Returns the same order_layout that the rows are added to.
     */
    fun getContainer(): ViewGroup = findViewById(R.id.order_layout)

}
