package com.quanevan.tyty.inst.ui.course.deal.way

import android.widget.EditText

/**
 * The number of gift units typed in a field: 0 when it is empty or not a number.
 */
object GivenCalculator {
    @JvmStatic
    fun calculate(editText: EditText): Double {
        val text = editText.text?.toString()?.trim() ?: return 0.0
        return text.toDoubleOrNull() ?: 0.0
    }
}
