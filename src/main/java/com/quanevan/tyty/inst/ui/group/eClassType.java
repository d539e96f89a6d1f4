package com.quanevan.tyty.inst.ui.group;

/**
 * Which class list a panel shows: every class of the institution, or the user's own classes.
 */
public enum eClassType {
    all, mine
}
