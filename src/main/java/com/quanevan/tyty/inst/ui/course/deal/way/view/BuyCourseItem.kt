/*
 * Hosts either a single-order item or a group item inside one FrameLayout, and passes display and
 * enable settings to whichever of the two exists. setOrderInfo registers the single item's order
 * info with buyPresenter, and releasePresenter removes it again, so buyPresenter must be set
 * before either call. Each item comes from a two-slot cache when one is there; otherwise it is
 * built fresh, and then it is added as a child. Getters read from the existing items, and the
 * group item's answer wins when both exist.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.CourseOrderInfo

class BuyCourseItem @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {
    lateinit var buyPresenter: CourseDealController<*>

    private var singleItem: BuyCourseSingleItem? = null
    private var groupItem: BuyCourseGroupItem? = null

    /** Reusable item views: index 0 holds a single item, index 1 a group item. */
    private val itemCache = arrayOfNulls<Any>(2)

    /**
     * Takes the single item from slot 0 and clears the slot, so the same instance is not handed
     * out twice; otherwise it builds a new one with this view passed in. Each call adds the item's
     * view as another child.
     */
    private fun getOrCreateSingleView() {
        if (itemCache[0] == null) {
            singleItem = BuyCourseSingleItem(this)
        } else {
            singleItem = itemCache[0] as BuyCourseSingleItem
            itemCache[0] = null
        }
        addView(singleItem!!.getItemView())
    }

    /** 显示单个团详情  */
    fun setOrderInfo(orderInfo: CourseOrderInfo) {
        getOrCreateSingleView()
        singleItem?.bindOrderInfo(orderInfo)
        // Registers the bound order info with the presenter; releasePresenter removes it.
        buyPresenter.addOrderInfo(singleItem!!.getOrderInfo())
    }

    val orderInfo: CourseOrderInfo
        get() = (if (singleItem != null) {
            singleItem!!.getOrderInfo()
        } else null)!!

    private fun getOrCreateGroupView() {
        if (itemCache[1] == null) {
            groupItem = BuyCourseGroupItem(this)
        } else {
            groupItem = itemCache[1] as BuyCourseGroupItem
            itemCache[1] = null
        }
        addView(groupItem!!.getItemView())
    }

    fun releasePresenter() {
        if (singleItem != null) {
            buyPresenter.removeOrderInfo(singleItem!!.getOrderInfo())
        }
        if (groupItem != null) {
            groupItem!!.release()
        }
    }

    /** 显示合班详情  */
    fun setBuyCourseByGroup(groupInfo: SGroupInfo, courseArgus: List<SCourseArgu>, countArray: List<SCourseArgu>?, carryBook: BuyCourseView?) {
        getOrCreateGroupView()
        // The carried book's order info is removed from the presenter before carryBook is passed
        // to the group item.
        if (carryBook != null) {
            buyPresenter.removeOrderInfo(carryBook.data)
        }
        if (groupItem != null) {
            groupItem!!.setGroupData(groupInfo, courseArgus, countArray, carryBook)
        }
    }

    fun setDelEnable(enable: Boolean) {
        if (singleItem != null) {
            singleItem!!.setDelEnable(enable)
        }
        if (groupItem != null) {
            groupItem!!.setDelEnable(enable)
        }
    }

    val selectedId: String?
        get() {
            var argsId: String? = null
            if (singleItem != null) {
                argsId = singleItem!!.getSelectedId()
            }
            if (groupItem != null) {
                argsId = groupItem!!.getSelectedId()
            }
            return argsId
        }

    fun setSingleItemGroupInfo(groupInfo: SGroupInfo) {
        if (singleItem != null) {
            singleItem!!.setGroupInfo(groupInfo)
        }
    }

    fun setSelectClzEnable(clzEnable: Boolean) {
        if (singleItem != null) {
            singleItem!!.setSelectClzEnable(clzEnable)
        }
    }

    fun setItemEnable(enable: Boolean) {
        if (singleItem != null) {
            singleItem!!.setItemEnable(enable)
        }
    }

    fun setBuyTypeRightMargin(margin: Int) {
        if (singleItem != null) {
            singleItem!!.setBuyTypeRightMargin(margin)
        }
    }
}
