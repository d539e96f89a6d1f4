/*
 * Section header of the course deal list, with an add-course button and a fold indicator. Clicking
 * add opens SelectCourseActivity through the activity's result host. The JSON returned under the
 * "Course" extra is parsed into an SCourseArgu and passed to the controller unless canBuyCourse
 * rejects it. buyCourse must be assigned before the add button is clicked.
 */
package com.quanevan.tyty.inst.ui.course.deal.way

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.Utils.JsonUtils
import com.quanevan.service.social.model.SRefundCourse
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.dialog.GenericListDialog
import com.quanevan.tyty.inst.ui.group.SelectCourseActivity

class BuyCourseSubTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs, defStyleAttr
) {
    lateinit var buyCourse: CourseDealController<*>

    val layoutId = R.layout.course_subheader_select_course

    /**
     * The list view type comes from BuyCourseViewTypes, so this header matches the adapter's type
     * mapping.
     */
    val itemType: Int
        get() = BuyCourseViewTypes.subTitleType()

    init {
        LayoutInflater.from(context).inflate(layoutId, this)
        // The fold arrow starts hidden. foldUpFlag only rotates it and never makes it visible.
        findViewById<ImageView>(R.id.fold_up_flag).visibility = View.GONE
    }

    /**
     * true turns the arrow 180 degrees and false returns it to 0.
     */
    var foldUpFlag = false
        set(value) {
            field = value
            if (value) {

                findViewById<ImageView>(R.id.fold_up_flag).rotation = 180f
            } else {

                findViewById<ImageView>(R.id.fold_up_flag).rotation = 0f
            }
        }

    fun bindAddCourseClick() {
        findViewById<View>(R.id.add_course_btn).setOnClickListener {
            buyCourse.orderArgu
            SelectCourseActivity.startWithTitleOnly(
                buyCourse.baseActivity!!.getActivityResultHost(),
                true,
                object : ActivityResultHost.ActivityResultCallback {
                    override fun onActivityForResult(resultCode: Int, data: Intent?) {
                        var courseData = data?.getStringExtra("Course")
                        // A cancelled result or a missing "Course" extra leaves the controller
                        // unchanged.
                        if (courseData != null) {
                            var courseArgu =
                                JsonUtils.fromJson(courseData, SCourseArgu::class.java)
                            // When canBuyCourse returns true, the picked course is dropped with a
                            // debug log and the controller is not told.
                            if (buyCourse.canBuyCourse(courseArgu)) {
                                LSLogUtils.d("存在相同的课程")
                                return
                            }
                            buyCourse.onCourseArguChanged(
                                courseArgu
                            )
                        }
                    }
                }
            )

        }
    }

    fun setAddCourseVisible(show: Boolean) {
        // show = true shows the button, and false hides it (GONE).
        findViewById<View>(R.id.add_course_btn).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showAddCourseButton() {
        findViewById<ColorFiltButton>(R.id.add_course_btn).visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the button's space in the layout, while setAddCourseVisible(false) uses GONE
     * and collapses it.
     */
    fun hideAddCourseButton() {
        findViewById<ColorFiltButton>(R.id.add_course_btn).visibility = View.INVISIBLE
    }


    var dialog: GenericListDialog<SRefundCourse>? = null

}
