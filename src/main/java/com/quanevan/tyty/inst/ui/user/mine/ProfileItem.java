/*
 * Holds one settings row's data for ProfileItemHolder to draw. Every public constructor goes
 * through the private one. showArrow follows clickable unless it is passed, and a showDot flag
 * becomes a dot count of 1 or 0. Only value and the click listener can change after construction.
 */
package com.quanevan.tyty.inst.ui.user.mine;

import com.quanevan.tyty.inst.ui.user.info.holder.ProfileOptionHolder;

/**
 * One row of a settings list: a title, its value, whether a tap does something (then it has an
 * arrow), a red dot (a count, 0 for none) and what a tap runs besides the list's own dispatch.
 */
public class ProfileItem {
    public final String title;
    public String value;
    public final boolean clickable;
    public final boolean showArrow;
    public final int dotCount;
    public ProfileOptionHolder.OnItemClickListener onItemClickListener;

    public ProfileItem(String title, String value, boolean clickable) {
        // Shortest form: the arrow follows clickable, with no dot and no listener.
        this(title, value, clickable, clickable, 0, null);
    }

    public ProfileItem(String title, String value, boolean clickable, boolean showArrow) {
        this(title, value, clickable, showArrow, 0, null);
    }

    public ProfileItem(String title, String value, boolean clickable, int dotCount) {
        this(title, value, clickable, clickable, dotCount, null);
    }

    public ProfileItem(String title, String value, boolean clickable, boolean showArrow, boolean showDot) {
        // showDot true gives a count of 1, which is enough for ProfileItemHolder to show the dot,
        // since it appears for any count above 0.
        this(title, value, clickable, showArrow, showDot ? 1 : 0, null);
    }

    public ProfileItem(String title, String value, boolean clickable, boolean showArrow, int dotCount) {
        this(title, value, clickable, showArrow, dotCount, null);
    }

    public ProfileItem(String title, String value, boolean clickable, ProfileOptionHolder.OnItemClickListener listener) {
        this(title, value, clickable, clickable, 0, listener);
    }

    public ProfileItem(String title, String value, boolean clickable, boolean showDot, ProfileOptionHolder.OnItemClickListener listener) {
        // Here the arrow again follows clickable, and the boolean sets the dot, not the arrow,
        // unlike in the five-argument all-boolean constructor.
        this(title, value, clickable, clickable, showDot ? 1 : 0, listener);
    }

    private ProfileItem(String title, String value, boolean clickable, boolean showArrow, int dotCount, ProfileOptionHolder.OnItemClickListener listener) {
        this.title = title;
        this.value = value;
        this.clickable = clickable;
        this.showArrow = showArrow;
        this.dotCount = dotCount;
        this.onItemClickListener = listener;
    }

    /**
     * Only the field changes; a bound row shows the new value only after bind is called again.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
