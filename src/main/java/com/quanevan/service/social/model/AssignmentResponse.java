package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResult;

/**
 * The current assignment shown on the home page.
 */
public class AssignmentResponse extends ServiceResult {
    public SAssignment assignment;

    /** Drops an assignment the app cannot show. */
    public void filterNotValidData() {
        if (assignment != null && !assignment.isValid()) {
            assignment = null;
        }
    }
}
