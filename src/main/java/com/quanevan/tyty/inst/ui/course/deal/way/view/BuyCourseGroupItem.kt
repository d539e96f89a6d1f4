/*
 * Shows a class joined together with its courses, inside a parent buy item. setGroupData releases
 * any earlier children. It then adds one child buy item per course, each with a new buy order
 * tagged with the class id and sharing the parent's presenter. The list of children is what
 * release, setDelEnable and getSelectedId go through.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo

/**
 * A merged-class line: the class joined and one line per course of the class still to buy.
 */
class BuyCourseGroupItem(private val parent: BuyCourseItem) {
    /**
     * Inflated without attaching; the caller places getItemView where it belongs.
     */
    private val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.course_buy_group_item, parent, false)
    private val groupTv: TextView = itemView.findViewById(R.id.course_group_title)
    private val container: LinearLayout = itemView.findViewById(R.id.course_group_container)
    private val items = ArrayList<BuyCourseItem>()

    fun getItemView(): View = itemView

    fun setGroupData(groupInfo: SGroupInfo, courseArgus: List<SCourseArgu>, countArray: List<SCourseArgu>?, carryBook: BuyCourseView?) {
        groupTv.text = groupInfo.title
        // Releasing first lets setGroupData run again without leaving the previous courses' items
        // shown or tied to the presenter.
        release()
        for (course in courseArgus) {
            val info = CourseOrderInfo(CourseOrderInfo.buyType(), course).initOrder()
            info.orderInfo.groupId = groupInfo.id
            val item = BuyCourseItem(parent.context)
            item.buyPresenter = parent.buyPresenter
            container.addView(item)
            item.setOrderInfo(info)
            item.setSingleItemGroupInfo(groupInfo)
            items.add(item)
        }
    }

    /**
     * Each child gives up its presenter before leaving the container, and the list is then
     * emptied.
     */
    fun release() {
        for (item in items) {
            item.releasePresenter()
            container.removeView(item)
        }
        items.clear()
    }

    fun setDelEnable(enable: Boolean) {
        for (item in items) item.setDelEnable(enable)
    }

    /**
     * Returns the first non-null value from the children in order and skips the rest. No children
     * gives null.
     */
    fun getSelectedId(): String? {
        for (item in items) {
            val error = item.selectedId
            if (error != null) return error
        }
        return null
    }
}
