package com.quanevan.tyty.inst.ui.friends;

import com.quanevan.tyty.common.app.AppInitializer;

/**
 * Whether the institution's contacts (its school groups and friends) are open to the user.
 */
public class FriendsConfig {

    public static boolean hasSchoolGroups() {
        return AppInitializer.userSession.isInstitutionUser() && AppInitializer.userSession.campusInfo.hasFriend;
    }
}
