/*
 * Provides a two-segment toggle whose left and right text views each carry a caller-chosen tag and
 * title. A tap on either side stores that side's tag in curTag, swaps the selected and unselected
 * styles, and passes the tag to switchClickListener. select finds the side whose tag equals a
 * given value and fires the same click path.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quanevan.common.app.eLan
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.ui.ViewUtils
import com.quanevan.tyty.inst.R
import solid.ren.skinlibrary.b.g

class SwitchBtn : LinearLayout {
    val btnL: TextView          //左侧按键
    val btnR: TextView          //右侧按键
    var switchClickListener: SwitchListener?= null
    var curTag: Any? = null

    @JvmOverloads
    constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0): super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.button_switch, this, true)
        btnL = findViewById(R.id.switch_btn_left)
        btnR = findViewById(R.id.switch_btn_right)

        // English uses font_text_t14 and every other language uses font_text_t7. The language is
        // read only at construction, so a later language change does not resize existing buttons.
        btnL.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(context,
                if(AppInitializer.kidsSetting.language == eLan.en) R.dimen.font_text_t14 else R.dimen.font_text_t7
        ))
        btnR.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimen(context,
                if(AppInitializer.kidsSetting.language == eLan.en) R.dimen.font_text_t14 else R.dimen.font_text_t7
        ))

        btnL.setOnClickListener {
            curTag = btnL.tag
            applyLeftStyle()
            switchClickListener?.onSwitch(btnL.tag)
        }

        btnR.setOnClickListener {
            curTag = btnR.tag
            applyRightStyle()
            switchClickListener?.onSwitch(btnR.tag)
        }
    }

    fun setLeft(title: String, t: Any?) {
        btnL.tag = t
        btnL.text = title
    }

    fun setRight(title: String, t: Any?) {
        btnR.tag = t
        btnR.text = title
    }

    /**
     * Call setLeft and setRight first, since matching uses their tags. callOnClick runs the click
     * listener, so the SwitchListener is notified here too. If both tags are equal, the left side
     * wins; if neither matches, curTag changes but the style and listener do not.
     */
    fun select(t: Any?) {
        curTag = t
        if(curTag == btnL.tag) {
            btnL.callOnClick()
        }else if(curTag == btnR.tag){
            btnR.callOnClick()
        }
    }

    private fun applyLeftStyle() {
        g.b(btnL, R.color.ls_color_theme)
        g.b(btnR, R.color.ls_color_gray)
        g.b(btnL as View, R.drawable.btn_discount_left_selected)
        g.b(btnR as View, R.drawable.btn_discount_right_n)
    }

    private fun applyRightStyle() {
        g.b(btnL, R.color.ls_color_gray)
        g.b(btnR, R.color.ls_color_theme)
        g.b(btnL as View, R.drawable.btn_discount_left_n)
        g.b(btnR as View, R.drawable.btn_discount_right_selected)
    }

    interface SwitchListener {
        fun onSwitch(t: Any?)
    }
}
