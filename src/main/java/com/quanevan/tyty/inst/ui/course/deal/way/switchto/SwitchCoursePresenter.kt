/*
 * Runs a course switch deal. The courses given up come from an existing course order, and the
 * courses switched into are collected in a CourseCart. The cart is also the base controller's
 * buyCourseImpl, so edits made in item views land in the same cart this presenter totals. After
 * each change the presenter calls cart.refreshPrices and then refreshPayAmount, which shows the
 * buy total minus the refund total. createTransformOrder fills the cart's order and sends it as a
 * transformCourse order. On success it opens the refund account screen, and the cart is reset
 * whether the request succeeds or fails.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto

import com.google.gson.Gson
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.Utils.DoubleUtils
import com.quanevan.common.Utils.ToastUtils
import com.quanevan.common.cominterface.FinishCallback2
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.order.model.OrderResponse
import com.quanevan.service.order.model.eOrderSource
import com.quanevan.service.order.model.eOrderType
import com.quanevan.service.social.model.SRefundCourse
import com.quanevan.service.social.model.course.CoursePrice
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.service.social.model.course.SCourseOrderArgu
import com.quanevan.service.social.model.course.SCourseOrderResponse
import com.quanevan.service.social.model.course.eAvailableOrder
import com.quanevan.service.user.model.SUser
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.account.AccountActivity
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseImpl
import com.quanevan.tyty.inst.ui.course.deal.way.CourseCart
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.SelectGroupToJoin
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseSingleItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow
import kotlin.math.abs

class SwitchCoursePresenter(
    context: BaseActivity,
    user: SUser,
    payAmount: Double,
    private val courseOrder: SCourseOrder?,
    view: SwitchCourseView
) : CourseDealController<SwitchCourseView>(context, user, view) {

    /**
     * Starts as the payAmount given to the constructor, and onConfirm reads it to decide whether
     * new courses may be chosen. The setter only stores the value.
     */
    override var amount: Double = payAmount
        set(value) {
            field = value
        }

    private val cart: CourseCart = CourseCart()
    /**
     * Item views reach the deal through buyCourseImpl, so pointing it at cart makes their edits
     * visible to buyTotal and refundTotal here.
     */
    override var buyCourseImpl: BuyCourseImpl = cart

    init {
        // The base controller's order setup runs during construction, before any view callback can
        // arrive.
        prepareOrder()
    }


    fun onConfirm() {
        // An amount of zero or less (for example 0.0) clears the switch-to list and shows only the
        // original order with course selection disabled. If courseOrder is null, only the clearing
        // happens. A positive amount opens course selection.
        if (amount <= 0) {
            view.clearSwitchToCourses()
            //支付金额不大于0时，禁止选择课程，只转入原课程订单
            courseOrder?.let {
                view.setCourseSelectable(false)
                view.showCourseOrder(it)
            }
        } else {
            view.showSelectCourse()
        }
    }

    override fun onCourseArguChanged(courseArgu: SCourseArgu) {
        view.addSwitchToCourse(courseArgu)
        view.setLoading(true)
        // The header total is read from the cart before refreshPrices and shown while loading.
        // refreshPayAmount then reads the refreshed cart.
        view.setCourseChecked("¥" + PriceFormatter.format(CourseCart.calculateTotalPrice(cart.buyOrderInfos)), false)
        cart.refreshPrices()
        refreshPayAmount()
    }

    override fun fetchPrice(itemData: CourseOrderInfo, callback: FinishCallback2<CoursePrice>) {
        // The user picks a price from a window preselected on the item's current price id. The
        // callback fires only when a price is picked.
        view.showCoursePrices(itemData.priceInfo?.id, itemData.courseArgu.coursePrices, object : CoursePricesWindow.PriceListener {
            override fun onPriceSelected(price: CoursePrice) {
                callback.onFinish(price)
            }
        })
    }

    override fun onItemBound(singleItem: BuyCourseSingleItem, itemData: CourseOrderInfo) {
        //选择直接进班的分组
        val allArgus = ArrayList<SCourseArgu>()
        // Every course already in the cart is passed along, so the group picker can take them into
        // account.
        cart.buyOrderInfos.values.forEach {
            allArgus.add(it.courseArgu)
        }
        SelectGroupToJoin.start(
            user,
            itemData.courseArgu,
            allArgus,
            activity.activityForResult,
            object : FinishCallback2<Any> {
                override fun onFinish(argus: Any?) {
                    val result: SelectGroupToJoin.GroupSelection = argus as SelectGroupToJoin.GroupSelection
                    val courses = result.courses
                    if (courses == null) {
                        singleItem.showGroup(result.group)
                    } else {
                        // The copy is taken before filtering, so allGroups keeps courses already
                        // in the cart while courses loses them. For example, with A, B and C
                        // returned and B in the cart, A and C are shown and allGroups holds A, B
                        // and C.
                        val allGroups = ArrayList<SCourseArgu>(courses)
                        val itr = courses.iterator()
                        // 去掉已经选过的课程
                        while (itr.hasNext()) {
                            val course = itr.next()
                            if (cart.buyOrderInfos.containsKey(course.id)) {
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException while walking the list.
                                itr.remove()
                            }
                        }
                        if (courses.isNotEmpty()) {
                            singleItem.showGroupCourses(result.group, courses, allGroups)
                        } else {
                            singleItem.showGroup(result.group)
                        }
                    }
                }
            })
    }

    override fun onBuyItemSelected(orderItem: BuyCourseItem) {
        view.showItem(orderItem)
        // With no order infos left, loading is turned off and the view is disabled instead of
        // showing a total.
        if (cart.order.orderInfos.size > 0) {
            view.setLoading(true)
            view.setCourseChecked("¥" + PriceFormatter.format(CourseCart.calculateTotalPrice(cart.buyOrderInfos)), false)
        } else {
            view.setLoading(false)
            view.setEnabled(false)
        }
        cart.refreshPrices()

        refreshPayAmount()
    }

    override fun onRefundCourse(course: SRefundCourse) {
        // Queries the user's available orders, limited to the refunded course's id. Only the first
        // returned order is shown.
        val argu = SCourseOrderArgu(user.userId, eAvailableOrder.availableOrder, listOf(course.id))
        activity.showProgress()
        ServiceLocator.socialEventService.queryCourseOrders(argu, object : ServiceCallback<SCourseOrderResponse> {
            override fun onFinish(result: SCourseOrderResponse?, ex: Exception?) {
                val response = result
                if (ResponseChecker.checkSuccess(activity, response, ex)) {
                    if (response!!.courses.isEmpty()) {
                        // Progress is hidden here because the return skips the hideProgress call
                        // at the end.
                        activity.hideProgress()
                        return
                    }
                    view.showCourseOrder(response.courses[0])
                    view.setLoading(true)
                }
                activity.hideProgress()
            }
        })
    }

    override fun onClear() {
        // Clearing puts the order source back to generalClassPeriod.
        cart.order.orderSource = eOrderSource.generalClassPeriod
    }

    override fun onFlagChanged(isAdd: Boolean) {
        cart.refreshPrices()
        if (isAdd) {
            // Money is the buy total, and the fee is the absolute gap between the refund balance
            // and the buy total. charge is true when the balance covers the buy. For example, a
            // balance of 300 and a buy of 500 give a fee of 200 with charge false.
            showPrice(
                PriceFormatter.format(cart.buyTotal()),
                true, PriceFormatter.format(
                    abs(
                        DoubleUtils.subtract(
                            cart.refundBalance(),
                            cart.buyTotal()
                        )
                    )
                ), cart.refundBalance() >= cart.buyTotal()
            )
        } else {
            // When the flag is not an add, only the absolute refund total is shown, with no fee.
            showPrice(PriceFormatter.format(abs(cart.refundTotal())), false, "", false)
        }
    }

    override fun showPrice(money: String, wantPay: Boolean, fee: String, charge: Boolean) {
        super.showPrice(money, wantPay, fee, charge)
        // Every price display also refreshes the pay amount.
        refreshPayAmount()
    }

    private fun refreshPayAmount() {
        // This local shadows the amount property, which is left unchanged. For example, a buy of
        // 500 and a refund of 300 give 200. The result is negative when the refund is larger.
        val amount = cart.buyTotal() - cart.refundTotal()
        view.showPayAmount(amount)
    }


    fun createTransformOrder() {
        cart.refreshPrices()
        cart.fillOrderInfos()
        // hadRealPrice is read before the abs below, so a negative realPrice counts as false.
        val hadRealPrice = cart.order.realPrice > 0
        // Both prices are sent as absolute values.
        cart.order.payPrice = abs(cart.order.payPrice)
        cart.order.realPrice = abs(cart.order.realPrice)
        LSLogUtils.d(Gson().toJson(cart.order))
        ServiceLocator.orderService
            .createOrder(
                eOrderType.transformCourse,
                cart.order,
                object : ServiceCallback<OrderResponse> {
                    override fun onFinish(result: OrderResponse?, ex: Exception?) {
                        if (ResponseChecker.isSuccess(
                                activity, result, ex
                            )
                        ) {
                            // The LinkedHashMap keeps refund entries before buy entries. A buy
                            // entry with the same key as a refund entry replaces its value but
                            // keeps the refund entry's position.
                            val package4Show = LinkedHashMap<String, CourseOrderInfo>()
                            package4Show.putAll(cart.refundOrderInfos)
                            package4Show.putAll(cart.buyOrderInfos)
                            AccountActivity.startRefund(
                                activity,
                                user,
                                cart.order,
                                package4Show,
                                hadRealPrice
                            )
                        } else {
                            // The server's message is shown when present. Otherwise checkSuccess
                            // reports the failure.
                            if (result?.message != null) {
                                ToastUtils.showToastLong(activity, result.message)
                            } else {
                                ResponseChecker.checkSuccess(
                                    activity,
                                    result,
                                    ex
                                )
                            }
                        }

                        // Resetting after either outcome means a retry builds the order again from
                        // refreshPrices and fillOrderInfos.
                        cart.resetOrder()
                    }
                })


    }

}
