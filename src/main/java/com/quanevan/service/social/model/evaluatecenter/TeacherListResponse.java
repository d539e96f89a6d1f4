/*
 * A ServiceResult that carries a list of SUser entries as teachers.
 */
package com.quanevan.service.social.model.evaluatecenter;

import com.quanevan.service.user.model.SUser;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class TeacherListResponse extends ServiceResult {
    public List<SUser> teachers;
}
