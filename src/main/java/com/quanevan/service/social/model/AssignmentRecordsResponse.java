/*
 * A service answer holding a list of SAssignment records in assignmentRecords.
 */
package com.quanevan.service.social.model;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class AssignmentRecordsResponse extends ServiceResult {
    public List<SAssignment> assignmentRecords;
}
