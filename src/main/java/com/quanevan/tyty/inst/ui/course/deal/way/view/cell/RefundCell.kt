/*
 * Shows a titled numeric amount that can be stepped by one with plus and minus buttons or typed in
 * directly, kept between zero and a maximum, with each new value reported through changeCallback.
 * The maximum starts at 0.0 and is set by setValueAndMax, which also attaches the input limiter
 * and price watcher, so that call should come before the buttons are used. Button clicks, edits
 * reported through bindNumCallback, and the text and num properties all read or write the same
 * countEt text, formatted by PriceFormatter.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.common.app.eLan
import com.quanevan.tyty.common.app.AppInitializer
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.customView.EditTextFormatter
import com.quanevan.tyty.common.customView.EditTextLimiter2
import com.quanevan.tyty.common.ui.StringUtils2
import com.quanevan.tyty.common.ui.ViewUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.BuyNumChangeListener
import com.quanevan.tyty.inst.ui.course.deal.bindNumCallback
import com.quanevan.tyty.inst.ui.course.deal.bindPriceWatcher
import com.quanevan.tyty.inst.ui.course.deal.getEditDouble
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter

class RefundCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val titleTv: TextView
    val subTitleTv: TextView
    val plusBtn: View
    val minusBtn: View
    val countEt: EditText
    /**
     * Upper bound for plus clicks; while it is still 0.0, a plus click clamps any value to 0.0.
     */
    var maxNum = 0.0

    interface ValueCallback {
        fun onValueChanged(value: Double)
    }

    /**
     * Receives each value produced by the buttons or by text edits; when null, changes go
     * unreported.
     */
    var changeCallback: ValueCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.course_refund_edit_element, this)
        titleTv = findViewById(R.id.title_tv)
        subTitleTv = findViewById(R.id.subtitle_tv)
        plusBtn = findViewById(R.id.plus_btn)
        minusBtn = findViewById(R.id.minus_btn)
        countEt = findViewById(R.id.count_et)

        EditTextFormatter.from(countEt).attach()
        // English selects the t14 and t9 sizes for title and subtitle, any other language t5 and
        // t14.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtils.dimenSize(context, if (AppInitializer.kidsSetting.language == eLan.en) R.dimen.font_text_t14 else R.dimen.font_text_t5))
        subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ViewUtils.dimenSize(context, if (AppInitializer.kidsSetting.language == eLan.en) R.dimen.font_text_t9 else R.dimen.font_text_t14))

        plusBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var num = countEt.text
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            countEt.text.toString().toDouble()
                        } ?: 0.0
                // 超过上限时取上限值
                countEt.setText(PriceFormatter.formatter.format((num + 1).let {
                    if (it >= maxNum) {
                        setMinusClickable(true)
                        setPlusClickable(false)
                        changeCallback?.onValueChanged(maxNum)
                        maxNum
                    } else {
                        setMinusClickable(true)
                        setPlusClickable(true)
                        changeCallback?.onValueChanged(it)
                        it
                    }
                }))
            }
        })

        minusBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var num = countEt.text
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            countEt.text.toString().toDouble()
                        } ?: 0.0
                // Results of zero or below snap to 0.0, e.g. 0.5 becomes 0.0 rather than -0.5,
                // while 3 becomes 2.
                if (num - 1 > 0) {
                    setMinusClickable(true)
                    setPlusClickable(true)
                    countEt.setText(PriceFormatter.formatter.format(num - 1))
                    changeCallback?.onValueChanged(num - 1)
                } else {
                    setMinusClickable(false)
                    setPlusClickable(true)
                    countEt.setText(PriceFormatter.formatter.format(0.0))
                    changeCallback?.onValueChanged(0.0)
                }
            }
        })
        countEt.bindNumCallback(object : BuyNumChangeListener {
            override fun onNumCleared() {
                // A cleared field is reported to changeCallback as 0.0.
                setMinusClickable(false)
                setPlusClickable(countEt.getEditDouble() < maxNum)
                changeCallback?.onValueChanged(0.0)
            }

            override fun onNumChanged(num: String) {
                setMinusClickable(countEt.getEditDouble() > 0)
                setPlusClickable(countEt.getEditDouble() < maxNum)
                // An empty string from the watcher is reported as 0.0 instead of being parsed.
                changeCallback?.onValueChanged(if (StringUtils2.isEmptyString(num)) 0.0 else num.toDouble())
            }
        })
    }

    var title: String = ""
        set(value) {
            field = value
            titleTv.text = value
        }
    /**
     * The getter returns the last value assigned here, not later edits; num reads the live text
     * instead.
     */
    var text: Double = 0.0
        set(value) {
            field = value
            countEt.setText(PriceFormatter.formatter.format(value))
        }

    /**
     * Parses the current text on every read, giving 0.0 when it is empty.
     */
    val num
        get() = if (null != countEt.text && countEt.text.isNotEmpty()) {
            countEt.text.toString().toDouble()
        } else 0.0

    //设置数值与上限
    fun setValueAndMax(num: Double, max: Double) {
        // maxNum is stored first so the limiter, the watcher and later plus clicks all use the new
        // bound; the limiter is configured with the range 0 to maxNum.
        maxNum = max
        EditTextLimiter2.from(countEt).setMin(0f).setMax(maxNum).attach()

        // Shadows the parameter max with the same value.
        val max = maxNum
        val minusBtnFlag = findViewById<ColorFiltImageView>(R.id.minus_btn_flag)
        val plusBtnFlag = findViewById<ColorFiltImageView>(R.id.plus_btn_flag)
        // Binds the watcher to both buttons and their flag images over the range 0.0 to max.
        countEt.bindPriceWatcher(0.0, max, minusBtn, minusBtnFlag, plusBtn, plusBtnFlag)

        // The button flags are computed from num before the text is written, e.g. num 0 with max
        // 10 gives minus false and plus true.
        setMinusClickable(num > 0)
        setPlusClickable(num < max)
        countEt.setText(PriceFormatter.formatter.formatValue(num))
    }

    //隐藏加减按钮，显示金额标记
    fun showPriceMode() {
        // INVISIBLE rather than GONE keeps the buttons' space in the layout, and their click
        // listeners remain attached.
        plusBtn.visibility = View.INVISIBLE
        minusBtn.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.rmb_mark).visibility = View.VISIBLE
    }

    fun setMinusClickable(clickable: Boolean) {
    }

    fun setPlusClickable(clickable: Boolean) {
    }
}
