/*
 * Shows the courses being switched into, in a vertical panel. It has a subtitle header with an
 * add-course button, a container of BuyCourseItem rows, and a totals footer inflated from a
 * layout. addCourse appends a buy-type row and hides the add button, and removeCourse shows the
 * button again before dropping the row. The footer stays hidden until setTotalMoney or
 * setBottomViewVisible shows it.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseSubTitleView
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import solid.ren.skinlibrary.utils.SkinResourcesUtils

class SwitchToView(context: Context, val presenter: CourseDealController<*>) :
    LinearLayout(context) {

    val buyCourseSubTitleView: BuyCourseSubTitleView
    val container: LinearLayout
    val bottomView: View

    fun getContainerGroup(): ViewGroup = container

    init {
        orientation = VERTICAL

        buyCourseSubTitleView = BuyCourseSubTitleView(context)
        var view: TextView
        // The header title is relabelled as the switch-in section.
        view = buyCourseSubTitleView.findViewById(R.id.subheader_select_name)
        view.text = SkinResourcesUtils.getString(R.string.description_zrkc_sub)
        buyCourseSubTitleView.buyCourse = presenter
        // The presenter is assigned to the header before its add click is bound.
        buyCourseSubTitleView.bindAddCourseClick()
        addView(buyCourseSubTitleView)

        // Rows go into this inner container, so they stay between the header and the footer.
        container = LinearLayout(context)
        val scrollParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        container.orientation = VERTICAL
        container.layoutParams = scrollParams
        addView(container)

        // The footer is inflated without a parent. Its fee views are made INVISIBLE, which keeps
        // their space, while the whole footer is GONE until a total is set.
        bottomView = LayoutInflater.from(context).inflate(R.layout.course_money_item_result, null)
        val feeTitle = bottomView.findViewById<TextView>(R.id.fee_title)
        feeTitle.visibility = View.INVISIBLE
        val feeTv = bottomView.findViewById<TextView>(R.id.fee_tv)
        feeTv.visibility = View.INVISIBLE
        bottomView.visibility = View.GONE

        view = bottomView.findViewById(R.id.total_title)
        view.text = SkinResourcesUtils.getString(R.string.description_course_zrhj_sub)

        addView(bottomView)
    }

    fun addCourse(courseArgu: SCourseArgu) {
        // Each added course becomes a buy-type info with an empty SOrderInfo, and the row is
        // attached before its data is set.
        val orderInfo =
            CourseOrderInfo(CourseOrderInfo.buyType(), courseArgu)
        orderInfo.setOrderInfo(SOrderInfo())
        val buyCourseItem = BuyCourseItem(context)
        buyCourseItem.buyPresenter = presenter
        container.addView(buyCourseItem)
        buyCourseItem.setOrderInfo(orderInfo)

        // The add button stays hidden after a course is added, until removeCourse shows it.
        buyCourseSubTitleView.hideAddCourseButton()
    }

    fun removeCourse(item: BuyCourseItem) {
        buyCourseSubTitleView.showAddCourseButton()
        container.removeView(item)
    }

    fun setTotalMoney(money: String) {
        // Setting a total also makes the footer visible.
        bottomView.visibility = View.VISIBLE
        bottomView.findViewById<TextView>(R.id.total_tv).text = money
    }

    fun setBottomViewVisible(isVisible: Boolean) {
        bottomView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

}
