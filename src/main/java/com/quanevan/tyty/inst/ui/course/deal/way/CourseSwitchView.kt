/*
 * Yellow and grey on/off toggle. Each click flips statusOn, swaps the background, moves the knob
 * to the right (on) or to the left (off), swaps the knob image and then notifies the listener. It
 * starts in the on state.
 */
package com.quanevan.tyty.inst.ui.course.deal.way

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.inst.R
import solid.ren.skinlibrary.b.g

class CourseSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs, defStyleAttr
) {


    private val switchButton: ImageView
    /**
     * Used for both the width and the height of the knob, so the knob is a square of 40 units
     * scaled by density.
     */
    val radius = AppInitializer.appRuntime.densityUtil.scale(40f)
    /**
     * Setting this directly does not redraw the view; only a click updates the background, the
     * knob and the listener.
     */
    var statusOn = true

    var listener: OnSwitchListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.course_switch_view, this)
        switchButton = findViewById(R.id.switch_button)

        g.b(this, R.drawable.bg_switch_on_yellow)
        setOnClickListener {

            statusOn = !statusOn
            g.b(
                this,
                if (statusOn) R.drawable.bg_switch_on_yellow else R.drawable.bg_switch_off_grey
            )
            switchButton.layoutParams =
                if (statusOn) FrameLayout.LayoutParams(radius, radius, Gravity.RIGHT or Gravity.CENTER_VERTICAL)
                else FrameLayout.LayoutParams(radius, radius, Gravity.LEFT or Gravity.CENTER_VERTICAL)
            switchButton.setImageResource(if (statusOn) R.drawable.btn_financial_on else R.drawable.btn_financial_off)

            // The listener runs after the visuals are updated and receives the new state.
            listener?.onStatusChanged(statusOn)
        }
    }


    interface OnSwitchListener {
        fun onStatusChanged(isOn: Boolean)
    }
}
