package com.quanevan.tyty.inst.ui.group;

/**
 * Mode of the member grid: plain, removing members, or picking members (validity flow).
 */
public enum eGridMode {
    normal, delete, add
}
