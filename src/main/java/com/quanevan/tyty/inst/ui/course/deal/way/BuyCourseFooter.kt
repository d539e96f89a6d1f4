package com.quanevan.tyty.inst.ui.course.deal.way

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.user.model.SUser
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.customView.EditTextLimiter
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.common.ui.ViewUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.customView.pickerView.TimePickerDialog
import com.quanevan.tyty.inst.customView.pickerView.TimePickerView
import com.quanevan.tyty.inst.ui.course.deal.CourseDealController
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.StartDateCell
import com.zhy.autolayout.AutoLinearLayout
import solid.ren.skinlibrary.b.g

import java.util.Date

class BuyCourseFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs, defStyleAttr
) {
    /**
     * Must be assigned before user. The user setter does nothing beyond storing the value until
     * this is initialized.
     */
    lateinit var buyCoursePresenter: CourseDealController<*>
    var callback: StartDateCell.DateCallback? = null

    var user: SUser? = null
        set(value) {
            field = value
            // If the presenter is not set yet, the user is kept but no view is filled and no
            // listener is bound. Setting user again later redoes all of this.
            if (!::buyCoursePresenter.isInitialized) {
                LSLogUtils.e("BuyCourseFooter, presenter 没有初始化")
                return
            }

            // Shows the session's logged-in user, not the user just assigned.
            findViewById<TextView>(R.id.course_operator_show).text =
                    AppInitializer.userSession.user.nickname//当前的操作人
            //操作时间
            val nowtime = buyCoursePresenter.handlingDate
            // Reads as the handling date followed by its day label in brackets, e.g.
            // "<date>(<label>)".
            val courseQxqjText =
                nowtime + "(" + DateUtils.dayLabeler.labelOf(nowtime) + ")"
            // Text shrinks to fit between 12 and 30 scaled px instead of wrapping.
            findViewById<AutofitTextView>(R.id.course_operate_time_show).apply {
                setSizeToFit()
                setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaledPx(30))
                setMinTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaledPx(12))
            }.text = courseQxqjText
            findViewById<TextView>(R.id.course_buy_belonger_show).setOnClickListener {
                buyCoursePresenter.bindBelonger(
                    findViewById<AutoLinearLayout>(R.id.course_buy_delete_belonger_btn),
                    findViewById(R.id.course_buy_belonger_show)
                )
            }
            // The flag icon forwards to the belonger text's click, so both run the same
            // bindBelonger call.
            findViewById<ColorFiltImageView>(R.id.course_belonger_flag).setOnClickListener {
                findViewById<TextView>(R.id.course_buy_belonger_show).callOnClick()
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_buy_course, this, true)

        // Starting value before any typing. After that, the limiter's callback rewrites it as
        // length/100.
        findViewById<TextView>(R.id.course_desc_limit_tv).text = "0/100"
        EditTextLimiter.with(findViewById<EditText>(R.id.course_buy_desc)).setMaxLength(
            100,
            object : EditTextLimiter.TextLengthListener {
                override fun getTextLength(maxLength: Int, length: Int) {
                    findViewById<TextView>(R.id.course_desc_limit_tv).text =
                        "$length/$maxLength"
                }
            })

        // The time text and its flag icon open the same picker.
        findViewById<AutofitTextView>(R.id.course_operate_time_show).setOnClickListener {
            showDatePicker()
        }
        findViewById<ColorFiltImageView>(R.id.course_operate_time_flag).setOnClickListener {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        // Throws ClassCastException if the view is hosted by a context that is not a BaseActivity.
        val activity = context as BaseActivity
        TimePickerDialog.show(
            activity, g.c(R.string.title_course_qxzjbrq) + DateUtils.currentDateText(),
            object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {

                    // The presenter keeps the date as yyyy-MM-dd. setDate reformats it to
                    // yyyy/MM/dd for display only.
                    val newdate = DateUtils.formatter.format(date, "yyyy-MM-dd")
                    buyCoursePresenter.handlingDate = newdate

                    setDate(newdate)
                }
            })
    }

    /**
     * Updates only the shown text. The presenter's handling date is left untouched, so callers
     * must set that themselves.
     */
    fun setDate(date: String) {
        val time = DateUtils.formatter.reformat(date, "yyyy/MM/dd")
        val courseQxqjText = time + "(" + DateUtils.dayLabeler.labelOf(date) + ")"
        findViewById<AutofitTextView>(R.id.course_operate_time_show).text = courseQxqjText
    }

}
