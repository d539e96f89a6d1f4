/*
 * A whole-number stepper for a given period, with a switch that chooses between days and months.
 * The count sits in editText, limited to 0..9999 by EditTextLimiter2 and a number-only input type.
 * Plus, minus, typing, clearing and tapping the field each send the new or current count to
 * ChangeCallback.onValueChanged. periodType reads the switch's tag, and givenNum computes the
 * count from editText through GivenCalculator. The text property keeps a separate copy, which only
 * its setter changes.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.customView.EditTextLimiter2
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.getEditDouble
import com.quanevan.tyty.inst.ui.course.deal.way.GivenCalculator
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter
import com.quanevan.tyty.inst.ui.course.deal.way.view.SwitchBtn
import com.zhy.autolayout.AutoLinearLayout
import solid.ren.skinlibrary.utils.SkinResourcesUtils

/**
 * @desc 可配置赠送天数/月数
 */
class GivenMonthCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {


    val editText: EditText // 赠送量
    val switcherBtn: SwitchBtn  //  赠送类型

    /**
     * Backing value for text; button clicks, typing and clearText leave it unchanged.
     */
    private var textValue: Double = 0.0

    var changeCallback: ChangeCallback? = null

    /**
     * Setting writes the formatted value into editText; reading returns only the last value set
     * here.
     */
    var text: Double
        get() = textValue
        set(value) {
            textValue = value
            editText.setText(PriceFormatter.format(value))
        }

    //  获取当前类型
    val periodType: ePeriodType
        get(){
            // The switch tags are the ePeriodType values given in init; the cast throws if curTag
            // is null or of another type.
            return switcherBtn.curTag as ePeriodType
        }

    //  赠送数量
    val givenNum: Double
        get(){
            // Computed from editText on every read, independent of the text property.
            return GivenCalculator.calculate(editText)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_given_month_element, this, true)
        editText = findViewById(R.id.given_it)

        switcherBtn = findViewById(R.id.given_type_switcher)
        // The left side is day and the right side is month; each side carries its ePeriodType as
        // the tag that periodType casts back.
        switcherBtn.setLeft(SkinResourcesUtils.getString(R.string.description_day), ePeriodType.day)
        switcherBtn.setRight(SkinResourcesUtils.getString(R.string.description_month), ePeriodType.month)
        // Days are selected until setPeriodType is called with another type.
        setPeriodType(ePeriodType.day)



        // Truncating 9999.99 gives a ceiling of 9999.0, which fits the integer-only input type set
        // next.
        val maxValue: Double = 9999.99.toInt().toDouble()
        editText.setInputType(InputType.TYPE_CLASS_NUMBER)


        EditTextLimiter2.attach(editText)
                .setMin(0.0f)
                .setMax(maxValue)
                .setFlag(true)
                .build()


        findViewById<AutoLinearLayout>(R.id.given_plus_btn).setOnClickListener(object : View.OnClickListener {   // 赠送加号
            override fun onClick(v: View?) {
                var count = !editText.getText().isEmpty() && !editText.getText().isEmpty()
                val originCount: Double = if (count) editText.getText().toString().toDouble() else 0.0

                val changeCount = originCount + 1.0

                var changeCountInText = 0.0
                // No early return at the ceiling: 9999 + 1 = 10000 exceeds maxValue, so 9999 is
                // written back, reported again, and plus is turned off.
                if (changeCount > maxValue) {
                    setMinusClickable(true)
                    changeCountInText = maxValue
                    setPlusClickable(false)
                } else {
                    setMinusClickable(true)
                    setPlusClickable(true)
                    changeCountInText = changeCount
                }
                editText.setText(PriceFormatter.format(changeCountInText))
                changeCallback?.onValueChanged(changeCountInText)
            }
        })


        findViewById<AutoLinearLayout>(R.id.given_minus_btn).setOnClickListener(object : View.OnClickListener{   // 减号
            override fun onClick(v: View?) {
                var count = !editText.getText().isEmpty() && !editText.getText().isEmpty()
                val originCount: Double = if (count) editText.getText().toString().toDouble() else 0.0

                val changeCount = originCount - 1.0

                var changeCountInText = 0.0
                // Any result at or below 0 becomes 0: empty text gives −1 and a value of 1 gives
                // 0, and both are shown and reported as 0 with minus disabled.
                if (changeCount > 0) {
                    setMinusClickable(true)
                    setPlusClickable(true)
                    changeCountInText = changeCount

                } else {
                    changeCountInText = 0.0

                    setMinusClickable(false)
                    setPlusClickable(true)

                }
                // This also runs when the value was already 0, so the callback fires with 0.0
                // again.
                editText.setText(PriceFormatter.format(changeCountInText))
                changeCallback?.onValueChanged(changeCountInText)
            }
        })


        // Typed edits set the button states against maxValue (9999.0), not against 9999.99.
        editText.bindNumCallback(object : BuyNumChangeListener{
            override fun onNumChanged(num: String) {  // 数量有变化
                setMinusClickable(editText.getEditDouble() > 0.0)
                setPlusClickable(editText.getEditDouble() < maxValue)
                changeCallback?.onValueChanged(num.toDouble())
            }

            override fun onNumCleared() {
                setMinusClickable(false)
                setPlusClickable(true)
                changeCallback?.onValueChanged(0.0)
            }
        })


        // This is the same view as editText; tapping the field reports its current value without
        // changing it.
        findViewById<EditText>(R.id.given_it).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var count = !editText.getText().isEmpty() && !editText.getText().isEmpty()
                val originCount: Double = if (count) editText.getText().toString().toDouble() else 0.0

                changeCallback?.onValueChanged(originCount)
            }
        })

    }

    /**
     * Both branches act on the flag image, looked up by id on every call, not on the
     * given_minus_btn container that holds the click listener.
     */
    fun setMinusClickable(clickable: Boolean){
        if (clickable){
            findViewById<ColorFiltImageView>(R.id.given_minus_btn_flag).setClickableWithOutAlpha(false)
        }else{
            findViewById<ColorFiltImageView>(R.id.given_minus_btn_flag).isClickable = clickable
        }
    }

    fun setPlusClickable(clickable: Boolean){
        if (clickable){
            findViewById<ColorFiltImageView>(R.id.give_plus_btn_flag).setClickableWithOutAlpha(false)  //加号按钮
        }else{
            findViewById<ColorFiltImageView>(R.id.give_plus_btn_flag).isClickable = clickable
        }
    }

    /**
     * Changes only the shown text; textValue and the switch stay as they are.
     */
    fun clearText() {
        editText.setText("0")
    }

    fun setPeriodType(periodType: ePeriodType){
        switcherBtn.select(periodType)
    }

    interface ChangeCallback {
        fun onValueChanged(num: Double)
    }

}
