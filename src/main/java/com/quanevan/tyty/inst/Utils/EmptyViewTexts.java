/*
 * Returns the empty works list's texts, each resolved from its string resource through g.c on
 * every call, with nothing cached; the creation and work variants each have a content text and two
 * action texts.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * The texts of the empty "my works" list: its title, what to do, and the two actions offered.
 */
public class EmptyViewTexts {
    public static String emptyTitle() {
        return g.c(R.string.home_empty_works_title);
    }

    public static String emptyCreationContent() {
        return g.c(R.string.home_empty_creation_content);
    }

    public static String emptyCreationAction() {
        return g.c(R.string.home_empty_creation_action);
    }

    public static String emptyCreationSecondAction() {
        return g.c(R.string.home_empty_creation_second_action);
    }

    /**
     * The work trio mirrors the creation trio above, for the other variant of the empty list.
     */
    public static String emptyWorkContent() {
        return g.c(R.string.home_empty_work_content);
    }

    public static String emptyWorkAction() {
        return g.c(R.string.home_empty_work_action);
    }

    public static String emptyWorkSecondAction() {
        return g.c(R.string.home_empty_work_second_action);
    }
}
