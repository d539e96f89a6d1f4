package com.quanevan.tyty.inst.ui.group;

/**
 * Steps of the validity flow on the member grid of GroupInfoActivity.
 */
public enum eSetValidDateStep {
    begin, confirm, finish, quite
}
