package com.quanevan.tyty.inst.ui.group.list;

/**
 * Why a class list or its buy dialog is opened: to join a class, or to change class.
 */
public class GroupListMode {
    public static final int JOIN_CLASS = 0;
    public static final int CHANGE_CLASS = 1;
}
