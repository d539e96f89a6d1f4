/*
 * A FrameLayout that lets the user pick an already-bought course to refund and hands the choice to
 * a CourseDealController. Clicking the refund row loads the user's courses once through the social
 * event service and builds a list dialog from them. Later clicks reuse that dialog and the course
 * count from the first successful load. buyCourse must be set, and the view must sit in a
 * BaseActivity, before bindRefundClick is called.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.vod.common.utils.ToastUtil
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.ServiceLocator
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.social.model.RefundCourseResponse
import com.quanevan.service.social.model.SRefundCourse
import com.quanevan.service.social.model.course.eAvailableOrder
import com.quanevan.service.social.model.course.eSearchTypeType
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.model.ListDataSource
import com.quanevan.tyty.common.ui.adapter.cell.ItemClickListener
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.DealWayItemType
import com.quanevan.tyty.inst.ui.course.dialog.GenericListDialog
import com.zhy.autolayout.AutoLinearLayout

class RefundCourseView : FrameLayout {

    /**
     * Maps view ids to looked-up children; a null entry is looked up again on the next call rather
     * than treated as a cached miss.
     */
    private var viewCache: HashMap<Int, View?> = HashMap()
    /**
     * Supplies the user for the course search and receives the selected course; must be set before
     * the first click.
     */
    lateinit var buyCourse: CourseDealController<*>
    var dialog: GenericListDialog<SRefundCourse>? = null
    /**
     * Course count from the first successful load; it decides between showing the dialog and a
     * toast on every later click.
     */
    var dataSize = 0
    val totalTv: TextView

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflation must come first so that total_title exists when totalTv is looked up.
        LayoutInflater.from(context).inflate(R.layout.course_refund_select_course, this)
        totalTv = findViewById<TextView>(R.id.total_title)
    }

    fun bindRefundClick() {
        (getChildView(R.id.refund_course_layout) as AutoLinearLayout).setOnClickListener {
            // Casts context to BaseActivity, so hosting this view elsewhere throws on click.
            loadCourses(context as BaseActivity, buyCourse.user)
        }
    }

    fun hideSelectCourse() {
        (getChildView(R.id.select_course_container) as AutoLinearLayout).visibility = View.GONE
    }

    /**
     * Enabling changes only the background; flag visibility and the click handler stay as they
     * were.
     */
    internal fun setSelectCourseEnable(enable: Boolean) {
        if (enable) {
            (getChildView(R.id.refund_course_layout) as AutoLinearLayout).background = solid.ren.skinlibrary.b.g.b(R.drawable.edit_box_bg2)
        } else {
            (getChildView(R.id.refund_course_layout) as AutoLinearLayout).background = null
            (getChildView(R.id.refund_course_flag) as ImageView).visibility = View.INVISIBLE
            // Swallow clicks while course selection is disabled.
            (getChildView(R.id.refund_course_layout) as AutoLinearLayout).setOnClickListener {}
        }
    }

    fun setDescription() {
        totalTv.text = solid.ren.skinlibrary.b.g.c(R.string.description_course_zchj_sub)
    }

    private fun loadCourses(activity: BaseActivity, user: SUser) {
        // A null dialog means no load has succeeded yet, so a failed check leaves it null and the
        // next click retries.
        if (dialog == null) {
            activity.showLoading()
            ServiceLocator.socialEventService.searchCourses(user.userId, eSearchTypeType.alreadyBought, eAvailableOrder.availableOrder, object : ServiceCallback<RefundCourseResponse> {
                override fun onFinish(response: RefundCourseResponse?, e: Exception?) {
                    if (ResponseChecker.checkResponse(context, response, e)) {
                        // For example, a null course list gives 0 here, so the toast is shown and
                        // later clicks keep showing it.
                        dataSize = response!!.courses?.size ?: 0

                        dialog = GenericListDialog(activity, solid.ren.skinlibrary.b.g.c(R.string.title_financial_qxzkc), object : ItemClickListener<SRefundCourse> {
                            override fun onClickItem(position: Int, data: SRefundCourse): Boolean {
                                // Hands the course to the controller first, then closes the dialog
                                // and reports the click handled.
                                buyCourse.onRefundCourse(data)
                                dialog?.dismiss()
                                return true
                            }
                        }, ListDataSource<SRefundCourse> { response.courses })
                        if (dataSize > 0) {
                            dialog!!.show()
                        } else {
                            ToastUtil.showToast(context, R.string.description_zwyxygkc)
                        }
                    }
                    activity.hideLoading()
                }
            })
        } else if (dataSize != 0) {
            // The data source still returns the courses captured from the first response.
            dialog?.refreshList()
            dialog?.show()
        } else {
            ToastUtil.showToast(context, R.string.description_zwyxygkc)
        }
    }

    fun getItemType(): Int = DealWayItemType.refundCourseType()

    // Looks up child views by id once and caches the result.
    fun getChildView(id: Int): View? {
        var childView = viewCache[id]
        // Covers both a first lookup and an id whose earlier lookup found no view.
        if (childView == null) {
            childView = findViewById<View>(id)
            viewCache[id] = childView
        }
        return childView
    }

}
