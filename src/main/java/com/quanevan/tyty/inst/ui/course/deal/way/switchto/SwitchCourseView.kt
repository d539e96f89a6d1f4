/*
 * Describes the course transfer screen to its presenter: the course given up, the courses taken
 * on, their totals, price choices and loading state. The screen implements the abstract functions.
 * The default overrides send the deal view's generic calls (enable, loading, period, item) to
 * them, and the short helper names are aliases for the same calls.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto

import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.CoursePrice
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.tyty.inst.ui.course.deal.CourseDealView
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow

/**
 * The course transfer screen as its presenter sees it: the course given up (from) and the
 * courses taken on (to), with their totals. The deal view's calls land on the screen's own.
 */
interface SwitchCourseView : CourseDealView<Any?, BuyCourseItem> {
    fun initSwitchViews()

    fun resetSwitchViews()

    fun showPeriodResponse(periodResp: StuPeriodResponse)

    fun showTotalMoney(totalMoney: Double)

    fun setToViewEnabled(enabled: Boolean)

    /**
     * Sets one of the two displayed totals; the flag tells the screen which side it belongs to.
     */
    fun setTotalMoney(money: String, isRefundView: Boolean)

    fun setFeelMoney(money: String, isRefundView: Boolean)

    fun showCourseArgu(data: SCourseArgu)

    fun setCourseSelectorEnabled(enabled: Boolean)

    fun showCourseOrder(data: SCourseOrder)

    /**
     * Lists the price plans to choose from; the choice comes back through the listener.
     */
    fun showCoursePrices(methodsStr: String?, prices: List<CoursePrice>?, callback: CoursePricesWindow.PriceListener)

    fun onLoadingChanged(isLoading: Boolean)

    /**
     * Enabling the deal view only turns the taken-on side on or off.
     */
    override fun setEnabled(enabled: Boolean) = setToViewEnabled(enabled)

    override fun setLoading(loading: Boolean) = onLoadingChanged(loading)

    override fun showPeriod(response: StuPeriodResponse) = showPeriodResponse(response)

    /**
     * Hands the item to onItemSelected, which the screen gets from the deal view.
     */
    override fun showItem(item: BuyCourseItem) = onItemSelected(item)

    override fun setCourseChecked(groupId: String, checked: Boolean) = setTotalMoney(groupId, false)

    override fun setGroupChecked(groupId: String, checked: Boolean) = setFeelMoney(groupId, checked)

    fun clearSwitchToCourses() = resetSwitchViews()

    fun setCourseSelectable(selectable: Boolean) = setCourseSelectorEnabled(selectable)

    /**
     * Has the same effect as setCourseSelectable(true).
     */
    fun showSelectCourse() = setCourseSelectorEnabled(true)

    fun addSwitchToCourse(courseArgu: SCourseArgu) = showCourseArgu(courseArgu)

    fun showPayAmount(amount: Double) = showTotalMoney(amount)
}
