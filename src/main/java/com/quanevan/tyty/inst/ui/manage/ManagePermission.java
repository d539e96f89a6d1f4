package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * What the session may do in student management (and, as ManagePermissions, with lesson hours).
 */
public class ManagePermission extends ManagePermissions {

    /**
     * Buying course time for a student needs the charge (finance) right.
     */
    public static boolean canBuyCourseTime() {
        return (AppInitializer.userSession.isManager() || AppInitializer.userSession.isSaler());
    }
}
