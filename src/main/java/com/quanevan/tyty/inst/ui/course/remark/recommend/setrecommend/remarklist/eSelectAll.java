package com.quanevan.tyty.inst.ui.course.remark.recommend.setrecommend.remarklist;

/**
 * How much of a group's phrase list is ticked in batch mode: all, none, or some.
 */
public enum eSelectAll {
    all,
    none,
    part
}
