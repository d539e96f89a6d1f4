package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * What the session may do with the students' lesson hours.
 */
public class ManagePermissions {

    /**
     * Editing a student's lesson-hour balance is for administrators and managers.
     */
    public static boolean canEditPeriods() {
        return AppInitializer.userSession.isAdmin() || AppInitializer.userSession.isManager();
    }
}
