package com.quanevan.tyty.inst.ui.course.deal.way

import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Formats money and lesson counts for display: at most two decimals, trailing zeros dropped
 * (120.0 -> "120", 120.5 -> "120.5", 0.125 -> "0.13"). One formatter; Kotlin callers use the
 * companion's functions, Java callers `PriceFormatter.Companion.x(...)` or one of the static
 * handles (`formatter`, `courseFormatter`, `instance`, `INSTANCE`) that all name the companion.
 */
class PriceFormatter {

    companion object {
        @JvmField
        val formatter: Companion = this
        @JvmField
        val courseFormatter: Companion = this
        @JvmField
        val instance: Companion = this
        @JvmField
        val INSTANCE: Companion = this

        private fun plain(value: BigDecimal): String =
                value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

        /** The number as a BigDecimal, or null for an empty or non-numeric text. */
        private fun parse(text: String?): BigDecimal? {
            if (text == null || text.trim().isEmpty()) return null
            return try {
                BigDecimal(text.trim())
            } catch (e: NumberFormatException) {
                null
            }
        }

        @JvmStatic
        fun format(value: Double): String = plain(BigDecimal.valueOf(value))

        @JvmStatic
        fun format(value: Number?): String = when (value) {
            null -> ""
            is BigDecimal -> plain(value)
            else -> plain(BigDecimal(value.toString()))
        }

        /** A numeric text is formatted; any other text comes back as it is ("" for null). */
        @JvmStatic
        fun format(value: String?): String = parse(value)?.let { plain(it) } ?: (value ?: "")

        @JvmStatic
        fun formatNumber(value: Double): String = format(value)

        @JvmStatic
        fun formatNumber(value: Number?): String = format(value)

        @JvmStatic
        fun formatNumber(value: String?): String = format(value)

        @JvmStatic
        fun formatPrice(value: Double): String = format(value)

        @JvmStatic
        fun formatPrice(value: Number?): String = format(value)

        @JvmStatic
        fun formatQuantity(value: Double): String = format(value)

        @JvmStatic
        fun formatQuantity(value: Number?): String = format(value)

        @JvmStatic
        fun formatCount(value: Double): String = format(value)

        @JvmStatic
        fun formatCount(value: Number?): String = format(value)

        @JvmStatic
        fun formatNum(value: Double): String = format(value)

        @JvmStatic
        fun formatValue(value: Double): String = format(value)

        @JvmStatic
        fun normalizeNum(value: Double): String = format(value)

        /** A typed number as its plain text ("12." -> "12"); "0" when it is not a number. */
        @JvmStatic
        fun normalizeNum(value: String?): String = parse(value)?.let { plain(it) } ?: "0"

        @JvmStatic
        fun formatText(value: String?): String = format(value)

        @JvmStatic
        fun formatPeriod(value: String?): String = format(value)

        /** The number in a text, 0 when it is empty or not a number. */
        @JvmStatic
        fun parseNumber(text: String?): BigDecimal = parse(text) ?: BigDecimal.ZERO

        /** True when the field holds a number other than 0. */
        @JvmStatic
        fun hasValue(view: TextView?): Boolean {
            val number = parse(view?.text?.toString()) ?: return false
            return number.signum() != 0
        }

        @JvmStatic
        fun hasInput(view: TextView?): Boolean = hasValue(view)
    }
}
