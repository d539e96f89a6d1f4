package com.quanevan.tyty.inst.activity.main;

/**
 * A home menu entry kept by action type (MainMenuItem is one).
 */
public interface MenuItemEntry {
}
