/*
 * Service result listing SUserLecture entries in exceedUsers.
 */
package com.quanevan.service.social.model.course;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class ExceedUsersResponse extends ServiceResult {
    public List<SUserLecture> exceedUsers;
}
