/*
 * A two-option picker that registers its two radio buttons with a RadioGroupManager keyed by
 * eBuyType and keeps the chosen value in mBuyType. Every selection goes through the manager,
 * whether the user makes it or selectBuyType does. The manager's change listener then updates
 * mBuyType and notifies the single SelectCallback. The fields are assigned in init before
 * initViews runs, because initViews wires up those buttons.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.quanevan.service.order.model.eBuyType
import com.quanevan.tyty.common.customView.LayoutRadioButton
import com.quanevan.tyty.common.tools.ButtonDrawableUtil
import com.quanevan.tyty.inst.R
import solid.ren.skinlibrary.b.g

class BuyTypeCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val buyTypeLabelTv: TextView
    val firstBuy: RadioButton
    val renewal: RadioButton
    /**
     * Maps each radio button to its eBuyType, and mBuyType changes only through this manager's
     * listener.
     */
    val buyTypeManager = LayoutRadioButton.RadioGroupManager<eBuyType>()
    var mBuyType: eBuyType = eBuyType.firstBuy
    var selectCallback: SelectCallback? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_type_element, this)
        buyTypeLabelTv = findViewById<TextView>(R.id.buy_type_label)
        buyTypeLabelTv.text = g.c(R.string.description_course_gklx_sub)
        firstBuy = findViewById<RadioButton>(R.id.buy_type_first)
        renewal = findViewById<RadioButton>(R.id.buy_type_renewal)
        initViews()
    }

    /**
     * Delegates to the manager instead of writing mBuyType, so the stored value and the callback
     * follow the listener path.
     */
    fun selectBuyType(buyType: eBuyType) {
        buyTypeManager.select(buyType)
    }

    val buyType: eBuyType
        get() = mBuyType

    private fun initViews() {
        ButtonDrawableUtil.setButtonDrawable(firstBuy, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p)
        ButtonDrawableUtil.setButtonDrawable(renewal, R.drawable.ls_alone_select_n, R.drawable.ls_alone_select_p)
        buyTypeManager.addButton(firstBuy, eBuyType.firstBuy)
        buyTypeManager.addButton(renewal, eBuyType.renewal)
        // The first selection is made before the change listener is registered below, so no
        // listener is attached when it happens.
        buyTypeManager.select(mBuyType)

        buyTypeManager.setOnCheckedChangeListener(object : LayoutRadioButton.RadioGroupManager.ChangeListener<eBuyType> {
            override fun onCheckedChanged(tag: eBuyType) {
                mBuyType = tag
                selectCallback?.onBuyTypeSelected(buyType)
            }
        })
    }

    interface SelectCallback {
        fun onBuyTypeSelected(buyType: eBuyType)
    }

    /**
     * A null argument leaves that side's margin as it was, so setRenewalMargins(leftMargin = 16)
     * changes only the left margin.
     */
    fun setRenewalMargins(leftMargin: Int? = null,
                          topMargin: Int? = null,
                          rightMargin: Int? = null,
                          bottomMargin: Int? = null) {

        // The cast requires the renewal button's parent to be a LinearLayout; any other params
        // type throws ClassCastException.
        val renewalLLParam = renewal.layoutParams as LinearLayout.LayoutParams

        if (leftMargin != null) {
            renewalLLParam.leftMargin = leftMargin
        }
        if (topMargin != null) {
            renewalLLParam.topMargin = topMargin
        }
        if (rightMargin != null) {
            renewalLLParam.rightMargin = rightMargin
        }
        if (bottomMargin != null) {
            renewalLLParam.bottomMargin = bottomMargin
        }

        renewal.layoutParams = renewalLLParam
    }

    /**
     * Replaces any earlier callback, since only one listener is kept.
     */
    fun setOnSelectChangeListener(listener: SelectCallback) {
        this.selectCallback = listener
    }
}
