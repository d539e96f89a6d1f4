/*
 * Payment screen that settles a course order. It receives an IntentOrders bundle, a user, order
 * argument, selected orders and order type, and lets the AccountFooter collect payment ways and
 * amounts. The header button writes the footer's pay infos into the order argument, then sends the
 * order either to an auditing screen or to checkAndSubmit. checkAndSubmit compares the entered
 * total with the order price and calls the order service to place, refund or settle the order. On
 * success it opens DealResultActivity and closes this screen. The start and startRefund entry
 * points close any open AccountActivity before launching a new one.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.Utils.ArithUtils
import com.quanevan.common.Utils.ToastUtils
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.order.model.OrderResponse
import com.quanevan.service.order.model.SOrderArgu
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.OrderPriceCalculator
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import solid.ren.skinlibrary.b.g

class AccountActivity : ViewBaseActivity() {
    /**
     * Only startRefund writes the "Refund" extra. It matters only for transfer orders, where it
     * picks refund wording and the refund footer type instead of receipt.
     */
    private var refund = false
    /**
     * This hint is toasted when the footer reports nothing payable. updateHeader switches it to
     * the refund hint for refunds and refunded transfers.
     */
    var payWayHint: String = g.c(R.string.title_course_qxzsffs)
        private set

    /**
     * Set in onCreate before any other use. If the extra is missing, the activity finishes before
     * the layout or listeners depend on it.
     */
    lateinit var intentOrders: IntentOrders

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        refund = intent.getBooleanExtra("Refund", false)

        // The local value shadows the property, so the null check happens before the lateinit
        // property is assigned.
        val intentOrders = IntentExtras.resultFromIntent(intent, IntentOrders::class.java)
        if (intentOrders != null) {
            this.intentOrders = intentOrders
        } else {
            finish()
            return
        }

        val header = WorkcellHeader(g.c(R.string.title_pay_account))
        addHeader(header)

        // needReviewOrder decides both this label and, at click time, whether the order goes to
        // auditing or straight to checkAndSubmit.
        val buttonRes = if(AppInitializer.subjectModelConfig.needReviewOrder()) R.string.button_xyb else R.string.button_q_ding
        header.addRightButton(buttonRes)
                .setOnClickListener {
                    // Pay infos are stored on orderArg before the payable check. Whichever path
                    // follows, auditing or the service call, sends them with the order.
                    intentOrders.orderArg.payInfos = findViewById<AccountFooter>(R.id.course_account_buy_types_view).buildPayInfos()
                    //没有输入使用金额或者使用金额=0
                    if (!findViewById<AccountFooter>(R.id.course_account_buy_types_view).isPayable) {
                        ToastUtils.showToastLong(getActivity(), payWayHint)
                    } else {
                        if(AppInitializer.subjectModelConfig.needReviewOrder())
                            // Only RESULT_OK closes this screen. Any other result leaves the user
                            // here to change the payment.
                            AuditingActivity.launch(this, intentOrders,object : ActivityResultHost.ActivityResultCallback {
                                        override fun onActivityForResult(resultCode: Int, data: Intent?) {
                                            if(Activity.RESULT_OK == resultCode)
                                                finish()
                                        }
                                    })
                        else checkAndSubmit()
                    }
                }
        // The layout must be set before updateHeader and the findViewById calls below, or those
        // views would not exist. The header click listener looks the footer up only when tapped,
        // so adding it earlier is fine.
        setContentLayout(R.layout.course_acount_activty)
        setContentBackGround(findView(R.id.course_account_layout))
        updateHeader()

        val view = findViewById<AccountFooter>(R.id.course_account_buy_types_view)
        // Multi-select is on for receipts and for transfers opened without the refund flag. It is
        // off for refunds and for transfers started with refund = true.
        view.canMultiSelect = intentOrders.orderType != CourseOrderInfo.PayWayType.refundType() &&
                (intentOrders.orderType == CourseOrderInfo.PayWayType.receiptType()
                        || (intentOrders.orderType == CourseOrderInfo.PayWayType.transferType() && !refund))

        val payView = findViewById<AccountFooter>(R.id.course_account_buy_types_view)
        // The footer works with the magnitude, so a realPrice of -120.0 becomes a total of 120.0.
        payView.totalMoney = Math.abs(intentOrders.orderArg.realPrice)
    }

    private fun updateHeader() {
        // The receipt title sums the selected orders' prices, while refund and transfer titles use
        // orderArg.realPrice. The receipt branch leaves the footer's orderType as it is. Any other
        // order type changes nothing here.
        if (intentOrders.orderType == CourseOrderInfo.PayWayType.receiptType()) {
            findViewById<AccountView>(R.id.course_account_view).titleTv.text = String.format("%s:¥%s", g.c(R.string.title_receipt), PriceFormatter.formatPrice(OrderPriceCalculator.sumPrice(intentOrders.myOrders)))
            findViewById<AccountView>(R.id.course_account_view).setOrderInfos(intentOrders)
        } else if (intentOrders.orderType == CourseOrderInfo.PayWayType.refundType()) {
            findViewById<AccountView>(R.id.course_account_view).titleTv.text = String.format("%s:¥%s", g.c(R.string.title_refund), PriceFormatter.formatPrice(intentOrders.orderArg.realPrice))
            findViewById<AccountView>(R.id.course_account_view).setOrderInfos(intentOrders)
            findViewById<AccountFooter>(R.id.course_account_buy_types_view).orderType = CourseOrderInfo.PayWayType.refundType()
            payWayHint = g.c(R.string.title_course_qxztkfs)
        } else if (intentOrders.orderType == CourseOrderInfo.PayWayType.transferType()) {
            if (!refund) {
                findViewById<AccountView>(R.id.course_account_view).titleTv.text = String.format("%s:¥%s", g.c(R.string.title_receipt), PriceFormatter.formatPrice(intentOrders.orderArg.realPrice))
                findViewById<AccountFooter>(R.id.course_account_buy_types_view).orderType = CourseOrderInfo.PayWayType.receiptType()
            } else {
                findViewById<AccountView>(R.id.course_account_view).titleTv.text = String.format("%s:¥%s", g.c(R.string.title_refund), PriceFormatter.formatPrice(intentOrders.orderArg.realPrice))
                findViewById<AccountFooter>(R.id.course_account_buy_types_view).orderType = CourseOrderInfo.PayWayType.refundType()
                payWayHint = g.c(R.string.title_course_qxztkfs)
            }
            findViewById<AccountView>(R.id.course_account_view).setOrderInfos(intentOrders)
        }
    }

    /**
     * Submission needs the footer result to equal the price exactly, compared as Doubles. Receipts
     * and transfers compare against |payPrice| and refunds against |realPrice|. For example,
     * payPrice -200.0 needs a result of 200.0. Any other order type submits nothing.
     */
    private fun checkAndSubmit() {
        when {
            intentOrders.orderType == CourseOrderInfo.PayWayType.receiptType() -> {
                if (findViewById<AccountFooter>(R.id.course_account_buy_types_view).result != Math.abs(intentOrders.orderArg.payPrice)) {
                    ToastUtils.showToastLong(getActivity(), g.c(R.string.description_course_srjeyxyzfjebyz))
                } else {
                    placeOrder()
                }
            }
            intentOrders.orderType == CourseOrderInfo.PayWayType.refundType() -> {
                if (findViewById<AccountFooter>(R.id.course_account_buy_types_view).result != Math.abs(intentOrders.orderArg.realPrice)) {
                    ToastUtils.showToastLong(getActivity(), g.c(R.string.description_course_srjeyxyzfjebyz))
                } else {
                    refundOrder()
                }
            }
            intentOrders.orderType == CourseOrderInfo.PayWayType.transferType() -> {
                if (findViewById<AccountFooter>(R.id.course_account_buy_types_view).result != Math.abs(intentOrders.orderArg.payPrice)) {
                    ToastUtils.showToastLong(getActivity(), g.c(R.string.description_course_srjeyxyzfjebyz))
                } else {
                    settleOrder()
                }
            }
        }
    }

    private fun placeOrder() {
        // Progress is hidden in onFinish before the response is checked, so it clears on failures
        // too.
        showProgress()
        ServiceLocator.orderService.placeOrder(intentOrders.orderArg, object : ServiceCallback<OrderResponse> {
            override fun onFinish(response: OrderResponse?, e: Exception?) {
                hideProgress()
                onResult(response, e)
            }

            private fun onResult(response: OrderResponse?, e: Exception?) {
                // If the checker rejects the response or the error, the screen stays open.
                // Otherwise the returned order number is passed to the result screen and this
                // activity finishes.
                if (!ResponseChecker.checkResponse(this@AccountActivity, response, e))  return

                DealResultActivity.Starter.start(this@AccountActivity, intentOrders.user, response!!.order.orderNo, intentOrders.orderType)
                finish()
            }

        })
    }

    private fun refundOrder() {
        showProgress()
        // Uses the same progress, check and result flow as placeOrder, but through the refund
        // endpoint.
        ServiceLocator.orderService.refundOrder(intentOrders.orderArg, object : ServiceCallback<OrderResponse> {
            override fun onFinish(response: OrderResponse?, e: Exception?) {
                hideProgress()
                onResult(response, e)
            }

            private fun onResult(response: OrderResponse?, e: Exception?) {
                if (!ResponseChecker.checkResponse(this@AccountActivity, response, e))
                    return

                DealResultActivity.Starter.start(this@AccountActivity, intentOrders.user, response!!.order.orderNo, intentOrders.orderType)
                finish()
            }
        })
    }

    private fun settleOrder() {
        showProgress()
        // Uses the same progress, check and result flow as placeOrder, through the settle endpoint
        // for transfers.
        ServiceLocator.orderService.settleOrder(intentOrders.orderArg, object : ServiceCallback<OrderResponse> {
            override fun onFinish(response: OrderResponse?, e: Exception?) {
                hideProgress()
                onResult(response, e)
            }

            private fun onResult(response: OrderResponse?, e: Exception?) {
                if (!ResponseChecker.checkResponse(this@AccountActivity, response, e))
                    return

                DealResultActivity.Starter.start(this@AccountActivity, intentOrders.user, response!!.order.orderNo, intentOrders.orderType)
                finish()
            }

        })
    }


    companion object {

        fun start(context: BaseActivity, user: SUser, orderArg: SOrderArgu, orders: LinkedHashMap<String, CourseOrderInfo>, orderType: Int) {
            // Asks the app's activity stack to finish an already open AccountActivity before
            // launching the new one with a fresh IntentOrders.
            AppInitializer.commonAppConfig.activityStack.finishActivity(AccountActivity::class.java)
            val intent = Intent(context, AccountActivity::class.java)
            val intentOrders = IntentOrders(user, orderArg, orders, orderType)
            IntentExtras.resultToIntent(intent, intentOrders)
            context.startActivity(intent)
        }

        fun startRefund(context: BaseActivity, user: SUser, orderArg: SOrderArgu, orders: LinkedHashMap<String, CourseOrderInfo>, refund: Boolean) {
            AppInitializer.commonAppConfig.activityStack.finishActivity(AccountActivity::class.java)
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra("Refund", refund)
            // The order type is always transfer here. The refund flag alone decides whether the
            // screen treats it as a refund or a receipt.
            val intentOrders = IntentOrders(user, orderArg, orders, CourseOrderInfo.PayWayType.transferType())
            IntentExtras.resultToIntent(intent, intentOrders)
            context.startActivity(intent)
        }
    }

    /**
     * Carried between activities through IntentExtras. myOrders is a LinkedHashMap, so the
     * selected orders keep their insertion order.
     */
    data class IntentOrders(val user: SUser, val orderArg: SOrderArgu, val myOrders: LinkedHashMap<String, CourseOrderInfo>, val orderType: Int)
    {
        /**
         * Adds up payPrice over orderArg.sourceOrderInfos with ArithUtils.add. An empty list gives
         * 0.0.
         */
        fun sumSourcePrice() : Double
        {
            var value = 0.0

            for (order in orderArg.sourceOrderInfos)
                value = ArithUtils.add(order.payPrice, value)

            return value
        }
    }
}
