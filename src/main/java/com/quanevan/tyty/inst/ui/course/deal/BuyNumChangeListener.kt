package com.quanevan.tyty.inst.ui.course.deal

/**
 * Told when a number field of a deal line changes: its new text, or that it was cleared.
 */
interface BuyNumChangeListener {
    fun onNumChanged(num: String)

    fun onNumCleared()
}
