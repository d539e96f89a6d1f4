package com.quanevan.tyty.inst.ui.warn;

/**
 * The reminder filter of the warning list: everyone, only those already informed, or only those
 * not informed yet. value is what the filter sends.
 */
public enum eWarningReminder {
    ALL(""), INFORMED("1"), UNINFORMED("0");

    public final String value;

    eWarningReminder(String value) {
        this.value = value;
    }
}
