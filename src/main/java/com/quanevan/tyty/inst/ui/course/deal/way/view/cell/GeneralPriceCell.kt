/*
 * A single price field limited to 0 through 999999.99; num writes it through PriceFormatter, and
 * getBuyNum reads it back by parsing the EditText.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import com.quanevan.tyty.common.customView.EditTextFormatter
import com.quanevan.tyty.common.customView.EditTextLimiter2
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter

class GeneralPriceCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The initializer bypasses the setter, so the field isn't filled at construction, and user
     * edits don't update this value because getBuyNum reads the EditText instead.
     */
    var num: Double = 0.0
        set(value) {
            field = value
            findViewById<EditText>(R.id.buy_price_num).setText(PriceFormatter.formatPrice(value))
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.course_generay_price_cell, this)

        EditTextFormatter.of(findViewById<EditText>(R.id.buy_price_num)).attach()
        EditTextLimiter2.createInstance(findViewById<EditText>(R.id.buy_price_num)).setMinValue(0).setMaxValue(999999.99).attach()
    }

    fun getBuyNum(): Double {
        val editText = findViewById<EditText>(R.id.buy_price_num)
        // Blank text gives 0.0; otherwise the trimmed text is parsed, so " 8.5 " returns 8.5.
        return if (editText.text != null && editText.text.toString().trim().isNotEmpty()) {
            editText.text.trim().toString().toDouble()
        } else {
            0.0
        }
    }

}
