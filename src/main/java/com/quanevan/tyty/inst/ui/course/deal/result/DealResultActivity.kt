/*
 * Shows the result of a course order. It reads the order id, order type, review flag and user from
 * the launch intent, then asks the order service for the order. While the status is not final, or
 * the request fails, it asks again one second later through the shared app handler. A final status
 * inflates the result stub and fills success or failure views for the gk, tk or zk type. After a
 * gk success it loads the student's periods and adds one OwningCell for each. The pending retry is
 * kept in checkRunner so that onDestroy can cancel it.
 */
package com.quanevan.tyty.inst.ui.course.deal.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.quanevan.common.cominterface.FinishCallback
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.order.model.OrderResponse
import com.quanevan.service.order.model.SOrder
import com.quanevan.service.order.model.eOrderStatus
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity
import com.quanevan.tyty.inst.ui.mine.OrderDetailActivity
import com.zhy.autolayout.AutoLinearLayout
import solid.ren.skinlibrary.b.g

/**
 * 课程交易结果界面.
 */
class DealResultActivity : ViewBaseActivity() {

    /**
     * Compared with CourseOrderInfo.PayWayType gkType, tkType and zkType to choose the header
     * title, the go-on-buy target and the result texts; it is 0 when the extra is absent.
     */
    private var orderType: Int = 0
    /**
     * Required: onCreate finishes at once when it is null or empty, so the later `!!` uses depend
     * on that check.
     */
    private var orderId: String? = null
    /**
     * Holds only the most recently scheduled retry; each fetch schedules at most one, so a single
     * pending runnable is tracked for onDestroy to remove.
     */
    private var checkRunner: Runnable? = null
    /**
     * Read through IntentExtras; it is needed by both go-on-buy targets, the order detail screen
     * and the period lookup.
     */
    private var user: SUser? = null
    /* * 是否是审核界面. */
    private var review: Boolean = false
    /**
     * Assigned in onCreate by one of the three order-type branches.
     */
    private var header: WorkcellHeader? = null

    /**
     * 延时一秒再次进行查询.
     */
    private fun createCheckRunner(finalOrderId: String): Runnable {
        // Each call builds a new Runnable that fetches the same order id again.
        val checked = Runnable {
            fetchOrder(finalOrderId)
        }
        // Stored before it is returned so onDestroy can remove whichever retry is still waiting.
        this.checkRunner = checked
        return checked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only startReview puts this extra, so screens opened by start get false.
        this.review = intent.getBooleanExtra("isReview", false)
        this.orderId = intent.getStringExtra("orderId")
        this.orderType = intent.getIntExtra("orderType", 0)
        this.user = IntentExtras.resultFromIntent(intent, SUser::class.java)

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(this.orderId)) {
            finish()
            return
        }

        // The layout has to be set before the header and any findViewById lookups below.
        setContentLayout(R.layout.course_deal_result_activity)

        //header
        if (this.orderType == CourseOrderInfo.PayWayType.gkType()) {
            this.header = WorkcellHeader(g.c(R.string.title_course_result_gk))
        } else if (this.orderType == CourseOrderInfo.PayWayType.tkType()) {
            this.header = WorkcellHeader(g.c(R.string.title_course_result_tk))
        } else if (this.orderType == CourseOrderInfo.PayWayType.zkType()) {
            this.header = WorkcellHeader(g.c(R.string.title_course_result_zk))
        }
        setHeader(this.header!!)

        setContentBackGround(findContainer(R.id.course_deal_result_container))

        //all btns
        findViewById<ColorFiltButton>(R.id.result_finish_btn).setOnClickListener { finish() }
        // gk opens CourseDealActivity and zk opens SwitchCourseActivity with the same user, while
        // tk opens nothing; in every case this screen then finishes.
        findViewById<ColorFiltButton>(R.id.result_go_on_buy_btn).setOnClickListener {
            if (this@DealResultActivity.orderType == CourseOrderInfo.PayWayType.gkType()) {
                CourseDealActivity.start(activity, this@DealResultActivity.user!!)
            } else if (this@DealResultActivity.orderType == CourseOrderInfo.PayWayType.tkType()) {

            } else if (this@DealResultActivity.orderType == CourseOrderInfo.PayWayType.zkType()) {
                SwitchCourseActivity.startWithUser(activity, this@DealResultActivity.user!!)
            }
            finish()
        }
        // Opens the order detail for this user and order id.
        findViewById<ColorFiltButton>(R.id.result_check_order_btn).setOnClickListener {
            //订单详情
            OrderDetailActivity.start(activity, this@DealResultActivity.user!!.userId, this@DealResultActivity.orderId)
        }

