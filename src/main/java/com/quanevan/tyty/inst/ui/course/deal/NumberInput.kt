/*
 * Number-field helpers for the deal screens. They attach text watchers to an EditText: one fades
 * the minus and plus flag images by comparing the typed value with whole-number bounds, and one
 * forwards each edit to a BuyNumChangeListener. Other helpers read a field as a Double, defaulting
 * to 0.0, and add or subtract money through ArithUtils. The extension versions at the end delegate
 * to the top-level functions so they can be called on the field itself.
 */
package com.quanevan.tyty.inst.ui.course.deal

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.quanevan.common.Utils.ArithUtils
import com.quanevan.tyty.common.customView.ColorFiltImageView

// Dims the minus/plus flags once the typed value reaches the given bounds
fun bindPriceWatcher(editText: EditText, maxValue: Double, minValue: Double,
                     minusBtn: View, minusFlag: ColorFiltImageView,
                     plusBtn: View, plusFlag: ColorFiltImageView): TextWatcher? {
    val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s == null || s!!.isEmpty()) {
                return
            }

            val address: Float
            // A lone "." is the first key of an entry such as ".5", so it counts as 0 instead of
            // being parsed.
            if (s!!.toString() == ".") {
                address = 0f
            }else{
                address = s!!.toString().toFloat()
            }

            // Both bounds are truncated before comparing. With maxValue 99.9 the limit is 99, so
            // 99.5 turns the minus flag fully opaque and 99 leaves it at half opacity.
            if (address > maxValue.toInt()) {
                minusFlag.alpha = 1f
            } else {
                minusFlag.alpha = 0.5f
            }

            if (address < minValue.toInt()) {
                plusFlag.alpha = 1f
            } else {
                plusFlag.alpha = 0.5f
            }
        }
    }

    editText.addTextChangedListener(watcher)

    return watcher
}

fun bindNumCallback(editText: EditText, editNumCallback: BuyNumChangeListener) {
    // Makes the keyboard show a Done action instead of moving to the next field.
    editText.imeOptions = EditorInfo.IME_ACTION_DONE
    editText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Empty text reports a clear instead of passing "" to onNumChanged.
            if (TextUtils.isEmpty(s.toString()))
                editNumCallback?.onNumCleared()
            else
                editNumCallback?.onNumChanged(s.toString())
        }
    })
}

/**
 * Empty text, or text that fails to parse such as ".", returns 0.0 rather than throwing.
 */
fun getEditDouble(editText: EditText): Double{
    if (editText.text != null && editText.text.length != 0){
        try {
            return editText.text.toString().toDouble()
        }catch (exception: Exception){}
    }

    return 0.0
}

fun isEmpty(editTx: TextView): Boolean{
    // Whitespace counts as content here.
    return editTx.text == null || editTx.text.length == 0
}


fun addMoney(d1: Double, d2: Double): Double{
    return ArithUtils.add(d1, d2)
}

fun subtractMoney(d1: Double, d2: Double): Double{
    return ArithUtils.sub(d1, d2)
}

// The same helpers called on the field itself (givenTv.bindNumCallback(...)).
@JvmName("bindPriceWatcherOn")
fun EditText.bindPriceWatcher(maxValue: Double, minValue: Double, minusBtn: View, minusFlag: ColorFiltImageView,
                              plusBtn: View, plusFlag: ColorFiltImageView): TextWatcher? =
        bindPriceWatcher(this, maxValue, minValue, minusBtn, minusFlag, plusBtn, plusFlag)

/**
 * Without a distinct JVM name, this extension would compile to the same signature as the top-level
 * bindNumCallback(EditText, BuyNumChangeListener) and clash.
 */
@JvmName("bindNumCallbackOn")
fun EditText.bindNumCallback(editNumCallback: BuyNumChangeListener) = bindNumCallback(this, editNumCallback)

@JvmName("getEditDoubleOf")
fun EditText.getEditDouble(): Double = getEditDouble(this)
