package com.quanevan.tyty.inst.ui.opw.ui;

/**
 * The state of the teaching flow's navigation bar, kept so that it can be shown again after a
 * subview was on top.
 */
public class NavState {
    public boolean prevVisible = true;
    public boolean nextVisible = true;
    public boolean prevEnabled = true;
    public boolean nextEnabled = true;
    public boolean prevClickable;
    public boolean nextClickable;
    public boolean locked;
    public boolean gestureClickable = true;
    public boolean penSettingClickable;
    public int currentPage = 1;
    public int totalPages = 1;
    public int currentStep = 1;
    public int stepCount = 1;
}
