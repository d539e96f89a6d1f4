package com.quanevan.tyty.inst.ui.group;

/**
 * Shared set-up of the class screens.
 */
public class GroupUiHelper {

    public static void init() {
    }
}
