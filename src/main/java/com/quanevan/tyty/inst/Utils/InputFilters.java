package com.quanevan.tyty.inst.Utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Input filters for the number fields of lesson counts and prices: a lesson count is a number
 * with at most one decimal (e.g. 1.5 lessons); a range filter keeps whole numbers within bounds.
 */
public class InputFilters {
    private static final int MAX_LENGTH = 7;

    /** Accepts an edit only if the resulting text is a number with at most two decimals. */
    public static final InputFilter LESSON_COUNT = (source, start, end, dest, dstart, dend) -> {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return result.isEmpty() || result.matches("\\d{1," + MAX_LENGTH + "}(\\.\\d{0,2})?") ? null : "";
    };

    /** For a text set by the app, not typed (a summary): no filter, so setText keeps it whole. */
    public static InputFilter[] getFilters() {
        return new InputFilter[0];
    }

    public static InputFilter[] defaultFilters() {
        return new InputFilter[]{LESSON_COUNT};
    }

    public static InputFilter[] getNumberFilters(Context context) {
        return defaultFilters();
    }

    public static InputFilter[] create(Context context) {
        return defaultFilters();
    }

    public static InputFilter[] createFilters(Context context) {
        return defaultFilters();
    }

    /** Whole numbers from min to max. */
    public static InputFilter[] rangeFilters(int min, int max) {
        return new InputFilter[]{WHOLE_NUMBER, new RangeFilter(min, max)};
    }

    private static final InputFilter WHOLE_NUMBER = (source, start, end, dest, dstart, dend) ->
            source.subSequence(start, end).toString().matches("\\d*") ? null : "";

    /** Limits a field to whole numbers up to max, or to lesson counts (one decimal) up to max. */
    public static void limitInput(Context context, EditText editText, int max, boolean allowDecimal) {
        InputFilter range = new RangeFilter(0, max);
        editText.setFilters(allowDecimal ? new InputFilter[]{LESSON_COUNT, range} : new InputFilter[]{WHOLE_NUMBER, range});
    }

    private static class RangeFilter implements InputFilter {
        private final int min, max;

        RangeFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            if (result.isEmpty()) {
                return null;
            }
            try {
                double value = Double.parseDouble(result);
                if (value > max) {
                    return "";
                }
                if (value >= min) {
                    return null;
                }
                // Text below min is kept while more digits can still bring it into range.
                for (long low = (long) value * 10, high = low + 9; low <= max; low *= 10, high = high * 10 + 9) {
                    if (high >= min) {
                        return null;
                    }
                }
                return "";
            } catch (NumberFormatException e) {
                return "";
            }
        }
    }
}
