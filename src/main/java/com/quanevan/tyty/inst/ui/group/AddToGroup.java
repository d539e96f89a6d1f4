/*
 * Plugs a fixed class or group into the shared add-user flow. Each applicant that flow hands over
 * is added to the institution together with the group id given at construction, and the group's
 * title is kept for display.
 */
package com.quanevan.tyty.inst.ui.group;

import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.tyty.inst.Utils.AddUserUtils;

/**
 * Adds a user, found or created by phone, to the institution and to one class or group.
 */
public class AddToGroup extends AddUserUtils {

    private final String groupId;
    private final String groupTitle;

    public AddToGroup(String groupId, String groupTitle) {
        this.groupId = groupId;
        this.groupTitle = groupTitle;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    @Override
    public void addApplicant(SInstApplicant applicant, boolean teacherMode, ServiceCallback<UserInfoResponse> callback) {
        // The service call gets this instance's group id with the applicant and teacherMode, and
        // its answer goes straight to the caller's callback.
        ServiceLocator.userService.addInstUser(applicant, groupId, teacherMode, callback);
    }
}
