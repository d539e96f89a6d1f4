/*
 * Supplies the title, hint and manage-link texts of the empty bookmark list; each getter hands one
 * string resource id to g.c and returns its result.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The texts of the empty bookmark list.
 */
public class InstTexts {
    public static String getBookmarkTitle() {
        return g.c(R.string.home_empty_bookmark_title);
    }

    public static String getBookmarkHint() {
        return g.c(R.string.home_empty_bookmark_hint);
    }

    public static String getManageText() {
        return g.c(R.string.home_empty_bookmark_manage);
    }
}
