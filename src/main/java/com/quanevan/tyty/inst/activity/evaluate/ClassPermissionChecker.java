package com.quanevan.tyty.inst.activity.evaluate;

import android.app.Activity;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * Decides whether a class screen may open (a signed-in session), and names the login sources of
 * an account or school switch.
 */
public class ClassPermissionChecker {

    public static final String SWITCH_ACCOUNT = "switch_account_action";
    public static final String ADD_ACCOUNT = "add_account_action";
    public static final String SWITCH_SCHOOL = "switch_school_action";

    public static boolean hasPermission(Activity activity) {
        return AppInitializer.userSession != null && AppInitializer.userSession.isLoggedIn();
    }

    /**
     * Like hasPermission; without a session it sends the user to the login screen.
     */
    public static boolean check(Activity activity) {
        if (hasPermission(activity)) {
            return true;
        }
        IntentExtras.toLogin(activity);
        return false;
    }

    public static boolean isAccountSwitch(String loginSource) {
        return SWITCH_ACCOUNT.equals(loginSource) || ADD_ACCOUNT.equals(loginSource);
    }

    public static boolean isSchoolSwitch(String loginSource) {
        return SWITCH_SCHOOL.equals(loginSource);
    }
}
