package com.quanevan.service.social.model.course;

import com.quanevan.service.common.ServiceResult;

/**
 * The answer of deleting a course: on refusal, the classes that still use it.
 */
public class DeletedResponse extends ServiceResult {
    /** Names of the classes that block the deletion, comma-joined. */
    public String groupNames;

    public String getGroupNames() {
        return groupNames;
    }
}
