/*
 * Shows a start-date label that, once a callback is assigned, opens a single-choice date picker
 * when tapped and passes the chosen date string to that callback. Choosing a date does not change
 * the label, so the receiver must set text to display it.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.dialog.DatePickerDialog
import solid.ren.skinlibrary.b.g
import java.util.HashSet

class StartDateCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    var startDateTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_start_time_element, this)
        startDateTv = findViewById(R.id.buy_course_course_start_time)
    }

    /**
     * Writes straight to the label; null leaves it empty.
     */
    var text: String? = ""
        set(value) {
            field = value
            startDateTv.text = value
        }

    interface DateCallback {
        fun onDateSelected(date: String)
    }

    /**
     * Assigning any value, null included, installs the click listener and replaces an earlier one;
     * before the first assignment, taps on the label do nothing.
     */
    var callback: DateCallback? = null
        set(value) {
            field = value
            startDateTv.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    showDatePicker()
                }
            })
        }

    private fun showDatePicker() {
        // The hosting context must be a BaseActivity, or this cast throws ClassCastException.
        val mContext = context as BaseActivity
        val datePickerDialog = DatePickerDialog(mContext)
        datePickerDialog.setSingleChoice(true)
        datePickerDialog.setTitle(g.c(R.string.title_course_qxzkcksrq))
        datePickerDialog.setListener(object : DatePickerDialog.OnDatesSelectedListener {
            override fun onDatesSelected(signRecords: HashSet<String>) {
                // The selected set is turned into one string by formatSelected and passed on, and
                // only then is the dialog dismissed.
                val selected = DatePickerDialog.formatSelected(signRecords)
                callback?.onDateSelected(selected)
                datePickerDialog.dismiss()
            }

            // Cancelling leaves the callback uncalled.
            override fun onCancel() {
            }
        })
        datePickerDialog.show()
    }
}
