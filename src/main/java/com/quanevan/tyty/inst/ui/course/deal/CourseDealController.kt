/*
 * Coordinates a course-purchase screen by sitting between a view of type T and a BuyCourseImpl. It
 * forwards edits to the order arguments and fetches data through ServiceLocator. buyCourseImpl
 * must be assigned before prepareOrder or any forwarding member runs. prepareOrder sets the
 * student and the handling user, then loads the student's periods. createOrder submits the order
 * and, on success, reloads the periods so the view reflects the purchase. Many open methods have
 * empty bodies and act as hooks for subclasses.
 */
package com.quanevan.tyty.inst.ui.course.deal

import android.view.View
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.cominterface.FinishCallback2
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.order.model.OrderResponse
import com.quanevan.service.order.model.SOrderArgu
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.order.model.eOrderSourceType
import com.quanevan.service.order.model.eOrderType
import com.quanevan.service.social.model.SRefundCourse
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.CoursePrice
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.ui.UserNameFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseImpl
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseSingleItem

open class CourseDealController<T : CourseDealView<*, *>>(val context: BaseActivity,
                                                          val user: SUser,
                                                          val view: T) {
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException,
     * and nearly every member here delegates to it.
     */
    open lateinit var buyCourseImpl: BuyCourseImpl

    open var amount: Double = 0.0

    /**
     * Order matters: the student id and the handling user id are placed on the order arguments
     * before the periods load. handlingUserId comes from the logged-in session user, while user is
     * the student being served.
     */
    fun prepareOrder() {
        buyCourseImpl.setUserId(user.userId)
        buyCourseImpl.getOrderArgu().handlingUserId = AppInitializer.userSession.user.userId

        loadStudentPeriods()
    }

    fun loadStudentPeriods() {
        // 学员所有的排课情况
        ServiceLocator.socialNoteService.getStudentPeriod(user.userId, object : ServiceCallback<StuPeriodResponse> {
            override fun onFinish(response: StuPeriodResponse?, e: Exception?) {
                if (ResponseChecker.check(context, response, e)) {
                    // Cleared before refilling so courses from an earlier load are not duplicated.
                    // If the check fails, the previous contents are left as they were.
                    buyCourseImpl.getValidCourses().clear()
                    buyCourseImpl.getValidCourses().addAll(response!!.studentPeriod.vaildCourseList)
                    view.showPeriod(response)
                }
            }
        })
    }

    fun createOrder() {
        context.showLoading()
        ServiceLocator.orderService.createOrder(eOrderType.buyCourse, buyCourseImpl.getOrderArgu(), object : ServiceCallback<OrderResponse> {
            override fun onFinish(response: OrderResponse?, e: Exception?) {
                // Runs on every callback, success or failure, so the loading indicator is always
                // dismissed.
                context.hideLoading()
                if (ResponseChecker.check(context, response, e)) {
                    // A successful order changes the student's valid courses, so periods are
                    // reloaded to refresh both buyCourseImpl and the view.
                    loadStudentPeriods()
                }
            }
        })
    }

    /**
     * A pass-through to buyCourseImpl; no value is cached in the controller.
     */
    var handlingDate: String
        get() = buyCourseImpl.getHandlingDate()
        set(handlingDate) {
            buyCourseImpl.setHandlingDate(handlingDate)
        }

    val buyType: eBuyType
        get() = buyCourseImpl.getBuyType()

    val orderArgu: SOrderArgu?
        get() = buyCourseImpl.getOrderArgu()

    val activity: BaseActivity
        get() = this.context

    /**
     * Returns the same object as activity, typed as nullable.
     */
    val baseActivity: BaseActivity?
        get() = this.context

    fun setDesc(desc: String) {
        buyCourseImpl.getOrderArgu().desc = desc
    }

    fun addOrderInfo(orderInfo: CourseOrderInfo) {
        buyCourseImpl.addOrderInfo(orderInfo)
    }

    fun removeOrderInfo(orderInfo: CourseOrderInfo) {
        buyCourseImpl.removeOrderInfo(orderInfo)
    }

    fun addOrderInfoFlagged(orderInfo: CourseOrderInfo, switchState: Boolean) {
        buyCourseImpl.switchOrderInfo(orderInfo, switchState)
    }

    fun setEnabled(enable: Boolean) {
        buyCourseImpl.setEnabled(enable)
    }

    fun setPriceRange(min: Double, max: Double) {
        buyCourseImpl.setPriceRange(min, max)
    }

    /**
     * Delegates to the onFlagChanged hook with false, so its effect depends on the subclass.
     */
    fun resetFlag() {
        onFlagChanged(false)
    }

    /**
     * Prefixes amounts with the yuan sign, so money "120" becomes "¥120". The group line is
     * updated only when fee is non-empty, so an empty fee leaves whatever the view last showed.
     */
    open fun showPrice(money: String, courseFlag: Boolean, fee: String, groupFlag: Boolean) {
        view.setCourseChecked("¥$money", courseFlag)
        if (fee.length > 0) {
            view.setGroupChecked("¥$fee", groupFlag)
        }
    }

    open fun onBuyItemSelected(orderItem: BuyCourseItem) {

    }

    /**
     * Opens the user picker. When a non-null user comes back, it shows that user's display name,
     * reveals delBtn and records the user as performanceUserId. A null result changes nothing.
     */
    fun bindBelonger(delBtn: View, belongerTv: TextView) {
        SelectUserDelegate.Launcher.launch(context.activityForResult, object : FinishCallback2<SUser> {
            override fun onFinish(user: SUser?) {
                if (user == null) {
                    return
                }
                belongerTv.setText(UserNameFormatter.getDisplayName(user))
                delBtn.setVisibility(View.VISIBLE)
                buyCourseImpl.getOrderArgu().performanceUserId = user.userId
                // Undoes all three effects of a pick: it empties the label, nulls
                // performanceUserId and hides the button. Each new pick replaces this listener.
                delBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        belongerTv.setText("")
                        buyCourseImpl.getOrderArgu().performanceUserId = null
                        delBtn.setVisibility(View.GONE)
                    }
                })
            }
        })
    }

    open fun onItemBound(singleItem: BuyCourseSingleItem, itemData: CourseOrderInfo) {

    }

    open fun onCourseArguChanged(courseArgu: SCourseArgu) {

    }

    open fun onFlagChanged(flag: Boolean) {

    }

    open fun onCourseSelected(courseId: String) {

    }


    open fun canBuyCourse(courseArgu: SCourseArgu): Boolean {
        return buyCourseImpl.canBuyCourse(courseArgu)
    }

    /**
     * Returns true at the first source order that is switched on and whose type
     * eOrderSourceType.isFilter does not filter. An empty list gives false.
     */
    fun hasSourceOrder(): Boolean {
        for (sourceOrder in buyCourseImpl.getOrderArgu().sourceOrderInfos) {
            if (!sourceOrder.switchOff && !eOrderSourceType.isFilter(sourceOrder.sourceType)) {
                return true
            }
        }
        return false
    }

    /**
     * Looks only at orderInfos; source orders are not counted here.
     */
    fun hasOrders(): Boolean {
        return !buyCourseImpl.getOrderArgu().orderInfos.isEmpty()
    }

    /**
     * The default does nothing and never invokes the callback, so a caller waiting on a price gets
     * no answer unless a subclass overrides this.
     */
    open fun fetchPrice(itemData: CourseOrderInfo, callback: FinishCallback2<CoursePrice>) {}

    open fun onClear() {

    }

    open fun onRefundCourse(course: SRefundCourse) {

    }


}
