/*
 * A stepper for one number: an EditText holds a value from 0 to 9999.99, and a plus button and a
 * minus button each change it by 1. init sets up EditTextFormatter, EditTextLimiter2 and
 * bindPriceWatcher to constrain typing. Button clicks and text edits both end in
 * ChangeCallback.onValueChanged with the new number. The live value exists only in givenTv and is
 * read by getGivenNum. The text property keeps its own copy, which only its setter changes, and
 * title writes straight into the label.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.customView.EditTextFormatter
import com.quanevan.tyty.common.customView.EditTextLimiter2
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.bindPriceWatcher
import com.quanevan.tyty.inst.ui.course.deal.getEditDouble
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter

/**
 * 可编辑种类数量
 */
class GivenCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val giveTypeTv: TextView
    val givenTv: EditText
    val givePlusBtn: View
    val giveMinusBtn: View


    /**
     * Backing value for text; button clicks and typing leave it unchanged.
     */
    private var textValue: Double = 0.0

    var changeCallback: ChangeCallback? = null


    /**
     * Setting writes the formatted value into givenTv, but reading returns only the last value set
     * here, not what is shown; use getGivenNum for the live value.
     */
    var text: Double
        get() {return textValue }
        set(value) {
            textValue = value
            givenTv.setText(PriceFormatter.format(value))
        }


    var title: String = ""
        set(value) {
            field = value
            giveTypeTv.setText(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_given_element, this, true)
        this.giveTypeTv = findViewById(R.id.give_type_tv)
        this.givenTv = findViewById(R.id.given_it)   // 赠送量
        EditTextFormatter.attach(this.givenTv)
                .build()
        this.givePlusBtn = findViewById(R.id.given_plus_btn)  //  赠送加号
        this.giveMinusBtn = findViewById(R.id.given_minus_btn)  //  赠送减号


        // Caps typed input to the same 0..9999.99 range that the plus and minus handlers check
        // against.
        EditTextLimiter2.attach(givenTv)
                .setMin(0f)
                .setMax(9999.99)
                .setFlag(true)
                .build()

        val giveMinsFlag = findViewById<ColorFiltImageView>(R.id.given_minus_btn_flag)
        val givePlusFlag = findViewById<ColorFiltImageView>(R.id.give_plus_btn_flag)
        givenTv.bindPriceWatcher(0.0, 9999.99,
                minusBtn = giveMinusBtn, minusFlag = giveMinsFlag, plusBtn = givePlusBtn, plusFlag = givePlusFlag)

        // Starts the field at 0, so the first plus press reads 0 and yields 1.
        givenTv.setText("0")
        givePlusBtn.setOnClickListener(object : View.OnClickListener {   // 赠送加号
            override fun onClick(v: View?) {
                var count = !givenTv.text.isEmpty() && !givenTv.text.isEmpty()
                val originCount: Double = if (count) givenTv.text.toString().toDouble() else 0.0

                // Already at the ceiling, so the value stays as it is and no callback fires.
                if (originCount >= 9999.99){ return }  // 大于最大值

                var changeCount = originCount + 1.0
                var changeCountInText: Double = 0.0
                // Values within 1 of the ceiling are clamped: 9999.5 + 1 = 10000.5 becomes
                // 9999.99, and plus is turned off.
                if (changeCount > 9999.99) {   // 超过最大值
                    setMinusClickable(true)
                    changeCountInText = 9999.99
                    setPlusClickable(false)
                } else { // 小于最大值
                    setMinusClickable(true)
                    setPlusClickable(true)
                    changeCountInText = changeCount
                }
                givenTv.setText(PriceFormatter.format(changeCountInText))

                // Reports the clamped value, which is the same one now shown.
                changeCallback?.onValueChanged(changeCountInText)  // 回调
            }
        })

        giveMinusBtn.setOnClickListener(object : View.OnClickListener {    // 赠送减号
            override fun onClick(v: View?) {
                var count = !givenTv.text.isEmpty() && !givenTv.text.isEmpty()
                val originCount: Double = if (count) givenTv.text.toString().toDouble() else 0.0

                // At 0 or below there is nothing to subtract, so the value stays as it is and no
                // callback fires.
                if (originCount <= 0.0) { return }

                var changeCount = originCount - 1.0
                var changeCountInText: Double = 0.0
                // A result at or below 0 leaves changeCountInText at 0.0; for example, 0.5 − 1 =
                // −0.5 is shown and reported as 0.
                if (changeCount > 0) {
                    // 没有减少到最小值
                    setMinusClickable(true)
                    setPlusClickable(true)
                    changeCountInText = changeCount
                } else {
                    // 已经减少到最小值了
                    setMinusClickable(false)
                    setPlusClickable(true)
                }
                givenTv.setText(PriceFormatter.format(changeCountInText))
                changeCallback?.onValueChanged(changeCountInText)
            }
        })

        givenTv.bindNumCallback(object : BuyNumChangeListener {   // 赠送的数量
            override fun onNumChanged(num: String) {
                // Button states follow the typed value: minus is enabled only above 0, and plus
                // only below 9999.99.
                setMinusClickable(givenTv.getEditDouble() > 0)
                setPlusClickable(givenTv.getEditDouble() < 9999.99)
                changeCallback?.onValueChanged(num.toDouble()) // 传出去
            }

            // Cleared text is reported as 0.0, with minus disabled and plus enabled.
            override fun onNumCleared() {
                setMinusClickable(false)
                setPlusClickable(true)
                changeCallback?.onValueChanged(0.0) // 传出去
            }
        })

    }


    fun setMinusClickable(clickable: Boolean){
    }

    fun setPlusClickable(clickable: Boolean){
    }


    fun getGivenNum(): Double {   // 赠送数量
        if (givenTv.text == null || givenTv.text.isEmpty()) {
            return 0.0
        } else {
           return  givenTv.text.toString().toDouble()
        }
    }

    // 外部回调
    interface ChangeCallback {
        fun onValueChanged(num: Double)
    }
}
