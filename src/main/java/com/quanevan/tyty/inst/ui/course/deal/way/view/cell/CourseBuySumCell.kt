/*
 * An editable quantity field with minus and plus buttons, whose range is enforced both by an
 * EditTextLimiter2 and by a watcher bound through bindPriceWatcher. setNumRange pushes the new
 * maximum to the limiter and swaps the watcher, and init calls it once with 0 to 9999.99 after the
 * limiter is attached. getCourseNum and the text getter read the EditText directly, so the
 * displayed text is the only source of the quantity.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell

import android.content.Context
import android.text.TextWatcher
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
import com.quanevan.tyty.inst.ui.course.deal.bindPriceWatcher
import solid.ren.skinlibrary.b.g

class CourseBuySumCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val buyNumTv: EditText
    val buyNumMaxLimit: EditTextLimiter2
    var buyNumWatcher: TextWatcher? = null

    val titleLayout: View
    val titleTv: TextView
    val subTitleTv: TextView
    val buyTypeTv: TextView

    val buyMinusBtn: View
    val buyPlusBtn: View

    /**
     * The getter ignores the stored field and reads the EditText, returning "0" only when that
     * text is null.
     */
    var text: String = ""
        set(value) {
            field = value
            buyNumTv.setText(value)
        }
        get() = buyNumTv.text?.toString() ?: "0"

    init {
        LayoutInflater.from(context).inflate(R.layout.course_buy_sum_element, this)
        buyNumTv = findViewById<EditText>(R.id.buy_sum)
        titleLayout = findViewById(R.id.title_layout)
        titleTv = findViewById<TextView>(R.id.title_tv)
        subTitleTv = findViewById<TextView>(R.id.subtitle_tv)

        buyTypeTv = findViewById<TextView>(R.id.buy_type)

        buyMinusBtn = findViewById(R.id.buy_minus_btn)
        buyPlusBtn = findViewById(R.id.buy_plus_btn)
        EditTextFormatter.of(buyNumTv).attach()
        buyNumMaxLimit = EditTextLimiter2.createInstance(buyNumTv).setMinValue(0).setMaxValue(9999.99).disableToast(true)
        buyNumMaxLimit.attach()
        setNumRange(0.0, 9999.99)

        buyTypeTv.text = g.c(R.string.description_buy_course_num)
    }

    /**
     * Only the maximum is pushed to the limiter; the minimum goes only to the new watcher.
     */
    fun setNumRange(min: Double, max: Double) {
        buyNumMaxLimit.setMaxValue(max)

        // The previous watcher is removed first so that repeated calls don't stack watchers on the
        // same field.
        clearWatcher()

        buyNumWatcher = bindPriceWatcher(buyNumTv, min, max,
                buyMinusBtn, findViewById<ColorFiltImageView>(R.id.buy_minus_btn_flag),
                buyPlusBtn, findViewById<ColorFiltImageView>(R.id.buy_plus_btn_flag))
    }

    /**
     * The buyNumWatcher reference is not cleared, so it still points at the removed watcher.
     */
    fun clearWatcher() {
        buyNumTv.removeTextChangedListener(buyNumWatcher)
    }

    fun setBuyTypeText(title: String) {
        buyTypeTv.text = title
    }

    fun setCanEdit(canEdit: Boolean) {
        // INVISIBLE rather than GONE keeps the buttons' space, so the row doesn't shift when
        // editing is toggled.
        buyMinusBtn.visibility = if (canEdit) View.VISIBLE else View.INVISIBLE
        buyPlusBtn.visibility = if (canEdit) View.VISIBLE else View.INVISIBLE
        findViewById<EditText>(R.id.buy_sum).isEnabled = canEdit
    }

    fun setMinusClickable(clickable: Boolean) {
    }

    fun setPlusClickable(clickable: Boolean) {
    }

    fun getCourseNum(): Double {
        return if (buyNumTv.text != null && buyNumTv.text.toString().trim().isNotEmpty()) {
            buyNumTv.text.toString().toDouble()
        } else {
            0.0
        }
    }

    fun setTitles(title: String, subTitle: String) {
        buyTypeTv.visibility = View.GONE
        // The title block copies the cell's visibility at the time of the call, so it is shown
        // only if the cell is.
        titleLayout.visibility = this.visibility
        titleTv.text = title
        subTitleTv.text = subTitle
    }
}
