/*
 * Service result carrying a list of users and the total record count, the count held as a string.
 */
package com.quanevan.service.social.model;

import java.util.ArrayList;

import com.quanevan.service.user.model.SUser;

import java.util.List;

import com.quanevan.service.common.ServiceResult;

public class UserListResponse extends ServiceResult {
    public ArrayList<SUser> users;
    public String totalRecord;
}