        // First lookup, made straight away; every later one comes from scheduleCheck.
        fetchOrder(this.orderId!!)
    }


    /**
     * 拉取订单.
     */
    private fun fetchOrder(finalOrderId: String) {
        // The callback gets an untyped result, cast here to a nullable OrderResponse.
        ServiceLocator.orderService.getOrder(finalOrderId) { `object`, e ->
            val orderResponse = `object` as OrderResponse?
            if (ResponseChecker.check(this@DealResultActivity.activity, orderResponse, e)) {
                // Safe calls give a null status when the response or its order is missing, and a
                // null status falls into the else branch below and polls again.
                val orderStatus = orderResponse?.order?.orderStatus

                // Final states stop polling: complete and waitReview show success, while cancel,
                // close and reviewRefuse show failure with the order's failMessage. Any other
                // status, null included, schedules another check after one second.
                when (orderStatus) {
                    eOrderStatus.complete -> {
                        showSuccess(orderResponse!!.order)
                    }
                    // 交易关闭
                    eOrderStatus.cancel, eOrderStatus.close -> {
                        showFailure(orderResponse!!.order.failMessage)
                    }
                    //售后 待审核
                    eOrderStatus.waitReview -> {
                        showSuccess(orderResponse!!.order)
                    }
                    //售后 审核失败
                    eOrderStatus.reviewRefuse -> {
                        showFailure(orderResponse!!.order.failMessage)
                    }
                    else -> {
                        scheduleCheck()
                    }
                }

            } else {
                // A failed request is retried only while `activity` is non-null; scheduleCheck
                // also requires isActive().
                if (this@DealResultActivity.activity != null) {
                    scheduleCheck()
                }
            }
        }
    }

    /**
     * 显示交易成功.
     */
    private fun showSuccess(order: SOrder) {

        (findViewById<ViewStub>(R.id.course_deal_done_vs)).inflate()
        // Reached only from a final status, which schedules no further check, so the done stub is
        // inflated once. The waiting layout is hidden, the check-order row shown and the finish
        // button relabelled.
        findViewById<View>(R.id.course_waiting_include_layout).visibility = View.GONE
        (findViewById<AutoLinearLayout>(R.id.result_check_order_layout)).visibility = View.VISIBLE
        (findViewById<ColorFiltButton>(R.id.result_finish_btn)).text = g.c(R.string.button_g_bi)

        // gk posts event 101 and, in review mode, swaps the title, then carries on to the period
        // lookup. tk and zk post events 103 and 104, hide go-on-buy, set their title from the
        // review flag and return. A type matching none of the three also reaches the period
        // lookup.
        if (this.orderType == CourseOrderInfo.PayWayType.gkType()) {
            //渠道购课

            //刷新通知
            AppInitializer.appRuntime.eventBus.post(101, order)

            if (this.review) {
                (findViewById<TextView>(R.id.result_title)).text = g.c(R.string.description_ddsh)
            }
        } else if (this.orderType == CourseOrderInfo.PayWayType.tkType()) {
            //进宝购课

            //刷新通知
            AppInitializer.appRuntime.eventBus.post(103, order)

            //只显示以上内容
            (findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout)).visibility = View.GONE
            (findViewById<TextView>(R.id.result_title)).text = if (this.review)
                // These titles come from the common module's R rather than this module's R.
                g.c(com.quanevan.common.R.string.description_ddsh)
            else
                g.c(com.quanevan.common.R.string.description_course_succ_tk)
            return
        } else if (this.orderType == CourseOrderInfo.PayWayType.zkType()) {

            //转课购课

            //刷新通知
            AppInitializer.appRuntime.eventBus.post(104, order)

            //显示反馈通知
            (findViewById<TextView>(R.id.result_title)).text = if (this.review)
                g.c(com.quanevan.common.R.string.description_ddsh)
            else
                g.c(com.quanevan.common.R.string.description_course_succ_zk)
            //隐藏继续购课
            (findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout)).visibility = View.GONE

            return

        }


        //我的周期
        ServiceLocator.socialPeriodService.getStudentPeriod(this.user!!.userId) { `object`, e ->
            val periodResponse = `object` as StuPeriodResponse?
            if (ResponseChecker.check(this@DealResultActivity.activity, periodResponse, e)) {
                // `!!` relies on ResponseChecker.check having passed for this response.
                val studentPeriod = periodResponse!!.studentPeriod
                val userPeriodInfoList = studentPeriod.userPeriodInfoList
                // The heading shows only when the list has entries; a null list leaves the views
                // as they were.
                if (userPeriodInfoList != null) {
                    (findViewById<TextView>(R.id.result_to_handle_title)).visibility = if (userPeriodInfoList.size > 0) View.VISIBLE else View.GONE

                    for (info in userPeriodInfoList) {
                        // One cell per period entry, each given the same vaildCourseList from the
                        // student period.
                        val owningCell = OwningCell(activity)
                        (findViewById<AutoLinearLayout>(R.id.result_to_handle_container)).addView(owningCell)
                        val vaildCourseList = studentPeriod.vaildCourseList
                        owningCell.setPeriod(this@DealResultActivity.user!!, info, vaildCourseList)
                        owningCell.setCallback(object : FinishCallback {
                            // A successful finish removes just that cell and posts event 107 with
                            // the order; a failed one leaves the cell in place.
                            override fun onFinish(success: Boolean) {
                                if (success) {
                                    (findViewById<AutoLinearLayout>(R.id.result_to_handle_container)).removeView(owningCell)
                                    //送评完成通知ddjd
                                    AppInitializer.appRuntime.eventBus.post(107, order)
                                }
                            }
                        })

                    }
                }
            }
        }
    }

    /**
     * 显示交易失败.
     */
    private fun showFailure(failureMsg: String?) {
        (findViewById<ViewStub>(R.id.course_deal_done_vs)).inflate()
        // Same common result setup as in showSuccess, with the failure image shown in place of the
        // flag.
        findViewById<View>(R.id.course_waiting_include_layout).visibility = View.GONE
        (findViewById<AutoLinearLayout>(R.id.result_check_order_layout)).visibility = View.VISIBLE
        (findViewById<ColorFiltButton>(R.id.result_finish_btn)).text = g.c(R.string.button_g_bi)

        setImage(findViewById<ImageView>(R.id.result_flag_imgv), R.drawable.img_financial_lesson_fail)

        //过滤
        if (this.orderType == CourseOrderInfo.PayWayType.gkType()) {
            //渠道购课
            (findViewById<TextView>(R.id.result_title)).text = g.c(R.string.description_course_fail_gk)
        } else if (this.orderType == CourseOrderInfo.PayWayType.tkType()) {
            //进宝购课
            (findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout)).visibility = View.GONE
            (findViewById<TextView>(R.id.result_title)).text = g.c(R.string.description_course_fai_tk)
            return
        } else if (this.orderType == CourseOrderInfo.PayWayType.zkType()) {
            //转课购课
            (findViewById<TextView>(R.id.result_title)).text = g.c(R.string.description_course_fai_zk)
            (findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout)).visibility = View.GONE
            return
        }


        // Only gk, or a type matching none of the branches, shows failMessage, which may be null.
        findViewById<TextView>(R.id.result_desc_tv).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.result_desc_tv)).text = failureMsg
    }

    /**
     * 当一秒钟之内没有得到结果继续请求.
     */
    private fun scheduleCheck() {
        // The isActive() check keeps a screen that is going away from scheduling new retries.
        if (isActive()) {
            val mHandle = AppInitializer.appRuntime.handler
            // Waits 1000 ms; because createCheckRunner runs here, checkRunner always points at
            // this newest retry.
            mHandle.postDelayed(createCheckRunner(this.orderId!!), 1000)
        }
    }

    /**
     * Removes the waiting retry from the shared handler so no fetch starts after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (this.checkRunner != null) {
            val mHandle = AppInitializer.appRuntime.handler
            mHandle.removeCallbacks(this.checkRunner)
        }
    }


    companion object Starter {


        /**
         * Leaves out isReview, so the new screen reads it as false.
         */
        fun start(context: Context, user: SUser, orderId: String, orderType: Int) {
            // Calls the activity stack's finishActivity for this class before the new screen is
            // launched.
            AppInitializer.commonAppConfig.activityStack.finishActivity(DealResultActivity::class.java)
            val intent = Intent(context, DealResultActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", orderType)
            IntentExtras.putToIntent(intent, user)
            context.startActivity(intent)
        }


        /**
         * @param isReview  是否是售后订单界面
         */
        fun startReview(context: Context, user: SUser, orderId: String, orderType: Int, isReview: Boolean) {
            // Same as start, but also passes isReview, which changes the success titles in
            // showSuccess.
            AppInitializer.commonAppConfig.activityStack.finishActivity(DealResultActivity::class.java)
            val intent = Intent(context, DealResultActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", orderType)
            intent.putExtra("isReview", isReview)
            IntentExtras.putToIntent(intent, user)
            context.startActivity(intent)
        }
    }
}
