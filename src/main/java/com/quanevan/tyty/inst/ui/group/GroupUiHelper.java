package com.quanevan.tyty.inst.ui.group;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Shared set-up of the class screens, and the display names of the member-validity filter
 * (eQueryActiveType keys, in the order the filter menu lists them).
 */
public class GroupUiHelper {

    private static final String[] ACTIVE_TYPE_KEYS = {"all", "using", "expiring", "inactive", "expired"};
    private static final int[] ACTIVE_TYPE_NAMES = {R.string.description_q_bu, R.string.description_syz,
            R.string.description_yzndq, R.string.description_wjh, R.string.description_ygq};

    public static void init() {
    }

    /**
     * The eQueryActiveType key of a display name; "all" for a name that matches none.
     */
    public static String toActiveTypeKey(String displayName) {
        for (int i = 0; i < ACTIVE_TYPE_NAMES.length; i++) {
            if (g.c(ACTIVE_TYPE_NAMES[i]).equals(displayName)) {
                return ACTIVE_TYPE_KEYS[i];
            }
        }
        return ACTIVE_TYPE_KEYS[0];
    }

    /**
     * The display name of an eQueryActiveType key; the "all" name for an unknown key.
     */
    public static String toActiveTypeName(String key) {
        for (int i = 0; i < ACTIVE_TYPE_KEYS.length; i++) {
            if (ACTIVE_TYPE_KEYS[i].equals(key)) {
                return g.c(ACTIVE_TYPE_NAMES[i]);
            }
        }
        return g.c(ACTIVE_TYPE_NAMES[0]);
    }
}
