package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * What the session may do in student management.
 */
public class ManagePermission {

    /**
     * Buying course time for a student needs the charge (finance) right.
     */
    public static boolean canBuyCourseTime() {
        return (AppInitializer.userSession.isManager() || AppInitializer.userSession.isSaler());
    }

    /**
     * Editing a student's lesson-hour balance is for administrators and managers.
     */
    public static boolean canEditPeriods() {
        return AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isManager();
    }
}
