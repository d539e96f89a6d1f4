/*
 * An amount field paired with a two-sided SwitchBtn that chooses between a minus amount and a
 * discount, each side tagged with an eDiscountType. Each switch resets the field to that mode's
 * default, "0" for minus and "100" for discount. It also changes the field's input type, swaps the
 * two unit flags and fires the cell's callbacks in a fixed order. Edits to the field reach
 * textChanged through bindNumCallback, and getDiscount reads the current mode and text on demand.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.quanevan.service.order.model.eDiscountType
import com.quanevan.tyty.common.customView.EditTextFormatter
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.way.view.SwitchBtn
import solid.ren.skinlibrary.b.g

class DiscountCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val discountTv: EditText
    val discountSwitcher: SwitchBtn
    /**
     * Assigning stores the listener; the cell's own switch handling, installed in init, calls it
     * after each switch.
     */
    var switchClickListener: SwitchBtn.SwitchListener? = null
        set(value) {
            field = value
        }
    /**
     * Told of every switch first, then of the chosen mode through onMinusSelected or
     * onDiscountSelected.
     */
    var switchCallback: SwitchCallback? = null
    var textChanged: TextChangedListener? = null
    val discountFlag: View
    val minusFlag:View
    /**
     * The initializer sets only the backing field and doesn't run the setter, so the EditText is
     * untouched until text is assigned later; discountTv isn't assigned yet at this point anyway.
     */
    var text: String? = "100"
        set(value) {
            field = value
            discountTv.setText(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_discount_element, this)

        discountTv = findViewById<EditText>(R.id.buy_discount_num)
        discountSwitcher = findViewById<SwitchBtn>(R.id.discount_type_switcher)
        minusFlag = findViewById(R.id.buy_discount_minus_flag)
        discountFlag = findViewById(R.id.buy_discount_discount_flag)
        EditTextFormatter.of(discountTv).attach()

        discountSwitcher.setRight(g.c(R.string.button_discount), eDiscountType.discount)
        discountSwitcher.setLeft(g.c(R.string.button_minus), eDiscountType.minus)
        // Each switch runs switchCallback.onSwitch, then the input type, default text, mode
        // callback, flag swap and textChanged, and switchClickListener last. Outside listeners
        // therefore see the field already reset.
        discountSwitcher.switchClickListener = object : SwitchBtn.SwitchListener {
            override fun onSwitch(tag: Any?) {
                switchCallback?.onSwitch()
                if (tag == eDiscountType.minus) {
                    // Minus accepts decimals, while the discount branch below allows whole numbers
                    // only, and the input type is set before the reset text.
                    discountTv.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    discountTv.setText("0")
                    switchCallback?.onMinusSelected()
                    minusFlag.visibility = View.VISIBLE
                    discountFlag.visibility = View.INVISIBLE
                    textChanged?.onTextChanged()
                } else if (tag == eDiscountType.discount) {
                    discountTv.inputType = InputType.TYPE_CLASS_NUMBER
                    discountTv.setText("100")
                    switchCallback?.onDiscountSelected()
                    minusFlag.visibility = View.INVISIBLE
                    discountFlag.visibility = View.VISIBLE
                    textChanged?.onTextChanged()
                }
                switchClickListener?.onSwitch(tag)
            }
        }
        // Editing and clearing both notify textChanged, and onTextChanged carries no value; the
        // current amount is available from getDiscount.
        discountTv.bindNumCallback(object : BuyNumChangeListener {
            override fun onNumChanged(num: String) {
                textChanged?.onTextChanged()
            }

            override fun onNumCleared() {
                textChanged?.onTextChanged()
            }
        })
    }

    fun selectDiscountType(discountType: eDiscountType) {
        discountSwitcher.select(discountType)
    }

    fun getDiscountType(): eDiscountType {
        // The cast requires a side to be selected; a null curTag, or one that isn't an
        // eDiscountType, makes it throw.
        return discountSwitcher.curTag as eDiscountType
    }

    fun getDiscount(): Double {
        // Empty text gives 100.0 for discount and 0.0 for minus. Otherwise the text is parsed
        // unscaled, so "100" returns 100.0.
        return if (TextUtils.isEmpty(discountTv.text.toString())) {
            // This when is an expression with no else branch, so these two branches cover every
            // eDiscountType constant.
            when (getDiscountType()) {
                eDiscountType.discount -> 100.0
                eDiscountType.minus -> 0.0
            }
        } else
            discountTv.text.toString().toDouble()
    }

    interface SwitchCallback {
        fun onSwitch()

        fun onMinusSelected()

        fun onDiscountSelected()
    }

    interface TextChangedListener {
        fun onTextChanged()
    }
}
