package com.quanevan.tyty.common.ui.common;

/**
 * A panel's UI helper (SimpleVideoPanel holds one); no member of it is called.
 */
public class UiHelper {
}
