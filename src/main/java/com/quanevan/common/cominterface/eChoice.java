package com.quanevan.common.cominterface;

/**
 * The button a user chose in a dialog.
 */
public enum eChoice {
    ok,
    cancel
}
